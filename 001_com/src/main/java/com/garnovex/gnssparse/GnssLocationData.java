package com.garnovex.gnssparse;

/**
 * One fix: WGS84 latitude and longitude in degrees, ellipsoidal height in metres (GGA altitude
 * plus geoid separation), accuracy (metres, from GST), dilutions of precision, speed in m/s and
 * course over ground in degrees, UTC time, solution type and age of the differential corrections
 * in seconds.
 */
public class GnssLocationData {
	double mdLatitude;
	double mdLongitude;
	double mdAltitude;
	float mfHrms;
	float mfVrms;
	float mfPdop;
	float mfHdop;
	float mfVdop;
	float mfVelocity;
	float mfAzimuth;
	int mnAgeOfDiff;
	GnssSolutionType mSolutionType = GnssSolutionType.ST_INVALID_FIX;
	GnssDataTime mDatatime = new GnssDataTime();

	public double getLatitude() {
		return mdLatitude;
	}

	public double getLongitude() {
		return mdLongitude;
	}

	public double getAltitude() {
		return mdAltitude;
	}

	public float getHrms() {
		return mfHrms;
	}

	public float getVrms() {
		return mfVrms;
	}

	public float getPdop() {
		return mfPdop;
	}

	public float getHdop() {
		return mfHdop;
	}

	public float getVdop() {
		return mfVdop;
	}

	public float getVelocity() {
		return mfVelocity;
	}

	public float getAzimuth() {
		return mfAzimuth;
	}

	public int getAgeOfDiff() {
		return mnAgeOfDiff;
	}

	public GnssSolutionType getSolutionType() {
		return mSolutionType;
	}

	public GnssDataTime getDatatime() {
		return mDatatime;
	}
}
