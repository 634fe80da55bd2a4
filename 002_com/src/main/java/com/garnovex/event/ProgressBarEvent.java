/*
 * Wraps one integer message code; the -1 initializer is always overwritten by the constructor.
 */
package com.garnovex.event;

public class ProgressBarEvent {

	protected int mnMessage = -1;

	public ProgressBarEvent(int nMessage) {
		mnMessage = nMessage;
	}

	public int getMessage() {
		return mnMessage;
	}

}
