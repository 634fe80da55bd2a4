/*
 * Maps native file-result codes to Java constants. The first constant takes its number from the
 * native library, and each later constant takes the previous number plus one through the shared
 * SwigNext counter, which relies on Java creating the constants in declaration order. swigToEnum
 * first tries the code as an array index and falls back to a linear search.
 */
package com.garnovex.southcxxlib.dicsvg;

public enum SVGFileError {
  SVG_FILE_SUCCEED(southdicsvgJNI.SVG_FILE_SUCCEED_get()),
  SVG_FILE_ERROR_OPEN,
  SVG_FILE_ERROR_CLOSE,
  SVG_FILE_ERROR_MEMORY,
  SVG_FILE_ERROR_IDENTIFIER,
  SVG_FILE_ERROR_INIT,
  SVG_FILE_ERROR_DIC;

  public final int swigValue() {
    return swigValue;
  }

  public static SVGFileError swigToEnum(int swigValue) {
    SVGFileError[] swigValues = SVGFileError.class.getEnumConstants();
    // Fast path: if SVG_FILE_SUCCEED is 0, code 3 indexes SVG_FILE_ERROR_MEMORY directly.
    // Otherwise the loop below finds the code, and an unknown code throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SVGFileError swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SVGFileError.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SVGFileError() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SVGFileError(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SVGFileError(SVGFileError swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
