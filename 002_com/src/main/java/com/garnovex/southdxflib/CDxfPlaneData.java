/*
 * Wraps a native polygon of nSize vertices with the same indexed point access as CDxfLineData,
 * plus a fill flag that is set with SetDrawFill and read with IsDrawFill.
 */
package com.garnovex.southdxflib;

public class CDxfPlaneData {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CDxfPlaneData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CDxfPlaneData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdxflibJNI.delete_CDxfPlaneData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CDxfPlaneData(int nSize) {
    this(southdxflibJNI.new_CDxfPlaneData(nSize), true);
  }

  public void SetPoint(int i, double dx, double dy) {
    southdxflibJNI.CDxfPlaneData_SetPoint(swigCPtr, this, i, dx, dy);
  }

  public int GetSize() {
    return southdxflibJNI.CDxfPlaneData_GetSize(swigCPtr, this);
  }

  /**
   * Each call returns a fresh owning DxfNode, so repeated reads create separate native nodes, and
   * each one is released by its own delete or finalizer.
   */
  public DxfNode GetPoint(int i) {
    return new DxfNode(southdxflibJNI.CDxfPlaneData_GetPoint(swigCPtr, this, i), true);
  }

  public void SetDrawFill(boolean bFill) {
    southdxflibJNI.CDxfPlaneData_SetDrawFill__SWIG_0(swigCPtr, this, bFill);
  }

  /**
   * This overload calls a separate native entry and passes no flag, so whatever fill value it
   * applies is chosen on the native side.
   */
  public void SetDrawFill() {
    southdxflibJNI.CDxfPlaneData_SetDrawFill__SWIG_1(swigCPtr, this);
  }

  public boolean IsDrawFill() {
    return southdxflibJNI.CDxfPlaneData_IsDrawFill(swigCPtr, this);
  }

}
