package com.garnovex.gnssparse;

/**
 * The reference station the corrections come from: its id (GGA) and, once the receiver has sent
 * it ($PSIC,BSI), its WGS84 position in degrees and ellipsoidal height in metres.
 */
public class GnssRefStationData {
	int mnId;
	double mdLatitude;
	double mdLongitude;
	double mdAltitude;

	public int getId() {
		return mnId;
	}

	public double getLatitude() {
		return mdLatitude;
	}

	public double getLongitude() {
		return mdLongitude;
	}

	public double getAltitude() {
		return mdAltitude;
	}
}
