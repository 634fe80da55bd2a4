/*
 * Defines app-wide events: a location-provider error text, and a timeout request that carries an
 * int id and a time value.
 */
package com.garnovex.glue;

public class GlobalEvent {

	/**
	 * It is a different class from MainUIEvent.TestProviderLocationExceptionEvent, so a subscriber
	 * to one never receives the other.
	 */
	public static class TestProviderLocationExceptionEvent
	{
		String errorInfo;
		public TestProviderLocationExceptionEvent(String ei)
		{
			errorInfo = ei;
		}
		
		public String getErrorInfo()
		{
			return errorInfo;
		}
	}
	
	public static class TimeOutHideLoadingDialog
	{
		int unique;
		/**
		 * Stored unchanged; no unit conversion happens here.
		 */
		int millsTime;
		public TimeOutHideLoadingDialog(int u, int m)
		{
			unique = u;
			millsTime = m;
		}
		
		public int getUnique()
		{
			return unique;
		}
		
		public int getMillsTime()
		{
			return millsTime;
		}
	}
}
