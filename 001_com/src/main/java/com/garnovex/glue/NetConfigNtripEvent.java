/*
 * Value classes that report the results of device NTRIP operations: the work parameters, connect,
 * disconnect, login, and mount-point listing. NetConfigNtripNotify builds these objects and posts
 * them on the default EventBus, and subscribers receive each one by its exact nested class. Every
 * class has a success flag that callers read through getStatus(). None of them has setters, so
 * their fields are written only in the constructor.
 */
package com.garnovex.glue;

import java.util.ArrayList;

public class NetConfigNtripEvent {

	/**
	 * Holds the NTRIP settings reported with a result: mode, host, port, credentials and mount
	 * point.
	 */
	public static class DeviceNTRIPWorkParaEvent {
		boolean success = false;
		String  mode;
		String  ip;
		int     port;
		String  userName;
		String  passWord;
		/**
		 * Filled from the constructor's strMountPoint argument and read back through
		 * getAcceptPoint().
		 */
		String  acceptPoint;

		public DeviceNTRIPWorkParaEvent(boolean status, String strMode, String strIP, int nPort,
				String strUserName, String strPassword, String strMountPoint) {
			success = status;
			mode = strMode;
			ip = strIP;
			port = nPort;
			userName = strUserName;
			passWord = strPassword;
			acceptPoint = strMountPoint;
		}

		public boolean getStatus() {
			return success;
		}

		public String getMode() {
			return mode;
		}

		public String getIp() {
			return ip;
		}

		public int getPort() {
			return port;
		}

		public String getUserName() {
			return userName;
		}

		public String getPassWord() {
			return passWord;
		}

		public String getAcceptPoint() {
			return acceptPoint;
		}

	}

    public static class DeviceNTRIPConnectEvent {
        boolean success = false;

        public DeviceNTRIPConnectEvent(boolean status) {
            success = status;
        }

        public boolean getStatus() {
            return success;
        }
    }

	public static class DeviceNTRIPDisConnectEvent {
		boolean success = false;

		public DeviceNTRIPDisConnectEvent(boolean status) {
			success = status;
		}

		public boolean getStatus() {
			return success;
		}
	}


	public static class DeviceNTRIPLogInEvent {
		boolean success = false;

		public DeviceNTRIPLogInEvent(boolean status) {
			success = status;
		}

		public boolean getStatus() {
			return success;
		}
	}
	
	/**
	 * Carries one batch of mount-point names together with a flag that marks the last batch.
	 */
	public static class DeviceNTRIPAcceptPointEvent {
		boolean success = false;
		boolean end;
		ArrayList<String> list_data = null;

		public DeviceNTRIPAcceptPointEvent(boolean status, boolean isEnd,ArrayList<String> data) {
			success = status;
			end = isEnd;
			// Keeps the caller's list reference, so later changes the sender makes to that list
			// are visible to subscribers.
			list_data = data;
		}

		public boolean getStatus() {
			return success;
		}

		/**
		 * Inverts the stored end flag, so an event built with isEnd=true returns false here.
		 */
		public boolean getRunning() {
			return !end;
		}

		public ArrayList<String> getListData() {
			return list_data;
		}
	}

}
