package com.garnovex.gnssparse;

/**
 * Solution type of a fix. swigValue() is the GGA quality indicator; the constant names are the
 * words StringManage localizes.
 */
public enum GnssSolutionType {
	ST_INVALID_FIX(0),
	ST_GPS_FIX(1),
	ST_DGPS_FIX(2),
	ST_PPS_FIX(3),
	ST_RTK_FIX(4),
	ST_FRTK_FIX(5),
	ST_ESTIMATED_FIX(6),
	ST_FIXEDPOS_FIX(7),
	ST_SIMULATION_FIX(8);

	private final int mnValue;

	GnssSolutionType(int nValue) {
		mnValue = nValue;
	}

	public final int swigValue() {
		return mnValue;
	}

	/** Quality indicators outside 0-8 read as ST_INVALID_FIX. */
	static GnssSolutionType fromQuality(int nQuality) {
		GnssSolutionType[] types = values();
		return nQuality >= 0 && nQuality < types.length ? types[nQuality] : ST_INVALID_FIX;
	}
}
