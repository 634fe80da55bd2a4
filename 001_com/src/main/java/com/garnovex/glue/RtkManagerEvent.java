/*
 * Events that report whether a change of system mode or data link succeeded, together with the
 * name involved. RtkManagerNotify posts them.
 */
package com.garnovex.glue;

public class RtkManagerEvent {
	public static class DeviceSysModeChangedEvent {
		boolean is_success = false;
		/**
		 * Replaced by the constructor argument, so the empty default never reaches getName().
		 */
		String name = new String();

		public DeviceSysModeChangedEvent(boolean success, String v) {
			is_success = success;
			name = v;
		}

		public boolean getIsSuccess() {
			return is_success;
		}

		public String getName() {
			return name;
		}
	}

	public static class DeviceDataLinkChangedEvent {
		boolean is_success = false;
		String name = new String();

		public DeviceDataLinkChangedEvent(boolean success, String v) {
			is_success = success;
			name = v;
		}

		public boolean getIsSuccess() {
			return is_success;
		}

		public String getName() {
			return name;
		}
	}
}
