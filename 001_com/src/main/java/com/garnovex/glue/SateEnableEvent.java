/*
 * One result class for each satellite constellation's enable setting: GPS, GLONASS, Galileo, BDS,
 * SBAS and QZSS. Each class has the same shape, a success flag plus a satEnable string. Because
 * they are separate classes, an EventBus subscriber chooses the constellation through the
 * parameter type of its handler. SateEnableNotify creates and posts them.
 */
package com.garnovex.glue;

public class SateEnableEvent {
	/**
	 * Identical in layout to the five classes that follow, so adding a constellation means adding
	 * a class here and a helper in SateEnableNotify.
	 */
	public static class DeviceSatelliteEnableGpsEvent {
		boolean success = false;
		/**
		 * Stored and returned as given. No code here parses or validates it.
		 */
		String  satEnable;

		public DeviceSatelliteEnableGpsEvent(boolean status, String se) {
			success = status;
			satEnable = se;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatEnable() {
			return satEnable;
		}
	}

	public static class DeviceSatelliteEnableGlonassEvent {
		boolean success = false;
		String  satEnable;

		public DeviceSatelliteEnableGlonassEvent(boolean status, String se) {
			success = status;
			satEnable = se;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatEnable() {
			return satEnable;
		}
	}

	public static class DeviceSatelliteEnableGalileoEvent {
		boolean success = false;
		String  satEnable;

		public DeviceSatelliteEnableGalileoEvent(boolean status, String se) {
			success = status;
			satEnable = se;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatEnable() {
			return satEnable;
		}
	}

	public static class DeviceSatelliteEnableBdsEvent {
		boolean success = false;
		String  satEnable;

		public DeviceSatelliteEnableBdsEvent(boolean status, String se) {
			success = status;
			satEnable = se;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatEnable() {
			return satEnable;
		}
	}

	public static class DeviceSatelliteEnableSbasEvent {
		boolean success = false;
		String  satEnable;

		public DeviceSatelliteEnableSbasEvent(boolean status, String se) {
			success = status;
			satEnable = se;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatEnable() {
			return satEnable;
		}
	}

	public static class DeviceSatelliteEnableQzssEvent {
		boolean success = false;
		String  satEnable;

		public DeviceSatelliteEnableQzssEvent(boolean status, String se) {
			success = status;
			satEnable = se;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatEnable() {
			return satEnable;
		}
	}
}
