package com.garnovex.topdevice;

/**
 * Outcome of a data link's connect attempt, and a disconnect that the link side initiated.
 */
public interface ConnectListener {

	/** FAIL: not connected; STATE: a connect is under way; SUCCESS: connected. */
	public enum CommanderStatus {
		FAIL,
		STATE,
		SUCCESS
	}

	void OnConnectStatusCallBack(boolean bSucceed);

	void OnDisConnectCallBack();
}
