package com.garnovex.gnssparse;

/**
 * The satellites in view (one entry each, whatever the number of signals) and how many of them,
 * per system, the solution uses.
 */
public class GnssSateInfoList {
	int mnSatInLock;
	int mnGpsInLock;
	int mnBdInLock;
	int mnGlonassInLock;
	int mnGaileoInLock;
	final VectorGnssSateInfo mSateInfoList = new VectorGnssSateInfo();

	public int getSatInView() {
		return mSateInfoList.size();
	}

	public int getSatInLock() {
		return mnSatInLock;
	}

	public int getGpsInLock() {
		return mnGpsInLock;
	}

	public int getBdInLock() {
		return mnBdInLock;
	}

	public int getGlonassInLock() {
		return mnGlonassInLock;
	}

	public int getGaileoInLock() {
		return mnGaileoInLock;
	}

	public VectorGnssSateInfo getSateInfoList() {
		return mSateInfoList;
	}
}
