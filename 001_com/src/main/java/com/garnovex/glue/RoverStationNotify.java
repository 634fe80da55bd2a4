/*
 * Posts RoverStationEvent results on the default EventBus.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class RoverStationNotify {
	public static void eventBasicStationDiffFormat(boolean success, String format) {
        EventBus.getDefault().post(new RoverStationEvent.DeviceDiffFormatEvent(success, format));
    }

	/**
	 * EventBus dispatches by class, so subscribers to StaticCollectEvent.DeviceMaskAngleEvent do
	 * not receive this event.
	 */
	public static void eventMaskAngle(boolean success, int nMaskAngle) {
        EventBus.getDefault().post(new RoverStationEvent.DeviceMaskAngleEvent(success, nMaskAngle));
    }
}
