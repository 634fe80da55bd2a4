package com.garnovex.SouthDecGNSS;

import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.CCoordTransformDualLat;
import com.garnovex.coordtransform.CCoordTransformGauss;
import com.garnovex.coordtransform.CCoordTransformLambert;
import com.garnovex.coordtransform.DataProjLambert;
import com.garnovex.coordtransform.DataProjTranMctor;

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
 * that names one of them is reported as not done. Latitude, longitude and height on the target
 * ellipsoid and the projection come from the app's own CCoordTransform classes.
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
	 * latitude and longitude (deg) and height (m) on the target ellipsoid, [19..21] easting,
	 * northing and height in the projection (X, Y, Z in the target frame when the stream has no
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
		/** The projection of the stream (1025 or 1026), or null; a south-oriented one negates its grid. */
		private CCoordTransform mProjection = null;
		private int mnProjSign = 1;
		private final CCoordTransform mGeodetic = new CCoordTransform();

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
				int nProjType = (int) Bits(mBuffer, p + 8, 6);
				p += 14;
				double dLat = SBits(mBuffer, p, 34) * PROJ_DEGREE;
				double dLon = SBits(mBuffer, p + 34, 35) * PROJ_DEGREE;
				double dScale = 1 + SBits(mBuffer, p + 69, 30) * 0.00001 * 1e-6;
				double dEasting = Bits(mBuffer, p + 99, 36) * 0.001;
				double dNorthing = SBits(mBuffer, p + 135, 35) * 0.001;
				mnProjSign = nProjType == 2 ? -1 : 1;
				mProjection = null;
				if (nProjType == 1 || nProjType == 2) {
					DataProjTranMctor tm = new DataProjTranMctor();
					tm.setDbBaseLat(dLat);
					tm.setDbCentMerd(dLon);
					tm.setDbScale(dScale);
					tm.setDbE(mnProjSign * dEasting);
					tm.setDbN(mnProjSign * dNorthing);
					CCoordTransformGauss gauss = new CCoordTransformGauss();
					gauss.SetProjectionPar(tm);
					mProjection = gauss;
				} else if (nProjType == 3) {
					mProjection = Lambert(new CCoordTransformLambert(), dLat, dLon, dLat, dLat, dScale, dEasting, dNorthing);
				}
			} else if (nType == 1026) {
				int nProjType = (int) Bits(mBuffer, p + 8, 6);
				p += 14;
				mnProjSign = 1;
				mProjection = nProjType != 4 ? null : Lambert(new CCoordTransformDualLat(), SBits(mBuffer, p, 34) * PROJ_DEGREE,
						SBits(mBuffer, p + 34, 35) * PROJ_DEGREE, SBits(mBuffer, p + 69, 34) * PROJ_DEGREE,
						SBits(mBuffer, p + 103, 34) * PROJ_DEGREE, 1, Bits(mBuffer, p + 137, 36) * 0.001, SBits(mBuffer, p + 173, 35) * 0.001);
			}
		}

		private static CCoordTransform Lambert(CCoordTransformLambert lambert, double dLat, double dLon, double dLat1, double dLat2,
				double dScale, double dEasting, double dNorthing) {
			DataProjLambert par = new DataProjLambert();
			par.setDbBaseLat(dLat);
			par.setDbCentMerd(dLon);
			par.setDbStdParallel1(dLat1);
			par.setDbStdParallel2(dLat2);
			par.setDbScale(dScale);
			par.setDbE(dEasting);
			par.setDbN(dNorthing);
			lambert.SetProjectionPar(par);
			return lambert;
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
			CCoordTransform coord = mProjection != null ? mProjection : mGeodetic;
			coord.SetDestEllipsoidPar(mdTargetA, mdTargetA / (mdTargetA - mdTargetB), "");
			double[] u = new double[1], v = new double[1], w = new double[1];
			coord.XYZtoBLH(xt, yt, zt, u, v, w);
			out[3] = u[0];
			out[4] = v[0];
			out[5] = w[0];
			if ((mnUtiTraMesInd & 0x13) != 0) {
				return 2;
			}
			if ((mnUtiTraMesInd & 0x0C) == 0) {
				out[19] = xt;
				out[20] = yt;
				out[21] = zt;
				return 0;
			}
			if (mProjection == null) {
				return 2;
			}
			mProjection.XYZtoxyh(xt, yt, zt, u, v, w);
			out[19] = mnProjSign * v[0];
			out[20] = mnProjSign * u[0];
			out[21] = w[0];
			return 0;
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
