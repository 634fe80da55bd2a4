/*
 * Value classes for Wi-Fi scan, Wi-Fi connect and device scan results, posted by
 * NetConfigWifiNotify on the default EventBus.
 */
package com.garnovex.glue;

import com.garnovex.devicepar.WifiApPara;

import java.util.ArrayList;

public class NetConfigWifiEvent {
	public static class DeviceNetScanWIFIEvent {
		public boolean success;
		/**
		 * Starts as an empty list, so getWifiList() never returns null when the constructor
		 * receives a null list.
		 */
		public ArrayList<WifiApPara> list_data = new ArrayList<WifiApPara>();
		
		public DeviceNetScanWIFIEvent(boolean status, ArrayList<WifiApPara> list) {
			success = status;
			// ArrayList.clone makes a shallow copy, so the sender may later change the list
			// without affecting this event, but the WifiApPara elements themselves are shared.
			if(list != null) {
				list_data = (ArrayList<WifiApPara>) list.clone();
			}
		}
		
		public ArrayList<WifiApPara> getWifiList() {
			return list_data;
		}
		
		public boolean getStatus() {
			return success;
		}
	}

	public static class DeviceScanDeviceEvent {
		public boolean success;
        public String device;
		

		public DeviceScanDeviceEvent(boolean status, String strDevice) {
			success = status;
            device = strDevice;
		}
		
		public boolean getStatus() {
			return success;
		}

        public String getDevice() {
            return device;
        }
    }
	
	public static class DeviceNetConnectWIFIEvent {
		public boolean success;
		public String wifi_name;
		
		public DeviceNetConnectWIFIEvent(boolean status, String wifiName) {
			success = status;
			wifi_name = wifiName;
		}
		
		public boolean getStatus() {
			return success;
		}
		
		public String getWifiName() {
			return wifi_name;
		}
	}
}
