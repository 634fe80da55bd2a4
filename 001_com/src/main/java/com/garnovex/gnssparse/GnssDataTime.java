package com.garnovex.gnssparse;

/**
 * UTC date and time of a fix. The month counts from 1; the year is 0 until the receiver has sent a
 * date (RMC or ZDA).
 */
public class GnssDataTime {
	int mnYear;
	int mnMonth;
	int mnDay;
	int mnHour;
	int mnMinute;
	int mnSecond;

	public int getYear() {
		return mnYear;
	}

	public int getMonth() {
		return mnMonth;
	}

	public int getDay() {
		return mnDay;
	}

	public int getHour() {
		return mnHour;
	}

	public int getMinute() {
		return mnMinute;
	}

	public int getSecond() {
		return mnSecond;
	}
}
