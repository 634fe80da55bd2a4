/*
 * One result class for each constellation's tracking setting, in the same layout as
 * SateEnableEvent: a success flag plus a satTrack string. SateTrackNotify posts them, and
 * subscribers tell the constellations apart only by class.
 */
package com.garnovex.glue;

public class SateTrackEvent {
	/**
	 * This class and the five after it differ only in name, which is what routes each event to its
	 * own subscribers.
	 */
	public static class DeviceTrackGpsEvent {
		boolean success = false;
		/**
		 * Kept exactly as received. Its format is not interpreted in this class.
		 */
		String  satTrack;

		public DeviceTrackGpsEvent(boolean status, String st) {
			success = status;
			satTrack = st;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatTrack() {
			return satTrack;
		}
	}

	public static class DeviceTrackGlonassEvent {
		boolean success = false;
		String  satTrack;

		public DeviceTrackGlonassEvent(boolean status, String st) {
			success = status;
			satTrack = st;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatTrack() {
			return satTrack;
		}
	}

	public static class DeviceTrackGalileoEvent {
		boolean success = false;
		String  satTrack;

		public DeviceTrackGalileoEvent(boolean status, String st) {
			success = status;
			satTrack = st;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatTrack() {
			return satTrack;
		}
	}

	public static class DeviceTrackBdsEvent {
		boolean success = false;
		String  satTrack;

		public DeviceTrackBdsEvent(boolean status, String st) {
			success = status;
			satTrack = st;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatTrack() {
			return satTrack;
		}
	}

	public static class DeviceTrackSbasEvent {
		boolean success = false;
		String  satTrack;

		public DeviceTrackSbasEvent(boolean status, String st) {
			success = status;
			satTrack = st;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatTrack() {
			return satTrack;
		}
	}

	public static class DeviceTrackQzssEvent {
		boolean success = false;
		String  satTrack;

		public DeviceTrackQzssEvent(boolean status, String st) {
			success = status;
			satTrack = st;
		}

		public boolean getStatus() {
			return success;
		}
		
		public String getSatTrack() {
			return satTrack;
		}
	}
}
