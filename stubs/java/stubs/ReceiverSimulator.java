/*
 * Simulates a GNSS receiver over loopback TCP. Each accepted connection gets a Session, whose
 * thread parses incoming bytes while a second thread writes one epoch of sentences every interval
 * until the socket closes. Both threads share the session's output choices, settings and SBAS flag
 * under the session's lock. Socket writes are serialized on the socket, so command replies never
 * interleave with an epoch. A CRC-valid RTCM 3 frame stamps the correction time, and a 1005/1006
 * frame also sets the station id and base position; the writer uses these to report RTK fixed for
 * under 10 s after the last frame.
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the GNSS receiver (a device) on loopback TCP, one session per connection.
 * <p>
 * It streams, every epoch, NMEA 0183 for the position given on its command line: GNGGA, GNGSA
 * (one per system), GPGSV, GLGSV, GBGSV, GAGSV, GNRMC and GNGST, over a fixed sky of GPS, GLONASS,
 * BeiDou and Galileo satellites (and one SBAS satellite while SBAS is on) that turns slowly.
 * Satellites under the elevation mask are not used. While valid RTCM 3 frames arrive on the link
 * (corrections relayed by the app), the fix is RTK fixed, with the age of the corrections and the
 * station id of the last 1005/1006 message.
 * <p>
 * It answers what the app sends: SIC commands ("#SIC,,SET|GET,KEY[,VALUE]" answered
 * "@SIC,,SET,KEY[,VALUE],OK" or "@SIC,,GET,KEY,OK,VALUE", unknown keys FAIL; SET of
 * GNSS.NMEA.* and GNSS.PSIC.* chooses the output, GNSS.CUTANGLE the mask; registration codes are
 * refused), the text commands LOG, UNLOG, UNLOGALL, ECUTOFF, SBASCONTROL and RESET (answered "<OK"),
 * and UBX CFG-MSG / CFG-SBAS frames (answered ACK-ACK). The PSIC output has the layouts
 * CGnssParseManage reads (PST, GSI, BSI) and DeviceParManage reads (STA, DAL, DEV, AAT).
 * <p>
 * java stubs.ReceiverSimulator latitude longitude height [port]
 */
public class ReceiverSimulator {
	/** Talker, system letter, PRN, elevation and azimuth (deg) of the simulated sky. */
	private static final Object[][] SKY = {
			{ "GP", "G", 2, 62, 40 }, { "GP", "G", 5, 35, 110 }, { "GP", "G", 12, 18, 200 }, { "GP", "G", 15, 71, 290 },
			{ "GP", "G", 18, 44, 320 }, { "GP", "G", 24, 8, 150 }, { "GP", "G", 25, 27, 75 }, { "GP", "G", 29, 52, 250 },
			{ "GL", "R", 65, 48, 20 }, { "GL", "R", 66, 23, 95 }, { "GL", "R", 72, 66, 210 }, { "GL", "R", 81, 5, 300 },
			{ "GB", "C", 1, 46, 140 }, { "GB", "C", 3, 55, 190 }, { "GB", "C", 6, 33, 170 }, { "GB", "C", 8, 74, 330 },
			{ "GB", "C", 13, 29, 60 }, { "GA", "E", 4, 39, 265 }, { "GA", "E", 9, 12, 15 }, { "GA", "E", 11, 58, 120 },
			{ "GA", "E", 30, 21, 230 }, { "GP", "S", 33, 36, 160 } };
	private static final String[] NMEA_OUTPUT = { "GGA", "GSA", "GSV", "RMC", "GST" };

	private final double mdLat, mdLon, mdHeight;
	private final long mnIntervalMs;
	private ServerSocket mServer = null;

	public ReceiverSimulator(double dLat, double dLon, double dHeight, long nIntervalMs) {
		mdLat = dLat;
		mdLon = dLon;
		mdHeight = dHeight;
		mnIntervalMs = nIntervalMs;
	}

	/** Listens on 127.0.0.1; port 0 picks a free one. Returns the port. */
	public int start(int nPort) throws IOException {
		mServer = new ServerSocket(nPort, 5, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!mServer.isClosed()) {
					try {
						new Session(mServer.accept()).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "receiver-accept");
		accept.setDaemon(true);
		accept.start();
		return mServer.getLocalPort();
	}

	public void stop() throws IOException {
		mServer.close();
	}

	private class Session extends Thread {
		private final Socket mSocket;
		private OutputStream mOut;
		private final Set<String> mNmea = new HashSet<String>();
		private final Map<String, String> mPsic = new HashMap<String, String>();
		private final Map<String, String> mSettings = new HashMap<String, String>();
		private boolean mbSbas = false;
		private volatile long mnLastRtcm = 0;
		private volatile int mnStationId = -1;
		private volatile double[] mBase = null;

		Session(Socket socket) {
			super("receiver-session");
			setDaemon(true);
			mSocket = socket;
			Reset();
		}

		private synchronized void Reset() {
			mNmea.clear();
			for (String strType : NMEA_OUTPUT) {
				mNmea.add(strType);
			}
			mPsic.clear();
			mbSbas = false;
			String[][] defaults = { { "DEVICE.INFO.SN", "SIM0000000001" }, { "DEVICE.INFO.PID", "SIMULATOR" },
					{ "DEVICE.INFO.APP_VER", "1.0.0" }, { "DEVICE.INFO.BOOT_VER", "1.0.0" }, { "DEVICE.CUR_SYSMODE", "ROVER" },
					{ "DEVICE.CUR_DATALINK", "BLUETOOTH" }, { "DEVICE.CUR_LANGUAGE", "ENGLISH" }, { "DEVICE.VOICE_ENABLE", "OFF" },
					{ "DEVICE.AVAILABLE_SYSMODE", "STATIC|BASE|ROVER" },
					{ "DEVICE.AVAILABLE_DATALINK", "NO_DATALINK|UHF|CELLULAR_NET|BLUETOOTH|WIFI" },
					{ "DEVICE.AVAILABLE_LANGUAGE", "CHINESE|ENGLISH" }, { "GNSS.AVAILABLE_DIFFTYPE", "RTCM30|RTCM32|CMR" },
					{ "GNSS.ROVER.DIFFTYPE", "RTCM32" }, { "GNSS.BASE.DIFFTYPE", "RTCM32" }, { "GNSS.BASE.INTERVAL", "1" },
					{ "GNSS.BASE.STATUS", "0" }, { "GNSS.BASE.PDOP", "3.0" }, { "GNSS.BASE.START_MODE", "SINGLE" },
					{ "GNSS.BASE.START_POSITION", String.format(Locale.ENGLISH, "%.9f|%.9f|%.4f", mdLat, mdLon, mdHeight) },
					{ "ANTENNA.MEASUREMENT.METHOD", "4" }, { "ANTENNA.MEASUREMENT.HEIGHT", "0" }, { "GNSS.CUTANGLE", "10" },
					{ "GNSS.PDOP", "6.0" }, { "DEVICE.RECORD.AVAILABLE_INTERVAL", "1|5|10|15|30|60" },
					{ "DEVICE.RECORD.INTERVAL", "1" }, { "DEVICE.RECORD.AUTO_REC", "OFF" }, { "ANTENNA.INFO.L", "1300" },
					{ "ANTENNA.INFO.H", "1000" }, { "ANTENNA.INFO.HL1", "700" }, { "ANTENNA.INFO.HL2", "600" },
					{ "NETWORK.CELLULAR_NET.APN", "CMNET" }, { "NETWORK.CELLULAR_NET.APN_USER", "" },
					{ "NETWORK.CELLULAR_NET.APN_PASSWORD", "" }, { "NETWORK.WIFI.CLIENT.APLIST", "SimAP:3:1|Field:2:0" },
					{ "NETWORK.WIFI.CLIENT.WORKPARA", "CLIENT|DHCP|||SimAP" }, { "TRANSPORTATION.NTRIP.WORKPARA", "NTRIP||0|||" } };
			for (String[] setting : defaults) {
				mSettings.put(setting[0], setting[1]);
			}
			for (String strSystem : new String[] { "GPS", "GLONASS", "GALILEO", "BDS", "SBAS", "QZSS" }) {
				mSettings.put("GNSS.SATELLITE.TRACK." + strSystem, "ALL");
				mSettings.put("GNSS.SATELLITE.ENABLE." + strSystem, "ALL");
			}
		}

		@Override
		public void run() {
			Thread writer = null;
			try {
				mOut = mSocket.getOutputStream();
				writer = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							for (int nEpoch = 0; !mSocket.isClosed(); nEpoch++) {
								Write(Epoch(nEpoch));
								Thread.sleep(mnIntervalMs);
							}
						} catch (IOException e) {
						} catch (InterruptedException e) {
						}
					}
				}, "receiver-output");
				writer.setDaemon(true);
				writer.start();
				Read(new DataInputStream(mSocket.getInputStream()));
			} catch (IOException e) {
			} finally {
				try {
					mSocket.close();
				} catch (IOException e) {
				}
				if (writer != null) {
					writer.interrupt();
				}
			}
		}

		private void Write(String strText) throws IOException {
			Write(strText.getBytes(StandardCharsets.US_ASCII));
		}

		private void Write(byte[] data) throws IOException {
			synchronized (mSocket) {
				mOut.write(data);
				mOut.flush();
			}
		}

		private void Read(DataInputStream in) throws IOException {
			StringBuilder line = new StringBuilder();
			while (true) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				if (b == 0xD3) {
					int nHigh = in.readUnsignedByte();
					int nLength = ((nHigh & 0x03) << 8) | in.readUnsignedByte();
					byte[] frame = new byte[nLength + 6];
					frame[0] = (byte) b;
					frame[1] = (byte) nHigh;
					frame[2] = (byte) nLength;
					in.readFully(frame, 3, nLength + 3);
					if ((nHigh & 0xFC) == 0 && Rtcm3.crc24q(frame, 0, nLength + 3) == Rtcm3.bits(frame, (nLength + 3) * 8, 24)) {
						Correction(frame);
					}
				} else if (b == 0xB5) {
					if (in.readUnsignedByte() != 0x62) {
						continue;
					}
					int nClass = in.readUnsignedByte(), nId = in.readUnsignedByte();
					int nLength = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
					byte[] payload = new byte[nLength];
					in.readFully(payload);
					// The UBX checksum is read and discarded, so a frame with a wrong checksum is
					// still applied and acknowledged here, unlike the UBX protocol, where the
					// receiver drops such a frame.
					in.readUnsignedShort();
					Ubx(nClass, nId, payload);
				} else if (b == '\n') {
					Command(line.toString().trim());
					line.setLength(0);
				} else if (b >= 0x20 && b < 0x7F && line.length() < 1024) {
					line.append((char) b);
				}
			}
		}

		private void Correction(byte[] frame) {
			mnLastRtcm = System.currentTimeMillis();
			int nType = (int) Rtcm3.bits(frame, 24, 12);
			if (nType == 1005 || nType == 1006) {
				mnStationId = (int) Rtcm3.bits(frame, 36, 12);
				mBase = Rtcm3.toGeodetic(Rtcm3.sbits(frame, 58, 38) * 0.0001, Rtcm3.sbits(frame, 98, 38) * 0.0001,
						Rtcm3.sbits(frame, 138, 38) * 0.0001);
			}
		}

		private void Ubx(int nClass, int nId, byte[] payload) throws IOException {
			synchronized (this) {
				if (nClass == 0x06 && nId == 0x01 && payload.length >= 3 && (payload[0] & 0xFF) == 0xF0) {
					int nMsg = payload[1] & 0xFF;
					String strType = nMsg == 0 ? "GGA" : nMsg == 2 ? "GSA" : nMsg == 3 ? "GSV" : nMsg == 4 ? "RMC" : nMsg == 7 ? "GST" : null;
					if (strType != null) {
						if (payload[payload.length - 1] != 0) {
							mNmea.add(strType);
						} else {
							mNmea.remove(strType);
						}
					}
				} else if (nClass == 0x06 && nId == 0x16 && payload.length >= 1) {
					mbSbas = (payload[0] & 1) != 0;
				}
			}
			// Every UBX frame gets ACK-ACK here, whatever its class or id, while a u-blox receiver
			// acknowledges only CFG messages and answers one it rejects with ACK-NAK.
			int[] ack = { 0x05, 0x01, 0x02, 0x00, nClass, nId };
			int ckA = 0, ckB = 0;
			byte[] frame = new byte[10];
			frame[0] = (byte) 0xB5;
			frame[1] = 0x62;
			for (int i = 0; i < ack.length; i++) {
				frame[i + 2] = (byte) ack[i];
				ckA = (ckA + ack[i]) & 0xFF;
				ckB = (ckB + ckA) & 0xFF;
			}
			frame[8] = (byte) ckA;
			frame[9] = (byte) ckB;
			Write(frame);
		}

		private void Command(String strLine) throws IOException {
			if (strLine.toUpperCase(Locale.ENGLISH).startsWith("#SIC,")) {
				String[] f = strLine.split(",", -1);
				if (f.length < 4) {
					return;
				}
				String strOp = f[2].toUpperCase(Locale.ENGLISH), strKey = f[3].toUpperCase(Locale.ENGLISH);
				String strValue = null;
				if (f.length > 4) {
					int nComma = -1;
					for (int i = 0; i < 4; i++) {
						nComma = strLine.indexOf(',', nComma + 1);
					}
					strValue = strLine.substring(nComma + 1);
				}
				if (strOp.equals("GET")) {
					String strSetting;
					synchronized (this) {
						strSetting = mSettings.get(strKey);
					}
					Write(strSetting == null ? "@SIC,," + "GET," + strKey + ",FAIL\r\n" : "@SIC,,GET," + strKey + ",OK," + strSetting + "\r\n");
				} else if (strOp.equals("SET")) {
					boolean bOK = Set(strKey, strValue);
					Write("@SIC,,SET," + strKey + (strValue == null ? "" : "," + strValue) + (bOK ? ",OK" : ",FAIL") + "\r\n");
				}
				return;
			}
			String[] f = strLine.toUpperCase(Locale.ENGLISH).split("\\s+");
			synchronized (this) {
				if (f[0].equals("UNLOGALL")) {
					mNmea.clear();
				} else if (f[0].equals("LOG") || f[0].equals("UNLOG")) {
					String strLog = f[f.length > 1 && f[1].startsWith("COM") ? 2 : 1];
					if (f.length < 2 || strLog.length() != 5) {
						return;
					}
					if (f[0].equals("LOG")) {
						mNmea.add(strLog.substring(2));
					} else {
						mNmea.remove(strLog.substring(2));
					}
				} else if (f[0].equals("ECUTOFF") && f.length > 1) {
					mSettings.put("GNSS.CUTANGLE", String.valueOf((int) Double.parseDouble(f[1])));
				} else if (f[0].equals("SBASCONTROL") && f.length > 1) {
					mbSbas = f[1].equals("ENABLE");
				} else if (f[0].equals("RESET")) {
					Reset();
				} else {
					return;
				}
			}
			Write("<OK\r\n");
		}

		private synchronized boolean Set(String strKey, String strValue) {
			if (strKey.equals("DEVICE.REGI")) {
				return false;
			}
			if (strKey.equals("DEVICE.SIC_VERSION")) {
				return "SIC_2.0".equals(strValue);
			}
			String strRate = strValue == null ? "" : strValue.toUpperCase(Locale.ENGLISH);
			boolean bOff = strRate.equals("OFF") || strRate.equals("0");
			if (strKey.startsWith("GNSS.NMEA.")) {
				String strType = strKey.substring(10);
				if (strType.equals("ALL")) {
					mNmea.clear();
					if (!bOff) {
						for (String strNmea : NMEA_OUTPUT) {
							mNmea.add(strNmea);
						}
					}
				} else if (bOff) {
					mNmea.remove(strType);
				} else {
					mNmea.add(strType);
				}
			} else if (strKey.startsWith("GNSS.PSIC.")) {
				String strType = strKey.substring(10);
				if (strType.equals("ALL") && bOff) {
					mPsic.clear();
				} else if (bOff) {
					mPsic.remove(strType);
				} else {
					mPsic.put(strType, strRate);
				}
			} else if (strValue != null) {
				if (strKey.equals("GNSS.CUTANGLE") && !strValue.matches("\\d+")) {
					return false;
				}
				mSettings.put(strKey, strValue);
			}
			return true;
		}

		private boolean Due(String strType, int nEpoch) {
			String strRate = mPsic.get(strType);
			if (strRate == null) {
				return false;
			}
			if (strRate.equals("ONCE")) {
				mPsic.remove(strType);
				return true;
			}
			try {
				int nRate = Integer.parseInt(strRate);
				return nRate > 0 && nEpoch % nRate == 0;
			} catch (NumberFormatException e) {
				return true;
			}
		}

		private synchronized String Epoch(int nEpoch) {
			Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			String strTime = String.format(Locale.ENGLISH, "%02d%02d%02d.%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
					now.get(Calendar.SECOND), now.get(Calendar.MILLISECOND) / 10);
			String strDate = String.format(Locale.ENGLISH, "%02d%02d%02d", now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1,
					now.get(Calendar.YEAR) % 100);
			long nAge = (System.currentTimeMillis() - mnLastRtcm) / 1000;
			boolean bRtk = nAge < 10;
			int nQuality = bRtk ? 4 : mbSbas ? 2 : 1;
			double dHrms = bRtk ? 0.008 : mbSbas ? 0.6 : 1.5, dVrms = bRtk ? 0.015 : mbSbas ? 1.0 : 2.8;
			int nMask = Integer.parseInt(mSettings.get("GNSS.CUTANGLE"));
			double dTurn = nEpoch * mnIntervalMs / 1000.0 * 0.004;

			List<Object[]> inView = new ArrayList<Object[]>();
			for (Object[] sat : SKY) {
				if (!sat[1].equals("S") || mbSbas) {
					Object[] s = sat.clone();
					s[4] = (int) Math.round(((Integer) sat[4] + dTurn) % 360);
					inView.add(s);
				}
			}
			int nUsed = 0;
			for (Object[] sat : inView) {
				nUsed += (Integer) sat[3] >= nMask ? 1 : 0;
			}
			String strLat = Nmea(Math.abs(mdLat), 2) + (mdLat < 0 ? ",S" : ",N");
			String strLon = Nmea(Math.abs(mdLon), 3) + (mdLon < 0 ? ",W" : ",E");
			String strAge = bRtk ? String.format(Locale.ENGLISH, "%.1f", (double) nAge) : "";
			String strStation = bRtk && mnStationId >= 0 ? String.format(Locale.ENGLISH, "%04d", mnStationId) : "";
			StringBuilder out = new StringBuilder();
			if (mNmea.contains("GST")) {
				out.append(Sentence(String.format(Locale.ENGLISH, "GNGST,%s,%.3f,%.3f,%.3f,0.0,%.3f,%.3f,%.3f", strTime, dHrms, dHrms, dHrms,
						dHrms / Math.sqrt(2), dHrms / Math.sqrt(2), dVrms)));
			}
			if (mNmea.contains("GSA")) {
				String[] systems = { "G", "R", "E", "C" };
				for (int i = 0; i < systems.length; i++) {
					StringBuilder gsa = new StringBuilder("GNGSA,A,3");
					int nCount = 0;
					for (Object[] sat : inView) {
						if ((sat[1].equals(systems[i]) || i == 0 && sat[1].equals("S")) && (Integer) sat[3] >= nMask && nCount < 12) {
							gsa.append(String.format(Locale.ENGLISH, ",%02d", sat[2]));
							nCount++;
						}
					}
					for (; nCount < 12; nCount++) {
						gsa.append(',');
					}
					out.append(Sentence(gsa.append(",1.6,0.9,1.3,").append(i + 1).toString()));
				}
			}
			if (mNmea.contains("GSV")) {
				for (String strTalker : new String[] { "GP", "GL", "GB", "GA" }) {
					List<Object[]> sats = new ArrayList<Object[]>();
					for (Object[] sat : inView) {
						if (sat[0].equals(strTalker)) {
							sats.add(sat);
						}
					}
					int nMessages = (sats.size() + 3) / 4;
					for (int m = 0; m < nMessages; m++) {
						StringBuilder gsv = new StringBuilder(String.format(Locale.ENGLISH, "%sGSV,%d,%d,%02d", strTalker, nMessages, m + 1, sats.size()));
						for (int i = m * 4; i < Math.min(sats.size(), m * 4 + 4); i++) {
							Object[] sat = sats.get(i);
							gsv.append(String.format(Locale.ENGLISH, ",%02d,%02d,%03d,%02d", sat[2], sat[3], sat[4], Snr(sat)));
						}
						out.append(Sentence(gsv.toString()));
					}
				}
			}
			if (mNmea.contains("GGA")) {
				// The position never changes, and HDOP (0.9) and the geoid separation (0) are
				// fixed values, where a real receiver reports measured ones each epoch.
				out.append(Sentence(String.format(Locale.ENGLISH, "GNGGA,%s,%s,%s,%d,%02d,0.9,%.4f,M,0.000,M,%s,%s", strTime, strLat, strLon,
						nQuality, nUsed, mdHeight, strAge, strStation)));
			}
			if (mNmea.contains("RMC")) {
				out.append(Sentence(String.format(Locale.ENGLISH, "GNRMC,%s,A,%s,%s,0.000,0.0,%s,,,%s", strTime, strLat, strLon, strDate,
						bRtk ? "R" : mbSbas ? "D" : "A")));
			}
			double[] base = mBase;
			if (base != null && Due("SICBSI", nEpoch)) {
				out.append(Sentence(String.format(Locale.ENGLISH, "PSIC,BSI,%d,%s,%s,%s,%s,%.4f", mnStationId, Nmea(Math.abs(base[0]), 2),
						base[0] < 0 ? "S" : "N", Nmea(Math.abs(base[1]), 3), base[1] < 0 ? "W" : "E", base[2])));
			}
			if (Due("SICPST", nEpoch)) {
				out.append(Sentence(String.format(Locale.ENGLISH, "PSIC,PST,%s,%s,%s,%s,%.4f,%d,%d,0.9,1.6,1.3,%.3f,%.3f,0.000,0.0,%s,%s",
						strTime, strDate, strLat, strLon, mdHeight, nQuality, nUsed, dHrms, dVrms, strAge, strStation)));
			}
			if (Due("SICGSI", nEpoch)) {
				int nMessages = (inView.size() + 3) / 4;
				for (int m = 0; m < nMessages; m++) {
					StringBuilder gsi = new StringBuilder(String.format(Locale.ENGLISH, "PSIC,GSI,%d,%d,%d", nMessages, m + 1, inView.size()));
					for (int i = m * 4; i < Math.min(inView.size(), m * 4 + 4); i++) {
						Object[] sat = inView.get(i);
						gsi.append(String.format(Locale.ENGLISH, ",%s,%d,%d,%d,%d,%d,0,%d", sat[1], sat[2], sat[3], sat[4], Snr(sat),
								Snr(sat) - 4, (Integer) sat[3] >= nMask ? 1 : 0));
					}
					out.append(Sentence(gsi.toString()));
				}
			}
			if (Due("SICSTA", nEpoch)) {
				out.append(Sentence("PSIC,STA," + mSettings.get("DEVICE.CUR_SYSMODE") + ",1,85,36.5,0,0,7800.0,5200.0,0"));
			}
			if (Due("SICDAL", nEpoch)) {
				out.append(Sentence("PSIC,DAL," + mSettings.get("DEVICE.CUR_DATALINK") + ",0,0,0,0,0,0,0,0"));
			}
			if (Due("SICDEV", nEpoch)) {
				out.append(Sentence("PSIC,DEV," + mSettings.get("DEVICE.INFO.SN") + ",SIMULATOR,1.0.0,1.0.0,0,0,0,0,"
						+ mSettings.get("DEVICE.AVAILABLE_SYSMODE") + "," + mSettings.get("DEVICE.CUR_SYSMODE") + ","
						+ mSettings.get("DEVICE.AVAILABLE_DATALINK") + "," + mSettings.get("DEVICE.CUR_DATALINK") + ",0,0,0,0,0"));
			}
			if (Due("SICAAT", nEpoch)) {
				out.append(Sentence("PSIC,AAT," + strTime + ",0.00,0.00,0.00,0"));
			}
			return out.toString();
		}

		private int Snr(Object[] sat) {
			return 30 + (Integer) sat[3] / 5;
		}
	}

	/** Degrees as NMEA ddmm.mmmmmmm (nDegreeDigits 2) or dddmm.mmmmmmm (3). */
	private static String Nmea(double dDegrees, int nDegreeDigits) {
		int nDegrees = (int) dDegrees;
		return String.format(Locale.ENGLISH, "%0" + nDegreeDigits + "d%011.8f", nDegrees, (dDegrees - nDegrees) * 60);
	}

	private static String Sentence(String strBody) {
		int nSum = 0;
		for (int i = 0; i < strBody.length(); i++) {
			nSum ^= strBody.charAt(i);
		}
		return String.format(Locale.ENGLISH, "$%s*%02X\r\n", strBody, nSum);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: stubs.ReceiverSimulator latitude longitude height [port]");
			System.exit(2);
		}
		ReceiverSimulator simulator = new ReceiverSimulator(Double.parseDouble(args[0]), Double.parseDouble(args[1]),
				Double.parseDouble(args[2]), 1000);
		int nPort = simulator.start(args.length > 3 ? Integer.parseInt(args[3]) : 0);
		System.out.println("GNSS receiver simulator on 127.0.0.1:" + nPort);
		Thread.currentThread().join();
	}
}
