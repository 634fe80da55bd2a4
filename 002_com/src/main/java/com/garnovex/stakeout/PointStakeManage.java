/*
 * Keeps one shared stake-out session for a point file over the base class's point list. It stores
 * the index of the point being staked, runs the stake calculation for that point, and steps the
 * index forward or backward with wraparound or jumps to the point nearest the present position.
 * OnDraw shows either every point or only the current one, each with its name.
 */
package com.garnovex.stakeout;

import android.graphics.Canvas;
import android.graphics.Color;

import com.garnovex.curvelib.CStakePointManage;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.draw.SymbolLine;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.SouthLocation;

public class PointStakeManage extends CStakePointManage  {
	private static PointStakeManage mPointStakeManage = null;
	// 当前放样点下标
	private int mnStakePointIndex = 0;
	/****设置是否显示所有点***/
	private boolean mbDisplayAllPoint = true;

	// 获取实例
	public static PointStakeManage GetInstance() {
		// Lazily created; the index and display switch are shared by every caller.
		if (null == mPointStakeManage) {
			mPointStakeManage = new PointStakeManage();
		}
		return mPointStakeManage;
	}

	public eFileError StakeCalculate(double dCoorN, double dCoorE,
			double dCoorH, tagStakeResult result) {
		// Computes the result for the stored point index, so a point must be chosen first.
		return mPointStakeManage.StakeCalculate(mnStakePointIndex, dCoorN, dCoorE,
				dCoorH, result);
	}

	// /////设置放样对象
	public void SetStakeIndex(int index) {
		mnStakePointIndex = index;
	}

    // /////放样下一个点
	public void StakeNextPoint() {

		// Wraps forward: with 4 points index 3 goes to 0. With no points it also ends at 0.
		mnStakePointIndex = mnStakePointIndex + 1;
		if (mnStakePointIndex >= GetStakeNodeCount()) {
			mnStakePointIndex = 0;
		}
	}

	// //放样上一个点
	public void StakePrePoint() {
		// Wraps backward: with 4 points index 0 goes to 3. With no points it becomes -1.
		mnStakePointIndex = mnStakePointIndex - 1;
		if (mnStakePointIndex < 0) {
			mnStakePointIndex = GetStakeNodeCount() - 1;
		}
	}

	// 查询最近点
	public void StakeLeastPoint() {
		// Marks the current point as staked before moving to the point nearest the present
		// position; a negative search result keeps the index.
		SetAlreadyStakeMask(mnStakePointIndex, true);
	    //更新当前放样点
		int least = GetLatestStakeNode(SouthLocation.GetInstance().getNorth(),
		SouthLocation.GetInstance().getEast());

		if (least >= 0)
			mnStakePointIndex = least;
	}
	
	public void OnDraw(Canvas canvas) {
		if (GetStakeNodeCount() <= 0) {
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

		double[] dSurvey = new double[2];
		float[] fScreen;
		int k;
		tagCurveNode node = new tagCurveNode();

		temSymbolLine.miSymbolSize = 2;

		for (k = 0; k < GetStakeNodeCount(); k++) {
			// When the all-point display is off, only the point at the current index is drawn.
			if (mbDisplayAllPoint || mnStakePointIndex == k) {
				if (GetStakeNodeItem(k, node)) {
					dSurvey[0] = node.getNorth();
					dSurvey[1] = node.getEast();
					fScreen = ScreenCoordConvert.GetInstance().SurveyToScreen(dSurvey);
					temSymbolLine.OnDrawSymbol(canvas, fScreen);
					// The name is drawn at the point's own screen position, which the true flag
					// handles.
					temSymbolText.OnDrawSymbol(canvas, node.getName(), fScreen[0],
							fScreen[1], true);
				}
			}
		}
	}

	/******
	 * @Dectription 设置是否显示所有点 **/
	public void setDisplayAllPoint(boolean bShow) {
		mbDisplayAllPoint = bShow;
	}

	/****** @Dectription 获取是否显示所有点 ****/
	public boolean getDisplayAllPoint() {
		return mbDisplayAllPoint;
	}
}
