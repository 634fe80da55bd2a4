package com.garnovex.network;

import com.garnovex.topdevice.ReceiverListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * UDP broadcast for finding receivers on the Wi-Fi network: SendMessage broadcasts a request,
 * StartListen hands every datagram that arrives on a port to the listener.
 */
public class UdpHelper {

	private final ReceiverListener mListener;

	public UdpHelper(ReceiverListener listener) {
		mListener = listener;
	}

	/** Blocks the calling thread for as long as the port can be read. */
	public void StartListen(int nPort) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(nPort));
			byte[] buffer = new byte[2048];
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				if (mListener != null) {
					mListener.OnReceiverCallBack(packet.getLength(), packet.getData());
				}
			}
		} catch (IOException e) {
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	/** Broadcasts strMessage to nPort; false when it could not be sent. */
	public static boolean SendMessage(int nPort, String strMessage) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			byte[] data = strMessage.getBytes();
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("255.255.255.255"), nPort));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}
}
