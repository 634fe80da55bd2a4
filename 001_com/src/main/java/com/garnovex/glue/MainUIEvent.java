/*
 * Defines the events the main screen receives: registration prompt, RTK expiry text, current
 * equipment, data link and system mode, connect and disconnect results, GNSS and network state,
 * and two marker events with no data. Most carry a string and sometimes a success flag, set in the
 * constructor and read through getters. MainUINotify creates and posts them on the default
 * EventBus, where the class alone decides which handler runs. So classes with the same fields
 * still stay apart.
 */
package com.garnovex.glue;

public class MainUIEvent {
	public static class RegisterPromptEvent
	{
		String prompt = new String();
	    public RegisterPromptEvent(String v)
	    {
	    	prompt = v;
	    }
	
	    public String getPrompt()
	    {
	            return prompt;
	    }
	}
	public static class RTKExpireDateEvent
	{
		/**
		 * The constructor replaces this initializer, so the getter returns the caller's string,
		 * null included.
		 */
		String RTKExpireDate = new String();
	    public RTKExpireDateEvent(String v)
	    {
	    	RTKExpireDate = v;
	    }
	
	    public String getRTKExpireDate()
	    {
	            return RTKExpireDate;
	    }
	}
	
	/**
	 * The same boolean-and-string shape repeats in the data-link and system-mode classes below.
	 * Keeping them as separate classes lets EventBus send each value to its own handler.
	 */
	public static class DeviceCurEquipmentEvent
	{
		/**
		 * It is read through getIsSuccess, not the getStatus used by the device events in other
		 * classes.
		 */
		boolean is_success;
		String name = new String();
	    public DeviceCurEquipmentEvent(boolean success, String v)
	    {
	            is_success = success;
	            name = v;
	    }
	
	    public boolean getIsSuccess()
	    {
	            return is_success;
	    }
	    
	    public String getName()
	    {
	    	return name;
	    }
	}
	
	public static class DeviceCurDataLinkEvent
	{
		boolean is_success;
		String name = new String();
	    public DeviceCurDataLinkEvent(boolean success, String v)
	    {
	            is_success = success;
	            name = v;
	    }
	
	    public boolean getIsSuccess()
	    {
	            return is_success;
	    }
	    
	    public String getName()
	    {
	    	return name;
	    }
	}
	
	public static class DeviceCurSysModeEvent
	{
		boolean is_success;
		String name = new String();
	    public DeviceCurSysModeEvent(boolean success, String v)
	    {
	            is_success = success;
	            name = v;
	    }
	
	    public boolean getIsSuccess()
	    {
	            return is_success;
	    }
	    
	    public String getName()
	    {
	    	return name;
	    }
	}
	
	/**
	 * The string here is the connected device's version. getIsConnectSuccess and getConnectVersion
	 * read it back.
	 */
	public static class DeviceConnectResultStatus
	{
		boolean is_success;
		String version = new String();
	    public DeviceConnectResultStatus(boolean success, String v)
	    {
	            is_success = success;
	            version = v;
	    }
	
	    public boolean getIsConnectSuccess()
	    {
	            return is_success;
	    }
	    
	    public String getConnectVersion()
	    {
	    	return version;
	    }
	}
	
	/**
	 * Holds the solution state as text, exactly as MainUINotify.eventGnssSolutionState received
	 * it.
	 */
	public static class GnssSolutionStateEvent
	{
		String state = new String();
	    public GnssSolutionStateEvent(String v)
	    {
	    	state = v;
	    }
	
	    public String getState()
	    {
	            return state;
	    }
	}
	public static class NetWorkStateEvent
	{
		String state = new String();
	    public NetWorkStateEvent(String v)
	    {
	    	state = v;
	    }
	
	    public String getState()
	    {
	            return state;
	    }
	}
	
	public static class DeviceDisConnectResultStatus
	{
		/**
		 * The constructor always overwrites this default. getDeviceDisConnectResultStatus returns
		 * this initiative flag, not a success flag.
		 */
		boolean mbInitiative = false;
	    public DeviceDisConnectResultStatus(boolean bInitiative)
	    {
	    	mbInitiative = bInitiative;
	    }
	
	    public boolean getDeviceDisConnectResultStatus()
	    {
	            return mbInitiative;
	    }
	}
	
	/**
	 * It has no fields, so the event's type is its whole message. It differs from
	 * GlobalEvent.TestProviderLocationExceptionEvent, which carries error text.
	 */
	public static class TestProviderLocationExceptionEvent
	{

	}
	
	/**
	 * It is a marker event with no data; posting it asks subscribers to react to its type alone.
	 */
	public static class OpenGpsSettingEvent
	{
	}
}
