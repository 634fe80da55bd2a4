/*
 * Static helpers that post StaticCollectEvent results on the default EventBus, one helper for each
 * event class. Each helper only builds and posts the event, keeping no state between calls.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class StaticCollectNotify {
	
	public static void eventStaticCollectInterval(boolean success, double dInterval) {
        EventBus.getDefault().post(new StaticCollectEvent.DeviceCollectIntervalEvent(success, dInterval));
    }
	
	public static void eventAntennaMethod(boolean success, int nAntennaMethod) {
        EventBus.getDefault().post(new StaticCollectEvent.DeviceAntennaMethodEvent(success, nAntennaMethod));
    }
	
	public static void eventAntennaHeight(boolean success, double dAntennaHeight) {
        EventBus.getDefault().post(new StaticCollectEvent.DeviceAntennaHeightEvent(success, dAntennaHeight));
    }
	
	public static void eventMaskAngle(boolean success, int nMaskAngle) {
        EventBus.getDefault().post(new StaticCollectEvent.DeviceMaskAngleEvent(success, nMaskAngle));
    }
	
	public static void eventStaticCollectPDOP(boolean success, double dPdop) {
        EventBus.getDefault().post(new StaticCollectEvent.DevicePDOPEvent(success, dPdop));
    }
	
	public static void eventStaticCollectAutoRec(boolean success, boolean bAutoRec) {
        EventBus.getDefault().post(new StaticCollectEvent.DeviceStaticCollectAutoRecEvent(success, bAutoRec));
    }
	
	/**
	 * Wraps the start result in DeviceStaticCollectConnectEvent, so subscribers waiting for a
	 * start must take that class.
	 */
	public static void eventStaticCollectStart(boolean success) {
        EventBus.getDefault().post(new StaticCollectEvent.DeviceStaticCollectConnectEvent(success));
    }

    /**
     * Wraps the stop result in DeviceStaticCollectDisconnectEvent.
     */
    public static void eventStaticCollectStop(boolean success) {
        EventBus.getDefault().post(new StaticCollectEvent.DeviceStaticCollectDisconnectEvent(success));
    }
}
