/*
 * Opens a vector file from the project map directory and builds a draw layer from the per-entity
 * box records in a companion ".einf" file. Coordinates and names are loaded lazily, per object,
 * only when an object falls inside the screen or an analysis range. The loaded count is capped by
 * dropping every object's points once it passes 1500. The single CSVG_File instance is shared by
 * every method: GetFeature positions it on a record, and the GetValueAsString call that follows
 * reads that record. Drawing renders in-range objects with configured symbols and labels. Analysis
 * intersects a polygon with each entity and reports one field value plus the overlap area.
 */
package com.garnovex.gcvlayer;

import android.graphics.Canvas;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.draw.DrawEntityLayer;
import com.garnovex.draw.DrawNode;
import com.garnovex.draw.DrawObject;
import com.garnovex.draw.DrawPointObject;
import com.garnovex.draw.DrawPolygonObject;
import com.garnovex.draw.DrawPolylineObject;
import com.garnovex.draw.LayerConfigItem;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.draw.SymbolBase;
import com.garnovex.draw.SymbolManage;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.NEHCoordinate;
import com.garnovex.southcxxlib.dicsvg.SVGFileError;
import com.garnovex.southshapelib.CEntityBoxInfoFile;
import com.garnovex.southshapelib.EntityBoxInfo;
import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.Locale;

public class EShapeLayer {
    /**
     * Counts entities whose coordinates were loaded since the last full ClearMemory.
     */
    private int nLoadCount = 0;
	/**
	 * Name relative to the map data directory, compared without case to skip reopening; empty when
	 * nothing is loaded.
	 */
	private String mstrFileName = "";
	private CSVG_File m_svgFile = new CSVG_File();
	private DrawEntityLayer mDrawLayer = null;
	
	public EShapeLayer(){
		
	}
	
	/**
	 * Returns true if the same name is already loaded, or if the file opens and has at least one
	 * entity. An empty name or a failed open clears all state and returns false.
	 */
	public boolean LoadFile(String strFileName) {
		boolean bResult = false;
		
		String strPathName = ProjectManage.GetInstance().GetMapDataDirectory() + "/" + strFileName;
		if (strFileName.length() == 0) {
			Clear();
		} else {
			if (mstrFileName.compareToIgnoreCase(strFileName) == 0) {
				bResult = true;
			} else {
				// The one CSVG_File is reused, so the previous file is closed before the next is
				// opened.
				m_svgFile.CloseSVGFile();
				int nReturn = m_svgFile.OpenSVGFile(strPathName,null);
				if (nReturn == SVGFileError.SVG_FILE_SUCCEED.swigValue() && m_svgFile.GetCountOfEntity() > 0) {
					mstrFileName = strFileName;
					LoadDatatoDraw(strPathName);
				    bResult = true;
				} else {
					Clear();
				}
				
			}
		}
		return bResult;
	}
	
	public void Clear() {
		mstrFileName = "";
		m_svgFile.CloseSVGFile();
		if (mDrawLayer != null)  {
			mDrawLayer = null;
		}
	}
	
	public String getFileName() {
		return mstrFileName;
	}
	
	public int getEntityType() {
		if(mDrawLayer != null)  {
			return mDrawLayer.GetEntityType();
		}
		return -1;
	}
	
	/**
	 * Returns null when there are no entities, the polygon has under 3 points, its range or
	 * geometry is unavailable, no layer is built, or the field index is out of range. Only layer 0
	 * is examined.
	 */
	public ArrayList<StatisticsAnalyzedResult.ResultItem> RedLineAnalyse(DrawPolygonObject pPolygon,int nFieldIndex,boolean bReturnCoord) {
		ArrayList<StatisticsAnalyzedResult.ResultItem> analyzedResult = null;
		int nLayer = 0;
		if(m_svgFile.GetCountOfEntity() <= nLayer || pPolygon == null || pPolygon.GetSize() < 3) {
			return analyzedResult;
		} else {
		    double[] dMinN = new double[1];
		    double[] dMaxN = new double[1];
		    double[] dMinE = new double[1];
		    double[] dMaxE = new double[1];
		    if(!pPolygon.GetRange(dMinN, dMaxN, dMinE, dMaxE, false)) {
		    	return analyzedResult;
		    }
		    Geometry redGeometry = pPolygon.getGeometry();
		    if (redGeometry == null || mDrawLayer == null) {
		    	return analyzedResult;
		    }
		    if(nFieldIndex < 0 || nFieldIndex >= m_svgFile.GetFieldCount(nLayer)) {
		    	return analyzedResult;
		    } else {
				String strFieldName = m_svgFile.GetFieldName(nLayer, nFieldIndex);
				StatisticsAnalyzedResult temAnalyzedResult = new StatisticsAnalyzedResult();
				// Field types 0 and 1 pass through unchanged; any other type is registered as 2.
				switch (m_svgFile.GetFieldType(nLayer, nFieldIndex)) {
				    case 0:
				    	temAnalyzedResult.AddField(0, strFieldName);
				    	break;
				    case 1:
				    	temAnalyzedResult.AddField(1, strFieldName);
				    	break;
				    default:
				    	temAnalyzedResult.AddField(2, strFieldName);
				    	break;
				}
				// Second column; each result item's second value is the overlap area.
				temAnalyzedResult.AddField(1, "JoinArea");
				for(int i = 0; i < mDrawLayer.GetRecordSize(); i++ ) {
					DrawObject temObject = mDrawLayer.GetDrawObjectbyIndex(i);
					// The bounding-range test is a cheap filter before the JTS intersection.
					if (temObject != null && temObject.IsObjectInRange(dMinN[0],dMaxN[0],dMinE[0],dMaxE[0])) {
						if (temObject.GetSize() < 1)  {
							// An object with no points has not been loaded yet. This call may run
							// ClearMemory and empty other objects.
							LoadEntity(temObject, temObject.GetIdOfRecord());
						}
						Geometry temGeometry = temObject.getGeometry();
						if(temGeometry == null) {
							continue;
						}
						Geometry resultGeometry = redGeometry.intersection(temGeometry);
				        // Overlaps with fewer than 3 points, such as touching points or shared
				        // edges, produce no item.
				        if (resultGeometry != null && resultGeometry.getNumPoints() >= 3) {
				        	AnalyzedResultItem temResultItem = new AnalyzedResultItem();
				        	if (m_svgFile.GetFeature(nLayer, temObject.GetIdOfRecord())) {
				        		temResultItem.AddFieldValue(m_svgFile.GetValueAsString((short)nFieldIndex));
				        	} else {
				        		temResultItem.AddFieldValue("");
				        	}
				        	// Only polygonal overlaps get an area, with 5 decimals and an English
				        	// locale so the decimal mark is '.'; other geometry types get an empty
				        	// value.
				        	if (resultGeometry.getGeometryType().compareTo("Polygon") ==0 || resultGeometry.getGeometryType().compareTo("MultiPolygon") ==0) { 
				        		temResultItem.AddFieldValue(String.format(Locale.ENGLISH,"%.5f", CommonFunction.getAreaFromSqMeter(resultGeometry.getArea())));
				        	} else {
				        		temResultItem.AddFieldValue("");
				        	}
				        	
				        	temAnalyzedResult.AddResultData(temResultItem);
				        }
	      
					}
				}
				double[] dLength = new double[1];
				double[] dArea   = new double[1];
				pPolygon.GetLengthAndArea(dLength, dArea);
				// Results are finished against the analysis polygon's own area.
				return temAnalyzedResult.getResultItems(dArea[0]);
		    }
		}
		
	}
	
	
	public void  onDraw(Canvas canvas,LayerConfigItem item) {
		//绘制点、线、面构成的图元
		if (mDrawLayer != null) {
				// Object names come from the label field at load time, so a new label index drops
				// all points and names, and they reload with the new field.
				if(mDrawLayer.GetLabelIndex() != item.nLabelIndex) {
					ClearMemory();
					mDrawLayer.SetLabelIndex(item.nLabelIndex);
				}
				 
			
			SymbolBase drawBase = null;
	    	switch (mDrawLayer.GetEntityType()) {
			    case 0:
			    	drawBase = SymbolManage.GetInstance().getSymbolPoint(item.nSymbolIndex);
			    	break;
			    case 1:
			    	drawBase = SymbolManage.GetInstance().getSymbolLine(item.nSymbolIndex);
			    	break;
			    case 2:
			    	drawBase = SymbolManage.GetInstance().getSymbolPolygon(item.nSymbolIndex);
			    	break;
				default:
					break;
			}
	    	if (drawBase == null) 
	    		return;
	    	
			// Reading the rectangle by the range call below, elements 0 and 2 bound N and elements
			// 1 and 3 bound E.
			double[] dSurveyRect = ScreenCoordConvert.GetInstance().getSurveyRect(canvas.getClipBounds());
			
			SymbolText temSymbolText = SymbolManage.GetInstance().getSymbolText(item.nLabelSymbolIndex);
			// The label size from the config is written onto the text symbol that SymbolManage
			// returns.
			temSymbolText.miTextSize = item.nLabelSize;
			
			double[] temCoord = null;
			int nCount = 0;
			int nTextCount = 0;
			for(int j = 0; j < mDrawLayer.GetRecordSize(); j++ ) {
				
				DrawObject pObject = mDrawLayer.GetDrawObjectbyIndex(j);
				// The flag is checked on every object, so clearing it elsewhere stops the draw
				// part-way.
				if (!LayerConfigManage.mbDrawing) {
				    return;
				}
				

				if (pObject.IsObjectInRange(dSurveyRect[0],dSurveyRect[2],dSurveyRect[1],dSurveyRect[3])) {
					if (pObject.GetSize() < 1) {
						LoadEntity(pObject, pObject.GetIdOfRecord());
					}
					
					temCoord = pObject.GetSerialCoord();
					float[] pts = ScreenCoordConvert.GetInstance().SurveyToScreen(temCoord);
					
					drawBase.OnDrawSymbol(canvas, pts);
					
					
					if (item.bDisplayLabel) {
						nTextCount++;
						String strText = pObject.GetName();
						// Point layers label at the first screen point. Other types label at
						// GetDrawTextPos and skip the label when it returns false.
						if (item.nEntityType == 0) {
							temSymbolText.OnDrawSymbol(canvas, strText, pts[0], pts[1], false);
						}else {
							double[] dN = new double[1];
							double[] dE = new double[1];
							float[] dx = new float[1];
							float[] dy = new float[1];
							if(pObject.GetDrawTextPos(dN, dE)) {
								ScreenCoordConvert.GetInstance().SurveyToScreen(dN[0], dE[0], dx, dy);
								temSymbolText.OnDrawSymbol(canvas, strText,dx[0], dy[0], true);
							}
							
						}
					}
					
					// The count rises after each drawn object. The 72nd object is drawn while the
					// count is 71, which then exceeds 70 and returns, so at most 72 objects are
					// drawn per call.
					if (nCount <= 70)
						nCount++;
					else {
						
						return;
					}
				}
			}
	    	
		}
	}
	
	
	public boolean getRange(double[] dMinN,double[] dMaxN,double[] dMinE,double[] dMaxE) {
		if (mDrawLayer != null) {
			return mDrawLayer.GetRange(dMinN, dMaxN, dMinE, dMaxE,false);
		}
		return false;
	}
	
	public CSVG_File getSvgFile() {
		return m_svgFile;
	}
	
	public DrawEntityLayer getEntityLayer() {
		return mDrawLayer;
	}
	
	
	/**
	 * Frees every object's points so they reload on demand. If the drawing flag clears mid-loop,
	 * it returns early and nLoadCount is left unchanged.
	 */
	private void  ClearMemory() {
		if (mDrawLayer != null)  {
			for(int j = 0; j < mDrawLayer.GetRecordSize(); j++ ) {
				if (!LayerConfigManage.mbDrawing)
				    return;	
				DrawObject pObject = mDrawLayer.GetDrawObjectbyIndex(j);
				pObject.ClearPt();
			}
		    nLoadCount = 0;
		}	
	}
	
	private void LoadDatatoDraw(String strFileName) {
		CEntityBoxInfoFile temBoxInfoFile = new CEntityBoxInfoFile();
		
		// The companion name inserts "0" before a new extension, so "map/roads.svg" becomes
		// "map/roads0.einf".
		String strTemFileName = strFileName.substring(0,strFileName.lastIndexOf('.')) + 0 + ".einf";
		boolean bExist = false;
		if (temBoxInfoFile.openFile(strTemFileName)) {
			bExist = true;
		}
		// Layer type and name come from layer 0 of the file.
		mDrawLayer = new DrawEntityLayer(m_svgFile.GetEntityType(0));
		mDrawLayer.SetEntityName(m_svgFile.GetEntityName(0));
		// -1 until onDraw applies the configured label field.
		mDrawLayer.SetLabelIndex(-1);
		
		// Objects are built only from box records whose feature id exists in the file, and they
		// start without coordinates. With no ".einf" file the layer stays empty.
		while(bExist) {
			EntityBoxInfo temBoxInfo = new EntityBoxInfo();
			if(temBoxInfoFile.nextEntityInfo(temBoxInfo)) {
			    if(m_svgFile.GetFeature(0, temBoxInfo.getNFID())) {
			    	DrawObject pObject = null;
			    	// Types 0, 1 and 2 build point, polyline and polygon objects; any other type
			    	// adds nothing.
			    	switch (m_svgFile.GetEntityType(0)) {
				    case 0:
				    	pObject = new DrawPointObject(temBoxInfo);
				    	break;
				    case 1:
				    	pObject = new DrawPolylineObject(temBoxInfo);
				    	break;
				    case 2:
				    	pObject = new DrawPolygonObject(temBoxInfo);
				    	break;
					default:
					    break;
					}
			    	
			    	if (pObject != null) {
                        mDrawLayer.AddData(pObject);
			    	}
			    }
			}
			else
				break;
		}
		
	   if (bExist) {
	   	temBoxInfoFile.close();
	   }
	    LayerConfigManage.GetInstance().SetChange();
	}
	
	/**
	 * Returns false when the object is null or its feature id is not in the file. Past 1500 loads,
	 * every object's points are freed first.
	 */
	private boolean LoadEntity(DrawObject pObject,int id) {
		boolean bResult = false;
		if (pObject != null) {
			if (nLoadCount > 1500) 
				ClearMemory();
		    if (m_svgFile.GetFeature(0, id)) {
		    	nLoadCount++;
		    	pObject.SetName(m_svgFile.GetValueAsString((short) mDrawLayer.GetLabelIndex()));
		    	NEHCoordinate data = new NEHCoordinate();
		    	int nidOfGps = m_svgFile.FirstCoordinateId(0, id);
		    	// Coordinate ids are walked until a negative id. Ring 0 feeds the main point list,
		    	// and ring n > 0 feeds ring n-1.
		    	while(nidOfGps >= 0)  {
		    		m_svgFile.GetCoordinate(nidOfGps, data);
		    		DrawNode temNode = new DrawNode();
		    		temNode.id = nidOfGps;
		    		temNode.bChanged = false;
		    		temNode.dCoordN = data.getNorth();
		    		temNode.dCoordE = data.getEast();
		    		    
		    		if (m_svgFile.RingInEntity() == 0) {
		    			pObject.AddPoint(temNode);
		    		} else {
		    			pObject.AddRingPoint(m_svgFile.RingInEntity() - 1, temNode);
		    		}
		    		nidOfGps = m_svgFile.NextCoordinateId(0, id);
		    	}
		    	pObject.Close(true);
		    	
		    	bResult = true;
		    }
		}
	
		return bResult;
	}
	
}
