/*
 * Java handle on a native vector of tagNodeNE values, with size, reserve, clear, add and indexed
 * get and set all run on the native side. Elements pass by their native address in both
 * directions, and each element wrapper is tied to native memory and is not a Java copy. Ownership
 * follows the same flag pattern as the other handles.
 */
package com.garnovex.curvelib;

public class VectorNodeNE {
  /**
   * Address of the native vector; zero after delete.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VectorNodeNE(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VectorNodeNE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native vector only when owned; the flag is cleared first so that finalize cannot
   * free it again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_VectorNodeNE(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VectorNodeNE() {
    this(southCurveLibJNI.new_VectorNodeNE__SWIG_0(), true);
  }

  public VectorNodeNE(long n) {
    this(southCurveLibJNI.new_VectorNodeNE__SWIG_1(n), true);
  }

  public long size() {
    return southCurveLibJNI.VectorNodeNE_size(swigCPtr, this);
  }

  public long capacity() {
    return southCurveLibJNI.VectorNodeNE_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    southCurveLibJNI.VectorNodeNE_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return southCurveLibJNI.VectorNodeNE_isEmpty(swigCPtr, this);
  }

  public void clear() {
    southCurveLibJNI.VectorNodeNE_clear(swigCPtr, this);
  }

  public void add(tagNodeNE x) {
    // x is passed by its native address, so it must not have been deleted.
    southCurveLibJNI.VectorNodeNE_add(swigCPtr, this, tagNodeNE.getCPtr(x), x);
  }

  public tagNodeNE get(int i) {
    // The element wrapper is created with ownership false, so deleting or finalizing it never
    // frees memory held by this vector.
    return new tagNodeNE(southCurveLibJNI.VectorNodeNE_get(swigCPtr, this, i), false);
  }

  public void set(int i, tagNodeNE val) {
    southCurveLibJNI.VectorNodeNE_set(swigCPtr, this, i, tagNodeNE.getCPtr(val), val);
  }

}
