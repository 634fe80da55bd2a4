package com.garnovex.topdevice;

/**
 * One data link to a receiver (Bluetooth, Wi-Fi/TCP, serial port or the phone's own GPS). Received
 * bytes go to the registered TopDataIOListener, link state to the ConnectListener.
 */
public abstract class TopDataIOInterface {

	public abstract void RegConnectListener(ConnectListener connectListener);

	public abstract void RegIOListener(TopDataIOListener dataIOListener);

	public abstract void UnRegIOListener();

	public abstract boolean SendData(int nLength, byte[] bySendData);

	public abstract TopDataIOFactory.DataLinkerType GetDataLinkerType();

	public abstract String[] GetAvailableDevices();

	public abstract boolean SetSelectedDevice(int iItem);

	public abstract boolean SetSelectedDevice(String strDeviceName);

	public abstract int GetSelectedDeviceItem();

	public abstract String GetSelectedDeviceName();

	public abstract void Connect();

	public abstract void DisConnect();
}
