package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the serial port device of the serialport native library (a device). With the
 * system property "serialport.receiver" set to host:port, every port is the TCP stream of the
 * receiver simulator (stubs.ReceiverSimulator); otherwise the device file itself is opened, at
 * the baud rate it already has.
 */
public class SerialPortDevice {
	private final String mstrPath;
	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	private Socket mSocket = null;

	public SerialPortDevice(String strPath, int nBaudrate, int nFlags) {
		mstrPath = strPath;
	}

	public boolean connect() {
		String strReceiver = System.getProperty("serialport.receiver");
		try {
			if (strReceiver != null) {
				int nColon = strReceiver.lastIndexOf(':');
				mSocket = new Socket();
				mSocket.connect(new InetSocketAddress(strReceiver.substring(0, nColon), Integer.parseInt(strReceiver.substring(nColon + 1))), 10000);
				mInputStream = mSocket.getInputStream();
				mOutputStream = mSocket.getOutputStream();
			} else {
				File device = new File(mstrPath);
				mInputStream = new FileInputStream(device);
				mOutputStream = new FileOutputStream(device);
			}
			return true;
		} catch (IOException e) {
			close();
			return false;
		} catch (RuntimeException e) {
			close();
			return false;
		}
	}

	public InputStream getInputStream() {
		return mInputStream;
	}

	public OutputStream getOutputStream() {
		return mOutputStream;
	}

	public void close() {
		try {
			if (mSocket != null) {
				mSocket.close();
			}
			if (mInputStream != null) {
				mInputStream.close();
			}
			if (mOutputStream != null) {
				mOutputStream.close();
			}
		} catch (IOException e) {
		}
		mSocket = null;
		mInputStream = null;
		mOutputStream = null;
	}
}
