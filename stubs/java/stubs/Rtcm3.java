package stubs;

/**
 * RTCM 3 framing shared by the stand-ins (NtripCaster writes frames, ReceiverSimulator reads
 * them): a bit writer for the message body, the 0xD3 frame with its 10-bit length and the
 * CRC-24Q, bit readers and WGS84 coordinate conversions.
 */
public class Rtcm3 {
	private final byte[] mBody = new byte[1023];
	private int mnBits = 0;

	/** Appends the low nLength bits of nValue, most significant first. */
	public Rtcm3 put(long nValue, int nLength) {
		for (int i = nLength - 1; i >= 0; i--, mnBits++) {
			if (((nValue >> i) & 1) != 0) {
				mBody[mnBits / 8] |= (byte) (0x80 >> (mnBits % 8));
			}
		}
		return this;
	}

	public byte[] frame() {
		int nLength = (mnBits + 7) / 8;
		byte[] frame = new byte[nLength + 6];
		frame[0] = (byte) 0xD3;
		frame[1] = (byte) (nLength >> 8);
		frame[2] = (byte) nLength;
		System.arraycopy(mBody, 0, frame, 3, nLength);
		long nCrc = crc24q(frame, 0, nLength + 3);
		frame[nLength + 3] = (byte) (nCrc >> 16);
		frame[nLength + 4] = (byte) (nCrc >> 8);
		frame[nLength + 5] = (byte) nCrc;
		return frame;
	}

	public static long crc24q(byte[] data, int nStart, int nLength) {
		long nCrc = 0;
		for (int i = nStart; i < nStart + nLength; i++) {
			nCrc ^= (long) (data[i] & 0xFF) << 16;
			for (int j = 0; j < 8; j++) {
				nCrc <<= 1;
				if ((nCrc & 0x1000000) != 0) {
					nCrc ^= 0x1864CFB;
				}
			}
		}
		return nCrc & 0xFFFFFF;
	}

	public static long bits(byte[] data, int nPos, int nLength) {
		long nValue = 0;
		for (int i = nPos; i < nPos + nLength; i++) {
			nValue = (nValue << 1) | ((data[i / 8] >> (7 - i % 8)) & 1);
		}
		return nValue;
	}

	public static long sbits(byte[] data, int nPos, int nLength) {
		long nValue = bits(data, nPos, nLength);
		return (nValue & (1L << (nLength - 1))) != 0 ? nValue - (1L << nLength) : nValue;
	}

	/** WGS84 latitude and longitude (deg) and ellipsoidal height to X, Y, Z. */
	public static double[] toEcef(double dLat, double dLon, double dHeight) {
		double a = 6378137.0, e2 = 0.00669437999014;
		double B = Math.toRadians(dLat), L = Math.toRadians(dLon);
		double N = a / Math.sqrt(1 - e2 * Math.sin(B) * Math.sin(B));
		return new double[] { (N + dHeight) * Math.cos(B) * Math.cos(L), (N + dHeight) * Math.cos(B) * Math.sin(L),
				(N * (1 - e2) + dHeight) * Math.sin(B) };
	}

	/** X, Y, Z to WGS84 latitude, longitude (deg) and ellipsoidal height. */
	public static double[] toGeodetic(double x, double y, double z) {
		double a = 6378137.0, e2 = 0.00669437999014;
		double p = Math.hypot(x, y), B = Math.atan2(z, p * (1 - e2)), h = 0;
		for (int i = 0; i < 10; i++) {
			double N = a / Math.sqrt(1 - e2 * Math.sin(B) * Math.sin(B));
			h = p / Math.cos(B) - N;
			B = Math.atan2(z, p * (1 - e2 * N / (N + h)));
		}
		return new double[] { Math.toDegrees(B), Math.toDegrees(Math.atan2(y, x)), h };
	}
}
