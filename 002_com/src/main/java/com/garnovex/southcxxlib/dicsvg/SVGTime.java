/*
 * Wraps a native time value with hour, minute, second and millisecond fields, each read and
 * written through southdicsvgJNI using the stored native address. The no-argument constructor
 * allocates an owned native instance. delete frees it only when owned and then sets the address to
 * 0. finalize calls delete, so a wrapper that was never deleted is freed when it is garbage
 * collected.
 */
package com.garnovex.southcxxlib.dicsvg;

public class SVGTime {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SVGTime(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SVGTime obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The ownership flag is cleared before the native free. If that call throws, the address
        // stays set but no longer owned, so a later delete will not try to free it again.
        swigCMemOwn = false;
        southdicsvgJNI.delete_SVGTime(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNHour(int value) {
    southdicsvgJNI.SVGTime_nHour_set(swigCPtr, this, value);
  }

  public int getNHour() {
    return southdicsvgJNI.SVGTime_nHour_get(swigCPtr, this);
  }

  public void setNMinute(int value) {
    southdicsvgJNI.SVGTime_nMinute_set(swigCPtr, this, value);
  }

  public int getNMinute() {
    return southdicsvgJNI.SVGTime_nMinute_get(swigCPtr, this);
  }

  public void setNSecond(int value) {
    southdicsvgJNI.SVGTime_nSecond_set(swigCPtr, this, value);
  }

  public int getNSecond() {
    return southdicsvgJNI.SVGTime_nSecond_get(swigCPtr, this);
  }

  public void setNMillisecond(int value) {
    southdicsvgJNI.SVGTime_nMillisecond_set(swigCPtr, this, value);
  }

  public int getNMillisecond() {
    return southdicsvgJNI.SVGTime_nMillisecond_get(swigCPtr, this);
  }

  public SVGTime() {
    this(southdicsvgJNI.new_SVGTime(), true);
  }

}
