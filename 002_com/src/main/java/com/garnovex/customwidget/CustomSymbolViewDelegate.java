/*
 * Previews a SymbolBase inside this view's bounds. SetSymbolBase stores the symbol and a shape
 * type, and onDraw builds the matching point array for the current size. It then draws the symbol
 * at an enlarged size.
 */
package com.garnovex.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.garnovex.draw.SymbolBase;

public class CustomSymbolViewDelegate extends View 
{
	public CustomSymbolViewDelegate(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	}
	
	public CustomSymbolViewDelegate(Context context)
	{
		super(context);
	}
	
	private SymbolBase mSymbolBase = null;
	private int mType = 0;
	
	public void SetSymbolBase(SymbolBase symbolBase,int type)
	{
		mSymbolBase = symbolBase;
		mType = type;
	}
	
	/**
	 * Type 0 gives the centre point; type 1 a mid-height segment from the left edge to
	 * three-quarter width, e.g. 100x40 gives (0,20)-(75,20); type 2 four corners of a rectangle at
	 * quarter and three-quarter height. Any other type returns null.
	 */
	private float[] GetSymbolDrawPoint(int iWidth,int iHeight,int iType)
	{
		float[] pSymbolPoint = null;
		if(iType == 0)
		{
			pSymbolPoint = new float[2];
			pSymbolPoint[0] = iWidth / 2.0f;
			pSymbolPoint[1] = iHeight/2.0f;
		}
		else if(iType == 1)
		{
			pSymbolPoint = new float[4];
			pSymbolPoint[0] = 0;
			pSymbolPoint[1] = iHeight/2.0f;
			pSymbolPoint[2] = iWidth * 3 /4.0f;
			pSymbolPoint[3] = iHeight/2.0f;
		}
		else if(iType == 2)
		{
			pSymbolPoint = new float[8];
			pSymbolPoint[0] = 0;
			pSymbolPoint[1] = iHeight/4.0f;
			pSymbolPoint[2] = iWidth * 3 /4.0f;
			pSymbolPoint[3] = iHeight/4.0f;
			
			pSymbolPoint[4] = iWidth * 3 /4.0f;
			pSymbolPoint[5] = iHeight * 3/4.0f;
			pSymbolPoint[6] = 0;
			pSymbolPoint[7] = iHeight * 3/4.0f;
		}
		return pSymbolPoint;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
				
		if(mSymbolBase != null)
		{
			// The shared symbol is enlarged to 3 only for this preview, then set to 1, so later
			// drawers see size 1.
			mSymbolBase.miSymbolSize = 3;
			mSymbolBase.OnDrawSymbol(canvas, GetSymbolDrawPoint(getWidth(),getHeight(),mType));
			mSymbolBase.miSymbolSize = 1;
		}
	}
}
