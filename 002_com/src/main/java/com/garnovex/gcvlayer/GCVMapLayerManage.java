/*
 * Loads a four-entity survey file through CSVG_File into four DrawEntityLayer objects, draws them
 * on an Android canvas according to the current scale, and intersects a user polygon with layer 1
 * to total areas per field value. OpenDataFile closes any previous data, decrypts with the machine
 * ID if needed, and calls LoadDatatoDraw. LoadDatatoDraw builds each layer either as empty shells
 * from .einf box-info sidecar files or fully from the file's coordinates. onDraw and
 * RedLineAnalyse fill empty shells on demand through LoadEntity, which shares nLoadCount with
 * ClearMemory to limit how many layer 0 and 1 objects hold points. Layers are added in entity
 * order, so layer index i matches entity index i of m_svgFile.
 */
package com.garnovex.gcvlayer;

import android.graphics.Canvas;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.draw.DrawEntityLayer;
import com.garnovex.draw.DrawNode;
import com.garnovex.draw.DrawObject;
import com.garnovex.draw.DrawPointObject;
import com.garnovex.draw.DrawPolygonObject;
import com.garnovex.draw.DrawPolylineObject;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.draw.SymbolBase;
import com.garnovex.draw.SymbolLine;
import com.garnovex.draw.SymbolPolygon;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.NEHCoordinate;
import com.garnovex.southcxxlib.dicsvg.SVGFileError;
import com.garnovex.southshapelib.CEntityBoxInfoFile;
import com.garnovex.southshapelib.EntityBoxInfo;
import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GCVMapLayerManage  {
	
	/**
	 * Shared instance, created lazily by GetInstance.
	 */
	static GCVMapLayerManage mLayerManage = null;
	
	private CSVG_File m_svgFile;
	private List<DrawEntityLayer>  mEntityLayerList;

	/**
	 * Reset to zero by ClearMemory, which LoadEntity calls once this exceeds 1500.
	 */
	private int nLoadCount = 0; //第0、1层已加载实体个数
	

	/**
	 * Set in LoadDatatoDraw to 6 or 9 when that column of entity 0 has the expected title,
	 * otherwise -1; LoadEntity reads it to name layer 0 objects.
	 */
	int mnLayerLabelIndex = -1;		//图斑层标注字段索引
	public GCVMapLayerManage()
	{
		mEntityLayerList = new ArrayList<DrawEntityLayer>();
		
		m_svgFile = new CSVG_File();
				
	}
	
	public static GCVMapLayerManage GetInstance()
	{
		if (mLayerManage == null) 
		{
			mLayerManage = new GCVMapLayerManage();
		}
		return mLayerManage;
	}
	
	/**
	 * Returns true only when the file opens successfully and holds exactly four entities; in every
	 * other case the layer list stays empty because CloseDataFile ran first.
	 */
	public boolean  OpenDataFile(String strFilePathName)
	{
		boolean bResult = false;

		// Clearing first means a failed open never leaves layers from the previous file behind.
		CloseDataFile();
		
		int nReturn = m_svgFile.OpenSVGFile(strFilePathName, null);
		if(nReturn == SVGFileError.SVG_FILE_SUCCEED.swigValue())
		{
			if (m_svgFile.isEncrypt()) {
				// Decryption happens before the entity count is read and before any loading.
				m_svgFile.unEncrypt(RegisterManage.GetInstance(null).getMachineID());
			}
			if(m_svgFile.GetCountOfEntity() == 4) //调绘文件
			{
				//读入数据并分层
				LoadDatatoDraw(strFilePathName);
				bResult = true;
			}
		}
		return bResult;
	}
	
	public boolean CloseDataFile()
	{
		boolean bResult = true;
		
		mEntityLayerList.clear();
		
		m_svgFile.CloseSVGFile();
		
		return bResult;
	}
	
	/**
	 * Intersects pPolygon with each layer 1 object whose bounds overlap the polygon's range, and
	 * groups the results by field nFieldIndex of layer 1, plus a Total row, with rates relative to
	 * the polygon's own area. Returns null when layer 1 is missing, the polygon has fewer than
	 * three vertices, its range or geometry is unavailable, or nFieldIndex is outside
	 * 0..GetFieldCount(1)-1. bReturnCoord is not read.
	 */
	public ArrayList<StatisticsAnalyzedResult.ResultItem>  RedLineAnalyse(DrawPolygonObject pPolygon,int nFieldIndex,boolean bReturnCoord)
	{
		int nLayer = 1;
		if(mEntityLayerList.size() <= nLayer || pPolygon == null || pPolygon.GetSize() <3 )
		{
			return null;
		}
		DrawEntityLayer temDrawLayer = mEntityLayerList.get(nLayer);
		double[] dMinN = new double[1];
		double[] dMaxN = new double[1];
		double[] dMinE = new double[1];
		double[] dMaxE = new double[1];
		if(!pPolygon.GetRange(dMinN, dMaxN, dMinE, dMaxE,false))
		{
			return null;
		}
		
		
		Geometry redGeometry = pPolygon.getGeometry();
		
		if(redGeometry == null || temDrawLayer == null)
		{
			return null;
		}
		if(nFieldIndex < 0 || nFieldIndex >= m_svgFile.GetFieldCount(nLayer))
		{
			return null;
		}
		String strFieldName = m_svgFile.GetFieldName(nLayer, nFieldIndex);
		StatisticsAnalyzedResult  temAnalyzedResult = new StatisticsAnalyzedResult();
		
		// Field types 0 and 1 keep their code and any other type is recorded as 2. The column
		// order here (value, then JoinArea) is what getResultItems relies on: column 0 is the
		// group key and the last column is the area.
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
		
		temAnalyzedResult.AddField(1, "JoinArea");
		
		for(int i = 0;i < temDrawLayer.GetRecordSize();i ++)
		{
			DrawObject temObject = temDrawLayer.GetDrawObjectbyIndex(i);
			if(temObject == null || !temObject.IsObjectInRange(dMinN[0], dMaxN[0], dMinE[0], dMaxE[0]))
			{
				continue;
			}
			// Objects created from box info have no points until they are loaded, so they are
			// filled here before their geometry is used.
			if(temObject.GetSize() < 1)
			{
				LoadEntity(temObject, nLayer, temObject.GetIdOfRecord());
			}
			
			Geometry temGeometry = temObject.getGeometry();
			if(temGeometry == null )
			{
				continue;
			}
			Geometry resultGeometry = redGeometry.intersection(temGeometry);
			
			// Intersections with fewer than three points cannot enclose an area and are left out
			// of the result.
			if (resultGeometry == null || resultGeometry.getNumPoints() < 3) {
				continue;
			}

			AnalyzedResultItem temResultItem = new AnalyzedResultItem();
			
			// GetValueAsString takes only a field index, so it reads the record just selected by
			// GetFeature; an empty value is stored when the record is not found.
			if (m_svgFile.GetFeature(nLayer, temObject.GetIdOfRecord())) {
				
				String strValue = m_svgFile.GetValueAsString((short) nFieldIndex);
				
				temResultItem.AddFieldValue(strValue);
			}
			else
			{
				temResultItem.AddFieldValue("");
			}
			
			if(resultGeometry.getGeometryType().compareTo("Polygon") == 0 || resultGeometry.getGeometryType().compareTo("MultiPolygon") == 0)
			{
				// The area is written as text with five decimals in an English locale, so the
				// decimal point is a period that Double.valueOf in getResultItems can parse back.
				String strArea = String.format(Locale.ENGLISH, "%.5f",CommonFunction.getAreaFromSqMeter(resultGeometry.getArea()));
				temResultItem.AddFieldValue(strArea);
			}	
			else
			{
				temResultItem.AddFieldValue("");
			}
			temAnalyzedResult.AddResultData(temResultItem);
		}
		
		double[] dLength = new double[1];
		double[] dArea = new double[1];
		pPolygon.GetLengthAndArea(dLength, dArea);
		
		// The polygon's own area is the denominator for each row's percentage.
		return temAnalyzedResult.getResultItems(dArea[0]);
	}
	
	/**
	 * Draws only when exactly four layers are loaded and picks a symbol per layer from the current
	 * scale. Layer 0 is drawn as outline-free polygons with labels when scale exceeds 2, and layer
	 * 1 as polygons when scale is at most 2 or layer 0 is empty. Layer 2 is drawn as lines up to
	 * scale 1.5, and layer 3 as text alone up to scale 2.3.
	 */
	public void onDraw(Canvas canvas)
	{
		if(mEntityLayerList.size() != 4 )
		{
			return ;
		}
		// Indices 0 and 2 are passed below as the north bounds and 1 and 3 as the east bounds of
		// IsObjectInRange.
		double dMapRect[] = ScreenCoordConvert.GetInstance().getSurveyRect(canvas.getClipBounds());

		// Set true when layer 0 is drawable but empty; it is never reset later in this call, so it
		// also limits the drawing of layers 1 to 3.
		boolean bIsUnllLayer1 = false;
		for(int i = 0;i < mEntityLayerList.size();i ++)
		{
			DrawEntityLayer pEntityLayer = mEntityLayerList.get(i);
			SymbolText temSymbolText = null;
			SymbolBase drawBase = null;
			
			double dScale = ScreenCoordConvert.GetInstance().getScale();
			if(i == 0)	//图斑层
			{
				if(dScale <= 2)
				{
					continue;
				}
				else if(pEntityLayer.GetRecordSize() > 0){	//第一层调绘图斑不为空
					bIsUnllLayer1 = false;
					temSymbolText = new SymbolText();
					// Label size shrinks as scale grows: scale 4 gives 200/4 = 50, and scale 8
					// gives 25.
					temSymbolText.setSize((int)(200/dScale));
					drawBase = new SymbolPolygon();
					((SymbolPolygon)drawBase).mioutLineNum = 0;
				}
				else
				{
					bIsUnllLayer1 = true;
					continue;
				}
			}
			else if(i == 1)
			{
				if(dScale <= 2 || bIsUnllLayer1)	//图斑层
				{
					drawBase = new SymbolPolygon();
					((SymbolPolygon)drawBase).mioutLineNum = 0;
				}
				else
				{
					continue;
				}
			}
			else if(i == 2)
			{
				if(dScale <= 1.5)
				{
					drawBase = new SymbolLine();
				}
				else
				{
					continue;
				}
			}
			else if(i == 3)
			{
				if(dScale <= 2.3)
				{
					temSymbolText = new SymbolText();
					// At scale 2 this gives 18/2 = 9; the cast truncates, so scale 2.3 gives 7.
					temSymbolText.setSize((int)(18/dScale));
				}
				else
				{
					continue;
				}
			}
			
			if(drawBase == null && temSymbolText == null)
			{
				continue;
			}
			
			int nCount = 0;
			for(int j = 0;j < pEntityLayer.GetRecordSize();j ++)
			{
				// Drawing stops at once, even partway through a layer, when
				// LayerConfigManage.mbDrawing turns false.
				if(!LayerConfigManage.mbDrawing)
				{
					return;
				}
				DrawObject pObject = pEntityLayer.GetDrawObjectbyIndex(j);
				
				if(pObject.IsObjectInRange(dMapRect[0], dMapRect[2], dMapRect[1], dMapRect[3]))
				{
					if(pObject.GetSize() < 1)
					{
						// Loads the object's points the first time it is in view; through
						// LoadEntity this may trigger ClearMemory.
						LoadEntity(pObject, i, pObject.GetIdOfRecord());
					}
					
					double[] temCoord = pObject.GetSerialCoord();
					
					float[] pts = ScreenCoordConvert.GetInstance().SurveyToScreen(temCoord);
					
					if(drawBase != null )
					{
						drawBase.setColor(pObject.getColor());
						
						drawBase.OnDrawSymbol(canvas, pts);

						if(temSymbolText != null)
						{
							double[] dN = new double[1];
							double[] dE = new double[1];

							float[] dx = new float[1];
							float[] dy = new float[1];
							if(pObject.GetDrawTextPos(dN, dE))
							{
								ScreenCoordConvert.GetInstance().SurveyToScreen(dN[0], dE[0], dx, dy);
								temSymbolText.OnDrawSymbol(canvas, pObject.GetName(), dx[0], dy[0],true);
							}
						}
					}
					else
					{
						temSymbolText.setColor(pObject.getColor());
						
						// Text-only layers place the name at the object's first screen point.
						temSymbolText.OnDrawSymbol(canvas, pObject.GetName(), pts[0], pts[1],false);
					}
					
					// nCount is checked before it is incremented, so 82 in-range objects are drawn
					// before the loop breaks.
					if(bIsUnllLayer1)
					{
						if(nCount > 80){
							break;
						}
						nCount ++;
					}

				}
			}
		}
	}
	
	/**
	 * Reports the range of layer 0 when it has records, otherwise that of layer 1; returns false
	 * when nothing is loaded.
	 */
	public boolean 	GetRange(double[] dMinN,double[] dMaxN,double[] dMinE,double[] dMaxE,
			boolean bGetRange)
	{
		if(mEntityLayerList.size() <= 0)
		{
			return false;
		}
		if(mEntityLayerList.get(0).GetRecordSize() > 0){
			return mEntityLayerList.get(0).GetRange(dMinN,dMaxN,dMinE,dMaxE,bGetRange);
		}else{
			return mEntityLayerList.get(1).GetRange(dMinN,dMaxN,dMinE,dMaxE,bGetRange);
		}
	}
	
	public CSVG_File getSvgFile()
	{
		return m_svgFile;
	}
	
	public DrawEntityLayer getEntityLayer(int nIndex)
	{
		DrawEntityLayer pEntityLayer = null;
		
		if(nIndex >= 0 && nIndex < mEntityLayerList.size())
		{
			pEntityLayer = mEntityLayerList.get(nIndex);
		}
		return pEntityLayer;
	}
	
	/**
	 * Calls ClearPt on each object of layers 0 and 1 so LoadEntity will refill them on demand,
	 * then resets nLoadCount. If mbDrawing is false it returns partway through and leaves the
	 * count unchanged.
	 */
	private void ClearMemory()
	{
		for(int i = 0;i < mEntityLayerList.size();i ++)
		{
			if(i != 0 && i != 1)
			{
				continue;
			}
			DrawEntityLayer pEntityLayer = mEntityLayerList.get(i);
			for(int j = 0;j < pEntityLayer.GetRecordSize();j ++)
			{
				if(!LayerConfigManage.mbDrawing)
				{
					return ;
				}
				DrawObject pObject = pEntityLayer.GetDrawObjectbyIndex(j);
				pObject.ClearPt();
			}
		}
		nLoadCount = 0;
	}
	
	/**
	 * Builds one DrawEntityLayer per entity of m_svgFile, in entity order. For entity i it looks
	 * for a sidecar named by replacing the last four characters of strFileName with i + ".einf",
	 * so map.abc gives map0.einf through map3.einf; the path must be at least four characters
	 * long. With a sidecar, objects carry only their box info and get points later in LoadEntity;
	 * without one, every record's coordinates are read now.
	 */
	private void LoadDatatoDraw(String strFileName)
	{
		mEntityLayerList.clear();
		
		CEntityBoxInfoFile temBoxInfoFile = new CEntityBoxInfoFile();
		
		DrawObject pObject ;
		for(int i = 0;i < m_svgFile.GetCountOfEntity();i ++)
		{
			boolean bExist = false;
			int nEnd = strFileName.length() - 4;
			String strTemFileName = strFileName.substring(0, nEnd) + i + ".einf";

			if(temBoxInfoFile.openFile(strTemFileName))
			{
				bExist = true;
			}
			
			DrawEntityLayer pEntityLayer = new DrawEntityLayer(m_svgFile.GetEntityType(i));
			pEntityLayer.SetEntityName(m_svgFile.GetEntityName(i));

			// Type 0 layers, built below as DrawPointObject, pick a label column from the titles
			// of columns 2 and 4. Other types get no label, and for entity 0 mnLayerLabelIndex is
			// taken from column 6 or 9.
			if (m_svgFile.GetEntityType(i) == 0)
			{
				pEntityLayer.SetLabelIndex(3); //默认第四个字段为注记
				//判断是否标准语音文件
				String strFieldName = m_svgFile.GetFieldName(i, 2);
				if(strFieldName.compareTo("符号名称") == 0)
				{
					pEntityLayer.SetLabelIndex(2);
				}
				else
				{
					strFieldName = m_svgFile.GetFieldName(i, 4);
					if(strFieldName.compareTo("注记内容") == 0)
					{
						pEntityLayer.SetLabelIndex(4);
					}
				}
			}
			else
			{
				pEntityLayer.SetLabelIndex(-1);
				
				if(i == 0)
				{
					mnLayerLabelIndex = -1;
					//判断图斑层行政区名称字段索引
					String strFieldName = m_svgFile.GetFieldName(0, 6);
					if(strFieldName.compareTo("行政区名称") == 0)
					{
						mnLayerLabelIndex = 6;
					}
					else
					{
						strFieldName = m_svgFile.GetFieldName(0, 9);
						if(strFieldName.compareTo("行政区名称") == 0)
						{
							mnLayerLabelIndex = 9;
						}
					}
				}
			}
		
			// Each box info entry names a record id; entries whose record GetFeature cannot find
			// are skipped.
			while (bExist) {
				EntityBoxInfo temBoxInfo = new EntityBoxInfo();
				if(!temBoxInfoFile.nextEntityInfo(temBoxInfo))
				{
					break;
				}
				
				if (m_svgFile.GetFeature(i, temBoxInfo.getNFID())) {
					pObject = null;
					
					// Entity type 0 maps to points, 1 to polylines and 2 to polygons; any other
					// type adds no objects.
					switch (m_svgFile.GetEntityType(i)) {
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
						if (m_svgFile.GetEntityType(i) == 0) {
							ArrayList<String> temList = new ArrayList<String>();
							for(int j = 0;j < 5;j ++)
							{
								temList.add(m_svgFile.GetValueAsString((short)j));
							}

							// For points, the value of the label column becomes the object name.
							pObject.SetName(m_svgFile.GetValueAsString((short)pEntityLayer.GetLabelIndex()));
						}
						pEntityLayer.AddData(pObject);
					}
				}
			}
			
			if(bExist)
			{
				temBoxInfoFile.close();
			}
			else
			{
				for (int j = 0; j < m_svgFile.GetCountOfRecord(i); j++) {
					if (m_svgFile.GetFeature(i, j)) {
						
						pObject = null;

						switch (m_svgFile.GetEntityType(i)) {
						case 0:
							pObject = new DrawPointObject(j);
							break;
						case 1:
							pObject = new DrawPolylineObject(j);
							break;
						case 2:
							pObject = new DrawPolygonObject(j);
							break;
						default:
							break;
						}

						if (pObject != null) {
							//保存名称
							if (m_svgFile.GetEntityType(i) == 0)
							{	
								pObject.SetName(m_svgFile.GetValueAsString((short) pEntityLayer.GetLabelIndex()));
							}
							
							NEHCoordinate data = new NEHCoordinate();
							int nidOfGps = m_svgFile.FirstCoordinateId(i, j);
							// A negative coordinate id ends the walk through the record's
							// coordinates.
							while (nidOfGps >= 0) {
								m_svgFile.GetCoordinate(nidOfGps, data);

								DrawNode temNode = new DrawNode();
								temNode.id = nidOfGps;
								temNode.bChanged = false;
								temNode.dCoordN = data.getNorth();
								temNode.dCoordE = data.getEast();
								// A RingInEntity value of 0 sends the node to the main point list;
								// a value k above 0 sends it to ring k-1.
								if(m_svgFile.RingInEntity() == 0)
								{
									pObject.AddPoint(temNode);
								}
								else
								{
									pObject.AddRingPoint(m_svgFile.RingInEntity() - 1, temNode);
								}

								nidOfGps = m_svgFile.NextCoordinateId(i, j);
							}

							// Each object is closed only after its last node has been added.
							pObject.Close(true);
							pEntityLayer.AddData(pObject);
						}
					}
				}
			}
			mEntityLayerList.add(pEntityLayer);
		}
		
		// Signals LayerConfigManage once all layers are in place.
		LayerConfigManage.GetInstance().SetChange();
	}

	/**
	 * Fills pObject with the coordinates of record id in entity i and returns true; returns false
	 * when pObject is null or the record is not found. Loads on layers 0 and 1 are counted, and
	 * once the count exceeds 1500, ClearMemory first empties those layers, so an object loaded
	 * earlier may need loading again.
	 */
	private boolean LoadEntity(DrawObject pObject, int i, int id)
	{
		if (pObject != null) 
		{
			if (nLoadCount > 1500) 
			{
				ClearMemory();
			}

			if (m_svgFile.GetFeature(i, id)) 
			{
				if (i == 0 || i == 1) 
				{
					++nLoadCount;
				}
				
				if(i == 0)
				{
					// Layer 0 objects are named from column mnLayerLabelIndex of the selected
					// record.
					String strValue = m_svgFile.GetValueAsString((short) mnLayerLabelIndex);//行政区名称字段索引
					pObject.SetName(strValue);
				}
				
				NEHCoordinate data = new NEHCoordinate();
				int nidOfGps = m_svgFile.FirstCoordinateId(i, id);
				while (nidOfGps >= 0) 
				{
					m_svgFile.GetCoordinate(nidOfGps, data);

					DrawNode temNode = new DrawNode();
					temNode.id = nidOfGps;
					temNode.bChanged = false;
					temNode.dCoordN = data.getNorth();
					temNode.dCoordE = data.getEast();

					if(m_svgFile.RingInEntity() == 0)
					{
						pObject.AddPoint(temNode);
					}
					else
					{
						pObject.AddRingPoint(m_svgFile.RingInEntity() - 1, temNode);
					}
					nidOfGps = m_svgFile.NextCoordinateId(i, id);
				}
				pObject.Close(true);
				return true;
			}
		}
		return false;
	}
}
