/*
 * Carries the six double values dbN, dbE, dbCentMerd, dbBaseLat, dbScale and dbPrjAlt in an object
 * reached through a long handle from southCoordtransformJNI. A caller creates one with the
 * no-argument constructor, sets the values it needs and reads them back. Each getter and setter
 * calls across with the current handle. The wrapper releases the object at most once, from delete
 * or finalize, whichever runs first.
 */
package com.garnovex.coordtransform;

public class DataProjTranMctor {
  private long swigCPtr;
  /**
   * True only while this wrapper is responsible for releasing the object; delete clears it before
   * releasing.
   */
  protected boolean swigCMemOwn;

  protected DataProjTranMctor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DataProjTranMctor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Depends on the garbage collector. Calling delete directly releases the object at a known time,
   * and this later call then finds handle 0.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_DataProjTranMctor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDbN(double value) {
    southCoordtransformJNI.DataProjTranMctor_dbN_set(swigCPtr, this, value);
  }

  public double getDbN() {
    return southCoordtransformJNI.DataProjTranMctor_dbN_get(swigCPtr, this);
  }

  public void setDbE(double value) {
    southCoordtransformJNI.DataProjTranMctor_dbE_set(swigCPtr, this, value);
  }

  public double getDbE() {
    return southCoordtransformJNI.DataProjTranMctor_dbE_get(swigCPtr, this);
  }

  public void setDbCentMerd(double value) {
    southCoordtransformJNI.DataProjTranMctor_dbCentMerd_set(swigCPtr, this, value);
  }

  public double getDbCentMerd() {
    return southCoordtransformJNI.DataProjTranMctor_dbCentMerd_get(swigCPtr, this);
  }

  public void setDbBaseLat(double value) {
    southCoordtransformJNI.DataProjTranMctor_dbBaseLat_set(swigCPtr, this, value);
  }

  public double getDbBaseLat() {
    return southCoordtransformJNI.DataProjTranMctor_dbBaseLat_get(swigCPtr, this);
  }

  public void setDbScale(double value) {
    southCoordtransformJNI.DataProjTranMctor_dbScale_set(swigCPtr, this, value);
  }

  public double getDbScale() {
    return southCoordtransformJNI.DataProjTranMctor_dbScale_get(swigCPtr, this);
  }

  public void setDbPrjAlt(double value) {
    southCoordtransformJNI.DataProjTranMctor_dbPrjAlt_set(swigCPtr, this, value);
  }

  public double getDbPrjAlt() {
    return southCoordtransformJNI.DataProjTranMctor_dbPrjAlt_get(swigCPtr, this);
  }

  public DataProjTranMctor() {
    this(southCoordtransformJNI.new_DataProjTranMctor(), true);
  }

}
