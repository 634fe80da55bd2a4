/*
 * Stores four doubles, dMinN, dMaxN, dMinE and dMaxE, behind a long handle, reading and writing
 * each through southCurveLibJNI with the handle and this object. Setters pass values through as
 * given, with no check between the min and max pairs.
 */
package com.garnovex.curvelib;

public class tagRect {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected tagRect(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final tagRect obj) {
    // Returns 0 for null, and also for an object whose delete has already run.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Only an owning wrapper releases the record.
        southCurveLibJNI.delete_tagRect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDMinN(final double value) {
    southCurveLibJNI.tagRect_dMinN_set(swigCPtr, this, value);
  }

  public double getDMinN() {
    return southCurveLibJNI.tagRect_dMinN_get(swigCPtr, this);
  }

  public void setDMaxN(final double value) {
    southCurveLibJNI.tagRect_dMaxN_set(swigCPtr, this, value);
  }

  public double getDMaxN() {
    return southCurveLibJNI.tagRect_dMaxN_get(swigCPtr, this);
  }

  public void setDMinE(final double value) {
    southCurveLibJNI.tagRect_dMinE_set(swigCPtr, this, value);
  }

  public double getDMinE() {
    return southCurveLibJNI.tagRect_dMinE_get(swigCPtr, this);
  }

  public void setDMaxE(final double value) {
    southCurveLibJNI.tagRect_dMaxE_set(swigCPtr, this, value);
  }

  public double getDMaxE() {
    return southCurveLibJNI.tagRect_dMaxE_get(swigCPtr, this);
  }

  public tagRect() {
    // Takes ownership of the new record so that delete or finalize releases it.
    this(southCurveLibJNI.new_tagRect(), true);
  }

}
