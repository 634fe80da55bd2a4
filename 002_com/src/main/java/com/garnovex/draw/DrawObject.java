/*
 * Abstract base for a drawable record: an ordered vertex list, a record id, a type code and a
 * bounding box kept in an EntityBoxInfo. Vertex edits set m_bChange, which CalculateBoundBox reads
 * to decide whether to rebuild the box; GetRange, IsObjectInRange and the layer's selection all
 * read that box. Subclasses supply geometry, validity, label position and intersection tests.
 */
package com.garnovex.draw;

import android.graphics.Color;
import android.graphics.PointF;

import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.southshapelib.EntityBoxInfo;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import java.util.ArrayList;
import java.util.List;

public abstract class DrawObject {
	// 点对象
	protected Point mPoint = null;
	
	List<DrawNode> m_PtArray = new ArrayList<DrawNode>();
	
	/**
	 * A box supplied with id 0 or higher is used as given and never rebuilt from vertices;
	 * otherwise CalculateBoundBox creates one with id -1.
	 */
	EntityBoxInfo mBoxInfo = null;
	
	protected String m_strName = ""; 	// 图元名字
	protected int m_idOfRecord;					// 绑定的记录id
	protected int m_nEntityType;			// 图元类型 0:点, 1:线, 2:面
	protected boolean m_bChange;
	
	public DrawObject(int idOfRecord) {
		m_idOfRecord = idOfRecord;
		m_nEntityType = -1;
		m_bChange = true;
		mBoxInfo = null;
	}
	
	public DrawObject(EntityBoxInfo entityBoxInfo) {
		m_idOfRecord = entityBoxInfo.getNFID();
		m_nEntityType = -1;
		m_bChange = true;
		mBoxInfo = entityBoxInfo;
	}
	
	public int getColor(){
		// Needs mBoxInfo, which objects built from a plain id get only after a range or bounds
		// check has run.
		return mBoxInfo.getColor();
	}
	
	public abstract Geometry getGeometry();
	
	// 得到图元类型 0:点, 1:线, 2:面
	public int GetEntityType() {
		return m_nEntityType;
	}
	
	// 得到图元id
	public int GetIdOfRecord() {
		return m_idOfRecord;
	}
	
	public int GetSize() {
		return m_PtArray.size();
	}

	public void Destroy() {
		m_strName = "";
		m_PtArray.clear(); 		// 清除图元点信息
	}

	public void ClearPt() {
		m_PtArray.clear(); 	
	}
	
	// 设置图元的名字
	public void SetName(String strName){
		m_strName = strName;
	}
	
	// 得到图元的名字
	public String GetName(){
		return m_strName;
	}
	
	// 添加一个坐标点到数组最后
	public void AddPoint(DrawNode CoordPt) {
		m_bChange = true;
		m_PtArray.add(CoordPt);
	}
	
	// 添加第idOfRing个环
	public void AddRingPoint(int idOfRing, DrawNode CoordPt) {
		
	}
	
	// 得到第i点信息
	public DrawNode GetPoint(int i) {
		if (i < 0 || i >= GetSize()) {
			return null;
		}
		
		return m_PtArray.get(i);
	}
	
	// 设置第i点的信息 
	public boolean SetPoint(int i, DrawNode CoordPt) {
		boolean bSuccess = true;
		
		if (i < 0 || i >= GetSize()) {
			bSuccess = false;
		}
		else {
			m_bChange = true;
			m_PtArray.set(i, CoordPt);
		}
		
		return bSuccess;
	}
	
	/**
	 * 插入第i点
	 * @param i
	 * @param CoordPt
	 * @return
	 */
	public boolean InsertPoint(int i, DrawNode CoordPt) {
		m_bChange = true;
		// i may equal GetSize() to append. Outside 0..GetSize() ArrayList.add throws, whereas
		// SetPoint and RemovePoint return false.
		m_PtArray.add(i, CoordPt);
		return true;
	}
	
	// 得到该图元所有顶点的串行数组 m_PtArray(N1,E1,N2,E2...Nn,En)
	public double[] GetSerialCoord() {
    	double[] temCoord = new double[2*m_PtArray.size()];
    	for (int i=0; i<m_PtArray.size(); i++) {
    		temCoord[2*i] = m_PtArray.get(i).dCoordN;
    		temCoord[2*i+1] = m_PtArray.get(i).dCoordE;
    	}
    	
    	return temCoord;
    }

	// 删除第i点 
	public boolean RemovePoint(int i) {
		boolean bSuccess = true;
		
		if (i < 0 || i >= GetSize()) {
			bSuccess = false;
		} else {
			m_bChange = true;
			m_PtArray.remove(i);
		}
		
		return bSuccess;
	}
	
	// 判断图元是否有效
	public abstract boolean IsValidObject();
	
	// 判断Point是否在图元范围内
	public abstract boolean IsPointInRing(double dN, double dE, boolean bInLine);
	
	// 得到标注文字的位置
	public abstract boolean GetDrawTextPos(double[] dCoordN, double[] dCoordE);
	
	// 判断该图元的的坐标中是否存在点和下一点重合的点.
	public void RemoveSpilthPoint() {
		if (m_PtArray.size() <= 1) {
			return;
		}
		
		// 第一遍删除重合点
		int i = 0;
		int nCount = 0;
		double xa, xb, xc;
		double ya, yb, yc;
		// Pass one compares each vertex with the next, wrapping the last to the first, and treats
		// them as coincident when |dN|+|dE| < 0.0001.
		do {
			nCount = m_PtArray.size();
			
			xa = m_PtArray.get(i).dCoordN;
			xb = m_PtArray.get((i+1)%nCount).dCoordN;
			
			ya = m_PtArray.get(i).dCoordE;
			yb = m_PtArray.get((i+1)%nCount).dCoordE;
			
			if ( nCount > 1 && (Math.abs(xa - xb) + Math.abs(ya - yb)) < 0.0001 ) {
				// Vertex i is kept and i+1 dropped when i has id 0 or higher and is not last;
				// otherwise i goes, so a coincident last/first pair loses the last vertex.
				if (m_PtArray.get(i).id >= 0 && i+1 != nCount) {
					// 删除i+1点
					RemovePoint(i+1);
				}
				else {
					// 删除i点
					RemovePoint(i);
				}
				
				// Backs i up so the loop's ++i resumes one vertex earlier, e.g. i=3 resumes at 2
				// while i=0 or 1 resume at the same index, so pairs beside the removed vertex are
				// checked again.
				if (--i > 0) i--;
			}			
		} while(++i < m_PtArray.size());
		
		// 第二遍删除共线点		
		for (i = 0; i < m_PtArray.size(); i++) {
			nCount = m_PtArray.size();
			
			xa = m_PtArray.get(i).dCoordN;
			// Indices wrap, so for i = n-2 the middle vertex is the last one, and for i = n-1 it
			// is index 0.
			xb = m_PtArray.get((i+1)%nCount).dCoordN;
			xc = m_PtArray.get((i+2)%nCount).dCoordN;
			
			ya = m_PtArray.get(i).dCoordE;
			yb = m_PtArray.get((i+1)%nCount).dCoordE;
			yc = m_PtArray.get((i+2)%nCount).dCoordE;
			
			// Second pass: a cross product under 1e-6 means a, b, c lie on one line, so the middle
			// vertex goes, e.g. (0,0),(1,1),(2,2) gives 0. With two vertices or fewer nothing is
			// removed.
			if (nCount > 2 && Math.abs((xa - xb) * (yb - yc) - (xb - xc) * (ya - yb)) < 1.e-6) {
				// 删除第(i+1)点
				RemovePoint((i+1)%nCount);			
				
				if (--i > 0) i--;
			}
		}
	}

	// 判断图元是否封闭
	public boolean IsClose() {
		return false;
	}

	// 根据bClose判断图元是否封闭或不封闭,
	// bClose为false表示置成为不封闭图元, bClose为true判断
	public void Close(Boolean bClose) {
	}
	
	
	// 判断某个对象是否和图元相交
	public abstract boolean IsSelectObject(Geometry polygon);
	
	// 得到面积或长度
	public abstract boolean GetLengthAndArea(double[] dLength,
			double[] dArea);
	
	// 得到图元的范围
	public boolean GetRange(double[] dMinN,
			double[] dMaxN,
			double[] dMinE,
			double[] dMaxE,
			boolean bGetRange) {	
		// N maps to Fx and E to Fy; CalculateBoundBox stores floats, so ranges carry float
		// precision.
		if (CalculateBoundBox()) {
			if (!bGetRange) {
				dMinN[0] = mBoxInfo.getFxMin();
				dMaxN[0] = mBoxInfo.getFxMax();
				dMinE[0] = mBoxInfo.getFyMin();
				dMaxE[0] = mBoxInfo.getFyMax();
				bGetRange = true;
			}
			else {
				dMinN[0] = Math.min(dMinN[0], mBoxInfo.getFxMin());
				dMaxN[0] = Math.max(dMaxN[0], mBoxInfo.getFxMax());
				dMinE[0] = Math.min(dMinE[0], mBoxInfo.getFyMin());
				dMaxE[0] = Math.max(dMaxE[0], mBoxInfo.getFyMax());
			}
		}
		
		return bGetRange;
	}
	
	// 判断图元是否在指定范围内
    public boolean IsObjectInRange(
    								double dMinN,
    								double dMaxN,
    								double dMinE,
    								double dMaxE) {
        boolean bInRange = true;

        if (!CalculateBoundBox()) {
        	bInRange = false;
        }
        else {

        // Only a box lying wholly beyond one side is out, so touching counts as in; e.g. box N
        // 0..10 against a query of 10..20 is in range.
        if (    (mBoxInfo.getFxMax() < dMinN) 
        	 || (mBoxInfo.getFxMin() > dMaxN)
        	 || (mBoxInfo.getFyMax() < dMinE) 
        	 || (mBoxInfo.getFyMin() > dMaxE) ) {

            bInRange = false;
        }
        }

        return bInRange;
    }

    // 得到当前对象进行点选的点id, 没有选中返回-1
  	public int SelectNode(PointF StartPt, PointF EndPt) {
  		// 修正点到面的距离
  			if (Math.abs(StartPt.x-EndPt.x) < 20) {
  				// Same 40-pixel widening and corner mapping as the layer's SelectEntity, and the
  				// points are changed in place.
  				StartPt.x -= 20;
  				EndPt.x = StartPt.x + 40;
  			}
  			if (Math.abs(StartPt.y-EndPt.y) < 20) {
  				StartPt.y -= 20;
  				EndPt.y = StartPt.y + 40;
  			}
  		
  		double[] dtemMinN = new double[1];
  		double[] dtemMaxN = new double[1];
  		double[] dtemMinE = new double[1];
  		double[] dtemMaxE = new double[1];
  		
  		ScreenCoordConvert.GetInstance().ScreenToSurvey(Math.min(StartPt.x, EndPt.x), Math.min(StartPt.y, EndPt.y), dtemMaxN, dtemMinE);		// N-->y  E-->x
  		ScreenCoordConvert.GetInstance().ScreenToSurvey(Math.max(StartPt.x, EndPt.x), Math.max(StartPt.y, EndPt.y), dtemMinN, dtemMaxE);
  		
    	DrawNode CoorPt;
    	for (int i=0; i<m_PtArray.size(); i++) {
    		CoorPt = m_PtArray.get(i);
    		// Strict comparisons leave out a vertex exactly on the edge; the first vertex in list
    		// order wins.
    		if (dtemMinN[0] < CoorPt.dCoordN && dtemMaxN[0] > CoorPt.dCoordN
    			&& dtemMinE[0] < CoorPt.dCoordE && dtemMaxE[0] > CoorPt.dCoordE) {
    			return i;
    		}
    	}
    	    	
    	return -1;
    }
    
	/**
	 * Returns false only when a rebuild is needed and there are no vertices.
	 */
	private boolean CalculateBoundBox() {
		if (mBoxInfo == null) {
			mBoxInfo = new EntityBoxInfo();
			// Id -1 marks a box computed here, so the check below rebuilds it from vertices.
			mBoxInfo.setNFID(-1);
			mBoxInfo.setColor(Color.BLACK);
		}

		// With no edits between calls this branch resets m_bChange, so the box is rebuilt on every
		// second call.
		if (!m_bChange || mBoxInfo.getNFID() >= 0) {
			m_bChange = true;
			return true;
		}

		if (m_PtArray.size() <= 0) {
			return false;
		}
		
		mPoint = null;
		double dTemMinN = 0.0, dTemMaxN = 0.0, dTemMinE = 0.0, dTemMaxE = 0.0;
		DrawNode CoorPt;

		for (int i = 0; i < m_PtArray.size(); i++) {
			CoorPt = m_PtArray.get(i);

			if (i == 0) {
				dTemMaxN = dTemMinN = CoorPt.dCoordN;
				dTemMaxE = dTemMinE = CoorPt.dCoordE;
			} else {
				dTemMinN = Math.min(dTemMinN, CoorPt.dCoordN);
				dTemMaxN = Math.max(dTemMaxN, CoorPt.dCoordN);

				dTemMinE = Math.min(dTemMinE, CoorPt.dCoordE);
				dTemMaxE = Math.max(dTemMaxE, CoorPt.dCoordE);
			}
		}
		m_bChange = false;

		// Values narrow to float here.
		mBoxInfo.setFxMin((float) dTemMinN);
		mBoxInfo.setFxMax((float) dTemMaxN);
		mBoxInfo.setFyMin((float) dTemMinE);
		mBoxInfo.setFyMax((float) dTemMaxE);
		
		return true;
	}
}
