/*
 * Client for a coordinate-transform service bound in the same package. It converts geodetic B/L/H
 * to projected x/y/h and back. Each setter first caches its arguments in fields and then forwards
 * them if connected. onServiceConnected replays all four cached parameter sets whenever a
 * connection is made, so setters may be called before or during binding without losing values. The
 * two conversion methods only forward. They return false when unbound or when the remote call
 * throws, and then the caller's output arrays should not be trusted.
 */
package com.garnovex.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnovex.ICoordTransformManager;

public class CoordTransformManager {
	final String GNSS_COORDTRANSFORM = "COM.GARNOVEX.COORDTRANSFORM";
	ICoordTransformManager mService = null;
	Context mContext = null;

	/**
	 * Cached projection settings, replayed on connect; if the setter was never called, the
	 * defaults 0, 0.0 and null are what get pushed.
	 */
	private int mnType = 0;
	private double mdSemiMajor = 0.0;
	private double mdInvFlattening = 0.0;
	private double[] mprojPar = null;

	/**
	 * Each transform is kept as an enable flag plus its parameter array, and both are replayed
	 * together.
	 */
	private boolean mbUseSevenPar = false;
	private double[] mSevenPar = null;

	private boolean mbUseFourPar = false;
	private double[] mFourPar = null;

	private boolean mbUseFitParm = false;
	private double[] mFitParmPar = null;
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ICoordTransformManager.Stub.asInterface(service);

			// Push the parameters cached before the connection was made
			if (mService != null) {
				// Each push has its own try, so one failing set does not stop the remaining ones
				// from reaching the service.
				try {
					mService.setProjectionTransformPar(mnType, mdSemiMajor,
							mdInvFlattening, mprojPar);
				} catch (Exception e) {

				}

				try {
					mService.setSevenPar(mbUseSevenPar, mSevenPar);
				} catch (Exception e) {

				}

				try {
					mService.setFourPar(mbUseFourPar, mFourPar);
				} catch (Exception e) {

				}

				try {
					mService.setFitParm(mbUseFitParm, mFitParmPar);
				} catch (Exception e) {

				}
			}
		}
	};

	public void bindService(Context context) {
		mContext = context;
		context.bindService(new Intent(GNSS_COORDTRANSFORM).setPackage(context.getPackageName()),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void unbindService() {
		if (mContext != null)
			mContext.unbindService(serviceConnection);
	}

	public boolean setProjectionTransformPar(int nType, double dSemiMajor,
			double dInvFlattening, double[] projPar) {

		mnType = nType;
		mdSemiMajor = dSemiMajor;
		mdInvFlattening = dInvFlattening;
		// The array reference is stored, not copied, so later changes by the caller to its
		// contents also change what is replayed on reconnect.
		mprojPar = projPar;

		boolean bFlag = false;

		if (mService != null) {
			try {
				bFlag = mService.setProjectionTransformPar(nType, dSemiMajor,
						dInvFlattening, projPar);
			} catch (Exception e) {

			}
		}

		// False when unbound, even though the values are cached and will still be pushed once
		// connected.
		return bFlag;
	}

	public boolean setSevenPar(boolean bUse, double[] sevenPar) {

		mbUseSevenPar = bUse;
		mSevenPar = sevenPar;

		boolean bFlag = false;
		if (mService != null) {
			try {
				bFlag = mService.setSevenPar(bUse, sevenPar);
			} catch (Exception e) {

			}
		}

		return bFlag;
	}

	public boolean setFourPar(boolean bUse, double[] fourPar) {
		mbUseFourPar = bUse;
		mFourPar = fourPar;

		boolean bFlag = false;
		if (mService != null) {
			try {
				bFlag = mService.setFourPar(bUse, fourPar);
			} catch (Exception e) {

			}
		}

		return bFlag;
	}

	public boolean setFitParm(boolean bUse, double[] fitPar) {
		mbUseFitParm = bUse;
		mFitParmPar = fitPar;

		boolean bFlag = false;
		if (mService != null) {
			try {
				bFlag = mService.setFitParm(bUse, fitPar);
			} catch (Exception e) {

			}
		}

		return bFlag;
	}

	/**
	 * dx, dy and dh are passed straight to the service as result holders; only a true return means
	 * they were produced.
	 */
	public boolean BLHtoxyh(double dB, double dL, double dH, double[] dx,
			double[] dy, double[] dh) {
		boolean bFlag = false;

		if (mService != null) {
			try {
				bFlag = mService.BLHtoxyh(dB, dL, dH, dx, dy, dh);
			} catch (Exception e) {

			}
		}

		return bFlag;
	}

	public boolean xyhtoBLH(double dx, double dy, double dh, double[] dB,
			double[] dL, double[] dH) {
		boolean bFlag = false;
		if (mService != null) {
			try {
				bFlag = mService.xyhtoBLH(dx, dy, dh, dB, dL, dH);
			} catch (Exception e) {

			}
		}
		return bFlag;
	}
}
