/*
 * Keeps one shared road stakeout session on top of the inherited road model. It loads a road
 * design file from the project's road data directory and records what is being staked: the whole
 * road, a cross-section at a curve node's mileage, a single curve node, or a skew bridge. Each
 * position fix becomes a stakeout result through the inherited StakeCalculate. OnDraw paints the
 * visible road, an optional offset road, node labels and the cross-section or bridge line. Once a
 * result is valid it also draws the target bitmap from LoadTargetBitmap, a dashed guide line from
 * the current position and prompt rings. A distance of 1e10 in the shared result means "no
 * result", and drawing needs a distance below 1e9.
 */
package com.garnovex.stakeout;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.curvelib.CRoadManage;
import com.garnovex.curvelib.VectorNodeNE;
import com.garnovex.curvelib.VectorNodeText;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.eStakeMode;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.curvelib.tagNodeNE;
import com.garnovex.curvelib.tagNodeText;
import com.garnovex.curvelib.tagRect;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.draw.SymbolLine;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;

public class RoadStakeManage extends CRoadManage
{
	/**
	 * Shared instance, created on the first GetInstance call together with its result object.
	 */
	private static RoadStakeManage mRoadStakeManage=null;
	
	/**
	 * Reused by every calculation. A distance of 1e10 written into it hides the target in OnDraw
	 * until StakeoutCalculate succeeds again.
	 */
	private tagStakeResult mStakeResult;
	
	/**
	 * Last position given to StakeoutCalculate. OnDraw uses it as the start of the guide line and
	 * adds the result deltas to it to place the target.
	 */
	private double mdCurCoorN = 0.0f;
	private double mdCurCoorE = 0.0f;
	
	/**
	 * Paint for the guide line and the prompt rings. LoadTargetBitmap configures it, and OnDraw
	 * changes its dash and width while drawing rings.
	 */
	private Paint mtemPaint = new Paint();
	private Bitmap mTargetBitmap = null;
	

	
	/**
	 * Mileage of the cross-section or skew bridge target. SetStake sets it to 0 before choosing a
	 * mode.
	 */
	private double mdTransectMessage=0;
	
	/**
	 * Curve node index that StakeNextMessage and StakePreMessage step from.
	 */
	private int mnStakePointIndex=0;
	
    /**
     * Length handed to GetSkewBridgeNodeList when OnDraw builds the cross-section or bridge line.
     */
    private double mdVerticalLineLength=50;
	
	private boolean mbDisplayRoad = true;

	/**
	 * Passed to GetNodeTextList to choose which kinds of node labels are listed for drawing.
	 */
	private boolean mbDisplayIndentify = true;
	private boolean mbDisplayCalculate = false;
	private boolean mbDisplayPluspeg = true;
	
	private boolean mbDisplayAssistRoad = false;
	/**
	 * Passed as the offset to GetAssistRoadNodeList. OnDraw also widens the query rectangle by
	 * this amount on every side.
	 */
	private double mdAssistRoadOffset = 10;
	
	/**
	 * Target label: empty in road mode, "name(mileage)" with three decimals for a cross-section,
	 * the node name for a point, and the mileage for a skew bridge.
	 */
	private String mstrTarget = "";
	
	/**
	 * Stays at -1 unless SetStakeSkewBridge sets it; SetStake resets it.
	 */
	private int mnSkewBridgeId = -1;

	public static RoadStakeManage GetInstance()
	{
		if(mRoadStakeManage==null)
		{
			mRoadStakeManage = new RoadStakeManage();
			mRoadStakeManage.mStakeResult = new tagStakeResult();
		}
		return mRoadStakeManage;
	}
	
	/**
	 * The loaded road counts as drawable only with at least two elements; otherwise OnDraw paints
	 * nothing.
	 */
	public boolean IsValid()
	{
		if(mRoadStakeManage.GetElementCount() > 1)
		{
			return true;
		}
		return false;
	}

	/**
	 * File name relative to the road data directory. It is cleared whenever an open fails, so
	 * StakeRoadDefaultFile reloads only the last successful file.
	 */
	private String mstrFileName = "";
	
	//放样所需要的道路文件
	public boolean StakeRoadFile(String strFileName)
	{
		// The current road is cleared before opening. A failed open therefore leaves the old road
		// unloaded and the remembered name empty. Example: directory "/r" and name "line1" give
		// "/r/line1".
		String strRoadDesignFileName = ProjectManage.GetInstance().GetRoadDataDirectory()+"/"+ strFileName;

		ClearFile();
		eFileError Error = OpenRoadFile(strRoadDesignFileName);
		boolean bFlags = false;
		if (eFileError.SCD_SUCCEED  == Error)
		{
			mstrFileName = strFileName;
			bFlags = true;
		}
		else
		{
			mstrFileName = "";
			bFlags = false;
		}
		
		return bFlags;
	}
	public boolean StakeRoadDefaultFile()
	{
		// Reopens the remembered name after clearing the road. A failure also forgets the name, so
		// repeated reloads keep failing until StakeRoadFile succeeds.
		String strRoadDesignFileName = ProjectManage.GetInstance().GetRoadDataDirectory()+"/"+ mstrFileName;

		ClearFile();
		eFileError Error = OpenRoadFile(strRoadDesignFileName);
		boolean bFlags = false;
		if (eFileError.SCD_SUCCEED  == Error)
		{
			bFlags = true;
		}
		else {
			mstrFileName = "";
			bFlags = false;
		}
		
		return bFlags;
	}
	
	public String getStakeRoadFile()
	{
		return mstrFileName;
	}
	
	public void clearTargetValid()
	{
		// Unloads road data only; the remembered file name and the display flags stay.
		ClearFile();
	}
	
	public void disableTargetValid()
	{
		// Returns to whole-road mode and invalidates the shared result. This hides the target in
		// OnDraw and clears the label.
		mRoadStakeManage.SetStakeMode(eStakeMode.SCD_STAKE_OUT_TYPE_ROAD, 0,0,0);
		
		this.mStakeResult.setTargetIndex(-1);
		this.mStakeResult.setDistance(1e10);
		mstrTarget = "";
	}
	
	public void LoadTargetBitmap(Resources resources,int nResourceId)
	{
		// Runs once: later calls keep the first bitmap even with another resource id. The guide
		// paint gets a dash of 5 on, 3 off.
		if(mTargetBitmap == null)
		{
			mTargetBitmap = BitmapFactory.decodeResource(resources,nResourceId);
			mtemPaint.setStrokeWidth(2);
			mtemPaint.setColor(Color.BLACK);
			mtemPaint.setStyle(Style.STROKE);
			PathEffect effects = new DashPathEffect(new float[]{5,3}, 1);
			mtemPaint.setPathEffect(effects);
		}
	}
	
	public tagStakeResult StakeoutCalculate(double dCoorN,double dCoorE,double dCoorH)
	{
		// The position is stored before calculating so OnDraw measures from the newest fix.
		mdCurCoorN = dCoorN;
		mdCurCoorE = dCoorE;
		
		eFileError Error = StakeCalculate(dCoorN,dCoorE,dCoorH,mStakeResult);

		if( eFileError.SCD_SUCCEED  != Error)
		{
			mStakeResult.setDistance(1e10);
		}
		else
		{
			//放样是否自动缩放
			if(ProgramConfigWrapper.GetInstance(null).getStakeUseAutoZoom())
			{
				// Auto zoom fits the box spanning the current position and the target (current
				// plus deltas). Example: N=100, E=200 with deltas N=-3, E=4 gives N 97..100 and E
				// 200..204. It is skipped at 0.1 or less, so the view is not refit to an almost
				// zero-size box.
				if(mStakeResult.getDistance() > 0.1)
				{
					double dminN = Math.min(dCoorN, mStakeResult.getDetalN()+dCoorN);
					double dmaxN = Math.max(dCoorN, mStakeResult.getDetalN()+dCoorN);
					double dminE = Math.min(dCoorE, mStakeResult.getDetalE()+dCoorE);
					double dmaxE = Math.max(dCoorE, mStakeResult.getDetalE()+dCoorE);
					
					ScreenCoordConvert.GetInstance().setSurveyRect(dminN, dmaxN, dminE, dmaxE, 0.8, false);
				}
			}
		}
		
		return mStakeResult;
	}
	
	//斜交桥放样
	public void SetStakeSkewBridge(int nSkewBridgeId,double dMileage,double dAngle)
	{
		// Unlike SetStake, this leaves the node index and the result distance unchanged. A mileage
		// of 12.3456 gives the target label "12.346".
		mnSkewBridgeId = nSkewBridgeId;
		GetInstance().SetStakeMode(eStakeMode.SCD_STAKE_OUT_TYPE_SKEW_BRIDGE, dMileage, dAngle, 0);
		mstrTarget = String.format("%.3f", dMileage);
		mdTransectMessage = dMileage;
	}
	
	//设置放样对象,nMessageIndex为曲线节点索引
	public void SetStake(eStakeMode mode,int nMessageIndex)
	{
		tagCurveNode temCurveNode = null;
		// A negative index is allowed only for road mode. Every other mode needs a curve node and
		// returns early without changing anything.
		if(nMessageIndex >= 0)
		{
			temCurveNode = new tagCurveNode();
			GetCurveNodeItem(nMessageIndex, temCurveNode);
		}
		else if(eStakeMode.SCD_STAKE_OUT_TYPE_ROAD != mode)
		{
			return;
		}
		
		// Cleared for every mode, so choosing any node-based mode drops a previous skew bridge
		// target.
		mnSkewBridgeId = -1;
		mdTransectMessage=0;
		
		switch(mode)
		{
		case SCD_STAKE_OUT_TYPE_ROAD://设置道路放样
		{
			SetStakeMode(eStakeMode.SCD_STAKE_OUT_TYPE_ROAD, 0, 0, 0);
			mstrTarget = "";
		}
			break;
		case SCD_STAKE_OUT_TYPE_TRANSECT:
		{
			mnStakePointIndex = nMessageIndex;
			
			// Example: node "K1" at mileage 1250.5 gives "K1(1250.500)". The mileage also becomes
			// the cross-section mileage for drawing.
			mstrTarget = String.format("%s(%.3f)",temCurveNode.getName(),temCurveNode.getMileage());
			
			SetStakeMode(eStakeMode.SCD_STAKE_OUT_TYPE_TRANSECT, temCurveNode.getMileage(), 0, 0);
			
			mdTransectMessage= temCurveNode.getMileage();
		}
			break;
		case SCD_STAKE_OUT_TYPE_POINT:
		{
			mnStakePointIndex = nMessageIndex;
			
			mstrTarget = temCurveNode.getName();
			
			// Runs the node's own coordinates through the calculation to get its offset, which is
			// passed as the mode's last argument. A failed calculation uses an offset of 0.
			eFileError Error = StakeCalculate(temCurveNode.getNorth(),temCurveNode.getEast(),temCurveNode.getHeight(),mStakeResult);
	        if( eFileError.SCD_SUCCEED  != Error)
	        {
	        	mStakeResult.setOffset(0);
	        }
			
			SetStakeMode(eStakeMode.SCD_STAKE_OUT_TYPE_POINT,
					temCurveNode.getMileage(),
					0, 
					mStakeResult.getOffset());
		}
			break;
		default:
			break;
		}
		// Every mode change invalidates the old result, so nothing stale is drawn before the next
		// StakeoutCalculate.
		mStakeResult.setDistance(1e10);
	}
	
	//放样下一个工作
	public void StakeNextMessage()
	{
		// Steps only in node-based modes and reapplies the same mode to the new node. It wraps to
		// 0 past the end: with 5 nodes, index 4 becomes 0.
		if(eStakeMode.SCD_STAKE_OUT_TYPE_ROAD != GetStakeMode())
		{
			mnStakePointIndex++;
			if(mnStakePointIndex >= GetCurveNodeCount())
			{
				mnStakePointIndex = 0;
			}
			
			SetStake(GetStakeMode(),mnStakePointIndex);
		}
	}
	//放样上一个工作
	public void StakePreMessage()
	{
		if(eStakeMode.SCD_STAKE_OUT_TYPE_ROAD != GetStakeMode())
		{
			// Wraps backward: with 5 nodes, index 0 becomes 4.
			mnStakePointIndex--;
			if(mnStakePointIndex < 0)
			{
				mnStakePointIndex = GetCurveNodeCount() - 1;
			}
			
			SetStake(GetStakeMode(),mnStakePointIndex);
		}
	}
	
	public void OnDraw(Canvas canvas)
	{
		if(IsValid())
		{
			{
				// One node list and one line symbol are shared by the road, offset road, label and
				// cross-section drawing below.
				VectorNodeNE nodeList = new VectorNodeNE();
				
				SymbolLine temSymbolLine = new SymbolLine();
				temSymbolLine.miLineType = new int[1];
				temSymbolLine.miLineColor = new int[]{Color.BLACK};
				temSymbolLine.miLineSize = new int[]{1};
				temSymbolLine.mAntiAlias = true;
				
				SymbolText temSymbolText = new SymbolText();
				temSymbolText.miTextColor = Color.BLACK;
				
				double[] dSurvey = null;
				float[] fScreen = null;
				//道路绘制
				{
					if(mbDisplayRoad)
					{
						// Visible area in survey units, ordered min N, min E, max N, max E as the
						// setters below read it.
						double[] dClientRect = ScreenCoordConvert.GetInstance().getSurveyRect(canvas.getClipBounds());
						
						tagRect temRect = new tagRect();
						temRect.setDMinN(dClientRect[0]);
						temRect.setDMinE(dClientRect[1]);
						temRect.setDMaxN(dClientRect[2]);
						temRect.setDMaxE(dClientRect[3]);
						
						// The road is sampled for the visible rectangle with a step equal to 5
						// screen units converted to survey length.
						GetNodeList(temRect, ScreenCoordConvert.GetInstance().getSurveyLength(5), nodeList);
	
						dSurvey = GetDrawSurveyList(nodeList,dClientRect);
						if(dSurvey != null)
						{
							fScreen = ScreenCoordConvert.GetInstance().SurveyToScreen(dSurvey);
							
							temSymbolLine.OnDrawSymbol(canvas, fScreen);
						}
					}
					
					if(mbDisplayAssistRoad)
					{
						double[] dClientRect = ScreenCoordConvert.GetInstance().getSurveyRect(canvas.getClipBounds());
						
						tagRect temRect = new tagRect();
						temRect.setDMinN(dClientRect[0]-mdAssistRoadOffset);
						temRect.setDMinE(dClientRect[1]-mdAssistRoadOffset);
						temRect.setDMaxN(dClientRect[2]+mdAssistRoadOffset);
						temRect.setDMaxE(dClientRect[3]+mdAssistRoadOffset);
						
						// The colour is not reset, so labels and later lines in this call are also
						// drawn red when the offset road is shown.
						temSymbolLine.miLineColor = new int[]{Color.RED};
						
						GetAssistRoadNodeList(temRect, mdAssistRoadOffset, ScreenCoordConvert.GetInstance().getSurveyLength(5), nodeList);
	
						dSurvey = GetDrawSurveyList(nodeList,dClientRect);
						if(dSurvey != null)
						{
							fScreen = ScreenCoordConvert.GetInstance().SurveyToScreen(dSurvey);
							
							temSymbolLine.OnDrawSymbol(canvas, fScreen);
						}
					}
				}
			
				//绘制道路文字信息
				{
					// Each label point is drawn as a one-point line symbol, then its name is drawn
					// at the same screen spot.
					dSurvey = new double[2];
					VectorNodeText listNodeText = new VectorNodeText();
					
					this.GetNodeTextList(listNodeText, mbDisplayIndentify, mbDisplayCalculate,
							mbDisplayPluspeg);
					for (int i = 0; i < listNodeText.size(); i++) {

						tagNodeText temNodeText = listNodeText.get(i);

						dSurvey[0] = temNodeText.getNorth();
						dSurvey[1] = temNodeText.getEast();
						fScreen = ScreenCoordConvert.GetInstance().SurveyToScreen(dSurvey);
						
						temSymbolLine.OnDrawSymbol(canvas, fScreen);
						
						temSymbolText.OnDrawSymbol(canvas, temNodeText.getName(), fScreen[0], fScreen[1], false);
					}
				}
			
				//横断面及斜交桥绘制
				if(GetStakeMode() == eStakeMode.SCD_STAKE_OUT_TYPE_TRANSECT ||
						GetStakeMode() == eStakeMode.SCD_STAKE_OUT_TYPE_SKEW_BRIDGE)
				{
					GetSkewBridgeNodeList(GetTargetMileage(), mdVerticalLineLength, GetOffsetAngle(), nodeList);
					
					// Nodes are packed as interleaved north/east pairs, the layout SurveyToScreen
					// takes.
					dSurvey = new double[(int)(2*nodeList.size())];
					for(int i = 0;i < nodeList.size();i++)
					{
						tagNodeNE temNodeNE = nodeList.get(i);
						dSurvey[i*2] = temNodeNE.getNorth();
						dSurvey[i*2+1] = temNodeNE.getEast();
					}
					fScreen=ScreenCoordConvert.GetInstance().SurveyToScreen(dSurvey);
					
					temSymbolLine.miLineColor = new int[]{Color.RED};

					temSymbolLine.OnDrawSymbol(canvas, fScreen);
				}
			}

			// 放样信息绘制
			if (mStakeResult.getDistance() < 1e9) {
				float[] fCurGps = null;
				double[] dSurvey = new double[2];

				// 当前位置
				{
					dSurvey[0] = mdCurCoorN;
					dSurvey[1] = mdCurCoorE;
					fCurGps = ScreenCoordConvert.GetInstance().SurveyToScreen(
							dSurvey);
				}

				// 目标位置
				float[] fScreen = null;
				{
					dSurvey[0] = mdCurCoorN + mStakeResult.getDetalN();
					dSurvey[1] = mdCurCoorE + mStakeResult.getDetalE();
					fScreen = ScreenCoordConvert.GetInstance().SurveyToScreen(
							dSurvey);

					// The bitmap is centred horizontally and placed 3/4 of its height above the
					// target. A 40x40 bitmap is drawn at x-20, y-30.
					canvas.drawBitmap(mTargetBitmap, fScreen[0]
							- mTargetBitmap.getWidth() / 2, fScreen[1]
							- mTargetBitmap.getHeight() * 3 / 4, new Paint());

					Path temPath = new Path();
					temPath.moveTo(fCurGps[0], fCurGps[1]);
					temPath.lineTo(fScreen[0], fScreen[1]);
					canvas.drawPath(temPath, mtemPaint);
				}

				// 绘制多环
				{
					// Rings appear once the distance is within the configured prompt bound. The
					// bound is converted to a screen radius and drawn at full, two-thirds and
					// one-third size; a 90 px radius gives 90, 60 and 30.
					if (mStakeResult.getDistance() <= ProgramConfigWrapper.GetInstance(null)
							.getStakePromptBound())
					{
						float radius = ScreenCoordConvert.GetInstance()
								.getScreenHLength(ProgramConfigWrapper.GetInstance(null)
										.getStakePromptBound());
						mtemPaint.setColor(Color.BLACK);
						mtemPaint.setStrokeWidth(2);
						mtemPaint.setStyle(Style.STROKE);
						// 绘制一个大圆
						PathEffect effects = new DashPathEffect(new float[] { 5,
								6 }, 1);
						PathEffect oldeffects = mtemPaint.getPathEffect();
						mtemPaint.setPathEffect(effects);
						canvas.drawCircle(fScreen[0], fScreen[1], radius, mtemPaint);
						mtemPaint.setStrokeWidth(1);
						canvas.drawCircle(fScreen[0], fScreen[1], radius * 2
								/ (float) 3, mtemPaint);
						canvas.drawCircle(fScreen[0], fScreen[1], radius
								/ (float) 3, mtemPaint);

						// The earlier dash effect is restored so the next guide line keeps its own
						// dash pattern.
						mtemPaint.setPathEffect(oldeffects);
					}
				}
			}
		}
	}
	
	/**
	 * Trims leading and trailing segments outside the visible rectangle and keeps the middle run,
	 * inner gaps included. Example: five nodes where segments 0-1 and 3-4 miss the rectangle give
	 * nodes 1 to 3, which is six values. It returns null when fewer than two nodes remain, for
	 * example when every segment misses.
	 */
	private double[] GetDrawSurveyList(VectorNodeNE nodeList,double[] dClientRect)
	{
		double[] dSurvey = null;
		
		if(nodeList == null || nodeList.size() < 2 || dClientRect == null || dClientRect.length < 4)
		{
			return dSurvey;
		}
		
		int nStartIndex = 0;
		int nEndIndex = (int)(nodeList.size()-1);
		
		for(int i = nStartIndex;i < nEndIndex;i++)
		{
			if(lineInRect(nodeList.get(i), nodeList.get(i+1),dClientRect))
			{
				break;
			}
			else {
				nStartIndex++;
			}
		}

		for(int i = nEndIndex; i > nStartIndex;i--)
		{
			if(lineInRect(nodeList.get(i), nodeList.get(i-1),dClientRect))
			{
				break;
			}
			else {
				nEndIndex--;
			}
		}
		
		if(nEndIndex - nStartIndex > 0)
		{
			dSurvey = new double[(nEndIndex - nStartIndex+1)*2];
			int nCount=0;
			for(int i = nStartIndex;i <= nEndIndex;i++)
			{
				tagNodeNE temNodeNE = nodeList.get(i);
				dSurvey[nCount++] = temNodeNE.getNorth();
				dSurvey[nCount++] = temNodeNE.getEast();
			}	
		}
		return dSurvey;
	}
	
	/**
	 * Tests whether the segment's bounding box overlaps the rectangle, not the exact crossing. A
	 * diagonal whose box only touches a rectangle corner still counts as inside.
	 */
	private boolean lineInRect(tagNodeNE nodeNE1,tagNodeNE nodeNE2,double[] dClientRect)
	{
		if(Math.max(nodeNE1.getNorth(), nodeNE2.getNorth()) < dClientRect[0])
		{
			return false;
		}
		else if(Math.min(nodeNE1.getNorth(), nodeNE2.getNorth()) > dClientRect[2])
		{
			return false;
		}
		else if(Math.max(nodeNE1.getEast(), nodeNE2.getEast()) < dClientRect[1])
		{
			return false;
		}
		else if(Math.min(nodeNE1.getEast(), nodeNE2.getEast()) > dClientRect[3])
		{
			return false;
		}
		
		return true;
	}
	
	public double getStakeMessage()
	{
		// Mileage from the last calculation, which stays whatever StakeCalculate last wrote even
		// after a mode change.
		return mStakeResult.getMileage();
	}
	
	public double getTransectMessage()
	{
		return mdTransectMessage;
	}
	
    public int getSkewBridgeId()
    {
    	return mnSkewBridgeId;
    }
	
	public double getVerticalLineLength()
	{
		return mdVerticalLineLength;
	}
	
	public void setVerticalLineLength(double dLength)
	{
		mdVerticalLineLength = dLength;
	}
	
	public void setDisplayRoad(boolean bDisplay)
	{
		mbDisplayRoad = bDisplay;
	}
	
	public boolean getDisplayRoad()
	{
		return mbDisplayRoad;
	}

	public void setDisplayIndentify(boolean bDisplay)
	{
		mbDisplayIndentify = bDisplay;
	}
	
	public boolean getDisplayIndentify()
	{
		return mbDisplayIndentify;
	}

	public void setDisplayCalculate(boolean bDisplay)
	{
		mbDisplayCalculate = bDisplay;
	}
	
	public boolean getDisplayCalculate()
	{
		return mbDisplayCalculate;
	}
	
	public void setDisplayPluspeg(boolean bDisplay)
	{
		mbDisplayPluspeg = bDisplay;
	}
	
	public boolean getDisplayPluspeg()
	{
		return mbDisplayPluspeg;
	}
	
	public void setDisplayAssistRoad(boolean bDisplay)
	{
		mbDisplayAssistRoad = bDisplay;
	}
	
	public boolean getDisplayAssistRoad()
	{
		return mbDisplayAssistRoad;
	}
	
	public void setAssistRoadOffset(double dOffset)
	{
		mdAssistRoadOffset = dOffset;
	}
	
	public double getAssistRoadOffset()
	{
		return mdAssistRoadOffset;
	}

	public String GetTarget()
	{
		return mstrTarget;
	}
}
