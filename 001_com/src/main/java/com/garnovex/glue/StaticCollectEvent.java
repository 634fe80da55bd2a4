/*
 * Result events for static data collection: interval, antenna method, antenna height, mask angle,
 * PDOP, auto-record, start and stop. StaticCollectNotify builds each one and posts it on the
 * default EventBus. Every class has a success flag read through getStatus(), plus at most one
 * value.
 */
package com.garnovex.glue;

public class StaticCollectEvent {
	public static class DeviceCollectIntervalEvent {
		boolean success = false;
		double  dInterval = 0;

		public DeviceCollectIntervalEvent(boolean status, double si) {
			success = status;
			dInterval = si;
		}

		public boolean getStatus() {
			return success;
		}
		
		/**
		 * Returns the dInterval value passed to the constructor, which is the same interval the
		 * notify helper receives.
		 */
		public double getSendInterval() {
			return dInterval;
		}
	}

	public static class DeviceAntennaMethodEvent {
		boolean success = false;
		int  antennaMethod = 0;

		public DeviceAntennaMethodEvent(boolean status, int am) {
			success = status;
			antennaMethod = am;
		}

		public boolean getStatus() {
			return success;
		}
		
		public int getAntennaMethod() {
			return antennaMethod;
		}
	}

	public static class DeviceAntennaHeightEvent {
		boolean success = false;
		double  antennaHeight = 0;

		public DeviceAntennaHeightEvent(boolean status, double ah) {
			success = status;
			antennaHeight = ah;
		}

		public boolean getStatus() {
			return success;
		}
		
		public double getAntennaHeight() {
			return antennaHeight;
		}
	}

	/**
	 * Has the same simple name as RoverStationEvent.DeviceMaskAngleEvent but is a separate class,
	 * so the two events go to separate subscribers.
	 */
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
	
	public static class DevicePDOPEvent {
		boolean success = false;
		double pdop;
		public DevicePDOPEvent(boolean status, double d) {
			success = status;
			pdop = d;
		}

		public boolean getStatus() {
            return success;
        }
		
		public double getPDOP() {
			return pdop;
		}
	}
	
	/**
	 * Reports the auto-record setting. bAutoRec is separate from success, which reports whether
	 * the operation itself worked.
	 */
	public static class DeviceStaticCollectAutoRecEvent {
        boolean success = false;
        boolean bAutoRec = false;

        public DeviceStaticCollectAutoRecEvent(boolean status, boolean b) {
            success = status;
            bAutoRec = b;
        }

        public boolean getStatus() {
            return success;
        }

        public boolean getAutoRec() {
            return bAutoRec;
        }
    }
	
	/**
	 * Posted by eventStaticCollectStart, so "connect" here stands for the start of a collection.
	 */
	public static class DeviceStaticCollectConnectEvent {
        boolean success = false;

        public DeviceStaticCollectConnectEvent(boolean status) {
            success = status;
        }

        public boolean getStatus() {
            return success;
        }
    }

	/**
	 * Posted by eventStaticCollectStop.
	 */
	public static class DeviceStaticCollectDisconnectEvent {
        boolean success = false;

        public DeviceStaticCollectDisconnectEvent(boolean status) {
            success = status;
        }

        public boolean getStatus() {
            return success;
        }
    }
}
