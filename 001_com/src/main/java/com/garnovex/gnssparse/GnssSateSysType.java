package com.garnovex.gnssparse;

/**
 * Satellite system of a satellite. swigValue() is the number carried in the provider bundle;
 * swigToEnum turns it back.
 */
public enum GnssSateSysType {
	SATSYS_NULL(0),
	SATSYS_GPS(1),
	SATSYS_GLONASS(2),
	SATSYS_BD(3),
	SATSYS_GALILEO(4),
	SATSYS_SBAS(5),
	SATSYS_QZSS(6);

	private final int mnValue;

	GnssSateSysType(int nValue) {
		mnValue = nValue;
	}

	public final int swigValue() {
		return mnValue;
	}

	/** Throws IllegalArgumentException for a number no constant has. */
	public static GnssSateSysType swigToEnum(int nValue) {
		for (GnssSateSysType type : values()) {
			if (type.mnValue == nValue) {
				return type;
			}
		}
		throw new IllegalArgumentException("No enum " + GnssSateSysType.class + " with value " + nValue);
	}
}
