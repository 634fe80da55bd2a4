/*
 * Maps projection types to integer codes shared with native code. PT_NULL takes its code from
 * southCoordtransformJNI.PT_NULL_get(), and each later constant takes the next integer through
 * SwigNext.next.
 */
package com.garnovex.coordtransform;

public enum ProjectType {
	 
	  PT_NULL(
			  southCoordtransformJNI.PT_NULL_get()),

	  PT_GAUSS,

	  PT_UTM,

	  PT_MKT_TANG,

	  PT_MKT_CUT,

	  PT_OLIQUE_MERCATOR_RSO,

	  PT_OBLIQUE_MERCATOR_TWO,

	  PT_STEREO_GRAPHIC,

	  PT_DUAL_STEREO,

	  PT_LAMBERT,

	  PT_LAMBERT_DUAL_LAT;

	  public final int swigValue() {
	    return this.swigValue;
	  }

	  /**
	   * First tries the value as an array index, which matches when codes equal ordinals: if
	   * PT_NULL is 0, then 3 gives PT_MKT_TANG. Otherwise it scans all constants and throws
	   * IllegalArgumentException if none matches.
	   */
	  public static ProjectType swigToEnum(int swigValue) {
	    ProjectType[] swigValues = (ProjectType[])ProjectType.class.getEnumConstants();
	    if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue))
	    {
	      return swigValues[swigValue];
	    }
	    for (ProjectType swigEnum : swigValues)
	      if (swigEnum.swigValue == swigValue)
	        return swigEnum;
	    throw new IllegalArgumentException("No enum " + ProjectType.class + " with value " + swigValue);
	  }

	  private ProjectType()
	  {
	    // Takes the current counter and advances it, so constants declared after PT_NULL count up
	    // from its code by one.
	    this.swigValue = SwigNext.next++;
	  }

	  private ProjectType(int swigValue) {
	    this.swigValue = swigValue;
	    SwigNext.next = swigValue + 1;
	  }

	  private ProjectType(ProjectType swigEnum) {
	    this.swigValue = swigEnum.swigValue;
	    SwigNext.next = this.swigValue + 1;
	  }

	  private final int swigValue;

	  /**
	   * A separate holder class is needed because an enum constructor may not read the enum's own
	   * non-constant static fields.
	   */
	  private static class SwigNext
	  {
	    private static int next = 0;
	  }
}
