/*
 * Maps native attribute style codes to Java constants. The first constant reads its code from the
 * native library, and each later constant takes the next integer. swigToEnum turns a code back
 * into a constant.
 */
package com.garnovex.southcxxlib.dicsvg;

public enum DicAttributeType {
  DDENTITY_ATTRIBUTE_STYLE_NULL(southdicsvgJNI.DDENTITY_ATTRIBUTE_STYLE_NULL_get()),
  DDENTITY_ATTRIBUTE_STYLE_INT32,
  DDENTITY_ATTRIBUTE_STYLE_DOUBLE,
  DDENTITY_ATTRIBUTE_STYLE_TEXT,
  DDENTITY_ATTRIBUTE_STYLE_MENU,
  DDENTITY_ATTRIBUTE_STYLE_CHECK_BOX,
  DDENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX,
  DDENTITY_ATTRIBUTE_STYLE_DATE,
  DDENTITY_ATTRIBUTE_STYLE_TIME,
  DDENTITY_ATTRIBUTE_STYLE_FILE,
  DDENTITY_ATTRIBUTE_STYLE_RECORD;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the code as an array index first, which only matches when codes equal ordinals, then
   * scans all constants; an unknown code throws IllegalArgumentException.
   */
  public static DicAttributeType swigToEnum(int swigValue) {
    DicAttributeType[] swigValues = DicAttributeType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (DicAttributeType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + DicAttributeType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private DicAttributeType() {
    // If the native getter returns 5, INT32 gets 6 and RECORD gets 15.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private DicAttributeType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private DicAttributeType(DicAttributeType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
