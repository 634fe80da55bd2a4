/*
 * Java handle for a native record of seven doubles: dbN, dbE, a central meridian, a base latitude,
 * two standard parallels and a scale. Each field is read and written through
 * southCoordtransformJNI, and no Java-side state exists beyond the pointer and ownership flag.
 * DataProj.getDpl returns a non-owning instance; the public constructor makes an owned one.
 */
package com.garnovex.coordtransform;

public class DataProjLambert {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DataProjLambert(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DataProjLambert obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * When owned, frees through delete_DataProjLambert. Either way the pointer is zeroed, so a later
   * call or finalize() does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_DataProjLambert(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDbN(double value) {
    southCoordtransformJNI.DataProjLambert_dbN_set(swigCPtr, this, value);
  }

  public double getDbN() {
    return southCoordtransformJNI.DataProjLambert_dbN_get(swigCPtr, this);
  }

  public void setDbE(double value) {
    southCoordtransformJNI.DataProjLambert_dbE_set(swigCPtr, this, value);
  }

  public double getDbE() {
    return southCoordtransformJNI.DataProjLambert_dbE_get(swigCPtr, this);
  }

  public void setDbCentMerd(double value) {
    // The value is stored exactly as passed; this class does no unit conversion or range check.
    southCoordtransformJNI.DataProjLambert_dbCentMerd_set(swigCPtr, this, value);
  }

  public double getDbCentMerd() {
    return southCoordtransformJNI.DataProjLambert_dbCentMerd_get(swigCPtr, this);
  }

  public void setDbBaseLat(double value) {
    southCoordtransformJNI.DataProjLambert_dbBaseLat_set(swigCPtr, this, value);
  }

  public double getDbBaseLat() {
    return southCoordtransformJNI.DataProjLambert_dbBaseLat_get(swigCPtr, this);
  }

  public void setDbStdParallel1(double value) {
    // The two standard parallels are separate fields, and no ordering between them is enforced on
    // the Java side.
    southCoordtransformJNI.DataProjLambert_dbStdParallel1_set(swigCPtr, this, value);
  }

  public double getDbStdParallel1() {
    return southCoordtransformJNI.DataProjLambert_dbStdParallel1_get(swigCPtr, this);
  }

  public void setDbStdParallel2(double value) {
    southCoordtransformJNI.DataProjLambert_dbStdParallel2_set(swigCPtr, this, value);
  }

  public double getDbStdParallel2() {
    return southCoordtransformJNI.DataProjLambert_dbStdParallel2_get(swigCPtr, this);
  }

  public void setDbScale(double value) {
    // No check for a zero or negative scale happens here.
    southCoordtransformJNI.DataProjLambert_dbScale_set(swigCPtr, this, value);
  }

  public double getDbScale() {
    return southCoordtransformJNI.DataProjLambert_dbScale_get(swigCPtr, this);
  }

  public DataProjLambert() {
    // Allocates a new native record owned by this wrapper.
    this(southCoordtransformJNI.new_DataProjLambert(), true);
  }

}
