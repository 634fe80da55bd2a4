/*
 * Maps native entity style codes for point, line and plane to constants. POINT's code is read from
 * native code, and the other two are numbered consecutively after it.
 */
package com.garnovex.southcxxlib.dicsvg;

public enum DicEntityType {
  DDENTITY_STYLE_POINT(southdicsvgJNI.DDENTITY_STYLE_POINT_get()),
  DDENTITY_STYLE_LINE,
  DDENTITY_STYLE_PLANE;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * With a native base of 0, code 2 hits the index shortcut and returns PLANE; with a base of 3,
   * the shortcut fails and the scan finds PLANE at 5.
   */
  public static DicEntityType swigToEnum(int swigValue) {
    DicEntityType[] swigValues = DicEntityType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (DicEntityType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + DicEntityType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private DicEntityType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private DicEntityType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private DicEntityType(DicEntityType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
