package com.garnovex.Register;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device's IMEIs, one per SIM slot, joined by commas. Slots with no IMEI are left out, and a
 * device without telephony, or an app not allowed to read the phone state, gives "".
 */
public class IMEIManager {

	public static String getIMEI(Context context) {
		StringBuilder imeis = new StringBuilder();
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager == null) {
			return "";
		}
		try {
			int nSlots = Build.VERSION.SDK_INT >= 23 ? manager.getPhoneCount() : 1;
			for (int i = 0; i < nSlots; i++) {
				String imei = Build.VERSION.SDK_INT >= 26 ? manager.getImei(i) : manager.getDeviceId();
				if (imei != null && imei.length() > 0) {
					imeis.append(imeis.length() > 0 ? "," : "").append(imei);
				}
			}
		} catch (SecurityException e) {
			// not allowed to read the phone state: no IMEI
		}
		return imeis.toString();
	}
}
