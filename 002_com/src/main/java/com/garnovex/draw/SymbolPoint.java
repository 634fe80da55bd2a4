/*
 * Draws marker symbols at a flat array of screen coordinates laid out as x0, y0, x1, y1 and so on,
 * choosing the shape from miType and scaling sizes by the inherited miSymbolSize. Callers set the
 * public fields first, then call OnDrawSymbol with the projected points. All drawing goes through
 * the inherited shared paint, whose color, style and width each call overwrites.
 */
package com.garnovex.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SymbolPoint extends SymbolBase{

	public SymbolPoint(){
		super();
		miType=0;
		mlColor=0xffff0000;
		miSize=5;	

		CoordList=new float[0];
		
	}

	/**
	 * Shape selector: 0 is square points, 1 is filled circles, 2 is a polygon built from
	 * CoordList, and 3 and 4 are white discs with a colored ring; any other value draws nothing.
	 */
	public int miType;
	/**
	 * Vertex offsets for type 2 as x,y pairs relative to each point, scaled by miSymbolSize; fewer
	 * than four values draws nothing.
	 */
	public float[] CoordList;
	public int miSize;
	public int mlColor;
	public void setColor(int lColor){
		mlColor=lColor;
	}
	public boolean OnDrawSymbol(Canvas canvas, float pts[]){

		
		mtemPaint.setColor(mlColor);
		float tempPts[] = pts;
		switch(miType){
		case 0:
			mtemPaint.setStrokeWidth(miSize*miSymbolSize);
			canvas.drawPoints(tempPts, mtemPaint);
			break;
		case 1:
		{
			mtemPaint.setStyle(Paint.Style.FILL);
			mtemPaint.setAntiAlias(true);
			for (int i = 0; i < tempPts.length; i++,i++) {
				canvas.drawCircle(tempPts[i], tempPts[i+1], miSize*miSymbolSize, mtemPaint);
			}
			mtemPaint.setAntiAlias(false);
		}
			break;
		case 2:
			if(CoordList.length>=4){
				mtemPaint.setStyle(Paint.Style.FILL);
				for (int i = 0; i < tempPts.length; i++) {
				    Path temPath=new Path();
				    // Example: CoordList {0,-1, 1,1, -1,1}, miSymbolSize 2 and point (10,10) give
				    // a triangle through (10,8), (12,12) and (8,12).
				    temPath.moveTo(CoordList[0]*miSymbolSize+tempPts[i], CoordList[1]*miSymbolSize+tempPts[i+1]);
				    for (int idx = 2; idx < CoordList.length-1; idx++,idx++) {
				    	temPath.lineTo(CoordList[idx]*miSymbolSize+tempPts[i], CoordList[idx+1]*miSymbolSize+tempPts[i+1]);
					}
					canvas.drawPath(temPath, mtemPaint);
					// Together with the loop increment this steps i by two, one x,y pair per
					// symbol.
					i++;
				}
			}
			break;
		case 3:
		{
			mtemPaint.setColor(0xffffffff);
			mtemPaint.setStrokeWidth(miSize);
			mtemPaint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < tempPts.length; i++,i++) {
				canvas.drawCircle(tempPts[i], tempPts[i+1], miSize*miSymbolSize, mtemPaint);
			}
			mtemPaint.setColor(mlColor);
			mtemPaint.setStyle(Paint.Style.STROKE);
			// The ring's stroke width is not scaled by miSymbolSize, unlike the radius.
			mtemPaint.setStrokeWidth(miSize+2);
			mtemPaint.setAntiAlias(true);
			for (int i = 0; i < tempPts.length; i++,i++) {
				canvas.drawCircle(tempPts[i], tempPts[i+1], miSize*miSymbolSize, mtemPaint);
			}
			mtemPaint.setAntiAlias(false);
		}
			break;
		case 4:
		{
			mtemPaint.setColor(0xffffffff);
			mtemPaint.setStrokeWidth(miSize);
			mtemPaint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < tempPts.length; i++,i++) {
				canvas.drawCircle(tempPts[i], tempPts[i+1], miSize*miSymbolSize, mtemPaint);
			}
			mtemPaint.setColor(mlColor);
			mtemPaint.setStyle(Paint.Style.STROKE);
			// This fixed two-pixel outline is the only difference from type 3.
			mtemPaint.setStrokeWidth(2);
			mtemPaint.setAntiAlias(true);
			for (int i = 0; i < tempPts.length; i++,i++) {
				canvas.drawCircle(tempPts[i], tempPts[i+1], miSize*miSymbolSize, mtemPaint);
			}
			mtemPaint.setAntiAlias(false);
		}
			break;
		default:
			break;
		}
		
		// Returns true for every type, including unknown ones that draw nothing.
		return true;
	}
	
}
