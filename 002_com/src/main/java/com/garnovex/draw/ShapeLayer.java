/*
 * Loads an ESRI shapefile from the project's map data directory into a DrawEntityLayer of point,
 * polyline or polygon draw objects, along with its header bounding box, a coordinate transform
 * built from the sibling .prj file and a reader for the sibling .dbf attribute table. Drawing,
 * range queries and overlap analysis first check whether the shapefile's coordinate system differs
 * from the project's current transform; when it does, each N,E pair is carried through geodetic
 * BLH from one system to the other. onDraw draws the records inside the visible area with symbols
 * and optional DBF labels. RedLineAnalyse intersects a given polygon with the layer's polygons and
 * reports one attribute and the overlap area per record. LoadFile must succeed before the other
 * methods have any data to work with.
 */
package com.garnovex.draw;

import android.graphics.Canvas;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.CCoordTransformDualLat;
import com.garnovex.coordtransform.CCoordTransformGauss;
import com.garnovex.coordtransform.CCoordTransformLambert;
import com.garnovex.coordtransform.DataProjLambert;
import com.garnovex.coordtransform.DataProjTranMctor;
import com.garnovex.coordtransform.EllipsoidPar;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.gcvlayer.AnalyzedResultItem;
import com.garnovex.gcvlayer.StatisticsAnalyzedResult;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;
import com.garnovex.southshapelib.CDbfReader;
import com.vividsolutions.jts.geom.Geometry;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.gdal.osr.SpatialReference;
import org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader;
import org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException;
import org.nocrala.tools.gis.data.esri.shapefile.header.ShapeFileHeader;
import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape;

public class ShapeLayer {

	/**
	 * Describes the shapefile's own coordinate system; null until LoadFile gets past its name
	 * checks, then replaced on every such call, either from the .prj file or as a plain
	 * CCoordTransform.
	 */
	CCoordTransform mshpCoordTransform = null;
	/**
	 * Attribute table opened next to the shapefile; null when nothing is loaded or the .dbf could
	 * not be opened, in which case labels come out empty and RedLineAnalyse returns null.
	 */
	CDbfReader mdbfReader = null;
	
	/**
	 * Bounding box from the shapefile header, in the file's own coordinates: N comes from the
	 * header Y values and E from the X values.
	 */
	private double mdMinN;
	private double mdMaxN;
	private double mdMinE;
	private double mdMaxE;

	/**
	 * Name as passed to LoadFile, relative to the map data directory; empty when nothing is
	 * loaded, and compared case-insensitively so the same file is not read twice.
	 */
	private String mstrFileName = "";

	/**
	 * Holds every draw object read from the file; its entity type (0 point, 1 polyline, 2 polygon)
	 * is fixed by the first supported record read.
	 */
	private DrawEntityLayer mDrawLayer = null;

	public ShapeLayer(){
		
	}

	/**
	 * Returns true after a successful read, or at once if the same name, ignoring case, is already
	 * loaded; returns false after clearing for an empty name, and false for a missing file or a
	 * read error.
	 */
	@SuppressWarnings("deprecation")
	public boolean LoadFile(String strFileName) {

		String strPathName = ProjectManage.GetInstance()
				.GetMapDataDirectory()
				+ "/" + strFileName;
		if (strFileName.length() == 0) {
			Clear();
			return false;
		} else if (mstrFileName.compareToIgnoreCase(strFileName) == 0)
			return true;

		// 读取投影文件
		String strShapeFile = strPathName.substring(0,
				strPathName.length() - 4);
		// The last four characters are taken as the extension, so "roads.shp" gives the base
		// "roads", from which the .prj and .dbf names are built.
		String strPrjFileName = strShapeFile + ".prj";

		PrjFileManage prjFileManage = new PrjFileManage();

		// A .prj that imports sets up the shapefile transform from its parameters; otherwise a
		// plain CCoordTransform is used.
		if (prjFileManage.ImportFromFile(strPrjFileName)) {
			ReadPROJParameter(prjFileManage);
		} else
			mshpCoordTransform = new CCoordTransform();
		
		FileInputStream inputStream;
		try {
			// If the file cannot be opened, the earlier layer, DBF reader and file name stay in
			// place, but mshpCoordTransform has already been replaced above.
			inputStream = new FileInputStream(strPathName);
		} catch (FileNotFoundException e) {
			return false;
		}

		ShapeFileReader reader;
		try {
			reader = new ShapeFileReader(inputStream);
		} catch (InvalidShapeFileException e) {
			closeStream(inputStream);
			return false;
		} catch (IOException e) {
			closeStream(inputStream);
			return false;
		}
		
		final ShapeFileHeader header = reader.getHeader();
		
		mdMinE = header.getBoxMinX();
		mdMaxE = header.getBoxMaxX();
		mdMinN = header.getBoxMinY();
		mdMaxN = header.getBoxMaxY();
		
		// The earlier layer is dropped without clear() and a new one is created on the first
		// supported record.
		mDrawLayer = null;

		// Counts every record read, including unsupported types, and is given to each draw
		// object's constructor as its record index.
		int nIndex = 0;
		AbstractShape aShape;
		int nPart, nPointNumber, npShape;

		try {
			while ((aShape = reader.next()) != null) {
				final ShapeType type = aShape.getShapeType();
				// Record types other than POINT, POLYLINE and POLYGON add nothing but still
				// advance nIndex.
				switch (type) {
				case POINT:
					// Only the first supported record chooses the layer type; later records of
					// another type are still added to the same layer.
					if (mDrawLayer == null) 
						mDrawLayer = new DrawEntityLayer(0);
					
					npShape = nIndex;
					PointShape aPoint = (PointShape) aShape;
					DrawPointObject pPointObject = new DrawPointObject(npShape);
					DrawNode temNode = new DrawNode();
					temNode.dCoordN = aPoint.getY();
					temNode.dCoordE = aPoint.getX();
					pPointObject.AddPoint(temNode);
					
					mDrawLayer.AddData(pPointObject);
					
					break;
				case POLYLINE:
					if (mDrawLayer == null) 
						mDrawLayer = new DrawEntityLayer(1);

					npShape = nIndex;
					PolylineShape aPolyline = (PolylineShape) aShape;
					
					PointData temData;
					// Each part becomes its own DrawPolylineObject with the same record index, so
					// a record with 3 parts adds 3 objects.
					for (nPart = 0; nPart < aPolyline.getNumberOfParts(); nPart++) {
						PointData[] aPoints = aPolyline.getPointsOfPart(nPart);
						
						DrawPolylineObject pPolylineObject = new DrawPolylineObject(npShape);
						for (nPointNumber = 0; nPointNumber < aPoints.length; nPointNumber++) {
							temData = aPoints[nPointNumber];
							temNode = new DrawNode();
							temNode.dCoordN = temData.getY();
							temNode.dCoordE = temData.getX();
							pPolylineObject.AddPoint(temNode);
						}
						
						mDrawLayer.AddData(pPolylineObject);
					}
					
					break;
					
				case POLYGON:
					if (mDrawLayer == null) 
						mDrawLayer = new DrawEntityLayer(2);

					npShape = nIndex;
					DrawPolygonObject pPolygonObject = new DrawPolygonObject(npShape);
					PolygonShape aPolygon = (PolygonShape) aShape;
					for (nPart = 0; nPart < aPolygon.getNumberOfParts(); nPart++) {
						PointData[] aPoints = aPolygon.getPointsOfPart(nPart);
						
						for (nPointNumber = 0; nPointNumber < aPoints.length; nPointNumber++) {
							temData = aPoints[nPointNumber];
							temNode = new DrawNode();
							temNode.dCoordN = temData.getY();
							temNode.dCoordE = temData.getX();
							
							// Part 0 supplies the main outline and each later part k goes to ring
							// k-1, so a polygon with 3 parts fills the outline plus rings 0 and 1.
							if (nPart == 0) 
								pPolygonObject.AddPoint(temNode);
							else
								pPolygonObject.AddRingPoint(nPart-1, temNode);
						}
					}
					
					// Closed only after all parts are added, giving one polygon object per record.
					pPolygonObject.Close(true);
					mDrawLayer.AddData(pPolygonObject);
					break;
				}
				nIndex++;
			}
		} catch (IOException e) {
			// A read error mid-file discards the partly built layer and the DBF reader and leaves
			// no file name set.
			closeStream(inputStream);
			Clear();
			return false;
		} catch (InvalidShapeFileException e) {
			closeStream(inputStream);
			Clear();
			return false;
		}

		try {
			inputStream.close();
		} catch (IOException e) {
		}

		// 数据加载完毕，此处不做任何坐标转换
		mstrFileName = strFileName;

		// 读取DBF文件
		if (mdbfReader != null)
			mdbfReader.Close();
		// Any earlier reader is closed first; a .dbf that fails to open does not fail the load, it
		// just leaves mdbfReader null.
		mdbfReader = new CDbfReader();
		if (!mdbfReader.OpenFile(strShapeFile + ".dbf")) {
			mdbfReader = null;
		}

		return true;
	}

	/**
	 * Close errors are ignored because the result of the load no longer depends on them.
	 */
	private void closeStream(FileInputStream inputStream) {
		try {
			inputStream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Resetting the name lets a later LoadFile of the same file read it again; the transform and
	 * bounding box are left as they are.
	 */
	public void Clear() {
		mstrFileName = "";

		if (mDrawLayer != null) {
			mDrawLayer.clear();
			mDrawLayer = null;
		}
		
		if (mdbfReader != null) {
			mdbfReader.Close();
			mdbfReader = null;
		}
	}
	
	public String getFileName(){
		return mstrFileName;
	}

	/**
	 * Returns -1 when no layer is loaded.
	 */
	public int getEntityType() {

		if (mDrawLayer != null)
			return mDrawLayer.GetEntityType();

		return -1;
	}

	
	/**
	 * Picks the symbol by the layer's entity type, converts the visible area into the shapefile's
	 * system when the systems differ, tests each object there, then converts the object's
	 * coordinates back to the project system for screen drawing.
	 */
	public void onDraw(Canvas canvas,LayerConfigItem layerConfigItem) {
		
		if(mDrawLayer == null)
			return;
		
		SymbolBase drawBase = null;
		switch (mDrawLayer.GetEntityType()) {
		case 0:
			drawBase = SymbolManage.GetInstance()
					.getSymbolPoint(layerConfigItem.nSymbolIndex);
			break;

		case 1:
			drawBase = SymbolManage.GetInstance()
					.getSymbolLine(layerConfigItem.nSymbolIndex);
			break;

		case 2:
			drawBase = SymbolManage.GetInstance()
					.getSymbolPolygon(layerConfigItem.nSymbolIndex);
			break;
		}

		if (drawBase == null)
			return;

		// The rectangle is laid out as minN, minE, maxN, maxE, as the argument order passed to
		// IsObjectInRange shows; its min corner serves as the reference point for the system
		// comparison.
		double[] dSurveyRect = ScreenCoordConvert.GetInstance().getSurveyRect(
				canvas.getClipBounds());

		boolean bCoordTransform = getCoordTranform(dSurveyRect[0],
				dSurveyRect[1]);

		// The two corners are converted separately as N,E pairs into shapefile coordinates so
		// range tests can use the stored geometry unchanged.
		if (bCoordTransform) 
			dSurveyRect = getShpCoordSystem(dSurveyRect);

		DrawObject pObject;

		float[] ptDraw;
		
		SymbolText temSymbolText = SymbolManage.GetInstance()
				.getSymbolText(layerConfigItem.nLabelSymbolIndex);
		// The label size is written onto the text symbol returned by SymbolManage before any label
		// is drawn.
		temSymbolText.miTextSize = layerConfigItem.nLabelSize;
		
		String strText;
		int nTextCount = 0;
		int nCount = 0;
		double[] temCoord;
		for (int j = 0; j < mDrawLayer.GetRecordSize(); j++) {

			pObject = mDrawLayer.GetDrawObjectbyIndex(j);

			// Checked before every object so a drawing pass can be stopped partway through.
			if(LayerConfigManage.mbDrawing == false) //绘制出现中断
				return;
			
			// Objects with no points are skipped.
			if (pObject.GetSize() >= 1 &&
				pObject.IsObjectInRange(dSurveyRect[0], dSurveyRect[2],
										dSurveyRect[1], dSurveyRect[3])) {
				
				// GetSerialCoord gives a flat N,E,N,E... array; when the systems differ each pair
				// is converted before screen conversion.
				if (bCoordTransform == false) 
					temCoord = pObject.GetSerialCoord();
				else
					temCoord = getCurCoordSystem(pObject.GetSerialCoord());
				
				ptDraw = ScreenCoordConvert.GetInstance().SurveyToScreen(temCoord);
				
				drawBase.OnDrawSymbol(canvas, ptDraw);
				
				// The check comes after drawing and before the increment, so when the 72nd object
				// is drawn nCount is 71 and the method returns: at most 72 objects are drawn and
				// the last gets no label.
				if (nCount > 70) //超过70个则不再绘制
					return;
				
				nCount++;
				
				if (layerConfigItem.bDisplayLabel == true) {
					nTextCount++;
					
					// The label text is the DBF value in row GetIdOfRecord() and column
					// nLabelIndex.
					strText = loadTextString(pObject.GetIdOfRecord(), layerConfigItem.nLabelIndex);
					// The choice follows the config's entity type, not the layer's: point labels
					// sit at the symbol's first screen point, others ask the object for a label
					// position in survey coordinates.
					if (layerConfigItem.nEntityType == 0) 
						temSymbolText.OnDrawSymbol(canvas, strText, ptDraw[0],
								ptDraw[1], false);
					else {
						double pdN[] = new double[1];
						double pdE[] = new double[1];
						float[] pxIn = new float[1];
						float[] pyIn = new float[1];

						// No label is drawn when the object gives no text position.
						if (pObject.GetDrawTextPos(pdN, pdE)) {

							if(bCoordTransform == false)
								ScreenCoordConvert.GetInstance().SurveyToScreen(pdN[0], pdE[0],
									pxIn, pyIn);
							else {
								// The label point is packed as a one-pair array so it goes through
								// the same conversion as the geometry.
								temCoord = new double[2];
								temCoord[0] = pdN[0];
								temCoord[1] = pdE[0];
								
								temCoord = getCurCoordSystem(temCoord);
								
								ScreenCoordConvert.GetInstance().SurveyToScreen(temCoord[0], temCoord[1],
										pxIn, pyIn);
							}

							temSymbolText.OnDrawSymbol(canvas, strText, pxIn[0],
									pyIn[0], true);
						}
					}
				}
			}
		}
	}
	
	// 按记录号取固定的标注位置
	private boolean getSpeciallyPos(int nID, double[] pdN, double[] pdE) {
		// Switches on nID+2, so nID 3 selects case 5; a matching case fills pdN[0] and pdE[0] from
		// a fixed table and returns true, any other id returns false and leaves both arrays
		// untouched.
		switch (nID + 2) {
		case 5:
			pdN[0] = 25.633426;
			pdE[0] = 116.22638792;
			break;
		case 25:
			pdN[0] = 25.63153958;
			pdE[0] = 116.2086899;
			break;
		case 43:
			pdN[0] = 25.63326875;
			pdE[0] = 116.2070945;
			break;
		case 54:
			pdN[0] = 25.63094605;
			pdE[0] = 116.21975694;
			break;
		case 67:
			pdN[0] = 25.62574575;
			pdE[0] = 116.19592994;
			break;
		case 110:
			pdN[0] = 25.63466014;
			pdE[0] = 116.19496239;
			break;
		case 155:
			pdN[0] = 25.63537656;
			pdE[0] = 116.21143845;
			break;
		case 220:
			pdN[0] = 25.63592681;
			pdE[0] = 116.21453878;
			break;
		case 228:
			pdN[0] = 25.6357631;
			pdE[0] = 116.21484224;
			break;
		case 251:
			pdN[0] = 25.6262434;
			pdE[0] = 116.20958015;
			break;
		case 252:
			pdN[0] = 25.63143399;
			pdE[0] = 116.20527254;
			break;
		case 256:
			pdN[0] = 25.63260881;
			pdE[0] = 116.20697178;
			break;
		case 270:
			pdN[0] = 25.63335302;
			pdE[0] = 116.20506654;
			break;
		case 280:
			pdN[0] = 25.62336093;
			pdE[0] = 116.19391639;
			break;
		case 284:
			pdN[0] = 25.63394901;
			pdE[0] = 116.21204879;
			break;
		case 286:
			pdN[0] = 25.63534806;
			pdE[0] = 116.20918045;
			break;
		case 313:
			pdN[0] = 25.62509953;
			pdE[0] = 116.21190452;
			break;
		case 332:
			pdN[0] = 25.63171502;
			pdE[0] = 116.20758078;
			break;
		case 343:
			pdN[0] = 25.62476737;
			pdE[0] = 116.21795627;
			break;
		case 354:
			pdN[0] = 25.6275614;
			pdE[0] = 116.20330986;
			break;
		case 362:
			pdN[0] = 25.6240006;
			pdE[0] = 116.21775092;
			break;
		case 381:
			pdN[0] = 25.62407739;
			pdE[0] = 116.20436827;
			break;
		case 385:
			pdN[0] = 25.62838114;
			pdE[0] = 116.20960453;
			break;
		case 386:
			pdN[0] = 25.63234961;
			pdE[0] = 116.202203;
			break;
		case 392:
			pdN[0] = 25.62855117;
			pdE[0] = 116.20507718;
			break;
		case 395:
			pdN[0] = 25.62200744;
			pdE[0] = 116.21532593;
			break;
		case 400:
			pdN[0] = 25.62115503;
			pdE[0] = 116.21511501;
			break;
		case 403:
			pdN[0] = 25.62964484;
			pdE[0] = 116.20887603;
			break;
		case 472:
			pdN[0] = 25.6365199;
			pdE[0] = 116.21240933;
			break;
		case 493:
			pdN[0] = 25.62687108;
			pdE[0] = 116.1946973;
			break;
		case 553:
			pdN[0] = 25.63202458;
			pdE[0] = 116.19240403;
			break;
		case 592:
			pdN[0] = 25.62553582;
			pdE[0] = 116.19865985;
			break;
		case 611:
			pdN[0] = 25.62629298;
			pdE[0] = 116.20052447;
			break;
		case 653:
			pdN[0] = 25.63276598;
			pdE[0] = 116.20129152;
			break;
		case 661:
			pdN[0] = 25.62627783;
			pdE[0] = 116.20051719;
			break;
		case 710:
			pdN[0] = 25.62551346;
			pdE[0] = 116.20928201;
			break;
		default:
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true when the shapefile's system differs from the project's: a different projection
	 * type, semi-major axis or inverse flattening differing by more than 1e-8, or the reference
	 * point's BLH from the two transforms differing by more than 1e-11 in N or E. The last test
	 * covers the same type and ellipsoid with, say, a different central meridian; returns false
	 * when no shapefile transform exists.
	 */
	private boolean getCoordTranform(double dRefN, double dRefE) {
		
		if (mshpCoordTransform == null)
			return false;
		
		if (mshpCoordTransform.GetProjectType() != ProjectManage
				.GetInstance().getCoordTransform().GetProjectType())
			return true;
		
		EllipsoidPar ellipPar1 = mshpCoordTransform.GetDestEllipsoidPar();
		EllipsoidPar ellipPar2 = ProjectManage.GetInstance().getCoordTransform().GetDestEllipsoidPar();
		
		if (Math.abs(ellipPar1.getDbA()-ellipPar2.getDbA()) > 1e-8)
			return true;
		
		if (Math.abs(ellipPar1.getDbReFlat()-ellipPar2.getDbReFlat()) > 1e-8)
			return true;
		
		double pdN[] = new double[1];
		double pdE[] = new double[1];
		double pdH[] = new double[1];
		
		double pdTmpN[] = new double[1];
		double pdTmpE[] = new double[1];
		
		// pdH is only scratch; heights are not compared.
		mshpCoordTransform.xyhtoBLH(dRefN, dRefE, 0, pdN, pdE, pdH);
		ProjectManage.GetInstance().getCoordTransform().xyhtoBLH(dRefN, dRefE, 0, pdTmpN, pdTmpE, pdH);
		
		if ((Math.abs(pdN[0]-pdTmpN[0]) > 1e-11) ||
			(Math.abs(pdE[0]-pdTmpE[0]) > 1e-11))
			return true;
		else
			return false;
	}
	
/**
 * Converts shapefile coordinates to the project system. The loop steps i twice per pass, so an
 * input of minN, minE, maxN, maxE gives two conversions; with an odd length the last output slot
 * stays 0. A PT_NULL shapefile transform means its values are used directly as BLH.
 */
private double[] getCurCoordSystem(double[] dCoordIn) {
		
		if (mshpCoordTransform == null)
			return dCoordIn;
		
		double pdN[] = new double[1];
		double pdE[] = new double[1];
		double pdH[] = new double[1];

		double pdx[] = new double[1];
		double pdy[] = new double[1];

		double[] dCoordOut = new double[dCoordIn.length];

		for (int i=0; i<dCoordIn.length-1; i++){
			if (mshpCoordTransform.GetProjectType() != ProjectType.PT_NULL)
				mshpCoordTransform.xyhtoBLH(dCoordIn[i], dCoordIn[i+1], 0, pdN, pdE, pdH);
			else {
				pdN[0] = dCoordIn[i];
				pdE[0] = dCoordIn[i+1];
			}
			
			ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(pdN[0], pdE[0], 0,
					pdx, pdy, pdH);

			dCoordOut[i] = pdx[0];
			i++;
			dCoordOut[i] = pdy[0];
		}
		
		return dCoordOut;
	}
	
	/**
	 * Does the reverse of getCurCoordSystem: each project x,y pair goes to BLH through the project
	 * transform and then into the shapefile's projection, or is kept as BLH when that projection
	 * is PT_NULL.
	 */
	private double[] getShpCoordSystem(double[] dCoordIn) {
		
		if (mshpCoordTransform == null)
			return dCoordIn;
		
		double pdN[] = new double[1];
		double pdE[] = new double[1];
		double pdH[] = new double[1];

		double pdx[] = new double[1];
		double pdy[] = new double[1];

		double[] dCoordOut = new double[dCoordIn.length];
		
		for (int i=0; i<dCoordIn.length-1; i++){
			ProjectManage.GetInstance().getCoordTransform()
					.xyhtoBLH(dCoordIn[i], dCoordIn[i+1], 0, pdN, pdE, pdH);

			if (mshpCoordTransform.GetProjectType() != ProjectType.PT_NULL)
				mshpCoordTransform.BLHtoxyh(pdN[0], pdE[0], 0, pdx, pdy, pdH);
			else {
				pdx[0] = pdN[0];
				pdy[0] = pdE[0];
			}
			
			dCoordOut[i] = pdx[0];
			i++;
			dCoordOut[i] = pdy[0];
		}
		
		return dCoordOut;
	}
	
	/**
	 * Builds mshpCoordTransform from the spatial reference: ellipsoid name, semi-major axis and
	 * inverse flattening first, then a transform class chosen by the PROJECTION name. A null
	 * reference gives a plain CCoordTransform with no ellipsoid set.
	 */
	private void ReadPROJParameter(SpatialReference pSRef) {
		if (pSRef != null) {
			pSRef.ExportToWkt();
			pSRef.ExportToPrettyWkt();

			EllipsoidPar ellipsoidPar = new EllipsoidPar();
			ellipsoidPar.setStrName(pSRef.GetAttrValue("SPHEROID"));
			ellipsoidPar.setDbA(pSRef.GetSemiMajor());
			ellipsoidPar.setDbReFlat(pSRef.GetInvFlattening());

			// 读取投影参数
			String strProjName = pSRef.GetAttrValue("PROJECTION");
			// A missing or empty projection name gives the base transform carrying only the
			// ellipsoid.
			if (strProjName == null
					|| strProjName.compareToIgnoreCase("") == 0) {
				mshpCoordTransform = new CCoordTransform();
				mshpCoordTransform.SetDestEllipsoidPar(ellipsoidPar);
			} else if (strProjName.compareToIgnoreCase("Lambert_Conformal_Conic_1SP") == 0) {
				DataProjLambert temLambert = new DataProjLambert();
				temLambert.setDbCentMerd(pSRef
						.GetNormProjParm("central_meridian"));
				temLambert
						.setDbBaseLat(pSRef.GetNormProjParm("latitude_of_origin"));
				temLambert.setDbN(pSRef.GetNormProjParm("false_northing"));
				temLambert.setDbE(pSRef.GetNormProjParm("false_easting"));
				temLambert.setDbScale(pSRef.GetNormProjParm("scale_factor"));
				temLambert.setDbStdParallel1(pSRef
						.GetNormProjParm("standard_parallel_1"));
				temLambert.setDbStdParallel2(pSRef
						.GetNormProjParm("standard_parallel_2"));

				mshpCoordTransform = new CCoordTransformLambert();
				mshpCoordTransform.SetDestEllipsoidPar(ellipsoidPar);
				((CCoordTransformLambert) mshpCoordTransform)
						.SetProjectionPar(temLambert);
			} else if (strProjName.compareToIgnoreCase("Lambert_Conformal_Conic_2SP") == 0) {
				DataProjLambert temLambert = new DataProjLambert();
				temLambert.setDbCentMerd(pSRef
						.GetNormProjParm("central_meridian"));
				temLambert
						.setDbBaseLat(pSRef.GetNormProjParm("latitude_of_origin"));
				temLambert.setDbN(pSRef.GetNormProjParm("false_northing"));
				temLambert.setDbE(pSRef.GetNormProjParm("false_easting"));
				temLambert.setDbScale(pSRef.GetNormProjParm("scale_factor"));
				temLambert.setDbStdParallel1(pSRef
						.GetNormProjParm("standard_parallel_1"));
				temLambert.setDbStdParallel2(pSRef
						.GetNormProjParm("standard_parallel_2"));

				mshpCoordTransform = new CCoordTransformDualLat();
				mshpCoordTransform.SetDestEllipsoidPar(ellipsoidPar);
				((CCoordTransformDualLat) mshpCoordTransform)
						.SetProjectionPar(temLambert);
			} else if (strProjName.compareToIgnoreCase("Transverse_Mercator") == 0) {
				DataProjTranMctor temMctor = new DataProjTranMctor();
				temMctor.setDbCentMerd(pSRef
						.GetNormProjParm("central_meridian"));
				temMctor.setDbN(pSRef.GetNormProjParm("false_northing"));
				temMctor.setDbE(pSRef.GetNormProjParm("false_easting"));
				temMctor.setDbScale(pSRef.GetNormProjParm("scale_factor"));
				temMctor.setDbBaseLat(pSRef
						.GetNormProjParm("latitude_of_origin"));

				mshpCoordTransform = new CCoordTransformGauss();
				mshpCoordTransform.SetDestEllipsoidPar(ellipsoidPar);
				((CCoordTransformGauss) mshpCoordTransform)
						.SetProjectionPar(temMctor);
			} else {
				// Any other projection name is handled like Transverse_Mercator, with the same
				// parameter set and a Gauss transform.
				DataProjTranMctor temMctor = new DataProjTranMctor();
				temMctor.setDbCentMerd(pSRef
						.GetNormProjParm("central_meridian"));
				temMctor.setDbN(pSRef.GetNormProjParm("false_northing"));
				temMctor.setDbE(pSRef.GetNormProjParm("false_easting"));
				temMctor.setDbScale(pSRef.GetNormProjParm("scale_factor"));
				temMctor.setDbBaseLat(pSRef
						.GetNormProjParm("latitude_of_origin"));

				mshpCoordTransform = new CCoordTransformGauss();
				mshpCoordTransform.SetDestEllipsoidPar(ellipsoidPar);
				((CCoordTransformGauss) mshpCoordTransform)
						.SetProjectionPar(temMctor);
			}
		} else {
			mshpCoordTransform = new CCoordTransform();
		}
	}
	
	public CDbfReader getDbfReader(){
		return mdbfReader;
	}
	
	/**
	 * DBF field type 1 is formatted as an integer and type 2 as a double; other types are byte
	 * strings decoded as GB2312. Returns an empty string with no reader, a field index outside
	 * 0..GetFieldCount()-1, or an unsupported encoding; iFID is not range-checked here.
	 */
	private String loadTextString(int iFID, int iField) {

		String strText = "";
		if (mdbfReader != null) 
			if (iField>=0 && iField<mdbfReader.GetFieldCount())
			try {
				switch (mdbfReader.GetFieldType(iField)) {
				case 1:
					strText = Integer.toString(mdbfReader.GetAttributeInteger(iFID, iField));
					break;
				case 2:
					strText = Double.toString(mdbfReader.GetAttributeDouble(iFID, iField));
					break;
				default:
					strText = new String(
							mdbfReader.GetAttributeString(iFID, iField), "gb2312");
				break;
				}
			} catch (UnsupportedEncodingException e) {
			}
		return strText;
	}
	
	/**
	 * Fills the four one-element arrays with the extent in the project system and returns true, or
	 * returns false and leaves them untouched when nothing is loaded.
	 */
	public boolean getRange(double[] pdMinN, double[] pdMaxN, double[] pdMinE, double[] pdMaxE){
		
		if (mDrawLayer != null) {
			if (getCoordTranform(mdMinN, mdMinE)) {
				// Packed as minN, minE, maxN, maxE so getCurCoordSystem converts the two corners;
				// outputs 0 and 2 are then N values and 1 and 3 are E values.
				double[] dCoordIn = new double[4];
				dCoordIn[0] = mdMinN;
				dCoordIn[1] = mdMinE;
				
				dCoordIn[2] = mdMaxN;
				dCoordIn[3] = mdMaxE;
				
				double[] dCoordOut = getCurCoordSystem(dCoordIn);
				pdMinN[0] = dCoordOut[0];
				pdMaxN[0] = dCoordOut[2];
				pdMinE[0] = dCoordOut[1];
				pdMaxE[0] = dCoordOut[3];
				
			} else {
				pdMinN[0] = mdMinN;
				pdMaxN[0] = mdMaxN;
				pdMinE[0] = mdMinE;
				pdMaxE[0] = mdMaxE;
			}
		
			return true;
		}
		
		return false;
	}

	public DrawEntityLayer getEntityLayer() {
		return mDrawLayer;
	}
	
	/**
	 * Takes a polygon in project coordinates and returns one row per layer polygon it overlaps:
	 * the chosen attribute and the overlap area. Returns null with no layer, a missing or
	 * under-3-point polygon, a non-polygon layer, no usable range or geometry, no DBF or a bad
	 * field index, or an unsupported field-name encoding.
	 */
	public ArrayList<StatisticsAnalyzedResult.ResultItem> RedLineAnalyse(DrawPolygonObject pPolygon,
			int nFieldIndex, boolean bReturnCoord) {
		if (mDrawLayer == null || pPolygon == null)
			return null;

		if (pPolygon.GetSize() < 3)
			return null;

		if (2 != mDrawLayer.GetEntityType())
			return null;
	
		// The query polygon is moved into the shapefile's system so it can be intersected with
		// stored geometry directly.
		double[] dCoordOut = getShpCoordSystem(pPolygon
				.GetSerialCoord());
		DrawPolygonObject temPolygonObject = new DrawPolygonObject(-1);
		DrawNode temNode = null;
		// Consumes the flat array two values at a time, one N,E node per pair, into a temporary
		// polygon with record index -1.
		for (int i=0; i<dCoordOut.length; ){
			temNode = new DrawNode();
			
			temNode.dCoordN = dCoordOut[i];
			i++;
			temNode.dCoordE = dCoordOut[i];
			i++;
			
			temPolygonObject.AddPoint(temNode);
		}
			
		double[] pdMinN = new double[1];
		double[] pdMaxN = new double[1];
		double[] pdMinE = new double[1];
		double[] pdMaxE = new double[1];

		// The query polygon's bounding box is used below to skip records that cannot overlap
		// before the costlier intersection.
		if (!temPolygonObject.GetRange(pdMinN, pdMaxN, pdMinE, pdMaxE, false)) 
			return null;
		

		Geometry redGeometry = temPolygonObject.getGeometry();
		if (redGeometry == null)
			return null;
		
		if (mdbfReader == null || nFieldIndex < 0 || nFieldIndex >= mdbfReader.GetFieldCount())
			return null;

		//获取分析字段名称
		String strFieldName;
		try {
			strFieldName = new String(mdbfReader.GetFieldName(nFieldIndex),
					"gb2312");
		} catch (UnsupportedEncodingException e) {
			return null;
		}

		// 获取交汇面积
		StatisticsAnalyzedResult temAnalyzedResult = new StatisticsAnalyzedResult();
		// Result column type follows the DBF field: DBF type 1 gives column type 0, type 2 gives
		// 1, anything else 2; the "JoinArea" column then uses type 1.
		switch (mdbfReader.GetFieldType(nFieldIndex)) {
		case 1:
			temAnalyzedResult.AddField(0, strFieldName);
			break;
		case 2:
			temAnalyzedResult.AddField(1, strFieldName);
			break;
		default:
			temAnalyzedResult.AddField(2, strFieldName);
			break;
		}
		temAnalyzedResult.AddField(1, "JoinArea");
		
	
		DrawObject temObject;
		Geometry temGeometry;
		Geometry resultGeometry;
		AnalyzedResultItem temResultItem;
		for (int i = 0; i < mDrawLayer.GetRecordSize(); i++) {
			temObject = mDrawLayer.GetDrawObjectbyIndex(i);
			if (temObject == null || temObject.GetSize() < 3)
				continue;

			if (!temObject.IsObjectInRange(pdMinN[0], pdMaxN[0],
					pdMinE[0], pdMaxE[0]))
				continue;

			temGeometry = temObject.getGeometry();
			if (temGeometry == null)
				continue;

			resultGeometry = redGeometry.intersection(temGeometry);
			// Intersections with fewer than 3 points, such as shared edges or single touching
			// points, are not reported.
			if (resultGeometry == null || resultGeometry.getNumPoints() < 3)
				continue;
			
			//添加交汇对象
			temResultItem = new AnalyzedResultItem();
			//添加属性数据
			try {
				// The attribute is always read as a byte string and decoded as GB2312, whatever
				// the field type; an unsupported encoding gives an empty value.
				temResultItem.AddFieldValue(new String(mdbfReader.GetAttributeString(temObject.GetIdOfRecord(), nFieldIndex), "gb2312"));
			} catch (UnsupportedEncodingException e) {
				temResultItem.AddFieldValue("");
			}
			
			// Only Polygon or MultiPolygon results get an area, converted by
			// CommonFunction.getAreaFromSqMeter and written with 5 decimals in the English locale
			// so the separator is a dot; other result types get an empty string.
			if (resultGeometry.getGeometryType().compareTo("Polygon") == 0 
					|| resultGeometry.getGeometryType().compareTo("MultiPolygon") == 0) 
				temResultItem.AddFieldValue(String.format(Locale.ENGLISH,
							"%.5f", CommonFunction.getAreaFromSqMeter(resultGeometry.getArea())));
			else 
				temResultItem.AddFieldValue("");
			
			temAnalyzedResult.AddResultData(temResultItem);
		}
		
		double[] pdLength = new double[1];
		double[] pdArea = new double[1];
		// The query polygon's own area is passed to getResultItems along with the collected rows.
		temPolygonObject.GetLengthAndArea(pdLength, pdArea);
		return temAnalyzedResult.getResultItems(pdArea[0]);
	}
}
