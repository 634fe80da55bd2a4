/*
 * Java handle for a native distance record with a validity flag, a distance and a dDHeight value,
 * each accessed directly on the native side through SurveyProcessorJNI.
 */
package com.garnovex.toolposition;

public class ToolDistance {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * Wraps an existing native address; cMemoryOwn decides whether delete frees it, so a wrapper
   * over memory owned elsewhere must pass false.
   */
  protected ToolDistance(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ToolDistance obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }



  protected void finalize() {
      delete();
  }

  public synchronized void delete() {
    // Zeroing the pointer after the optional free makes delete idempotent, which matters because
    // finalize calls it again.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SurveyProcessorJNI.delete_ToolDistance(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBValidity(boolean value) {
    SurveyProcessorJNI.ToolDistance_bValidity_set(swigCPtr, this, value);
  }

  public boolean getBValidity() {
    return SurveyProcessorJNI.ToolDistance_bValidity_get(swigCPtr, this);
  }

  public void setDDistance(double value) {
    SurveyProcessorJNI.ToolDistance_dDistance_set(swigCPtr, this, value);
  }

  public double getDDistance() {
    return SurveyProcessorJNI.ToolDistance_dDistance_get(swigCPtr, this);
  }

  public void setDDHeight(double value) {
    SurveyProcessorJNI.ToolDistance_dDHeight_set(swigCPtr, this, value);
  }

  public double getDDHeight() {
    return SurveyProcessorJNI.ToolDistance_dDHeight_get(swigCPtr, this);
  }

  public ToolDistance() {
    this(SurveyProcessorJNI.new_ToolDistance(), true);
  }

}
