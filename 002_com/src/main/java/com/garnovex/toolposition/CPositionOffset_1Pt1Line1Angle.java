/*
 * Java handle to the native offset calculator that works from one known point P1, one distance and
 * one angle. It keeps its own pointer, of the derived native type, while its base part holds the
 * upcast pointer to the same native object. Each method here calls this class's native entry
 * points. Only P1, the first distance and the first angle are overridden; the other setters and
 * getters are inherited from CPositionOffset.
 */
package com.garnovex.toolposition;

/**
 * Java proxy for a native offset object that solves the unknown point from one known point P1, a
 * distance and an azimuth (polar survey; also the direct calculation and the equidistance points).
 */
public class CPositionOffset_1Pt1Line1Angle extends CPositionOffset {
  /**
   * Address of the native object as this derived type; the base keeps its own upcast copy, which
   * is private there.
   */
  private long swigCPtr;

  protected CPositionOffset_1Pt1Line1Angle(long cPtr, boolean cMemoryOwn) {
    // The base stores the upcast address, so base methods work on the same native object.
    super(SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CPositionOffset_1Pt1Line1Angle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees through the derived native destructor and clears ownership, then calls super.delete.
   * Because swigCMemOwn is false by then, the base only zeroes its pointer and does not free the
   * object a second time. An unowned proxy just has both pointers zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SurveyProcessorJNI.delete_CPositionOffset_1Pt1Line1Angle(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first means neither this delete nor the base one frees the native object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_change_ownership(this, swigCPtr, true);
  }

  /**
   * Connects using the derived pointer, so native virtual calls on this object reach overrides in
   * Java subclasses of this class.
   */
  public CPositionOffset_1Pt1Line1Angle() {
    this(SurveyProcessorJNI.new_CPositionOffset_1Pt1Line1Angle(), true);
    SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void InitData() {
    // Same rule as the base: the exact class makes the virtual native call, while a Java subclass
    // makes the explicit one, so a call to super does not loop back into Java.
    if (getClass() == CPositionOffset_1Pt1Line1Angle.class) SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_InitData(swigCPtr, this); else SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_InitDataSwigExplicitCPositionOffset_1Pt1Line1Angle(swigCPtr, this);
  }

  public boolean SetKnownPointP1(ToolCoordinate startCor) {
    return (getClass() == CPositionOffset_1Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_SetKnownPointP1(swigCPtr, this, ToolCoordinate.getCPtr(startCor), startCor) : SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_SetKnownPointP1SwigExplicitCPositionOffset_1Pt1Line1Angle(swigCPtr, this, ToolCoordinate.getCPtr(startCor), startCor);
  }

  public ToolCoordinate GetKnownPointP1() {
    return new ToolCoordinate((getClass() == CPositionOffset_1Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_GetKnownPointP1(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_GetKnownPointP1SwigExplicitCPositionOffset_1Pt1Line1Angle(swigCPtr, this), true);
  }

  public boolean SetKnownDistanceAndHeight1(ToolDistance distanceAndHeight) {
    return (getClass() == CPositionOffset_1Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_SetKnownDistanceAndHeight1(swigCPtr, this, ToolDistance.getCPtr(distanceAndHeight), distanceAndHeight) : SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_SetKnownDistanceAndHeight1SwigExplicitCPositionOffset_1Pt1Line1Angle(swigCPtr, this, ToolDistance.getCPtr(distanceAndHeight), distanceAndHeight);
  }

  public ToolDistance GetKnownDistanceAndHeight1() {
    return new ToolDistance((getClass() == CPositionOffset_1Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_GetKnownDistanceAndHeight1(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_GetKnownDistanceAndHeight1SwigExplicitCPositionOffset_1Pt1Line1Angle(swigCPtr, this), true);
  }

  public boolean SetKnownAngleAndHeight1(ToolAngle angleAndHeight) {
    return (getClass() == CPositionOffset_1Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_SetKnownAngleAndHeight1(swigCPtr, this, ToolAngle.getCPtr(angleAndHeight), angleAndHeight) : SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_SetKnownAngleAndHeight1SwigExplicitCPositionOffset_1Pt1Line1Angle(swigCPtr, this, ToolAngle.getCPtr(angleAndHeight), angleAndHeight);
  }

  public ToolAngle GetKnownAngleAndHeight1() {
    return new ToolAngle((getClass() == CPositionOffset_1Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_GetKnownAngleAndHeight1(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_GetKnownAngleAndHeight1SwigExplicitCPositionOffset_1Pt1Line1Angle(swigCPtr, this), true);
  }

  public SurveyOffsetType GetSurveyType() {
    return SurveyOffsetType.swigToEnum((getClass() == CPositionOffset_1Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_GetSurveyType(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_GetSurveyTypeSwigExplicitCPositionOffset_1Pt1Line1Angle(swigCPtr, this));
  }

  public ToolCoordinate GetOffsetCoordinate() {
    // Wrapped with ownership, so the returned ToolCoordinate frees its native object when deleted.
    return new ToolCoordinate((getClass() == CPositionOffset_1Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_GetOffsetCoordinate(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_1Pt1Line1Angle_GetOffsetCoordinateSwigExplicitCPositionOffset_1Pt1Line1Angle(swigCPtr, this), true);
  }

}
