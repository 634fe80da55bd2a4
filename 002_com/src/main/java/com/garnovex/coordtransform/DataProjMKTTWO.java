/*
 * Wraps a handle from southCoordtransformJNI whose eight double values are read and written one at
 * a time: dbN, dbE, dbBaseLat, the pairs dbLon1/dbLat1 and dbLon2/dbLat2, and dbScale. The Java
 * side stores only the handle and the ownership flag, so every read goes back through
 * southCoordtransformJNI. After delete, every accessor passes a handle of 0.
 */
package com.garnovex.coordtransform;

public class DataProjMKTTWO {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing handle. With cMemoryOwn false, delete and finalize only zero the handle and
   * never call delete_DataProjMKTTWO.
   */
  protected DataProjMKTTWO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a missing wrapper can be turned into a handle here without a
   * NullPointerException.
   */
  protected static long getCPtr(DataProjMKTTWO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_DataProjMKTTWO(swigCPtr);
      }
      // Runs for owned and borrowed handles alike, so a second delete finds 0 and does nothing.
      swigCPtr = 0;
    }
  }

  public void setDbN(double value) {
    southCoordtransformJNI.DataProjMKTTWO_dbN_set(swigCPtr, this, value);
  }

  public double getDbN() {
    return southCoordtransformJNI.DataProjMKTTWO_dbN_get(swigCPtr, this);
  }

  public void setDbE(double value) {
    southCoordtransformJNI.DataProjMKTTWO_dbE_set(swigCPtr, this, value);
  }

  public double getDbE() {
    return southCoordtransformJNI.DataProjMKTTWO_dbE_get(swigCPtr, this);
  }

  public void setDbBaseLat(double value) {
    southCoordtransformJNI.DataProjMKTTWO_dbBaseLat_set(swigCPtr, this, value);
  }

  public double getDbBaseLat() {
    return southCoordtransformJNI.DataProjMKTTWO_dbBaseLat_get(swigCPtr, this);
  }

  public void setDbLon1(double value) {
    southCoordtransformJNI.DataProjMKTTWO_dbLon1_set(swigCPtr, this, value);
  }

  public double getDbLon1() {
    return southCoordtransformJNI.DataProjMKTTWO_dbLon1_get(swigCPtr, this);
  }

  public void setDbLat1(double value) {
    southCoordtransformJNI.DataProjMKTTWO_dbLat1_set(swigCPtr, this, value);
  }

  public double getDbLat1() {
    return southCoordtransformJNI.DataProjMKTTWO_dbLat1_get(swigCPtr, this);
  }

  public void setDbLon2(double value) {
    southCoordtransformJNI.DataProjMKTTWO_dbLon2_set(swigCPtr, this, value);
  }

  public double getDbLon2() {
    return southCoordtransformJNI.DataProjMKTTWO_dbLon2_get(swigCPtr, this);
  }

  public void setDbLat2(double value) {
    southCoordtransformJNI.DataProjMKTTWO_dbLat2_set(swigCPtr, this, value);
  }

  public double getDbLat2() {
    return southCoordtransformJNI.DataProjMKTTWO_dbLat2_get(swigCPtr, this);
  }

  public void setDbScale(double value) {
    southCoordtransformJNI.DataProjMKTTWO_dbScale_set(swigCPtr, this, value);
  }

  public double getDbScale() {
    return southCoordtransformJNI.DataProjMKTTWO_dbScale_get(swigCPtr, this);
  }

  public DataProjMKTTWO() {
    this(southCoordtransformJNI.new_DataProjMKTTWO(), true);
  }

}
