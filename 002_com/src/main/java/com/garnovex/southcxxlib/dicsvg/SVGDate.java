/*
 * Wraps a native record of year, month and day by its address and forwards each field access to
 * southdicsvgJNI. Instances come either from the public constructor, which owns the record, or
 * from the SVGCoordinate getters, which do not.
 */
package com.garnovex.southcxxlib.dicsvg;

public class SVGDate {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SVGDate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SVGDate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_SVGDate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNYear(int value) {
    southdicsvgJNI.SVGDate_nYear_set(swigCPtr, this, value);
  }

  public int getNYear() {
    return southdicsvgJNI.SVGDate_nYear_get(swigCPtr, this);
  }

  /**
   * Month and day cross as short and year as int, and no range check is done in Java, so any short
   * value is passed to the native setter.
   */
  public void setNMonth(short value) {
    southdicsvgJNI.SVGDate_nMonth_set(swigCPtr, this, value);
  }

  public short getNMonth() {
    return southdicsvgJNI.SVGDate_nMonth_get(swigCPtr, this);
  }

  public void setNDay(short value) {
    southdicsvgJNI.SVGDate_nDay_set(swigCPtr, this, value);
  }

  public short getNDay() {
    return southdicsvgJNI.SVGDate_nDay_get(swigCPtr, this);
  }

  public SVGDate() {
    this(southdicsvgJNI.new_SVGDate(), true);
  }

}
