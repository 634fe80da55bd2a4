/*
 * Wraps a native distance-intersection offset object: two known points and a distance from each
 * are stored on the native side, which yields the solved coordinate. Every method passes this
 * object's native pointer to SurveyProcessorJNI. The plain entry is used when the runtime class is
 * exactly this one, and the explicit entry is used for Java subclasses so that overrides can call
 * the native implementation without looping. Construction, ownership changes and delete all act on
 * the shared inherited swigCMemOwn flag. Returned coordinates and distances come back as new
 * wrappers that own their native objects.
 */
package com.garnovex.toolposition;

/**
 * Java proxy for a native offset object that solves the unknown point from two known points P1 and
 * P2 and the distance from each (distance intersection).
 */
public class CPositionOffset_2Pt2Line extends CPositionOffset {
  /**
   * Derived-type native pointer; it is separate from the base-type pointer kept by
   * CPositionOffset.
   */
  private long swigCPtr;

  protected CPositionOffset_2Pt2Line(long cPtr, boolean cMemoryOwn) {
    // The upcast converts the pointer to the base type before the base wrapper stores it. This
    // class keeps the original pointer for its own native calls.
    super(SurveyProcessorJNI.CPositionOffset_2Pt2Line_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CPositionOffset_2Pt2Line obj) {
    // Returns 0 for null, which lets callers pass an absent wrapper as a null native pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    // Finalization is not deterministic, so call delete yourself when native memory should be
    // released promptly.
    delete();
  }

  /**
   * Synchronized so that two threads cannot both see a nonzero pointer and free the native object
   * twice. The flag is cleared before the native delete so that super.delete() skips its own free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SurveyProcessorJNI.delete_CPositionOffset_2Pt2Line(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    // Setting ownership to false before delete keeps the native object alive and only detaches
    // this wrapper from it.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // Java stops owning the native object, and change_ownership updates the native side to match.
    swigCMemOwn = false;
    SurveyProcessorJNI.CPositionOffset_2Pt2Line_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SurveyProcessorJNI.CPositionOffset_2Pt2Line_change_ownership(this, swigCPtr, true);
  }

  public CPositionOffset_2Pt2Line() {
    // Creates the native object with Java as its owner, then links it to this wrapper with
    // director_connect.
    this(SurveyProcessorJNI.new_CPositionOffset_2Pt2Line(), true);
    SurveyProcessorJNI.CPositionOffset_2Pt2Line_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void InitData() {
    // An exact class match uses the normal native entry; any Java subclass uses the explicit
    // entry, which does not dispatch back to the subclass.
    if (getClass() == CPositionOffset_2Pt2Line.class) SurveyProcessorJNI.CPositionOffset_2Pt2Line_InitData(swigCPtr, this); else SurveyProcessorJNI.CPositionOffset_2Pt2Line_InitDataSwigExplicitCPositionOffset_2Pt2Line(swigCPtr, this);
  }

  public boolean SetKnownPointP1(ToolCoordinate pointACor) {
    // Passes the Java coordinate and its native pointer, and returns the native call's boolean.
    return (getClass() == CPositionOffset_2Pt2Line.class) ? SurveyProcessorJNI.CPositionOffset_2Pt2Line_SetKnownPointP1(swigCPtr, this, ToolCoordinate.getCPtr(pointACor), pointACor) : SurveyProcessorJNI.CPositionOffset_2Pt2Line_SetKnownPointP1SwigExplicitCPositionOffset_2Pt2Line(swigCPtr, this, ToolCoordinate.getCPtr(pointACor), pointACor);
  }

  public ToolCoordinate GetKnownPointP1() {
    // The returned wrapper is constructed with ownership true, so deleting it frees the native
    // coordinate.
    return new ToolCoordinate((getClass() == CPositionOffset_2Pt2Line.class) ? SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetKnownPointP1(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetKnownPointP1SwigExplicitCPositionOffset_2Pt2Line(swigCPtr, this), true);
  }

  public boolean SetKnownPointP2(ToolCoordinate pointBCor) {
    return (getClass() == CPositionOffset_2Pt2Line.class) ? SurveyProcessorJNI.CPositionOffset_2Pt2Line_SetKnownPointP2(swigCPtr, this, ToolCoordinate.getCPtr(pointBCor), pointBCor) : SurveyProcessorJNI.CPositionOffset_2Pt2Line_SetKnownPointP2SwigExplicitCPositionOffset_2Pt2Line(swigCPtr, this, ToolCoordinate.getCPtr(pointBCor), pointBCor);
  }

  public ToolCoordinate GetKnownPointP2() {
    return new ToolCoordinate((getClass() == CPositionOffset_2Pt2Line.class) ? SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetKnownPointP2(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetKnownPointP2SwigExplicitCPositionOffset_2Pt2Line(swigCPtr, this), true);
  }

  public boolean SetKnownDistanceAndHeight1(ToolDistance distanceFromA) {
    // Stores the distance and height measured from the first point, dispatching in the same way as
    // the point setters.
    return (getClass() == CPositionOffset_2Pt2Line.class) ? SurveyProcessorJNI.CPositionOffset_2Pt2Line_SetKnownDistanceAndHeight1(swigCPtr, this, ToolDistance.getCPtr(distanceFromA), distanceFromA) : SurveyProcessorJNI.CPositionOffset_2Pt2Line_SetKnownDistanceAndHeight1SwigExplicitCPositionOffset_2Pt2Line(swigCPtr, this, ToolDistance.getCPtr(distanceFromA), distanceFromA);
  }

  public ToolDistance GetKnownDistanceAndHeight1() {
    // Wraps the returned native distance in a ToolDistance that owns it.
    return new ToolDistance((getClass() == CPositionOffset_2Pt2Line.class) ? SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetKnownDistanceAndHeight1(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetKnownDistanceAndHeight1SwigExplicitCPositionOffset_2Pt2Line(swigCPtr, this), true);
  }

  public boolean SetKnownDistanceAndHeight2(ToolDistance distanceFromB) {
    return (getClass() == CPositionOffset_2Pt2Line.class) ? SurveyProcessorJNI.CPositionOffset_2Pt2Line_SetKnownDistanceAndHeight2(swigCPtr, this, ToolDistance.getCPtr(distanceFromB), distanceFromB) : SurveyProcessorJNI.CPositionOffset_2Pt2Line_SetKnownDistanceAndHeight2SwigExplicitCPositionOffset_2Pt2Line(swigCPtr, this, ToolDistance.getCPtr(distanceFromB), distanceFromB);
  }

  public ToolDistance GetKnownDistanceAndHeight2() {
    return new ToolDistance((getClass() == CPositionOffset_2Pt2Line.class) ? SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetKnownDistanceAndHeight2(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetKnownDistanceAndHeight2SwigExplicitCPositionOffset_2Pt2Line(swigCPtr, this), true);
  }

  public SurveyOffsetType GetSurveyType() {
    // Converts the native int result to a SurveyOffsetType constant with swigToEnum.
    return SurveyOffsetType.swigToEnum((getClass() == CPositionOffset_2Pt2Line.class) ? SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetSurveyType(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetSurveyTypeSwigExplicitCPositionOffset_2Pt2Line(swigCPtr, this));
  }

  public ToolCoordinate GetOffsetCoordinate() {
    // The solved point is read from the native object, and the caller owns the returned wrapper.
    return new ToolCoordinate((getClass() == CPositionOffset_2Pt2Line.class) ? SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetOffsetCoordinate(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_2Pt2Line_GetOffsetCoordinateSwigExplicitCPositionOffset_2Pt2Line(swigCPtr, this), true);
  }

}
