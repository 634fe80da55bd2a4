/*
 * Maps two vertical curve calculation modes to native integer codes. The first code comes from the
 * JNI bridge, the second is one more, and swigToEnum reverses the mapping.
 */
package com.garnovex.curvelib;

public enum eVtcSectionMode {
  SCD_VCURVE_CALC_MODE_CIRCULAR(southCurveLibJNI.SCD_VCURVE_CALC_MODE_CIRCULAR_get()),
  SCD_VCURVE_CALC_MODE_PARABOLA;

  public final int swigValue() {
    return swigValue;
  }

  public static eVtcSectionMode swigToEnum(int swigValue) {
    eVtcSectionMode[] swigValues = eVtcSectionMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (eVtcSectionMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + eVtcSectionMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private eVtcSectionMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private eVtcSectionMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private eVtcSectionMode(eVtcSectionMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
