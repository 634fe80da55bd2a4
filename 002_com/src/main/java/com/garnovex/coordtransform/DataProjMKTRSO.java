/*
 * Holds one set of values as a handle into southCoordtransformJNI, with double get/set pairs for
 * dbN, dbE, dbCentMerd, dbBaseLat, dbAzimuth and dbScale. The setters do no range check, so any
 * double, NaN included, is passed on unchanged. The public constructor makes this wrapper the
 * owner. The protected one wraps an existing handle with or without ownership, and that flag
 * decides whether delete releases the object.
 */
package com.garnovex.coordtransform;

public class DataProjMKTRSO {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DataProjMKTRSO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DataProjMKTRSO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a call from user code and one from finalize cannot both see a nonzero handle
   * and release it twice; a non-owning wrapper only drops its handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_DataProjMKTRSO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDbN(double value) {
    southCoordtransformJNI.DataProjMKTRSO_dbN_set(swigCPtr, this, value);
  }

  public double getDbN() {
    return southCoordtransformJNI.DataProjMKTRSO_dbN_get(swigCPtr, this);
  }

  public void setDbE(double value) {
    southCoordtransformJNI.DataProjMKTRSO_dbE_set(swigCPtr, this, value);
  }

  public double getDbE() {
    return southCoordtransformJNI.DataProjMKTRSO_dbE_get(swigCPtr, this);
  }

  public void setDbCentMerd(double value) {
    southCoordtransformJNI.DataProjMKTRSO_dbCentMerd_set(swigCPtr, this, value);
  }

  public double getDbCentMerd() {
    return southCoordtransformJNI.DataProjMKTRSO_dbCentMerd_get(swigCPtr, this);
  }

  public void setDbBaseLat(double value) {
    southCoordtransformJNI.DataProjMKTRSO_dbBaseLat_set(swigCPtr, this, value);
  }

  public double getDbBaseLat() {
    return southCoordtransformJNI.DataProjMKTRSO_dbBaseLat_get(swigCPtr, this);
  }

  public void setDbAzimuth(double value) {
    southCoordtransformJNI.DataProjMKTRSO_dbAzimuth_set(swigCPtr, this, value);
  }

  public double getDbAzimuth() {
    return southCoordtransformJNI.DataProjMKTRSO_dbAzimuth_get(swigCPtr, this);
  }

  public void setDbScale(double value) {
    southCoordtransformJNI.DataProjMKTRSO_dbScale_set(swigCPtr, this, value);
  }

  public double getDbScale() {
    return southCoordtransformJNI.DataProjMKTRSO_dbScale_get(swigCPtr, this);
  }

  public DataProjMKTRSO() {
    this(southCoordtransformJNI.new_DataProjMKTRSO(), true);
  }

}
