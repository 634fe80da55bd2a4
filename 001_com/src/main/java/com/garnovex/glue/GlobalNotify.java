/*
 * Provides static helpers that post GlobalEvent objects on the default EventBus.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class GlobalNotify {

	/**
	 * Unlike MainUINotify.eventTestProviderLocationException, it sends error text along with the
	 * event.
	 */
	public static void eventTestProviderLocationException(String errorInfo) {
		EventBus.getDefault().post(new GlobalEvent.TestProviderLocationExceptionEvent(errorInfo));
	}

	/**
	 * Both ints go straight into the event.
	 */
	public static void eventTimeOutCloseLoadDialog(int unique, int millsTime)
	{
		EventBus.getDefault().post(new GlobalEvent.TimeOutHideLoadingDialog(unique, millsTime));
	}
}
