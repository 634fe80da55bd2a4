/*
 * Wraps a native record that holds just a north and an east coordinate, read and written through
 * the JNI bridge with the stored address. The public constructor allocates and owns the record,
 * and delete frees it once.
 */
package com.garnovex.curvelib;

public class tagNodeNE {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagNodeNE(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagNodeNE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Owned records are freed exactly once. The address is zeroed either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagNodeNE(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNorth(double value) {
    southCurveLibJNI.tagNodeNE_north_set(swigCPtr, this, value);
  }

  public double getNorth() {
    return southCurveLibJNI.tagNodeNE_north_get(swigCPtr, this);
  }

  public void setEast(double value) {
    southCurveLibJNI.tagNodeNE_east_set(swigCPtr, this, value);
  }

  public double getEast() {
    return southCurveLibJNI.tagNodeNE_east_get(swigCPtr, this);
  }

  public tagNodeNE() {
    this(southCurveLibJNI.new_tagNodeNE(), true);
  }

}
