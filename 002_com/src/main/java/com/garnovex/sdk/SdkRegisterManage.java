/*
 * Picks one SdkInterface implementation in the constructor from the build display id and forwards
 * the public calls to it. When no suffix matches, mSdkInterface is null and each forwarding method
 * returns a fallback: null for strings, -1 for setRegisterKey and setSN, and 0 for setHID. The
 * trial-time and OS-version methods never forward and return 0 or null.
 */
package com.garnovex.sdk;

import android.content.Context;
import android.os.Build;
import android.south.SDKMethod;

public class SdkRegisterManage {
	SdkInterface mSdkInterface = null;
	public SdkRegisterManage(Context context)
	{
		// Type 2 uses android.south.SDKMethod itself as the implementation, which is a different
		// class from the com.peldeno SDKMethod used inside RegisterSdkClass_B400.
		switch(getSdkType())
		{
			case 1:
			{
				mSdkInterface = new RegisterSdkClass_B400(context );
				break;
			}
			case 2: {
				mSdkInterface = new SDKMethod(context);
				break;
			}
			case 3: {
				mSdkInterface = new RegisterSdkClass_LongZhu(context);
				break;
			}
			default: {
				mSdkInterface = null;
				break;
			}
		}
	}
	
	public String getRegisterKey(int softNo)
	{
		return (mSdkInterface!=null)?mSdkInterface.getRegisterKey(softNo):null;
	} 
	public int setRegisterKey(int softNo,String key)
	{
		return (mSdkInterface!= null)?mSdkInterface.setRegisterKey(softNo, key):-1;
	} 
	
	public String getSN()
	{
		return (mSdkInterface!=null)?mSdkInterface.getSN():null;
	} 
	public int setSN(String SN)
	{
		return (mSdkInterface!=null)?mSdkInterface.setSN(SN):-1;
	}
	public String getHID()
	{
		return (mSdkInterface!=null)?mSdkInterface.getHID():null;
	} 
	public int setHID(String HID)
	{
		// Unlike the other setters, this returns 0 rather than -1 when no implementation was
		// chosen.
		return (mSdkInterface!=null)?mSdkInterface.setHID(HID):0;
	} 
	public String getPID()
	{
		return (mSdkInterface != null)?mSdkInterface.getPID():null;
	} 
	public long getSystemTrialTime()
	{
		return 0;
	} 
	public int setSystemTrialTime(long time)
	{
		return 0;
	} 
	public String getOsVersion()
	{
		// Both branches give null, so the chosen implementation's getOsVersion is never used.
		return (mSdkInterface!=null)?null:null;
	} 
	
	// picks the SDK implementation from the last six characters of the build display id
	 private int getSdkType()
	    {
			String os_version = Build.DISPLAY;
	        int type = -1;
	        // Ids of six characters or fewer return -1 before any substring call, so an id equal
	        // to a suffix alone never matches; "ABC-MQH301" has suffix "MQH301" and gives 2.
	        if(os_version.length()<= 6 )
	        {
	        	return -1;
	        }
				if((os_version.substring(os_version.length()-6, os_version.length()).compareTo("MPH400") == 0 )
						|| (os_version.substring(os_version.length()-6, os_version.length()).compareTo("MQH400") == 0 )
						)
	        {
				return 1;
			}
	        else if(os_version.substring(os_version.length()-6, os_version.length()).compareTo("MPH300") == 0 
	        			|| os_version.substring(os_version.length()-6, os_version.length()).compareTo("M55101") == 0 
	        			|| os_version.substring(os_version.length()-6, os_version.length()).compareTo("MQH301") == 0 		
				        	|| os_version.substring(os_version.length()-6, os_version.length()).compareTo("MQH300") == 0 )
	        {
				return 2;
			}
			else if(os_version.substring(os_version.length()-6, os_version.length()).compareTo("M55100") == 0
					|| os_version.substring(os_version.length()-6, os_version.length()).compareTo("M76400") == 0
					|| os_version.substring(os_version.length()-6, os_version.length()).compareTo("M72200") == 0)
			{
				return 3;
			}
			// An unmatched suffix returns -1, which the constructor's default branch turns into a
			// null implementation.
			return type;

	    }

}
