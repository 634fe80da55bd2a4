/*
 * Draws a road design preview from the shared RoadFileEdit data. On the first draw it fits the
 * survey-to-screen converter to the road's map range. Every draw then turns the route's north/east
 * nodes into screen points and draws them as a black line. It places each node label at its own
 * position, then adds a north arrow and a scale bar. Zoom and Move change only the converter, so
 * their effect shows on the next draw.
 */
package com.garnovex.stakeout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garnovex.curvelib.VectorNodeNE;
import com.garnovex.curvelib.VectorNodeText;
import com.garnovex.curvelib.tagNodeNE;
import com.garnovex.curvelib.tagNodeText;
import com.garnovex.draw.SymbolLine;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;

import java.util.Locale;

/**
 * RoadDesignPageCoordView
 * @description 查看道路设计文件信息视图
 */
public class RoadDesignPageCoordView extends View {
	/**
	 * One converter is used by drawing, zooming, moving and the scale bar, so any change to it
	 * moves the whole picture.
	 */
	private ScreenCoordConvert temCoordConvert = new ScreenCoordConvert(true);
	/**
	 * The fit can only run inside onDraw, because the screen rectangle comes from the canvas clip
	 * bounds; this flag makes it run once.
	 */
	private boolean mIsInitMap = false;


	public RoadDesignPageCoordView(Context context) {
		super(context);
	}

	public RoadDesignPageCoordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoadDesignPageCoordView(Context context, AttributeSet ats, int defaultStyle) {
		super(context, ats, defaultStyle);
	}

	public void Zoom(float fx,float fy,double dScale)
	{
		temCoordConvert.Zoom(fx, fy, dScale);
	}

	public void Move(float fx,float fy)
	{		
		temCoordConvert.Move(fx, fy);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if(!mIsInitMap)
		{
			temCoordConvert.setScreenRect(canvas.getClipBounds());
			OnZoomAll();
			mIsInitMap = true;				
		}


		//绘制平面线
		VectorNodeNE nodeList = new VectorNodeNE();
		// The first argument is the survey length that 5 screen pixels cover at the current zoom,
		// so it changes as the view is zoomed.
		RoadFileEdit.GetInstance().GetNodeList(temCoordConvert.getSurveyLength(5.0f), nodeList);


		SymbolLine temSymbolLine = new SymbolLine();
		temSymbolLine.miLineType = new int[1];
		temSymbolLine.miLineColor = new int[]{Color.BLACK};
		temSymbolLine.miLineSize = new int[]{1};
		temSymbolLine.mAntiAlias = true;


		SymbolText temSymbolText = new SymbolText();
		temSymbolText.miTextColor = Color.BLACK;

		//绘制路线
		double[] dSurvey = new double[(int)(2 * nodeList.size())];
		// North and east are stored as pairs in one array, so the whole route is converted in a
		// single SurveyToScreen call.
		for(int i=0;i<nodeList.size();i++)
		{
			tagNodeNE temNodeNE = nodeList.get(i);

			dSurvey[i * 2] = temNodeNE.getNorth();
			dSurvey[i * 2 + 1] = temNodeNE.getEast();
		}

		float[] fScreen = temCoordConvert.SurveyToScreen(dSurvey);
		temSymbolLine.OnDrawSymbol(canvas, fScreen);

		//绘制文本
		dSurvey = new double[2];
		VectorNodeText listNodeText = new VectorNodeText();
		RoadFileEdit.GetInstance().GetNodeTextList(listNodeText,true,false,false);
		
		for(int i=0;i<listNodeText.size();i++)
		{
			tagNodeText temNodeText = listNodeText.get(i);
			
			dSurvey[0] = temNodeText.getNorth();
			dSurvey[1] = temNodeText.getEast();
			
			float[] fScreen1 = temCoordConvert.SurveyToScreen(dSurvey);
			
			temSymbolText.OnDrawSymbol(canvas,temNodeText.getName(),fScreen1[0],fScreen1[1],true);
		}


		DrawNorthPointer(canvas);
		DrawScale(canvas);
	}

	private void OnZoomAll()
	{
		double[] dMinN = new double[1];
		double[] dMaxN = new double[1];
		double[] dMinE = new double[1];
		double[] dMaxE = new double[1];

		RoadFileEdit.GetInstance().GetMapRange(dMinN,dMinE,dMaxN,dMaxE,false);				

		//设置显示范围

		if(dMinN[0] >= dMaxN[0] || dMinE[0] >= dMaxE[0]) //初始范围过小
		{
			dMinN[0] -= 50;
			dMinE[0] -= 50;
			dMaxN[0] += 50;
			dMaxE[0] += 50;
		}

		temCoordConvert.setScreenScale(0.9);
		temCoordConvert.setSurveyRect(dMinN[0],dMaxN[0],dMinE[0],dMaxE[0], false);
	}

	private void DrawNorthPointer(Canvas canvas)
	{
		float dx = 50.0f;
		float dy = 50.0f;

		Paint mtemPaint = new Paint();
		mtemPaint.setStrokeWidth(2);
		mtemPaint.setColor(Color.BLACK);
		mtemPaint.setStyle(Paint.Style.STROKE);

		// These are x,y offsets from (50,50): tip (0,-30), left barb, centre, right barb, back to
		// the tip, then down to the centre.
		float CoordList[] = new float[]{0,-30,-15,15, 0,0, 15,15, 0,-30, 0,0};

		Path temPath = new Path();

		temPath.moveTo(CoordList[0] + dx,CoordList[1] + dy);
		for (int i=2;i<CoordList.length -1 ;i += 2)
		{		
			temPath.lineTo(CoordList[i] + dx,CoordList[i + 1] + dy);
		}

		canvas.drawPath(temPath, mtemPaint);
		
		mtemPaint.setStyle(Paint.Style.FILL);
		mtemPaint.setTextSize(30);
		String gpStatus = "N";
		// The "N" is centred under the arrow, 40 px below its anchor point.
		canvas.drawText(gpStatus,dx - mtemPaint.measureText(gpStatus)/2,dy + 40,mtemPaint);
	}

	private void DrawScale(Canvas canvas)
	{
		// The bar spans one sixth of the clip width; for example, 600 px gives 100 px, drawn from
		// x=20 to x=120.
		float dL = canvas.getClipBounds().width() / 6;
		float dx = 20 + dL;
		float dy = canvas.getClipBounds().bottom - 20;

		Paint mtemPaint = new Paint();
		mtemPaint.setStrokeWidth(1);
		mtemPaint.setColor(Color.BLACK);
		mtemPaint.setTextSize(20);

		double dLength = temCoordConvert.getSurveyLength(dL);
		String strTextString = String.format(Locale.ENGLISH, "%.2f",dLength);
		// Lengths below 1 get three decimals, so 0.125 shows as "0.125" rather than "0.13".
		if(dLength < 1.0)
		{
			strTextString = String.format(Locale.ENGLISH,"%.3f",dLength);
		}

		canvas.drawLine(dx - dL, dy, dx, dy, mtemPaint);
		canvas.drawLine(dx - dL, dy, dx - dL, dy - 10, mtemPaint);
		canvas.drawLine(dx, dy, dx, dy - 10, mtemPaint);
		
		// This moves the label's start so the text is centred over the middle of the bar.
		dx = dx - dL / 2 - mtemPaint.measureText(strTextString)/2;
		canvas.drawText(strTextString, dx, dy - 12, mtemPaint);
	}	
}
