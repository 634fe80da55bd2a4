/*
 * Maps a two-constant enum onto native integer codes: the first constant takes its code from a JNI
 * bridge getter and the second takes the next integer up. swigValue gives the code to send to
 * native code, and swigToEnum maps a returned code back to its constant.
 */
package com.garnovex.curvelib;

public enum eMakeType {
  SCD_MAKE_TYPE_INTEGRAL_MARK(southCurveLibJNI.SCD_MAKE_TYPE_INTEGRAL_MARK_get()),
  SCD_MAKE_TYPE_INTEGRAL_SPACE;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the constant at index swigValue first, which matches whenever codes start at zero.
   * Otherwise it scans every constant, and a code with no match throws IllegalArgumentException.
   */
  public static eMakeType swigToEnum(int swigValue) {
    eMakeType[] swigValues = eMakeType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (eMakeType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + eMakeType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private eMakeType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private eMakeType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private eMakeType(eMakeType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
