/*
 * Java handle for a native configuration record of three int codes, a use-assign flag and two
 * double limits. Each field is read and written through southCoordtransformJNI, and nothing is
 * kept in Java. CTransformParameterCalculate takes one through SetConvertConfigPar and returns a
 * new owned wrapper from GetConvertConfigPar.
 */
package com.garnovex.coordtransform;

public class ConvertConfigPar {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ConvertConfigPar(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConvertConfigPar obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Runs at most one native free per owned instance: ownership is cleared first, then the pointer
   * is zeroed, so later calls skip both steps.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_ConvertConfigPar(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * No range check happens here; the int goes to the native field as passed, as do the other two
   * codes.
   */
  public void setNConvertType(int value) {
    southCoordtransformJNI.ConvertConfigPar_nConvertType_set(swigCPtr, this, value);
  }

  public int getNConvertType() {
    return southCoordtransformJNI.ConvertConfigPar_nConvertType_get(swigCPtr, this);
  }

  public void setNNiheType(int value) {
    southCoordtransformJNI.ConvertConfigPar_nNiheType_set(swigCPtr, this, value);
  }

  public int getNNiheType() {
    return southCoordtransformJNI.ConvertConfigPar_nNiheType_get(swigCPtr, this);
  }

  public void setNAssigeType(int value) {
    southCoordtransformJNI.ConvertConfigPar_nAssigeType_set(swigCPtr, this, value);
  }

  public int getNAssigeType() {
    return southCoordtransformJNI.ConvertConfigPar_nAssigeType_get(swigCPtr, this);
  }

  public void setBUseAssign(boolean value) {
    southCoordtransformJNI.ConvertConfigPar_bUseAssign_set(swigCPtr, this, value);
  }

  public boolean getBUseAssign() {
    return southCoordtransformJNI.ConvertConfigPar_bUseAssign_get(swigCPtr, this);
  }

  public void setDLimitH(double value) {
    southCoordtransformJNI.ConvertConfigPar_dLimitH_set(swigCPtr, this, value);
  }

  public double getDLimitH() {
    return southCoordtransformJNI.ConvertConfigPar_dLimitH_get(swigCPtr, this);
  }

  public void setDLimitV(double value) {
    southCoordtransformJNI.ConvertConfigPar_dLimitV_set(swigCPtr, this, value);
  }

  public double getDLimitV() {
    return southCoordtransformJNI.ConvertConfigPar_dLimitV_get(swigCPtr, this);
  }

  public ConvertConfigPar() {
    // Allocates a new native record owned by this wrapper.
    this(southCoordtransformJNI.new_ConvertConfigPar(), true);
  }

}
