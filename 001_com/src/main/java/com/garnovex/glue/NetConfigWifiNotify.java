/*
 * Static helpers that post NetConfigWifiEvent objects on the default EventBus, one event class for
 * each kind of result.
 */
package com.garnovex.glue;

import com.garnovex.devicepar.WifiApPara;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NetConfigWifiNotify {
	public static void eventNetScanWIFI(boolean success, ArrayList<WifiApPara> wifiList) {
        EventBus.getDefault().post(new NetConfigWifiEvent.DeviceNetScanWIFIEvent(success, wifiList));
    }
	
	public static void eventNetConnectWIFI(boolean success, String strWifiName) {
        EventBus.getDefault().post(new NetConfigWifiEvent.DeviceNetConnectWIFIEvent(success, strWifiName));
    }


    /**
     * Posts DeviceScanDeviceEvent, whose device string is passed along exactly as given.
     */
    public static void eventScanDevice(boolean success, String strDevice) {
        EventBus.getDefault().post(new NetConfigWifiEvent.DeviceScanDeviceEvent(success, strDevice));
    }

}
