/*
 * Owns one native object and forwards every call to it through southCoordtransformJNI with the raw
 * pointer: file loading and saving, the encrypt and SN checks, and getting, setting or comparing a
 * CoordinateSystemParameter. Unlike the transform classes, it declares swigCMemOwn itself, and its
 * delete() has no superclass step. Boolean results come straight from the native side.
 */
package com.garnovex.coordtransform;

public class CCoordinateSystemManage {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected CCoordinateSystemManage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordinateSystemManage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * swigCMemOwn is cleared before the native free and swigCPtr is zeroed after it, so a second
   * call, including from finalize(), frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordinateSystemManage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CCoordinateSystemManage() {
    this(southCoordtransformJNI.new_CCoordinateSystemManage(), true);
  }

  public void initManage() {
    southCoordtransformJNI.CCoordinateSystemManage_initManage(swigCPtr, this);
  }

  public boolean LoadformFile(String strFileName) {
    return southCoordtransformJNI.CCoordinateSystemManage_LoadformFile(swigCPtr, this, strFileName);
  }

  public boolean SaveasFile(String strFileName) {
    return southCoordtransformJNI.CCoordinateSystemManage_SaveasFile__SWIG_0(swigCPtr, this, strFileName);
  }

  /**
   * This overload and the one-argument SaveasFile reach different native entry points, __SWIG_1
   * and __SWIG_0, so which save runs depends on whether an EncryptParameter is given.
   */
  public boolean SaveasFile(String strFileName, EncryptParameter encryptPar) {
    return southCoordtransformJNI.CCoordinateSystemManage_SaveasFile__SWIG_1(swigCPtr, this, strFileName, EncryptParameter.getCPtr(encryptPar), encryptPar);
  }

  public boolean isEncrypt() {
    return southCoordtransformJNI.CCoordinateSystemManage_isEncrypt(swigCPtr, this);
  }

  public boolean unEncrypt(String strKey) {
    return southCoordtransformJNI.CCoordinateSystemManage_unEncrypt(swigCPtr, this, strKey);
  }

  public boolean isUseable(String strSN) {
    return southCoordtransformJNI.CCoordinateSystemManage_isUseable(swigCPtr, this, strSN);
  }

  public boolean isEditable(String strEditSN) {
    return southCoordtransformJNI.CCoordinateSystemManage_isEditable(swigCPtr, this, strEditSN);
  }

  /**
   * Each call returns a new EncryptParameter wrapper flagged as the owner of the native result.
   */
  public EncryptParameter GetEncryptParameter() {
    return new EncryptParameter(southCoordtransformJNI.CCoordinateSystemManage_GetEncryptParameter(swigCPtr, this), true);
  }

  public boolean Equal(CoordinateSystemParameter CoordinateSystemPar) {
    return southCoordtransformJNI.CCoordinateSystemManage_Equal(swigCPtr, this, CoordinateSystemParameter.getCPtr(CoordinateSystemPar), CoordinateSystemPar);
  }

  public boolean SetCoordinateSystemPar(CoordinateSystemParameter CoordinateSystemPar) {
    return southCoordtransformJNI.CCoordinateSystemManage_SetCoordinateSystemPar(swigCPtr, this, CoordinateSystemParameter.getCPtr(CoordinateSystemPar), CoordinateSystemPar);
  }

  /**
   * Returns a new Java wrapper on each call, flagged as owner.
   */
  public CoordinateSystemParameter GetCoordinateSystemPar() {
    return new CoordinateSystemParameter(southCoordtransformJNI.CCoordinateSystemManage_GetCoordinateSystemPar(swigCPtr, this), true);
  }

}
