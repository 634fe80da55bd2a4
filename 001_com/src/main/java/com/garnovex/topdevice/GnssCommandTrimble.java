package com.garnovex.topdevice;

import java.util.Locale;

/**
 * Text commands for the OEM boards on the serial link: the LOG/UNLOGALL command set, one command
 * per CRLF-terminated line.
 */
public class GnssCommandTrimble {

	private static final String[] SBAS_TEST_MODES = { "NONE", "ZEROTOTWO", "IGNOREZERO" };

	/** Stops every log, then streams the sentences the parser reads once a second. */
	public static String GetInitializeCommand() {
		return GetUnLogAllCommand()
				+ "LOG GPGGA ONTIME 1\r\n"
				+ "LOG GPGSA ONTIME 1\r\n"
				+ "LOG GPGSV ONTIME 1\r\n"
				+ "LOG GPRMC ONTIME 1\r\n"
				+ "LOG GPGST ONTIME 1\r\n";
	}

	public static String GetResetBoardCommand() {
		return "RESET\r\n";
	}

	public static String GetUnLogAllCommand() {
		return "UNLOGALL\r\n";
	}

	/** Elevation cut-off angle in degrees. */
	public static String GetSetMaskAngleCommand(int nAngle) {
		return String.format(Locale.ENGLISH, "ECUTOFF %d\r\n", nAngle);
	}

	/**
	 * nPrn 0 lets the board pick the SBAS satellite. nTestMode 0 uses no test mode, 1 reads
	 * message type 0 as type 2 and 2 ignores message type 0.
	 */
	public static String GetSBASEnableCommand(int nPrn, int nTestMode) {
		String strTestMode = nTestMode >= 0 && nTestMode < SBAS_TEST_MODES.length ? SBAS_TEST_MODES[nTestMode] : SBAS_TEST_MODES[0];
		return String.format(Locale.ENGLISH, "SBASCONTROL ENABLE AUTO %d %s\r\n", nPrn, strTestMode);
	}

	public static String GetSBASDisableCommand() {
		return "SBASCONTROL DISABLE\r\n";
	}
}
