/*
 * Bytes from ProcessParse are gathered in mLine into sentences, checked by ParseLine against their
 * XOR checksum, and dispatched by type to parsers that write into one shared set of fix fields,
 * satellite groups and used-satellite sets. NewEpoch, the GGA and RMC pairing and PSIC PST
 * sentences call EmitFix. EmitFix turns that shared state into a location, a satellite list and,
 * when a station id is known, a reference station, and hands them to the listener synchronously,
 * inside the ProcessParse call. Fields a sentence leaves empty keep their earlier values, so a
 * value missing in one epoch repeats the previous one. Nothing is synchronized, so calls must come
 * from one thread at a time.
 */
package com.garnovex.gnssparse;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * NMEA 0183 parser for the receiver stream, fed in chunks of any size; a sentence ends at its line
 * end or, when the phone's GPS hands them over without one, at its checksum.
 * <p>
 * GGA, RMC, VTG, GSA, GSV, GST and ZDA are read from every talker (GP, GL, GA, GB/BD, GQ and GN),
 * with the NMEA 4.10 system and signal ids where present. A fix is given out once its GGA and RMC
 * (same UTC time) have both arrived, or when a sentence of the next epoch arrives. Lines starting
 * with "@SIC" (command replies) and "$PSIC" sentences are collected as received, per ProcessParse
 * call, for GetPsicBackCommand. Sentences with a wrong checksum are dropped.
 * <p>
 * A receiver set up for SIC 2.0 (DeviceParManage) streams PSIC sentences instead of NMEA; these
 * are read too (latitude and longitude as in NMEA, heights ellipsoidal, speed in m/s):
 * <pre>
 * $PSIC,PST,time,ddmmyy,lat,N/S,lon,E/W,height,quality,used,HDOP,PDOP,VDOP,hrms,vrms,speed,course,age,station id
 * $PSIC,GSI,messages,message,in view,{system G/R/C/E/S/J,PRN,elevation,azimuth,snr1,snr2,snr3,used 1/0} x 1-4
 * $PSIC,BSI,station id,lat,N/S,lon,E/W,height
 * </pre>
 */
public class CGnssParseManage {
	/**
	 * A line that grows past this many characters without ending is discarded, so a stream with no
	 * line ends cannot grow the buffer without bound.
	 */
	private static final int MAX_LINE = 1024;
	/** Satellite groups and used-satellite sets not refreshed for this many fixes are dropped. */
	private static final int STALE_FIXES = 3;

	private GnssOutputListener mListener = null;
	/**
	 * Characters of the sentence still being received; it survives between ProcessParse calls, so
	 * a sentence split across chunks is joined.
	 */
	private final StringBuilder mLine = new StringBuilder();
	private final ArrayList<String> mPsicBack = new ArrayList<String>();
	private String mstrGGA = "";

	/**
	 * UTC time of the fix being assembled, in seconds of the day; -1 until the first time-stamped
	 * sentence.
	 */
	private double mdFixTime = -1;
	/**
	 * Set when the GGA or a PST sentence of the current epoch has arrived, and cleared by each
	 * EmitFix; while either flag is set, a sentence with a new time gives the held fix out first.
	 */
	private boolean mbHaveGGA = false;
	private boolean mbHaveRMC = false;
	private double mdLatitude, mdLongitude, mdAltitude;
	private float mfHrms, mfVrms, mfPdop, mfHdop, mfVdop, mfVelocity, mfAzimuth;
	private int mnGgaQuality, mnRmcQuality, mnAgeOfDiff, mnGgaSatUsed;
	/**
	 * Differential station id from the last GGA or PST, -1 when that field was empty.
	 */
	private int mnStationId = -1;
	private int mnYear, mnMonth, mnDay;
	private GnssRefStationData mBaseStation = null;

	/**
	 * Counts the fixes given out; satellite groups and used sets are stamped with it to tell
	 * current data from stale.
	 */
	private int mnFixCount = 0;
	/**
	 * Completed satellite sets keyed by talker and signal id (for example GP:1), or by PSIC for
	 * GSI. As a TreeMap it lets EmitFix merge them in key order, and a newer set replaces the
	 * older one under the same key.
	 */
	private final Map<String, SatGroup> mViewGroups = new TreeMap<String, SatGroup>();
	/**
	 * Per talker, the signal ids in the order first seen; a signal's position in this list is the
	 * SNR slot, 0 to 2, that it fills.
	 */
	private final Map<String, List<String>> mSignalOrder = new TreeMap<String, List<String>>();
	/**
	 * GSV or GSI set still collecting messages; only one can be open, so a set interleaved with
	 * another is lost.
	 */
	private SatGroup mPendingGroup = null;
	private String mstrPendingKey = null;
	/**
	 * PRNs reported as used in the solution, per system, taken from GSA or from the GSI used flag.
	 */
	private final Map<GnssSateSysType, UsedSet> mUsed = new EnumMap<GnssSateSysType, UsedSet>(GnssSateSysType.class);

	private static class Sat {
		GnssSateSysType type;
		int nPrn, nElevation, nAzimuth;
		/**
		 * SNR per signal slot; 0 means not reported, and EmitFix skips zeros so that they do not
		 * erase a value from another group.
		 */
		final float[] snr = new float[3];
	}

	private static class SatGroup {
		int nFix;
		final List<Sat> sats = new ArrayList<Sat>();
	}

	private static class UsedSet {
		int nFix;
		final Set<Integer> prns = new HashSet<Integer>();
	}

	public void RegGnssOutputListener(GnssOutputListener listener) {
		mListener = listener;
	}

	/**
	 * Starts a new stream: the partial line, the fix being assembled and the satellites held so far
	 * are dropped. nType -1 reads all of NMEA 0183 and the PSIC/SIC lines.
	 */
	public void SetParseTpye(int nType) {
		mLine.setLength(0);
		mdFixTime = -1;
		mbHaveGGA = false;
		mbHaveRMC = false;
		mnStationId = -1;
		mBaseStation = null;
		mViewGroups.clear();
		mSignalOrder.clear();
		mUsed.clear();
		// A GSV or GSI set in progress is dropped too, and its later messages are then ignored
		// because no set is open; mstrGGA, mnFixCount, the date and the last position values are
		// not reset.
		mPendingGroup = null;
	}

	public void ProcessParse(byte[] data, int nLength) {
		// Replies are collected per call, so those of the previous chunk are gone once the next
		// chunk is fed.
		mPsicBack.clear();
		for (int i = 0; i < nLength; i++) {
			// Bytes map one to one onto chars 0 to 255; multi-byte text is not decoded.
			char ch = (char) (data[i] & 0xFF);
			// A '$' arriving while the buffer ends in '*hh' means the previous sentence ended
			// without a line break; for example '...*47$GPRMC' ends the first sentence at '7' and
			// starts the next at '$'.
			boolean bNextSentence = ch == '$' && mLine.length() >= 3 && mLine.charAt(mLine.length() - 3) == '*';
			if (ch == '\n' || ch == '\r' || bNextSentence) {
				if (mLine.length() > 0) {
					ParseLine(mLine.toString());
					mLine.setLength(0);
				}
				if (bNextSentence) {
					mLine.append(ch);
				}
			} else if (mLine.length() < MAX_LINE) {
				mLine.append(ch);
			} else {
				// An overlong line is thrown away, and collection restarts with the next
				// character.
				mLine.setLength(0);
			}
		}
		// A complete '$...*hh' sentence left at the end of a chunk is parsed now rather than
		// waiting for the next chunk's line end or '$'; a length of at least 4 keeps '$' and '*hh'
		// distinct.
		if (mLine.length() >= 4 && mLine.charAt(0) == '$' && mLine.charAt(mLine.length() - 3) == '*') {
			ParseLine(mLine.toString());
			mLine.setLength(0);
		}
	}

	public int GetPsicBackSize() {
		return mPsicBack.size();
	}

	public String GetPsicBackCommand(int nIndex) {
		return mPsicBack.get(nIndex);
	}

	/** The last GGA sentence as received, with CRLF, or "" before the first one. */
	public String GetGnssDataGGA() {
		return mstrGGA;
	}

	private void ParseLine(String strLine) {
		int nStart = strLine.indexOf('$');
		int nSic = strLine.indexOf("@SIC");
		// An @SIC reply found before any '$' is kept from @SIC onward, trimmed and without a
		// checksum check, and nothing else in the line is parsed.
		if (nSic >= 0 && (nStart < 0 || nSic < nStart)) {
			mPsicBack.add(strLine.substring(nSic).trim());
			return;
		}
		if (nStart < 0) {
			return;
		}
		String strSentence = strLine.substring(nStart).trim();
		String strBody = strSentence.substring(1);
		// The last '*' starts the checksum; a sentence with no '*' is accepted unchecked.
		int nStar = strBody.lastIndexOf('*');
		if (nStar >= 0) {
			String strSum = strBody.substring(nStar + 1);
			strBody = strBody.substring(0, nStar);
			int nSum = 0;
			// The checksum is the XOR of every character between '$' and '*'; for example body
			// 'A,B' gives 0x41 XOR 0x2C XOR 0x42 = 0x2F, so the sentence must end in '*2F', and
			// lower-case hex also matches.
			for (int i = 0; i < strBody.length(); i++) {
				nSum ^= strBody.charAt(i);
			}
			try {
				if (strSum.length() != 2 || Integer.parseInt(strSum, 16) != nSum) {
					return;
				}
			} catch (NumberFormatException e) {
				return;
			}
		}
		// Limit -1 keeps trailing empty fields, so field counts stay fixed even when the last
		// fields are blank.
		String[] f = strBody.split(",", -1);
		// PSIC sentences that pass the checksum go to the caller whether or not they are one of
		// the three parsed types.
		if (f[0].startsWith("PSIC")) {
			mPsicBack.add(strSentence);
			try {
				if (f.length >= 8 && f[1].equals("BSI")) {
					ParseBSI(f);
				} else if (f.length >= 20 && f[1].equals("PST")) {
					ParsePST(f);
				} else if (f.length >= 4 && f[1].equals("GSI")) {
					ParseGSI(f);
				}
			} catch (NumberFormatException e) {
			} catch (ArrayIndexOutOfBoundsException e) {
			}
			return;
		}
		// Only a five-character address, a two-letter talker plus a three-letter type, goes on;
		// for example GNGGA gives talker GN and type GGA.
		if (f[0].length() != 5) {
			return;
		}
		String strTalker = f[0].substring(0, 2);
		String strType = f[0].substring(2);
		// A bad number or a short field list ends the sentence silently; fields the parser set
		// before the error keep their new values.
		try {
			if (strType.equals("GGA")) {
				ParseGGA(f, strSentence);
			} else if (strType.equals("RMC")) {
				ParseRMC(f);
			} else if (strType.equals("VTG")) {
				ParseVTG(f);
			} else if (strType.equals("GSA")) {
				ParseGSA(strTalker, f);
			} else if (strType.equals("GSV")) {
				ParseGSV(strTalker, f);
			} else if (strType.equals("GST")) {
				ParseGST(f);
			} else if (strType.equals("ZDA")) {
				ParseZDA(f);
			}
		} catch (NumberFormatException e) {
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	private void ParseGGA(String[] f, String strSentence) {
		// NewEpoch runs before any field is written, so a fix still held for an earlier time goes
		// out with its own values; a time shorter than hhmmss drops the sentence.
		if (f.length < 15 || !NewEpoch(f[1])) {
			return;
		}
		// Kept as received, checksum included, with CRLF added.
		mstrGGA = strSentence + "\r\n";
		mnGgaQuality = Int(f[6], 0);
		// Without latitude and longitude, the previous position and height stay in place.
		if (f[2].length() > 0 && f[4].length() > 0) {
			mdLatitude = Degrees(f[2], f[3]);
			mdLongitude = Degrees(f[4], f[5]);
			// Height above sea level plus geoid separation gives the ellipsoidal height, as in
			// PST; for example 45.2 m and -3.1 m give 42.1 m.
			mdAltitude = Dbl(f[9]) + Dbl(f[11]);
		}
		mnGgaSatUsed = Int(f[7], 0);
		mfHdop = (float) Dbl(f[8]);
		mnAgeOfDiff = (int) Math.round(Dbl(f[13]));
		// An empty station field gives -1, which keeps EmitFix from reporting a reference station.
		mnStationId = Int(f[14], -1);
		mbHaveGGA = true;
		// The fix goes out as soon as both halves of the epoch are in, whichever of the two
		// arrives last.
		if (mbHaveRMC) {
			EmitFix();
		}
	}

	private void ParseRMC(String[] f) {
		if (f.length < 10 || !NewEpoch(f[1])) {
			return;
		}
		if (f[9].length() == 6) {
			mnDay = Integer.parseInt(f[9].substring(0, 2));
			mnMonth = Integer.parseInt(f[9].substring(2, 4));
			int nYear = Integer.parseInt(f[9].substring(4, 6));
			// Two-digit years below 80 are read as 20xx and the others as 19xx; for example 07
			// gives 2007 and 95 gives 1995.
			mnYear = nYear < 80 ? 2000 + nYear : 1900 + nYear;
		}
		mnRmcQuality = 0;
		// Status A gives quality 1; any other status leaves 0.
		if (f[2].equals("A")) {
			mnRmcQuality = 1;
			if (f.length > 12 && f[12].length() > 0) {
				// With a mode field, its letter's position in NADRFE picks the quality from 0, 1,
				// 2, 4, 5, 6; for example D (index 2) gives 2, F (index 4) gives 5, and an unknown
				// letter stays 1. This value is used only when no GGA is held for the epoch.
				mnRmcQuality = "NADRFE".indexOf(f[12].charAt(0));
				mnRmcQuality = mnRmcQuality < 0 ? 1 : new int[] { 0, 1, 2, 4, 5, 6 }[mnRmcQuality];
			}
		}
		// GGA's position takes precedence; RMC fills it in only while no GGA of this epoch has
		// been read.
		if (!mbHaveGGA && f[3].length() > 0 && f[5].length() > 0) {
			mdLatitude = Degrees(f[3], f[4]);
			mdLongitude = Degrees(f[5], f[6]);
		}
		// Knots to m/s: 10 kn times 1852 / 3600 gives 5.14 m/s.
		mfVelocity = (float) (Dbl(f[7]) * 1852.0 / 3600.0);
		mfAzimuth = (float) Dbl(f[8]);
		mbHaveRMC = true;
		if (mbHaveGGA) {
			EmitFix();
		}
	}

	private void ParseVTG(String[] f) {
		// VTG has no time field, so it neither starts nor checks an epoch; its true course and its
		// speed in km/h (36 km/h / 3.6 gives 10 m/s) replace RMC's values for the next fix given
		// out.
		if (f.length >= 8) {
			mfAzimuth = (float) Dbl(f[1]);
			mfVelocity = (float) (Dbl(f[7]) / 3.6);
		}
	}

	private void ParseGST(String[] f) {
		// Horizontal RMS combines the latitude and longitude standard deviations; for example 0.03
		// m and 0.04 m give 0.05 m. A GST read after its fix went out applies to the next fix.
		if (f.length >= 9 && NewEpoch(f[1])) {
			double dLat = Dbl(f[6]);
			double dLon = Dbl(f[7]);
			mfHrms = (float) Math.sqrt(dLat * dLat + dLon * dLon);
			mfVrms = (float) Dbl(f[8]);
		}
	}

	private void ParseZDA(String[] f) {
		// ZDA's four-digit year and date replace those last taken from RMC; the sentence is
		// skipped when the year is empty.
		if (f.length >= 5 && f[4].length() > 0 && NewEpoch(f[1])) {
			mnDay = Integer.parseInt(f[2]);
			mnMonth = Integer.parseInt(f[3]);
			mnYear = Integer.parseInt(f[4]);
		}
	}

	private void ParseGSA(String strTalker, String[] f) {
		if (f.length < 18) {
			return;
		}
		// A 19th field is the NMEA 4.10 system id; without it, the system comes from the talker
		// and the PRN range.
		int nSystemId = f.length > 18 ? Int(f[18], 0) : 0;
		// Fields 3 to 14 are the twelve PRN slots; empty or zero slots are skipped.
		for (int i = 3; i <= 14; i++) {
			int nPrn = Int(f[i], 0);
			if (nPrn <= 0) {
				continue;
			}
			AddUsed(SystemOf(strTalker, nPrn, nSystemId), nPrn);
		}
		mfPdop = (float) Dbl(f[15]);
		// Whichever of GSA, GGA and PST is read last sets the HDOP.
		mfHdop = (float) Dbl(f[16]);
		mfVdop = (float) Dbl(f[17]);
	}

	private void ParseGSV(String strTalker, String[] f) {
		int nTotal = Integer.parseInt(f[1]);
		int nNumber = Integer.parseInt(f[2]);
		// Four fields per satellite follow field 3, and one field left over is the signal id; for
		// example 21 fields hold four satellites plus a signal id, while 20 fields hold four
		// satellites only.
		String strSignal = (f.length - 4) % 4 == 1 ? f[f.length - 1] : "";
		String strKey = strTalker + ":" + strSignal;
		List<String> order = mSignalOrder.get(strTalker);
		if (order == null) {
			order = new ArrayList<String>();
			mSignalOrder.put(strTalker, order);
		}
		if (!order.contains(strSignal)) {
			order.add(strSignal);
		}
		// Message 1 opens a new set; a later message counts only if it continues the open set of
		// the same talker and signal, and is dropped otherwise.
		if (nNumber == 1) {
			mPendingGroup = new SatGroup();
			mstrPendingKey = strKey;
		} else if (mPendingGroup == null || !strKey.equals(mstrPendingKey)) {
			return;
		}
		// The bound i + 3 < length stops before a trailing signal-id field, so that field is never
		// read as a PRN.
		for (int i = 4; i + 3 < f.length; i += 4) {
			int nPrn = Int(f[i], 0);
			if (nPrn <= 0) {
				continue;
			}
			Sat sat = new Sat();
			sat.type = SystemOf(strTalker, nPrn, 0);
			sat.nPrn = nPrn;
			sat.nElevation = Int(f[i + 1], 0);
			sat.nAzimuth = Int(f[i + 2], 0);
			// The slot is the signal's first-seen position for this talker; a fourth signal id has
			// no slot, so its SNR is dropped while the satellite is still listed.
			int nSlot = order.indexOf(strSignal);
			if (nSlot < sat.snr.length) {
				sat.snr[nSlot] = (float) Dbl(f[i + 3]);
			}
			mPendingGroup.sats.add(sat);
		}
		// The set is stored only when its last message arrives, replacing the earlier set under
		// the same key.
		if (nNumber == nTotal) {
			mPendingGroup.nFix = mnFixCount;
			mViewGroups.put(strKey, mPendingGroup);
			mPendingGroup = null;
		}
	}

	/** The sets of the current fix grow; an older set of the same system is replaced. */
	private void AddUsed(GnssSateSysType type, int nPrn) {
		UsedSet used = mUsed.get(type);
		if (used == null) {
			used = new UsedSet();
			mUsed.put(type, used);
		} else if (used.nFix != mnFixCount) {
			used.prns.clear();
		}
		used.nFix = mnFixCount;
		used.prns.add(nPrn);
	}

	private void ParsePST(String[] f) {
		if (!NewEpoch(f[2])) {
			return;
		}
		if (f[3].length() == 6) {
			mnDay = Integer.parseInt(f[3].substring(0, 2));
			mnMonth = Integer.parseInt(f[3].substring(2, 4));
			// PST years are always read as 20yy.
			mnYear = 2000 + Integer.parseInt(f[3].substring(4, 6));
		}
		if (f[4].length() > 0 && f[6].length() > 0) {
			mdLatitude = Degrees(f[4], f[5]);
			mdLongitude = Degrees(f[6], f[7]);
			// Height is taken as is, already ellipsoidal, unlike GGA's sum.
			mdAltitude = Dbl(f[8]);
		}
		mnGgaQuality = Int(f[9], 0);
		mnGgaSatUsed = Int(f[10], 0);
		mfHdop = (float) Dbl(f[11]);
		mfPdop = (float) Dbl(f[12]);
		mfVdop = (float) Dbl(f[13]);
		mfHrms = (float) Dbl(f[14]);
		mfVrms = (float) Dbl(f[15]);
		mfVelocity = (float) Dbl(f[16]);
		mfAzimuth = (float) Dbl(f[17]);
		mnAgeOfDiff = (int) Math.round(Dbl(f[18]));
		mnStationId = Int(f[19], -1);
		// Marking GGA as held makes EmitFix use this quality and station id; a PST fix goes out at
		// once, with no RMC to wait for.
		mbHaveGGA = true;
		EmitFix();
	}

	private void ParseGSI(String[] f) {
		int nTotal = Integer.parseInt(f[2]);
		int nNumber = Integer.parseInt(f[3]);
		if (nNumber == 1) {
			mPendingGroup = new SatGroup();
			mstrPendingKey = "PSIC";
		} else if (mPendingGroup == null || !"PSIC".equals(mstrPendingKey)) {
			return;
		}
		// Eight fields per satellite start at field 5: system letter, PRN, elevation, azimuth,
		// three SNRs and the used flag; for example 13 fields hold one satellite.
		for (int i = 5; i + 7 < f.length; i += 8) {
			// The letter's position in GRCESJ indexes the system array below, so C (index 2) gives
			// BD; unknown or longer codes skip the satellite.
			int nSystem = "GRCESJ".indexOf(f[i].length() == 1 ? f[i].charAt(0) : '?');
			if (nSystem < 0) {
				continue;
			}
			Sat sat = new Sat();
			sat.type = new GnssSateSysType[] { GnssSateSysType.SATSYS_GPS, GnssSateSysType.SATSYS_GLONASS, GnssSateSysType.SATSYS_BD,
					GnssSateSysType.SATSYS_GALILEO, GnssSateSysType.SATSYS_SBAS, GnssSateSysType.SATSYS_QZSS }[nSystem];
			sat.nPrn = Int(f[i + 1], 0);
			sat.nElevation = Int(f[i + 2], 0);
			sat.nAzimuth = Int(f[i + 3], 0);
			for (int j = 0; j < 3; j++) {
				sat.snr[j] = (float) Dbl(f[i + 4 + j]);
			}
			mPendingGroup.sats.add(sat);
			// Used flag 1 adds the satellite to its system's used set, which takes GSA's place for
			// PSIC streams.
			if (f[i + 7].equals("1")) {
				AddUsed(sat.type, sat.nPrn);
			}
		}
		if (nNumber == nTotal) {
			mPendingGroup.nFix = mnFixCount;
			mViewGroups.put("PSIC", mPendingGroup);
			mPendingGroup = null;
		}
	}

	private void ParseBSI(String[] f) {
		GnssRefStationData station = new GnssRefStationData();
		station.mnId = Int(f[2], -1);
		station.mdLatitude = Degrees(f[3], f[4]);
		station.mdLongitude = Degrees(f[5], f[6]);
		station.mdAltitude = Dbl(f[7]);
		// Kept until another BSI arrives; EmitFix attaches its position only to fixes with the
		// same station id.
		mBaseStation = station;
	}

	/** A sentence of another UTC time than the fix being assembled gives that fix out first. */
	private boolean NewEpoch(String strTime) {
		if (strTime.length() < 6) {
			return false;
		}
		// hhmmss.ss becomes seconds of the day; for example 123519.50 gives 43200 + 2100 + 19.5 =
		// 45319.5.
		double dTime = Integer.parseInt(strTime.substring(0, 2)) * 3600 + Integer.parseInt(strTime.substring(2, 4)) * 60
				+ Double.parseDouble(strTime.substring(4));
		// Times within 0.5 ms count as equal, so float rounding of the same time does not split an
		// epoch.
		if ((mbHaveGGA || mbHaveRMC) && Math.abs(dTime - mdFixTime) > 0.0005) {
			EmitFix();
		}
		mdFixTime = dTime;
		return true;
	}

	private void EmitFix() {
		GnssLocationData location = new GnssLocationData();
		location.mdLatitude = mdLatitude;
		location.mdLongitude = mdLongitude;
		location.mdAltitude = mdAltitude;
		location.mfHrms = mfHrms;
		location.mfVrms = mfVrms;
		location.mfPdop = mfPdop;
		location.mfHdop = mfHdop;
		location.mfVdop = mfVdop;
		location.mfVelocity = mfVelocity;
		location.mfAzimuth = mfAzimuth;
		location.mnAgeOfDiff = mnAgeOfDiff;
		// The GGA or PST quality is used when present; RMC's derived quality serves only for
		// RMC-only fixes.
		location.mSolutionType = GnssSolutionType.fromQuality(mbHaveGGA ? mnGgaQuality : mnRmcQuality);
		GnssDataTime time = location.mDatatime;
		// Whole seconds of the day are split into the time of day; for example 45319.5 gives
		// 12:35:19, and the fraction is dropped.
		int nSeconds = (int) Math.floor(mdFixTime);
		time.mnYear = mnYear;
		time.mnMonth = mnMonth;
		time.mnDay = mnDay;
		time.mnHour = nSeconds / 3600;
		time.mnMinute = nSeconds / 60 % 60;
		time.mnSecond = nSeconds % 60;

		GnssRefStationData station = null;
		// A station is reported only for a GGA or PST fix with a station id; its position comes
		// from BSI when the ids match, and otherwise only the id is set.
		if (mbHaveGGA && mnStationId >= 0) {
			station = new GnssRefStationData();
			station.mnId = mnStationId;
			if (mBaseStation != null && mBaseStation.mnId == mnStationId) {
				station.mdLatitude = mBaseStation.mdLatitude;
				station.mdLongitude = mBaseStation.mdLongitude;
				station.mdAltitude = mBaseStation.mdAltitude;
			}
		}

		for (Iterator<SatGroup> it = mViewGroups.values().iterator(); it.hasNext();) {
			// Data not refreshed in the last three fixes is dropped; for example a group stamped
			// with count 5 is removed once the count reaches 8.
			if (mnFixCount - it.next().nFix >= STALE_FIXES) {
				it.remove();
			}
		}
		for (Iterator<UsedSet> it = mUsed.values().iterator(); it.hasNext();) {
			if (mnFixCount - it.next().nFix >= STALE_FIXES) {
				it.remove();
			}
		}
		GnssSateInfoList satellites = new GnssSateInfoList();
		// Satellites are merged by system and PRN across signal groups; a later group overwrites
		// azimuth and elevation and fills in its nonzero SNR slots. A satellite is marked resolved
		// when its PRN is in its system's used set.
		Map<String, GnssSateInfo> inView = new LinkedHashMap<String, GnssSateInfo>();
		for (SatGroup group : mViewGroups.values()) {
			for (Sat sat : group.sats) {
				String strKey = sat.type + ":" + sat.nPrn;
				GnssSateInfo info = inView.get(strKey);
				if (info == null) {
					info = new GnssSateInfo();
					info.setPrn(sat.nPrn);
					info.setType(sat.type);
					UsedSet used = mUsed.get(sat.type);
					info.setStatus(used != null && used.prns.contains(sat.nPrn) ? GnssSateStatus.SATSTA_RESOLVE : GnssSateStatus.SATSTA_VISIBLE);
					inView.put(strKey, info);
				}
				info.setAzimuth(sat.nAzimuth);
				info.setElevation(sat.nElevation);
				if (sat.snr[0] != 0) {
					info.setSnr1(sat.snr[0]);
				}
				if (sat.snr[1] != 0) {
					info.setSnr2(sat.snr[1]);
				}
				if (sat.snr[2] != 0) {
					info.setSnr3(sat.snr[2]);
				}
			}
		}
		satellites.mSateInfoList.addAll(inView.values());
		int nUsed = 0;
		// Per-system in-lock counts come from the used sets; SBAS and QZSS count only toward the
		// total.
		for (Map.Entry<GnssSateSysType, UsedSet> entry : mUsed.entrySet()) {
			int nCount = entry.getValue().prns.size();
			nUsed += nCount;
			if (entry.getKey() == GnssSateSysType.SATSYS_GPS) {
				satellites.mnGpsInLock = nCount;
			} else if (entry.getKey() == GnssSateSysType.SATSYS_BD) {
				satellites.mnBdInLock = nCount;
			} else if (entry.getKey() == GnssSateSysType.SATSYS_GLONASS) {
				satellites.mnGlonassInLock = nCount;
			} else if (entry.getKey() == GnssSateSysType.SATSYS_GALILEO) {
				satellites.mnGaileoInLock = nCount;
			}
		}
		// With no used sets from GSA or GSI, the total falls back to GGA's satellites-used field;
		// otherwise it is the sum of the sets, for example 8 GPS plus 5 GLONASS gives 13.
		satellites.mnSatInLock = mUsed.isEmpty() ? mnGgaSatUsed : nUsed;

		// State moves on before the callbacks run, so the next epoch starts cleanly even if a
		// callback throws.
		mnFixCount++;
		mbHaveGGA = false;
		mbHaveRMC = false;
		// Read once into a local, so that a listener swapped during the callbacks does not split
		// one fix between two listeners.
		GnssOutputListener listener = mListener;
		if (listener != null) {
			if (station != null) {
				listener.OnGnssRefStationCallBack(station);
			}
			// the satellites first: each fix carries those handed out before it
			listener.OnGnssGnssSateInfoBack(satellites);
			listener.OnGnssLocationCallBack(location);
		}
	}

	/**
	 * Satellite system from the talker; GN (and SBAS or QZSS numbers under GP) from the NMEA 4.10
	 * system id or the PRN range.
	 */
	private static GnssSateSysType SystemOf(String strTalker, int nPrn, int nSystemId) {
		// A system-specific talker decides on its own, whatever the PRN.
		if (strTalker.equals("GL")) {
			return GnssSateSysType.SATSYS_GLONASS;
		} else if (strTalker.equals("GA")) {
			return GnssSateSysType.SATSYS_GALILEO;
		} else if (strTalker.equals("GB") || strTalker.equals("BD")) {
			return GnssSateSysType.SATSYS_BD;
		} else if (strTalker.equals("GQ") || strTalker.equals("QZ")) {
			return GnssSateSysType.SATSYS_QZSS;
		}
		if (nSystemId >= 1 && nSystemId <= 5) {
			GnssSateSysType type = new GnssSateSysType[] { GnssSateSysType.SATSYS_GPS, GnssSateSysType.SATSYS_GLONASS,
					GnssSateSysType.SATSYS_GALILEO, GnssSateSysType.SATSYS_BD, GnssSateSysType.SATSYS_QZSS }[nSystemId - 1];
			// A GPS system id with PRN 33 to 64 means SBAS; for example id 1 with PRN 40 gives
			// SBAS.
			return type == GnssSateSysType.SATSYS_GPS && nPrn > 32 && nPrn <= 64 ? GnssSateSysType.SATSYS_SBAS : type;
		}
		// Without a system id, PRN ranges decide. 65 to 99 is GLONASS only under GN, so PRN 70
		// from GN gives GLONASS but from GP gives GPS; PRNs outside every range, such as 100 to
		// 119, count as GPS.
		if (nPrn <= 32) {
			return GnssSateSysType.SATSYS_GPS;
		} else if (nPrn <= 64 || nPrn >= 120 && nPrn <= 158) {
			return GnssSateSysType.SATSYS_SBAS;
		} else if (nPrn <= 99) {
			return strTalker.equals("GN") ? GnssSateSysType.SATSYS_GLONASS : GnssSateSysType.SATSYS_GPS;
		} else if (nPrn >= 193 && nPrn <= 199) {
			return GnssSateSysType.SATSYS_QZSS;
		} else if (nPrn >= 201 && nPrn <= 263 || nPrn >= 401 && nPrn <= 463) {
			return GnssSateSysType.SATSYS_BD;
		} else if (nPrn >= 301 && nPrn <= 336) {
			return GnssSateSysType.SATSYS_GALILEO;
		}
		return GnssSateSysType.SATSYS_GPS;
	}

	/** ddmm.mmmm (or dddmm.mmmm) and hemisphere to signed degrees. */
	private static double Degrees(String strValue, String strHemisphere) {
		double dValue = Double.parseDouble(strValue);
		int nDegrees = (int) (dValue / 100);
		// For example, 3150.7830 N gives 31 + 50.783 / 60 = 31.846383, and 12010.5 W gives
		// -120.175.
		double dDegrees = nDegrees + (dValue - nDegrees * 100) / 60.0;
		return strHemisphere.equals("S") || strHemisphere.equals("W") ? -dDegrees : dDegrees;
	}

	private static double Dbl(String strValue) {
		// Empty fields read as 0, so a blank DOP or speed becomes 0 rather than an error.
		return strValue.length() == 0 ? 0 : Double.parseDouble(strValue);
	}

	private static int Int(String strValue, int nEmpty) {
		// Numbers are parsed as double and truncated, so '5.9' gives 5; an empty field gives the
		// caller's default, such as -1 for a station id.
		return strValue.length() == 0 ? nEmpty : (int) Double.parseDouble(strValue);
	}
}
