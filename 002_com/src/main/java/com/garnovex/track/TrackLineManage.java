/*
 * Keeps one shared trajectory as north/east pairs and draws it as a green line, converting the
 * survey coordinates to screen positions through ScreenCoordConvert.
 */
package com.garnovex.track;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;

import com.garnovex.draw.SymbolLine;
import com.garnovex.location.ScreenCoordConvert;

import java.util.ArrayList;

/**
 * 轨迹管理类
 * 
 */
public class TrackLineManage {

	static TrackLineManage mTrackLineManage = null;

	/**
	 * Flat list alternating north and east values, so pair k sits at indices 2k and 2k+1.
	 */
	private ArrayList<Double> mCoordList;

	public static TrackLineManage GetInstance() {
		if (mTrackLineManage == null) {
			mTrackLineManage = new TrackLineManage();
		}
		return mTrackLineManage;
	}

	public TrackLineManage() {
		mCoordList = new ArrayList<Double>();
	}

	public void Clear() {
		mCoordList.clear();
	}

	/**
	 * 添加坐标
	 * 
	 * @param dN
	 *            北坐标
	 * @param dE
	 *            东坐标
	 */
	public void AddCoord(double dN, double dE) {
		int nSize = mCoordList.size();
		// A point is kept unless both north and east are within 0.1 of the last pair; after
		// (100.00, 200.00), the point (100.05, 200.20) is kept because east moved 0.2.
		if (nSize < 2
				|| !(Math.abs(mCoordList.get(nSize - 2) - dN) < 0.1
				&& Math.abs(mCoordList.get(nSize - 1) - dE) < 0.1)) {
			mCoordList.add(dN);
			mCoordList.add(dE);
		}
	}
	
	public ArrayList<Double> GetLine(){
		// Hands out the internal list itself, not a copy.
		return mCoordList;
	}

	/**
	 * 轨迹管理类的绘制函数
	 * 
	 * @param canvas
	 *            绘制句柄
	 */
	@SuppressLint("WrongCall")
	public void OnDraw(Canvas canvas) {
		
		// Fewer than four values means fewer than two points, so there is no segment to draw.
		if(mCoordList.size() < 4){
			return;
		}
		
		final SymbolLine temSymbolLine = new SymbolLine();
		temSymbolLine.miLineType = new int[1];
		temSymbolLine.miLineColor = new int[]{Color.GREEN};
		temSymbolLine.miLineSize = new int[]{2};
		temSymbolLine.mAntiAlias = true;
		temSymbolLine.miSymbolSize = 3;

		double[] dSurvey = new double[mCoordList.size()];
		for(int i = 0;i < mCoordList.size(); i++){
			dSurvey[i] = mCoordList.get(i);
		}
		float[] fScreen = ScreenCoordConvert.GetInstance().SurveyToScreen(dSurvey);
		temSymbolLine.OnDrawSymbol(canvas, fScreen);
	}
}
