/*
 * Wraps a native curve node record whose fields are held only in native memory. Each accessor
 * makes one JNI call with the stored address, so nothing is cached on the Java side. The node type
 * crosses the boundary as an integer and is converted with the nested eCurveNodeType. A wrapper
 * made by the public constructor owns its record and frees it in delete or finalize. One built
 * from an existing address frees it only when told it owns it.
 */
package com.garnovex.curvelib;

public class tagCurveNode {
  /**
   * Native address of the record. It is zero once delete has run.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the record. delete clears it before freeing.
   */
  protected boolean swigCMemOwn;

  protected tagCurveNode(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives package or subclass code the raw address to pass to native calls. A null node yields
   * zero.
   */
  protected static long getCPtr(tagCurveNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagCurveNode(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setIndex(int value) {
    southCurveLibJNI.tagCurveNode_index_set(swigCPtr, this, value);
  }

  public int getIndex() {
    return southCurveLibJNI.tagCurveNode_index_get(swigCPtr, this);
  }

  /**
   * Sends the constant's integer code. A null value throws NullPointerException before any native
   * call is made.
   */
  public void setType(eCurveNodeType value) {
    southCurveLibJNI.tagCurveNode_type_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Converts the stored integer back to a constant. A code that matches no constant makes
   * swigToEnum throw IllegalArgumentException.
   */
  public eCurveNodeType getType() {
    return eCurveNodeType.swigToEnum(southCurveLibJNI.tagCurveNode_type_get(swigCPtr, this));
  }

  public void setName(String value) {
    southCurveLibJNI.tagCurveNode_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return southCurveLibJNI.tagCurveNode_name_get(swigCPtr, this);
  }

  public void setStakeMark(boolean value) {
    southCurveLibJNI.tagCurveNode_stakeMark_set(swigCPtr, this, value);
  }

  public boolean getStakeMark() {
    return southCurveLibJNI.tagCurveNode_stakeMark_get(swigCPtr, this);
  }

  public void setMileage(double value) {
    southCurveLibJNI.tagCurveNode_mileage_set(swigCPtr, this, value);
  }

  public double getMileage() {
    return southCurveLibJNI.tagCurveNode_mileage_get(swigCPtr, this);
  }

  public void setNorth(double value) {
    southCurveLibJNI.tagCurveNode_north_set(swigCPtr, this, value);
  }

  public double getNorth() {
    return southCurveLibJNI.tagCurveNode_north_get(swigCPtr, this);
  }

  public void setEast(double value) {
    southCurveLibJNI.tagCurveNode_east_set(swigCPtr, this, value);
  }

  public double getEast() {
    return southCurveLibJNI.tagCurveNode_east_get(swigCPtr, this);
  }

  public void setAzimuth(double value) {
    southCurveLibJNI.tagCurveNode_azimuth_set(swigCPtr, this, value);
  }

  public double getAzimuth() {
    return southCurveLibJNI.tagCurveNode_azimuth_get(swigCPtr, this);
  }

  public void setHeight(double value) {
    southCurveLibJNI.tagCurveNode_height_set(swigCPtr, this, value);
  }

  public double getHeight() {
    return southCurveLibJNI.tagCurveNode_height_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and takes ownership of it.
   */
  public tagCurveNode() {
    this(southCurveLibJNI.new_tagCurveNode(), true);
  }

  /**
   * Sixteen node types with consecutive codes, starting at the value the JNI bridge reports for
   * CURVE_NODE_TYPE_NONE. Each later constant is one above the one before it.
   */
  public enum eCurveNodeType {
    CURVE_NODE_TYPE_NONE(southCurveLibJNI.tagCurveNode_CURVE_NODE_TYPE_NONE_get()),
    CURVE_NODE_TYPE_QD,
    CURVE_NODE_TYPE_ZD,
    CURVE_NODE_TYPE_ZH,
    CURVE_NODE_TYPE_HZ,
    CURVE_NODE_TYPE_HY,
    CURVE_NODE_TYPE_YH,
    CURVE_NODE_TYPE_QZ,
    CURVE_NODE_TYPE_ZY,
    CURVE_NODE_TYPE_YZ,
    CURVE_NODE_TYPE_HH,
    CURVE_NODE_TYPE_YY,
    CURVE_NODE_TYPE_Z,
    CURVE_NODE_TYPE_H,
    CURVE_NODE_TYPE_Y,
    CURVE_NODE_TYPE_COOR_LIB;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * When NONE has code 0, any code from 0 to 15 is found by direct index. Any other code falls
     * through the scan and throws.
     */
    public static eCurveNodeType swigToEnum(int swigValue) {
      eCurveNodeType[] swigValues = eCurveNodeType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (eCurveNodeType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + eCurveNodeType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private eCurveNodeType() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private eCurveNodeType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private eCurveNodeType(eCurveNodeType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

}
