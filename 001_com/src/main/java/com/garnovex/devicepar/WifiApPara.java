package com.garnovex.devicepar;

import java.io.Serializable;

/**
 * A Wi-Fi hotspot the receiver found: SSID, signal level (1 weak to 3 strong) and whether it needs
 * a password.
 */
public class WifiApPara implements Serializable {
	private static final long serialVersionUID = 1L;

	public String strSSID = "";
	public int nSignal = 0;
	public boolean bEncryption = false;
}
