/*
 * Provides static helpers that post one NetConfigINRSEvent per call on the default EventBus,
 * forwarding the status and value unchanged. They keep no state and need no particular call order.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class NetConfigINRSNotify {
	//无线配置当前信道事件响应
	public static void eventNetConfigINRSCurChannels(boolean status, int nCurhannels)
	{
		// nCurhannels becomes the event's curhannels, read back through getCurHannels.
		EventBus.getDefault().post(new NetConfigINRSEvent.DeviceCurChannelsEvent(status, nCurhannels));
	}
	
	//无线配置当前功率事件响应
	public static void eventNetConfigINRSPower(boolean status, String strPower)
	{
		EventBus.getDefault().post(new NetConfigINRSEvent.DevicePowerEvent(status, strPower));
	}
	
	//空中波特率
	public static void eventNetConfigINRSAirBaud(boolean status, int nBaudrateAir)
	{
		// The air baud rate is passed on as an int with no validation here.
		EventBus.getDefault().post(new NetConfigINRSEvent.DeviceAirBaudEvent(status, nBaudrateAir));
	}
	
	//当前协议
	public static void eventNetConfigINRSCurProtocol(boolean status, String strCurProtocol)
	{
		EventBus.getDefault().post(new NetConfigINRSEvent.DeviceCurProtocolEvent(status, strCurProtocol));
	}
}
