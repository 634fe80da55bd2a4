/*
 * Keeps one shared curve stakeout manager on top of CStakeCurveManage and tracks which curve node
 * is the current stake target. SetStake switches between road mode and point mode; in point mode
 * it loads the node at the chosen index, computes its offset with StakeCalculate and passes
 * mileage and offset to SetStakeMode. StakeNextMessage and StakePreMessage step that index with
 * wrap-around and call SetStake again. OnDraw renders the visible curve polyline and the labelled
 * node points on a Canvas, governed by the two display flags.
 */
package com.garnovex.stakeout;

import android.graphics.Canvas;
import android.graphics.Color;

import com.garnovex.curvelib.CStakeCurveManage;
import com.garnovex.curvelib.VectorNodeNE;
import com.garnovex.curvelib.VectorNodeText;
import com.garnovex.curvelib.eStakeMode;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.curvelib.tagNodeNE;
import com.garnovex.curvelib.tagNodeText;
import com.garnovex.curvelib.tagRect;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.draw.SymbolLine;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;

public class CurveStakeManage extends CStakeCurveManage{
	/**
	 * Created lazily by GetInstance and shared by every caller, so the stake index and flags
	 * persist between screens.
	 */
	private static CurveStakeManage mCurveStakeManage = null;
	//当前选择的点的位置
	private int mnStakePointIndex = 0;
	//当前选择的点的名称
	private String mstrTarget = "";
	//显示曲线
	private boolean  mbDisplayCurve = true;
	//里程标记
	private boolean mbDisplayAllPoint = true;

	public static CurveStakeManage GetInstance(){
		if(mCurveStakeManage == null)
		{
			mCurveStakeManage = new CurveStakeManage();
		}
		return mCurveStakeManage;
	}

	/**
	 * A negative index is accepted only in road mode; any other mode returns before touching
	 * state. Modes other than road and point reach the switch and change nothing.
	 */
	public void SetStake(eStakeMode eMode,int nStakePointIndex)
	{
		tagCurveNode temCurveNode = null;
		if(nStakePointIndex>=0)
		{
			temCurveNode = new tagCurveNode();
			this.GetCurveNodeItem(nStakePointIndex, temCurveNode);
		}
		else if(eStakeMode.SCD_STAKE_OUT_TYPE_ROAD != eMode)
		{
			return;
		}

		switch(eMode)
		{
		case SCD_STAKE_OUT_TYPE_ROAD:
		{
			// Road mode has no named target, so the target is cleared and SetStakeMode gets zeros
			// for mileage, the second value and offset.
			mstrTarget="";
			this.SetStakeMode(eStakeMode.SCD_STAKE_OUT_TYPE_ROAD,0,0,0);
		}
			break;
		case SCD_STAKE_OUT_TYPE_POINT:
		{
			mnStakePointIndex = nStakePointIndex;
			mstrTarget = temCurveNode.getName();
			tagStakeResult temResult = new tagStakeResult();
			// The node's own north, east and height are staked against the curve, and only the
			// resulting offset is used below, together with the node's mileage.
			this.StakeCalculate(temCurveNode.getNorth(), temCurveNode.getEast(), temCurveNode.getHeight(), temResult);
			this.SetStakeMode(eStakeMode.SCD_STAKE_OUT_TYPE_POINT, temCurveNode.getMileage(),0, temResult.getOffset());
		}
			break;
		}
	}

	//下一个
	public void StakeNextMessage(){
		// Road mode has no point index, so stepping is ignored there.
		if(eStakeMode.SCD_STAKE_OUT_TYPE_ROAD!= this.GetStakeMode())
		{
			mnStakePointIndex ++;
			// Wraps past the end: with 4 nodes, index 3 becomes 4 and is reset to 0.
			if(mnStakePointIndex>=this.GetCurveNodeCount())
				mnStakePointIndex = 0;
			this.SetStake(this.GetStakeMode(), mnStakePointIndex);
		}
	}

	//前一个
	public void StakePreMessage()
	{
		if(eStakeMode.SCD_STAKE_OUT_TYPE_ROAD!= this.GetStakeMode())
		{
			mnStakePointIndex --;
			// With 4 nodes, index 0 becomes -1 and wraps to 3; with no nodes it stays -1, and
			// SetStake then returns early.
			if(mnStakePointIndex<0)
				mnStakePointIndex = this.GetCurveNodeCount()-1;
			this.SetStake(this.GetStakeMode(), mnStakePointIndex);
		}
	}

	public void OnDraw(Canvas cv){
		if(this.GetCurveNodeCount()>0)
		{
			VectorNodeNE vecNodeNE = new VectorNodeNE();
			SymbolLine mSymbolLine = new SymbolLine();
			mSymbolLine.miLineType = new int[1];
			mSymbolLine.miLineColor = new int[] {Color.BLACK};
			mSymbolLine.miLineSize = new int[] {1};
			mSymbolLine.mAntiAlias = true;

			SymbolText mSymbolText = new SymbolText();
			mSymbolText.miTextColor = Color.BLACK;

			//画线
			if(mbDisplayCurve) {
				// The four values are read as min north, min east, max north and max east,
				// matching the tagRect setters below.
				double[] dScreen = ScreenCoordConvert.GetInstance().getSurveyRect(cv.getClipBounds());
				tagRect temRect = new tagRect();
				temRect.setDMinN(dScreen[0]);
				temRect.setDMinE(dScreen[1]);
				temRect.setDMaxN(dScreen[2]);
				temRect.setDMaxE(dScreen[3]);
				// The second argument is the survey distance ScreenCoordConvert gives for 5.0f.
				this.GetNodeList(temRect, ScreenCoordConvert.GetInstance().getSurveyLength(5.0f), vecNodeNE);
				// Nodes are packed as alternating north, east pairs, so n nodes need 2n doubles,
				// which SurveyToScreen converts in one call.
				double[] dCoord = new double[(int) ((2) * vecNodeNE.size())];
				for (int i = 0; i < vecNodeNE.size(); i++) {
					tagNodeNE temNodeNE = vecNodeNE.get(i);
					dCoord[i * 2] = temNodeNE.getNorth();
					dCoord[i * 2 + 1] = temNodeNE.getEast();
				}
				float[] mfScreen = ScreenCoordConvert.GetInstance().SurveyToScreen(dCoord);
				mSymbolLine.OnDrawSymbol(cv, mfScreen);
			}
			//画点
			double[] dCoord = new double[2];
			VectorNodeText vecNodeText = new VectorNodeText();
			// The one flag is passed for all three filter arguments, so they switch on and off
			// together.
			this.GetNodeTextList(vecNodeText,mbDisplayAllPoint, mbDisplayAllPoint, mbDisplayAllPoint);
			for(int i=0;i<vecNodeText.size();i++)
			{
				tagNodeText temNodeText = vecNodeText.get(i);
				dCoord[0] = temNodeText.getNorth();
				dCoord[1] = temNodeText.getEast();
				float[] mfScreen = ScreenCoordConvert.GetInstance().SurveyToScreen(dCoord);
				// Each node gets a single-point line symbol and its name, both drawn at the same
				// screen position.
				mSymbolLine.OnDrawSymbol(cv, mfScreen);
				mSymbolText.OnDrawSymbol(cv, temNodeText.getName(), mfScreen[0], mfScreen[1], false);
			}
		}
	}

	public void setDisplayCurve(boolean bDisplayCurve){
		mbDisplayCurve = bDisplayCurve;
	}

	public boolean getDisplayCurve(){
		return mbDisplayCurve;
	}

	public void setDisplayAllPoint(boolean bDisplayAllPoint){
		mbDisplayAllPoint = bDisplayAllPoint;
	}

	public boolean getDisplayAllPoint(){
		return mbDisplayAllPoint;
	}

	public String GetTarget(){
		return mstrTarget;
	}
}
