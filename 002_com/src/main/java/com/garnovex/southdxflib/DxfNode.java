/*
 * Holds one native x and y pair. setDx, getDx, setDy and getDy read and write the native fields
 * directly, so any other wrapper on the same address sees the changes.
 */
package com.garnovex.southdxflib;

public class DxfNode {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DxfNode(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DxfNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdxflibJNI.delete_DxfNode(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDx(double value) {
    southdxflibJNI.DxfNode_dx_set(swigCPtr, this, value);
  }

  public double getDx() {
    return southdxflibJNI.DxfNode_dx_get(swigCPtr, this);
  }

  public void setDy(double value) {
    southdxflibJNI.DxfNode_dy_set(swigCPtr, this, value);
  }

  public double getDy() {
    return southdxflibJNI.DxfNode_dy_get(swigCPtr, this);
  }

  /**
   * This public constructor allocates and owns a fresh native node, the same ownership that the
   * point getters of the other wrappers give.
   */
  public DxfNode() {
    this(southdxflibJNI.new_DxfNode(), true);
  }

}
