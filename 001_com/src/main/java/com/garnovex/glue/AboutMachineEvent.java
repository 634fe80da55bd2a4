/*
 * Defines the payload classes for device "about" results: language, host and disk figures, voice
 * switch, self-check, registration, disk format, RTK recover and online register. Each class pairs
 * a success flag with zero or more values. The constructor sets these once and only getters read
 * them. AboutMachineNotify builds these objects and posts them on the default EventBus, which
 * hands each one to the subscribers whose handler takes that exact class. The fields have no
 * modifier, so other code in com.garnovex.glue can still overwrite them after posting.
 */
package com.garnovex.glue;

public class AboutMachineEvent {
	
	//设置语言
	public static class DeviceCurLanguageEvent
	{
		boolean success;
		/**
		 * Holds whatever string the poster passed, null included, because the constructor does no
		 * checks.
		 */
		String curLanguage;
	    public DeviceCurLanguageEvent(boolean status, String cl)
	    {
	    	success = status;
	    	curLanguage = cl;
	    }
	    public String getCurLanguage()
	    {
	            return curLanguage;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	}
	
	//硬盘信息
	public static class DeviceAboutInfoEvent
	{
		boolean	success;
		double hostTemperature;
		double diskVolume;
		double diskTotalVolume;
		int powerFree;
	    /**
	     * Parameter order is temperature, power, disk, total, and it differs from the field order.
	     * Swapping dDiskVolume and dDiskTotalVolume still compiles, because both are doubles, so
	     * callers must keep this order by hand.
	     */
	    public DeviceAboutInfoEvent(boolean status, double dHostTemperature, int nPowerFree, double dDiskVolume, double dDiskTotalVolume)
	    {
	    	success = status;
	    	hostTemperature = dHostTemperature;
	    	diskVolume = dDiskVolume;
	    	diskTotalVolume = dDiskTotalVolume;
	    	powerFree = nPowerFree;
	    }
	    public double getHostTemperature()
	    {
	    	return hostTemperature;
	    }
	    public double getDiskVolume()
	    {
	    	return diskVolume;
	    }
	    public double getDiskTotalVolume()
	    {
	    	return diskTotalVolume;
	    }
	    public int getPowerFree()
	    {
	    	return powerFree;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	}
	
	//语音开关
	public static class DeviceVoiceEnableEvent
	{
		boolean success;
		boolean voiceEnable;
	    public DeviceVoiceEnableEvent(boolean status, boolean bVoiceEnable)
	    {
	    	success = status;
	    	voiceEnable = bVoiceEnable;
	    }
	    public boolean getVoiceEnable()
	    {
	    	return voiceEnable;
	    }
	    public boolean getStatus()
	    {
	        return success;
	    }
	}
	//自检
	public static class DeviceStartSelfCheckEvent
	{
		boolean success;
		String selfCheck;
	    public DeviceStartSelfCheckEvent(boolean status, String sc)
	    {
	    	success = status;
	    	selfCheck = sc;
	    }
	    public String getSelfCheck()
	    {
	    	return selfCheck;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	}
	
	//在线注册
	public static class DeviceRegisterEvent
	{
		boolean success;
		/**
		 * Filled from the strError argument of AboutMachineNotify.eventRegister, so it carries
		 * text even when status is true if the caller passes any.
		 */
		String registerErrorInfo;
	    public DeviceRegisterEvent(boolean status, String rc)
	    {
	    	success = status;
	    	registerErrorInfo = rc;
	    }
	    public String getRegisterErrorInfo()
	    {
	    	return registerErrorInfo;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	}
	
	//硬盘格式化
	public static class DeviceStartDiskFormateEvent
	{
		/**
		 * Carries no value, so a subscriber learns only whether the format call succeeded.
		 */
		boolean success;
	    public DeviceStartDiskFormateEvent(boolean status)
	    {
	    	success = status;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	}
	
	//RTK恢复
	public static class DeviceStartRTKRecoverEvent
	{
		boolean success;
	    public DeviceStartRTKRecoverEvent(boolean status)
	    {
	    	success = status;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	}
	//在线获取
	public static class DeviceGetOnlineRegisterEvent
	{
		boolean success;
		/**
		 * Read back through getRegister, not a getter named after the field.
		 */
		String strRegister;
	    public DeviceGetOnlineRegisterEvent(boolean status, String rc)
	    {
	    	success = status;
	    	strRegister = rc;
	    }
	    
	    public boolean getStatus()
	    {
	    	return success;
	    }
	    public String getRegister()
	    {
	    	return strRegister;
	    }
	}
}
