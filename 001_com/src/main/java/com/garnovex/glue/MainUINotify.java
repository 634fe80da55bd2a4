/*
 * Provides static helpers that wrap main-screen results in MainUIEvent objects and post them on
 * the default EventBus. Each call creates a fresh event with a plain post, so only subscribers
 * registered at that moment receive it. There is no shared state and calls may come in any order.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class MainUINotify {
	//连接成功事件响应
	public static void eventDeviceConnectResult(boolean status, String version)
	{
		EventBus.getDefault().post(new MainUIEvent.DeviceConnectResultStatus(status, version));
	}
	
	//断开连接事件响应
	public static void eventDeviceDisConnectResult(boolean bInitiative)
	{
		EventBus.getDefault().post(new MainUIEvent.DeviceDisConnectResultStatus(bInitiative));
	}
	
	//当前工作设备事件响应
	public static void eventDeviceCurEquipment(boolean status, String strCurEquipment)
	{
		EventBus.getDefault().post(new MainUIEvent.DeviceCurEquipmentEvent(status, strCurEquipment));
	}
	
	//当前系统模式事件响应
	public static void eventDeviceCurSysMode(boolean status, String strCurSysMode)
	{
		EventBus.getDefault().post(new MainUIEvent.DeviceCurSysModeEvent(status, strCurSysMode));
	}
	
	//当前数据链事件响应
	public static void eventDeviceCurDataLink(boolean status, String strCurDataLink)
	{
		EventBus.getDefault().post(new MainUIEvent.DeviceCurDataLinkEvent(status, strCurDataLink));
	}
	//当前当前GNSS解状态信息
	public static void eventGnssSolutionState(String strState)
	{	
		EventBus.getDefault().post(new MainUIEvent.GnssSolutionStateEvent(strState));
	}
	//当前到期日期信息
	public static void eventRTKExpireDate(String strExpireDate)
	{	
		EventBus.getDefault().post(new MainUIEvent.RTKExpireDateEvent(strExpireDate));
	}
	// 网络状态
	public static void eventNetWorkState(String strState)
	{	
		EventBus.getDefault().post(new MainUIEvent.NetWorkStateEvent(strState));
	}
	
	//GPS异常
	public static void eventTestProviderLocationException()
	{
		EventBus.getDefault().post(new MainUIEvent.TestProviderLocationExceptionEvent());
	}
	
	//打开GPS设置
	public static void eventOpenGpsSetting()
	{
		EventBus.getDefault().post(new MainUIEvent.OpenGpsSettingEvent());
	}
	
	// 注册码
	public static void eventRegisterPrompt(String strPrompt)
	{
		EventBus.getDefault().post(new MainUIEvent.RegisterPromptEvent(strPrompt));
	}
}
