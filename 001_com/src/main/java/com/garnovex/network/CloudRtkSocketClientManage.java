/*
 * Wraps one TCP socket and reports state changes and received blocks to a single registered
 * SocketConnectListener. Connect waits up to ten seconds and then reports success or failure. When
 * the socket is connected, Connect starts a thread running runReceive, which reads 1024-byte
 * blocks and hands each to the listener until the stream ends or a read fails. Callbacks run on
 * whichever thread caused the change: the connecting thread, the sending thread or the receive
 * thread. mLastNetworkState keeps the latest state, whether or not it was reported.
 */
package com.garnovex.network;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class CloudRtkSocketClientManage {
	private String mstrIP;
	private int mnPort;
	private Socket msocketClient;
	private InputStream mInputStream;
	private OutputStream mOutputStream;
	
	NetworkState mLastNetworkState = NetworkState.NETWORK_STATE_NULL;
	SocketConnectListener mConnectListener;
	public CloudRtkSocketClientManage(){
		mstrIP = "";
		mnPort = 0;
		msocketClient = null;
		mConnectListener = null;
	}
	
	public void setNetworkParameter(String strIP, int nPort){
		mstrIP = strIP;
		mnPort = nPort;
	}
	
	public void RegSocketConnectListener(SocketConnectListener listener){
		mConnectListener = listener;
	}
	
	/**
	 * CONNECT_ING is stored but not reported, so the listener only hears the final success or
	 * failure of the attempt.
	 */
	public void Connect() {
		mLastNetworkState = NetworkState.NETWORK_STATE_CONNECT_ING;
		try {
			msocketClient = new Socket();
			msocketClient.connect(new InetSocketAddress(mstrIP, mnPort), 10000);
			mInputStream = msocketClient.getInputStream();
			mOutputStream = msocketClient.getOutputStream();

			mLastNetworkState = NetworkState.NETWORK_STATE_CONNECT_SUCCEED;
		} catch (UnknownHostException e) {
			mLastNetworkState = NetworkState.NETWORK_STATE_CONNECT_FAILLD;
			e.printStackTrace();
		} catch (IOException e) {
			mLastNetworkState = NetworkState.NETWORK_STATE_CONNECT_FAILLD;
			e.printStackTrace();
		} catch (Exception e){
			mLastNetworkState = NetworkState.NETWORK_STATE_CONNECT_FAILLD;
			e.printStackTrace();
		}
		// The listener runs before the receive thread starts, so whatever it sends on success goes
		// out before any reply is read.
		if (mConnectListener != null) {
			mConnectListener.OnConnectStatusCallBack(mLastNetworkState);
		}
		// After a failed attempt the socket object is new and unconnected, so no receive thread is
		// started.
		if (msocketClient.isConnected()) {
			new Thread(runReceive).start();
		}
	}

	public boolean IsConnected() {
		if (msocketClient == null)
			return false;
		return !msocketClient.isClosed();
	}
	
	/**
	 * Close leaves the state at DISCONNECT_SUCCEED. SendString on a closed socket then reports
	 * nothing, so a deliberate close does not produce the NULL state that makes
	 * CloudRtkClientManage reconnect.
	 */
	public void Close() {
		if (null != msocketClient) {
			if (!msocketClient.isClosed()) {

				try {
					msocketClient.close();
					if (null != mInputStream) {
						mInputStream.close();
						mInputStream = null;
					}

					if (null != mOutputStream) {
						mOutputStream.close();
						mOutputStream = null;
					}
					mLastNetworkState = NetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
					mConnectListener
							.OnConnectStatusCallBack(mLastNetworkState);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void SendString(String strCommand) {
		if (null != msocketClient) {
			try {
				if (!msocketClient.isClosed()) {
					// getBytes uses the platform default charset.
					byte[] buffer = strCommand.getBytes();
					mOutputStream.write(buffer);
					mOutputStream.flush();
					mLastNetworkState = NetworkState.NETWORK_STATE_TXD;
					mConnectListener.OnConnectStatusCallBack(mLastNetworkState);
				} else if (mLastNetworkState != NetworkState.NETWORK_STATE_DISCONNECT_SUCCEED) {
					mLastNetworkState = NetworkState.NETWORK_STATE_NULL;
					mConnectListener.OnConnectStatusCallBack(mLastNetworkState);
				}

			} catch (Exception e) {
				e.printStackTrace();
				mLastNetworkState = NetworkState.NETWORK_STATE_NULL;
				mConnectListener.OnConnectStatusCallBack(mLastNetworkState);
				Log.i("test", e.toString());
			}
		}
	}

	Runnable runReceive = new Runnable() {

		@Override
		public void run() {
			while (msocketClient.isConnected()) {
				try {
					// A fresh buffer is allocated for each read, so a listener may keep the array
					// it was given without it being overwritten by the next read.
					byte[] buffer = new byte[1024];
					int length = 0;
					if (null != mInputStream) {
						length = mInputStream.read(buffer);
					}
					// read returns -1 when the server ends the stream. That path closes the socket
					// and reports SERVER_DISCONNECT.
					if (length > 0) {
						mLastNetworkState = NetworkState.NETWORK_STATE_RXD;
						mConnectListener
								.OnConnectStatusCallBack(mLastNetworkState);
						mConnectListener.OnReceiverCallBack(length, buffer);
						continue;
					} else {
						if (!msocketClient.isClosed()) {
							msocketClient.close();
							if (null != mInputStream) {
								mInputStream.close();
								mInputStream = null;
							}

							if (null != mOutputStream) {
								mOutputStream.close();
								mOutputStream = null;
							}
							mLastNetworkState = NetworkState.NETWORK_STATE_SERVER_DISCONNECT;
							mConnectListener
									.OnConnectStatusCallBack(mLastNetworkState);
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
					// A read error, including one caused by Close on another thread, is reported
					// as NULL only while the socket is still open. After Close the socket is
					// already closed, so no second state is reported.
					if (!msocketClient.isClosed()) {
						try {
							msocketClient.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						mLastNetworkState = NetworkState.NETWORK_STATE_NULL;
						mConnectListener
								.OnConnectStatusCallBack(mLastNetworkState);
					}
					Log.i("test", e.toString());
				}
				// Stop receiving once the stream ends or a read fails
				break;
			}
		}

	};

	public NetworkState getLastNetworkState() {
		return mLastNetworkState;
	}
}
