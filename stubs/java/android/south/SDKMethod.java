package android.south;

import android.content.Context;
import android.os.Build;

import com.garnovex.sdk.SdkInterface;

/**
 * Stand-in for the device SDK of the MPH300/MQH300 family (a vendor's firmware class): the
 * registration store lives in that device's EEPROM, which no other machine has. SdkRegisterManage
 * makes it only when Build.DISPLAY names such a model; here it holds nothing, so every read gives
 * no value and every write fails.
 */
public class SDKMethod implements SdkInterface {

	public SDKMethod(Context context) {
	}

	public String getRegisterKey(int softNo) {
		return null;
	}

	public int setRegisterKey(int softNo, String key) {
		return -1;
	}

	public String getSN() {
		return null;
	}

	public int setSN(String SN) {
		return -1;
	}

	public String getHID() {
		return null;
	}

	public int setHID(String HID) {
		return -1;
	}

	public String getPID() {
		return null;
	}

	public long getSystemTrialTime() {
		return 0;
	}

	public int setSystemTrialTime(long time) {
		return -1;
	}

	public String getOsVersion() {
		return Build.DISPLAY;
	}
}
