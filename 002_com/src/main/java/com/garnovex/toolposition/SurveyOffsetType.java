/*
 * Lists the survey offset kinds and maps them to and from the integers used by native code. With
 * only default constructors in use, values run 0 to 6 in declaration order, so
 * SURVEY_OFFSET_TYPE_4PT is 5.
 */
package com.garnovex.toolposition;

public enum SurveyOffsetType {
  SURVEY_OFFSET_TYPE_NULL,
  SURVEY_OFFSET_TYPE_1PT_1LINE_1ANGLE,
  SURVEY_OFFSET_TYPE_2PT_1LINE_1ANGLE,
  SURVEY_OFFSET_TYPE_2PT_2ANGLE,
  SURVEY_OFFSET_TYPE_2PT_2LINE,
  SURVEY_OFFSET_TYPE_4PT,
  SURVEY_OFFSET_TYPE_3PT;

  public final int swigValue() {
    return swigValue;
  }

  public static SurveyOffsetType swigToEnum(int swigValue) {
    SurveyOffsetType[] swigValues = SurveyOffsetType.class.getEnumConstants();
    // Fast path: the value is tried as an array index, so 5 gives SURVEY_OFFSET_TYPE_4PT directly;
    // otherwise all constants are scanned, and an unmatched value throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SurveyOffsetType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SurveyOffsetType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SurveyOffsetType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SurveyOffsetType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SurveyOffsetType(SurveyOffsetType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
