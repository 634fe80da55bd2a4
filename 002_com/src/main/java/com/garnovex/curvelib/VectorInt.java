/*
 * Java handle on a native int vector whose list operations run on the native side. A wrapper from
 * a public constructor owns the vector and frees it on delete or finalize. The constructor that
 * takes n passes that count to the native side.
 */
package com.garnovex.curvelib;

public class VectorInt {
  /**
   * Native vector address; zero once deleted.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * With cMemoryOwn false, delete only forgets the address and leaves the native vector alive.
   */
  protected VectorInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VectorInt obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the owner flag before the native free means a repeat call, for example from finalize,
   * cannot free twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_VectorInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VectorInt() {
    this(southCurveLibJNI.new_VectorInt__SWIG_0(), true);
  }

  public VectorInt(long n) {
    this(southCurveLibJNI.new_VectorInt__SWIG_1(n), true);
  }

  public long size() {
    return southCurveLibJNI.VectorInt_size(swigCPtr, this);
  }

  public long capacity() {
    return southCurveLibJNI.VectorInt_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    southCurveLibJNI.VectorInt_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return southCurveLibJNI.VectorInt_isEmpty(swigCPtr, this);
  }

  public void clear() {
    southCurveLibJNI.VectorInt_clear(swigCPtr, this);
  }

  public void add(int x) {
    southCurveLibJNI.VectorInt_add(swigCPtr, this, x);
  }

  /**
   * Indexes are int while size and capacity are long, so a vector longer than Integer.MAX_VALUE
   * cannot be fully indexed from Java.
   */
  public int get(int i) {
    return southCurveLibJNI.VectorInt_get(swigCPtr, this, i);
  }

  public void set(int i, int val) {
    southCurveLibJNI.VectorInt_set(swigCPtr, this, i, val);
  }

}
