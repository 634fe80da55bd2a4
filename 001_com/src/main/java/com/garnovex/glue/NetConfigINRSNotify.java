package com.garnovex.glue;

import de.greenrobot.event.EventBus;

/**
 * Static helpers posting radio link events on the default EventBus, one event type per setting.
 */
public class NetConfigINRSNotify {
	//无线配置当前信道事件响应
	public static void eventNetConfigINRSCurChannels(boolean status, int nCurhannels)
	{
		NetConfigINRSEvent.DeviceCurChannelsEvent curChannelsEvent = new NetConfigINRSEvent.DeviceCurChannelsEvent(status, nCurhannels);
		EventBus.getDefault().post(curChannelsEvent);
	}
	
	//无线配置当前功率事件响应
	public static void eventNetConfigINRSPower(boolean status, String strPower)
	{
		NetConfigINRSEvent.DevicePowerEvent powerEvent = new NetConfigINRSEvent.DevicePowerEvent(status, strPower);
		EventBus.getDefault().post(powerEvent);
	}
	
	//空中波特率
	public static void eventNetConfigINRSAirBaud(boolean status, int nBaudrateAir)
	{
		// nBaudrateAir becomes the event's airBaud; the value is not validated here.
		NetConfigINRSEvent.DeviceAirBaudEvent baudAirEvent = new NetConfigINRSEvent.DeviceAirBaudEvent(status, nBaudrateAir);
		EventBus.getDefault().post(baudAirEvent);
	}
	
	//当前协议
	public static void eventNetConfigINRSCurProtocol(boolean status, String strCurProtocol)
	{
		NetConfigINRSEvent.DeviceCurProtocolEvent curProtocolEvent = new NetConfigINRSEvent.DeviceCurProtocolEvent(status, strCurProtocol);
		EventBus.getDefault().post(curProtocolEvent);
	}
}
