/*
 * Carries one stake result: name, target index, mileage, offset, vertical and horizontal values,
 * detalN/detalE/detalH, distance, azimuth, station mileage, mileage difference and design height.
 * Reads and writes go through static southCurveLibJNI calls keyed by the long handle, so the Java
 * object holds only the handle and an ownership flag. Whether delete releases the record depends
 * on that flag, and the flag comes from the constructor used.
 */
package com.garnovex.curvelib;

public class tagStakeResult {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * cMemoryOwn true makes delete release the record; false means this wrapper only borrows the
   * handle and never frees it.
   */
  protected tagStakeResult(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final tagStakeResult obj) {
    // Null yields 0, so a missing result can be passed on as a zero handle.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    // Falls back to delete at collection time; the zero check inside delete means an earlier
    // explicit delete leaves nothing to do here.
    delete();
  }

  public synchronized void delete() {
    // Synchronized with the zero check, so two threads calling delete release the record at most
    // once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing ownership first means a later call sees the record as not owned and skips the
        // release.
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagStakeResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(final String value) {
    southCurveLibJNI.tagStakeResult_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return southCurveLibJNI.tagStakeResult_name_get(swigCPtr, this);
  }

  /**
   * The index is a Java int passed straight through, with no range check here.
   */
  public void setTargetIndex(final int value) {
    southCurveLibJNI.tagStakeResult_targetIndex_set(swigCPtr, this, value);
  }

  public int getTargetIndex() {
    return southCurveLibJNI.tagStakeResult_targetIndex_get(swigCPtr, this);
  }

  public void setMileage(final double value) {
    southCurveLibJNI.tagStakeResult_mileage_set(swigCPtr, this, value);
  }

  public double getMileage() {
    return southCurveLibJNI.tagStakeResult_mileage_get(swigCPtr, this);
  }

  public void setOffset(final double value) {
    southCurveLibJNI.tagStakeResult_offset_set(swigCPtr, this, value);
  }

  public double getOffset() {
    return southCurveLibJNI.tagStakeResult_offset_get(swigCPtr, this);
  }

  public void setVertical(final double value) {
    southCurveLibJNI.tagStakeResult_vertical_set(swigCPtr, this, value);
  }

  public double getVertical() {
    return southCurveLibJNI.tagStakeResult_vertical_get(swigCPtr, this);
  }

  public void setHorizontal(final double value) {
    southCurveLibJNI.tagStakeResult_horizontal_set(swigCPtr, this, value);
  }

  public double getHorizontal() {
    return southCurveLibJNI.tagStakeResult_horizontal_get(swigCPtr, this);
  }

  public void setDetalN(final double value) {
    southCurveLibJNI.tagStakeResult_detalN_set(swigCPtr, this, value);
  }

  public double getDetalN() {
    return southCurveLibJNI.tagStakeResult_detalN_get(swigCPtr, this);
  }

  public void setDetalE(final double value) {
    southCurveLibJNI.tagStakeResult_detalE_set(swigCPtr, this, value);
  }

  public double getDetalE() {
    return southCurveLibJNI.tagStakeResult_detalE_get(swigCPtr, this);
  }

  public void setDetalH(final double value) {
    southCurveLibJNI.tagStakeResult_detalH_set(swigCPtr, this, value);
  }

  public double getDetalH() {
    return southCurveLibJNI.tagStakeResult_detalH_get(swigCPtr, this);
  }

  public void setDistance(final double value) {
    southCurveLibJNI.tagStakeResult_distance_set(swigCPtr, this, value);
  }

  public double getDistance() {
    return southCurveLibJNI.tagStakeResult_distance_get(swigCPtr, this);
  }

  public void setAzimuth(final double value) {
    southCurveLibJNI.tagStakeResult_azimuth_set(swigCPtr, this, value);
  }

  public double getAzimuth() {
    return southCurveLibJNI.tagStakeResult_azimuth_get(swigCPtr, this);
  }

  public void setStationMileage(final double value) {
    southCurveLibJNI.tagStakeResult_stationMileage_set(swigCPtr, this, value);
  }

  public double getStationMileage() {
    return southCurveLibJNI.tagStakeResult_stationMileage_get(swigCPtr, this);
  }

  public void setMileageDiff(final double value) {
    southCurveLibJNI.tagStakeResult_mileageDiff_set(swigCPtr, this, value);
  }

  public double getMileageDiff() {
    return southCurveLibJNI.tagStakeResult_mileageDiff_get(swigCPtr, this);
  }

  public void setDesignHgt(final double value) {
    southCurveLibJNI.tagStakeResult_designHgt_set(swigCPtr, this, value);
  }

  public double getDesignHgt() {
    return southCurveLibJNI.tagStakeResult_designHgt_get(swigCPtr, this);
  }

  public tagStakeResult() {
    // Gets a new record from new_tagStakeResult and owns it, so this wrapper is responsible for
    // releasing it.
    this(southCurveLibJNI.new_tagStakeResult(), true);
  }

}
