/*
 * Wraps an object behind a long handle from southCoordtransformJNI and exposes its five double
 * values dbN, dbE, dbCentMerd, dbBaseLat and dbCutLat as get/set pairs. Each accessor hands the
 * handle and this wrapper to the matching southCoordtransformJNI call, so no value is cached in
 * Java. The public constructor creates and owns a new object, and delete, called directly or from
 * finalize, releases it at most once and leaves the handle at 0.
 */
package com.garnovex.coordtransform;

public class DataProjMKT {
  /**
   * Zero means no object; delete sets it, and getCPtr returns it for a null wrapper.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DataProjMKT(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DataProjMKT obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the release call, so a second delete cannot release the same object
        // again.
        swigCMemOwn = false;
        southCoordtransformJNI.delete_DataProjMKT(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDbN(double value) {
    southCoordtransformJNI.DataProjMKT_dbN_set(swigCPtr, this, value);
  }

  public double getDbN() {
    return southCoordtransformJNI.DataProjMKT_dbN_get(swigCPtr, this);
  }

  public void setDbE(double value) {
    southCoordtransformJNI.DataProjMKT_dbE_set(swigCPtr, this, value);
  }

  public double getDbE() {
    return southCoordtransformJNI.DataProjMKT_dbE_get(swigCPtr, this);
  }

  public void setDbCentMerd(double value) {
    southCoordtransformJNI.DataProjMKT_dbCentMerd_set(swigCPtr, this, value);
  }

  public double getDbCentMerd() {
    return southCoordtransformJNI.DataProjMKT_dbCentMerd_get(swigCPtr, this);
  }

  public void setDbBaseLat(double value) {
    southCoordtransformJNI.DataProjMKT_dbBaseLat_set(swigCPtr, this, value);
  }

  public double getDbBaseLat() {
    return southCoordtransformJNI.DataProjMKT_dbBaseLat_get(swigCPtr, this);
  }

  public void setDbCutLat(double value) {
    southCoordtransformJNI.DataProjMKT_dbCutLat_set(swigCPtr, this, value);
  }

  public double getDbCutLat() {
    return southCoordtransformJNI.DataProjMKT_dbCutLat_get(swigCPtr, this);
  }

  public DataProjMKT() {
    this(southCoordtransformJNI.new_DataProjMKT(), true);
  }

}
