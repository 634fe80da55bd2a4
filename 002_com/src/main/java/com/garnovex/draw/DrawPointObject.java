/*
 * Represents a point object: exactly one vertex makes it valid, it has no length, area or ring
 * containment, and its label sits on that vertex. getGeometry turns the vertex into a JTS point by
 * writing and parsing WKT with N first and E second, and IsSelectObject intersects that point with
 * the given selection geometry.
 */
package com.garnovex.draw;

import com.garnovex.southshapelib.EntityBoxInfo;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

// 点对象
public class DrawPointObject extends DrawObject{
	
	public DrawPointObject(int idOfRecord) {
		super(idOfRecord);
		m_nEntityType = 0;
	}
	
	public DrawPointObject(EntityBoxInfo entityBoxInfo) {
		super(entityBoxInfo);
		m_nEntityType = 0;
	}
	
	@Override
	public boolean IsValidObject() {
		boolean bSuccess = true;
		
		if (m_PtArray.size() != 1) {
			bSuccess = false;
		}
				
		return bSuccess;
	}

	@Override
	public boolean IsSelectObject(Geometry polygon) {
		boolean bSuccess = false;
		
		if (m_PtArray.size() == 1) {
			Geometry temGeometry = getGeometry();
			// A null geometry from a parse failure counts as not selected.
			if (temGeometry != null && polygon.intersects(temGeometry)) {
				bSuccess = true;
			}
		}
		
		return bSuccess;
	}

	@Override
	public boolean GetLengthAndArea(double[] dLength, double[] dArea) {
		return false;
	}

	@Override
	public boolean IsPointInRing(double dCoordN, double dCoordE,
			boolean bInLine) {
		return false;
	}

	@Override
	public boolean GetDrawTextPos(double[] dCoordN, double[] dCoordE) {
		boolean bSuccess = false;
		
		if (m_PtArray.size() == 1) {
			dCoordN[0] = m_PtArray.get(0).dCoordN;
			dCoordE[0] = m_PtArray.get(0).dCoordE;
			bSuccess = true;
		}
		return bSuccess;
	}
	
	public Geometry getGeometry() {
		Geometry temGeometry = null;
		GeometryFactory fact = new GeometryFactory();
	    WKTReader wktRdr = new WKTReader(fact);

	    // Create a new point.
    	String temWkt = "POINT (";
		// Reads vertex 0 with no size check, so the object needs at least one vertex, or get(0)
		// throws.
		temWkt += Double.toString(m_PtArray.get(0).dCoordN);
		temWkt += " ";
		temWkt += Double.toString(m_PtArray.get(0).dCoordE);
		temWkt += ")";
		
	    try {
	      temGeometry = wktRdr.read(temWkt);
	    } catch (ParseException e) {
	    	temGeometry = null;
	    } 
	    
	    return temGeometry;
	}
}
