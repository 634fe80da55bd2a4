/*
 * Wraps a native three-point offset object that stores a line start, a line end and an outside
 * point, and returns the solved coordinate. Each accessor forwards this object's native pointer to
 * SurveyProcessorJNI. It uses the explicit native entry whenever the runtime class is a Java
 * subclass, so those overrides do not recurse through the native side. The inherited swigCMemOwn
 * flag decides whether delete frees the native object, and returned coordinates are wrapped as
 * owners of their native objects.
 */
package com.garnovex.toolposition;

/**
 * Java proxy for a native offset object that solves the unknown point from three known points: the
 * foot of the perpendicular from P3 on the line P1-P2.
 */
public class CPositionOffset_3Pt extends CPositionOffset {
  /**
   * Native pointer of the derived type; 0 once this wrapper is deleted.
   */
  private long swigCPtr;

  protected CPositionOffset_3Pt(long cPtr, boolean cMemoryOwn) {
    super(SurveyProcessorJNI.CPositionOffset_3Pt_SWIGUpcast(cPtr), cMemoryOwn);
    // The base receives the upcast pointer, and this field keeps the derived pointer.
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CPositionOffset_3Pt obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // The check is skipped once the pointer is 0, so repeated deletes are harmless. Clearing the
    // flag first stops super.delete() from freeing the object a second time.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SurveyProcessorJNI.delete_CPositionOffset_3Pt(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    // Detaches this wrapper without freeing the native object, because ownership is dropped before
    // delete runs.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    SurveyProcessorJNI.CPositionOffset_3Pt_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SurveyProcessorJNI.CPositionOffset_3Pt_change_ownership(this, swigCPtr, true);
  }

  public CPositionOffset_3Pt() {
    // Java owns the native object this constructor creates; director_connect then links that
    // object to this wrapper.
    this(SurveyProcessorJNI.new_CPositionOffset_3Pt(), true);
    SurveyProcessorJNI.CPositionOffset_3Pt_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void InitData() {
    // The getClass() test chooses the explicit native entry for subclasses so an override can
    // reach the native implementation.
    if (getClass() == CPositionOffset_3Pt.class) SurveyProcessorJNI.CPositionOffset_3Pt_InitData(swigCPtr, this); else SurveyProcessorJNI.CPositionOffset_3Pt_InitDataSwigExplicitCPositionOffset_3Pt(swigCPtr, this);
  }

  public boolean SetKnownPointP1(ToolCoordinate lineStartCor) {
    // Line start point. The wrapper and its native pointer are passed together, and the native
    // boolean is returned.
    return (getClass() == CPositionOffset_3Pt.class) ? SurveyProcessorJNI.CPositionOffset_3Pt_SetKnownPointP1(swigCPtr, this, ToolCoordinate.getCPtr(lineStartCor), lineStartCor) : SurveyProcessorJNI.CPositionOffset_3Pt_SetKnownPointP1SwigExplicitCPositionOffset_3Pt(swigCPtr, this, ToolCoordinate.getCPtr(lineStartCor), lineStartCor);
  }

  public ToolCoordinate GetKnownPointP1() {
    return new ToolCoordinate((getClass() == CPositionOffset_3Pt.class) ? SurveyProcessorJNI.CPositionOffset_3Pt_GetKnownPointP1(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_3Pt_GetKnownPointP1SwigExplicitCPositionOffset_3Pt(swigCPtr, this), true);
  }

  public boolean SetKnownPointP2(ToolCoordinate lineEndCor) {
    return (getClass() == CPositionOffset_3Pt.class) ? SurveyProcessorJNI.CPositionOffset_3Pt_SetKnownPointP2(swigCPtr, this, ToolCoordinate.getCPtr(lineEndCor), lineEndCor) : SurveyProcessorJNI.CPositionOffset_3Pt_SetKnownPointP2SwigExplicitCPositionOffset_3Pt(swigCPtr, this, ToolCoordinate.getCPtr(lineEndCor), lineEndCor);
  }

  public ToolCoordinate GetKnownPointP2() {
    return new ToolCoordinate((getClass() == CPositionOffset_3Pt.class) ? SurveyProcessorJNI.CPositionOffset_3Pt_GetKnownPointP2(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_3Pt_GetKnownPointP2SwigExplicitCPositionOffset_3Pt(swigCPtr, this), true);
  }

  public boolean SetKnownPointP3(ToolCoordinate outsideCor) {
    // The point off the line, passed and dispatched like the two line points.
    return (getClass() == CPositionOffset_3Pt.class) ? SurveyProcessorJNI.CPositionOffset_3Pt_SetKnownPointP3(swigCPtr, this, ToolCoordinate.getCPtr(outsideCor), outsideCor) : SurveyProcessorJNI.CPositionOffset_3Pt_SetKnownPointP3SwigExplicitCPositionOffset_3Pt(swigCPtr, this, ToolCoordinate.getCPtr(outsideCor), outsideCor);
  }

  public ToolCoordinate GetKnownPointP3() {
    // The returned wrapper owns the native coordinate.
    return new ToolCoordinate((getClass() == CPositionOffset_3Pt.class) ? SurveyProcessorJNI.CPositionOffset_3Pt_GetKnownPointP3(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_3Pt_GetKnownPointP3SwigExplicitCPositionOffset_3Pt(swigCPtr, this), true);
  }

  public SurveyOffsetType GetSurveyType() {
    return SurveyOffsetType.swigToEnum((getClass() == CPositionOffset_3Pt.class) ? SurveyProcessorJNI.CPositionOffset_3Pt_GetSurveyType(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_3Pt_GetSurveyTypeSwigExplicitCPositionOffset_3Pt(swigCPtr, this));
  }

  public ToolCoordinate GetOffsetCoordinate() {
    // The solved point comes from the native object in a new wrapper that owns it.
    return new ToolCoordinate((getClass() == CPositionOffset_3Pt.class) ? SurveyProcessorJNI.CPositionOffset_3Pt_GetOffsetCoordinate(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_3Pt_GetOffsetCoordinateSwigExplicitCPositionOffset_3Pt(swigCPtr, this), true);
  }

}
