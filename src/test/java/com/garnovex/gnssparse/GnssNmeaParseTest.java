/*
 * Feeds NMEA text and receiver command replies to CGnssParseManage as ASCII bytes and records, in
 * arrival order, the fixes, satellite lists and reference stations its listener reports. JUnit
 * builds a new instance for each test, so every test gets its own parser and empty lists. The
 * tests cover a full multi-constellation epoch split across two chunks, corrupt and bare
 * sentences, and a switch to sentences without signal ids.
 */
package com.garnovex.gnssparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GnssNmeaParseTest {

	/**
	 * Index 0 of each list is the first item the parser reported; the tests read results by
	 * position.
	 */
	private final List<GnssLocationData> mFixes = new ArrayList<GnssLocationData>();
	private final List<GnssSateInfoList> mSatellites = new ArrayList<GnssSateInfoList>();
	private final List<GnssRefStationData> mStations = new ArrayList<GnssRefStationData>();
	private final CGnssParseManage mParser = new CGnssParseManage();

	/**
	 * The listener is registered before any Feed call, so no callback is missed.
	 */
	public GnssNmeaParseTest() {
		mParser.RegGnssOutputListener(new GnssOutputListener() {
			@Override
			public void OnGnssLocationCallBack(GnssLocationData location) {
				mFixes.add(location);
			}

			@Override
			public void OnGnssRefStationCallBack(GnssRefStationData refStation) {
				mStations.add(refStation);
			}

			@Override
			public void OnGnssGnssSateInfoBack(GnssSateInfoList sateInfoList) {
				mSatellites.add(sateInfoList);
			}
		});
	}

	/**
	 * The whole byte count is passed, and the parser has to keep any unfinished sentence until the
	 * next call.
	 */
	private void Feed(String strText) {
		byte[] data = strText.getBytes(StandardCharsets.US_ASCII);
		mParser.ProcessParse(data, data.length);
	}

	/**
	 * Returns the first satellite matching both system and PRN, or null when the list has none.
	 */
	private static GnssSateInfo Find(GnssSateInfoList list, GnssSateSysType type, int nPrn) {
		for (GnssSateInfo info : list.getSateInfoList()) {
			if (info.getType() == type && info.getPrn() == nPrn) {
				return info;
			}
		}
		return null;
	}

	@Test
	public void multiConstellationEpochGivesFixAndSatellites() {
		String strEpoch = "$PSIC,BSI,12,3029.40000000,N,11414.40000000,E,20.0000*60\r\n"
				+ "$GNGSA,A,3,02,05,15,,,,,,,,,,1.8,1.0,1.5,1*3E\r\n"
				+ "$GNGSA,A,3,65,72,,,,,,,,,,,1.8,1.0,1.5,2*38\r\n"
				+ "$GNGSA,A,3,08,,,,,,,,,,,,1.8,1.0,1.5,4*30\r\n"
				+ "$GPGSV,1,1,04,02,62,040,42,05,35,110,37,15,71,290,44,33,36,160,40,1*6C\r\n"
				+ "$GPGSV,1,1,02,02,62,040,38,05,35,110,,6*6B\r\n"
				+ "$GLGSV,1,1,02,65,48,020,39,72,66,210,43,1*7C\r\n"
				+ "$GBGSV,1,1,01,08,74,330,44,1*4C\r\n"
				+ "$GAGSV,1,1,01,11,58,120,41,7*49\r\n"
				+ "$GNGST,092750.00,0.5,0.02,0.01,0.0,0.012,0.016,0.025*45\r\n"
				+ "$GNGGA,092750.00,3030.12345678,N,11415.87654321,E,4,06,1.0,20.123,M,-10.5,M,1.0,0012*4E\r\n"
				+ "$GNRMC,092750.00,A,3030.12345678,N,11415.87654321,E,1.944,45.0,161226,,,R*63\r\n";
		// split inside a sentence: the parser joins chunks
		Feed(strEpoch.substring(0, 100));
		// Index 100 falls inside the first $GNGSA sentence, so that sentence only completes with
		// the second chunk.
		Feed(strEpoch.substring(100));

		assertEquals(1, mFixes.size());
		GnssLocationData fix = mFixes.get(0);
		// Latitude uses ddmm.mmmm, so 3030.12345678 becomes 30 + 30.12345678 / 60.
		assertEquals(30 + 30.12345678 / 60, fix.getLatitude(), 1e-10);
		assertEquals(114 + 15.87654321 / 60, fix.getLongitude(), 1e-10);
		// The height adds the geoid separation to the GGA altitude: 20.123 + (-10.5) = 9.623.
		assertEquals(9.623, fix.getAltitude(), 1e-9);
		// GGA quality 4 maps to ST_RTK_FIX, whose swig value is also 4.
		assertEquals(GnssSolutionType.ST_RTK_FIX, fix.getSolutionType());
		assertEquals(4, fix.getSolutionType().swigValue());
		// Hrms 0.02 is the GST semi-major error and vrms 0.025 is its altitude error.
		assertEquals(0.02, fix.getHrms(), 1e-6);
		assertEquals(0.025, fix.getVrms(), 1e-6);
		// PDOP 1.8 and VDOP 1.5 come from the GSA fields.
		assertEquals(1.8, fix.getPdop(), 1e-6);
		assertEquals(1.5, fix.getVdop(), 1e-6);
		// The RMC speed of 1.944 knots times 0.5144 gives about 1.0 m/s.
		assertEquals(1.0, fix.getVelocity(), 1e-3);
		assertEquals(45.0, fix.getAzimuth(), 1e-6);
		// The GGA differential age of 1.0 is reported as the integer 1.
		assertEquals(1, fix.getAgeOfDiff());
		GnssDataTime time = fix.getDatatime();
		// The timestamp joins the GGA/RMC time with the RMC ddmmyy date, and the two-digit year is
		// read as 20yy.
		assertEquals("2026-12-16 09:27:50", String.format("%d-%02d-%02d %02d:%02d:%02d", time.getYear(), time.getMonth(),
				time.getDay(), time.getHour(), time.getMinute(), time.getSecond()));
		// $PSIC,BSI gives station 12 at 3029.4 (30 + 29.4 / 60 = 30.49) and 11414.4 (114 + 14.4 /
		// 60 = 114.24).
		assertEquals(12, mStations.get(0).getId());
		assertEquals(30.49, mStations.get(0).getLatitude(), 1e-10);
		assertEquals(114.24, mStations.get(0).getLongitude(), 1e-10);
		assertEquals(20.0, mStations.get(0).getAltitude(), 1e-9);

		GnssSateInfoList satellites = mSatellites.get(0);
		// Eight satellites are in view: GSV numbers 02, 05, 15, 33, 65, 72, 08 and 11, with 02 and
		// 05 repeated for signal 6 and not counted twice. Six are in lock: those listed in the GSA
		// sentences, which gives 3 GPS, 2 GLONASS, 1 BeiDou and 0 Galileo.
		assertEquals(8, satellites.getSatInView());
		assertEquals(6, satellites.getSatInLock());
		assertEquals(3, satellites.getGpsInLock());
		assertEquals(2, satellites.getGlonassInLock());
		assertEquals(1, satellites.getBdInLock());
		assertEquals(0, satellites.getGaileoInLock());
		GnssSateInfo gps2 = Find(satellites, GnssSateSysType.SATSYS_GPS, 2);
		assertEquals(62, gps2.getElevation());
		assertEquals(40, gps2.getAzimuth());
		assertEquals(42, gps2.getSnr1(), 0);
		// SNR1 42 comes from the signal-1 GSV and SNR2 38 from the signal-6 GSV of the same
		// satellite.
		assertEquals(38, gps2.getSnr2(), 0);
		assertEquals(GnssSateStatus.SATSTA_RESOLVE, gps2.getStatus());
		// Satellites named in no GSA sentence, such as 33 (classed SBAS) and Galileo 11, stay
		// VISIBLE instead of RESOLVE.
		assertEquals(GnssSateStatus.SATSTA_VISIBLE, Find(satellites, GnssSateSysType.SATSYS_SBAS, 33).getStatus());
		assertEquals(GnssSateStatus.SATSTA_VISIBLE, Find(satellites, GnssSateSysType.SATSYS_GALILEO, 11).getStatus());
		assertEquals(GnssSateStatus.SATSTA_RESOLVE, Find(satellites, GnssSateSysType.SATSYS_BD, 8).getStatus());
		// The last GGA sentence is kept verbatim, including its line end.
		assertEquals("$GNGGA,092750.00,3030.12345678,N,11415.87654321,E,4,06,1.0,20.123,M,-10.5,M,1.0,0012*4E\r\n",
				mParser.GetGnssDataGGA());
	}

	@Test
	public void corruptSentencesDroppedAndGgaOnlyStreamFlushedByNextEpoch() {
		// wrong checksum: dropped
		Feed("$GPGGA,092751.00,3030.12345678,S,11415.87654321,W,1,06,1.0,20.123,M,-10.5,M,,*00\r\n");
		// The 092751 sentence here is taken in, but a GGA-only stream emits no fix until a later
		// epoch arrives.
		Feed("$GPGGA,092751.00,3030.12345678,S,11415.87654321,W,1,06,1.0,20.123,M,-10.5,M,,*77\r\n"
				+ "@SIC,,GET,DEVICE.INFO.SN,OK,SN01\r\n$PSIC,STA,ROVER,1,85,36.5,0,0,7800.0,5200.0,0*09\r\n");
		assertEquals(0, mFixes.size());
		// The command reply and the $PSIC,STA line are stored without their line ends, in the
		// order they arrived.
		assertEquals(2, mParser.GetPsicBackSize());
		assertEquals("@SIC,,GET,DEVICE.INFO.SN,OK,SN01", mParser.GetPsicBackCommand(0));
		assertEquals("$PSIC,STA,ROVER,1,85,36.5,0,0,7800.0,5200.0,0*09", mParser.GetPsicBackCommand(1));

		// the phone's GPS hands sentences over without line ends
		Feed("$GPGGA,092752.00,3030.12345678,S,11415.87654321,W,1,06,1.0,20.123,M,-10.5,M,,*74");
		// The next Feed empties the stored replies, so they must be read right after the Feed that
		// carried them.
		assertEquals(0, mParser.GetPsicBackSize());
		assertEquals(1, mFixes.size());
		GnssLocationData fix = mFixes.get(0);
		// S and W make both coordinates negative.
		assertEquals(-(30 + 30.12345678 / 60), fix.getLatitude(), 1e-10);
		assertEquals(-(114 + 15.87654321 / 60), fix.getLongitude(), 1e-10);
		assertEquals(GnssSolutionType.ST_GPS_FIX, fix.getSolutionType());
		assertEquals(51, fix.getDatatime().getSecond());
		// No RMC gave a date, so the year stays 0, and second 51 shows the flushed fix belongs to
		// the earlier epoch.
		assertEquals(0, fix.getDatatime().getYear());
		// Without GSA or GSV, the in-lock count comes from the GGA satellite field of 06, and no
		// GPS satellite 2 is listed.
		assertEquals(6, mSatellites.get(0).getSatInLock());
		assertEquals(0, mStations.size());
		assertNull(Find(mSatellites.get(0), GnssSateSysType.SATSYS_GPS, 2));
	}

	@Test
	public void newStreamWithoutSignalIdsKeepsItsSnr() {
		// a receiver that reports three signals per satellite
		Feed("$GPGSV,1,1,01,02,62,040,42,1*51\r\n$GPGSV,1,1,01,02,62,040,38,6*5B\r\n$GPGSV,1,1,01,02,62,040,30,7*52\r\n"
				+ "$GPGGA,092750.00,3030.12345678,N,11415.87654321,E,1,06,1.0,20.123,M,-10.5,M,,*79\r\n"
				+ "$GPRMC,092750.00,A,3030.12345678,N,11415.87654321,E,0.0,0.0,161226,,,A*57\r\n");
		// Signal id 7 fills SNR3 with 30.
		assertEquals(30, Find(mSatellites.get(0), GnssSateSysType.SATSYS_GPS, 2).getSnr3(), 0);
		// then the link connects to one whose sentences carry no signal id
		mParser.SetParseTpye(-1);
		Feed("$GPGSV,1,1,01,02,62,040,45*4B\r\n"
				+ "$GPGGA,092751.00,3030.12345678,N,11415.87654321,E,1,06,1.0,20.123,M,-10.5,M,,*78\r\n"
				+ "$GPRMC,092751.00,A,3030.12345678,N,11415.87654321,E,0.0,0.0,161226,,,A*56\r\n");
		assertEquals(2, mSatellites.size());
		// Without a signal id, the SNR of 45 lands in SNR1.
		assertEquals(45, Find(mSatellites.get(1), GnssSateSysType.SATSYS_GPS, 2).getSnr1(), 0);
	}
}
