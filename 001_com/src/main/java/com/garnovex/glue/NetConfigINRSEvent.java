/*
 * Defines the radio configuration results: power, air baud rate, channel and protocol. Each class
 * stores a success flag and one value, set in its constructor. NetConfigINRSNotify posts them on
 * the default EventBus, and the class picks the subscriber. Power and protocol are strings, while
 * baud rate and channel are ints, so handlers get them in different forms.
 */
package com.garnovex.glue;

public class NetConfigINRSEvent {
	
	//无线当前功率
	public static class DevicePowerEvent
	{
		boolean success;
		/**
		 * A string, unlike the int baud rate and channel, so any parsing is left to the
		 * subscriber.
		 */
		String power;
	    public DevicePowerEvent(boolean status, String p)
	    {
	    	success = status;
	    	power = p;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    public String getPower()
	    {
	    	return power;
	    }
	}
	//当前空中波特率
	
	public static class DeviceAirBaudEvent
	{
		boolean success;
		/**
		 * Stored as given, with no check against a list of allowed rates.
		 */
		int airBaud;
	    public DeviceAirBaudEvent(boolean status, int ab)
	    {
	    	success = status;
	    	airBaud = ab;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    public int getAirBaud()
	    {
	    	return airBaud;
	    }
	}
	
	//无线当前信道
	
	public static class DeviceCurChannelsEvent
	{
		boolean success;
		/**
		 * The field is named curhannels and read through getCurHannels. A receiver must use these
		 * names as they stand.
		 */
		int curhannels;
	    public DeviceCurChannelsEvent(boolean status, int ch)
	    {
	    	success = status;
	    	curhannels = ch;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    public int getCurHannels()
	    {
	    	return curhannels;
	    }
	}
	
	//当前协议
	
	public static class DeviceCurProtocolEvent
	{
		boolean success;
		String curProtocol;
	    public DeviceCurProtocolEvent(boolean status, String cp)
	    {
	    	success = status;
	    	curProtocol = cp;
	    }
	    public boolean getStatus()
	    {
	            return success;
	    }
	    public String getCurProtocol()
	    {
	    	return curProtocol;
	    }
	}

}
