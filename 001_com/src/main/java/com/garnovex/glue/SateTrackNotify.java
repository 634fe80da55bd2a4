/*
 * Static helpers that post the SateTrackEvent class matching each constellation on the default
 * EventBus.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class SateTrackNotify {
	/**
	 * Each helper sends its arguments straight to the constructor, so a null string reaches
	 * subscribers as null.
	 */
	public static void eventSatelliteTrackGps(boolean success, String strSatTrack) {
		EventBus.getDefault().post(new SateTrackEvent.DeviceTrackGpsEvent(success, strSatTrack));
	}

	public static void eventSatelliteTrackGlonass(boolean success, String strSatTrack) {
		EventBus.getDefault().post(new SateTrackEvent.DeviceTrackGlonassEvent(success, strSatTrack));
	}

	public static void eventSatelliteTrackGalileo(boolean success, String strSatTrack) {
		EventBus.getDefault().post(new SateTrackEvent.DeviceTrackGalileoEvent(success, strSatTrack));
	}

	public static void eventSatelliteTrackBds(boolean success, String strSatTrack) {
		EventBus.getDefault().post(new SateTrackEvent.DeviceTrackBdsEvent(success, strSatTrack));
	}

	public static void eventSatelliteTrackSbas(boolean success, String strSatTrack) {
		EventBus.getDefault().post(new SateTrackEvent.DeviceTrackSbasEvent(success, strSatTrack));
	}

	public static void eventSatelliteTrackQzss(boolean success, String strSatTrack) {
		EventBus.getDefault().post(new SateTrackEvent.DeviceTrackQzssEvent(success, strSatTrack));
	}

}
