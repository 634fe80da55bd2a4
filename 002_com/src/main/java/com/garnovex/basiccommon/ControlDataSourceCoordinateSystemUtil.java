/*
 * Holds one shared table of projection-mode labels, set by callers, and looks up a label by a
 * ProjectType's numeric value.
 */
package com.garnovex.basiccommon;

import com.garnovex.coordtransform.ProjectType;

public class ControlDataSourceCoordinateSystemUtil {

	private static String[] mProjectiveModeArray = null;

	public static void SetProjectiveModeArray(String[] ModeArray) {
		mProjectiveModeArray = ModeArray;
	}

	/**
	 * Returns an empty string when no table was set or the value lies past its end.
	 */
	public static String GetProjectiveModeDescribe(ProjectType mode) {
		if (mProjectiveModeArray != null
				&& mProjectiveModeArray.length > mode.swigValue()) {
			return mProjectiveModeArray[mode.swigValue()];
		} else
			return "";
	}
}
