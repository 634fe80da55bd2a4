package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class RtkManagerNotify {
	public static void eventSysModeChangedResult(boolean success, String name) {
		RtkManagerEvent.DeviceSysModeChangedEvent sysModeEvent = new RtkManagerEvent.DeviceSysModeChangedEvent(success, name);
        EventBus.getDefault().post(sysModeEvent);
	}
	
	/**
	 * Despite the local name, this posts a DeviceDataLinkChangedEvent, which reaches data-link
	 * subscribers only.
	 */
	public static void eventDataLinkChangedResult(boolean success, String name) {
		RtkManagerEvent.DeviceDataLinkChangedEvent sysModeEvent = new RtkManagerEvent.DeviceDataLinkChangedEvent(success, name);
        EventBus.getDefault().post(sysModeEvent);
	}
}
