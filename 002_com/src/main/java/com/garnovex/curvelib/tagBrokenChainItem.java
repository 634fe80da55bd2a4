/*
 * Wraps a native record that holds a before mileage and an after mileage. The getters and setters
 * read and write the native fields through the JNI bridge using the stored address, and delete
 * frees the record once.
 */
package com.garnovex.curvelib;

public class tagBrokenChainItem {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagBrokenChainItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagBrokenChainItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record only if this wrapper owns it. It clears ownership first and zeroes the
   * address, so a second call or a later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagBrokenChainItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBeforMileage(double value) {
    southCurveLibJNI.tagBrokenChainItem_beforMileage_set(swigCPtr, this, value);
  }

  public double getBeforMileage() {
    return southCurveLibJNI.tagBrokenChainItem_beforMileage_get(swigCPtr, this);
  }

  public void setAfterMileage(double value) {
    southCurveLibJNI.tagBrokenChainItem_afterMileage_set(swigCPtr, this, value);
  }

  public double getAfterMileage() {
    return southCurveLibJNI.tagBrokenChainItem_afterMileage_get(swigCPtr, this);
  }

  public tagBrokenChainItem() {
    this(southCurveLibJNI.new_tagBrokenChainItem(), true);
  }

}
