/*
 * Holds one layer's drawing objects of a single type, plus a list of selected record ids. Lookups
 * by id are linear scans, so duplicate ids resolve to the first match. CatchCoordinate snaps a
 * survey coordinate to a vertex or segment. SelectEntity turns a screen rectangle into survey
 * bounds through ScreenCoordConvert and refills the selection. GetRange folds every object's box
 * into caller-supplied one-element arrays.
 */
package com.garnovex.draw;

import android.graphics.PointF;

import com.garnovex.location.ScreenCoordConvert;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import java.util.ArrayList;
import java.util.List;

public class DrawEntityLayer {
	private List<DrawObject> m_RecordArray;	// 所有图元
	/**
	 * Rebuilt from scratch on each SelectEntity call; it holds record ids, not list indexes, so
	 * pass values from GetSelectRecordid to GetDrawObject.
	 */
	private ArrayList<Integer> m_SelectArray;	// 选择图元数组, 记录id

	private String m_strEntityName;
	private int m_nLabelIndex;
	private int m_nEntityType;	// 图元类型(0:点图元, 1:线图元, 2:面图元)
	
	public DrawEntityLayer(int nEntityType) {
		m_RecordArray = new ArrayList<DrawObject>();
		m_SelectArray = new ArrayList<Integer>();
		m_strEntityName = "";
		m_nLabelIndex = -1;
		m_nEntityType = nEntityType;
		
		m_RecordArray.clear();
	}
	
	public void clear(){
		m_strEntityName = "";
		m_nLabelIndex = -1;
		// After clear the type is -1, so SelectEntity then uses the polygon test but skips the
		// 20-pixel widening.
		m_nEntityType = -1;

		m_RecordArray.clear();
		m_SelectArray.clear();
	}
	
	// 设置图元层的名称
	public void SetEntityName(String strEntityName){
		m_strEntityName = strEntityName;
	}
	
	// 得到图层的名称
	public String GetEntityName(){
		return m_strEntityName;
	}
	
	// 设置图元层的编码方式
	public void SetLabelIndex(int nLabelIndex){
		m_nLabelIndex = nLabelIndex;
	}
	
	// 得到图层的编码方式
	public int GetLabelIndex(){
		return m_nLabelIndex;
	}
	
	// 得到图元的类型
	public int GetEntityType() {
		return m_nEntityType;
	}
	
	// 添加一个数据记录
	public boolean AddData(DrawObject pDataObject){
		m_RecordArray.add(pDataObject);
		return true;
	}
	
	// 删除指定的记录
	public boolean RemoveRecord(int idOfRecord) {
		for(int i=0; i<m_RecordArray.size(); i++) {
			if (m_RecordArray.get(i).GetIdOfRecord() == idOfRecord) {
				m_RecordArray.remove(i);
				return true;
			}
		}
		
		return false;
	}
	
	// 由id得到记录对象
	public DrawObject GetDrawObject(int idOfRecord) {
		for (int i=0; i<m_RecordArray.size(); i++) {
			if (m_RecordArray.get(i).GetIdOfRecord() == idOfRecord) {
				return m_RecordArray.get(i);
			}
		}
		return null;
	}
	
	// 得到记录的个数
	public int GetRecordSize(){
		return m_RecordArray.size();
	}
	
	// 由index得到记录对象
	public DrawObject GetDrawObjectbyIndex(int nIndex) {
		if (nIndex < 0 || nIndex >= m_RecordArray.size()) {
			return null;
		}
		
		return m_RecordArray.get(nIndex);
	}
	
	/**
	 * 在墨卡托坐标系范围dSize内捕捉坐标点, 由surveytoscreen函数取得墨卡托坐标
	 * @param dCoordN
	 * @param dCoordE
	 * @param dSize
	 * @param bOnline: 是否捕捉到线上
	 * @return 捕捉到的坐标点
	 */
	public DrawNode CatchCoordinate(double dCoordN, double dCoordE, double dSize, Boolean bOnline) {
		// Pass one checks every vertex against a square of half-width dSize around the query and
		// returns the stored node itself.
		DrawNode temNode = new DrawNode();
		for (int i=0; i<m_RecordArray.size(); i++) {
			DrawObject pOpject = m_RecordArray.get(i);
			for (int j =0; j<pOpject.GetSize(); j++) {
				temNode = pOpject.GetPoint(j);
				if (temNode.dCoordN >= dCoordN - dSize && temNode.dCoordN <= dCoordN + dSize
						&& temNode.dCoordE >= dCoordE - dSize && temNode.dCoordE <= dCoordE + dSize) {
					return temNode;
				}
			}
		}
		
		// 捕捉 到线上
		if (bOnline) {
			// Pass two projects the query onto each segment from vertex j to j+1; the index wraps,
			// so the last vertex joins the first.
			for (int i=0; i<m_RecordArray.size(); i++) {
				DrawObject pOpject = m_RecordArray.get(i);
				for (int j =0; j<pOpject.GetSize(); j++) {
					temNode = pOpject.GetPoint(j);
					double dCoordN1 = temNode.dCoordN;
					double dCoordE1 = temNode.dCoordE;
					
					temNode = pOpject.GetPoint((j+1)%pOpject.GetSize());
					double dCoordN2 = temNode.dCoordN;
					double dCoordE2 = temNode.dCoordE;
					
					double dDN = dCoordN2 - dCoordN1;
					double dDE = dCoordE2 - dCoordE1;
					double dLen2 = dDN * dDN + dDE * dDE;
					// Zero-length segments are skipped, which covers single-vertex objects whose
					// only segment wraps onto itself.
					if (dLen2 > 0) {
						// dT is the position of the foot along the segment. For segment
						// (0,0)-(10,0) and query (4,1): dLen2=100, dT=0.4, foot (4,0), which is
						// caught when dSize is at least 1.
						double dT = ((dCoordN - dCoordN1) * dDN + (dCoordE - dCoordE1) * dDE) / dLen2;
						if (dT >= 0 && dT <= 1) {
							double dFootN = dCoordN1 + dT * dDN;
							double dFootE = dCoordE1 + dT * dDE;
							if (Math.abs(dFootN - dCoordN) <= dSize && Math.abs(dFootE - dCoordE) <= dSize) {
								DrawNode catchNode = new DrawNode();
								catchNode.dCoordN = dFootN;
								catchNode.dCoordE = dFootE;
								return catchNode;
							}
						}
					}
				}
			}
		}
		
		// 未捕捉到: 返回新的无效节点, 不修改已有图元的点
		temNode = new DrawNode();
		temNode.id = -1;
		return temNode;
	}
	
	// 选择添加添加到所选择列表中, 不能重复
	public boolean SelectEntity(PointF StartPt, PointF EndPt) {
		// Clearing first means a call that finds nothing also drops the previous selection;
		// StartPt and EndPt are changed in place.
		m_SelectArray.clear();
		
		if (m_RecordArray.size() <= 0) {
			return false;
		}
		
		// 修正点到面的距离
		if (m_nEntityType == 0 || m_nEntityType == 1) {
			// Point and line layers widen a narrow rectangle to 40 pixels, e.g. a tap with both x
			// at 100 becomes 80..120.
			if (Math.abs(StartPt.x-EndPt.x) < 20) {
				StartPt.x -= 20;
				EndPt.x = StartPt.x + 40;
			}
			if (Math.abs(StartPt.y-EndPt.y) < 20) {
				StartPt.y -= 20;
				EndPt.y = StartPt.y + 40;
			}
		}
		
		double[] dtemMinN = new double[1];
		double[] dtemMaxN = new double[1];
		double[] dtemMinE = new double[1];
		double[] dtemMaxE = new double[1];
		
		// Screen y grows downward, so the top-left corner yields max N and min E, and the
		// bottom-right corner yields min N and max E.
		ScreenCoordConvert.GetInstance().ScreenToSurvey(Math.min(StartPt.x, EndPt.x), Math.min(StartPt.y, EndPt.y), dtemMaxN, dtemMinE);		// N-->y  E-->x
		ScreenCoordConvert.GetInstance().ScreenToSurvey(Math.max(StartPt.x, EndPt.x), Math.max(StartPt.y, EndPt.y), dtemMinN, dtemMaxE);
		
		GeometryFactory fact = new GeometryFactory();
		WKTReader wktRdr = new WKTReader(fact);
		String temWkt;
		
		// point-->chanshu
		if (m_nEntityType == 2) {
			temWkt = "POINT (";
			temWkt += Double.toString((dtemMinN[0] + dtemMaxN[0])/2);				
			temWkt += " ";
			temWkt += Double.toString((dtemMinE[0] + dtemMaxE[0])/2);
			temWkt += ")";
		} else {
			temWkt = "POLYGON((";
			
			temWkt += Double.toString(dtemMinN[0]);
			temWkt += " ";
			temWkt += Double.toString(dtemMinE[0]);
			
			temWkt += ",";
			temWkt += Double.toString(dtemMaxN[0]);
			temWkt += " ";
			temWkt += Double.toString(dtemMinE[0]);
			
			temWkt += ",";
			temWkt += Double.toString(dtemMaxN[0]);
			temWkt += " ";
			temWkt += Double.toString(dtemMaxE[0]);
			
			temWkt += ",";
			temWkt += Double.toString(dtemMinN[0]);
			temWkt += " ";
			temWkt += Double.toString(dtemMaxE[0]);
			
			temWkt += ",";
			temWkt += Double.toString(dtemMinN[0]);
			temWkt += " ";
			temWkt += Double.toString(dtemMinE[0]);
			temWkt += "))";
		}
		
		Geometry TemGeometry;
		// On a parse failure the method returns false with the selection already empty.
		try {
			TemGeometry = wktRdr.read(temWkt);
		} catch (ParseException e) {
			return false;
		}
		
		// Scans from the last record down, so later records win; an area layer stops at its first
		// hit and selects at most one.
		for (int i=m_RecordArray.size()-1; i>=0; i--) {
			if (m_RecordArray.get(i).GetSize() > 0) {
				if (m_RecordArray.get(i).IsObjectInRange(dtemMinN[0], dtemMaxN[0], dtemMinE[0], dtemMaxE[0])) {
					// Point objects are selected on the box test alone.
					if (m_nEntityType == 0 || m_RecordArray.get(i).IsSelectObject(TemGeometry)) {
						m_SelectArray.add(m_RecordArray.get(i).GetIdOfRecord());
						if (m_nEntityType == 2) {
							break;
						}
					}
					
					// 点图元只记录第一个点
					if (m_nEntityType == 0 
							&& m_SelectArray.size() == 1) {
						// Runs once, for the first point selected: both corners move to its screen
						// position for the caller, and the survey bounds above stay unchanged.
						DrawNode temNode = m_RecordArray.get(i).GetPoint(0);
						float[] fScreenx = new float[1];
						float[] fScreeny = new float[1];
						
						ScreenCoordConvert.GetInstance().SurveyToScreen(temNode.dCoordN, temNode.dCoordE, fScreenx, fScreeny);
						
						StartPt.x = EndPt.x = fScreenx[0];
						StartPt.y = EndPt.y = fScreeny[0];
				
					}
				}
			}
		}
		
		return (m_SelectArray.size() > 0);
	}
	
	// 得到选择数组的个数
	public int GetSelectRecordSize(){
		return m_SelectArray.size();
	}
	
	
	// 得到选择数组的对象id
	public int GetSelectRecordid(int nIndex){
		// nIndex must lie in 0..GetSelectRecordSize()-1.
		return m_SelectArray.get(nIndex);		
	}	
	
	
	// 得到图元的范围
	public boolean GetRange(double[] dMinN,
			double[] dMaxN,
			double[] dMinE,
			double[] dMaxE,
			boolean bGetRange) {
		// The flag threads through every object: the first object with a box seeds the arrays and
		// the rest widen them, and with no records the input flag comes back unchanged.
		for (int i=0; i<m_RecordArray.size(); i++) {
			bGetRange = m_RecordArray.get(i).GetRange(dMinN, dMaxN, dMinE, dMaxE, bGetRange);
		}
		
		return bGetRange;
	}
}
