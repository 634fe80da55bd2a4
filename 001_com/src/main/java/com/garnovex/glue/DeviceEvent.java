/*
 * Defines one event class for a work-mode change. Unlike most events in this package, it has
 * public setters.
 */
package com.garnovex.glue;

public class DeviceEvent {
	public static class DeviceDataWorkModeChanged
	{
		boolean success;
		int workMode;
		
	    /**
	     * Parameters come mode first, then success, which is the reverse of the status-first
	     * constructors elsewhere in this package. The constructor fills the fields through the
	     * setters.
	     */
	    public DeviceDataWorkModeChanged(int mode, boolean success)
	    {
	            DeviceDataWorkModeChanged.this.setWorkMode(mode);;
	            DeviceDataWorkModeChanged.this.setStatus(success);
	    }
	    public boolean getStatus()
	    {
	            return (success);
	    }
	    
	    /**
	     * EventBus gives the same instance to every subscriber, so a value changed here by one
	     * handler is seen by the handlers that run after it.
	     */
	    public void setStatus(boolean status)
	    {
	            success = status;
	    }
	    
	    public int getWorkMode()
	    {
	            return workMode;
	    }
	    
	    public void setWorkMode(int mode)
	    {
	            workMode = mode;
	    }
	}
}
