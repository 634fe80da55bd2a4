/*
 * Keeps one shared stake-out session for a line file, with the index of the current line and the
 * display switches, over the base class's line data and stake calculation. StakeCalculate works on
 * the stored index. The navigation calls step that index with wraparound, or jump to the line
 * nearest the present position. OnDraw paints each line in a color chosen by its state, labels it
 * by name or by number, and for the current line adds mileage nodes, then draws the track over all
 * of it.
 */
package com.garnovex.stakeout;

import android.graphics.Canvas;
import android.graphics.Color;

import com.garnovex.curvelib.CStakeLineManage;
import com.garnovex.curvelib.VectorNodeText;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.tagNodeText;
import com.garnovex.curvelib.tagPolylineItem;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.draw.SymbolLine;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.SouthLocation;
import com.garnovex.track.TrackLineManage;

public class LineStakeManage extends CStakeLineManage {
	/**
	 * Lazily created by GetInstance; the index and switches below are shared by every caller.
	 */
	private static LineStakeManage mLineStakeManage = null;
	//当前放样线段下标
	private int mnStakeIndex = 0;
	//是否显示放样线
	private boolean mbDisplayAllLine = true;
	
	//是否序号标注
	boolean mbAAAB = false;

	// 获取实例
	public static LineStakeManage GetInstance() {
		if (null == mLineStakeManage) {
			mLineStakeManage = new LineStakeManage();
		}
		return mLineStakeManage;
	}

	public eFileError StakeCalculate(double dCoorN, double dCoorE,
			double dCoorH, tagStakeResult result) {
		// Delegates to the base calculation with the stored line index, so SetStakeIndex or
		// navigation must choose the line first.
		return StakeCalculate(mnStakeIndex, dCoorN, dCoorE, dCoorH, result);
	}

	// /////设置放样对象
	public void SetStakeIndex(int index) {

		//序号注记时避免错误
		if (mbAAAB && index < 0) {
			mnStakeIndex = 0;
		} else {
			mnStakeIndex = index;
		}
	}

	// /////放样下一条线
	public void StakeNextLine() {
		// Wraps forward: with 3 lines index 2 goes to 0; a negative index is left as is.
		if (mnStakeIndex < 0) {
			return;
		}
		mnStakeIndex = mnStakeIndex + 1;
		if (mnStakeIndex >= GetPolylineCount()) {
			mnStakeIndex = 0;
		}
	}

	// //放样上一条线
	public void StakePreLine() {
		if (mnStakeIndex < 0) {
			return;
		}
		// Wraps backward: with 3 lines index 0 goes to 2.
		mnStakeIndex = mnStakeIndex - 1;
		if (mnStakeIndex < 0) {
			mnStakeIndex = GetPolylineCount() - 1;
		}
	}

	// 查询最近点线
	public void StakeLeastLine() {
		// Marks the current line as staked, then moves to the line nearest the present position; a
		// negative search result keeps the current index.
		SetAlreadyStakeMask(mnStakeIndex, true);
		// //更新当前放样线
		int least = GetLatestPolyline(SouthLocation.GetInstance().getNorth(),
				SouthLocation.GetInstance().getEast());

		if (least >= 0)
			mnStakeIndex = least;
	}

	/** 获取当前的放样下标 */
	public int getStakeIndex() {
		return mnStakeIndex;
	}

	public void OnDraw(Canvas canvas) {
		if (GetPolylineCount() <= 0) {
			return;
		}

		// ////线符号
		SymbolLine temSymbolLine = new SymbolLine();
		temSymbolLine.miLineType = new int[1];
		temSymbolLine.miLineColor = new int[] { Color.RED };
		temSymbolLine.miLineSize = new int[] { 2 };
		temSymbolLine.mAntiAlias = true;

		// /////文本符号
		SymbolText temSymbolText = new SymbolText();
		temSymbolText.miTextColor = Color.BLACK;

		temSymbolLine.miSymbolSize = 1;

		double[] dSurvey = new double[4];
		float[] fScreen;
		int k;

		tagPolylineItem element = new tagPolylineItem();
		for (k = 0; k < GetInstance().GetPolylineCount(); k++) {
			if (GetInstance().GetPolylineItem(k, element)) {
				// The current line is always drawn thick and red. Other lines are drawn only when
				// all-line display is on or no line is current: green and thick if marked staked,
				// blue and thin if not. Otherwise they are skipped.
				if (mnStakeIndex == k) {
					temSymbolLine.miSymbolSize = 2;
					temSymbolLine.miLineColor = new int[] { Color.RED };
				} else if (mbDisplayAllLine || mnStakeIndex < 0) {
					if (element.getStakeMark()) {
						temSymbolLine.miSymbolSize = 2;
						temSymbolLine.miLineColor = new int[] { Color.GREEN };
					} else {
						temSymbolLine.miSymbolSize = 1;
						temSymbolLine.miLineColor = new int[] { Color.rgb(7,
								128, 241) };
					}
				} else
					continue;
				dSurvey[0] = element.getStartNorth();
				dSurvey[1] = element.getStartEast();
				dSurvey[2] = element.getEndNorth();
				dSurvey[3] = element.getEndEast();

				fScreen = ScreenCoordConvert.GetInstance().SurveyToScreen(
						dSurvey);
				temSymbolLine.OnDrawSymbol(canvas, fScreen);
				// In number mode, line k is labelled k+1 at its start and k+1' at its end, e.g.
				// the first line shows 1 and 1'; otherwise its name is centred at the midpoint.
				if(mbAAAB){
					temSymbolText.OnDrawSymbol(canvas, "" + (k + 1),
							fScreen[0], fScreen[1], false);
					temSymbolText.OnDrawSymbol(canvas, (k + 1) + "'",
							fScreen[2], fScreen[3], false);
				}else{
					temSymbolText.OnDrawSymbol(canvas, element.getName(),
							(fScreen[0] + fScreen[2]) / 2,
							(fScreen[1] + fScreen[3]) / 2, true);
				}
				// 绘制节点
				if (mnStakeIndex == k && GetMileageInterval() > 0.01) {
					double[] dTemSurvey = new double[2];
					VectorNodeText listNodeText = new VectorNodeText();
					GetPolylineNodeList(mnStakeIndex, GetMileageInterval(),
							listNodeText);
					tagNodeText temNodeText;
					// Node markers use a thin black symbol; red is set again after the loop.
					temSymbolLine.miLineColor = new int[] { Color.BLACK };
					temSymbolLine.miSymbolSize = 1;
					for (int i = 0; i < listNodeText.size(); i++) {
						temNodeText = listNodeText.get(i);
						dTemSurvey[0] = temNodeText.getNorth();
						dTemSurvey[1] = temNodeText.getEast();
						fScreen = ScreenCoordConvert.GetInstance()
								.SurveyToScreen(dTemSurvey);
						temSymbolLine.OnDrawSymbol(canvas, fScreen);
						temSymbolText.OnDrawSymbol(canvas,
								temNodeText.getName(), fScreen[0], fScreen[1],
								false);
					}
					temSymbolLine.miLineColor = new int[] { Color.RED };
				}
			}
		}
		// The track is drawn last, on top of the stake lines.
		TrackLineManage.GetInstance().OnDraw(canvas);

	}

	// 设置是否显示放样线
	public void setDisplayAllLine(boolean bDisplay) {
		mbDisplayAllLine = bDisplay;
	}

	// 获取是否显示放样线
	public boolean getDisplayAllLine() {
		return mbDisplayAllLine;
	}
	
	/*设置序号标注*/
	public void setAAAB(boolean bTrue){
		mbAAAB = bTrue;
	}
	
	/*获取是否是序号标注*/
	public boolean getIsAAAB() {
		return mbAAAB;
	}

}
