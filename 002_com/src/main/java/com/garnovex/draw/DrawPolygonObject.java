/*
 * Models a drawn polygon as a ring of DrawNode points held in the inherited m_PtArray, plus
 * optional inner rings added through AddRingPoint. Each geometric query first rebuilds a JTS
 * Polygon from the points with getGeometry, which closes the ring by repeating the first point,
 * and then measures it, hit-tests it or places a label on it. Queries that need an area return
 * false until at least three points exist. GetDrawTextPos also needs the closed flag, which Close
 * sets once two or more points are present.
 */
package com.garnovex.draw;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.southshapelib.EntityBoxInfo;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

//多边形对象，会形成一个环的对象
public class DrawPolygonObject extends DrawObject{

	/**
	 * A polygon created for a record id starts open; it becomes closed only through Close.
	 */
	public DrawPolygonObject(int idOfRecord) {
		super(idOfRecord);
		m_nEntityType = 2;
		m_bColse = false;
	}
	
	/**
	 * A polygon built from an EntityBoxInfo starts already closed, so it can report a label
	 * position without a call to Close.
	 */
	public DrawPolygonObject(EntityBoxInfo entityBoxInfo) {
		super(entityBoxInfo);
		m_nEntityType = 2;
		m_bColse = true;
	}
	
	/**
	 * One inner ring: an ordered point list that getPointString turns into a parenthesised
	 * coordinate list.
	 */
	private class IntestineRing
	{
		// 每一个对象的节点
		private List<DrawNode> PtArray = new ArrayList<DrawNode>(); 

		public void addPoint(DrawNode CoordPt)// 更新节点信息
		{
			PtArray.add(CoordPt);
		}

		public void clear() {// 删除所有节点
			PtArray.clear();
		}
		
		/**
		 * Writes each point as "N E", separated by commas, and repeats the first point at the end
		 * to close the ring; points (1,2) and (3,4) give "(1.0 2.0,3.0 4.0,1.0 2.0)".
		 */
		public String getPointString()
		{
			String strTemString = "(";
			for(int i = 0;i < PtArray.size();i++)
			{
				strTemString += Double.toString(PtArray.get(i).dCoordN);
				strTemString += " ";
				strTemString += Double.toString(PtArray.get(i).dCoordE);
				strTemString += ",";
			}
			
			strTemString += Double.toString(PtArray.get(0).dCoordN);
			strTemString += " ";
			strTemString += Double.toString(PtArray.get(0).dCoordE);
			
			strTemString += ")";
			
			return strTemString;
		}
	}
	
	/**
	 * Created by the first AddRingPoint call, so it stays null for a polygon with no inner rings;
	 * ClearPt empties it but keeps the list.
	 */
	private List<IntestineRing> mIntestineRingArray = null;
	  
	private boolean m_bColse;// 表示是否封闭 true代表封闭 false代表不封闭
	//删除所有点
	@Override
	public void ClearPt()
	{
		m_PtArray.clear();
		if(mIntestineRingArray != null)mIntestineRingArray.clear(); 
	}
	
	//多边形是否闭合
	@Override
	public boolean IsClose()
	{
		return m_bColse;
	}
	
	//绘图中，点的个数完全够大的时候，可以闭合
	@Override
	public void Close(Boolean bClose)
	{
		// The flag depends only on the point count: with zero or one point the polygon stays open.
		m_bColse = true; 
		if(m_PtArray.size() < 2)m_bColse = false;
	}
	
	//判断点是否在多边形内，bInLine表示边上的点是否算在内
	@Override
	public boolean IsPointInRing(double dN,double dE,boolean bInLine)
	{
		// Fewer than three points cannot form a ring, and this guard also keeps getGeometry from
		// building a polygon with too few coordinates.
		if(m_PtArray.size() < 3)return false;
		
		Polygon temPolygon = (Polygon)getGeometry();
		if(temPolygon == null)
		{
			return false;
		}
		
		// pointInPolygon counts boundary points as inside. When edges must be excluded, each edge
		// is tested, including the closing edge from the last point back to the first through the
		// modulo index, and a hit turns the answer to false.
		if(pointInPolygon(temPolygon,dN,dE))
		{ 
			if(bInLine == false)//判断是否在线内
			{
				for(int i = 0;i < m_PtArray.size();i++)
				{
					if(CommonFunction.GetPointInLine(
							m_PtArray.get(i).dCoordN,m_PtArray.get(i).dCoordE,
							m_PtArray.get((i+1)%m_PtArray.size()).dCoordN,m_PtArray.get((i+1)%m_PtArray.size()).dCoordE,
							dN,dE))
					{
						return false;
					}
				}
			}
			
	       return true; 
		}
		
		// This is reached for points outside the polygon; only when edges count as inside are the
		// edges tested again.
		if(bInLine == true)//判断是否在线上
		{
			for(int i = 0;i < m_PtArray.size();i++)
			{
				if(CommonFunction.GetPointInLine(
						m_PtArray.get(i).dCoordN,m_PtArray.get(i).dCoordE,
						m_PtArray.get((i+1)%m_PtArray.size()).dCoordN,m_PtArray.get((i+1)%m_PtArray.size()).dCoordE,
						dN,dE))
				{
					return true;
				}
			}
		}
		
		return false;
	}  
	
	//点在多边形内的判断
	private boolean pointInPolygon(Polygon polygon, double dN, double dE) {  
	    // Intersects the polygon with the query point: an empty result means outside, and a Point
	    // result means the point lies in the interior or on the boundary.
	    GeometryFactory fact = new GeometryFactory();
	    Point temPoint =  fact.createPoint(new Coordinate(dN, dE));
	    Geometry poGeometry = polygon.intersection(temPoint);
	    if(poGeometry == null || poGeometry.isEmpty()) return false;
	    if("Point".equals(poGeometry.getGeometryType())) return true;
	    return false;
	} 

	
	@Override
	public boolean GetLengthAndArea(double[] dLength,double[] dArea)
	{
		dLength[0] = 0;
		dArea[0] = 0; 
		
		if(GetSize() >= 3)
		{ 
			// Length is the JTS perimeter, including the closing edge; a 3-4-5 right triangle
			// gives length 12 and area 6.
			Polygon temPolygon = (Polygon)getGeometry();
			if(temPolygon == null)return false;
			dLength[0] = temPolygon.getLength();
			dArea[0] = temPolygon.getArea();
			
			return true; 
		} 
		
		return false;
	}
	
	@Override 
	public boolean GetDrawTextPos(double[] dCoordN,double[] dCoordE)
	{ 
		// Requires both the closed flag and at least three points; the label point is also stored
		// in the inherited mPoint.
		if(m_bColse == false || m_PtArray.size() < 3)
		{
			return false;
		}
		Polygon temPolygon = (Polygon)getGeometry();
		mPoint = LookForLabelPoint(temPolygon);
		dCoordN[0] = mPoint.getX();
		dCoordE[0] = mPoint.getY();
		
		return true;
	}

	/**
	 * Finds a label point that falls inside the polygon. It uses the centroid when the polygon
	 * contains it, otherwise the middle of the longest inside piece of four probe lines laid
	 * across the bounding box.
	 */
	public Point LookForLabelPoint(Polygon ntsPoly) {
		GeometryFactory fact = new GeometryFactory();
		double cx = 0.0;
		double cy = 0.0;
		Point np = ntsPoly.getCentroid();
		if (ntsPoly.contains(np)) {
			cx = np.getX();
			cy = np.getY();
		} else  {
			// For shapes such as a C, whose centroid lies outside, the probes are a horizontal and
			// a vertical line through the centroid plus the two box diagonals, each spanning the
			// full envelope.
			double minX = ntsPoly.getEnvelopeInternal().getMinX();
			double minY = ntsPoly.getEnvelopeInternal().getMinY();
			double maxX = ntsPoly.getEnvelopeInternal().getMaxX();
			double maxY = ntsPoly.getEnvelopeInternal().getMaxY();
			Coordinate[] coordinates1 = new Coordinate[2];
			coordinates1[0] = new Coordinate(minX, np.getY());
			coordinates1[1] = new Coordinate(maxX, np.getY());
			Coordinate[] coordinates2 = new Coordinate[2];
			coordinates2[0] = new Coordinate(np.getX(), minY);
			coordinates2[1] = new Coordinate(np.getX(), maxY);
			Coordinate[] coordinates3 = new Coordinate[2];
			coordinates3[0] = new Coordinate(minX, minY);
			coordinates3[1] = new Coordinate(maxX, maxY);
			Coordinate[] coordinates4 = new Coordinate[2];
			coordinates4[0] = new Coordinate(minX, maxY);
			coordinates4[1] = new Coordinate(maxX, minY);
			LineString line1 = fact.createLineString(coordinates1);
			LineString line2 = fact.createLineString(coordinates2);
			LineString line3 = fact.createLineString(coordinates3);
			LineString line4 = fact.createLineString(coordinates4);
			Geometry geom1 = ntsPoly.intersection(line1);
			Geometry geom2 = ntsPoly.intersection(line2);
			Geometry geom3 = ntsPoly.intersection(line3);
			Geometry geom4 = ntsPoly.intersection(line4);
			// The longest single part among all the intersections is the widest stretch of
			// interior found, and its centroid is the midpoint of that stretch.
			Geometry geom_select = this.getMaxLength(new Geometry[] { geom1,
					geom2, geom3, geom4 });
			if (geom_select != null) {
				cx = geom_select.getCentroid().getX();
				cy = geom_select.getCentroid().getY();
			}
		}
		// If no probe line produced a part with positive length, cx and cy stay at 0 and the point
		// (0,0) is returned.
		return fact.createPoint(new Coordinate(cx, cy));
	}

	// 返回Geometry数组中长度最长的Geometry
	private Geometry getMaxLength(Geometry[] geoms) {
		// Walks every part of every non-null geometry, because one intersection can be a
		// multi-part collection.
		Geometry geom_select = null;
		Geometry geom = null;
		Geometry geom1 = null;
		double maxLength = 0;
		for (int i = 0; i < geoms.length; i++) {
			geom1 = geoms[i];
			if (geom1 != null) {
				for (int j = 0; j < geom1.getNumGeometries(); j++) {
					geom = geom1.getGeometryN(j);
					// Strictly greater keeps the first of equally long parts and never picks a
					// zero-length part, so the result is null when no part has any length.
					if (geom.getLength() > maxLength) {
						geom_select = geom;
						maxLength = geom.getLength();
					}
				}
			}
		}
		return geom_select;
	}
	
	//获得多边形某一行最小和最大的距离，返回其中点位置
	private double GetCenter(double dCoordE,Boolean bGetN)
	{
		boolean bGet = false;
		double dtemMinN = 0,dtemMaxN = 0;
		for(int i = 0;i < m_PtArray.size();i++)
		{
			double dN1,dE1,dN2,dE2;
			if(bGetN)
			{
				dN1 = m_PtArray.get(i).dCoordN;
				dE1 = m_PtArray.get(i).dCoordE;
				dN2 = m_PtArray.get((i+1)%m_PtArray.size()).dCoordN;
				dE2 = m_PtArray.get((i+1)%m_PtArray.size()).dCoordE;
			} 
			else
			{
				dN1 = m_PtArray.get(i).dCoordE;
				dE1 = m_PtArray.get(i).dCoordN;
				dN2 = m_PtArray.get((i+1)%m_PtArray.size()).dCoordE;
				dE2 = m_PtArray.get((i+1)%m_PtArray.size()).dCoordN;
			}
			
			if((dE1 - dCoordE)*(dE2 - dCoordE) <= 1e-10)
			{
				double dTem = 0;
				if(Math.abs(dN1 - dN2) < 1e-8)dTem = dN1;
				else dTem = (dN2 - dN1)*(dCoordE - dE1) / (dE2 - dE1) + dN1;
				if(bGet == false)
				{
					dtemMaxN = dtemMinN = dTem;
					bGet = true;
				}
				else
				{
					dtemMinN = Math.min(dtemMinN, dTem);
					dtemMaxN = Math.max(dtemMaxN, dTem);
				}
			}
		}
		
		return (dtemMinN+dtemMaxN)/2;
	}
	
	@Override
	public boolean IsValidObject(){
		// A valid polygon needs at least three points.
		return m_PtArray.size() > 2;
	}

	@Override
	public boolean IsSelectObject(Geometry polygon) {
		if(m_PtArray.size() < 3)return false;

		Polygon temGeometry = (Polygon) getGeometry();
		if(temGeometry != null)
		{
			// The polygon counts as selected when it shares any point with the selection geometry,
			// whether by overlap, containment or a touching edge.
			if(polygon.intersects(temGeometry))return true;
		}
		return false;
	}

	
	@Override
	public Geometry getGeometry()
	{
		GeometryFactory fact = new GeometryFactory();
		// One extra slot holds a copy of the first coordinate, because a JTS ring must end where
		// it starts; N maps to x and E maps to y.
		Coordinate[] coors = new Coordinate[m_PtArray.size()+1];
		for(int i = 0;i < m_PtArray.size();i++)
		{
			Coordinate temCoordinate = new Coordinate(m_PtArray.get(i).dCoordN,m_PtArray.get(i).dCoordE);
			coors[i] = temCoordinate;
		}
		coors[m_PtArray.size()] = new Coordinate(coors[0]);
		
		return fact.createPolygon(coors);
	}
	
	@Override
	public void AddRingPoint(int idOfRing,DrawNode CoordPt)
	{ 
		// A ring index equal to the current count appends a new ring, an existing index extends
		// that ring, and any other index is ignored; with two rings, id 2 starts a third while id
		// 5 or -1 adds nothing.
		if(mIntestineRingArray == null)
		{
			mIntestineRingArray = new ArrayList<IntestineRing>();
		}
		
		 IntestineRing temRing = null;
		 if(idOfRing >= 0 && idOfRing < mIntestineRingArray.size())
		 {
			 temRing = mIntestineRingArray.get(idOfRing);
		 }
		 
		 if(temRing == null && idOfRing == mIntestineRingArray.size())
		 {
			 temRing = new IntestineRing();
			 mIntestineRingArray.add(temRing);
		 }
		 else if(temRing == null)
		 {
			 return;
		 }
		 
		 temRing.addPoint(CoordPt);
	}
}
