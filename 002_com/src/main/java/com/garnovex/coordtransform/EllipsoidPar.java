/*
 * Exposes a name string and two doubles, dbA and dbReFlat, stored behind a handle from
 * southCoordtransformJNI. It uses the same create, own and delete-once scheme as the other
 * wrappers in this package.
 */
package com.garnovex.coordtransform;

public class EllipsoidPar {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected EllipsoidPar(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EllipsoidPar obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_EllipsoidPar(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStrName(String value) {
    // The string goes straight to southCoordtransformJNI, and this class does no check on it,
    // whether null or empty.
    southCoordtransformJNI.EllipsoidPar_strName_set(swigCPtr, this, value);
  }

  public String getStrName() {
    return southCoordtransformJNI.EllipsoidPar_strName_get(swigCPtr, this);
  }

  public void setDbA(double value) {
    // Not checked here, so a zero or negative dbA is passed on as is.
    southCoordtransformJNI.EllipsoidPar_dbA_set(swigCPtr, this, value);
  }

  public double getDbA() {
    return southCoordtransformJNI.EllipsoidPar_dbA_get(swigCPtr, this);
  }

  public void setDbReFlat(double value) {
    southCoordtransformJNI.EllipsoidPar_dbReFlat_set(swigCPtr, this, value);
  }

  public double getDbReFlat() {
    return southCoordtransformJNI.EllipsoidPar_dbReFlat_get(swigCPtr, this);
  }

  public EllipsoidPar() {
    this(southCoordtransformJNI.new_EllipsoidPar(), true);
  }

}
