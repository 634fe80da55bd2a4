/*
 * Uses the device's own GPS provider as a data link. Connect starts GPS location updates and
 * registers an NMEA listener, whose sentences are forwarded as raw bytes to the registered
 * TopDataIOListener. SendData goes the other way, putting the bytes into a Bundle and handing them
 * to the GPS provider as the "ops_gpsctl" extra command. The connect listener gets true or false
 * from Connect and hears of provider enable or disable through mLocationListener. The device
 * selection methods do nothing here.
 */
package com.garnovex.topdevice;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

public class LocalTopIO extends TopDataIOInterface{
	

 ConnectListener mConnectListener=null;
 /**
  * One Bundle is reused by every SendData call, and each call overwrites its "buffer" entry.
  */
 Bundle extras=new Bundle();
 TopDataIOListener mIOListener=null;
 int sendCount=0;
 
 LocationManager mLocationManager=null;
 
 LocalTopIO(Context context)
 {
	 mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
 }
 
 @Override
 public void RegConnectListener(ConnectListener connectListener) {
	 mConnectListener=connectListener;
	 
 }

 @Override
 public void RegIOListener(TopDataIOListener dataIOListener) {
	 mIOListener=dataIOListener;
 }

 @Override
 public void UnRegIOListener() {
	 mIOListener=null;
 }

 @Override
 public boolean SendData(int nLength, byte[] bySendData) {
     // Arrays.copyOf keeps the first nLength bytes: a larger nLength pads with zeros and a
     // negative one throws.
     byte[] SendByte = Arrays.copyOf(bySendData, nLength);
     extras.putByteArray("buffer", SendByte);
     String strTem = new String(bySendData);
     Log.e("Show", strTem);
     sendCount++;
     boolean sent = mLocationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "ops_gpsctl", extras);
     Log.e("Show", String.valueOf(sendCount));
	 // Returns the outcome reported by the provider command.
	 return sent;
 }
 
 /**
  * Example: {0x0A, (byte)0xFF} gives "0AFF", because %02X prints a negative byte as its unsigned
  * value. Null or empty input returns null, not "".
  */
 public static String bytesToHexStrings(byte[] src){   

	    String stringData = "";   
	    if (src == null || src.length <= 0) {   
	        return null;   
	    }   
	    for (int i = 0; i < src.length; i++) {   
	        stringData += String.format("%02X", src[i]);   
	    }   
	    return stringData;   
	}   

 @Override
 public TopDataIOFactory.DataLinkerType GetDataLinkerType() {
	 return TopDataIOFactory.DataLinkerType.LOCAL;
 }

 @Override
 public String[] GetAvailableDevices() {
	 return null;
 }

 @Override
 public boolean SetSelectedDevice(int iItem) {
	 return false;
 }

 @Override
 public boolean SetSelectedDevice(String strDeviceName) {
	 return false;
 }

 @Override
 public int GetSelectedDeviceItem() {
	 return 0;
 }

 @Override
 public String GetSelectedDeviceName() {
	 return null;
 }

 @Override
 public void Connect() {
	 // If GPS is disabled, nothing is registered and the listener is told false. A minimum time
	 // and distance of 0 ask for every fix, while the location callback itself ignores them.
	 if( mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER )){
		    mLocationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER,
               0, 0, mLocationListener);
		    
		    if( mConnectListener!=null )
		    	mConnectListener.OnConnectStatusCallBack(true);
		    
		    mLocationManager.addNmeaListener(mNmeaListener);
	 }else
	 {
		 if( mConnectListener!=null )
		    	mConnectListener.OnConnectStatusCallBack(false);  
	 }
	    
 }
 
 LocationListener mLocationListener=new LocationListener() {
     @Override
     public void onLocationChanged(Location location) {
         
     }
     @Override
     public void onProviderDisabled(String provider) {
    	 mConnectListener.OnDisConnectCallBack();
     }
     @Override
     public void onProviderEnabled(String provider) {
    	 mConnectListener.OnConnectStatusCallBack(true);
     }
     @Override
     public void onStatusChanged(String provider, int status, Bundle extras) {

 	    
     }
 };
 
 OnNmeaMessageListener mNmeaListener=new OnNmeaMessageListener() {
	
	@Override
	public void onNmeaMessage(String nmea, long timestamp) {
		  if(mIOListener!=null)
          {
	           // getBytes uses the platform default charset, and the length passed is the whole
	           // array.
	           byte[] NmeaByte=nmea.getBytes();
	           
      	       mIOListener.OnIOCallBack(NmeaByte.length, NmeaByte);
          }
	}
};

 @Override
 public void DisConnect() {
	    // Undoes both registrations made by Connect; no disconnect callback is sent from here.
	    mLocationManager.removeNmeaListener(mNmeaListener);
	 	mLocationManager.removeUpdates(mLocationListener);
 }
}
