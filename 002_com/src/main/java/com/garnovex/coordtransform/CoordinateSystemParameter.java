/*
 * Java handle for a native coordinate-system record. It nests several parameter structs
 * (EllipsoidPar, DataProj, TranParm, TranParm4, CorrectParm, FitParm, VerBalanParm) beside a name,
 * two enum codes and a height-model file name. Struct getters wrap the embedded pointer without
 * ownership, and struct setters pass another wrapper's pointer to the native setter. Enum values
 * cross the JNI boundary as ints through swigValue and swigToEnum. CTransformParameterCalculate
 * both accepts one of these objects and returns an owned one.
 */
package com.garnovex.coordtransform;

public class CoordinateSystemParameter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CoordinateSystemParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CoordinateSystemParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Owned records are freed once. Non-owned ones only drop the pointer, and repeated calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CoordinateSystemParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStrName(String value) {
    southCoordtransformJNI.CoordinateSystemParameter_strName_set(swigCPtr, this, value);
  }

  public String getStrName() {
    return southCoordtransformJNI.CoordinateSystemParameter_strName_get(swigCPtr, this);
  }

  public void setEllipPar(EllipsoidPar value) {
    // A null value is passed as pointer 0 through getCPtr; the same holds for every struct setter
    // below.
    southCoordtransformJNI.CoordinateSystemParameter_ellipPar_set(swigCPtr, this, EllipsoidPar.getCPtr(value), value);
  }

  public EllipsoidPar getEllipPar() {
    long cPtr = southCoordtransformJNI.CoordinateSystemParameter_ellipPar_get(swigCPtr, this);
    // A zero pointer gives null. Any other pointer is wrapped with ownership false, so delete() on
    // the result frees nothing; every struct getter below follows this pattern.
    return (cPtr == 0) ? null : new EllipsoidPar(cPtr, false);
  }

  public void setNProjType(ProjectType value) {
    // value.swigValue() runs before the JNI call, so a null enum throws NullPointerException in
    // Java.
    southCoordtransformJNI.CoordinateSystemParameter_nProjType_set(swigCPtr, this, value.swigValue());
  }

  public ProjectType getNProjType() {
    // The stored int is mapped back through ProjectType.swigToEnum; the result for an int with no
    // matching constant depends on that method.
    return ProjectType.swigToEnum(southCoordtransformJNI.CoordinateSystemParameter_nProjType_get(swigCPtr, this));
  }

  public void setProjPar(DataProj value) {
    southCoordtransformJNI.CoordinateSystemParameter_projPar_set(swigCPtr, this, DataProj.getCPtr(value), value);
  }

  public DataProj getProjPar() {
    long cPtr = southCoordtransformJNI.CoordinateSystemParameter_projPar_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DataProj(cPtr, false);
  }

  public void setSevenPar(TranParm value) {
    southCoordtransformJNI.CoordinateSystemParameter_sevenPar_set(swigCPtr, this, TranParm.getCPtr(value), value);
  }

  public TranParm getSevenPar() {
    long cPtr = southCoordtransformJNI.CoordinateSystemParameter_sevenPar_get(swigCPtr, this);
    return (cPtr == 0) ? null : new TranParm(cPtr, false);
  }

  public void setFourPar(TranParm4 value) {
    southCoordtransformJNI.CoordinateSystemParameter_fourPar_set(swigCPtr, this, TranParm4.getCPtr(value), value);
  }

  public TranParm4 getFourPar() {
    long cPtr = southCoordtransformJNI.CoordinateSystemParameter_fourPar_get(swigCPtr, this);
    return (cPtr == 0) ? null : new TranParm4(cPtr, false);
  }

  public void setCorrectPar(CorrectParm value) {
    southCoordtransformJNI.CoordinateSystemParameter_correctPar_set(swigCPtr, this, CorrectParm.getCPtr(value), value);
  }

  public CorrectParm getCorrectPar() {
    long cPtr = southCoordtransformJNI.CoordinateSystemParameter_correctPar_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CorrectParm(cPtr, false);
  }

  public void setHFitPar(FitParm value) {
    southCoordtransformJNI.CoordinateSystemParameter_hFitPar_set(swigCPtr, this, FitParm.getCPtr(value), value);
  }

  public FitParm getHFitPar() {
    long cPtr = southCoordtransformJNI.CoordinateSystemParameter_hFitPar_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FitParm(cPtr, false);
  }

  public void setVerBalanPar(VerBalanParm value) {
    southCoordtransformJNI.CoordinateSystemParameter_verBalanPar_set(swigCPtr, this, VerBalanParm.getCPtr(value), value);
  }

  public VerBalanParm getVerBalanPar() {
    long cPtr = southCoordtransformJNI.CoordinateSystemParameter_verBalanPar_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VerBalanParm(cPtr, false);
  }

  public void setElvCalcType(ElvCalcType value) {
    southCoordtransformJNI.CoordinateSystemParameter_elvCalcType_set(swigCPtr, this, value.swigValue());
  }

  public ElvCalcType getElvCalcType() {
    return ElvCalcType.swigToEnum(southCoordtransformJNI.CoordinateSystemParameter_elvCalcType_get(swigCPtr, this));
  }

  public void setStrElvModeFileName(String value) {
    // The file name is only stored; nothing in this class opens or checks the file.
    southCoordtransformJNI.CoordinateSystemParameter_strElvModeFileName_set(swigCPtr, this, value);
  }

  public String getStrElvModeFileName() {
    return southCoordtransformJNI.CoordinateSystemParameter_strElvModeFileName_get(swigCPtr, this);
  }

  public CoordinateSystemParameter() {
    // Allocates a new native record owned by this wrapper.
    this(southCoordtransformJNI.new_CoordinateSystemParameter(), true);
  }

}
