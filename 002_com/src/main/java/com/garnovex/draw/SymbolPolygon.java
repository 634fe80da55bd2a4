/*
 * Draws a polygon from a flat x,y screen-coordinate array, filling it with mioutFill and stroking
 * it once per outline style. With fewer than three vertices it draws a line or a single point
 * instead. Outline settings are parallel arrays indexed 0 to mioutLineNum-1, so each must hold at
 * least mioutLineNum entries.
 */
package com.garnovex.draw;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

public class SymbolPolygon extends SymbolBase{
	public SymbolPolygon(){
		super();
	}
	public int mioutLineNum=1;
	public int mioutLineType[]=new int[mioutLineNum];
	public int mioutLineColor[]={0xff00ff00};
	public int mioutLineSize[]={1};
	public int miinLineNum=1;
	public int miinLineType[]=new int[miinLineNum];
	public int miinLineColor[]={0xff00ff00};
	public int miinLineSize[]={1};
	public int mioutFill=0xff0000ff;
	public int miinFill=0xffffffff;
	/**
	 * Alpha from 0 to 255 applied to the fill; the paint is reset to 255 after each fill so
	 * outlines stay opaque.
	 */
	public int mAlpha=150;
	public boolean mbClose=true;
	public void setColor(int color){
		mioutFill=color;
	}
	@Override
	public boolean OnDrawSymbol(Canvas canvas, float[] pts) {
	    if(pts.length>=(1+2)*2){ //闭合多边形，至少3个点	
	    	// With no outlines configured, the shape is only filled, at a fixed alpha of 200.
	    	if(mioutLineNum<=0){
	    		Path temPath=new Path();
			    //闭合多边形
	    		temPath.moveTo(pts[0], pts[1]);
	    		for (int j = 2; j < pts.length; j++,j++) {
					temPath.lineTo(pts[j], pts[j+1]);
				}
			    mtemPaint.setColor(mioutFill);
			    mtemPaint.setAlpha(200);
			    mtemPaint.setStyle(Paint.Style.FILL);
			    canvas.drawPath(temPath,mtemPaint);
			    mtemPaint.setAlpha(255);    	
	    	}
	    	for (int idx = 0; idx < mioutLineNum; idx++) {
			    Path temPath=new Path();
			    //闭合多边形
	    		temPath.moveTo(pts[0], pts[1]);
	    		for (int j = 2; j < pts.length; j++,j++) {
					temPath.lineTo(pts[j], pts[j+1]);
				}
				
			    // A fill of -1, which is 0xffffffff, disables filling; otherwise the fill is drawn
			    // again on each outline pass.
			    if(-1!=mioutFill)
			    {
			    	mtemPaint.setColor(mioutFill);
			    	mtemPaint.setAlpha(mAlpha);
			    	mtemPaint.setStyle(Paint.Style.FILL);
				    canvas.drawPath(temPath,mtemPaint);
				    mtemPaint.setAlpha(255);
			    }
			    // The closing segment is added after filling, so it affects only the stroke.
			    if(mbClose) //闭合多边形
			    	temPath.lineTo(pts[0], pts[1]);

				
			    mtemPaint.setStrokeWidth(mioutLineSize[idx]*miSymbolSize);
				mtemPaint.setColor(mioutLineColor[idx]);
				mtemPaint.setStyle(Paint.Style.STROKE);
				// Type 1 draws dashed, 4 on and 5 off, then restores the previous path effect so
				// later draws stay solid.
				if(mioutLineType[idx]==1){
					PathEffect effects=new DashPathEffect(new float[]{4, 5}, 1);
					PathEffect oldeffects=mtemPaint.getPathEffect();
					mtemPaint.setPathEffect(effects);
					canvas.drawPath(temPath, mtemPaint);
					mtemPaint.setPathEffect(oldeffects);
				}
				else
					canvas.drawPath(temPath, mtemPaint);
			}
	    	return true;
	    }
	    else if(pts.length>=(2)*2){ //1线
	    	mtemPaint.setColor(mioutLineColor[0]);
			mtemPaint.setStrokeWidth(mioutLineSize[0]*miSymbolSize);
			canvas.drawLines(pts, mtemPaint);
	    }
	    else if(pts.length>=(2)){ //1点
	    	mtemPaint.setColor(mioutLineColor[0]);
			// A lone point uses four times the first outline width as its size.
			mtemPaint.setStrokeWidth(mioutLineSize[0]*4*miSymbolSize);
			canvas.drawPoints(pts, mtemPaint);
	    }
		
		return false;
	}
 

}
