package com.garnovex.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base of the point, line and polygon symbols: pts holds screen x,y pairs, and miSymbolSize scales
 * the symbol's own sizes.
 */
public abstract class SymbolBase {
	public SymbolBase(){
		mtemPaint=new Paint();
		mstrName="";
		miSymbolSize=1;
		mAntiAlias=false;
	}
	protected Paint mtemPaint;

	public String mstrName;
	public int miSymbolSize;
	public boolean mAntiAlias;

	public abstract void setColor(int nColor);
	public abstract boolean OnDrawSymbol(Canvas canvas, float pts[]);
}
