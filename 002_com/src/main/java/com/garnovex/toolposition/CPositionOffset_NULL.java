/*
 * Wraps the native null-type position-offset object, which takes a single known point P1 and
 * reports an offset coordinate and a survey type through SurveyProcessorJNI. Lifetime and
 * ownership follow the same pattern as CPositionOffset_4Pt: the constructor creates and owns the
 * native object and connects it for callbacks, and delete frees it at most once before handing off
 * to CPositionOffset.delete.
 */
package com.garnovex.toolposition;

public class CPositionOffset_NULL extends CPositionOffset {
  private long swigCPtr;

  protected CPositionOffset_NULL(long cPtr, boolean cMemoryOwn) {
    // The base class is given the address converted to its own type; this class keeps the
    // original.
    super(SurveyProcessorJNI.CPositionOffset_NULL_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CPositionOffset_NULL obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper frees the native object; ownership is cleared first so a repeat
      // call cannot free it twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SurveyProcessorJNI.delete_CPositionOffset_NULL(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    SurveyProcessorJNI.CPositionOffset_NULL_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SurveyProcessorJNI.CPositionOffset_NULL_change_ownership(this, swigCPtr, true);
  }

  public CPositionOffset_NULL() {
    this(SurveyProcessorJNI.new_CPositionOffset_NULL(), true);
    // Links the new native object back to this instance so native virtual calls can reach Java
    // overrides.
    SurveyProcessorJNI.CPositionOffset_NULL_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void InitData() {
    // Subclasses take the SwigExplicit path, which runs this class's native implementation instead
    // of dispatching back to the subclass.
    if (getClass() == CPositionOffset_NULL.class) SurveyProcessorJNI.CPositionOffset_NULL_InitData(swigCPtr, this); else SurveyProcessorJNI.CPositionOffset_NULL_InitDataSwigExplicitCPositionOffset_NULL(swigCPtr, this);
  }

  public boolean SetKnownPointP1(ToolCoordinate startCor) {
    return (getClass() == CPositionOffset_NULL.class) ? SurveyProcessorJNI.CPositionOffset_NULL_SetKnownPointP1(swigCPtr, this, ToolCoordinate.getCPtr(startCor), startCor) : SurveyProcessorJNI.CPositionOffset_NULL_SetKnownPointP1SwigExplicitCPositionOffset_NULL(swigCPtr, this, ToolCoordinate.getCPtr(startCor), startCor);
  }

  public ToolCoordinate GetKnownPointP1() {
    // The caller's wrapper owns the returned native coordinate and frees it on delete or finalize.
    return new ToolCoordinate((getClass() == CPositionOffset_NULL.class) ? SurveyProcessorJNI.CPositionOffset_NULL_GetKnownPointP1(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_NULL_GetKnownPointP1SwigExplicitCPositionOffset_NULL(swigCPtr, this), true);
  }

  public ToolCoordinate GetOffsetCoordinate() {
    return new ToolCoordinate((getClass() == CPositionOffset_NULL.class) ? SurveyProcessorJNI.CPositionOffset_NULL_GetOffsetCoordinate(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_NULL_GetOffsetCoordinateSwigExplicitCPositionOffset_NULL(swigCPtr, this), true);
  }

  public SurveyOffsetType GetSurveyType() {
    return SurveyOffsetType.swigToEnum((getClass() == CPositionOffset_NULL.class) ? SurveyProcessorJNI.CPositionOffset_NULL_GetSurveyType(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_NULL_GetSurveyTypeSwigExplicitCPositionOffset_NULL(swigCPtr, this));
  }

}
