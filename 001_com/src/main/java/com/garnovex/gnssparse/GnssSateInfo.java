package com.garnovex.gnssparse;

/**
 * One satellite in view: PRN as the receiver numbers it, azimuth and elevation in degrees, signal
 * to noise ratio of up to three signals in dB-Hz, tracking state and satellite system.
 */
public class GnssSateInfo {
	private int mnPrn;
	private int mnAzimuth;
	private int mnElevation;
	private float mfSnr1;
	private float mfSnr2;
	private float mfSnr3;
	private GnssSateStatus mStatus = GnssSateStatus.SATSTA_NULL;
	private GnssSateSysType mType = GnssSateSysType.SATSYS_NULL;

	public int getPrn() {
		return mnPrn;
	}

	public void setPrn(int nPrn) {
		mnPrn = nPrn;
	}

	public int getAzimuth() {
		return mnAzimuth;
	}

	public void setAzimuth(int nAzimuth) {
		mnAzimuth = nAzimuth;
	}

	public int getElevation() {
		return mnElevation;
	}

	public void setElevation(int nElevation) {
		mnElevation = nElevation;
	}

	public float getSnr1() {
		return mfSnr1;
	}

	public void setSnr1(float fSnr) {
		mfSnr1 = fSnr;
	}

	public float getSnr2() {
		return mfSnr2;
	}

	public void setSnr2(float fSnr) {
		mfSnr2 = fSnr;
	}

	public float getSnr3() {
		return mfSnr3;
	}

	public void setSnr3(float fSnr) {
		mfSnr3 = fSnr;
	}

	public GnssSateStatus getStatus() {
		return mStatus;
	}

	public void setStatus(GnssSateStatus status) {
		mStatus = status;
	}

	public GnssSateSysType getType() {
		return mType;
	}

	public void setType(GnssSateSysType type) {
		mType = type;
	}
}
