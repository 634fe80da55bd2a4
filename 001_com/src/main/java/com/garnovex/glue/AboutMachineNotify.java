package com.garnovex.glue;

import de.greenrobot.event.EventBus;

/**
 * Static helpers that wrap values in the matching AboutMachineEvent and post it on the default
 * EventBus. Each call builds a new event object.
 */
public class AboutMachineNotify {
	
	//事件响应
	
	public static void eventMachineInfo(double dHostTemperature, int nPowerFree, double dDiskVolume, double dDiskTotalVolume)
	{
		// Status is always true here; this helper has no parameter for reporting a failed read.
		AboutMachineEvent.DeviceAboutInfoEvent aboutMachineInfoEvent = new AboutMachineEvent.DeviceAboutInfoEvent(true, dHostTemperature, nPowerFree, dDiskVolume, dDiskTotalVolume);
		// The delivery thread depends on each subscriber's thread mode, not on this caller.
		EventBus.getDefault().post(aboutMachineInfoEvent);
	}
	
	public static void eventVoiceEnable(boolean status, boolean bVoiceEnable)
	{
		AboutMachineEvent.DeviceVoiceEnableEvent voiceEnableEvent = new AboutMachineEvent.DeviceVoiceEnableEvent(status, bVoiceEnable);
		EventBus.getDefault().post(voiceEnableEvent);
	}
	
	public static void eventCurLanguage(boolean status, String strCurLanguage)
	{
		AboutMachineEvent.DeviceCurLanguageEvent curLanguageEvent = new AboutMachineEvent.DeviceCurLanguageEvent(status, strCurLanguage);
		EventBus.getDefault().post(curLanguageEvent);
	}
	
	public static void eventStartSelfCheck(boolean status, String strCheck)
	{
		AboutMachineEvent.DeviceStartSelfCheckEvent startSelfCheckEvent = new AboutMachineEvent.DeviceStartSelfCheckEvent(status, strCheck);
		EventBus.getDefault().post(startSelfCheckEvent);
	}
	
	/**
	 * strError becomes the event's registerErrorInfo.
	 */
	public static void eventRegister(boolean status, String strError)
	{
		AboutMachineEvent.DeviceRegisterEvent  registerEvent = new AboutMachineEvent.DeviceRegisterEvent(status, strError);
		EventBus.getDefault().post(registerEvent);
	}
	
	public static void eventStartDiskFormat(boolean status)
	{
		AboutMachineEvent.DeviceStartDiskFormateEvent  startDiskFormatEvent = new AboutMachineEvent.DeviceStartDiskFormateEvent(status);
		EventBus.getDefault().post(startDiskFormatEvent);
	}
	
	public static void eventStartRTKRecover(boolean status)
	{
		AboutMachineEvent.DeviceStartRTKRecoverEvent  startRTKRecoverEvent = new AboutMachineEvent.DeviceStartRTKRecoverEvent(status);
		EventBus.getDefault().post(startRTKRecoverEvent);
	}
	
	/**
	 * Posts DeviceGetOnlineRegisterEvent, a different type from the one eventRegister posts.
	 */
	public static void eventGetOnlineRegister(boolean status, String register)
	{
		AboutMachineEvent.DeviceGetOnlineRegisterEvent  getOnlineRegisterEvent = new AboutMachineEvent.DeviceGetOnlineRegisterEvent(status, register);
		EventBus.getDefault().post(getOnlineRegisterEvent);
	}
}
