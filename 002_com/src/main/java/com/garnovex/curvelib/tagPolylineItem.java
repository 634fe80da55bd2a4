/*
 * Exposes one polyline item's name, stake mark, mileage, start and end north/east/height, azimuth
 * and length. It does this only by forwarding the long handle and this object to static
 * southCurveLibJNI accessors, so the values live behind the handle and are not cached in Java
 * fields. Lifetime follows the swigCMemOwn flag. Objects from the public constructor own their
 * record, and objects built through the protected constructor may only borrow one.
 */
package com.garnovex.curvelib;

public class tagPolylineItem {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * With cMemoryOwn false this wrapper only borrows the record, so delete clears the handle
   * without releasing it.
   */
  protected tagPolylineItem(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final tagPolylineItem obj) {
    // A null wrapper maps to a zero handle, so callers can pass null without a check.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    // Runs when the collector reclaims this object, so an owned record is released even if delete
    // was never called; the zero check in delete makes that a no-op after an explicit delete.
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is dropped before delete_tagPolylineItem runs, so concurrent or repeated calls,
      // already serialised by synchronized, cannot release the same record twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagPolylineItem(swigCPtr);
      }
      // The handle is zeroed whether or not this wrapper owned the record, so getCPtr returns 0
      // for this object from now on.
      swigCPtr = 0;
    }
  }

  public void setName(final String value) {
    southCurveLibJNI.tagPolylineItem_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return southCurveLibJNI.tagPolylineItem_name_get(swigCPtr, this);
  }

  public void setStakeMark(final boolean value) {
    southCurveLibJNI.tagPolylineItem_stakeMark_set(swigCPtr, this, value);
  }

  public boolean getStakeMark() {
    return southCurveLibJNI.tagPolylineItem_stakeMark_get(swigCPtr, this);
  }

  public void setMileage(final double value) {
    southCurveLibJNI.tagPolylineItem_mileage_set(swigCPtr, this, value);
  }

  public double getMileage() {
    return southCurveLibJNI.tagPolylineItem_mileage_get(swigCPtr, this);
  }

  public void setStartNorth(final double value) {
    southCurveLibJNI.tagPolylineItem_startNorth_set(swigCPtr, this, value);
  }

  public double getStartNorth() {
    return southCurveLibJNI.tagPolylineItem_startNorth_get(swigCPtr, this);
  }

  public void setStartEast(final double value) {
    southCurveLibJNI.tagPolylineItem_startEast_set(swigCPtr, this, value);
  }

  public double getStartEast() {
    return southCurveLibJNI.tagPolylineItem_startEast_get(swigCPtr, this);
  }

  public void setStartHeight(final double value) {
    southCurveLibJNI.tagPolylineItem_startHeight_set(swigCPtr, this, value);
  }

  public double getStartHeight() {
    return southCurveLibJNI.tagPolylineItem_startHeight_get(swigCPtr, this);
  }

  public void setEndNorth(final double value) {
    southCurveLibJNI.tagPolylineItem_endNorth_set(swigCPtr, this, value);
  }

  public double getEndNorth() {
    return southCurveLibJNI.tagPolylineItem_endNorth_get(swigCPtr, this);
  }

  public void setEndEast(final double value) {
    southCurveLibJNI.tagPolylineItem_endEast_set(swigCPtr, this, value);
  }

  public double getEndEast() {
    return southCurveLibJNI.tagPolylineItem_endEast_get(swigCPtr, this);
  }

  public void setEndHeight(final double value) {
    southCurveLibJNI.tagPolylineItem_endHeight_set(swigCPtr, this, value);
  }

  public double getEndHeight() {
    return southCurveLibJNI.tagPolylineItem_endHeight_get(swigCPtr, this);
  }

  public void setAzimuth(final double value) {
    southCurveLibJNI.tagPolylineItem_azimuth_set(swigCPtr, this, value);
  }

  public double getAzimuth() {
    return southCurveLibJNI.tagPolylineItem_azimuth_get(swigCPtr, this);
  }

  public void setLength(final double value) {
    southCurveLibJNI.tagPolylineItem_length_set(swigCPtr, this, value);
  }

  public double getLength() {
    return southCurveLibJNI.tagPolylineItem_length_get(swigCPtr, this);
  }

  public tagPolylineItem() {
    // Gets a fresh record from new_tagPolylineItem and passes true so this wrapper owns it and
    // delete or finalize releases it.
    this(southCurveLibJNI.new_tagPolylineItem(), true);
  }

}
