/*
 * Provides static helpers that turn base-station results into BaseStationEvent objects and post
 * each one at once on the default EventBus. They keep no state between calls. Subscribers must
 * already be registered when a helper runs, because these are plain posts, not sticky ones.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class BaseStationNotify {
	//发送差分格式事件响应
	public static void eventBasicStationDiffFormat(boolean status, String format)
	{
		EventBus.getDefault().post(new BaseStationEvent.DeviceDiffFormatEvent(status, format));
	}
	//接收差分格式事件响应
	public static void eventRoverStationDiffFormat(boolean status, String format)
	{
		EventBus.getDefault().post(new BaseStationEvent.DeviceRoverDiffFormatEvent(status, format));
	}
	
	//发送间隔事件响应
	public static void eventBasicStationSendInterval(boolean status, double dSendInterval)
	{
		EventBus.getDefault().post(new BaseStationEvent.DeviceSendIntervalEvent(status, dSendInterval));
	}
	
	//启动模式
	public static void eventBasicStationStartMode(boolean status, boolean bRepeat)
	{
		EventBus.getDefault().post(new BaseStationEvent.DeviceStartModeEvent(status, bRepeat));
	}
	
	//启动位置
	public static void eventBasicStationStartPosition(boolean status, double dLatitude, double dLongtitude, double dAltitude)
	{
		EventBus.getDefault().post(new BaseStationEvent.DeviceStartPositionEvent(status, dLatitude, dLongtitude, dAltitude));
	}
	
	//天线测量方法
	public static void eventAntennaMethod(boolean status, int nAntennaMethod)
	{
		EventBus.getDefault().post(new BaseStationEvent.DeviceAntennaMethodEvent(status, nAntennaMethod));
	}
	
	//天线高测量
	public static void eventAntennaHeight(boolean status, double dAntennaHeight)
	{
		EventBus.getDefault().post(new BaseStationEvent.DeviceAntennaHeightEvent(status, dAntennaHeight));
	}
	
	//截止角
	
	public static void eventMaskAngle(boolean status, int nMaskAngle)
	{
		EventBus.getDefault().post(new BaseStationEvent.DeviceMaskAngleEvent(status, nMaskAngle));
	}
	
	
	//PDOP
	
	public static void eventBasicStationPDOP(boolean status, double dPdop)
	{
		EventBus.getDefault().post(new BaseStationEvent.DevicePDOPEvent(status, dPdop));
	}
	
	//Start
	
	public static void eventBasicStationStart(boolean status)
	{
		EventBus.getDefault().post(new BaseStationEvent.DeviceConnectEvent(status));
	}
	
	//Stop
	
	public static void eventBasicStationStop(boolean status)
	{
		EventBus.getDefault().post(new BaseStationEvent.DeviceDisconnectEvent(status));
	}
}
