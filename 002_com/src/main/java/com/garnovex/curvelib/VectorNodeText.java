/*
 * Java handle on a native vector of tagNodeText, the type the stake managers fill in
 * GetNodeTextList and GetPolylineNodeList. A caller creates one, passes it in, and then reads it
 * with size and get. Storage and every operation stay on the native side, and the handle frees the
 * vector on delete when it owns it.
 */
package com.garnovex.curvelib;

public class VectorNodeText {
  /**
   * Native address; zero after delete.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VectorNodeText(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VectorNodeText obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The owner flag is cleared before the free, so a second delete or finalize only finds a zero
   * address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_VectorNodeText(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VectorNodeText() {
    this(southCurveLibJNI.new_VectorNodeText__SWIG_0(), true);
  }

  public VectorNodeText(long n) {
    this(southCurveLibJNI.new_VectorNodeText__SWIG_1(n), true);
  }

  public long size() {
    return southCurveLibJNI.VectorNodeText_size(swigCPtr, this);
  }

  public long capacity() {
    return southCurveLibJNI.VectorNodeText_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    southCurveLibJNI.VectorNodeText_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return southCurveLibJNI.VectorNodeText_isEmpty(swigCPtr, this);
  }

  public void clear() {
    southCurveLibJNI.VectorNodeText_clear(swigCPtr, this);
  }

  public void add(tagNodeText x) {
    // The element is handed over by native address.
    southCurveLibJNI.VectorNodeText_add(swigCPtr, this, tagNodeText.getCPtr(x), x);
  }

  public tagNodeText get(int i) {
    // The returned wrapper borrows its memory, because ownership false means its delete frees
    // nothing. The element belongs to this vector.
    return new tagNodeText(southCurveLibJNI.VectorNodeText_get(swigCPtr, this, i), false);
  }

  public void set(int i, tagNodeText val) {
    southCurveLibJNI.VectorNodeText_set(swigCPtr, this, i, tagNodeText.getCPtr(val), val);
  }

}
