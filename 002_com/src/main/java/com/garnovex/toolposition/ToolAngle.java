/*
 * Java handle for a native angle record holding a validity flag, an angle and a dDHeight value;
 * every getter and setter reads or writes the native field through SurveyProcessorJNI rather than
 * a Java copy.
 */
package com.garnovex.toolposition;

public class ToolAngle {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected ToolAngle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ToolAngle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }



  protected void finalize() {
      delete();
  }

  public synchronized void delete() {
    // Frees the native record only when owned, then zeroes the pointer so later calls to delete,
    // including the one from finalize, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SurveyProcessorJNI.delete_ToolAngle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBValidity(boolean value) {
    SurveyProcessorJNI.ToolAngle_bValidity_set(swigCPtr, this, value);
  }

  public boolean getBValidity() {
    return SurveyProcessorJNI.ToolAngle_bValidity_get(swigCPtr, this);
  }

  public void setDAngle(double value) {
    SurveyProcessorJNI.ToolAngle_dAngle_set(swigCPtr, this, value);
  }

  public double getDAngle() {
    return SurveyProcessorJNI.ToolAngle_dAngle_get(swigCPtr, this);
  }

  public void setDDHeight(double value) {
    SurveyProcessorJNI.ToolAngle_dDHeight_set(swigCPtr, this, value);
  }

  public double getDDHeight() {
    return SurveyProcessorJNI.ToolAngle_dDHeight_get(swigCPtr, this);
  }

  public ToolAngle() {
    this(SurveyProcessorJNI.new_ToolAngle(), true);
  }

}
