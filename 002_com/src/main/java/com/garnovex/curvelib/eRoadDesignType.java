/*
 * Pairs two road design modes with native integer codes. The first code is fetched from the JNI
 * bridge and the second is one higher. swigValue gives the code to pass down, and swigToEnum maps
 * a returned code back.
 */
package com.garnovex.curvelib;

public enum eRoadDesignType {
  SCD_ROAD_DESIGN_TYPE_INTERSECT(southCurveLibJNI.SCD_ROAD_DESIGN_TYPE_INTERSECT_get()),
  SCD_ROAD_DESIGN_TYPE_ELEMENT;

  public final int swigValue() {
    return swigValue;
  }

  public static eRoadDesignType swigToEnum(int swigValue) {
    eRoadDesignType[] swigValues = eRoadDesignType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (eRoadDesignType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + eRoadDesignType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private eRoadDesignType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private eRoadDesignType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private eRoadDesignType(eRoadDesignType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Keeps the running counter outside the enum because Java forbids enum constructors from reading
   * the enum's own static fields. Each constructor leaves next one above the code it assigned.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
