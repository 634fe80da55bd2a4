package com.garnovex.SouthDecGNSS;

import java.util.HashMap;
import java.util.Map;

/**
 * The GNSS stream decoder behind CGnssDecoderJava. A handle table maps each long pointer to its
 * decoder.
 * <p>
 * The decoder takes the raw correction stream in chunks and cuts it into messages: RTCM 3 frames
 * (binary switch, CRC-24Q checked) and NMEA 0183 sentences (NMEA switch). It keeps the coordinate
 * transformation that a stream carries in RTCM 3 messages 1021 (Helmert), 1022
 * (Molodenski-Badekas), 1025 (projection: TM, TM south-oriented, Lambert 1SP) and 1026 (Lambert
 * 2SP), with the fields and scales of RTCM 10403:
 * 1021/1022: source and target names, system id (8), utilized transformation message indicator
 * (10, bit 0 = 1023 ... bit 4 = 1027), plate (5), computation (4), height (2), area of validity
 * (19, 20, 14, 14 bits, 2"), dX dY dZ (3x23, 1 mm), R1 R2 R3 (3x32, 0.00002"), dS (25, 0.00001
 * ppm), [1022: XP YP ZP (3x35, 1 mm)], source and target ellipsoid a-6370000 (24, 1 mm) and
 * b-6350000 (25, 1 mm), quality (3, 3).
 * 1025: system id (8), projection type (6), origin latitude (34) and longitude (35) in
 * 0.000000011 deg, scale factor - 1 (30, 0.00001 ppm), false easting (36, 1 mm) and northing (35,
 * 1 mm). 1026: system id, type, false origin latitude and longitude, standard parallels 1 and 2 (34
 * bits each), easting and northing at false origin.
 * Residual grids (1023, 1024) and the oblique Mercator (1027) are not applied: a transformation
 * that names one of them is reported as not done.
 */
public class SouthGNSSlibJNI {

	private static final Map<Long, Decoder> mDecoders = new HashMap<Long, Decoder>();
	private static long mnNextHandle = 1;

	public static synchronized long new_CGnssDecoderJava() {
		long nHandle = mnNextHandle++;
		mDecoders.put(nHandle, new Decoder());
		return nHandle;
	}

	public static synchronized void delete_CGnssDecoderJava(long cPtr) {
		mDecoders.remove(cPtr);
	}

	private static synchronized Decoder Get(long cPtr) {
		Decoder decoder = mDecoders.get(cPtr);
		if (decoder == null) {
			throw new NullPointerException("CGnssDecoderJava has been deleted");
		}
		return decoder;
	}

	public static int CGnssDecoderJava_JavaAppendData(long cPtr, CGnssDecoderJava self, byte[] data, int length) {
		return Get(cPtr).Append(data, length);
	}

	/** 1 when a message was taken from the stream, 0 when it holds no complete message. */
	public static int CGnssDecoderJava_JavaDeGpsData(long cPtr, CGnssDecoderJava self) {
		return Get(cPtr).Decode();
	}

	/**
	 * Input: X, Y, Z (m) in the source frame. Output: [0..2] X, Y, Z in the target frame, [3..5]
	 * latitude and longitude (deg) and height (m) on the target ellipsoid, [19..21] northing,
	 * easting and height in the projection (latitude, longitude and height when the stream has no
	 * projection). Returns 0 when transformed; 1 when no 1021/1022 is held; 2 when a message the
	 * transformation names is not held or not supported.
	 */
	public static int CGnssDecoderJava_JavaTransform(long cPtr, CGnssDecoderJava self, double[] Input_Value, double[] Return_Value) {
		return Get(cPtr).Transform(Input_Value, Return_Value);
	}

	public static void CGnssDecoderJava_SetDecoderNmea0183(long cPtr, CGnssDecoderJava self, int m_Nmea0183) {
		Get(cPtr).mbNmea = m_Nmea0183 != 0;
	}

	public static void CGnssDecoderJava_SetDecoderBin(long cPtr, CGnssDecoderJava self, int m_Bin) {
		Get(cPtr).mbBin = m_Bin != 0;
	}

	public static void CGnssDecoderJava_UtiTraMesInd_set(long cPtr, CGnssDecoderJava self, int value) {
		Get(cPtr).mnUtiTraMesInd = value;
	}

	public static int CGnssDecoderJava_UtiTraMesInd_get(long cPtr, CGnssDecoderJava self) {
		return Get(cPtr).mnUtiTraMesInd;
	}

	private static class Decoder {
		private static final int MAX_BUFFER = 65536;
		private static final double ARC_SECOND = Math.PI / 180.0 / 3600.0;
		private static final double PROJ_DEGREE = 0.000000011;

		boolean mbNmea = true;
		boolean mbBin = true;
		int mnUtiTraMesInd = 0;

		private byte[] mBuffer = new byte[4096];
		private int mnLength = 0;

		/** Helmert: dX, dY, dZ, R1, R2, R3 (rad), dS (ratio), XP, YP, ZP; target a and b. */
		private double[] mHelmert = null;
		private double mdTargetA, mdTargetB;
		/** Projection type and its parameters (radians and metres), or 0. */
		private int mnProjType = 0;
		private double[] mProjection = null;

		synchronized int Append(byte[] data, int nLength) {
			if (nLength > MAX_BUFFER) {
				return 0;
			}
			if (mnLength + nLength > MAX_BUFFER) {
				Consume(mnLength + nLength - MAX_BUFFER);
			}
			if (mnLength + nLength > mBuffer.length) {
				byte[] grown = new byte[Math.min(MAX_BUFFER, Math.max(mBuffer.length * 2, mnLength + nLength))];
				System.arraycopy(mBuffer, 0, grown, 0, mnLength);
				mBuffer = grown;
			}
			System.arraycopy(data, 0, mBuffer, mnLength, nLength);
			mnLength += nLength;
			return nLength;
		}

		synchronized int Decode() {
			int nPos = 0;
			while (nPos < mnLength) {
				int b = mBuffer[nPos] & 0xFF;
				if (mbBin && b == 0xD3) {
					if (mnLength - nPos < 6) {
						break;
					}
					int nMsgLength = ((mBuffer[nPos + 1] & 0x03) << 8) | (mBuffer[nPos + 2] & 0xFF);
					if ((mBuffer[nPos + 1] & 0xFC) == 0) {
						if (mnLength - nPos < nMsgLength + 6) {
							break;
						}
						if (Crc24q(mBuffer, nPos, nMsgLength + 3) == Bits(mBuffer, (nPos + nMsgLength + 3) * 8, 24)) {
							DecodeRtcm(nPos + 3, nMsgLength);
							Consume(nPos + nMsgLength + 6);
							return 1;
						}
					}
				} else if (mbNmea && b == '$') {
					int nEnd = nPos + 1;
					while (nEnd < mnLength && nEnd - nPos < 1024 && (mBuffer[nEnd] >= 0x20 && mBuffer[nEnd] < 0x7F || mBuffer[nEnd] == '\r')) {
						nEnd++;
					}
					if (nEnd == mnLength) {
						break;
					}
					if (mBuffer[nEnd] == '\n' && NmeaValid(nPos, nEnd)) {
						Consume(nEnd + 1);
						return 1;
					}
				}
				nPos++;
			}
			Consume(nPos);
			return 0;
		}

		private boolean NmeaValid(int nStart, int nEnd) {
			int nSum = 0;
			for (int i = nStart + 1; i < nEnd; i++) {
				if (mBuffer[i] == '*') {
					String strSum = new String(mBuffer, i + 1, Math.min(2, nEnd - i - 1));
					try {
						return Integer.parseInt(strSum, 16) == nSum;
					} catch (NumberFormatException e) {
						return false;
					}
				}
				nSum ^= mBuffer[i];
			}
			return false;
		}

		private void Consume(int nCount) {
			System.arraycopy(mBuffer, nCount, mBuffer, 0, mnLength - nCount);
			mnLength -= nCount;
		}

		private void DecodeRtcm(int nStart, int nLength) {
			int p = nStart * 8;
			int nType = (int) Bits(mBuffer, p, 12);
			p += 12;
			if (nType == 1021 || nType == 1022) {
				p += 5 + 8 * (int) Bits(mBuffer, p, 5);
				p += 5 + 8 * (int) Bits(mBuffer, p, 5);
				p += 8;
				int nIndicator = (int) Bits(mBuffer, p, 10);
				p += 10 + 5 + 4 + 2 + 19 + 20 + 14 + 14;
				double[] h = new double[10];
				for (int i = 0; i < 3; i++, p += 23) {
					h[i] = SBits(mBuffer, p, 23) * 0.001;
				}
				for (int i = 3; i < 6; i++, p += 32) {
					h[i] = SBits(mBuffer, p, 32) * 0.00002 * ARC_SECOND;
				}
				h[6] = SBits(mBuffer, p, 25) * 0.00001 * 1e-6;
				p += 25;
				if (nType == 1022) {
					for (int i = 7; i < 10; i++, p += 35) {
						h[i] = SBits(mBuffer, p, 35) * 0.001;
					}
				}
				p += 24 + 25;
				mdTargetA = 6370000 + Bits(mBuffer, p, 24) * 0.001;
				mdTargetB = 6350000 + Bits(mBuffer, p + 24, 25) * 0.001;
				mHelmert = h;
				mnUtiTraMesInd = nIndicator;
			} else if (nType == 1025) {
				p += 8;
				mnProjType = (int) Bits(mBuffer, p, 6);
				p += 6;
				double dLat = Math.toRadians(SBits(mBuffer, p, 34) * PROJ_DEGREE);
				double dLon = Math.toRadians(SBits(mBuffer, p + 34, 35) * PROJ_DEGREE);
				double dScale = 1 + SBits(mBuffer, p + 69, 30) * 0.00001 * 1e-6;
				double dEasting = Bits(mBuffer, p + 99, 36) * 0.001;
				double dNorthing = SBits(mBuffer, p + 135, 35) * 0.001;
				mProjection = new double[] { dLat, dLon, dScale, dEasting, dNorthing };
			} else if (nType == 1026) {
				p += 8;
				mnProjType = (int) Bits(mBuffer, p, 6);
				p += 6;
				double dLat = Math.toRadians(SBits(mBuffer, p, 34) * PROJ_DEGREE);
				double dLon = Math.toRadians(SBits(mBuffer, p + 34, 35) * PROJ_DEGREE);
				double dLat1 = Math.toRadians(SBits(mBuffer, p + 69, 34) * PROJ_DEGREE);
				double dLat2 = Math.toRadians(SBits(mBuffer, p + 103, 34) * PROJ_DEGREE);
				double dEasting = Bits(mBuffer, p + 137, 36) * 0.001;
				double dNorthing = SBits(mBuffer, p + 173, 35) * 0.001;
				mProjection = new double[] { dLat, dLon, dLat1, dLat2, dEasting, dNorthing };
			}
		}

		synchronized int Transform(double[] in, double[] out) {
			if (mHelmert == null) {
				return 1;
			}
			double[] h = mHelmert;
			double x = in[0] - h[7], y = in[1] - h[8], z = in[2] - h[9];
			double s = 1 + h[6];
			double xt = h[0] + h[7] + s * (x + h[5] * y - h[4] * z);
			double yt = h[1] + h[8] + s * (-h[5] * x + y + h[3] * z);
			double zt = h[2] + h[9] + s * (h[4] * x - h[3] * y + z);
			out[0] = xt;
			out[1] = yt;
			out[2] = zt;
			double a = mdTargetA;
			double e2 = 1 - mdTargetB * mdTargetB / (a * a);
			double dLon = Math.atan2(yt, xt);
			double dP = Math.hypot(xt, yt);
			double dLat = Math.atan2(zt, dP * (1 - e2));
			double dHeight = 0;
			for (int i = 0; i < 10; i++) {
				double dN = a / Math.sqrt(1 - e2 * Math.sin(dLat) * Math.sin(dLat));
				dHeight = dP / Math.cos(dLat) - dN;
				dLat = Math.atan2(zt, dP * (1 - e2 * dN / (dN + dHeight)));
			}
			out[3] = Math.toDegrees(dLat);
			out[4] = Math.toDegrees(dLon);
			out[5] = dHeight;
			if ((mnUtiTraMesInd & 0x13) != 0) {
				return 2;
			}
			if ((mnUtiTraMesInd & 0x0C) == 0) {
				out[19] = out[3];
				out[20] = out[4];
				out[21] = dHeight;
				return 0;
			}
			double[] ne = mProjection == null ? null : Project(dLat, dLon, a, e2);
			if (ne == null) {
				return 2;
			}
			out[19] = ne[0];
			out[20] = ne[1];
			out[21] = dHeight;
			return 0;
		}

		/** Northing and easting, or null for a projection type not supported. */
		private double[] Project(double dLat, double dLon, double a, double e2) {
			double[] p = mProjection;
			double e = Math.sqrt(e2);
			if (mnProjType == 1 || mnProjType == 2) {
				double dEp2 = e2 / (1 - e2);
				double dN = a / Math.sqrt(1 - e2 * Math.sin(dLat) * Math.sin(dLat));
				double T = Math.tan(dLat) * Math.tan(dLat);
				double C = dEp2 * Math.cos(dLat) * Math.cos(dLat);
				double A = (dLon - p[1]) * Math.cos(dLat);
				double dEast = p[2] * dN * (A + (1 - T + C) * Math.pow(A, 3) / 6
						+ (5 - 18 * T + T * T + 72 * C - 58 * dEp2) * Math.pow(A, 5) / 120);
				double dNorth = p[2] * (Meridian(dLat, a, e2) - Meridian(p[0], a, e2) + dN * Math.tan(dLat)
						* (A * A / 2 + (5 - T + 9 * C + 4 * C * C) * Math.pow(A, 4) / 24
								+ (61 - 58 * T + T * T + 600 * C - 330 * dEp2) * Math.pow(A, 6) / 720));
				return mnProjType == 1 ? new double[] { p[4] + dNorth, p[3] + dEast } : new double[] { p[4] - dNorth, p[3] - dEast };
			} else if (mnProjType == 3 || mnProjType == 4) {
				double n, F, rOrigin, k = 1;
				if (mnProjType == 3) {
					n = Math.sin(p[0]);
					F = LccM(p[0], e2) / (n * Math.pow(LccT(p[0], e), n));
					k = p[2];
					rOrigin = a * F * Math.pow(LccT(p[0], e), n) * k;
				} else {
					n = (Math.log(LccM(p[2], e2)) - Math.log(LccM(p[3], e2))) / (Math.log(LccT(p[2], e)) - Math.log(LccT(p[3], e)));
					F = LccM(p[2], e2) / (n * Math.pow(LccT(p[2], e), n));
					rOrigin = a * F * Math.pow(LccT(p[0], e), n);
				}
				double r = a * F * Math.pow(LccT(dLat, e), n) * k;
				double theta = n * (dLon - p[1]);
				int nOffset = mnProjType == 3 ? 3 : 4;
				return new double[] { p[nOffset + 1] + rOrigin - r * Math.cos(theta), p[nOffset] + r * Math.sin(theta) };
			}
			return null;
		}

		private static double Meridian(double dLat, double a, double e2) {
			double e4 = e2 * e2, e6 = e4 * e2;
			return a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * dLat
					- (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * dLat)
					+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * dLat)
					- (35 * e6 / 3072) * Math.sin(6 * dLat));
		}

		private static double LccM(double dLat, double e2) {
			return Math.cos(dLat) / Math.sqrt(1 - e2 * Math.sin(dLat) * Math.sin(dLat));
		}

		private static double LccT(double dLat, double e) {
			double dSin = e * Math.sin(dLat);
			return Math.tan(Math.PI / 4 - dLat / 2) / Math.pow((1 - dSin) / (1 + dSin), e / 2);
		}

		private static long Bits(byte[] buffer, int nPos, int nLength) {
			long nValue = 0;
			for (int i = nPos; i < nPos + nLength; i++) {
				nValue = (nValue << 1) | ((buffer[i / 8] >> (7 - i % 8)) & 1);
			}
			return nValue;
		}

		private static long SBits(byte[] buffer, int nPos, int nLength) {
			long nValue = Bits(buffer, nPos, nLength);
			return (nValue & (1L << (nLength - 1))) != 0 ? nValue - (1L << nLength) : nValue;
		}

		private static long Crc24q(byte[] buffer, int nStart, int nLength) {
			long nCrc = 0;
			for (int i = nStart; i < nStart + nLength; i++) {
				nCrc ^= (long) (buffer[i] & 0xFF) << 16;
				for (int j = 0; j < 8; j++) {
					nCrc <<= 1;
					if ((nCrc & 0x1000000) != 0) {
						nCrc ^= 0x1864CFB;
					}
				}
			}
			return nCrc & 0xFFFFFF;
		}
	}
}
