/*
 * Result events for the rover-station differential format and the mask angle. RoverStationNotify
 * posts them.
 */
package com.garnovex.glue;

public class RoverStationEvent {
	public static class DeviceMaskAngleEvent {
		boolean success = false;
		int maskAngle;

		public DeviceMaskAngleEvent(boolean status, int ma) {
			success = status;
			maskAngle = ma;
		}

		public boolean getStatus() {
			return success;
		}

		public int getMaskAngle() {
			return maskAngle;
		}
	}
	
	public static class DeviceDiffFormatEvent {
		boolean success = false;
		/**
		 * The empty default is always overwritten by the constructor argument, so passing null
		 * gives null.
		 */
		String format = new String();

		public DeviceDiffFormatEvent(boolean status, String fm) {
			success = status;
			format = fm;
		}

		public boolean getStatus() {
			return success;
		}

		public String getDiffFormat() {
			return format;
		}
	}
}
