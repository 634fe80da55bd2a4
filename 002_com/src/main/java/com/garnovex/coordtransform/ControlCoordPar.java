/*
 * Java handle for one native control-point record: a name, known N/E/H values, source B/L/H
 * values, two rms values and two use flags. Each get/set pair reads or writes one native field
 * through southCoordtransformJNI, and no value is cached in Java. Instances made with the public
 * constructor own their native memory. CTransformParameterCalculate takes them by pointer in Add,
 * SetAt and GetAt.
 */
package com.garnovex.coordtransform;

public class ControlCoordPar {
  /**
   * Native record address; delete() zeroes it, and after that the accessors pass 0 to the JNI
   * layer.
   */
  private long swigCPtr;
  /**
   * Only while this is true does delete() call delete_ControlCoordPar.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing pointer; with cMemoryOwn false this wrapper never frees it.
   */
  protected ControlCoordPar(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null argument maps to pointer 0 rather than throwing.
   */
  protected static long getCPtr(ControlCoordPar obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before the native free and zeroes the pointer afterwards, so a
   * second call or a later finalize() does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_ControlCoordPar(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ControlCoordPar() {
    // Allocates a fresh native record and marks it owned, which makes this wrapper responsible for
    // freeing it.
    this(southCoordtransformJNI.new_ControlCoordPar(), true);
  }

  public void setStrName(String value) {
    southCoordtransformJNI.ControlCoordPar_strName_set(swigCPtr, this, value);
  }

  public String getStrName() {
    return southCoordtransformJNI.ControlCoordPar_strName_get(swigCPtr, this);
  }

  public void setDKnownN(double value) {
    southCoordtransformJNI.ControlCoordPar_dKnownN_set(swigCPtr, this, value);
  }

  public double getDKnownN() {
    return southCoordtransformJNI.ControlCoordPar_dKnownN_get(swigCPtr, this);
  }

  public void setDKnownE(double value) {
    southCoordtransformJNI.ControlCoordPar_dKnownE_set(swigCPtr, this, value);
  }

  public double getDKnownE() {
    return southCoordtransformJNI.ControlCoordPar_dKnownE_get(swigCPtr, this);
  }

  public void setDKnownH(double value) {
    southCoordtransformJNI.ControlCoordPar_dKnownH_set(swigCPtr, this, value);
  }

  public double getDKnownH() {
    return southCoordtransformJNI.ControlCoordPar_dKnownH_get(swigCPtr, this);
  }

  public void setDSourceB(double value) {
    southCoordtransformJNI.ControlCoordPar_dSourceB_set(swigCPtr, this, value);
  }

  public double getDSourceB() {
    return southCoordtransformJNI.ControlCoordPar_dSourceB_get(swigCPtr, this);
  }

  public void setDSourceL(double value) {
    southCoordtransformJNI.ControlCoordPar_dSourceL_set(swigCPtr, this, value);
  }

  public double getDSourceL() {
    return southCoordtransformJNI.ControlCoordPar_dSourceL_get(swigCPtr, this);
  }

  public void setDSourceH(double value) {
    southCoordtransformJNI.ControlCoordPar_dSourceH_set(swigCPtr, this, value);
  }

  public double getDSourceH() {
    return southCoordtransformJNI.ControlCoordPar_dSourceH_get(swigCPtr, this);
  }

  public void setDHrms(double value) {
    southCoordtransformJNI.ControlCoordPar_dHrms_set(swigCPtr, this, value);
  }

  public double getDHrms() {
    return southCoordtransformJNI.ControlCoordPar_dHrms_get(swigCPtr, this);
  }

  public void setDVrms(double value) {
    southCoordtransformJNI.ControlCoordPar_dVrms_set(swigCPtr, this, value);
  }

  public double getDVrms() {
    return southCoordtransformJNI.ControlCoordPar_dVrms_get(swigCPtr, this);
  }

  public void setBUsePlane(boolean value) {
    // The flag is stored as given; nothing in this class ties it to the coordinate or rms fields.
    southCoordtransformJNI.ControlCoordPar_bUsePlane_set(swigCPtr, this, value);
  }

  public boolean getBUsePlane() {
    return southCoordtransformJNI.ControlCoordPar_bUsePlane_get(swigCPtr, this);
  }

  public void setBUseHeight(boolean value) {
    southCoordtransformJNI.ControlCoordPar_bUseHeight_set(swigCPtr, this, value);
  }

  public boolean getBUseHeight() {
    return southCoordtransformJNI.ControlCoordPar_bUseHeight_get(swigCPtr, this);
  }
}
