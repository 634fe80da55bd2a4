/*
 * Wraps a native file writer reached through a long handle that every call passes to
 * southutilityJNI. A file is created or opened by name, written either as a String or as a byte
 * array with a length, and closed with CloseFile. getCRC hands a byte array and length to the same
 * native object and returns a long.
 */
package com.garnovex.southcxxlib.utility;

public class CWriterFile {
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected CWriterFile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CWriterFile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      // Only an owning wrapper frees the native writer, and a borrowed one just forgets its
      // handle.
      if(swigCMemOwn) {
        swigCMemOwn = false;
        southutilityJNI.delete_CWriterFile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CWriterFile() {
    this(southutilityJNI.new_CWriterFile(), true);
  }

  public boolean CreateFile(String strFileName) {
    return southutilityJNI.CWriterFile_CreateFile(swigCPtr, this, strFileName);
  }

  public boolean OpenFile(String strFileName) {
    return southutilityJNI.CWriterFile_OpenFile(swigCPtr, this, strFileName);
  }

  public void CloseFile() {
    southutilityJNI.CWriterFile_CloseFile(swigCPtr, this);
  }

  public boolean Write(String strChar) {
    return southutilityJNI.CWriterFile_Write__SWIG_0(swigCPtr, this, strChar);
  }

  public boolean Write(byte[] pChar, int nLength) {
    return southutilityJNI.CWriterFile_Write__SWIG_1(swigCPtr, this, pChar, nLength);
  }

  public long getCRC(byte[] pChar, int nLength) {
    return southutilityJNI.CWriterFile_getCRC(swigCPtr, this, pChar, nLength);
  }

}
