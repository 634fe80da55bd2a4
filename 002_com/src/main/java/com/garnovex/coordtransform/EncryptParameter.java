/*
 * Groups an int nEncryptType, the strings strKey, strLimitDate, strSN and strEditSN, and the flags
 * bBindSN and bEditBindSN in an object reached through a handle from southCoordtransformJNI. Every
 * getter and setter is a single call carrying the handle, so the values are never held in this
 * Java object. An instance made with the public constructor owns its object until delete or
 * finalize releases it.
 */
package com.garnovex.coordtransform;

public class EncryptParameter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Wraps a handle obtained elsewhere. Pass cMemoryOwn true only if this wrapper should be the one
   * to release it.
   */
  protected EncryptParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EncryptParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_EncryptParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNEncryptType(int value) {
    // Any int is accepted, and this class holds no list of allowed nEncryptType values.
    southCoordtransformJNI.EncryptParameter_nEncryptType_set(swigCPtr, this, value);
  }

  public int getNEncryptType() {
    return southCoordtransformJNI.EncryptParameter_nEncryptType_get(swigCPtr, this);
  }

  public void setStrKey(String value) {
    // Strings pass through unchanged, and null or empty values get no special treatment in this
    // class.
    southCoordtransformJNI.EncryptParameter_strKey_set(swigCPtr, this, value);
  }

  public String getStrKey() {
    return southCoordtransformJNI.EncryptParameter_strKey_get(swigCPtr, this);
  }

  public void setStrLimitDate(String value) {
    southCoordtransformJNI.EncryptParameter_strLimitDate_set(swigCPtr, this, value);
  }

  public String getStrLimitDate() {
    return southCoordtransformJNI.EncryptParameter_strLimitDate_get(swigCPtr, this);
  }

  public void setBBindSN(boolean value) {
    southCoordtransformJNI.EncryptParameter_bBindSN_set(swigCPtr, this, value);
  }

  public boolean getBBindSN() {
    return southCoordtransformJNI.EncryptParameter_bBindSN_get(swigCPtr, this);
  }

  public void setStrSN(String value) {
    southCoordtransformJNI.EncryptParameter_strSN_set(swigCPtr, this, value);
  }

  public String getStrSN() {
    return southCoordtransformJNI.EncryptParameter_strSN_get(swigCPtr, this);
  }

  public void setBEditBindSN(boolean value) {
    southCoordtransformJNI.EncryptParameter_bEditBindSN_set(swigCPtr, this, value);
  }

  public boolean getBEditBindSN() {
    return southCoordtransformJNI.EncryptParameter_bEditBindSN_get(swigCPtr, this);
  }

  public void setStrEditSN(String value) {
    southCoordtransformJNI.EncryptParameter_strEditSN_set(swigCPtr, this, value);
  }

  public String getStrEditSN() {
    return southCoordtransformJNI.EncryptParameter_strEditSN_get(swigCPtr, this);
  }

  public EncryptParameter() {
    this(southCoordtransformJNI.new_EncryptParameter(), true);
  }

}
