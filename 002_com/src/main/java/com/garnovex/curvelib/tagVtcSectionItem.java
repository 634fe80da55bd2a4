/*
 * Wraps one section item record behind a long handle. The record holds a type, an eVtcSectionMode
 * mode, start and end mileage and height, north and east, mileage, elevation, two slope ratios and
 * a radius. Every accessor forwards the handle and this object to southCurveLibJNI. The mode
 * crosses the boundary as an int, using swigValue on the way in and swigToEnum on the way out.
 * Lifetime follows the ownership flag set at construction.
 */
package com.garnovex.curvelib;

public class tagVtcSectionItem {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * With cMemoryOwn false the record belongs elsewhere, and delete only zeroes the handle.
   */
  protected tagVtcSectionItem(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final tagVtcSectionItem obj) {
    // Null maps to a zero handle.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    // Calls delete when this object is collected, so an owned record is released even without an
    // explicit delete.
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is dropped before delete_tagVtcSectionItem, so a repeated delete cannot release
      // the record again.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagVtcSectionItem(swigCPtr);
      }
      // Zeroed for owned and borrowed records alike, after which getCPtr reports 0 for this
      // object.
      swigCPtr = 0;
    }
  }

  public void setType(final int value) {
    southCurveLibJNI.tagVtcSectionItem_type_set(swigCPtr, this, value);
  }

  public int getType() {
    return southCurveLibJNI.tagVtcSectionItem_type_get(swigCPtr, this);
  }

  public void setMode(final eVtcSectionMode value) {
    // The enum is sent as its int from swigValue, so a null mode throws NullPointerException
    // before the accessor is reached.
    southCurveLibJNI.tagVtcSectionItem_mode_set(swigCPtr, this, value.swigValue());
  }

  public eVtcSectionMode getMode() {
    // The stored int is turned back into an eVtcSectionMode by swigToEnum.
    return eVtcSectionMode.swigToEnum(southCurveLibJNI.tagVtcSectionItem_mode_get(swigCPtr, this));
  }

  public void setStartMileage(final double value) {
    southCurveLibJNI.tagVtcSectionItem_startMileage_set(swigCPtr, this, value);
  }

  public double getStartMileage() {
    return southCurveLibJNI.tagVtcSectionItem_startMileage_get(swigCPtr, this);
  }

  public void setStartHeight(final double value) {
    southCurveLibJNI.tagVtcSectionItem_startHeight_set(swigCPtr, this, value);
  }

  public double getStartHeight() {
    return southCurveLibJNI.tagVtcSectionItem_startHeight_get(swigCPtr, this);
  }

  public void setEndMileage(final double value) {
    southCurveLibJNI.tagVtcSectionItem_endMileage_set(swigCPtr, this, value);
  }

  public double getEndMileage() {
    return southCurveLibJNI.tagVtcSectionItem_endMileage_get(swigCPtr, this);
  }

  public void setEndHeight(final double value) {
    southCurveLibJNI.tagVtcSectionItem_endHeight_set(swigCPtr, this, value);
  }

  public double getEndHeight() {
    return southCurveLibJNI.tagVtcSectionItem_endHeight_get(swigCPtr, this);
  }

  public void setNorth(final double value) {
    southCurveLibJNI.tagVtcSectionItem_north_set(swigCPtr, this, value);
  }

  public double getNorth() {
    return southCurveLibJNI.tagVtcSectionItem_north_get(swigCPtr, this);
  }

  public void setEast(final double value) {
    southCurveLibJNI.tagVtcSectionItem_east_set(swigCPtr, this, value);
  }

  public double getEast() {
    return southCurveLibJNI.tagVtcSectionItem_east_get(swigCPtr, this);
  }

  public void setMileage(final double value) {
    southCurveLibJNI.tagVtcSectionItem_mileage_set(swigCPtr, this, value);
  }

  public double getMileage() {
    return southCurveLibJNI.tagVtcSectionItem_mileage_get(swigCPtr, this);
  }

  public void setElevation(final double value) {
    southCurveLibJNI.tagVtcSectionItem_elevation_set(swigCPtr, this, value);
  }

  public double getElevation() {
    return southCurveLibJNI.tagVtcSectionItem_elevation_get(swigCPtr, this);
  }

  public void setSlopeRatio1(final double value) {
    southCurveLibJNI.tagVtcSectionItem_slopeRatio1_set(swigCPtr, this, value);
  }

  public double getSlopeRatio1() {
    return southCurveLibJNI.tagVtcSectionItem_slopeRatio1_get(swigCPtr, this);
  }

  public void setSlopeRatio2(final double value) {
    southCurveLibJNI.tagVtcSectionItem_slopeRatio2_set(swigCPtr, this, value);
  }

  public double getSlopeRatio2() {
    return southCurveLibJNI.tagVtcSectionItem_slopeRatio2_get(swigCPtr, this);
  }

  public void setRadius(final double value) {
    southCurveLibJNI.tagVtcSectionItem_radius_set(swigCPtr, this, value);
  }

  public double getRadius() {
    return southCurveLibJNI.tagVtcSectionItem_radius_get(swigCPtr, this);
  }

  public tagVtcSectionItem() {
    // Gets a fresh record from new_tagVtcSectionItem and takes ownership so delete or finalize
    // releases it.
    this(southCurveLibJNI.new_tagVtcSectionItem(), true);
  }

}
