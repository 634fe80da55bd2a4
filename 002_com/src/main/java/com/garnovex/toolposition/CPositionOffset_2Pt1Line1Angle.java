/*
 * Java handle to the native offset calculator that works from two known points P1 and P2, one
 * angle and one distance. Like the other offset proxies, it holds its own derived-type pointer
 * beside the base's upcast pointer to the one native object. The distance and angle go into the
 * second slots, SetKnownDistanceAndHeight2 and SetKnownAngleAndHeight2. The first slots, P3 and P4
 * are inherited from CPositionOffset. The point methods, the survey type and the result each call
 * this class's native entry points.
 */
package com.garnovex.toolposition;

/**
 * Java proxy for a native offset object that solves the unknown point from two known points P1 and
 * P2, the angle at P1 from P1-P2 and the distance from P1 (side-and-angle intersection).
 */
public class CPositionOffset_2Pt1Line1Angle extends CPositionOffset {
  /**
   * Address of the native object as this derived type; the base part keeps an upcast copy of its
   * own.
   */
  private long swigCPtr;

  protected CPositionOffset_2Pt1Line1Angle(long cPtr, boolean cMemoryOwn) {
    // The base stores the upcast address, so inherited methods act on the same native object.
    super(SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CPositionOffset_2Pt1Line1Angle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees through the derived native destructor and drops ownership before super.delete. The base
   * then finds swigCMemOwn false and only zeroes its own pointer, so the object is freed once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SurveyProcessorJNI.delete_CPositionOffset_2Pt1Line1Angle(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    // Ownership is cleared first, so delete in this class and in the base only zeroes pointers.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_change_ownership(this, swigCPtr, true);
  }

  public CPositionOffset_2Pt1Line1Angle() {
    this(SurveyProcessorJNI.new_CPositionOffset_2Pt1Line1Angle(), true);
    // Connects using the derived pointer, so native virtual calls reach overrides in Java
    // subclasses of this class.
    SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void InitData() {
    // The exact class makes the virtual native call; a Java subclass makes the explicit one, so a
    // call to super runs native code without looping back into Java.
    if (getClass() == CPositionOffset_2Pt1Line1Angle.class) SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_InitData(swigCPtr, this); else SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_InitDataSwigExplicitCPositionOffset_2Pt1Line1Angle(swigCPtr, this);
  }

  public boolean SetKnownPointP1(ToolCoordinate pointACor) {
    return (getClass() == CPositionOffset_2Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_SetKnownPointP1(swigCPtr, this, ToolCoordinate.getCPtr(pointACor), pointACor) : SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_SetKnownPointP1SwigExplicitCPositionOffset_2Pt1Line1Angle(swigCPtr, this, ToolCoordinate.getCPtr(pointACor), pointACor);
  }

  public ToolCoordinate GetKnownPointP1() {
    return new ToolCoordinate((getClass() == CPositionOffset_2Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetKnownPointP1(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetKnownPointP1SwigExplicitCPositionOffset_2Pt1Line1Angle(swigCPtr, this), true);
  }

  public boolean SetKnownPointP2(ToolCoordinate pointBCor) {
    return (getClass() == CPositionOffset_2Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_SetKnownPointP2(swigCPtr, this, ToolCoordinate.getCPtr(pointBCor), pointBCor) : SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_SetKnownPointP2SwigExplicitCPositionOffset_2Pt1Line1Angle(swigCPtr, this, ToolCoordinate.getCPtr(pointBCor), pointBCor);
  }

  public ToolCoordinate GetKnownPointP2() {
    return new ToolCoordinate((getClass() == CPositionOffset_2Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetKnownPointP2(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetKnownPointP2SwigExplicitCPositionOffset_2Pt1Line1Angle(swigCPtr, this), true);
  }

  /**
   * Goes into the second distance slot. A call to SetKnownDistanceAndHeight1 on this object
   * reaches the inherited base setter instead, not this class's entry point.
   */
  public boolean SetKnownDistanceAndHeight2(ToolDistance distanceFromA) {
    return (getClass() == CPositionOffset_2Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_SetKnownDistanceAndHeight2(swigCPtr, this, ToolDistance.getCPtr(distanceFromA), distanceFromA) : SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_SetKnownDistanceAndHeight2SwigExplicitCPositionOffset_2Pt1Line1Angle(swigCPtr, this, ToolDistance.getCPtr(distanceFromA), distanceFromA);
  }

  public ToolDistance GetKnownDistanceAndHeight2() {
    return new ToolDistance((getClass() == CPositionOffset_2Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetKnownDistanceAndHeight2(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetKnownDistanceAndHeight2SwigExplicitCPositionOffset_2Pt1Line1Angle(swigCPtr, this), true);
  }

  /**
   * Goes into the second angle slot. SetKnownAngleAndHeight1 is inherited and reaches the base
   * setter.
   */
  public boolean SetKnownAngleAndHeight2(ToolAngle angleAtA) {
    return (getClass() == CPositionOffset_2Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_SetKnownAngleAndHeight2(swigCPtr, this, ToolAngle.getCPtr(angleAtA), angleAtA) : SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_SetKnownAngleAndHeight2SwigExplicitCPositionOffset_2Pt1Line1Angle(swigCPtr, this, ToolAngle.getCPtr(angleAtA), angleAtA);
  }

  public ToolAngle GetKnownAngleAndHeight2() {
    return new ToolAngle((getClass() == CPositionOffset_2Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetKnownAngleAndHeight2(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetKnownAngleAndHeight2SwigExplicitCPositionOffset_2Pt1Line1Angle(swigCPtr, this), true);
  }

  public SurveyOffsetType GetSurveyType() {
    return SurveyOffsetType.swigToEnum((getClass() == CPositionOffset_2Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetSurveyType(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetSurveyTypeSwigExplicitCPositionOffset_2Pt1Line1Angle(swigCPtr, this));
  }

  public ToolCoordinate GetOffsetCoordinate() {
    // The solved point is wrapped with ownership, so the returned ToolCoordinate frees its native
    // object when deleted.
    return new ToolCoordinate((getClass() == CPositionOffset_2Pt1Line1Angle.class) ? SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetOffsetCoordinate(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt1Line1Angle_GetOffsetCoordinateSwigExplicitCPositionOffset_2Pt1Line1Angle(swigCPtr, this), true);
  }

}
