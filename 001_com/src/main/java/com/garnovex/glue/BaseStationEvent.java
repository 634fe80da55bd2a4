/*
 * Defines the payload classes for base-station results: start and stop, PDOP, mask angle, antenna
 * height and method, start position, start mode, send interval, and the sending and receiving
 * differential formats. Each class stores a success flag plus the reported values, set once in its
 * constructor. BaseStationNotify creates them and posts them on the default EventBus, which routes
 * by class. So two classes with the same fields still reach different subscriber methods.
 */
package com.garnovex.glue;

public class BaseStationEvent {
	//基站连接
	public static class DeviceConnectEvent
	{
		/**
		 * Posted by BaseStationNotify.eventBasicStationStart, so it reports the result of a start
		 * and not of a link-level connect alone.
		 */
		boolean	success;
	    public DeviceConnectEvent(boolean status)
	    {
	            success = status;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	}
	
	//基站断开
	public static class DeviceDisconnectEvent
	{
		/**
		 * Posted by BaseStationNotify.eventBasicStationStop.
		 */
		boolean	success;
	    public DeviceDisconnectEvent(boolean status)
	    {
	            success = status;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	}
	
	//PDOP
	public static class DevicePDOPEvent
	{
		boolean	success;
		double  pdop;
	    /**
	     * The PDOP is stored as given; no range check happens here.
	     */
	    public DevicePDOPEvent(boolean status, double d)
	    {
	            success = status;
	            pdop = d;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    public double getPDOP()
	    {
	    	return pdop;
	    }
	}
	
	//截止角
	public static class DeviceMaskAngleEvent
	{
		boolean	success;
		int maskAngle;
	    /**
	     * The int is passed through unchanged. This class defines no valid range.
	     */
	    public DeviceMaskAngleEvent(boolean status, int ma)
	    {
	            success = status;
	            maskAngle = ma;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    public int getMaskAngle()
	    {
	    	return maskAngle;
	    }
	}
	
	//天线高
	
	public static class DeviceAntennaHeightEvent
	{
		boolean	success;
		double  antennaHeight;
	    public DeviceAntennaHeightEvent(boolean status, double ah)
	    {
	            success = status;
	            antennaHeight = ah;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    public double getAntennaHeight()
	    {
	    	return antennaHeight;
	    }
	}
	
	//天线高测量方法
	public static class DeviceAntennaMethodEvent
	{
		boolean	success;
		int antennaMethod;
	    /**
	     * The method code is stored as an int and its values are not given meaning here, so both
	     * ends must agree on them.
	     */
	    public DeviceAntennaMethodEvent(boolean status, int am)
	    {
	            success = status;
	            antennaMethod = am;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    public int getAntennaMethod()
	    {
	    	return antennaMethod;
	    }
	}
	
	//本机位置
	
	public static class DeviceStartPositionEvent
	{
		boolean	success;
		double dLatitude;
		double dLongtitude;
		double dAltitude;
	    /**
	     * All three coordinates are doubles, so arguments passed in the wrong order compile
	     * silently. Callers must keep the latitude, longitude, altitude order.
	     */
	    public DeviceStartPositionEvent(boolean status, double dlatm, double dlon, double dalt)
	    {
	            success = status;
	            dLatitude = dlatm;
	            dLongtitude = dlon;
	            dAltitude = dalt;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    
	    public double getLatitude()
	    {
	    	return dLatitude;
	    }
	    
	    public double getLongtitude()
	    {
	    	return dLongtitude;
	    }
	    
	    public double getAltitude()
	    {
	    	return dAltitude;
	    }
	}
	
	//启动模式
	
	public static class DeviceStartModeEvent
	{
		boolean	success;
		/**
		 * Exposed as getIsRepeat. It is false only when the poster passes false, because there is
		 * no other default.
		 */
		boolean repeat;
	    public DeviceStartModeEvent(boolean status, boolean rp)
	    {
	            success = status;
	            repeat = rp;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    
	    public boolean getIsRepeat()
	    {
	    	return repeat;
	    }
	}
	
	//发送间隔
	
	public static class DeviceSendIntervalEvent
	{
		boolean	success;
		/**
		 * A double with no unit conversion, so a subscriber gets exactly the caller's number.
		 */
		double sendInterval;
	    public DeviceSendIntervalEvent(boolean status, double si)
	    {
	            success = status;
	            sendInterval = si;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    
	    public double getSendInterval()
	    {
	    	return sendInterval;
	    }
	}
	
	//发送差分格式
	public static class DeviceDiffFormatEvent
	{
		boolean	success;
		/**
		 * The constructor replaces this initial value, so getDiffFormat returns exactly fm, null
		 * included.
		 */
		String format = new String();
	    public DeviceDiffFormatEvent(boolean status, String fm)
	    {
	            success = status;
	            format = fm;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    
	    public String getDiffFormat()
	    {
	    	return format;
	    }
	}
	
	//接收差分格式
	public static class DeviceRoverDiffFormatEvent
	{
		boolean	success;
		/**
		 * As above, the constructor's fm always replaces this initializer.
		 */
		String format = new String();
	    public DeviceRoverDiffFormatEvent(boolean status, String fm)
	    {
	            success = status;
	            format = fm;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    
	    public String getDiffFormat()
	    {
	    	return format;
	    }
	}
}
