/*
 * Exposes a native byte-transform object. setKey stores a key in the native instance, and Decrypt
 * and UnDecrypt each pass a byte array and a length to the native side and return the array that
 * the call produces. Because the key is held natively, it must be set on the same instance before
 * either transform uses it.
 */
package com.garnovex.southcxxlib.encrypt;

public class CEncryptArithmetic {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CEncryptArithmetic(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CEncryptArithmetic obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southencryptJNI.delete_CEncryptArithmetic(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CEncryptArithmetic() {
    this(southencryptJNI.new_CEncryptArithmetic(), true);
  }

  public void setKey(byte[] strKey) {
    southencryptJNI.CEncryptArithmetic_setKey(swigCPtr, this, strKey);
  }

  public byte[] Decrypt(byte[] strValue, int nSize) {
    return southencryptJNI.CEncryptArithmetic_Decrypt(swigCPtr, this, strValue, nSize);
  }

  public byte[] UnDecrypt(byte[] strValue, int nSize) {
    return southencryptJNI.CEncryptArithmetic_UnDecrypt(swigCPtr, this, strValue, nSize);
  }

}
