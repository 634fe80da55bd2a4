/*
 * Maps native time-format codes to TIME_24 and TIME_12. The TIME_24 code is read from the native
 * library, and the TIME_12 code is one above it.
 */
package com.garnovex.southcxxlib.dicsvg;

public enum DicTimeFormat {
  DDENTITY_FORMAT_TIME_24(southdicsvgJNI.DDENTITY_FORMAT_TIME_24_get()),
  DDENTITY_FORMAT_TIME_12;

  public final int swigValue() {
    return swigValue;
  }

  public static DicTimeFormat swigToEnum(int swigValue) {
    DicTimeFormat[] swigValues = DicTimeFormat.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (DicTimeFormat swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + DicTimeFormat.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private DicTimeFormat() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private DicTimeFormat(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private DicTimeFormat(DicTimeFormat swigEnum) {
    // Copies another constant's code and moves the counter past it, so a following no-argument
    // constant would get that code plus one.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
