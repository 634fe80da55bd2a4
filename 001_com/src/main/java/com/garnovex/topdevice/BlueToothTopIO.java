/*
 * Opens a serial-port-profile RFCOMM link to one chosen Bluetooth device and passes the bytes it
 * reads to the IO listener. Selection works on a cached list of bonded devices that
 * GetAvailableDevices fills, or on an address typed in. Connect runs the socket connect on a new
 * thread. Only if that attempt is still the newest one (mConnectId) does it swap in the new socket
 * and start a ReadThread, which reads until the link ends. SendData writes to the current output
 * stream on the caller's thread, and DisConnect bumps the attempt counter so that pending connects
 * are discarded.
 */
package com.garnovex.topdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Bluetooth link: a serial-port-profile (RFCOMM) socket to a bonded receiver, or to any device
 * chosen by its address. The device list is the bonded devices, shown by name (address when the
 * name is empty).
 */
public class BlueToothTopIO extends TopDataIOInterface {

	/**
	 * The service record UUID that Connect passes to createRfcommSocketToServiceRecord.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * This is null on a device without Bluetooth. No device can then be selected, so Connect's
	 * worker only reaches cancelDiscovery with a non-null adapter.
	 */
	private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * A snapshot of the bonded devices. The indexes that SetSelectedDevice(int) takes and
	 * GetSelectedDeviceItem returns refer to this list.
	 */
	private final ArrayList<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	private BluetoothDevice mSelectedDevice = null;
	private BluetoothSocket mSocket = null;
	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	private ReadThread mReadThread = null;
	/**
	 * Generation number of connect attempts. Each Connect and each DisConnect increments it, and a
	 * worker whose number no longer matches drops its socket and reports nothing. It is volatile
	 * because the worker also reads it outside the lock.
	 */
	private volatile int mConnectId = 0;

	private ConnectListener mConnectListener = null;
	private TopDataIOListener mIOListener = null;

	BlueToothTopIO() {
	}

	@Override
	public void RegConnectListener(ConnectListener connectListener) {
		mConnectListener = connectListener;
	}

	@Override
	public void RegIOListener(TopDataIOListener dataIOListener) {
		mIOListener = dataIOListener;
	}

	@Override
	public void UnRegIOListener() {
		mIOListener = null;
	}

	@Override
	public boolean SendData(int nLength, byte[] bySendData) {
		// The field is read once, so the null check and the write use the same stream even if
		// DisConnect clears the field meanwhile.
		OutputStream out = mOutputStream;
		if (out == null) {
			return false;
		}
		try {
			// A closed or broken socket throws here, which turns into false.
			out.write(bySendData, 0, nLength);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public TopDataIOFactory.DataLinkerType GetDataLinkerType() {
		return TopDataIOFactory.DataLinkerType.BLUETOOTH;
	}

	@Override
	public String[] GetAvailableDevices() {
		// The list is rebuilt on every call, so an index taken from an earlier call may now point
		// to a different device.
		mDevices.clear();
		if (mAdapter != null) {
			mDevices.addAll(mAdapter.getBondedDevices());
		}
		String[] names = new String[mDevices.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = DisplayName(mDevices.get(i));
		}
		return names;
	}

	/** Indexes the list the last GetAvailableDevices returned. */
	@Override
	public boolean SetSelectedDevice(int iItem) {
		// An index out of range, such as -1 or size(), clears the selection and returns false.
		mSelectedDevice = iItem >= 0 && iItem < mDevices.size() ? mDevices.get(iItem) : null;
		return mSelectedDevice != null;
	}

	/** A bonded device's name or address, or the address of any other device. */
	@Override
	public boolean SetSelectedDevice(String strDeviceName) {
		mSelectedDevice = null;
		if (mAdapter == null || strDeviceName == null) {
			return false;
		}
		for (BluetoothDevice device : mAdapter.getBondedDevices()) {
			if (strDeviceName.equals(device.getAddress()) || strDeviceName.equals(device.getName())) {
				mSelectedDevice = device;
				return true;
			}
		}
		// An unbonded device can only be chosen by a well-formed address; its name is not looked
		// up.
		if (BluetoothAdapter.checkBluetoothAddress(strDeviceName)) {
			mSelectedDevice = mAdapter.getRemoteDevice(strDeviceName);
		}
		return mSelectedDevice != null;
	}

	@Override
	public int GetSelectedDeviceItem() {
		// Gives -1 when nothing is selected or when the device was chosen by an address that is
		// not in the cached list.
		return mDevices.indexOf(mSelectedDevice);
	}

	@Override
	public String GetSelectedDeviceName() {
		return mSelectedDevice == null ? null : DisplayName(mSelectedDevice);
	}

	/** Returns at once; the outcome arrives through OnConnectStatusCallBack from a worker thread. */
	@Override
	public void Connect() {
		// Copied, so a selection change after this call does not affect this attempt.
		final BluetoothDevice device = mSelectedDevice;
		if (device == null) {
			return;
		}
		final int nConnectId;
		synchronized (this) {
			// For example, if mConnectId is 4, this attempt becomes 5. A later Connect (6) or a
			// DisConnect then makes it stale.
			nConnectId = ++mConnectId;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean bSucceed = false;
				BluetoothSocket socket = null;
				try {
					// Discovery still running slows down an RFCOMM connect, so it is cancelled
					// first.
					mAdapter.cancelDiscovery();
					socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					// Blocks this worker until the link is up; on failure it throws IOException.
					socket.connect();
					InputStream in = socket.getInputStream();
					OutputStream out = socket.getOutputStream();
					// Uses the same lock as the synchronized DisConnect, so the staleness check
					// and the swap of the socket fields happen as one step.
					synchronized (BlueToothTopIO.this) {
						if (nConnectId == mConnectId) {
							// The previous link is interrupted before its socket is closed. Its
							// ReadThread then sees itself interrupted when the read fails and
							// reports no disconnect.
							if (mReadThread != null) {
								mReadThread.interrupt();
								mReadThread = null;
							}
							CloseSocket();
							mSocket = socket;
							mInputStream = in;
							mOutputStream = out;
							mReadThread = new ReadThread();
							mReadThread.start();
							bSucceed = true;
						}
					}
				} catch (IOException e) {
				} catch (SecurityException e) {
				}
				// A failed or stale attempt never stored its socket in the fields, so it is closed
				// here.
				if (!bSucceed && socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
					}
				}
				ConnectListener listener = mConnectListener;
				// Only the newest attempt reports its outcome.
				if (listener != null && nConnectId == mConnectId) {
					listener.OnConnectStatusCallBack(bSucceed);
				}
			}
		}).start();
	}

	/** The connect listener is dropped first, so the read thread ending here reports nothing. */
	@Override
	public synchronized void DisConnect() {
		mConnectListener = null;
		// Makes any Connect worker still running stale, so a connect that finishes after this
		// installs nothing.
		mConnectId++;
		if (mReadThread != null) {
			mReadThread.interrupt();
			mReadThread = null;
		}
		CloseSocket();
	}

	/**
	 * Called only while holding the object lock. Closing the socket also ends a ReadThread that is
	 * blocked in read.
	 */
	private void CloseSocket() {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
			}
		}
		mSocket = null;
		mInputStream = null;
		mOutputStream = null;
	}

	private static String DisplayName(BluetoothDevice device) {
		String strName = device.getName();
		return strName == null || strName.length() == 0 ? device.getAddress() : strName;
	}

	private class ReadThread extends Thread {
		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			// The stream is taken once at start. The thread was started inside the same locked
			// block that set the field.
			InputStream in = mInputStream;
			while (!isInterrupted() && in != null) {
				int size;
				try {
					size = in.read(buffer);
				} catch (IOException e) {
					size = -1;
				}
				// The end of the stream (-1), a read of 0 bytes and an IOException, as when the
				// socket is closed, all end the thread.
				if (size <= 0) {
					ConnectListener listener = mConnectListener;
					// Interrupted means DisConnect or a newer connect closed the socket on
					// purpose, so no disconnect is reported.
					if (listener != null && !isInterrupted()) {
						listener.OnDisConnectCallBack();
					}
					return;
				}
				TopDataIOListener ioListener = mIOListener;
				if (ioListener != null) {
					// The shared buffer is passed. The listener must use it before the next read
					// overwrites it.
					ioListener.OnIOCallBack(size, buffer);
				}
			}
		}
	}
}
