/*
 * Singleton that registers itself with the system LocationManager for GPS-provider updates and
 * passes every callback on to the LocationListeners added to it. It also starts activities by
 * component name inside this app's package. When getAppInfo reports the target missing, it instead
 * copies an APK out of assets and opens the package installer on it. State lives in a static
 * context and instance plus the mbRequest flag. getInstence must first be called with a non-null
 * context; only then do initialize and the start methods do anything.
 */
package com.garnovex.location;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GarnoVexManager implements LocationListener
{  
	/**
	 * Becomes true once requestLocationUpdates registers a listener, which stops initialize from
	 * registering twice; onProviderDisabled clears it.
	 */
	private boolean			 mbRequest = false;
			
	/**
	 * Every access locks on the list itself, so callbacks are delivered while the lock is held.
	 * Because delivery uses for-each, a listener must not add or remove listeners from inside a
	 * callback.
	 */
	private List<LocationListener> mListeners = new ArrayList<LocationListener>();
	
	private LocationManager  mLocationManager;
	
	private static GarnoVexManager mGnssManager = null;
	
	public static final String SOUTHGNSSRTCMResultXx = "SOUTHGNSSRTCMResultXx";
	public static final String SOUTHGNSSRTCMResultYy = "SOUTHGNSSRTCMResultYy";
	public static final String SOUTHGNSSRTCMResultZh = "SOUTHGNSSRTCMResultZh";
	public static final String SOUTHGNSSRTCMHaveProj = "SOUTHGNSSRTCMHaveProj";
	public static final String SOUTHGNSSRTCMReturn   = "SOUTHGNSRTCMReturn";
	public static final String GARNOVEXSatInLock = "GARNOVEXSatLock";
	public static final String GARNOVEXSatInView = "GARNOVEXSatInView";
	public static final String GARNOVEXSolutionState = "GARNOVEXSolutionState";
	public static final String GARNOVEXAgeOfDiff = "GARNOVEXAgeOfDiff";
	public static final String GARNOVEXAntennaInfo = "GARNOVEXAntennaInfo";
	public static final String GARNOVEXGpsInLock = "GARNOVEXGpsInLock";
	public static final String GARNOVEXGlonassInLock = "GARNOVEXGlonassInLock";
	public static final String GARNOVEXGaileoInLock = "GARNOVEXGaileoInLock";
	public static final String GARNOVEXBdInLock = "GARNOVEXBdInLock";
	public static final String GARNOVEXOtherInfo	 = "GARNOVEXOtherInfo";
	public static final int GARNOVEX_EVENT_FIX = 111;
	
	/**
	 * Set only once, together with the instance, and kept for the life of the process.
	 */
	private static Context mContext = null;
	
	/**
	 * Only the first call with a non-null context creates the instance and stores that context;
	 * later contexts are ignored. Calls made before then with null return null.
	 */
	public static GarnoVexManager getInstence(Context context)
	{
		if(mGnssManager == null)
		{
			if(context != null)
			{
				mGnssManager = new GarnoVexManager();
				mContext = context;
			}
		}
		return mGnssManager;
	}
	
	/**
	 * contains uses equals, so adding the same listener twice keeps one entry and it is called
	 * once per event.
	 */
	public void addListener(LocationListener listener)
	{
		synchronized(mListeners) {
            if(!mListeners.contains(listener))
            {
            	  mListeners.add(listener);
            }
		}
	}
	
	public void removeListener(LocationListener listener) {
        synchronized(mListeners) {
        	mListeners.remove(listener);
        }
    }
	
	/**
	 * Does nothing without a context or once registered. If requestLocationUpdates declines,
	 * mbRequest stays false, so a later call tries again.
	 */
	public void initialize() {
	    // register our listener
		if(mContext != null && !mbRequest)
		{
		 	mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
			requestLocationUpdates(mLocationManager,0, 0,this);
		}
	  
	}
	
	/**
	 * Registers only when getAppInfo is true and the GPS provider is enabled, and returns whether
	 * it did. The manager must be non-null. initialize passes 0 and 0, so no time or distance
	 * throttling is requested.
	 */
	public boolean requestLocationUpdates(LocationManager manager, long minTime, float minDistance, LocationListener listener) {
	    	boolean bRet = false;

	    	if( (getAppInfo())&& manager.isProviderEnabled(MOCK_LOCATION_PROVIDER))
	    	{
	    		manager.requestLocationUpdates(MOCK_LOCATION_PROVIDER, minTime, minDistance,listener);
	    		mbRequest = true;
	    		  bRet = true;
	    	}
	    	
	    	return bRet;
   }	
	
	private static final String MOCK_LOCATION_PROVIDER = LocationManager.GPS_PROVIDER;
	
	/**
	 * ComponentName(Context, String) takes its package from the context, so these names are
	 * resolved as classes inside this app's package.
	 */
	final String gpsSettingAction = "com.garnovex.setting.SettingPageGnssInfoActivity";
	final String gpsPack = "com.garnovex.southgnssserver";
	
	/**
	 * Opens the settings activity when GPS is enabled and the server activity when it is not. The
	 * method returns true once a launch was attempted, even if startActivity threw, because that
	 * exception is swallowed. It returns false when there is no context or when getAppInfo fails,
	 * and in the second case the APK install is started instead.
	 */
	public boolean startGnssInfo()
	{
		boolean bRet = false;
		if(mContext != null)
		{
			if(getAppInfo())
			{   ComponentName componetName = null;
			
				if(mLocationManager == null)
				{
				  mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
				}
				if(mLocationManager.isProviderEnabled(MOCK_LOCATION_PROVIDER))
				{
				  componetName = new ComponentName(mContext,gpsSettingAction);
				}
				else
				{
				  // Class name is gpsPack plus ".GarnoVexServerActivity", still resolved in this
				  // app's package.
				  componetName = new ComponentName(mContext,gpsPack +".GarnoVexServerActivity");
				}
				try
				{
				    Intent intent = new Intent();
				    intent.setComponent(componetName);
				
				    intent.putExtra("SOUTHSERVER", false);
				
				    mContext.startActivity(intent);
				}
				catch(Exception e)
				{
					
				}
				bRet = true;
			}
			else
			{    //从assets中释放apk并启动安装
				 DownLoad();
			}
		}
		return bRet;
	}
	
	public boolean startGnss()
	{
		boolean bRet = false;
		if(mContext != null)
		{
			if(getAppInfo())
			{   ComponentName componetName = null;
			  
				componetName = new ComponentName(mContext,gpsPack +".GarnoVexServerActivity");
				try
				{
					Intent intent = new Intent();
				    intent.setComponent(componetName);
				
				    intent.putExtra("SOUTHSERVER", false);
				
				    mContext.startActivity(intent);
				}
				catch(Exception e)
				{
					
				}
				bRet = true;
			}
			else
			{    //从assets中释放apk并启动安装
				 DownLoad();
			}
		}
		return bRet;
	}
	/**
	 * Same launch as startGnss(), but it also passes nFunction and strSN as extras to the server
	 * activity.
	 */
	public boolean startGnss(int nFunction,String strSN)
	{
		boolean bRet = false;
		if(mContext != null)
		{
			if(getAppInfo())
			{   ComponentName componetName = null;
			  
				componetName = new ComponentName(mContext,gpsPack +".GarnoVexServerActivity");
				try
				{
					Intent intent = new Intent();
				    intent.setComponent(componetName);
				    intent.putExtra("SOUTHSERVER", false);
				    intent.putExtra("SOUTHGNSSREGISTERFUNCTION", nFunction);
				    intent.putExtra("SOUTHGNSSREGISTERCODE", strSN);
				    mContext.startActivity(intent);
				}
				catch(Exception e)
				{
					
				}
				bRet = true;
			}
			else
			{    //从assets中释放apk并启动安装
				 DownLoad();
			}
		}
		return bRet;
	}
	
	/**
	 * 检查是否安装了SouthGnssServer程序；无法获取已安装程序列表时视为已安装
	 * @return 是否已安装
	 */
	private boolean getAppInfo() {
		boolean bRet = false;
		if(mContext != null)
		{
			List<PackageInfo> pInfo = new ArrayList<PackageInfo>();
			try
			{
			     // Any failure keeps the empty list, which falls through to the GET_ACTIVITIES
			     // retry below.
			     pInfo = mContext.getPackageManager().getInstalledPackages(0);
			}
			catch(Exception e)
			{
				
			}
			
			if(pInfo.size() == 0)
			{
				try
				{
				 pInfo = mContext.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
				}
				catch(Exception e)
				{
					
				}
			}

			if(pInfo.size() > 0)
			{
					for (Iterator<PackageInfo> iterator = pInfo.iterator(); iterator.hasNext();) {
					PackageInfo packageInfo = iterator.next();
					// The receiver part ships inside this app, so this app's own package counts.
					if (packageInfo.packageName.startsWith(mContext.getPackageName())) {
						bRet = true;
						break;
					}
				}
			}
			else
			{
				bRet = true;
			}
		}
		return bRet;
	}

	private static void DownLoad() {
		if(mContext != null)
		{
			File filedir = mContext.getFilesDir();
			String filePath = filedir.getAbsolutePath()+"/GarnoVexServer.apk";
			
			if(retrieveApkFromAssets(mContext,"GarnoVexServer.apk",filePath))
			{
				try {
					String command = "chmod 644 " + filePath;
					Runtime runtime = Runtime.getRuntime();
					runtime.exec( command );
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.e("APK",filePath);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse("file://"+filePath), "application/vnd.android.package-archive");
				// Required because mContext may not be an Activity, and starting an activity from
				// a non-Activity context needs a new task.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			 }
		}
	}
	/**
	 * Creates or overwrites the file at path and streams the asset into it in 1024-byte chunks. It
	 * returns true only after the whole copy has been flushed and closed.
	 */
	private static boolean retrieveApkFromAssets(Context context, String fileName, String path) {
	   boolean bRet = false;
	   InputStream is = null;
	   FileOutputStream fos = null;
	   try {
	        File file = new File(path);
	        file.createNewFile();
	        is = context.getAssets().open(fileName);
	        fos = new FileOutputStream(file);
	        byte[] temp = new byte[1024];
	        int i = 0;
	        while ((i = is.read(temp)) != -1) {
	            fos.write(temp, 0, i);
	        }
	        fos.flush();
	        fos.close();
	        is.close();
	        bRet = true;
	    } catch (IOException e) {
	    	  // On an I/O error the message is shown both as a toast and as a dialog, and false is
	    	  // returned. The dialog needs a context that can show windows.
	    	  Toast.makeText(context, e.getMessage(), 2000)
              .show();
	    	  
	    	  AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	  builder.setMessage(e.getMessage());
	    	  builder.show();
	    	  
	        e.printStackTrace();
	    } finally {
	        // Closes the streams again in case an exception skipped the closes in the try block.
	        if (fos != null) {
	            try { fos.close(); } catch (IOException ignored) { }
	        }
	        if (is != null) {
	            try { is.close(); } catch (IOException ignored) { }
	        }
	    }
	    return bRet;
	 }


	@Override
	public void onLocationChanged(Location location) {
		 synchronized(mListeners) {
             for (LocationListener listener: mListeners) {
                 listener.onLocationChanged(location);
             }
         }
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Clears the flag and re-runs initialize, which registers again only if
		// requestLocationUpdates' conditions hold at that moment. Listeners are told afterwards.
		mbRequest = false;
		initialize();
		 synchronized(mListeners) {
	            for (LocationListener listener: mListeners) {
	                listener.onProviderDisabled(provider);
	            }
	        }		
	}


	@Override
	public void onProviderEnabled(String provider) {
		// Passes the enable event through unchanged; registration is not touched here.
		synchronized(mListeners) {
            for (LocationListener listener: mListeners) {
                listener.onProviderEnabled(provider);
            }
        }
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		 // Forwards status changes with the same provider, status and extras bundle to each
		 // listener.
		 synchronized(mListeners) {
	            for (LocationListener listener: mListeners) {
	                listener.onStatusChanged(provider, status, extras);
	            }
	        }
		
	}
	

	
}
