/*
 * Exposes native methods from a shared library plus two toggles that send broadcasts through a
 * weakly held Context. setExtGpsStatus pairs a native call with a broadcast, while getExtGpsStatus
 * reads a system property instead of asking the native side.
 */
package com.peldeno.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;

import java.lang.ref.WeakReference;

public class SDKMethod {
	/**
	 * The Context is held weakly, so this object does not keep it alive.
	 */
	public WeakReference<Context> mContext = null;
	
	public SDKMethod(Context context) {
		mContext = new WeakReference<Context>(context);
	}
	
    public native int readE2PRom(int position,byte[] b,int len);
    public native int writeE2PRom(int position,byte[] b,int len);

	public native int NativeSetExtGpsStatus(int status);
	
	public int getExtGpsStatus(){
	    // An unset property reads as 0.
	    return SystemProperties.getInt("persist.sys.gps.power.enable", 0);
	}
	
	/**
	 * Status 0 or 1 broadcasts only when the native call returns 1, then returns 1; status 2 or 3
	 * passes 0 or 1 to native without broadcasting, e.g. 3 sends 1; anything else returns 0.
	 */
	public int setExtGpsStatus(int status){
		if(status == 1 || status == 0){		
			if(NativeSetExtGpsStatus(status) == 1){
				Intent intent = new Intent("com.peldeno.sdk.extgps");
				intent.putExtra("enable", status);
				mContext.get().sendBroadcast(intent);
				return 1;
			}			
		}else if(status == 2 || status == 3){
			return NativeSetExtGpsStatus(status - 2);
		}
		
		return 0;
	}
	
	public int enableNetwork(int status) {
		
		if(status == 1 || status == 0){
			Intent intent = new Intent("com.peldeno.sdk.network");
			// The extra is a boolean here, unlike the int extra above.
			intent.putExtra("enable", status == 1);
			mContext.get().sendBroadcast(intent);
			return 1;
		}
		
		return 0;
	}
	static {
        try {
            // The library loads when the class initializes, before any native method can run.
            System.loadLibrary("southsdk");
        } catch (Throwable localThrowable) {
        }
    }
}
