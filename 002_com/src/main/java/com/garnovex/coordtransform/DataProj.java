/*
 * Java handle for a native projection-data record holding five nested parameter structs of types
 * DataProjTranMctor, DataProjMKT, DataProjMKTTWO, DataProjMKTRSO and DataProjLambert. Getters wrap
 * the embedded pointer without ownership and return null for a zero pointer, and setters forward
 * another wrapper's pointer. CoordinateSystemParameter reaches one through getProjPar and
 * setProjPar.
 */
package com.garnovex.coordtransform;

public class DataProj {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DataProj(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DataProj obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_DataProj(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDptm(DataProjTranMctor value) {
    // Passes value's pointer, or 0 when value is null, together with the wrapper itself, which
    // stays reachable for the length of the call; the other setters work the same way.
    southCoordtransformJNI.DataProj_dptm_set(swigCPtr, this, DataProjTranMctor.getCPtr(value), value);
  }

  public DataProjTranMctor getDptm() {
    long cPtr = southCoordtransformJNI.DataProj_dptm_get(swigCPtr, this);
    // Non-owning wrapper: delete() on the result only zeroes its pointer and never frees native
    // memory.
    return (cPtr == 0) ? null : new DataProjTranMctor(cPtr, false);
  }

  public void setDpm(DataProjMKT value) {
    southCoordtransformJNI.DataProj_dpm_set(swigCPtr, this, DataProjMKT.getCPtr(value), value);
  }

  public DataProjMKT getDpm() {
    long cPtr = southCoordtransformJNI.DataProj_dpm_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DataProjMKT(cPtr, false);
  }

  public void setDpmt(DataProjMKTTWO value) {
    southCoordtransformJNI.DataProj_dpmt_set(swigCPtr, this, DataProjMKTTWO.getCPtr(value), value);
  }

  public DataProjMKTTWO getDpmt() {
    long cPtr = southCoordtransformJNI.DataProj_dpmt_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DataProjMKTTWO(cPtr, false);
  }

  public void setDpmr(DataProjMKTRSO value) {
    southCoordtransformJNI.DataProj_dpmr_set(swigCPtr, this, DataProjMKTRSO.getCPtr(value), value);
  }

  public DataProjMKTRSO getDpmr() {
    long cPtr = southCoordtransformJNI.DataProj_dpmr_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DataProjMKTRSO(cPtr, false);
  }

  public void setDpl(DataProjLambert value) {
    southCoordtransformJNI.DataProj_dpl_set(swigCPtr, this, DataProjLambert.getCPtr(value), value);
  }

  public DataProjLambert getDpl() {
    long cPtr = southCoordtransformJNI.DataProj_dpl_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DataProjLambert(cPtr, false);
  }

  public DataProj() {
    // Allocates a new native record owned by this wrapper.
    this(southCoordtransformJNI.new_DataProj(), true);
  }

}
