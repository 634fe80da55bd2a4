package com.garnovex.network;

/** State changes and received bytes of a client socket; only the first nLength bytes are valid. */
public interface SocketConnectListener {

	void OnConnectStatusCallBack(NetworkState networkState);

	void OnReceiverCallBack(int nLength, byte[] data);
}
