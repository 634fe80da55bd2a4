/*
 * Static helpers, one for each constellation, that post the matching SateEnableEvent class on the
 * default EventBus. Each helper must pair with its own event class, because posting the wrong
 * class would reach the wrong subscribers.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class SateEnableNotify {

	/**
	 * Passes the success flag and the enable string to the constructor without changing them.
	 */
	public static void eventSatelliteEnableGps(boolean success, String strSatEnable) {
		EventBus.getDefault().post(new SateEnableEvent.DeviceSatelliteEnableGpsEvent(success, strSatEnable));
	}

	public static void eventSatelliteEnableGlonass(boolean success, String strSatEnable) {
		EventBus.getDefault().post(new SateEnableEvent.DeviceSatelliteEnableGlonassEvent(success, strSatEnable));
	}

	public static void eventSatelliteEnableBds(boolean success, String strSatEnable) {
		EventBus.getDefault().post(new SateEnableEvent.DeviceSatelliteEnableBdsEvent(success, strSatEnable));
	}

	public static void eventSatelliteEnableGalileo(boolean success, String strSatEnable) {
		EventBus.getDefault().post(new SateEnableEvent.DeviceSatelliteEnableGalileoEvent(success, strSatEnable));
	}

	public static void eventSatelliteEnableSbas(boolean success, String strSatEnable) {
		EventBus.getDefault().post(new SateEnableEvent.DeviceSatelliteEnableSbasEvent(success, strSatEnable));
	}

	public static void eventSatelliteEnableQzss(boolean success, String strSatEnable) {
		EventBus.getDefault().post(new SateEnableEvent.DeviceSatelliteEnableQzssEvent(success, strSatEnable));
	}

}
