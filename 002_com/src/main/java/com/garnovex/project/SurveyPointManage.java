/*
 * Keeps survey points in one SVG vector file, as entity 0 with a Name and a Code text field, and
 * mirrors them in a point draw layer used for display and hit testing. One shared instance builds
 * the dictionary, file object and layer on the first GetInstance call. OpenSurveyPoint should
 * succeed before inserting, editing or drawing, because it loads the file's records into the
 * layer. Writes go to the file first, then update the DrawObject keyed by the same record id, and
 * most of them flag LayerConfigManage so the view redraws.
 */
package com.garnovex.project;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.draw.DrawEntityLayer;
import com.garnovex.draw.DrawNode;
import com.garnovex.draw.DrawObject;
import com.garnovex.draw.DrawPointObject;
import com.garnovex.draw.LayerConfigItem;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.draw.SymbolBase;
import com.garnovex.draw.SymbolManage;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntity;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttribute;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeDouble;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeInt32;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeText;
import com.garnovex.southcxxlib.dicsvg.CGisDicManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.southcxxlib.dicsvg.SVGFileError;
import com.garnovex.southcxxlib.dicsvg.SVGRelation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SurveyPointManage {
	
	String strAutoPtStartName = "";
	/**
	 * Code paired with the override; GetNextPtName fills it from the last record, and unlike the
	 * name it is not cleared after use.
	 */
	String strAutoPtStartCode = "";
	private DrawEntityLayer mEntityLayer = null;
	private CSVG_File msvgFile = null;
	
	private CGisDicManage mGisDicManage = null;
	
	private static SurveyPointManage mSurveyPointManage = null;	
	/**
	 * Created on first call, and InitDicEntity runs right away so the dictionary, SVG file object
	 * and layer exist before any other method touches them.
	 */
	public static SurveyPointManage GetInstance(){
		if(mSurveyPointManage == null){
			mSurveyPointManage = new SurveyPointManage();
			mSurveyPointManage.InitDicEntity();
		}
		return mSurveyPointManage;
	}
	
	public boolean OpenSurveyPoint(String strFilePathName){
		boolean bOpened = false;		
		// Closing first empties the layer so points from a previously opened file do not stay on
		// screen.
		CloseSurveyPoint();
		File dataFile = new File(strFilePathName);
		int nReturn;
		if(dataFile.exists()){
			nReturn = msvgFile.OpenSVGFile(strFilePathName, null);
			// A dictionary error is not the success code, so the method still returns false and
			// nothing is loaded.
			if(nReturn == SVGFileError.SVG_FILE_ERROR_DIC.swigValue()){					
				//字典错误时不做额外处理
			}
		}else{			
			// A missing file is created with the two-field point dictionary from InitDicEntity.
			nReturn = msvgFile.CreateSVGFile(strFilePathName, mGisDicManage, 0, "");			
		}
		
		if(nReturn == SVGFileError.SVG_FILE_SUCCEED.swigValue()){
			bOpened = true;
			LoadDatatoDraw();
		}
		return bOpened;
	}
	
	public boolean CloseSurveyPoint(){
		mEntityLayer.clear();
		msvgFile.CloseSVGFile();		
		return true;
	}
	
	public int InsertRecordData(SVGCoordinate coor,List<String>  attrStrings){

		// A null list means values are derived from the last record, each field advanced by its
		// dictionary step; for example a double field holding "2.5" with step 0.5 becomes "3.0".
		if(attrStrings == null){
		 	//生成流水号码
			attrStrings = new ArrayList<String>();
			long nFieldCount = GetDicEntity().GetAttributeCount();
			int nLastid = msvgFile.GetLastRecordId(0);
			// 最后一个点的地物编码名称
			if(msvgFile.GetFeature(0, nLastid)){
				// The short counter is both the dictionary attribute index and the file value
				// index, so the two must share field order.
				for(short i=0;i<nFieldCount;i++){
					CGisDicEntityAttribute temAttribute = GetDicEntity().GetEntityAttribute(i);
					String strTemString= msvgFile.GetValueAsString(i);
					switch(temAttribute.GetAttrType()){
						case DDENTITY_ATTRIBUTE_STYLE_INT32:{
														 CGisDicEntityAttributeInt32 temAttribute2 = new CGisDicEntityAttributeInt32();
														 GetDicEntity().GetEntityAttribute(i, temAttribute2);
														 int nStep = temAttribute2.getM_nAutoIncreaseStep();
														 strTemString=CommonFunction.GetNextName(strTemString,nStep);		
														 }
														 break;
						case DDENTITY_ATTRIBUTE_STYLE_DOUBLE:{
															 CGisDicEntityAttributeDouble temAttribute2 = new CGisDicEntityAttributeDouble();
															 GetDicEntity().GetEntityAttribute(i, temAttribute2);
															 double dStep = temAttribute2.getM_dAutoIncreaseStep();
															 // A stored value that is not numeric, such as an
															 // empty string, makes Double.valueOf throw
															 // NumberFormatException.
															 strTemString=String.valueOf(Double.valueOf(strTemString)+dStep);		
															 }
															 break;
						case DDENTITY_ATTRIBUTE_STYLE_TEXT:{
														 CGisDicEntityAttributeText  temAttribute2 = new CGisDicEntityAttributeText ();
														 GetDicEntity().GetEntityAttribute(i, temAttribute2);
														 int nStep = temAttribute2.getM_nAutoIncreaseStep();
														 strTemString=CommonFunction.GetNextName(strTemString,nStep);		
													}
													break;
						// File-type fields are not carried forward to the new point.
						case DDENTITY_ATTRIBUTE_STYLE_FILE: strTemString="";
														break;
						default: break;															
					}
					attrStrings.add(strTemString);
				}
			}else{
				// With no last record the defaults assume exactly the two fields built in
				// InitDicEntity, Name then Code.
				attrStrings.add("Pt1");		
				attrStrings.add("");
			}
			// set(0) and set(1) need at least two entries in the list, which both branches above
			// provide for the default dictionary.
			if(!strAutoPtStartName.isEmpty()){				
				attrStrings.set(0, strAutoPtStartName);
				attrStrings.set(1, strAutoPtStartCode);
				strAutoPtStartName = "";				
			}
		}
		// The value list is a staging buffer that push_backFeature consumes, so stale values from
		// an earlier call must be cleared.
		msvgFile.ClearValueList();
		for(int i=0;i<attrStrings.size();i++){
			msvgFile.pushValueString(attrStrings.get(i));
		}
		// A negative id means the record was not added; no coordinate or relation is then written,
		// yet UpdatetoFile still runs and the negative id is returned.
		int idOfRecord = msvgFile.push_backFeature(0);
		if(idOfRecord>=0){
			int idOfCoor = msvgFile.push_backCoordinate(coor);
			if(idOfCoor>=0){
				// The relation links record and coordinate in entity 0, which is what
				// FirstCoordinateId follows when LoadDatatoDraw reloads the file.
				SVGRelation temRelation = new SVGRelation();
				temRelation.setIdOfEntity((short) 0);
				temRelation.setIdOfRecord(idOfRecord);
				temRelation.setIdOfCoor(idOfCoor);
				msvgFile.push_backRelation(temRelation);
				//将点的坐标加入到绘图图层中
				DrawObject pObject = new DrawPointObject(idOfRecord);

				// GetFeature makes the new record current so GetValueAsString reads its label
				// field.
				if(pObject!=null && msvgFile.GetFeature(0, idOfRecord) ){
					pObject.SetName(msvgFile.GetValueAsString((short) mEntityLayer.GetLabelIndex()));
					DrawNode temNode = new DrawNode();
					temNode.id=idOfCoor;
					temNode.dCoordN = coor.getNorth();
					temNode.dCoordE = coor.getEast();						
					pObject.AddPoint(temNode);
					mEntityLayer.AddData(pObject);
				}
			}			
		}		
		msvgFile.UpdatetoFile();
		return idOfRecord;
	}
	
	/**
	 * 获得下一个点的名称
	 * @return  下一个点的名称
	 */
	public String GetNextPtName(){
		
		String strPtName;
		
		// Besides returning the next name, this stores the last point's Code in
		// strAutoPtStartCode; an empty file yields "Pt1" and leaves the code unchanged.
		int nLastid = msvgFile.GetLastRecordId(0);
		if (msvgFile.GetFeature(0, nLastid)) {
			String strLastPtName = msvgFile.GetValueAsString((short) 0);
			strAutoPtStartCode = msvgFile.GetValueAsString((short) 1);
			strPtName = CommonFunction.GetNextName(strLastPtName, 1);
		} else {
			strPtName = "Pt1";
		}
		
		return strPtName;
	}
	/**
	 * 设置下一个点的名称
	 * @param strName  点名称
	 */
	public void SetAutoPtStartName(String strName) {
		strAutoPtStartName = strName;
	}
	
	/**
	 * 获得最后一个点的编码
	 * @return  最后一个点的编码
	 */
	public String GetLastPtCode() {
		return strAutoPtStartCode;
	}
	
	/**
	 * 设置下一个点的编码
	 * @param strCode  点编码
	 */
	public void SetAutoPtStartCode(String strCode) {
		strAutoPtStartCode = strCode;
	}
	
	/**
	 * attrStrings must not be null. The drawn name is refreshed from the label field only when the file
	 * update succeeds.
	 */
	public boolean UpdateRecordData(int idOfRecord,List<String>  attrStrings){
		boolean bSucceed = false;
		msvgFile.ClearValueList();			
		for(int i=0;i<attrStrings.size();i++){
			msvgFile.pushValueString(attrStrings.get(i));
		}
		// Field values go into the value buffer in list order, so index 0 is Name and index 1 is
		// Code.
		bSucceed = msvgFile.UpdateFeature(0,idOfRecord);
		if(bSucceed){
			if(msvgFile.GetFeature(0,idOfRecord) ){
				DrawObject pObject = mEntityLayer.GetDrawObject(idOfRecord);
				if(pObject!=null){
					pObject.SetName(msvgFile.GetValueAsString((short) mEntityLayer.GetLabelIndex()));
					LayerConfigManage.GetInstance().SetChange();
				}
			}
		}		
		// The file is written to disk even when UpdateFeature failed.
		msvgFile.UpdateFiletoDisk();
		return bSucceed;
	}
	
	public boolean UpdateCoordinateData(SVGCoordinate temCoordinate,int idOfCoord,int idOfRecord){
		boolean bUpdated = false;
		if(msvgFile.UpdateCoordinate(idOfCoord, temCoordinate)){
			DrawObject pObject = mEntityLayer.GetDrawObject(idOfRecord);
			if(pObject!=null){
				// Nodes are matched by coordinate id; only the first matching node is moved.
				for(int i=0;i<pObject.GetSize();i++){
					DrawNode temNode = pObject.GetPoint(i);
					if(temNode.id == idOfCoord){
						temNode.dCoordN = temCoordinate.getNorth();
						temNode.dCoordE = temCoordinate.getEast();		
						pObject.SetPoint(i, temNode);
						break;
					}
				}			
			}
			// The redraw flag is set whenever the file update succeeds, even if no draw object
			// exists for the record.
			LayerConfigManage.GetInstance().SetChange();
			bUpdated = true;
		}		
		return bUpdated;
	}
	
	public boolean RemoveRecordData(int idOfRecord){
		boolean bRemoved = false;
		// The file record is removed first; the layer entry is dropped only if that succeeds.
		if(msvgFile.RemoveFeature(0, idOfRecord)){//Delete the svg record
			msvgFile.UpdatetoFile();
			mEntityLayer.RemoveRecord(idOfRecord);//Delete the draw data 
			LayerConfigManage.GetInstance().SetChange();
			bRemoved = true;
		}		
		return bRemoved;
	}

	/**
	 * Field order here (Name at 0, Code at 1) is what GetNextPtName, ResetLanguage and the label
	 * index 0 used on load rely on.
	 */
	private void InitDicEntity(){	
		if(mGisDicManage == null){
			mGisDicManage = new CGisDicManage();
			 //1.Add CGisDicEntity
			CGisDicEntity temGisDicEntity = new CGisDicEntity();
			temGisDicEntity.setM_strName("SurveyPoint");
			temGisDicEntity.setM_nType(0); //Point
			temGisDicEntity.setM_nLabel1(0);
			
			 //2.Add field
			CGisDicEntityAttributeText attributeText = new CGisDicEntityAttributeText();
			attributeText.setM_strName("Name");
			attributeText.setM_nLength(30);
			attributeText.setM_bUseDefault(true);
			attributeText.setM_strDefault("Pt1");
			attributeText.setM_nAutoIncreaseStep(1);
			temGisDicEntity.AddEntityAttribute(attributeText);
			
			CGisDicEntityAttributeText attributeText1 = new CGisDicEntityAttributeText();
			attributeText1.setM_strName("Code");
			attributeText1.setM_nLength(30);
			attributeText1.setM_bUseDefault(false);
			attributeText1.setM_nAutoIncreaseStep(0);
			temGisDicEntity.AddEntityAttribute(attributeText1);
			mGisDicManage.AddEntity(temGisDicEntity);
		}
		
		if(msvgFile == null){
			msvgFile = new CSVG_File();
		}
		if(mEntityLayer ==null){
			mEntityLayer = new DrawEntityLayer(0);//0: is point type
		}
	}
	
	/// 切换语言时，重置默认点的字典属性语言
	public void ResetLanguage(String[] strFeilds) {
		// Fewer than two names leaves the dictionary unchanged; names past the second are ignored.
		if (mGisDicManage == null || strFeilds == null
				|| strFeilds.length < 2)
			return;

		// 更新点字典的属性
		mGisDicManage.GetDicEntity(0L).GetEntityAttribute(0L)
				.setM_strName(strFeilds[0]); // "名称"/"Name"
		mGisDicManage.GetDicEntity(0L).GetEntityAttribute(1L)
				.setM_strName(strFeilds[1]); // "编码"/"Code"
	}

	/// 获取SVG矢量文件对象
	public CSVG_File GetSvgFile() {
		return msvgFile;
	}

	/// 获取点地物的字典对象
	public CGisDicEntity GetDicEntity() {
		return mGisDicManage.GetDicEntity(0L);
	}

	/// 获取点绘图图层对象
	public DrawEntityLayer GetDrawEntityLayer() {
		return mEntityLayer;
	}
	
	public DrawNode CatchSelectNode(PointF StartPt,PointF EndPt){
		//如果选择范围过小，则扩大范围为40x40个像素
		if(Math.abs(StartPt.x-EndPt.x)<20){
			StartPt.x -= 20;
			EndPt.x= StartPt.x+40;
		}
		if(Math.abs(StartPt.y-EndPt.y)<20){
			StartPt.y -= 20;
			EndPt.y= StartPt.y+40;
		}
		 double[] dtemMinN=new double[1];
		 double[] dtemMaxN=new double[1];
		 double[] dtemMinE=new double[1];
		 double[] dtemMaxE=new double[1];
		 
		 // The top-left screen corner is read into max north and min east, the bottom-right corner
		 // into min north and max east.
		 ScreenCoordConvert.GetInstance().ScreenToSurvey(Math.min(StartPt.x, EndPt.x), Math.min(StartPt.y, EndPt.y), dtemMaxN, dtemMinE);
		 ScreenCoordConvert.GetInstance().ScreenToSurvey(Math.max(StartPt.x, EndPt.x), Math.max(StartPt.y, EndPt.y),dtemMinN, dtemMaxE);	
		
		 for(int i=0;i< mEntityLayer.GetRecordSize();i++){
			 DrawObject pDrawObject = mEntityLayer.GetDrawObjectbyIndex(i);
			 if(pDrawObject.IsObjectInRange(dtemMinN[0], dtemMaxN[0], dtemMinE[0], dtemMaxE[0])){
				 for(int j=0;j<pDrawObject.GetSize();j++){
					 DrawNode CoorPt = pDrawObject.GetPoint(j);
					 // Comparisons are strict, so a point exactly on the box edge is not caught;
					 // the first matching node in layer order is returned.
					 if(dtemMinN[0] < CoorPt.dCoordN && dtemMaxN[0] > CoorPt.dCoordN &&
							 dtemMinE[0] < CoorPt.dCoordE && dtemMaxE[0] > CoorPt.dCoordE)
					 {
						 return CoorPt;
					 }
				 }
			 }
		 }
		 return null;
	}

	public void OnDraw(Canvas canvas, LayerConfigItem item) {
				
		//Draw Point layer to canvas
		if(mEntityLayer !=null ){
			SymbolBase drawBase = SymbolManage.GetInstance().getSymbolPoint(item.nSymbolIndex);
			if(drawBase!=null){
				drawBase.miSymbolSize = item.nSymbolSize;

				// The rect is passed as north range in elements 0 and 2 and east range in 1 and 3,
				// the same order IsObjectInRange takes in CatchSelectNode.
				double[] dSurveyRect = ScreenCoordConvert.GetInstance().getSurveyRect(canvas.getClipBounds());
				
				SymbolText temSymbolText = SymbolManage.GetInstance().getSymbolText(item.nLabelSymbolIndex);
				temSymbolText.miTextSize = item.nLabelSize;
				
				//如果注记更改，则标注属性字段内容重新读入
				boolean bReLoadText = false;
				// A changed label field forces every name to be reread; if labels are hidden the
				// index is not stored, so the reread repeats on each draw.
				if(mEntityLayer.GetLabelIndex()!=item.nLabelIndex){
					bReLoadText =true;					
				}
				if(bReLoadText){
					if(item.bDisplayLabel){
						mEntityLayer.SetLabelIndex(item.nLabelIndex);		
					}					
				}
				
				for(int j=0;j<mEntityLayer.GetRecordSize();j++){					
					// Clearing mbDrawing elsewhere stops the loop, leaving the remaining points
					// undrawn for this pass.
					if(LayerConfigManage.mbDrawing == false){
						break;
					}
					DrawObject pObject = mEntityLayer.GetDrawObjectbyIndex(j);

					if(bReLoadText){
						if(msvgFile.GetFeature(0, pObject.GetIdOfRecord())){
							pObject.SetName(msvgFile.GetValueAsString((short) item.nLabelIndex));
						}
					}
					// Objects without nodes are skipped, as are those outside the visible area.
					if(pObject.GetSize()>=1 && pObject.IsObjectInRange(dSurveyRect[0], dSurveyRect[2], dSurveyRect[1], dSurveyRect[3])){
						double[] temCoord = pObject.GetSerialCoord();
						float[] pts = ScreenCoordConvert.GetInstance().SurveyToScreen(temCoord);		
						drawBase.OnDrawSymbol(canvas,pts);
						if(item.bDisplayLabel){
							// The label is placed at the first screen point returned for the
							// object.
							temSymbolText.OnDrawSymbol(canvas,pObject.GetName(),pts[0],pts[1],false);								
						}											
					}
				}
			}
		}
	
	}
	
	public void LoadDatatoDraw(){
		// Names below are read from field 0, so the label index is reset to match.
		mEntityLayer.SetLabelIndex(0);
		// Record ids are taken as 0 to count minus 1; ids whose GetFeature fails are skipped.
		for(int j=0;j<msvgFile.GetCountOfRecord(0);j++){
			if(msvgFile.GetFeature(0, j)){
				DrawObject pObject = new DrawPointObject(j);
				if(pObject!=null){
					pObject.SetName(msvgFile.GetValueAsString((short) 0));
					SVGCoordinate data = new SVGCoordinate();
					int nidOfGps = msvgFile.FirstCoordinateId(0, j);
					// A record with no linked coordinate is still added to the layer, but with no
					// nodes, so OnDraw never draws it.
					if(nidOfGps >= 0){
						msvgFile.GetCoordinate(nidOfGps, data);								
						DrawNode temNode = new DrawNode();
						temNode.id=nidOfGps;
						temNode.bChanged = false;
						temNode.dCoordN = data.getNorth();
						temNode.dCoordE = data.getEast();						
						pObject.AddPoint(temNode);
					}
					mEntityLayer.AddData(pObject);
				}
			}
		}
		LayerConfigManage.GetInstance().SetChange();
	}
}
