/*
 * Binds to a service in the app's own package by intent action and forwards mask-angle,
 * raw-command, coordinate and data-string calls to it over the IBoardControlManager interface. The
 * connection callback sets mService when bound and clears it on disconnect. Each forwarding method
 * checks mService first and swallows any exception, so it returns false, 0 or null when unbound or
 * failing. Binding is asynchronous, so calls made right after bindService still return those
 * defaults until onServiceConnected has run.
 */
package com.garnovex.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnovex.IBoardControlManager;

public class BoardControlManager {
	final String GNSS_GPSBOARDCONTROL = "COM.GARNOVEX.GPSBOARDCONTROL";
	/**
	 * Written only by the connection callback; every forwarding method reads it, so null means
	 * unbound.
	 */
	IBoardControlManager mService = null;
	Context mContext = null;
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IBoardControlManager.Stub.asInterface(service);
		}
	};

	public void bindService(Context context) {
		// Kept so unbindService can release the same connection; before any bind it stays null and
		// unbind does nothing.
		mContext = context;
		context.bindService(new Intent(GNSS_GPSBOARDCONTROL).setPackage(context.getPackageName()),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void unbindService() {
		if (mContext != null)
			mContext.unbindService(serviceConnection);
	}

	public boolean setMaskAngle(int nAngle) {
		boolean bFlag = false;
		if (mService != null) {
			try {
				bFlag = mService.setMaskAngle(nAngle);
			} catch (Exception e) {

			}
		}

		return bFlag;
	}

	/**
	 * Returns 0 both when unbound and on failure, which callers cannot tell apart from a real
	 * angle of 0.
	 */
	public int getMaskAngle() {
		int nAngle = 0;
		if (mService != null) {
			try {
				nAngle = mService.getMaskAngle();
			} catch (Exception e) {

			}
		}
		return nAngle;
	}

	public boolean sendCommandToGarnoVexServer(String strCom) {
		boolean bFlag = false;
		if (mService != null) {
			try {
				bFlag = mService.sendCommandToGarnoVexServer(strCom);
			} catch (Exception e) {

			}
		}
		return bFlag;
	}

	/**
	 * Null when unbound or when the call throws; callers must check before indexing.
	 */
	public double[] getGarnoVexServerCoord() {
		double[] outCoord = null;
		if (mService != null) {
			try {
				outCoord = mService.getGarnoVexServerCoord();
			} catch (Exception e) {

			}
		}
		return outCoord;
	}

	public String getGarnoVexServerDataString() {
		String strData = null;
		if (mService != null) {
			try {
				strData = mService.getGarnoVexServerDataString();
			} catch (Exception e) {

			}
		}
		return strData;
	}
}
