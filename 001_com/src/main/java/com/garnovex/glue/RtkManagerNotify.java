/*
 * Posts RtkManagerEvent results on the default EventBus, one helper for each event class.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class RtkManagerNotify {
	public static void eventSysModeChangedResult(boolean success, String name) {
		EventBus.getDefault().post(new RtkManagerEvent.DeviceSysModeChangedEvent(success, name));
	}
	
	public static void eventDataLinkChangedResult(boolean success, String name) {
		EventBus.getDefault().post(new RtkManagerEvent.DeviceDataLinkChangedEvent(success, name));
	}
}
