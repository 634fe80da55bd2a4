/*
 * Wraps a single native point: SetPoint stores x and y on the native side, and GetPoint reads them
 * back as a new DxfNode.
 */
package com.garnovex.southdxflib;

public class CDxfPointData {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CDxfPointData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CDxfPointData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdxflibJNI.delete_CDxfPointData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CDxfPointData() {
    this(southdxflibJNI.new_CDxfPointData(), true);
  }

  public void SetPoint(double dx, double dy) {
    southdxflibJNI.CDxfPointData_SetPoint(swigCPtr, this, dx, dy);
  }

  /**
   * The returned DxfNode owns its native memory, so each call yields a separate object that is
   * freed by its own delete or finalizer.
   */
  public DxfNode GetPoint() {
    return new DxfNode(southdxflibJNI.CDxfPointData_GetPoint(swigCPtr, this), true);
  }

}
