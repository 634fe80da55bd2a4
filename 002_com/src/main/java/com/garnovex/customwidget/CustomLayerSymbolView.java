/*
 * Draws a small legend symbol, filled with one configurable color (yellow by default), in one of
 * three shapes chosen by a draw type: a circle, a thick horizontal line (the default), or a
 * rounded rectangle. Both setters only store the value, so a change appears on the next onDraw.
 */
package com.garnovex.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each shape is sized from the view's current width and height, so it scales with the layout.
 */
public class CustomLayerSymbolView extends View {
	
	// 绘图类型[   0:画圆   1:画线    2:画面]
	private static final int mDrawTypeCircle = 0;
	private static final int mDrawTypeLine   = 1;
	private static final int mDrawTypeRect   = 2;

	/**
	 * 0 is circle, 1 is line and 2 is filled rectangle. Any other value makes onDraw draw nothing.
	 */
	private int     mDrawType      = mDrawTypeLine;
	private int     mColorDraw     = Color.YELLOW;	
	
	public CustomLayerSymbolView(Context context) {
		super(context);
	}
	
	public CustomLayerSymbolView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setColor(int color){
		mColorDraw = color;  
	}
	
	public void SetDrawType(int nType){
		mDrawType = nType;  
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint painter = new Paint();
		switch(mDrawType){
		case mDrawTypeCircle:
			DrawCircle(canvas, painter);
			break;
		case mDrawTypeLine:
			DrawLine(canvas,painter);
			break;
		case mDrawTypeRect:
			DrawRect(canvas,painter);
			break; 
		default:
			break;
		}
		
	}
	
	/**
	 * Radius 8, centred 8 px in from the right edge at mid-height, so the circle touches the right
	 * border.
	 */
	private void DrawCircle(Canvas canvas, Paint painter){
		painter.setColor(mColorDraw);
		canvas.drawCircle(getWidth()-8, getHeight()/2, 8, painter);
	}
	
	/**
	 * With a width of 100 and a height of 40, this draws a 5 px stroke from (0,20) to (75,20).
	 */
	private void DrawLine(Canvas canvas, Paint painter){
		painter.setColor(mColorDraw);
		painter.setStrokeWidth(5);
		canvas.drawLine(0, getHeight()/2, getWidth()*3/4, getHeight()/2, painter);
	}
	
	/**
	 * With a width of 100 and a height of 40, the rectangle is (0,10)-(75,30): the left three
	 * quarters, middle half, with corner radius 10.
	 */
	private void DrawRect(Canvas canvas, Paint painter){
		painter.setStyle(Style.FILL);
		painter.setColor(mColorDraw);
		painter.setAntiAlias(true);
		RectF drawRectF = new RectF(0,       getHeight()/4, 
		                getWidth()*3/4, getHeight()*3/4);
		canvas.drawRoundRect(drawRectF, 10, 10, painter);
	}
}
