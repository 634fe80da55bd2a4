/*
 * Wraps a native four-point position-offset object through SurveyProcessorJNI, exposing setters
 * and getters for known points P1 to P4, the survey type and the offset coordinate. Each call
 * forwards the stored native address. Constructing from Java creates the native object, takes
 * ownership of it and connects it back to this instance so native code can call Java overrides.
 * delete, finalize and the ownership methods all act on the same pointer and ownership flag, and
 * the base class CPositionOffset keeps its own copy of both.
 */
package com.garnovex.toolposition;

public class CPositionOffset_4Pt extends CPositionOffset {
  /**
   * Native address of this object as its own type, set to 0 once deleted.
   */
  private long swigCPtr;

  protected CPositionOffset_4Pt(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address converted to its own type, while this class keeps the
    // original for its own native calls, since the two can differ for a derived native type.
    super(SurveyProcessorJNI.CPositionOffset_4Pt_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CPositionOffset_4Pt obj) {
    // A null wrapper maps to address 0, which is what a setter passes on to native code when given
    // null.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: ownership is cleared before freeing so a second call frees
   * nothing, the pointer is zeroed, and super.delete then clears the base class's copy of the
   * address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SurveyProcessorJNI.delete_CPositionOffset_4Pt(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first makes delete only zero the pointers, without freeing the native
    // object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    SurveyProcessorJNI.CPositionOffset_4Pt_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SurveyProcessorJNI.CPositionOffset_4Pt_change_ownership(this, swigCPtr, true);
  }

  public CPositionOffset_4Pt() {
    // Creates the native object and owns it; director_connect then lets native virtual calls reach
    // this Java instance's methods, including overrides in subclasses.
    this(SurveyProcessorJNI.new_CPositionOffset_4Pt(), true);
    SurveyProcessorJNI.CPositionOffset_4Pt_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void InitData() {
    // When this object is exactly this class, a normal virtual call is made; for a subclass the
    // SwigExplicit variant runs this class's native implementation directly, so a subclass
    // override calling super is not routed back to itself.
    if (getClass() == CPositionOffset_4Pt.class) SurveyProcessorJNI.CPositionOffset_4Pt_InitData(swigCPtr, this); else SurveyProcessorJNI.CPositionOffset_4Pt_InitDataSwigExplicitCPositionOffset_4Pt(swigCPtr, this);
  }

  public boolean SetKnownPointP1(ToolCoordinate line1StartCor) {
    return (getClass() == CPositionOffset_4Pt.class) ? SurveyProcessorJNI.CPositionOffset_4Pt_SetKnownPointP1(swigCPtr, this, ToolCoordinate.getCPtr(line1StartCor), line1StartCor) : SurveyProcessorJNI.CPositionOffset_4Pt_SetKnownPointP1SwigExplicitCPositionOffset_4Pt(swigCPtr, this, ToolCoordinate.getCPtr(line1StartCor), line1StartCor);
  }

  public ToolCoordinate GetKnownPointP1() {
    // The returned wrapper owns its native coordinate (true), so the coordinate is freed when that
    // wrapper is deleted or finalized.
    return new ToolCoordinate((getClass() == CPositionOffset_4Pt.class) ? SurveyProcessorJNI.CPositionOffset_4Pt_GetKnownPointP1(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_4Pt_GetKnownPointP1SwigExplicitCPositionOffset_4Pt(swigCPtr, this), true);
  }

  public boolean SetKnownPointP2(ToolCoordinate line1EndCor) {
    return (getClass() == CPositionOffset_4Pt.class) ? SurveyProcessorJNI.CPositionOffset_4Pt_SetKnownPointP2(swigCPtr, this, ToolCoordinate.getCPtr(line1EndCor), line1EndCor) : SurveyProcessorJNI.CPositionOffset_4Pt_SetKnownPointP2SwigExplicitCPositionOffset_4Pt(swigCPtr, this, ToolCoordinate.getCPtr(line1EndCor), line1EndCor);
  }

  public ToolCoordinate GetKnownPointP2() {
    return new ToolCoordinate((getClass() == CPositionOffset_4Pt.class) ? SurveyProcessorJNI.CPositionOffset_4Pt_GetKnownPointP2(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_4Pt_GetKnownPointP2SwigExplicitCPositionOffset_4Pt(swigCPtr, this), true);
  }

  public boolean SetKnownPointP3(ToolCoordinate line2StartCor) {
    return (getClass() == CPositionOffset_4Pt.class) ? SurveyProcessorJNI.CPositionOffset_4Pt_SetKnownPointP3(swigCPtr, this, ToolCoordinate.getCPtr(line2StartCor), line2StartCor) : SurveyProcessorJNI.CPositionOffset_4Pt_SetKnownPointP3SwigExplicitCPositionOffset_4Pt(swigCPtr, this, ToolCoordinate.getCPtr(line2StartCor), line2StartCor);
  }

  public ToolCoordinate GetKnownPointP3() {
    return new ToolCoordinate((getClass() == CPositionOffset_4Pt.class) ? SurveyProcessorJNI.CPositionOffset_4Pt_GetKnownPointP3(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_4Pt_GetKnownPointP3SwigExplicitCPositionOffset_4Pt(swigCPtr, this), true);
  }

  public boolean SetKnownPointP4(ToolCoordinate line2EndCor) {
    return (getClass() == CPositionOffset_4Pt.class) ? SurveyProcessorJNI.CPositionOffset_4Pt_SetKnownPointP4(swigCPtr, this, ToolCoordinate.getCPtr(line2EndCor), line2EndCor) : SurveyProcessorJNI.CPositionOffset_4Pt_SetKnownPointP4SwigExplicitCPositionOffset_4Pt(swigCPtr, this, ToolCoordinate.getCPtr(line2EndCor), line2EndCor);
  }

  public ToolCoordinate GetKnownPointP4() {
    return new ToolCoordinate((getClass() == CPositionOffset_4Pt.class) ? SurveyProcessorJNI.CPositionOffset_4Pt_GetKnownPointP4(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_4Pt_GetKnownPointP4SwigExplicitCPositionOffset_4Pt(swigCPtr, this), true);
  }

  public SurveyOffsetType GetSurveyType() {
    // The native int is mapped to a constant by SurveyOffsetType.swigToEnum, which throws
    // IllegalArgumentException for an unknown value.
    return SurveyOffsetType.swigToEnum((getClass() == CPositionOffset_4Pt.class) ? SurveyProcessorJNI.CPositionOffset_4Pt_GetSurveyType(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_4Pt_GetSurveyTypeSwigExplicitCPositionOffset_4Pt(swigCPtr, this));
  }

  public ToolCoordinate GetOffsetCoordinate() {
    return new ToolCoordinate((getClass() == CPositionOffset_4Pt.class) ? SurveyProcessorJNI.CPositionOffset_4Pt_GetOffsetCoordinate(swigCPtr, this) : SurveyProcessorJNI.CPositionOffset_4Pt_GetOffsetCoordinateSwigExplicitCPositionOffset_4Pt(swigCPtr, this), true);
  }

}
