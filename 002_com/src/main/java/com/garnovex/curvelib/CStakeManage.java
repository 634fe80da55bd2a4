/*
 * Root of the stake manager types: it holds the native address and the ownership flag that each
 * subclass's delete relies on. The settings for start mileage, mileage interval and make type live
 * on the native side, and each getter reads the stored value back. ClearFile and GetMapRange act
 * on whatever data the subclass has loaded.
 */
package com.garnovex.curvelib;

public class CStakeManage {
  private long swigCPtr;
  /**
   * Shared with subclasses. The most derived delete sets it to false after freeing, so the delete
   * calls that follow up the chain skip their own free.
   */
  protected boolean swigCMemOwn;

  protected CStakeManage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CStakeManage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_CStakeManage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A wrapper made here owns its native object; the protected constructor lets callers pass false
   * for borrowed objects.
   */
  public CStakeManage() {
    this(southCurveLibJNI.new_CStakeManage(), true);
  }

  public void ClearFile() {
    southCurveLibJNI.CStakeManage_ClearFile(swigCPtr, this);
  }

  public void SetStartMileage(double dStartMileage) {
    southCurveLibJNI.CStakeManage_SetStartMileage(swigCPtr, this, dStartMileage);
  }

  public double GetStartMileage() {
    return southCurveLibJNI.CStakeManage_GetStartMileage(swigCPtr, this);
  }

  public void SetMileageInterval(double dInterval) {
    southCurveLibJNI.CStakeManage_SetMileageInterval(swigCPtr, this, dInterval);
  }

  public double GetMileageInterval() {
    return southCurveLibJNI.CStakeManage_GetMileageInterval(swigCPtr, this);
  }

  public void SetMakeType(eMakeType nMakeType) {
    // The enum is sent as its integer code from swigValue.
    southCurveLibJNI.CStakeManage_SetMakeType(swigCPtr, this, nMakeType.swigValue());
  }

  public eMakeType GetMakeType() {
    return eMakeType.swigToEnum(southCurveLibJNI.CStakeManage_GetMakeType(swigCPtr, this));
  }

  /**
   * The four bounds are returned through the double arrays instead of a return value, and
   * bGetRange is passed through unchanged.
   */
  public boolean GetMapRange(double[] minX, double[] minY, double[] maxX, double[] maxY, boolean bGetRange) {
    return southCurveLibJNI.CStakeManage_GetMapRange(swigCPtr, this, minX, minY, maxX, maxY, bGetRange);
  }

}
