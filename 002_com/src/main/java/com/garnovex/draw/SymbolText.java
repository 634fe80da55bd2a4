/*
 * Draws a text label at a screen position using its own paint, taking the font size from the
 * miTextSize preset or from an explicit size. The baseline is shifted down by a third of the font
 * size, and bCenter also centers the text horizontally on fX.
 */
package com.garnovex.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SymbolText {
	public SymbolText(){
		mtemPaint=new Paint();
		mstrName="";
		miTextColor=0xff000000;
		miTextSize=1;
	}
	protected Paint mtemPaint;
	
	public String mstrName;
	public int miTextColor;
	/* 文字大小
	 * 0 像素大小
	 * 1 微小（24像素高）
	 * 2 小（36像素高）
	 * 3 中（48像素高）
	 * */
	public int miTextSize;
	

	public void setSize(int iSize){
		// Preset 0 makes OnDrawSymbol keep this paint size; for example, size 30 puts the baseline
		// at fY+10.
		miTextSize=0;
		mtemPaint.setTextSize(iSize);
	}
	public void setColor(int lColor){
		miTextColor=0xff000000+lColor;
	}
	public boolean OnDrawSymbol(Canvas canvas, String strText,float fX, float fY, boolean bCenter){
		// Empty text draws nothing and returns false.
		if(strText.length()<=0)
			return false;
		mtemPaint.setColor(miTextColor);
		float fBaselineY=0;
		switch(miTextSize){
		case 0:
			fBaselineY=fY+mtemPaint.getTextSize()/3;
			break;
		case 1:
			mtemPaint.setTextSize(24);
			fBaselineY=fY+8;
			break;
		case 2:
			mtemPaint.setTextSize(36);
			fBaselineY=fY+12;
			break;
		case 3:
			mtemPaint.setTextSize(48);
			fBaselineY=fY+16;
			break;
		default:
			mtemPaint.setTextSize(24);
			fBaselineY=fY+8;
			break;
		}
		if(bCenter){
			float fTextWidth=mtemPaint.measureText(strText);
			canvas.drawText(strText,fX-fTextWidth/2,fBaselineY,mtemPaint);
		}
		else
			canvas.drawText(strText,fX,fBaselineY,mtemPaint);
		return true;
	}
	
}
