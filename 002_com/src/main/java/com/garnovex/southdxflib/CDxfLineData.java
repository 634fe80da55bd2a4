/*
 * Wraps a native polyline of nSize vertices, which are written with SetPoint(i, x, y) and read
 * back with GetSize and GetPoint(i); all values live on the native side.
 */
package com.garnovex.southdxflib;

public class CDxfLineData {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CDxfLineData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CDxfLineData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdxflibJNI.delete_CDxfLineData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CDxfLineData(int nSize) {
    this(southdxflibJNI.new_CDxfLineData(nSize), true);
  }

  public void SetPoint(int i, double dx, double dy) {
    southdxflibJNI.CDxfLineData_SetPoint(swigCPtr, this, i, dx, dy);
  }

  public int GetSize() {
    return southdxflibJNI.CDxfLineData_GetSize(swigCPtr, this);
  }

  /**
   * Each call builds a new DxfNode with ownership true, so every returned node frees its own
   * native data when deleted or finalized.
   */
  public DxfNode GetPoint(int i) {
    return new DxfNode(southdxflibJNI.CDxfLineData_GetPoint(swigCPtr, this, i), true);
  }

}
