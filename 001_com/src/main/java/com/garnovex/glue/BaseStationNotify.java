package com.garnovex.glue;

import de.greenrobot.event.EventBus;

/**
 * Static helpers that wrap each base station value in its BaseStationEvent type and post it on the
 * default EventBus.
 */
public class BaseStationNotify {
	//发送差分格式事件响应
	public static void eventBasicStationDiffFormat(boolean status, String format)
	{
		BaseStationEvent.DeviceDiffFormatEvent diffFormatEvent = new BaseStationEvent.DeviceDiffFormatEvent(status, format);
		EventBus.getDefault().post(diffFormatEvent);
	}
	//接收差分格式事件响应
	public static void eventRoverStationDiffFormat(boolean status, String format)
	{
		// Posts the rover type, not DeviceDiffFormatEvent, so only rover format subscribers
		// receive it.
		BaseStationEvent.DeviceRoverDiffFormatEvent roverdiffFormatEvent = new BaseStationEvent.DeviceRoverDiffFormatEvent(status, format);
		EventBus.getDefault().post(roverdiffFormatEvent);
	}
	
	//发送间隔事件响应
	public static void eventBasicStationSendInterval(boolean status, double dSendInterval)
	{
		// The interval is a double and is passed through without rounding or checks.
		BaseStationEvent.DeviceSendIntervalEvent sendIntervalEvent = new BaseStationEvent.DeviceSendIntervalEvent(status, dSendInterval);
		EventBus.getDefault().post(sendIntervalEvent);
	}
	
	//启动模式
	public static void eventBasicStationStartMode(boolean status, boolean bRepeat)
	{
		BaseStationEvent.DeviceStartModeEvent startModeEvent = new BaseStationEvent.DeviceStartModeEvent(status, bRepeat);
		EventBus.getDefault().post(startModeEvent);
	}
	
	//启动位置
	public static void eventBasicStationStartPosition(boolean status, double dLatitude, double dLongtitude, double dAltitude)
	{
		// Latitude, longitude and altitude must stay in this order to match the event constructor.
		BaseStationEvent.DeviceStartPositionEvent startPositionEvent = new BaseStationEvent.DeviceStartPositionEvent(status, dLatitude, dLongtitude, dAltitude);
		EventBus.getDefault().post(startPositionEvent);
	}
	
	//天线测量方法
	public static void eventAntennaMethod(boolean status, int nAntennaMethod)
	{
		BaseStationEvent.DeviceAntennaMethodEvent antennaMethodEvent = new BaseStationEvent.DeviceAntennaMethodEvent(status, nAntennaMethod);
		EventBus.getDefault().post(antennaMethodEvent);
	}
	
	//天线高测量
	public static void eventAntennaHeight(boolean status, double dAntennaHeight)
	{
		BaseStationEvent.DeviceAntennaHeightEvent antennaHeightEvent = new BaseStationEvent.DeviceAntennaHeightEvent(status, dAntennaHeight);
		EventBus.getDefault().post(antennaHeightEvent);
	}
	
	//截止角
	
	public static void eventMaskAngle(boolean status, int nMaskAngle)
	{
		BaseStationEvent.DeviceMaskAngleEvent maskAngleEvent = new BaseStationEvent.DeviceMaskAngleEvent(status, nMaskAngle);
		EventBus.getDefault().post(maskAngleEvent);
	}
	
	
	//PDOP
	
	public static void eventBasicStationPDOP(boolean status, double dPdop)
	{
		BaseStationEvent.DevicePDOPEvent pdopEvent = new BaseStationEvent.DevicePDOPEvent(status, dPdop);
		EventBus.getDefault().post(pdopEvent);
	}
	
	//Start
	
	public static void eventBasicStationStart(boolean status)
	{
		// Start maps to DeviceConnectEvent, so subscribers to that type hear about the base
		// station start.
		BaseStationEvent.DeviceConnectEvent connectEvent = new BaseStationEvent.DeviceConnectEvent(status);
		EventBus.getDefault().post(connectEvent);
	}
	
	//Stop
	
	public static void eventBasicStationStop(boolean status)
	{
		// Stop maps to DeviceDisconnectEvent.
		BaseStationEvent.DeviceDisconnectEvent disconnectEvent = new BaseStationEvent.DeviceDisconnectEvent(status);
		EventBus.getDefault().post(disconnectEvent);
	}
}
