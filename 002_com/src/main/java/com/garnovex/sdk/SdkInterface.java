package com.garnovex.sdk;

/**
 * A device's registration store (serial, hardware and product ids, register keys), one
 * implementation per device model; SdkRegisterManage picks it.
 */
public interface SdkInterface {
	String getRegisterKey(int softNo);
	int setRegisterKey(int softNo, String key);
	String getSN();
	int setSN(String SN);
	String getHID();
	int setHID(String HID);
	String getPID();
	long getSystemTrialTime();
	int setSystemTrialTime(long time);
	String getOsVersion();
}
