/*
 * Holds the single shared stake-out session for a point-line file. It opens and saves the file
 * under the project's EP line directory, keeps the index of the line being staked, and runs the
 * base class's stake calculation into one reused result object. The navigation and nearest-line
 * calls move that index. SelectNode and OnDraw read the file's nodes, convert them to screen
 * coordinates, and hit-test or draw them; OnDraw highlights the segment named by the last result's
 * target index.
 */
package com.garnovex.stakeout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.garnovex.curvelib.CStakeEPLineManage;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.curvelib.tagPolylineItem;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.draw.DrawNode;
import com.garnovex.draw.DrawPolylineObject;
import com.garnovex.draw.SymbolLine;
import com.garnovex.draw.SymbolPoint;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;

public class EPLineStakeManage extends CStakeEPLineManage {
	/**
	 * Lazily created by GetInstance; all callers share this one instance and its index and result.
	 */
	private static EPLineStakeManage mEPLineStakeManage = null;
	// 点线文件名称
	private String mstrFileName = "";
	// 放样结果
	private tagStakeResult mStakeResult = null;
	// 当前放样线段下标
	private int mnStakeIndex = -1;

	// 获取实例
	public static EPLineStakeManage GetInstance() {

		if (null == mEPLineStakeManage) {
			mEPLineStakeManage = new EPLineStakeManage();
			// The result object is made here, once, so disableTargetValid and StakeoutCalculate
			// can rely on it being non-null after GetInstance.
			mEPLineStakeManage.mStakeResult = new tagStakeResult();
		}
		return mEPLineStakeManage;
	}

	/****************************************************************************************
	 * @Description：设置当前放样文件
	 * @Parameters：线路文件名称
	 * @return 返回是否打开文件
	 ****************************************************************************************/
	public boolean StakeEPLineFile(String strFileName)
	{
		boolean bOpen = false;
		String strEPLineFileName = ProjectManage.GetInstance()
				.GetEPLineDataDirectory() + "/" + strFileName;
		// Resets the shown target before the old data is cleared, so OnDraw does not highlight a
		// segment index left over from the previous file.
		disableTargetValid();
		ClearFile();
		if (eFileError.SCD_SUCCEED == OpenLineFile(strEPLineFileName)) {
			mstrFileName = strFileName;
			bOpen = true;
		} else {
			// The name is kept even when opening fails, so getStakeEPLineFile reports the last
			// requested file either way.
			mstrFileName = strFileName;
		}
		return bOpen;
	}

	/****************************************************************************************
	 * @Description：获取当前放样文件名称
	 * @Parameters：无
	 * @return 当前放样的文件名称
	 ****************************************************************************************/
	public String getStakeEPLineFile() {
		return mstrFileName;
	}
	
	/****************************************************************************************
	 * @Description：保存当前放样文件
	 * @Parameters： 无
	 * @return 无
	 ****************************************************************************************/
	public void SaveEpLine(){
		// Writes only when a name is set and at least one node is loaded, so an empty or
		// never-opened session never overwrites a file.
		if(!mstrFileName.isEmpty() && GetStakeNodeCount() > 0)
		{
			String strEPLineFileName = ProjectManage.GetInstance()
					.GetEPLineDataDirectory() + "/" + mstrFileName;
			SaveLineFile(strEPLineFileName);
		}
	}

	// ////设置无效放样目标
	public void disableTargetValid() {
		// Target index -1 with distance 1E10 marks "no target"; OnDraw skips the highlight for any
		// negative index.
		mStakeResult.setTargetIndex(-1);
		mStakeResult.setDistance(1E10);
	}

	// /////计算并得到当前放样结果
	public tagStakeResult StakeoutCalculate(double dCoorN, double dCoorE,
			double dCoorH) {
		// Fills and returns the same shared result object on every call, so a caller holding an
		// earlier return sees it overwritten; mnStakeIndex starts at -1 until SetStakeIndex or
		// StakeLeastLine sets it.
		StakeCalculate(mnStakeIndex, dCoorN, dCoorE, dCoorH, mStakeResult);
		return mStakeResult;
	}

	// 获取当前放样线的方位角
	public double getCurEpLineAzimuth() {
		tagPolylineItem item = new tagPolylineItem();
		// Uses the target index from the last calculation, not mnStakeIndex; 0 is returned when
		// that index names no polyline, for example -1 after disableTargetValid.
		if (GetPolylineItem(mStakeResult.getTargetIndex(), item))
			return item.getAzimuth();
		else
			return 0;
	}

	// /////设置放样对象
	public void SetStakeIndex(int index) {
		mnStakeIndex = index;
	}

	// /////放样下一条线
	public void StakeNextLine() {
		// A negative index means no line is chosen, and then navigation does nothing; otherwise it
		// wraps, e.g. with 5 lines index 4 goes to 0.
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
		// Wraps the other way: with 5 lines index 0 becomes 4.
		mnStakeIndex = mnStakeIndex - 1;
		if (mnStakeIndex < 0) {
			mnStakeIndex = GetPolylineCount() - 1;
		}
	}

	// 标记已放样并切换到最近的线
	public void StakeLeastLine() {
		// The current line is marked as staked before the search for the line nearest the present
		// position; if the search gives a negative index, the current index is kept.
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
	
	// 对点进行选择
		/****************************************************************************************
		 * @Description：查询点线指定屏幕范围内节点
		 * @Parameters:StartPt:查询范围内的左下角坐标;EndPt:查询范围的右上角坐标
		 * @return 选择的点信息（即有效选择）	
		 ****************************************************************************************/
		public tagCurveNode SelectNode(PointF StartPt, PointF EndPt) {
			int nSelectNode;
			// The temporary draw object holds every node in file order, so the index its hit test
			// returns is also a node index for GetStakeNodeItem.
			DrawPolylineObject pDrawObject = new DrawPolylineObject(-1);
			DrawNode temNode;
			tagCurveNode node = new tagCurveNode();

			for (int k = 0; k < GetStakeNodeCount(); k++) {
				GetStakeNodeItem(k, node);
				temNode = new DrawNode();
				temNode.dCoordN = node.getNorth();
				temNode.dCoordE = node.getEast();
				pDrawObject.AddPoint(temNode);
			}
			nSelectNode = pDrawObject.SelectNode(StartPt, EndPt);
			// -1 means nothing lay in the rectangle and null is returned; otherwise the chosen
			// node is re-read and tagged with its index.
			if (nSelectNode != -1) {
				GetStakeNodeItem(nSelectNode, node);
				node.setIndex(nSelectNode);

			} else {
				node = null;
			}
			return node;
		}

	// /////绘制点线
	public void OnDraw(Canvas canvas) {
		if (GetPolylineCount() <= 0) {
			return;
		}

		// //节点符号
		SymbolPoint temSymbolPoint = new SymbolPoint();
		temSymbolPoint.miType = 4;
		temSymbolPoint.mlColor = Color.BLACK;
		temSymbolPoint.miSize = 2;

		// ////线符号
		SymbolLine temSymbolLine = new SymbolLine();
		temSymbolLine.miLineType = new int[1];
		temSymbolLine.miLineColor = new int[] { Color.BLACK };
		temSymbolLine.miLineSize = new int[] { 2 };
		temSymbolLine.mAntiAlias = true;

		// /////文本符号
		SymbolText temSymbolText = new SymbolText();
		temSymbolText.miTextColor = Color.BLACK;

		temSymbolLine.miSymbolSize = 1;

		int nSize = GetStakeNodeCount();
		// North and east are interleaved per node, e.g. node 1 goes to slots 2 and 3, the layout
		// SurveyToScreen takes and the symbols draw from.
		double[] dSurvey = new double[nSize * 2];
		float[] fScreen;
		float[] ftemScreen;
		int k;
		tagCurveNode node = new tagCurveNode();
		for (k = 0; k < GetStakeNodeCount(); k++) {
			if (GetStakeNodeItem(k, node)) {
				dSurvey[k * 2 + 0] = node.getNorth();
				dSurvey[k * 2 + 1] = node.getEast();
			}
		}
		fScreen = ScreenCoordConvert.GetInstance().SurveyToScreen(dSurvey);

		// /////绘制当前文件
		temSymbolLine.OnDrawSymbol(canvas, fScreen);

		// ///绘制当前放样元素
		if (mStakeResult.getTargetIndex() >= 0
				&& mStakeResult.getTargetIndex() < GetStakeNodeCount() - 1) {
			// The same line symbol is reused, now thicker and red, for the target segment drawn
			// over the full polyline.
			temSymbolLine.miSymbolSize = 2;
			temSymbolLine.miLineColor = new int[] { Color.RED };
			k = mStakeResult.getTargetIndex();
			ftemScreen = new float[] { fScreen[k * 2 + 0], fScreen[k * 2 + 1],
					fScreen[k * 2 + 2], fScreen[k * 2 + 3] };
			temSymbolLine.OnDrawSymbol(canvas, ftemScreen);
		}

		// ///////////节点绘制
		temSymbolPoint.OnDrawSymbol(canvas, fScreen);
		// 绘制节点名
		for (k = 0; k < GetStakeNodeCount(); k++) {
			if (GetStakeNodeItem(k, node)) {
				// Each name is drawn 10 pixels to the right of its node so that it does not cover
				// the node symbol.
				temSymbolText
						.OnDrawSymbol(canvas, node.getName(),
								fScreen[k * 2 + 0] + 10, fScreen[k * 2 + 1],
								false);
			}
		}
	}
}
