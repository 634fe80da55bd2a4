/*
 * Numbers thirteen PT_ constants. PT_NULL takes its value from
 * southCoordtransformJNI.PT_NULL_get(), and each later constant counts up by one from there
 * through a shared counter.
 */
package com.garnovex.coordtransform;

public enum ProjectType {
  /**
   * If PT_NULL_get() returned 5, PT_GAUSS would get 6 and PT_STEREO_GRAPHIC_30 would get 17.
   * swigToEnum would then miss its fast path and find constants by scanning.
   */
  PT_NULL(southCoordtransformJNI.PT_NULL_get()),
  PT_GAUSS,
  PT_UTM,
  PT_MKT_TANG,
  PT_MKT_CUT,
  PT_OLIQUE_MERCATOR_RSO,
  PT_OBLIQUE_MERCATOR_TWO,
  PT_STEREO_GRAPHIC,
  PT_DUAL_STEREO,
  PT_LAMBERT,
  PT_LAMBERT_DUAL_LAT,
  PT_STEREO_GRAPHIC_70,
  PT_STEREO_GRAPHIC_30;

  public final int swigValue() {
    return swigValue;
  }

  public static ProjectType swigToEnum(int swigValue) {
    ProjectType[] swigValues = ProjectType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ProjectType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ProjectType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ProjectType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ProjectType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ProjectType(ProjectType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
