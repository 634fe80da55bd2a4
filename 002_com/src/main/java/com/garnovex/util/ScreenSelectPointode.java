/*
 * Maps a screen drag or tap to the index of the first point-stake node lying inside the selected
 * box, or returns -1 when none lies there or the current stakeout file is not a .skp point file.
 */
package com.garnovex.util;

import android.graphics.PointF;
import android.util.Log;

import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.stakeout.PointStakeManage;
import com.garnovex.stakeout.SurveyStakeManage;

public class ScreenSelectPointode {

	public static int CatchSelectNode(PointF StartPt,PointF EndPt) {

		// A span under 20 pixels is treated as a tap and widened to 40 pixels starting 20 before
		// StartPt: x of 100 and 105 become 80 and 120. The caller's PointF objects are changed in
		// place.
		if(Math.abs(StartPt.x-EndPt.x) < 20)
		{
			StartPt.x -= 20;
			EndPt.x = StartPt.x + 40;
		}
		if(Math.abs(StartPt.y-EndPt.y) < 20)
		{
			StartPt.y -= 20;
			EndPt.y = StartPt.y + 40;
		}
		double[] dtemMinN = new double[1];
		double[] dtemMaxN = new double[1];
		double[] dtemMinE = new double[1];
		double[] dtemMaxE = new double[1];
		// The top-left corner fills the maximum north and minimum east, the bottom-right the
		// minimum north and maximum east; the box test below depends on this pairing.
		ScreenCoordConvert.GetInstance().ScreenToSurvey(Math.min(StartPt.x,EndPt.x), Math.min(StartPt.y,EndPt.y), dtemMaxN,  dtemMinE);
		ScreenCoordConvert.GetInstance().ScreenToSurvey(Math.max(StartPt.x,EndPt.x), Math.max(StartPt.y,EndPt.y), dtemMinN,  dtemMaxE);


		//在框选范围内查找第一个放样点
		if(SurveyStakeManage.GetInstance().GetStakeoutFile().indexOf(".skp") >0)//点面文件
		{
			for(int i=0;i<PointStakeManage.GetInstance().GetStakeNodeCount();i++)
			{
				tagCurveNode temNode=new tagCurveNode();
				PointStakeManage.GetInstance().GetStakeNodeItem(i,temNode);
				// The comparisons are strict, so a node exactly on an edge is not selected; nodes
				// are scanned in index order, so the lowest matching index wins.
				if(dtemMinN[0]<temNode.getNorth()&&dtemMaxN[0]>temNode.getNorth()&&dtemMinE[0]<temNode.getEast()&&dtemMaxE[0]>temNode.getEast())
				{
					Log.i("Show",temNode.getName());
					return i;
				}
			}
			return -1;
		}
		return -1;
	}
}
