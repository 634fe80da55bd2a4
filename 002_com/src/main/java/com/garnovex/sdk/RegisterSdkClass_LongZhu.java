/*
 * Serves device identity fields from a 256-byte NVRAM image owned by the system service registered
 * as "ZNHService". Every read fetches the whole image and copies one slice out. Every write
 * fetches the image, patches one slice in, and writes the whole image back, so neighbouring fields
 * are kept. Public SdkInterface getters go through private buffer helpers that reject short
 * buffers with -1. Most setters and the register-key methods do nothing and return 0 or null. The
 * PID comes from an IMEI record at offset 96, which is filled from TelephonyManager when its
 * marker is missing.
 */
package com.garnovex.sdk;

import android.content.Context;
import android.os.Build;
import android.os.IZNHService;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class RegisterSdkClass_LongZhu implements SdkInterface{

	private final int snAddress;
	private final int hidAddress;
	private final int systemCodeAddress;
	private final int trialTimeAddress ; 
	private final int snAddressLength;
	private final int systemCodeAddressLength;
	private final int hidAddressLength ;
	private final int trialTimeAddressLength ;
	private final int imeiAddress;
	private final int imeiAddressLength; 	
	private final Context mContext;
	
	/**
	 * The layout matches the first page of the B400 map: serial 0/15, hardware id 16/16, system
	 * code 32/36, trial time 72/8, plus the IMEI record at 96/25, which ends at byte 121, inside
	 * the 256-byte image.
	 */
	public RegisterSdkClass_LongZhu(Context context) {
		
		
		snAddress =0;
		hidAddress =16;
		systemCodeAddress =32;
		trialTimeAddress =72;
		snAddressLength =15;
		systemCodeAddressLength =36;
		hidAddressLength =16;
		trialTimeAddressLength =8;
		imeiAddress =96;
		imeiAddressLength =25; 		
		this.mContext=context;
		
		
		
	}

	@Override
	public String getRegisterKey(int softNo) {
		return null;
	}

	@Override
	public int setRegisterKey(int softNo, String key) {
		 int result = 0;
		 return result;
	}
	

	@Override
	public String getSN() {
		
		byte[] temByte = new byte[snAddressLength];
		// read returns the 15 bytes copied on success and -1 on any exception, so failure yields
		// an empty string.
		return (getSN(temByte) <= 0 )?"":new String(temByte);
		
	}

	@Override
	public int setSN(String SN) {
		return 0;
	}

	@Override
	public String getHID() {
		
		byte[] temByte = new byte[hidAddressLength];
		return (getHid(temByte) < 0 )?"":new String(temByte,0,hidAddressLength);
	}

	@Override
	public int setHID(String hid) {
		 int result = 0;
		 return result;
	}

	@Override
	public String getPID() {
		byte[] temByte = new byte[imeiAddressLength];
		// getPid copies 16 bytes, and imeiAddressLength-9 is also 16, so the string covers exactly
		// the PID bytes of the 25-byte buffer.
		return (getPid(temByte) < 0 )?"":new String(temByte,0,imeiAddressLength-9);
		
	}

	@Override
	public long getSystemTrialTime() {
		return 0;
	}

	@Override
	public int setSystemTrialTime(long time) {
		return 0;
	}
	    
	@Override
	public String getOsVersion() {
		return Build.DISPLAY;
	}
    

	private int getSN(byte[] buffer)
	{
		return (buffer.length <snAddressLength)?(-1):read(snAddress, buffer,snAddressLength);
	}

	private int setSN(byte[] snCode)
	{
		return (snCode.length < snAddressLength)?(-1):write(snAddress, snCode,snAddressLength);
	}

	private int getSystemCode(byte[] buffer)
	{
		return (buffer .length	< systemCodeAddressLength)?(-1):read(systemCodeAddress, buffer,systemCodeAddressLength);
	}

	private int setSystemCode(byte[] buffer)
	{
		return (buffer.length < systemCodeAddressLength)?(-1):write(systemCodeAddress, buffer,systemCodeAddressLength);
	}

	private int getHid(byte[] buffer)
	{
		return (buffer.length  < hidAddressLength)? (-1) :read(hidAddress, buffer,hidAddressLength);
	}

	private int setHid(byte[] buffer)
	{
		return ( buffer.length < hidAddressLength ) ? ( -1 ) :  write(hidAddress, buffer,hidAddressLength);
	}

	private int getTrialTime(byte[] buffer)
	{
		// No NVRAM access; the result is always 0.
		return 0;
	}

	private int setTrialTime(byte[] trialTime)
	{
		return(trialTime.length < trialTimeAddressLength)?(-1):write(trialTimeAddress, trialTime,trialTimeAddressLength);
	}

	private int getPid(byte[] buffer)
	{
		final int pidlength = 16 ;
		byte[] temBute = new byte[imeiAddressLength];
		 read(imeiAddress, temBute,imeiAddressLength);
		
		// a stored IMEI record carries the "*#06#" marker after the IMEI digits
		if(	((temBute[17]=='*')&&(temBute[18] == '#')&&(temBute[19]  == '0')&&(temBute[20] == '6')&&(temBute[21]  == '#')))
		{
			
			return getSubBytes(temBute, buffer, 0, pidlength);
		}
		else
		{
		        // Without the marker, the IMEI is taken from TelephonyManager and padded so the
		        // marker lands at bytes 17-21 next time: a 15-digit IMEI plus "00" fills 17 bytes,
		        // then "*#06#" follows.
		        TelephonyManager mTelephonyManager=(TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		      
		       String strIMEI = mTelephonyManager.getDeviceId();
		        strIMEI += "00*#06#*****";
		        Log.e("registerMerhod","imei" +strIMEI);
		        {
		        	
		           	 // The padded string is 27 bytes for a 15-digit IMEI, and only the first 25
		           	 // are written, dropping two trailing '*'.
		           	 write(imeiAddress,strIMEI.getBytes(),imeiAddressLength);
		         	return getSubBytes(temBute, buffer, 0, pidlength);
			     }
		       }	

	}

	
    private int write(int Address ,byte[] buffer,int bufferLength)
    {
    	int result = 0;
    	 try 
	       {
    			// The service is looked up by name on every call, and any failure, including a
    			// missing service, falls into the catch and yields -1.
    			IZNHService myInterface =IZNHService.Stub.asInterface(ServiceManager.getService("ZNHService"));
			    
		        byte[] buf = new byte[256];	
		       	// The whole image is fetched first so that WriteNvram, which takes the full 256
		       	// bytes, changes only the patched range.
		       	myInterface.ReadNvram(buf,256);
		      	// On success the result is the number of bytes patched, which is bufferLength.
		      	result = setSubBytes(buf,buffer,Address,bufferLength);
		      	
				Thread.sleep(200);
		      	myInterface.WriteNvram(buf,buf.length);
	          } catch (Throwable e) {
				e.printStackTrace();
		    	result = -1;
			}	     
    	 return result;
    }
    
    private int read(int Address,byte[] buffer,int bufferLength)
    {
    	int result = 0;
    	 try 
	       {
    		 	IZNHService myInterface =IZNHService.Stub.asInterface(ServiceManager.getService("ZNHService"));
			    byte[] buf = new byte[256];	
		       	myInterface.ReadNvram(buf,256);
		       	// A slice reaching past byte 255 throws inside getSubBytes and is turned into -1
		       	// by the catch.
		       	result =  getSubBytes(buf,buffer,Address,bufferLength);
	          } catch (Throwable e) {
				e.printStackTrace();
		    	 result = -1;
			}
	     
    	 return result;
    }
    
    private int getRegCodeTime(byte[] sn, byte[] pid,byte[] a,byte[] b)
    {
    	return 0;
    }
    
    
    
    /**
     * Copies length bytes starting at src[index] into des[0..] and returns length; out-of-range
     * indexes throw ArrayIndexOutOfBoundsException.
     */
    private int getSubBytes(byte[] src, byte[] des, int index, int length){         
        int i;         
        for (i = 0; i < length; i++) {                             
            des[i] = src[i+index];                     
        }                 
        return i;         
    }  
    
    /**
     * Mirror of getSubBytes: copies src[0..length) into des starting at index.
     */
    private int setSubBytes(byte[] des, byte[] src, int index, int length){         
        int i;         
        for (i = 0; i < length; i++) {                             
            des[i+index] = src[i];                     
        }                 
        return i;         
    } 
    

}
