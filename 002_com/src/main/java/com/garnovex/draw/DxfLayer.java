/*
 * Holds one DXF drawing loaded from the project map data directory and paints it onto an Android
 * Canvas. LoadFile opens and imports the file through CDxfRead and remembers its name, so a
 * repeated load of the same file is skipped. onDraw then walks every layer and draws its ellipses,
 * planes, lines, texts and points, converting survey coordinates to screen positions with
 * ScreenCoordConvert. Drawing stops at once whenever LayerConfigManage.mbDrawing is false.
 */
package com.garnovex.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;
import com.garnovex.southdxflib.CDxfEllipseData;
import com.garnovex.southdxflib.CDxfLayer;
import com.garnovex.southdxflib.CDxfLineData;
import com.garnovex.southdxflib.CDxfPlaneData;
import com.garnovex.southdxflib.CDxfRead;
import com.garnovex.southdxflib.CDxfTextData;
import com.garnovex.southdxflib.DxfNode;

import java.io.UnsupportedEncodingException;

public class DxfLayer {
	
	/**
	 * Name of the loaded file, relative to the map data directory; empty means nothing is loaded.
	 */
	private String mstrFileName = "";
	
	CDxfRead mDxfFile = new CDxfRead();
	//加载dxf文件
	public boolean LoadFile(String strFileName)
	{
		String strPathName = ProjectManage.GetInstance().GetMapDataDirectory() + "/"
				+ strFileName;
		boolean result = false;
		
		
		// An empty name unloads the current drawing and returns false.
		if(strFileName.isEmpty())
		{
			Clear();
		}
		else if(mstrFileName.compareToIgnoreCase(strFileName) == 0)
		{
			result =  true;
		} 
		else if(mDxfFile.OpenFile(strPathName))
		{
			// The name is recorded only when the file opens; if opening fails, the old name stays
			// and false is returned.
			mstrFileName = strFileName;
			
			mDxfFile.Import();
			
			result =  true;
		}
		
		return result;
	}
	
	public void Clear()
	{
		mstrFileName = "";
		mDxfFile.Clear();
	}
	
	public String getFileName()
	{
		return mstrFileName;
	}
	
	public void onDraw(Canvas canvas)
	{ 
		float[] dScreenx = new float[1];
		float[] dScreeny = new float[1];
		Paint temPaint = new Paint();
		for(int i = 0;i < mDxfFile.GetLayerCount();i++)
		{ 
			CDxfLayer temLayer =  mDxfFile.GetDxfLayer(i);
			// OR-ing in the high bits forces full alpha, and the cast keeps the low 32 bits as an
			// ARGB colour; pure white is swapped for black.
			int nColor = (int)(mDxfFile.GetDxfColor(temLayer.GetLayerName()) | 0xffffffffff000000L);
			if(nColor == 0xffffffff) nColor = 0xff000000;
			temPaint.setColor(nColor);
			// Each layer starts in stroke style; a filled plane can switch the shared Paint to
			// fill style.
			temPaint.setStyle(Paint.Style.STROKE);
			
			for(int j = 0;j < temLayer.GetEllipseCount();j++)
			{
				// This flag is checked before every entity, so a drawing pass can be abandoned
				// partway through.
				if (LayerConfigManage.mbDrawing == false)
					return;
				CDxfEllipseData temEllipseData = temLayer.GetEllipseData(j);
				DxfNode temNode = temEllipseData.GetCenter();
				ScreenCoordConvert.GetInstance().SurveyToScreen(temNode.getDx(),  temNode.getDy(), dScreenx, dScreeny);
				float HRadius = ScreenCoordConvert.GetInstance().getScreenHLength(temEllipseData.GetHRadius());
				float VRadius = ScreenCoordConvert.GetInstance().getScreenVLength(temEllipseData.GetVRadius());
				
				// The oval's bounding box is centred on the screen position of the ellipse centre
				// and sized by the two radii converted to screen lengths.
				RectF oval = new RectF(dScreenx[0]-VRadius,dScreeny[0]-HRadius,
						dScreenx[0]+VRadius,dScreeny[0]+HRadius);
				canvas.drawOval(oval, temPaint);
			}
			
			//多边形
			for(int j = 0;j < temLayer.GetPlaneCount();j++)
			{ 
				CDxfPlaneData temPlaneData = temLayer.GetPlaneData(j);
				if (LayerConfigManage.mbDrawing == false)
					return;
				if(temPlaneData.GetSize() >= 3)
				{
					if(temPlaneData.IsDrawFill())
					{
						temPaint.setStyle(Paint.Style.FILL);
					}
					else
					{
						temPaint.setStyle(Paint.Style.STROKE);
					}
					double[] temPts = new double[2*temPlaneData.GetSize()];
					for(int in = 0;in < temPlaneData.GetSize();in++)
					{
						DxfNode temNode = temPlaneData.GetPoint(in);
						temPts[in*2] = temNode.getDx();
						temPts[in*2+1] = temNode.getDy();
					}
					// The survey coordinates are packed as N,E pairs and converted in one call
					// into a flat array of screen x,y values.
					float[] pts =  ScreenCoordConvert.GetInstance().SurveyToScreen(temPts);
					
	            	Path temPath = new Path();
	            	temPath.moveTo(pts[0], pts[1]);
	            	for(int k = 2; k < pts.length;k++)
	            	{
	            		// The pre-increment also consumes the y value, so k advances by two for
	            		// each vertex.
	            		temPath.lineTo(pts[k], pts[++k]);
	            	}
	            	canvas.drawPath(temPath,temPaint);
				} 
			} 
			
			for(int j = 0;j < temLayer.GetLineCount();j++)
			{
				CDxfLineData temLineData = temLayer.GetLineData(j);
				if (LayerConfigManage.mbDrawing == false)
					return;
				if(temLineData.GetSize() >= 2)
				{  
					double[] temPts = new double[2*temLineData.GetSize()];
					for(int in = 0;in < temLineData.GetSize();in++)
					{
						DxfNode temNode = temLineData.GetPoint(in);
						temPts[in*2] = temNode.getDx();
						temPts[in*2+1] = temNode.getDy();
					}
					float[] tempts2 =  ScreenCoordConvert.GetInstance().SurveyToScreen(temPts);
					
					// Two points form one segment, which drawLines can take as it is.
					if(tempts2.length == 4)
					{ 
						canvas.drawLines(tempts2, temPaint);
					}
					else
					{
						// drawLines 需要每条线段的起止点，将折线展开为相邻点对
						float[] pts = new float[2*tempts2.length-4];
				    	// Each vertex after the first starts a segment to the next one; for three
				    	// points (6 floats), pts holds 8 floats: points 0 to 1, then points 1 to
				    	// 2.
				    	for(int ii = 0; ii<4; ii++) pts[ii] = tempts2[ii];
				    	for(int ii = 2; ii<tempts2.length-3; ii+=2)
				    	{
				    		pts[ii*2+0] =  tempts2[ii];
				    		pts[ii*2+1] =  tempts2[ii+1];
				    		pts[ii*2+2] =  tempts2[ii+2];
				    		pts[ii*2+3] =  tempts2[ii+3];
				    	} 
				    	
				    	canvas.drawLines(pts, temPaint);
					} 
				}
			} 
	    	
	    	for(int j = 0;j < temLayer.GetTextCount();j++)
	    	{
	    		if (LayerConfigManage.mbDrawing == false)
					return;
	    		CDxfTextData temTextData = temLayer.GetTextData(j);
				DxfNode temNode = temTextData.GetPos();
				
				ScreenCoordConvert.GetInstance().SurveyToScreen(temNode.getDx(),  temNode.getDy(), dScreenx, dScreeny);
	    		temPaint.setTextSize(ScreenCoordConvert.GetInstance().getScreenHLength(temTextData.GetHeight()));
	    		
	    		try {
					// Text bytes are decoded as GBK; if the platform lacks that charset, the text
					// is skipped.
					String strTextString = new String(temTextData.GetText(),"GBK");
					  canvas.drawText(strTextString, dScreenx[0], dScreeny[0], temPaint);
				} catch (UnsupportedEncodingException e) { 
				}
	    	}  
	    	
	    	for(int j = 0;j < temLayer.GetPointCount();j++)
	    	{
	    		if (LayerConfigManage.mbDrawing == false)
					return;
	    		 DxfNode temNode =  temLayer.GetPointData(j).GetPoint();
	    		 ScreenCoordConvert.GetInstance().SurveyToScreen(temNode.getDx(),  temNode.getDy(), dScreenx, dScreeny);
	    		 canvas.drawPoint(dScreenx[0],  dScreeny[0], temPaint); 
	    	}  
		} 
	}
	
	public boolean getRange(double[] dMinN,double[] dMaxN,double[] dMinE,double[] dMaxE)
	{
		// Passes the one-element output arrays on to the reader and returns its result.
		return mDxfFile.GetRange(dMinN, dMaxN,dMinE,dMaxE);
	}
}
