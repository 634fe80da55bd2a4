/*
 * Wraps a native file attribute with integer length and file-type fields, plus a GetValue call
 * that takes another file attribute by its native address.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntityAttributeFile extends CGisDicEntityAttribute {
  private transient long swigCPtr;

  protected CGisDicEntityAttributeFile(long cPtr, boolean cMemoryOwn) {
    super(southdicsvgJNI.CGisDicEntityAttributeFile_SWIGUpcast(cPtr), cMemoryOwn);
    // Stored after super, so calls on this class use the address of the file object rather than
    // the upcast base address.
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicEntityAttributeFile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Shares the base owner flag, and clearing it here stops super.delete from freeing the same
   * native object a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntityAttributeFile(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CGisDicEntityAttributeFile() {
    this(southdicsvgJNI.new_CGisDicEntityAttributeFile(), true);
  }

  public void setM_nLength(int value) {
    southdicsvgJNI.CGisDicEntityAttributeFile_m_nLength_set(swigCPtr, this, value);
  }

  public int getM_nLength() {
    return southdicsvgJNI.CGisDicEntityAttributeFile_m_nLength_get(swigCPtr, this);
  }

  public void setM_nFileType(int value) {
    southdicsvgJNI.CGisDicEntityAttributeFile_m_nFileType_set(swigCPtr, this, value);
  }

  public int getM_nFileType() {
    return southdicsvgJNI.CGisDicEntityAttributeFile_m_nFileType_get(swigCPtr, this);
  }

  public void GetValue(CGisDicEntityAttributeFile pData) {
    southdicsvgJNI.CGisDicEntityAttributeFile_GetValue(swigCPtr, this, CGisDicEntityAttributeFile.getCPtr(pData), pData);
  }

}
