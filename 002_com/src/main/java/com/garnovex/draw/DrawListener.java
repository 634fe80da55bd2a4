/*
 * Abstract hook to draw onto a Canvas and report an N/E range through one-element arrays.
 */
package com.garnovex.draw;

import android.graphics.Canvas;

public abstract class DrawListener {
	public abstract boolean GetRange(double[] dMinN,
			double[] dMaxN,
			double[] dMinE,
			double[] dMaxE);
	
	public abstract void OnDraw(Canvas canvas);
}
