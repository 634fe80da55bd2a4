package com.garnovex.gnssparse;

/**
 * Tracking state of a satellite: SATSTA_VISIBLE is in view, SATSTA_RESOLVE is also used in the
 * solution.
 */
public enum GnssSateStatus {
	SATSTA_NULL(0),
	SATSTA_VISIBLE(1),
	SATSTA_RESOLVE(2);

	private final int mnValue;

	GnssSateStatus(int nValue) {
		mnValue = nValue;
	}

	public final int swigValue() {
		return mnValue;
	}

	/** Throws IllegalArgumentException for a number no constant has. */
	public static GnssSateStatus swigToEnum(int nValue) {
		for (GnssSateStatus status : values()) {
			if (status.mnValue == nValue) {
				return status;
			}
		}
		throw new IllegalArgumentException("No enum " + GnssSateStatus.class + " with value " + nValue);
	}
}
