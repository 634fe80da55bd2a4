package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class GlobalNotify {

	/**
	 * Posts the GlobalEvent type; subscribers to the MainUIEvent type of the same name do not get
	 * it.
	 */
	public static void eventTestProviderLocationException(String errorInfo) {
		GlobalEvent.TestProviderLocationExceptionEvent event = new GlobalEvent.TestProviderLocationExceptionEvent(errorInfo);
		EventBus.getDefault().post(event);
	}

	public static void eventTimeOutCloseLoadDialog(int unique, int millsTime)
	{
		GlobalEvent.TimeOutHideLoadingDialog event = new GlobalEvent.TimeOutHideLoadingDialog(unique, millsTime);
		EventBus.getDefault().post(event);
	}
}
