package com.garnovex.SouthDecGNSS;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import stubs.Rtcm3;

public class GnssDecoderTransformTest {

	/** 1021: WGS84 to Krassowsky, dX -15 m, dY 150 m, dZ 90 m, rotations 0.5", -1", 0.2", scale 2 ppm. */
	private static byte[] Helmert(int nIndicator) {
		Rtcm3 msg = new Rtcm3().put(1021, 12);
		for (String strName : new String[] { "WGS84", "LOCAL" }) {
			msg.put(strName.length(), 5);
			for (char ch : strName.toCharArray()) {
				msg.put(ch, 8);
			}
		}
		return msg.put(1, 8).put(nIndicator, 10).put(0, 5).put(0, 4).put(0, 2).put(54900, 19).put(205650, 20).put(1800, 14)
				.put(1800, 14).put(-15000, 23).put(150000, 23).put(90000, 23).put(25000, 32).put(-50000, 32).put(10000, 32)
				.put(200000, 25).put(8137000, 24).put(6752314, 25).put(8245000, 24).put(6863019, 25).put(0, 6).frame();
	}

	/** 1025: Transverse Mercator, central meridian 114 deg, scale 1, false easting 500 km. */
	private static byte[] TransverseMercator() {
		return new Rtcm3().put(1025, 12).put(1, 8).put(1, 6).put(0, 34).put(Math.round(114 / 0.000000011), 35).put(0, 30)
				.put(500000000L, 36).put(0, 35).frame();
	}

	private static int Drain(CGnssDecoderJava decoder, byte[] data) {
		decoder.JavaAppendData(data, data.length);
		int nMessages = 0;
		while (decoder.JavaDeGpsData() == 1) {
			nMessages++;
		}
		return nMessages;
	}

	@Test
	public void correctionStreamTransformationIsApplied() throws Exception {
		CGnssDecoderJava decoder = new CGnssDecoderJava();
		double[] xyz = Rtcm3.toEcef(30.5, 114.25, 25.0);
		double[] result = new double[30];
		assertEquals(1, decoder.JavaTransform(xyz, result));

		byte[] corrupt = Helmert(0x13);
		corrupt[10] ^= 0x40;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write("ICY 200 OK\r\n$GPGGA,092752.00,3030.12345678,S,11415.87654321,W,1,06,1.0,20.123,M,-10.5,M,,*74\r\n"
				.getBytes(StandardCharsets.US_ASCII));
		stream.write(corrupt);
		stream.write(Helmert(0x04));
		stream.write(TransverseMercator());
		byte[] data = stream.toByteArray();
		byte[] first = new byte[data.length - 20];
		System.arraycopy(data, 0, first, 0, first.length);
		byte[] rest = new byte[20];
		System.arraycopy(data, first.length, rest, 0, rest.length);
		// the 1025 frame is split between the chunks: taken once complete
		assertEquals(2, Drain(decoder, first));
		assertEquals(1, Drain(decoder, rest));
		assertEquals(4, decoder.getUtiTraMesInd());

		assertEquals(0, decoder.JavaTransform(xyz, result));
		assertEquals(30.5000109343, result[3], 1e-9);
		assertEquals(114.2492636119, result[4], 1e-9);
		assertEquals(97.8736, result[5], 1e-3);
		assertEquals(523929.4758, result[19], 0.002);
		assertEquals(3375629.3445, result[20], 0.002);
		assertEquals(97.8736, result[21], 1e-3);

		// without a projection the result is X, Y, Z in the target frame
		assertEquals(1, Drain(decoder, Helmert(0x00)));
		assertEquals(0, decoder.JavaTransform(xyz, result));
		assertEquals(result[0], result[19], 0);
		assertEquals(result[1], result[20], 0);
		assertEquals(result[2], result[21], 0);

		// a transformation that needs a residual grid (1023) is not done
		assertEquals(1, Drain(decoder, Helmert(0x05)));
		assertEquals(2, decoder.JavaTransform(xyz, result));
		decoder.delete();
	}
}
