/*
 * Maps native stake-data type codes to Java constants. The first constant takes its code from the
 * native getter, and each constant after it takes the next integer. For example, if
 * SCD_STAKEOUT_DATA_TYPE_NULL gets 0, then ROAD is 1 and EP_LINE is 5. swigToEnum turns a native
 * code back into a constant.
 */
package com.garnovex.curvelib;

public enum eDataType {
  SCD_STAKEOUT_DATA_TYPE_NULL(southCurveLibJNI.SCD_STAKEOUT_DATA_TYPE_NULL_get()),
  SCD_STAKEOUT_DATA_TYPE_ROAD,
  SCD_STAKEOUT_DATA_TYPE_CURVE,
  SCD_STAKEOUT_DATA_TYPE_LINE,
  SCD_STAKEOUT_DATA_TYPE_POINT,
  SCD_STAKEOUT_DATA_TYPE_EP_LINE;

  public final int swigValue() {
    return swigValue;
  }

  public static eDataType swigToEnum(int swigValue) {
    eDataType[] swigValues = eDataType.class.getEnumConstants();
    // Fast path: when codes match their positions, the code can index the array directly;
    // otherwise the loop scans every constant.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (eDataType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // A code that matches no constant raises IllegalArgumentException; it does not return null.
    throw new IllegalArgumentException("No enum " + eDataType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private eDataType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private eDataType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private eDataType(eDataType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the running counter in a nested class because an enum constructor may not read the
   * enum's own static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
