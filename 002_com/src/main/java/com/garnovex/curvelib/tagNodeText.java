/*
 * Holds a north, east and name record behind a long handle, with every getter and setter handing
 * the handle and this object to a static southCurveLibJNI call. The ownership flag decides whether
 * delete, called directly or from finalize, releases the record or only forgets the handle.
 */
package com.garnovex.curvelib;

public class tagNodeText {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected tagNodeText(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final tagNodeText obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the release call, so a second delete, or finalize after an
        // explicit delete, releases nothing more.
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagNodeText(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNorth(final double value) {
    southCurveLibJNI.tagNodeText_north_set(swigCPtr, this, value);
  }

  public double getNorth() {
    return southCurveLibJNI.tagNodeText_north_get(swigCPtr, this);
  }

  public void setEast(final double value) {
    southCurveLibJNI.tagNodeText_east_set(swigCPtr, this, value);
  }

  public double getEast() {
    return southCurveLibJNI.tagNodeText_east_get(swigCPtr, this);
  }

  public void setName(final String value) {
    southCurveLibJNI.tagNodeText_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return southCurveLibJNI.tagNodeText_name_get(swigCPtr, this);
  }

  public tagNodeText() {
    // The no-argument constructor gets a new record from new_tagNodeText and takes ownership of
    // it.
    this(southCurveLibJNI.new_tagNodeText(), true);
  }

}
