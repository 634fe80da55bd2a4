package com.garnovex.topdevice;

import java.util.Locale;

/**
 * UBX configuration frames for u-blox boards, written as space-separated hex pairs, the form
 * TopDeviceManage.SendCommand turns into bytes. Several frames are joined into one line.
 */
public class GnssCommandUblox {

	private static final int CLASS_CFG = 0x06;
	private static final int ID_CFG_MSG = 0x01;
	private static final int ID_CFG_SBAS = 0x16;
	private static final int CLASS_NMEA = 0xF0;
	/** NMEA message ids of GGA, GSA, GSV, RMC and GST. */
	private static final int[] NMEA_OUTPUT = { 0x00, 0x02, 0x03, 0x04, 0x07 };

	/** Sets the sentences the parser reads to once per navigation solution. */
	public static String GetInitializeCommand() {
		StringBuilder strCommand = new StringBuilder();
		for (int nMsg : NMEA_OUTPUT) {
			if (strCommand.length() > 0) {
				strCommand.append(' ');
			}
			strCommand.append(Frame(CLASS_CFG, ID_CFG_MSG, CLASS_NMEA, nMsg, 1));
		}
		return strCommand.append("\r\n").toString();
	}

	/**
	 * Enables SBAS for ranging, corrections and integrity with up to 3 channels. nScanMode2 and
	 * nScanMode1 are the PRN bit masks (PRN 152-158 and 120-151); 0 scans all of them.
	 */
	public static String GetSBASEnableCommand(int nScanMode2, int nScanMode1) {
		return Frame(CLASS_CFG, ID_CFG_SBAS, 0x01, 0x07, 3, nScanMode2 & 0xFF,
				nScanMode1 & 0xFF, (nScanMode1 >> 8) & 0xFF, (nScanMode1 >> 16) & 0xFF, (nScanMode1 >>> 24) & 0xFF) + "\r\n";
	}

	public static String GetSBASDisableCommand() {
		return Frame(CLASS_CFG, ID_CFG_SBAS, 0x00, 0x07, 3, 0, 0, 0, 0, 0) + "\r\n";
	}

	/** Sync chars, class, id, little-endian length, payload and the 8-bit Fletcher checksum. */
	private static String Frame(int nClass, int nId, int... payload) {
		int[] body = new int[4 + payload.length];
		body[0] = nClass;
		body[1] = nId;
		body[2] = payload.length & 0xFF;
		body[3] = (payload.length >> 8) & 0xFF;
		System.arraycopy(payload, 0, body, 4, payload.length);
		int ckA = 0, ckB = 0;
		StringBuilder strFrame = new StringBuilder("B5 62");
		for (int b : body) {
			ckA = (ckA + b) & 0xFF;
			ckB = (ckB + ckA) & 0xFF;
			strFrame.append(String.format(Locale.ENGLISH, " %02X", b));
		}
		return strFrame.append(String.format(Locale.ENGLISH, " %02X %02X", ckA, ckB)).toString();
	}
}
