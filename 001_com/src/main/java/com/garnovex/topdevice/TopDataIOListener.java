package com.garnovex.topdevice;

/**
 * Receives the bytes a data link reads. The buffer is reused by the link: only the first nLength
 * bytes are valid, and only during the call.
 */
public abstract class TopDataIOListener {

	public abstract void OnIOCallBack(int nLength, byte[] data);
}
