/*
 * Java handle to a native offset calculator that keeps known points, distances and angles and
 * returns the solved point. The object lives in native memory: swigCPtr holds its address, and
 * swigCMemOwn says whether this Java object must free it. delete frees it once, and finalize
 * repeats the call harmlessly. The constructor links the native object back to this Java object,
 * so Java subclasses can override its setters and getters. Each call passes swigCPtr with this, so
 * after delete the calls pass a zero pointer to the native side.
 */
package com.garnovex.toolposition;

/**
 * Java proxy for the native base of the offset calculators: it holds the known points P1 to P4,
 * two distances and two angles with their height differences, and gives the offset point. The
 * subclasses each solve one SurveyOffsetType; the base itself gives P1 back unchanged.
 */
public class CPositionOffset {
  /**
   * Native address, set to 0 once deleted.
   */
  private long swigCPtr;
  /**
   * True while this proxy is responsible for freeing the native object; protected so the
   * subclasses' delete can clear it.
   */
  protected boolean swigCMemOwn;

  protected CPositionOffset(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for null, so a null argument reaches native code as a zero pointer.
   */
  protected static long getCPtr(CPositionOffset obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only if owned, clearing ownership first. Example: a proxy made by the
   * public constructor owns its object, so delete frees it and sets swigCPtr to 0; a second
   * delete, or the later finalize, then does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SurveyProcessorJNI.delete_CPositionOffset(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped before delete, so only the pointer is cleared and the native object is
   * left in place.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this call, delete no longer frees the native object, and the native side is told of the
   * change; swigTakeOwnership reverses both.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    SurveyProcessorJNI.CPositionOffset_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SurveyProcessorJNI.CPositionOffset_change_ownership(this, swigCPtr, true);
  }

  /**
   * Creates an owned native object, then connects it to this Java object so native virtual calls
   * can reach overrides in a Java subclass.
   */
  public CPositionOffset() {
    this(SurveyProcessorJNI.new_CPositionOffset(), true);
    SurveyProcessorJNI.CPositionOffset_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void InitData() {
    SurveyProcessorJNI.CPositionOffset_InitData(swigCPtr, this);
  }

  public boolean SetKnownPointP1(ToolCoordinate startCor) {
    return SurveyProcessorJNI.CPositionOffset_SetKnownPointP1(swigCPtr, this, ToolCoordinate.getCPtr(startCor), startCor);
  }

  public ToolCoordinate GetKnownPointP1() {
    // The returned native coordinate is wrapped with ownership, so the new ToolCoordinate frees it
    // when deleted; the other getters do the same.
    return new ToolCoordinate(SurveyProcessorJNI.CPositionOffset_GetKnownPointP1(swigCPtr, this), true);
  }

  public boolean SetKnownPointP2(ToolCoordinate pointCor) {
    // For an object of exactly CPositionOffset the normal virtual native call is made. For a Java
    // subclass the explicit base version is called, so a subclass override that calls super runs
    // the native base code instead of coming back into Java. The other dispatching methods follow
    // the same rule.
    return (getClass() == CPositionOffset.class) ? SurveyProcessorJNI.CPositionOffset_SetKnownPointP2(swigCPtr, this, ToolCoordinate.getCPtr(pointCor), pointCor) : SurveyProcessorJNI.CPositionOffset_SetKnownPointP2SwigExplicitCPositionOffset(swigCPtr, this, ToolCoordinate.getCPtr(pointCor), pointCor);
  }

  public ToolCoordinate GetKnownPointP2() {
    return new ToolCoordinate(SurveyProcessorJNI.CPositionOffset_GetKnownPointP2(swigCPtr, this), true);
  }

  public boolean SetKnownPointP3(ToolCoordinate pointCor) {
    return (getClass() == CPositionOffset.class) ? SurveyProcessorJNI.CPositionOffset_SetKnownPointP3(swigCPtr, this, ToolCoordinate.getCPtr(pointCor), pointCor) : SurveyProcessorJNI.CPositionOffset_SetKnownPointP3SwigExplicitCPositionOffset(swigCPtr, this, ToolCoordinate.getCPtr(pointCor), pointCor);
  }

  public ToolCoordinate GetKnownPointP3() {
    return new ToolCoordinate(SurveyProcessorJNI.CPositionOffset_GetKnownPointP3(swigCPtr, this), true);
  }

  public boolean SetKnownPointP4(ToolCoordinate pointCor) {
    return (getClass() == CPositionOffset.class) ? SurveyProcessorJNI.CPositionOffset_SetKnownPointP4(swigCPtr, this, ToolCoordinate.getCPtr(pointCor), pointCor) : SurveyProcessorJNI.CPositionOffset_SetKnownPointP4SwigExplicitCPositionOffset(swigCPtr, this, ToolCoordinate.getCPtr(pointCor), pointCor);
  }

  public ToolCoordinate GetKnownPointP4() {
    return new ToolCoordinate(SurveyProcessorJNI.CPositionOffset_GetKnownPointP4(swigCPtr, this), true);
  }

  public boolean SetKnownDistanceAndHeight1(ToolDistance distance) {
    return (getClass() == CPositionOffset.class) ? SurveyProcessorJNI.CPositionOffset_SetKnownDistanceAndHeight1(swigCPtr, this, ToolDistance.getCPtr(distance), distance) : SurveyProcessorJNI.CPositionOffset_SetKnownDistanceAndHeight1SwigExplicitCPositionOffset(swigCPtr, this, ToolDistance.getCPtr(distance), distance);
  }

  public ToolDistance GetKnownDistanceAndHeight1() {
    return new ToolDistance(SurveyProcessorJNI.CPositionOffset_GetKnownDistanceAndHeight1(swigCPtr, this), true);
  }

  public boolean SetKnownDistanceAndHeight2(ToolDistance distance) {
    return (getClass() == CPositionOffset.class) ? SurveyProcessorJNI.CPositionOffset_SetKnownDistanceAndHeight2(swigCPtr, this, ToolDistance.getCPtr(distance), distance) : SurveyProcessorJNI.CPositionOffset_SetKnownDistanceAndHeight2SwigExplicitCPositionOffset(swigCPtr, this, ToolDistance.getCPtr(distance), distance);
  }

  public ToolDistance GetKnownDistanceAndHeight2() {
    return new ToolDistance(SurveyProcessorJNI.CPositionOffset_GetKnownDistanceAndHeight2(swigCPtr, this), true);
  }

  public boolean SetKnownAngleAndHeight1(ToolAngle angle) {
    return (getClass() == CPositionOffset.class) ? SurveyProcessorJNI.CPositionOffset_SetKnownAngleAndHeight1(swigCPtr, this, ToolAngle.getCPtr(angle), angle) : SurveyProcessorJNI.CPositionOffset_SetKnownAngleAndHeight1SwigExplicitCPositionOffset(swigCPtr, this, ToolAngle.getCPtr(angle), angle);
  }

  public ToolAngle GetKnownAngleAndHeight1() {
    return new ToolAngle(SurveyProcessorJNI.CPositionOffset_GetKnownAngleAndHeight1(swigCPtr, this), true);
  }

  public boolean SetKnownAngleAndHeight2(ToolAngle angle) {
    return (getClass() == CPositionOffset.class) ? SurveyProcessorJNI.CPositionOffset_SetKnownAngleAndHeight2(swigCPtr, this, ToolAngle.getCPtr(angle), angle) : SurveyProcessorJNI.CPositionOffset_SetKnownAngleAndHeight2SwigExplicitCPositionOffset(swigCPtr, this, ToolAngle.getCPtr(angle), angle);
  }

  public ToolAngle GetKnownAngleAndHeight2() {
    return new ToolAngle(SurveyProcessorJNI.CPositionOffset_GetKnownAngleAndHeight2(swigCPtr, this), true);
  }

  public SurveyOffsetType GetSurveyType() {
    // swigToEnum maps the native integer to a SurveyOffsetType constant.
    return SurveyOffsetType.swigToEnum((getClass() == CPositionOffset.class) ? SurveyProcessorJNI.CPositionOffset_GetSurveyType(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_GetSurveyTypeSwigExplicitCPositionOffset(swigCPtr, this));
  }

  /**
   * @return the solved point; its validity flag is false when the known data give no point
   */
  public ToolCoordinate GetOffsetCoordinate() {
    return new ToolCoordinate(SurveyProcessorJNI.CPositionOffset_GetOffsetCoordinate(swigCPtr, this), true);
  }

}
