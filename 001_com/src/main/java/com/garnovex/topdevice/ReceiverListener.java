package com.garnovex.topdevice;

/**
 * Raw bytes received from the receiver or a network peer; only the first nLength bytes are valid.
 */
public interface ReceiverListener {

	void OnReceiverCallBack(int nLength, byte[] data);
}
