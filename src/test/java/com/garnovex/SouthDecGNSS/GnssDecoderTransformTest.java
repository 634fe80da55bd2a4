package com.garnovex.SouthDecGNSS;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import stubs.NtripCaster;
import stubs.Rtcm3;

public class GnssDecoderTransformTest {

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

		byte[] corrupt = NtripCaster.Helmert(30.5, 114.25, 0x13);
		corrupt[10] ^= 0x40;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write("ICY 200 OK\r\n$GPGGA,092752.00,3030.12345678,S,11415.87654321,W,1,06,1.0,20.123,M,-10.5,M,,*74\r\n"
				.getBytes(StandardCharsets.US_ASCII));
		stream.write(corrupt);
		stream.write(NtripCaster.Helmert(30.5, 114.25, 0x04));
		stream.write(NtripCaster.Projection(114.25));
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
		assertEquals(1, Drain(decoder, NtripCaster.Helmert(30.5, 114.25, 0x00)));
		assertEquals(0, decoder.JavaTransform(xyz, result));
		assertEquals(result[0], result[19], 0);
		assertEquals(result[1], result[20], 0);
		assertEquals(result[2], result[21], 0);

		// a transformation that needs a residual grid (1023) is not done
		assertEquals(1, Drain(decoder, NtripCaster.Helmert(30.5, 114.25, 0x05)));
		assertEquals(2, decoder.JavaTransform(xyz, result));
		decoder.delete();
	}
}
