/*
 * Java wrapper that holds the pointer of an object reached through southCoordtransformJNI and
 * forwards each call to that class, passing the pointer and itself. The public constructor gets a
 * new pointer and owns it. delete, which finalize also runs, releases an owned pointer once and
 * then sets it to 0. Setters pass the pointer of a parameter wrapper through getCPtr, getters wrap
 * each returned pointer in a new owning wrapper, and the conversion methods return their results
 * through arrays the caller supplies. Subclasses add their own projection parameters and link
 * their own pointers to this one.
 */
package com.garnovex.coordtransform;

public class CCoordTransform {
  /**
   * Address of the wrapped object, kept as a long. 0 means that no object is held, either because
   * none was set or because delete has already run.
   */
  private long swigCPtr;
  /**
   * True while this wrapper must release swigCPtr. It is protected so that a subclass delete can
   * clear it before the call chain reaches this class, which stops the same object from being
   * released twice.
   */
  protected boolean swigCMemOwn;

  /**
   * The public constructor calls this with ownership true. Subclasses call it with the upcast
   * pointer of their own object.
   */
  protected CCoordTransform(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper gives 0, so passing null to any setter sends a 0 pointer to the JNI side.
   */
  protected static long getCPtr(CCoordTransform obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Releases an owned object that was never deleted explicitly. After an explicit delete the
   * pointer is already 0, so this does nothing.
   */
  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the release call and the pointer is set to 0 afterwards, so a
   * second call, explicit or from finalize, does nothing. A wrapper built with ownership false
   * only forgets its pointer. Any method called after delete passes 0 as the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransform(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CCoordTransform() {
    this(southCoordtransformJNI.new_CCoordTransform(), true);
  }

  public String GetLibVersion() {
    return southCoordtransformJNI.CCoordTransform_GetLibVersion(swigCPtr, this);
  }

  /**
   * swigToEnum maps the int returned by the JNI side to a ProjectType constant.
   */
  public ProjectType GetProjectType() {
    return ProjectType.swigToEnum(southCoordtransformJNI.CCoordTransform_GetProjectType(swigCPtr, this));
  }

  public boolean GetEllipsoidByIndex(int nIndex, EllipsoidPar ellipsoidPar) {
    return southCoordtransformJNI.CCoordTransform_GetEllipsoidByIndex(swigCPtr, this, nIndex, EllipsoidPar.getCPtr(ellipsoidPar), ellipsoidPar);
  }

  /**
   * The two overloads reach separate JNI entry points. This one passes the values and the name
   * directly, and the next one passes the pointer of an EllipsoidPar wrapper.
   */
  public void SetSouceEllipsoidPar(double dbA, double dbReFlat, String strName) {
    southCoordtransformJNI.CCoordTransform_SetSouceEllipsoidPar__SWIG_0(swigCPtr, this, dbA, dbReFlat, strName);
  }

  public void SetSouceEllipsoidPar(EllipsoidPar ellipsoidPar) {
    southCoordtransformJNI.CCoordTransform_SetSouceEllipsoidPar__SWIG_1(swigCPtr, this, EllipsoidPar.getCPtr(ellipsoidPar), ellipsoidPar);
  }

  /**
   * This getter and the other Get...Par methods wrap the returned pointer in a new wrapper with
   * ownership true, so each call returns a separate Java object.
   */
  public EllipsoidPar GetSouceEllipsoidPar() {
    return new EllipsoidPar(southCoordtransformJNI.CCoordTransform_GetSouceEllipsoidPar(swigCPtr, this), true);
  }

  public void SetDestEllipsoidPar(double dbA, double dbReFlat, String strName) {
    southCoordtransformJNI.CCoordTransform_SetDestEllipsoidPar__SWIG_0(swigCPtr, this, dbA, dbReFlat, strName);
  }

  public void SetDestEllipsoidPar(EllipsoidPar ellipsoidPar) {
    southCoordtransformJNI.CCoordTransform_SetDestEllipsoidPar__SWIG_1(swigCPtr, this, EllipsoidPar.getCPtr(ellipsoidPar), ellipsoidPar);
  }

  public EllipsoidPar GetDestEllipsoidPar() {
    return new EllipsoidPar(southCoordtransformJNI.CCoordTransform_GetDestEllipsoidPar(swigCPtr, this), true);
  }

  public void SetSevenPar(TranParm sevenPar) {
    southCoordtransformJNI.CCoordTransform_SetSevenPar(swigCPtr, this, TranParm.getCPtr(sevenPar), sevenPar);
  }

  public TranParm GetSevenPar() {
    return new TranParm(southCoordtransformJNI.CCoordTransform_GetSevenPar(swigCPtr, this), true);
  }

  public void SetFourPar(TranParm4 fourPar) {
    southCoordtransformJNI.CCoordTransform_SetFourPar(swigCPtr, this, TranParm4.getCPtr(fourPar), fourPar);
  }

  public TranParm4 GetFourPar() {
    return new TranParm4(southCoordtransformJNI.CCoordTransform_GetFourPar(swigCPtr, this), true);
  }

  public void SetVerBalancingPar(VerBalanParm VerBalanPar) {
    southCoordtransformJNI.CCoordTransform_SetVerBalancingPar(swigCPtr, this, VerBalanParm.getCPtr(VerBalanPar), VerBalanPar);
  }

  public VerBalanParm GetVerBalancingPar() {
    return new VerBalanParm(southCoordtransformJNI.CCoordTransform_GetVerBalancingPar(swigCPtr, this), true);
  }

  public void SetHeightFittingPar(FitParm hFitPar) {
    southCoordtransformJNI.CCoordTransform_SetHeightFittingPar(swigCPtr, this, FitParm.getCPtr(hFitPar), hFitPar);
  }

  public FitParm GetHeightFittingPar() {
    return new FitParm(southCoordtransformJNI.CCoordTransform_GetHeightFittingPar(swigCPtr, this), true);
  }

  public void SetCorrectPar(CorrectParm correctPar) {
    southCoordtransformJNI.CCoordTransform_SetCorrectPar(swigCPtr, this, CorrectParm.getCPtr(correctPar), correctPar);
  }

  public CorrectParm GetCorrectPar() {
    return new CorrectParm(southCoordtransformJNI.CCoordTransform_GetCorrectPar(swigCPtr, this), true);
  }

  /**
   * swigValue is called in Java, so a null ect throws NullPointerException before the JNI call is
   * made.
   */
  public void SetElvCalcType(ElvCalcType ect) {
    southCoordtransformJNI.CCoordTransform_SetElvCalcType(swigCPtr, this, ect.swigValue());
  }

  public ElvCalcType GetElvCalcType() {
    return ElvCalcType.swigToEnum(southCoordtransformJNI.CCoordTransform_GetElvCalcType(swigCPtr, this));
  }

  /**
   * The path and the boolean result pass straight through the JNI call, with no check in Java.
   */
  public boolean LoadGridFile(String pPath) {
    return southCoordtransformJNI.CCoordTransform_LoadGridFile(swigCPtr, this, pPath);
  }

  /**
   * Like every conversion method below, this returns nothing itself. The three output arrays go to
   * the JNI call with the inputs. Each conversion also has a _2 variant that takes the same
   * arguments and calls a separate JNI entry point.
   */
  public void BLHtoxyh(double dB, double dL, double dH, double[] outX, double[] outY, double[] outH) {
    southCoordtransformJNI.CCoordTransform_BLHtoxyh(swigCPtr, this, dB, dL, dH, outX, outY, outH);
  }

  public void BLHtoxyh_2(double dB, double dL, double dH, double[] outX, double[] outY, double[] outH) {
    southCoordtransformJNI.CCoordTransform_BLHtoxyh_2(swigCPtr, this, dB, dL, dH, outX, outY, outH);
  }

  public void BLHtoBLH(double dB, double dL, double dH, double[] outB, double[] outL, double[] outH) {
    southCoordtransformJNI.CCoordTransform_BLHtoBLH(swigCPtr, this, dB, dL, dH, outB, outL, outH);
  }

  public void BLHtoBLH_2(double dB, double dL, double dH, double[] outB, double[] outL, double[] outH) {
    southCoordtransformJNI.CCoordTransform_BLHtoBLH_2(swigCPtr, this, dB, dL, dH, outB, outL, outH);
  }

  public void BLHtoXYZ(double dB, double dL, double dH, double[] outX, double[] outY, double[] outZ) {
    southCoordtransformJNI.CCoordTransform_BLHtoXYZ(swigCPtr, this, dB, dL, dH, outX, outY, outZ);
  }

  public void BLHtoXYZ_2(double dB, double dL, double dH, double[] outX, double[] outY, double[] outZ) {
    southCoordtransformJNI.CCoordTransform_BLHtoXYZ_2(swigCPtr, this, dB, dL, dH, outX, outY, outZ);
  }

  public void xyhtoxyh(double dx, double dy, double dh, double[] outX, double[] outY, double[] outH) {
    southCoordtransformJNI.CCoordTransform_xyhtoxyh(swigCPtr, this, dx, dy, dh, outX, outY, outH);
  }

  public void xyhtoxyh_2(double dx, double dy, double dh, double[] outX, double[] outY, double[] outH) {
    southCoordtransformJNI.CCoordTransform_xyhtoxyh_2(swigCPtr, this, dx, dy, dh, outX, outY, outH);
  }

  public void xyhtoBLH(double dx, double dy, double dh, double[] outB, double[] outL, double[] outH) {
    southCoordtransformJNI.CCoordTransform_xyhtoBLH(swigCPtr, this, dx, dy, dh, outB, outL, outH);
  }

  public void xyhtoBLH_2(double dx, double dy, double dh, double[] outB, double[] outL, double[] outH) {
    southCoordtransformJNI.CCoordTransform_xyhtoBLH_2(swigCPtr, this, dx, dy, dh, outB, outL, outH);
  }

  public void xyhtoXYZ(double dx, double dy, double dh, double[] outX, double[] outY, double[] outZ) {
    southCoordtransformJNI.CCoordTransform_xyhtoXYZ(swigCPtr, this, dx, dy, dh, outX, outY, outZ);
  }

  public void xyhtoXYZ_2(double dx, double dy, double dh, double[] outX, double[] outY, double[] outZ) {
    southCoordtransformJNI.CCoordTransform_xyhtoXYZ_2(swigCPtr, this, dx, dy, dh, outX, outY, outZ);
  }

  public void XYZtoxyh(double dX, double dY, double dZ, double[] outX, double[] outY, double[] outH) {
    southCoordtransformJNI.CCoordTransform_XYZtoxyh(swigCPtr, this, dX, dY, dZ, outX, outY, outH);
  }

  public void XYZtoxyh_2(double dX, double dY, double dZ, double[] outX, double[] outY, double[] outH) {
    southCoordtransformJNI.CCoordTransform_XYZtoxyh_2(swigCPtr, this, dX, dY, dZ, outX, outY, outH);
  }

  public void XYZtoBLH(double dX, double dY, double dZ, double[] outB, double[] outL, double[] outH) {
    southCoordtransformJNI.CCoordTransform_XYZtoBLH(swigCPtr, this, dX, dY, dZ, outB, outL, outH);
  }

  public void XYZtoBLH_2(double dX, double dY, double dZ, double[] outB, double[] outL, double[] outH) {
    southCoordtransformJNI.CCoordTransform_XYZtoBLH_2(swigCPtr, this, dX, dY, dZ, outB, outL, outH);
  }

  public void XYZtoXYZ(double dX, double dY, double dZ, double[] outX, double[] outY, double[] outZ) {
    southCoordtransformJNI.CCoordTransform_XYZtoXYZ(swigCPtr, this, dX, dY, dZ, outX, outY, outZ);
  }

  public void XYZtoXYZ_2(double dX, double dY, double dZ, double[] outX, double[] outY, double[] outZ) {
    southCoordtransformJNI.CCoordTransform_XYZtoXYZ_2(swigCPtr, this, dX, dY, dZ, outX, outY, outZ);
  }

}
