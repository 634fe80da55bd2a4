/*
 * Java handle for a native coordinate record with a validity flag and N, E and H values, each read
 * and written through SurveyProcessorJNI. The offset classes return such wrappers with ownership
 * set, so the native copy is freed by this wrapper's delete or finalize.
 */
package com.garnovex.toolposition;

public class ToolCoordinate {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected ToolCoordinate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ToolCoordinate obj) {
    // A null coordinate becomes address 0, which the offset setters pass straight to native code.
    return (obj == null) ? 0 : obj.swigCPtr;
  }



  protected void finalize() {
      delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is dropped before the native free, so a second delete only finds address 0 and
      // does nothing.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SurveyProcessorJNI.delete_ToolCoordinate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBValidity(boolean value) {
    SurveyProcessorJNI.ToolCoordinate_bValidity_set(swigCPtr, this, value);
  }

  public boolean getBValidity() {
    return SurveyProcessorJNI.ToolCoordinate_bValidity_get(swigCPtr, this);
  }

  public void setDCoorN(double value) {
    SurveyProcessorJNI.ToolCoordinate_dCoorN_set(swigCPtr, this, value);
  }

  public double getDCoorN() {
    return SurveyProcessorJNI.ToolCoordinate_dCoorN_get(swigCPtr, this);
  }

  public void setDCoorE(double value) {
    SurveyProcessorJNI.ToolCoordinate_dCoorE_set(swigCPtr, this, value);
  }

  public double getDCoorE() {
    return SurveyProcessorJNI.ToolCoordinate_dCoorE_get(swigCPtr, this);
  }

  public void setDCoorH(double value) {
    SurveyProcessorJNI.ToolCoordinate_dCoorH_set(swigCPtr, this, value);
  }

  public double getDCoorH() {
    return SurveyProcessorJNI.ToolCoordinate_dCoorH_get(swigCPtr, this);
  }

  public ToolCoordinate() {
    this(SurveyProcessorJNI.new_ToolCoordinate(), true);
  }

}
