/*
 * Wraps a native ellipse record held at the address in swigCPtr; every setter and getter forwards
 * that address and this object to southdxflibJNI, so the wrapper keeps no ellipse values of its
 * own.
 */
package com.garnovex.southdxflib;

public class CDxfEllipseData {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CDxfEllipseData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CDxfEllipseData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the native delete runs only when this wrapper owns the memory,
   * and the address is zeroed in every non-zero case, so a second call or a later finalizer does
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdxflibJNI.delete_CDxfEllipseData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CDxfEllipseData() {
    this(southdxflibJNI.new_CDxfEllipseData(), true);
  }

  public void SetCenter(double dx, double dy) {
    southdxflibJNI.CDxfEllipseData_SetCenter(swigCPtr, this, dx, dy);
  }

  public void SetRadius(double dHRadius, double dVRadius) {
    southdxflibJNI.CDxfEllipseData_SetRadius(swigCPtr, this, dHRadius, dVRadius);
  }

  public DxfNode GetCenter() {
    return new DxfNode(southdxflibJNI.CDxfEllipseData_GetCenter(swigCPtr, this), true);
  }

  public double GetHRadius() {
    return southdxflibJNI.CDxfEllipseData_GetHRadius(swigCPtr, this);
  }

  public double GetVRadius() {
    return southdxflibJNI.CDxfEllipseData_GetVRadius(swigCPtr, this);
  }

}
