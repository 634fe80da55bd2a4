package com.garnovex.gnssparse;

/**
 * What CGnssParseManage gives out for each fix, in this order: the reference station (only with
 * differential corrections), the satellites, then the fix.
 */
public interface GnssOutputListener {

	void OnGnssLocationCallBack(GnssLocationData location);

	void OnGnssRefStationCallBack(GnssRefStationData refStation);

	void OnGnssGnssSateInfoBack(GnssSateInfoList SateInfoList);
}
