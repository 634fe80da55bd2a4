/*
 * Models an open polyline of DrawNode points that never encloses an area, so IsPointInRing always
 * returns false. Length is summed segment by segment as plain Euclidean distance. GetArea and
 * getGeometry build WKT text and parse it with JTS, returning 0 or null when parsing fails.
 */
package com.garnovex.draw;

import com.garnovex.southshapelib.EntityBoxInfo;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

//线条对象
public class DrawPolylineObject extends DrawObject {

	public DrawPolylineObject(int idOfRecord) {
		super(idOfRecord);
		m_nEntityType = 1;
	}

	public DrawPolylineObject(EntityBoxInfo entityBoxInfo) {
		super(entityBoxInfo);
		m_nEntityType = 1;
	} 
 
	//线条不构成环，始终返回false
	@Override
	public boolean IsPointInRing(double dN,double dE,boolean bInLine)
	{ 
		return false;
	}   
	
	@Override
	public boolean GetLengthAndArea(double[] dLength,double[] dArea)
	{
		dLength[0] = 0; 
		
		// Adds up the straight-line length of each segment in order; points (0,0), (3,4), (3,10)
		// give 5 + 6 = 11. dArea is left as the caller passed it.
		if(GetSize() >= 2)
		{ 
			for(int i = 1;i < m_PtArray.size();i++)
			{
				DrawNode temNode1 = m_PtArray.get(i-1);
				DrawNode temNode2 =  m_PtArray.get(i);
				double dDist = Math.sqrt((temNode1.dCoordN
						- temNode2.dCoordN)
						* (temNode1.dCoordN - temNode2.dCoordN)
						+ (temNode1.dCoordE
								- temNode2.dCoordE)
								* (temNode1.dCoordE - temNode2.dCoordE));
				
				dLength[0] += dDist;
			}
			
			return true;
		}
		
		return false;
	}
	
	public double GetArea()
	{ 
		// Treats the points as a closed ring, appending the first point after the rest so the WKT
		// polygon is closed.
		if(GetSize() >= 3)
		{
			GeometryFactory fact = new GeometryFactory();
			WKTReader wktRdr = new WKTReader(fact);
			String temWkt = "POLYGON((";
			for(int i = 0;i < m_PtArray.size();i++)
			{
				if(i != 0)temWkt+=",";
				temWkt+=Double.toString(m_PtArray.get(i).dCoordN);
				temWkt+=" ";
				temWkt+=Double.toString(m_PtArray.get(i).dCoordE);
			}
			
			temWkt+=",";
			temWkt+=Double.toString(m_PtArray.get(0).dCoordN);
			temWkt+=" ";
			temWkt+=Double.toString(m_PtArray.get(0).dCoordE);
			temWkt+="))";
			Polygon temPolygon;
			try {
				temPolygon = (Polygon)wktRdr.read(temWkt);
			} catch (ParseException e) {
				return 0;
			}
			
			return temPolygon.getArea(); 
		} 
		
		return 0;
	}
	
	@Override
	public boolean GetDrawTextPos(double[] dCoordN,double[] dCoordE)
	{
		if(m_PtArray.size() >= 2)
		{
			// The label sits at the midpoint of the first segment, or on the lone point when only
			// one exists.
			dCoordN[0] = (m_PtArray.get(0).dCoordN+m_PtArray.get(1).dCoordN)/2;
			dCoordE[0] = (m_PtArray.get(0).dCoordE+m_PtArray.get(1).dCoordE)/2;
			return true;
		}
		else if(m_PtArray.size() >= 1)
		{
			dCoordN[0] = m_PtArray.get(0).dCoordN;
			dCoordE[0] = m_PtArray.get(0).dCoordE;
			return true;
		}
		
		return false;
	}

	@Override
	public boolean IsValidObject(){
		// A line needs at least two points.
		return m_PtArray.size() > 1;
	}

	@Override
	public boolean IsSelectObject(Geometry polygon) {
		if(m_PtArray.size() < 1)return false;

		// A single point is tested as a POINT; a null geometry from a failed parse means the line
		// is not selected.
		Geometry temGeometry = getGeometry();
		if(temGeometry != null)
		{
			if(polygon.intersects(temGeometry))return true;
		}
		return false;
	}

	
	@Override
	public Geometry getGeometry()
	{
		GeometryFactory fact = new GeometryFactory();
		WKTReader wktRdr = new WKTReader(fact);
		String temWkt;
		// One point cannot form a LINESTRING, so it is written as a POINT instead.
		if(m_PtArray.size() == 1)
			temWkt = "POINT (";
		else
			temWkt = "LINESTRING (";
		for(int i = 0;i < m_PtArray.size();i++)
		{
			if(i != 0)temWkt+=",";
			temWkt+=Double.toString(m_PtArray.get(i).dCoordN);
			temWkt+=" ";
			temWkt+=Double.toString(m_PtArray.get(i).dCoordE);
		}
		temWkt += ")";
		Geometry temGeometry = null;
		try {
			temGeometry = wktRdr.read(temWkt);
		} catch (ParseException e) {
		}
		
		return temGeometry;
	}
}
