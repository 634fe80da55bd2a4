/*
 * Defines the APN configuration results: APN name, user name and password. Each class stores a
 * success flag and one string, set in its constructor. NetConfigApnNotify posts them on the
 * default EventBus, so each value reaches a different subscriber method according to its class.
 */
package com.garnovex.glue;

public class NetConfigApnEvent {
	
	//apn登录用户名
	public static class DeviceNetAPNUserNameEvent
	{
		boolean success;
		/**
		 * Read through getAPnUserName.
		 */
		String apnUserName;
	    public DeviceNetAPNUserNameEvent(boolean status, String un)
	    {
	    	success = status;
	    	apnUserName = un;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    public String getAPnUserName()
	    {
	    	return apnUserName;
	    }
	}
	//apn登陆密码
	public static class DeviceNetAPNPassWordEvent
	{
		boolean success;
		/**
		 * Read through getAPnP, and stored as given, without changes.
		 */
		String apnPassWord;
	    public DeviceNetAPNPassWordEvent(boolean status, String pd)
	    {
	    	success = status;
	    	apnPassWord = pd;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    public String getAPnP()
	    {
	    	return apnPassWord;
	    }
	}
	
	//APN信息
	public static class DeviceNetAPNEvent
	{
		boolean success;
		/**
		 * Read through getAPn.
		 */
		String apn;
	    public DeviceNetAPNEvent(boolean status, String strApn)
	    {
	    	success = status;
	    	apn = strApn;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    public String getAPn()
	    {
	    	return apn;
	    }
	}
}
