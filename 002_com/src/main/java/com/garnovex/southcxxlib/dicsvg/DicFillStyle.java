/*
 * Maps the native fill style codes to two constants. COLOR reads its code from the native library,
 * and NULL takes that code plus one.
 */
package com.garnovex.southcxxlib.dicsvg;

public enum DicFillStyle {
  DDENTITY_STYLE_FILL_COLOR(southdicsvgJNI.DDENTITY_STYLE_FILL_COLOR_get()),
  DDENTITY_STYLE_FILL_NULL;

  public final int swigValue() {
    return swigValue;
  }

  public static DicFillStyle swigToEnum(int swigValue) {
    DicFillStyle[] swigValues = DicFillStyle.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (DicFillStyle swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // A code matching neither constant ends here with IllegalArgumentException instead of
    // returning null.
    throw new IllegalArgumentException("No enum " + DicFillStyle.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private DicFillStyle() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private DicFillStyle(int swigValue) {
    // Besides storing the value, resets the shared counter so constants declared after this one
    // continue from it rather than from the earlier count.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private DicFillStyle(DicFillStyle swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
