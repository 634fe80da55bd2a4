/*
 * Wraps a native element record whose values live in native memory and are reached through one JNI
 * call per accessor, using the stored address. The element type travels as an integer converted by
 * the nested eElementType. The public constructor allocates and owns a record. delete frees an
 * owned record once, and finalize calls delete as a fallback.
 */
package com.garnovex.curvelib;

public class tagElementItem {
  /**
   * Address of the native record, reset to zero by delete.
   */
  private long swigCPtr;
  /**
   * Ownership flag checked by delete. A wrapper built with cMemoryOwn false never frees the
   * record.
   */
  protected boolean swigCMemOwn;

  protected tagElementItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns the raw address for package or subclass code, or zero for a null wrapper.
   */
  protected static long getCPtr(tagElementItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads cannot both see the address set and free the record twice.
   * Clearing the flag and the address turns repeat calls into no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagElementItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Stores the constant's code. Passing null throws NullPointerException.
   */
  public void setType(eElementType value) {
    southCurveLibJNI.tagElementItem_type_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Throws IllegalArgumentException if the native field holds a code that no constant has.
   */
  public eElementType getType() {
    return eElementType.swigToEnum(southCurveLibJNI.tagElementItem_type_get(swigCPtr, this));
  }

  public void setDirectionR(boolean value) {
    southCurveLibJNI.tagElementItem_directionR_set(swigCPtr, this, value);
  }

  public boolean getDirectionR() {
    return southCurveLibJNI.tagElementItem_directionR_get(swigCPtr, this);
  }

  public void setReserve(String value) {
    southCurveLibJNI.tagElementItem_reserve_set(swigCPtr, this, value);
  }

  public String getReserve() {
    return southCurveLibJNI.tagElementItem_reserve_get(swigCPtr, this);
  }

  public void setMileage(double value) {
    southCurveLibJNI.tagElementItem_mileage_set(swigCPtr, this, value);
  }

  public double getMileage() {
    return southCurveLibJNI.tagElementItem_mileage_get(swigCPtr, this);
  }

  public void setNorth(double value) {
    southCurveLibJNI.tagElementItem_north_set(swigCPtr, this, value);
  }

  public double getNorth() {
    return southCurveLibJNI.tagElementItem_north_get(swigCPtr, this);
  }

  public void setEast(double value) {
    southCurveLibJNI.tagElementItem_east_set(swigCPtr, this, value);
  }

  public double getEast() {
    return southCurveLibJNI.tagElementItem_east_get(swigCPtr, this);
  }

  public void setAzimuth(double value) {
    southCurveLibJNI.tagElementItem_azimuth_set(swigCPtr, this, value);
  }

  public double getAzimuth() {
    return southCurveLibJNI.tagElementItem_azimuth_get(swigCPtr, this);
  }

  public void setStartRadius(double value) {
    southCurveLibJNI.tagElementItem_startRadius_set(swigCPtr, this, value);
  }

  public double getStartRadius() {
    return southCurveLibJNI.tagElementItem_startRadius_get(swigCPtr, this);
  }

  public void setEndRadius(double value) {
    southCurveLibJNI.tagElementItem_endRadius_set(swigCPtr, this, value);
  }

  public double getEndRadius() {
    return southCurveLibJNI.tagElementItem_endRadius_get(swigCPtr, this);
  }

  public void setLength(double value) {
    southCurveLibJNI.tagElementItem_length_set(swigCPtr, this, value);
  }

  public double getLength() {
    return southCurveLibJNI.tagElementItem_length_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record owned by this wrapper.
   */
  public tagElementItem() {
    this(southCurveLibJNI.new_tagElementItem(), true);
  }

  /**
   * Five element types, numbered upward by one from the code the JNI bridge gives
   * CURVE_ELEMENT_TYPE_NONE.
   */
  public enum eElementType {
    CURVE_ELEMENT_TYPE_NONE(southCurveLibJNI.tagElementItem_CURVE_ELEMENT_TYPE_NONE_get()),
    CURVE_ELEMENT_TYPE_POINT,
    CURVE_ELEMENT_TYPE_LINE,
    CURVE_ELEMENT_TYPE_CIRCLE,
    CURVE_ELEMENT_TYPE_EASE;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * With NONE at 0, code 3 indexes straight to CURVE_ELEMENT_TYPE_CIRCLE. With NONE at 1, code 3
     * fails the index check because the constant at index 3 holds 4, and the scan returns
     * CURVE_ELEMENT_TYPE_LINE.
     */
    public static eElementType swigToEnum(int swigValue) {
      eElementType[] swigValues = eElementType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (eElementType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + eElementType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private eElementType() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private eElementType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private eElementType(eElementType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * Counter kept in a nested class because enum constructors may not read the enum's own static
     * fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
