/*
 * Provides static one-line helpers that wrap their arguments in the matching AboutMachineEvent
 * class and post it on the process-wide default EventBus. No state is kept. Each call creates a
 * new object and uses a plain post, not a sticky one, so a subscriber that registers after the
 * call never receives that event.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class AboutMachineNotify {
	
	//事件响应
	
	public static void eventMachineInfo(double dHostTemperature, int nPowerFree, double dDiskVolume, double dDiskTotalVolume)
	{
		AboutMachineEvent.DeviceAboutInfoEvent aboutMachineInfoEvent = new AboutMachineEvent.DeviceAboutInfoEvent(true, dHostTemperature, nPowerFree, dDiskVolume, dDiskTotalVolume);
		EventBus.getDefault().post(aboutMachineInfoEvent);
	}
	
	public static void eventVoiceEnable(boolean status, boolean bVoiceEnable)
	{
		EventBus.getDefault().post(new AboutMachineEvent.DeviceVoiceEnableEvent(status, bVoiceEnable));
	}
	
	public static void eventCurLanguage(boolean status, String strCurLanguage)
	{
		EventBus.getDefault().post(new AboutMachineEvent.DeviceCurLanguageEvent(status, strCurLanguage));
	}
	
	public static void eventStartSelfCheck(boolean status, String strCheck)
	{
		EventBus.getDefault().post(new AboutMachineEvent.DeviceStartSelfCheckEvent(status, strCheck));
	}
	
	/**
	 * strError becomes the event's registerErrorInfo, whatever the status.
	 */
	public static void eventRegister(boolean status, String strError)
	{
		EventBus.getDefault().post(new AboutMachineEvent.DeviceRegisterEvent(status, strError));
	}
	
	public static void eventStartDiskFormat(boolean status)
	{
		EventBus.getDefault().post(new AboutMachineEvent.DeviceStartDiskFormateEvent(status));
	}
	
	public static void eventStartRTKRecover(boolean status)
	{
		EventBus.getDefault().post(new AboutMachineEvent.DeviceStartRTKRecoverEvent(status));
	}
	
	/**
	 * register is read back by subscribers through getRegister.
	 */
	public static void eventGetOnlineRegister(boolean status, String register)
	{
		EventBus.getDefault().post(new AboutMachineEvent.DeviceGetOnlineRegisterEvent(status, register));
	}
}
