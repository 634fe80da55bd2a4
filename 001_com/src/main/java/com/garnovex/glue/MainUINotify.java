package com.garnovex.glue;

import de.greenrobot.event.EventBus;

/**
 * Static helpers that post main screen events on the default EventBus. Each call makes a new event
 * object.
 */
public class MainUINotify {
	//连接成功事件响应
	public static void eventDeviceConnectResult(boolean status, String version)
	{
		// The version is stored even when status is false.
		MainUIEvent.DeviceConnectResultStatus deviceConnectResultStatus = new MainUIEvent.DeviceConnectResultStatus(status, version);
		EventBus.getDefault().post(deviceConnectResultStatus);
	}
	
	//断开连接事件响应
	public static void eventDeviceDisConnectResult(boolean bInitiative)
	{
		// bInitiative is the only data carried; it comes back from
		// getDeviceDisConnectResultStatus.
		MainUIEvent.DeviceDisConnectResultStatus deviceDisConnectResultStatus = new MainUIEvent.DeviceDisConnectResultStatus(bInitiative);
		EventBus.getDefault().post(deviceDisConnectResultStatus);
	}
	
	//当前工作设备事件响应
	public static void eventDeviceCurEquipment(boolean status, String strCurEquipment)
	{
		MainUIEvent.DeviceCurEquipmentEvent cureq = new MainUIEvent.DeviceCurEquipmentEvent(status, strCurEquipment);
		EventBus.getDefault().post(cureq);
	}
	
	//当前系统模式事件响应
	public static void eventDeviceCurSysMode(boolean status, String strCurSysMode)
	{
		MainUIEvent.DeviceCurSysModeEvent cursm = new MainUIEvent.DeviceCurSysModeEvent(status, strCurSysMode);
		EventBus.getDefault().post(cursm);
	}
	
	//当前数据链事件响应
	public static void eventDeviceCurDataLink(boolean status, String strCurDataLink)
	{
		MainUIEvent.DeviceCurDataLinkEvent curdl = new MainUIEvent.DeviceCurDataLinkEvent(status, strCurDataLink);
		EventBus.getDefault().post(curdl);
	}
	//当前当前GNSS解状态信息
	public static void eventGnssSolutionState(String strState)
	{	
		MainUIEvent.GnssSolutionStateEvent curdl = new MainUIEvent.GnssSolutionStateEvent(strState);
		EventBus.getDefault().post(curdl);
	}
	//当前到期日期信息
	public static void eventRTKExpireDate(String strExpireDate)
	{	
		// The expiry value travels as a string; no parsing happens here.
		MainUIEvent.RTKExpireDateEvent curdl = new MainUIEvent.RTKExpireDateEvent(strExpireDate);
		EventBus.getDefault().post(curdl);
	}
	// 网络状态
	public static void eventNetWorkState(String strState)
	{	
		MainUIEvent.NetWorkStateEvent curdl = new MainUIEvent.NetWorkStateEvent(strState);
		EventBus.getDefault().post(curdl);
	}
	
	//GPS异常
	public static void eventTestProviderLocationException()
	{
		// Posts the empty MainUIEvent marker, not the GlobalEvent type with error text.
		MainUIEvent.TestProviderLocationExceptionEvent curdl = new MainUIEvent.TestProviderLocationExceptionEvent();
		EventBus.getDefault().post(curdl);
	}
	
	//打开GPS设置
	public static void eventOpenGpsSetting()
	{
		// No data is sent; subscribers act on the type alone.
		MainUIEvent.OpenGpsSettingEvent curdl = new MainUIEvent.OpenGpsSettingEvent();
		EventBus.getDefault().post(curdl);
	}
	
	// 注册码
	public static void eventRegisterPrompt(String strPrompt)
	{
		MainUIEvent.RegisterPromptEvent curdl = new MainUIEvent.RegisterPromptEvent(strPrompt);
		EventBus.getDefault().post(curdl);
	}
}
