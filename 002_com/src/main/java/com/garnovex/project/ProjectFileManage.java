/*
 * Keeps one shared CSVG_File and mirrors its entities and records as in-memory draw objects.
 * mEntityLayerList holds one DrawEntityLayer per file entity, and its list index is used as the
 * entity id. Opening or creating a file calls LoadDatatoDraw to rebuild those layers. Each later
 * change writes to the file first and then patches the matching DrawObject, so both stay in step.
 * midOfEditEntity, midOfEditRecord and mIndexEditNode track the record and node being edited. Node
 * moves, inserts and deletes append EditNode steps to an undo/redo list, which
 * RetractEditCollection and RedoEditCollection replay. When no record is being edited,
 * SelectEntity fills mSelectRecordList and onDrawEditEntity highlights those records.
 */
package com.garnovex.project;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.draw.DrawEntityLayer;
import com.garnovex.draw.DrawNode;
import com.garnovex.draw.DrawObject;
import com.garnovex.draw.DrawPointObject;
import com.garnovex.draw.DrawPolygonObject;
import com.garnovex.draw.DrawPolylineObject;
import com.garnovex.draw.EditNode;
import com.garnovex.draw.LayerConfigItem;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.draw.RecordDataID;
import com.garnovex.draw.SymbolLine;
import com.garnovex.draw.SymbolPoint;
import com.garnovex.draw.SymbolPolygon;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.southcxxlib.dicsvg.SVGFileError;
import com.garnovex.southcxxlib.dicsvg.SVGRelation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProjectFileManage {
	/**
	 * Every read and write goes through this file object. The code calls GetFeature before
	 * GetValueAsString or GetValueAsDouble, so those reads follow whichever record was fetched
	 * last.
	 */
	private CSVG_File m_svgFile;
	/**
	 * Created on the first GetInstance call and reused after that.
	 */
	private static ProjectFileManage m_ProjFileManage = null;
	/**
	 * -1 means no entity. EndEntity and the removal methods reset only midOfEditRecord, so this
	 * may keep an old entity id while isEditEntity reports false.
	 */
	private int midOfEditEntity = -1;
	private int midOfEditRecord = -1;
	/**
	 * Index of the selected node within the edited DrawObject, not a coordinate id; -1 means no
	 * node is selected.
	 */
	private int mIndexEditNode =-1;
	/**
	 * Index i holds the layer built from file entity i, in the order LoadDatatoDraw adds them.
	 * Many methods call get(idOfEntity) directly and rely on that match.
	 */
	private List<DrawEntityLayer> mEntityLayerList = null;
	/**
	 * Position in mRedoEditNodeList of the last applied step. clearEditHistory sets it to -1,
	 * meaning nothing is left to undo, and every recorded edit increments it.
	 */
	private int nStepRedoEditIndex;
	/**
	 * Entries after nStepRedoEditIndex are redo steps. doEditHistory drops them before a new edit
	 * is recorded.
	 */
	private List<EditNode> mRedoEditNodeList=null;
	/**
	 * Entity/record id pairs filled by SelectEntity and read by SelectNode and onDrawEditEntity.
	 */
	private List<RecordDataID> mSelectRecordList=null;
	private ProjectFileManage(){
		m_svgFile = new CSVG_File();
		mEntityLayerList = new ArrayList<DrawEntityLayer>();
		nStepRedoEditIndex = 0;
		mRedoEditNodeList = new ArrayList<EditNode>();
		mSelectRecordList = new ArrayList<RecordDataID>();
	}
	public static ProjectFileManage GetInstance()
	{
		if(m_ProjFileManage == null)
			m_ProjFileManage = new ProjectFileManage();
		return m_ProjFileManage;
	}
	public CSVG_File GetSvgFile()
	{
		return m_svgFile;
	}
	/**
	 * Works only when no file of that name exists in the project data directory; otherwise it
	 * returns false without touching the open file. If creation fails, the previous file has
	 * already been closed. On success the name is stored through ProjectManage.setDataFile and the
	 * draw layers are rebuilt.
	 */
	public boolean CreateDataFile(String strDataPathName)
	{ 
		ProjectManage projManage = ProjectManage.GetInstance();
		File configFile = new File(projManage.GetDataDirectory() + "/" + strDataPathName);
		if (configFile.exists() == false)
		{
			CloseDataFile();
			
			int nReturn = m_svgFile.CreateSVGFile(projManage.GetDataDirectory()
					+ "/" + strDataPathName, projManage.GetGisDicManage(), 0,"");
			// The native result is an int, so it is compared with the swig value of the success
			// constant.
			if (nReturn == SVGFileError.SVG_FILE_SUCCEED.swigValue())
			{
				projManage.setDataFile(strDataPathName);
				LoadDatatoDraw();
				return true;
			}
		}
		return false;
	}

	/**
	 * Always closes the current file first, so a failed open leaves no layers loaded. The file
	 * name is not passed to ProjectManage here, unlike in CreateDataFile.
	 */
	public boolean OpenDataFile(String strFileName) {
		CloseDataFile();
		ProjectManage projManage = ProjectManage.GetInstance();
		int nReturn = m_svgFile.OpenSVGFile(projManage.GetDataDirectory() + "/"
				+ strFileName, projManage.GetGisDicManage());
		if (nReturn == SVGFileError.SVG_FILE_SUCCEED.swigValue()) {
			LoadDatatoDraw();
			return true;
		} else {
			return false;
		}
	}
	public boolean CloseDataFile()
	{
		// Layers go before the file is closed, so nothing is left that points at records of the
		// closed file.
		mEntityLayerList.clear();
		m_svgFile.CloseSVGFile();
		return true;
	}
	public int getEditEntity()
	{
		return midOfEditEntity;
	}
	public int getEditRecord()
	{
		return midOfEditRecord;
	}
	/**
	 * Pushes the attribute strings in order as the value list for the new feature.
	 * push_backFeature returns the new record id, or a negative number on failure, and that value
	 * is returned unchanged. On success the new record becomes the edit record, gets a draw object
	 * matching the entity type, and starts with no selected node and an empty undo history.
	 */
	public int InsertRecordData(int idOfEntity,List<String> attrStrings)
	{
		m_svgFile.ClearValueList();
		for(int i=0;i<attrStrings.size();i++)
		{
			m_svgFile.pushValueString(attrStrings.get(i));
		}
		int idOfRecord = m_svgFile.push_backFeature(idOfEntity);
		if(idOfRecord>=0)
		{
			midOfEditEntity = idOfEntity;
			midOfEditRecord = idOfRecord;
			DrawObject pObject = null;
			// Loads the new record so that the label read below comes from it.
			if(m_svgFile.GetFeature(idOfEntity, idOfRecord))
			{
				// Entity types 0, 1 and 2 map to point, polyline and polygon objects. Any other
				// type gets no draw object, so the record exists only in the file.
				switch(m_svgFile.GetEntityType(idOfEntity))
				{
				case 0:
					pObject = new DrawPointObject(idOfRecord);
					break;
				case 1:
					pObject = new DrawPolylineObject(idOfRecord);
					break;
				case 2:
					pObject = new DrawPolygonObject(idOfRecord);
					break;
				}
				if(pObject!=null)
				{
					switch(m_svgFile.GetFieldType(idOfEntity,
							mEntityLayerList.get(idOfEntity).GetLabelIndex())){
					// Field types 4 and 5 are read as doubles and written with two decimals. For
					// example, 3.14159 becomes "3.14"; Locale.ENGLISH keeps the dot as decimal
					// separator.
					case 4:case 5:
						pObject.SetName(String.format(Locale.ENGLISH,"%.2f",m_svgFile.GetValueAsDouble(
								(short)mEntityLayerList.get(idOfEntity).GetLabelIndex())));
						break;
					default:
					pObject.SetName(m_svgFile.GetValueAsString((short)mEntityLayerList.get(idOfEntity).GetLabelIndex()));
					}
					mEntityLayerList.get(idOfEntity).AddData(pObject);
					mIndexEditNode = -1;
					clearEditHistory();
				}
			}
		}
		return idOfRecord;
	}
	/**
	 * Replaces the values of an existing record. The label is then refreshed from the string form
	 * of the label field only when the file accepts the update and the draw object exists.
	 */
	public boolean UpdateRecordData(int idOfEntity,int idOfRecord,List<String> attrStrings)
	{
		m_svgFile.ClearValueList();
		for(int i=0;i<attrStrings.size();i++)
		{
			m_svgFile.pushValueString(attrStrings.get(i));
		}
		boolean bSucceed = m_svgFile.UpdateFeature(idOfEntity, idOfRecord);
		if(bSucceed)
		{
			if(m_svgFile.GetFeature(idOfEntity,idOfRecord))
			{
				DrawObject pObject = mEntityLayerList.get(idOfEntity).GetDrawObject(idOfRecord);
				if(pObject!=null){
					pObject.SetName(m_svgFile.GetValueAsString(
							(short)mEntityLayerList.get(idOfEntity).GetLabelIndex()));
					LayerConfigManage.GetInstance().SetChange();
				}
			}
		}
		return bSucceed;
	}
	/**
	 * The removal is flushed with UpdatetoFile before the layer drops the object. If the removed
	 * record was being edited, edit mode ends by clearing midOfEditRecord.
	 */
	public boolean RemoveRecordData(int idOfEntity,int idOfRecord)
	{
		boolean bSucceed = m_svgFile.RemoveFeature(idOfEntity, idOfRecord);
		if(bSucceed)
		{
			m_svgFile.UpdatetoFile();
			mEntityLayerList.get(idOfEntity).RemoveRecord(idOfRecord);
			if(idOfEntity ==midOfEditEntity && idOfRecord == midOfEditRecord)
				midOfEditRecord = -1;
			LayerConfigManage.GetInstance().SetChange();
		}
		return bSucceed;
	}
	/**
	 * Drops pending redo steps, then appends the coordinate after the record's last node. Index -1
	 * means append, and the step is recorded for undo.
	 */
	public boolean InsertCoordinateData(SVGCoordinate temCoordinate,int idOfEntity,int idOfRecord)
	{
		doEditHistory();
		return EntityInsertNode(idOfEntity, idOfRecord, -1, temCoordinate,true);
	}
	/**
	 * Links a coordinate that already exists in the file, given by its id, to the record and
	 * appends it as a node. No undo step is recorded. The result reflects only whether idOfCoor is
	 * non-negative, not whether the relation or node was added.
	 */
	public boolean InsertCoordinateData(int idOfCoor,int idOfEntity,int idOfRecord)
	{
		if(idOfCoor>=0)
		{
			SVGRelation temRelation = new SVGRelation();
			temRelation.setIdOfEntity((short)idOfEntity);
			temRelation.setIdOfRecord(idOfRecord);
			temRelation.setIdOfCoor(idOfCoor);
			m_svgFile.push_backRelation(temRelation);
			if(m_svgFile.GetFeature(idOfEntity, idOfRecord))
			{
				DrawObject pObject = mEntityLayerList.get(idOfEntity).GetDrawObject(idOfRecord);
				SVGCoordinate temCoordinate = new SVGCoordinate();	
				if(pObject!=null&&m_svgFile.GetCoordinate(idOfCoor, temCoordinate))
				{
					DrawNode temNode = new DrawNode();
					temNode.id = idOfCoor;
					temNode.bChanged = false;
					temNode.dCoordN =  temCoordinate.getNorth();
					temNode.dCoordE = temCoordinate.getEast();
					pObject.AddPoint(temNode);
				}
			}
		}
		
		return idOfCoor>=0;
	}
	/**
	 * After the file update, the draw node is found by coordinate id with a linear scan, and only
	 * the first match is changed. A failed file update leaves the draw object untouched.
	 */
	public boolean UpdateCoordinateData(SVGCoordinate temCoordinate,int idOfCoord,int idOfEntity,int idOfRecord)
	{
		boolean bSucceed = m_svgFile.UpdateCoordinate(idOfCoord, temCoordinate);
		if(bSucceed)
		{
			DrawObject pObject = mEntityLayerList.get(idOfEntity).GetDrawObject(idOfRecord);
			if(pObject!=null){
				for(int i=0;i<pObject.GetSize();i++)
				{
					DrawNode temNode = pObject.GetPoint(i);
					if(temNode.id == idOfCoord){
						temNode.dCoordN =  temCoordinate.getNorth();
						temNode.dCoordE = temCoordinate.getEast();
						pObject.SetPoint(i, temNode);
						break;
					}
				}
			}
			LayerConfigManage.GetInstance().SetChange();
		}
		return bSucceed;
	}
	public boolean RemoveCoordinateData(int idOfEntity,int idOfRecord,int idOfCoor)
	{
		// Removes the coordinate's link to this record, flushes the file, then removes the first
		// draw node carrying that coordinate id.
		boolean bSucceed = m_svgFile.RemoveCoordinate(idOfEntity, idOfRecord, idOfCoor);
		if(bSucceed)
		{
			m_svgFile.UpdatetoFile();
			DrawObject pObject = mEntityLayerList.get(idOfEntity).GetDrawObject(idOfRecord);
			if(pObject!=null){
				for(int i=0;i<pObject.GetSize();i++)
				{
					DrawNode temNode = pObject.GetPoint(i);
					if(temNode.id == idOfCoor){
						pObject.RemovePoint(i);
						break;
					}
				}
			}
			LayerConfigManage.GetInstance().SetChange();
		}
		return bSucceed;
	}
	/**
	 * Removes the record currently in edit mode and ends editing. It returns false when no record
	 * is being edited.
	 */
	public boolean RemoveRecordData()
	{
		
		if(midOfEditEntity>=0&&midOfEditRecord>=0)
		{
			if(m_svgFile.RemoveFeature(midOfEditEntity, midOfEditRecord))
			{
				m_svgFile.UpdatetoFile();
				mEntityLayerList.get(midOfEditEntity).RemoveRecord(midOfEditRecord);
				midOfEditRecord = -1;
				return true;
			}
		}
		return false;
	}
	public boolean CancelEditRecord()
	{
		if(midOfEditEntity>=0&&midOfEditRecord>=0)
		{
			// Undoes every recorded step, back to index -1 or to the first step of unknown type,
			// then tries to close the record. The result is true whenever a record was being
			// edited, even if EndEntity refuses to close it.
			while(RetractEditCollection()){}
			EndEntity();
			return true;
		}else
		{
			return false;
		}
	}
	/**
	 * Enters edit mode only when the record has a draw object. Close(false) opens it for editing,
	 * and the undo history starts empty. For a point entity (type 0) node 0 is selected at once,
	 * since that single node is the only thing to edit. SetChange runs even when the object is
	 * missing.
	 */
	public void setEditEntity(int idOfEntity,int idOfRecord)
	{
		if(idOfEntity>=0&&idOfRecord>=0){
			DrawObject pObject = mEntityLayerList.get(idOfEntity).GetDrawObject(idOfRecord);
			if(pObject!=null)
			{
				midOfEditEntity = idOfEntity;
				midOfEditRecord = idOfRecord;
				mIndexEditNode = -1;
				pObject.Close(false);
			    clearEditHistory();
			    if(pObject.GetEntityType()==0)
			    	mIndexEditNode = 0;
			}
			LayerConfigManage.GetInstance().SetChange();
		}
	}
	public boolean isEditEntity()
	{
		return midOfEditEntity>=0&&midOfEditRecord>=0;
	}
	public boolean isEditEntityNode()
	{
		return mIndexEditNode >=0;
	}
	/**
	 * Leaves edit mode only when the object passes IsValidObject. In that case it closes the
	 * object, writes the file to disk and drops the undo history. An invalid object stays in edit
	 * mode and the method returns false.
	 */
	public boolean EndEntity() 
	{
		if(midOfEditEntity>=0&&midOfEditRecord>=0)
		{
			LayerConfigManage.GetInstance().SetChange();
			DrawObject pObject = mEntityLayerList.get(midOfEditEntity).GetDrawObject(midOfEditRecord);
			if(pObject!=null&&pObject.IsValidObject())
			{
				pObject.Close(true);
				midOfEditRecord = -1;
				m_svgFile.UpdateFiletoDisk();
				clearEditHistory();
				return true;
			}
		}
		return false;
	}
	/**
	 * Applies the inverse of the step at nStepRedoEditIndex and then moves the index back by one.
	 * A move (0) returns the node to its old coordinate, an insert (1) deletes the node at the
	 * saved index, and a delete (2) inserts the saved coordinate again at that index. History is
	 * not recorded, so the list keeps the step for redo. For example, with [move, insert] at index
	 * 1, one call removes the inserted node and leaves the index at 0.
	 */
	public boolean RetractEditCollection()
	{
		if(midOfEditEntity>=0&&midOfEditRecord>=0)
		{
			if(nStepRedoEditIndex>-1)
			{
				EditNode temEditNode = mRedoEditNodeList.get(nStepRedoEditIndex);
				switch(temEditNode.iEditType)
				{
				case 0:
					EntityNodeMove(midOfEditEntity,midOfEditRecord,temEditNode.iIndex,
							CommonFunction.getSvgCoordinate(temEditNode.dOldCoordN,temEditNode.dOldCoordE,0),false);
					break;
				case 1:
					EntityNodeDelete(midOfEditEntity,midOfEditRecord,temEditNode.iIndex,false);
					break;
				case 2:
					EntityInsertNode(midOfEditEntity,midOfEditRecord,temEditNode.iIndex,
							CommonFunction.getSvgCoordinate(temEditNode.dCoordN,temEditNode.dCoordE,0),false);
					break;
				default:
					return false;
				}
				nStepRedoEditIndex--;
				return true;
			}
		}
		return false;
	}
	public boolean RedoEditCollection()
	{
		if(midOfEditEntity>=0&&midOfEditRecord>=0)
		{
			// A redo step exists only while the index is below the last list position. The step at
			// index+1 is applied forward: move to the new coordinate, insert again, or delete
			// again.
			if(nStepRedoEditIndex<mRedoEditNodeList.size()-1)
			{
				EditNode temEditNode = mRedoEditNodeList.get(nStepRedoEditIndex+1);
				switch(temEditNode.iEditType)
				{
				case 0:
					EntityNodeMove(midOfEditEntity,midOfEditRecord,temEditNode.iIndex,
							CommonFunction.getSvgCoordinate(temEditNode.dCoordN,temEditNode.dCoordE,0),false);
					break;
				case 1:
					EntityInsertNode(midOfEditEntity,midOfEditRecord,temEditNode.iIndex,
							CommonFunction.getSvgCoordinate(temEditNode.dCoordN,temEditNode.dCoordE,0),false);
					break;
				case 2:
					EntityNodeDelete(midOfEditEntity,midOfEditRecord,temEditNode.iIndex,false);
					break;
				default:
					return false;
				}
				nStepRedoEditIndex++;
				return true;
			}
		}
		return false;
	}
	private void clearEditHistory()
	{
		nStepRedoEditIndex = -1;
		mRedoEditNodeList.clear();
	}
	/**
	 * Removes entries from the end down to just after nStepRedoEditIndex. For example, with 5
	 * entries and index 2, entries 4 and 3 go and 3 remain, so a new step lands at position 3.
	 */
	private void doEditHistory()
	{
		for(int i=mRedoEditNodeList.size()-1;i>nStepRedoEditIndex;i--)
		{
			mRedoEditNodeList.remove(i);
		}
	}
	
	public int getSelectRecordIDSize(){
		return mSelectRecordList.size();
	}
	public RecordDataID getSelectRecordID(int nIndex)
	{
		return mSelectRecordList.get(nIndex);
	}
	public void clearSelectRecordID()
	{
		mSelectRecordList.clear();
	}
	/**
	 * Both PointF arguments are changed in place. An axis narrower than 20 screen pixels is
	 * widened to 40 pixels; for example, a tap at x=100 gives 80 to 120. The box corners are
	 * converted to survey coordinates, and the first node strictly inside the box is returned, in
	 * layer, then record, then node order. The method returns null when no node is inside.
	 */
	public DrawNode CatchSelectNode(PointF StartPt,PointF EndPt)
	{
		if(Math.abs(StartPt.x-EndPt.x)<20.f)
		{
			StartPt.x=StartPt.x-20.f;
			EndPt.x = StartPt.x+40.f;
		}
		if(Math.abs(StartPt.y-EndPt.y)<20.f){
			StartPt.y=StartPt.y-20.f;
			EndPt.y = StartPt.y+40.f;
		}
		double[] dtemMinN = new double[1];
		double[] dtemMaxN = new double[1];
		double[] dtemMinE = new double[1];
		double[] dtemMaxE = new double[1];
		// The corner with the smaller screen x and y gives the maximum north and minimum east,
		// while the opposite corner gives minimum north and maximum east.
		ScreenCoordConvert.GetInstance().ScreenToSurvey(
				Math.min(StartPt.x,EndPt.x),Math.min(StartPt.y,EndPt.y), dtemMaxN, dtemMinE);
		ScreenCoordConvert.GetInstance().ScreenToSurvey(
				Math.max(StartPt.x,EndPt.x),Math.max(StartPt.y,EndPt.y), dtemMinN, dtemMaxE);
		DrawEntityLayer pEntityLayer =null;
		for(int nLayer=0;nLayer<mEntityLayerList.size();nLayer++)
		{
			pEntityLayer = mEntityLayerList.get(nLayer);
			for(int i=0;i<pEntityLayer.GetRecordSize();i++)
			{
				DrawObject pDrawObject = pEntityLayer.GetDrawObjectbyIndex(i);
				// Objects whose extent misses the box are skipped before their nodes are tested.
				if(pDrawObject.IsObjectInRange(dtemMinN[0], dtemMaxN[0], dtemMinE[0], dtemMaxE[0]))
				{
					for(int j=0;j<pDrawObject.GetSize();j++)
					{
						DrawNode CoorPt = pDrawObject.GetPoint(j);
						if((dtemMinN[0]<CoorPt.dCoordN) && (dtemMaxN[0]>CoorPt.dCoordN)
						&& (dtemMinE[0]<CoorPt.dCoordE) && (dtemMaxE[0]>CoorPt.dCoordE) )
						{
							return CoorPt;
						}
					}
				}
			}
		}
		return null;
	}
	/**
	 * Refuses while a record is in edit mode. Otherwise the previous selection is cleared even if
	 * the new box hits nothing. A valid nLayer limits the search to that layer, and any other
	 * value, such as -1, searches every layer. The result is true when at least one record was
	 * selected.
	 */
	public boolean SelectEntity(int nLayer, PointF StartPt,PointF EndPt) 
	{
		DrawEntityLayer pEntityLayer =null;
		if(midOfEditEntity>=0&&midOfEditRecord>=0)
		{
			return false;
		}
		mSelectRecordList.clear();
		if(nLayer>=0&&nLayer<mEntityLayerList.size())
		{
	        if(mEntityLayerList.get(nLayer).SelectEntity(StartPt, EndPt))
            for(int j=0;j<mEntityLayerList.get(nLayer).GetSelectRecordSize();j++)
            {
                    RecordDataID temRecord = new RecordDataID();
                    temRecord.idOfEntity = nLayer;
                    temRecord.idOfRecord = mEntityLayerList.get(nLayer).GetSelectRecordid(j);
                    mSelectRecordList.add(temRecord);
            }
		}else{
			for(int i=0;i<mEntityLayerList.size();i++)
			{
				pEntityLayer = mEntityLayerList.get(i);
		        if(pEntityLayer.SelectEntity(StartPt, EndPt))
		            for(int j=0;j<pEntityLayer.GetSelectRecordSize();j++)
		            {
		                    RecordDataID temRecord = new RecordDataID();
		                    temRecord.idOfEntity = i;
		                    temRecord.idOfRecord = pEntityLayer.GetSelectRecordid(j);
		                    mSelectRecordList.add(temRecord);
		            }
			}
		}
		return mSelectRecordList.size()>=1;
	}

	/**
	 * Returns the first node hit among the selected records, in selection order. Both points are
	 * then moved onto that node's screen position, so the caller's points snap to it.
	 */
	public DrawNode SelectNode(PointF StartPt,PointF EndPt)
	{
		
		for(int i=0;i<mSelectRecordList.size();i++)
		{
			RecordDataID itemDataID = mSelectRecordList.get(i);
			DrawObject pDrawObject = getEntityLayer(itemDataID.idOfEntity).GetDrawObject(itemDataID.idOfRecord);
			if(pDrawObject !=null)
			{
				int nSelectNode = pDrawObject.SelectNode(StartPt, EndPt);
				if(nSelectNode!=-1)
				{
					DrawNode temNode = pDrawObject.GetPoint(nSelectNode);
					float[] fScreenx = new float[1];
					float[] fScreeny = new float[1];
					ScreenCoordConvert.GetInstance().SurveyToScreen(temNode.dCoordN,temNode.dCoordE, 
							fScreenx, fScreeny);
					StartPt.x=EndPt.x =fScreenx[0];
					StartPt.y=EndPt.y =fScreeny[0];
					return temNode;
				}
			}
		}
		return null;
	}
	/**
	 * Picks a node of the edited record only while no node is selected yet. Point layers are
	 * refused because setEditEntity already selects their single node. On a hit the index is
	 * stored in mIndexEditNode and both points snap to the node.
	 */
	public boolean SelectEntityNode(PointF StartPt,PointF EndPt)
	{
		DrawObject pEditDrawObject = null;
		if(midOfEditEntity>=0&&midOfEditRecord>=0&&mIndexEditNode==-1)
		{
			if(getEntityLayer(midOfEditEntity).GetEntityType()==0)
			{
				return false;
			}
			pEditDrawObject = getEntityLayer(midOfEditEntity).GetDrawObject(midOfEditRecord);
			if(pEditDrawObject!=null)
				mIndexEditNode = pEditDrawObject.SelectNode(StartPt, EndPt);
			if(mIndexEditNode!=-1)
			{
				DrawNode temNode = pEditDrawObject.GetPoint(mIndexEditNode);
				float[] fScreenx = new float[1];
				float[] fScreeny = new float[1];
				ScreenCoordConvert.GetInstance().SurveyToScreen(temNode.dCoordN,temNode.dCoordE, 
						fScreenx, fScreeny);
				StartPt.x=EndPt.x =fScreenx[0];
				StartPt.y=EndPt.y =fScreeny[0];
				return true;
			}
		}
		return false;
	}
	public void ClearEditNode()
	{
		mIndexEditNode =-1;
	}
	public boolean EntityEditNodeMove(SVGCoordinate temCoordinate)
	{
		doEditHistory();
		return EntityNodeMove(midOfEditEntity,midOfEditRecord,mIndexEditNode,temCoordinate,true);
	}
	/**
	 * Inserts before the selected node by taking its index. With no node selected the index is -1,
	 * so the coordinate is appended at the end.
	 */
	public boolean EntityEditNodeInsertForward(SVGCoordinate temCoordinate)
	{
		doEditHistory();
		return EntityInsertNode(midOfEditEntity,midOfEditRecord,mIndexEditNode,temCoordinate,true);
	}
	/**
	 * Inserts after the selected node. With no node selected, -1+1 gives index 0, so the
	 * coordinate becomes the first node.
	 */
	public boolean EntityEditNodeInsertBack(SVGCoordinate temCoordinate)
	{
		doEditHistory();
		return EntityInsertNode(midOfEditEntity,midOfEditRecord,mIndexEditNode+1,temCoordinate,true);
	}
	public boolean EntityEditNodeDelete()
	{
		doEditHistory();
		return EntityNodeDelete(midOfEditEntity,midOfEditRecord,mIndexEditNode,true);
	}
	/**
	 * Needs a selected node index; -1 returns false. Moving a point entity ends edit mode and
	 * records no undo step. For other types the new and old coordinates are saved first, so undo
	 * can restore the old position. The result stays true even if the file update fails, and node
	 * selection is always cleared afterwards.
	 */
	private boolean EntityNodeMove(int idOfEntity,int idOfRecord,int nIndex,
								SVGCoordinate temCoordinate,boolean bRecordHistory)
	{
		if(idOfEntity>=0&&idOfRecord>=0&&nIndex!=-1)
		{
			DrawObject pEditDrawObject = getEntityLayer(idOfEntity).GetDrawObject(idOfRecord);
			DrawNode temNode = pEditDrawObject.GetPoint(nIndex);
			if(pEditDrawObject.GetEntityType()==0)
			{
				midOfEditRecord = -1;
			}else if(bRecordHistory)
			{
				nStepRedoEditIndex++;
				EditNode temEditNode = new EditNode();
				temEditNode.iEditType = 0;
				temEditNode.iIndex = nIndex;
				temEditNode.id = temNode.id;
				temEditNode.dCoordN = temCoordinate.getNorth();
				temEditNode.dCoordE = temCoordinate.getEast();
				temEditNode.dOldCoordN = temNode.dCoordN;
				temEditNode.dOldCoordE = temNode.dCoordE;
				mRedoEditNodeList.add(temEditNode);
			}
			UpdateCoordinateData(temCoordinate,temNode.id,idOfEntity, idOfRecord);
			mIndexEditNode = -1;
			return true;
		}
		return false;
	}
	/**
	 * Index -1 means append after the last node. A point object accepts a node only while it is
	 * empty. The coordinate is stored in the file to get a new id, inserted into the draw object
	 * and linked to the record by a relation. The method returns false if the file gives no
	 * coordinate id.
	 */
	private boolean EntityInsertNode(int idOfEntity,int idOfRecord,int nIndex,
										SVGCoordinate temCoordinate,boolean bRecordHistory)
	{
		if(idOfEntity>=0&&idOfRecord>=0)
		{
			DrawObject pEditDrawObject = getEntityLayer(idOfEntity).GetDrawObject(idOfRecord);
			if(pEditDrawObject!=null)
			{
				if(nIndex==-1)
				{
					nIndex = pEditDrawObject.GetSize();
				}
				if(pEditDrawObject.GetEntityType()!=0||pEditDrawObject.GetSize()<1)
				{
					mIndexEditNode = -1;
					int idOfCoor = m_svgFile.push_backCoordinate(temCoordinate);
					if(idOfCoor>=0)
					{
						DrawNode temNode = new DrawNode();
						temNode.id = idOfCoor;
						temNode.bChanged = false;
						temNode.dCoordN =  temCoordinate.getNorth();
						temNode.dCoordE = temCoordinate.getEast();
						pEditDrawObject.InsertPoint(nIndex, temNode);
						SVGRelation temRelation = new SVGRelation();
						temRelation.setIdOfEntity((short)idOfEntity);
						temRelation.setIdOfRecord(idOfRecord);
						temRelation.setIdOfCoor(idOfCoor);
						m_svgFile.push_backRelation(temRelation);
						// Each later node's relation is deleted and pushed again after the new
						// one. For example, with nodes A, B, C and X inserted at 1, the new
						// relation is pushed and then B and C are pushed again, giving the pushes
						// X, B, C.
						for(int i=nIndex+1;i<pEditDrawObject.GetSize();i++)
						{
							m_svgFile.deleteRelation(idOfEntity,midOfEditRecord,pEditDrawObject.GetPoint(i).id);
							SVGRelation temRelation1 = new SVGRelation();
							temRelation1.setIdOfEntity((short)idOfEntity);
							temRelation1.setIdOfRecord(idOfRecord);
							temRelation1.setIdOfCoor(pEditDrawObject.GetPoint(i).id);
							m_svgFile.push_backRelation(temRelation1);
						}
						m_svgFile.UpdatetoFile();
						if(bRecordHistory)
						{
							nStepRedoEditIndex++;
							EditNode temEditNode = new EditNode();
							// Undo deletes the node at iIndex, and redo inserts these coordinates
							// again at the same index.
							temEditNode.iEditType = 1;
							temEditNode.iIndex = nIndex;
							temEditNode.id = temNode.id;
							temEditNode.dCoordN = temNode.dCoordN;
							temEditNode.dCoordE = temNode.dCoordE;
							mRedoEditNodeList.add(temEditNode);
						}
						return true;
					}
				}
			}
		}
		return false;
	}
	private boolean EntityNodeDelete(int idOfEntity,int idOfRecord,int nIndex,boolean bRecordHistory)
	{
		if(idOfEntity>=0&&idOfRecord>=0&&nIndex!=-1)
		{
			DrawObject pEditDrawObject = getEntityLayer(idOfEntity).GetDrawObject(idOfRecord);
			mIndexEditNode = -1;
			// Deleting the node of a point removes the whole record from the file and from its
			// layer.
			if(pEditDrawObject.GetEntityType()==0)
			{
				RemoveRecordData(idOfEntity, idOfRecord);
				return true;
			}else {
				DrawNode temNode = pEditDrawObject.GetPoint(nIndex);
				// The coordinates are saved before removal, so undo can insert them again at
				// nIndex.
				if(bRecordHistory)
				{
					nStepRedoEditIndex++;
					EditNode temEditNode = new EditNode();
					temEditNode.iEditType = 2;
					temEditNode.iIndex = nIndex;
					temEditNode.id = temNode.id;
					temEditNode.dCoordN = temNode.dCoordN;
					temEditNode.dCoordE = temNode.dCoordE;
					mRedoEditNodeList.add(temEditNode);
				}
				return RemoveCoordinateData(idOfEntity, idOfRecord, temNode.id);
			}
		}
		return false;
	}
	/**
	 * Has two modes. If a record is in edit mode and has at least one node, it draws that record's
	 * line or translucent polygon, vertex markers, the selected node in red and the label.
	 * Otherwise it outlines every selected record in red and marks vertices for all except points.
	 */
	public void onDrawEditEntity(Canvas canvas)
	{
		DrawObject pEditDrawObject = null;
		if(midOfEditEntity>=0&&midOfEditRecord>=0)
		{
			pEditDrawObject = getEntityLayer(midOfEditEntity).GetDrawObject(midOfEditRecord);
		}
		if(pEditDrawObject!=null&&pEditDrawObject.GetSize()>=1)
		{
		    double temCoord[] = pEditDrawObject.GetSerialCoord();
			// pts holds x,y screen pairs, two floats per node, so node i sits at pts[2i] and
			// pts[2i+1].
			float pts[] = ScreenCoordConvert.GetInstance().SurveyToScreen(temCoord);
			SymbolLine temSymbolLine = new SymbolLine();
			temSymbolLine.miLineType = new int[1];
			temSymbolLine.miLineType[0] = 0;
			temSymbolLine.miLineColor = new int[1];
			temSymbolLine.miLineColor[0] = Color.RED;
			temSymbolLine.miLineSize = new int[1];
			temSymbolLine.miLineSize[0] = 2;
			temSymbolLine.mAntiAlias = true;
			if(pEditDrawObject.GetEntityType() != 2)
			{
				temSymbolLine.miSymbolSize = 2;
				temSymbolLine.OnDrawSymbol(canvas, pts);
			}else
			{
				SymbolPolygon temSymbolPolygon = new SymbolPolygon();
				temSymbolPolygon.mioutLineType = new int[1];
				temSymbolPolygon.mioutLineType[0] = 0;
				temSymbolPolygon.mioutLineColor = new int[1];
				temSymbolPolygon.mioutLineColor[0] = Color.RED;
				temSymbolPolygon.mioutLineSize = new int[1];
				temSymbolPolygon.mioutLineSize[0] = 2;
				temSymbolPolygon.mioutFill = Color.argb(255, 0, 0x79, 0xFF);
				temSymbolPolygon.mAlpha = 60;
				// The polygon outline is drawn open, as the path is still being edited.
				temSymbolPolygon.mbClose = false;
				temSymbolPolygon.OnDrawSymbol(canvas, pts);
				temSymbolPolygon.mbClose = true;
			}
			int nPointSize = 4;
			SymbolPoint temSymbolPoint = new SymbolPoint();
			temSymbolPoint.miType = 3;
			temSymbolPoint.mlColor = Color.argb(255, 0, 0x79, 0xFF);
			temSymbolPoint.miSize = nPointSize;
			temSymbolPoint.miSymbolSize = 2;
			 SymbolText temSymbolText = new SymbolText();
			temSymbolText.miTextColor = Color.BLACK;
			int temConut = 0;
			// Starts as the target number of numbered markers. Once the visible node count is
			// known, it is reused as the number of visible nodes skipped between markers.
			int temInv = 60;
			if(pEditDrawObject.GetSize()>=1)
			{
				// With many nodes, only a thinned-out subset of the visible ones is drawn and numbered
				if(pts.length>200)
				{
					int nCount = 0;
					int nTemConut = 0;
					boolean[] PtInRect = new boolean[pts.length/2];
					Rect temRect = canvas.getClipBounds();
					int i = pts.length - 2;
					// Walks the nodes from last to first and flags those inside the canvas clip
					// bounds, counting them in nCount.
					for (; i >= 0;)
					{
						if (pts[i] < temRect.left || pts[i] > temRect.right ||
								pts[i+1] < temRect.top || pts[i + 1] > temRect.bottom)
						{
							PtInRect[i/2] = false;
						}
						else
						{
							PtInRect[i / 2] = true;
							nCount += 1;
						}
						i-=2;
					}
				    // Integer division gives the stride; for example, 250 visible nodes give
				    // (250-1)/60 = 4, so every fifth visible node is kept. With no visible nodes
				    // the result is (-1)/60 = 0 and nothing is drawn.
				    temInv = (nCount-1) / temInv;
					// Counts the kept nodes so temPts can be sized exactly. With stride 4, i runs
					// 249, 244, ..., 4, which gives 50 markers and 100 floats.
					for (i=nCount-1;i>=0;)
					{
						nTemConut += 1;
						i=i-temInv-1;
					}
					nCount = 0;
					int j = 0;
					temConut = nTemConut*2;
					float temPts[] = new float[temConut];
					i=pEditDrawObject.GetSize()-1;
					// Uses the same last-to-first order and stride as the counting loop, so j
					// fills temPts exactly. Each kept node is labelled with its 1-based number, 8
					// pixels to the right.
					for (; i>=0;i--)
					{
						if(PtInRect[i])
						{
							if(nCount==0)
							{
								temPts[j]=pts[i*2];
								j+=1;
								temPts[j]=pts[i*2+1];
								j+=1;
								temSymbolText.OnDrawSymbol(canvas, ""+(i+1),
										8+pts[i*2], pts[i*2+1], false);
								nCount=temInv;
							}else{
								nCount-=1;
							}
						}
					}
					temSymbolPoint.OnDrawSymbol(canvas, temPts);
				}else{
					temSymbolPoint.OnDrawSymbol(canvas, pts);
				}
				
			}
			// The bounds check keeps a stale node index from reading past pts. The marker symbol
			// is reused with only its color changed to red.
			if(mIndexEditNode>=0&&mIndexEditNode<pEditDrawObject.GetSize())
			{
				float temPts[] = new float[2];
				temPts[0] = pts[mIndexEditNode*2];
				temPts[1] = pts[mIndexEditNode*2+1];
				temSymbolPoint.mlColor = Color.RED;
				temSymbolPoint.OnDrawSymbol(canvas, temPts);
			}
			double[] dN = new double[1];
			double[] dE = new double[1];
			float[] dx = new float[1];
			float[] dy = new float[1];
			// The label is drawn only where the object reports a text position, after converting
			// that position to screen coordinates.
			if(pEditDrawObject.GetDrawTextPos(dN, dE))
			{
				ScreenCoordConvert.GetInstance().SurveyToScreen(dN[0], dE[0], dx, dy);
				temSymbolText.OnDrawSymbol(canvas, pEditDrawObject.GetName(), dx[0], dy[0], true);
			}
		}else
		{
			SymbolLine temSymbolLine = new SymbolLine();
			temSymbolLine.miLineType = new int[1];
			temSymbolLine.miLineType[0] = 0;
			temSymbolLine.miLineColor = new int[1];
			temSymbolLine.miLineColor[0] = Color.RED;
			temSymbolLine.miLineSize = new int[1];
			temSymbolLine.miLineSize[0] = 2;
			temSymbolLine.miSymbolSize = 2;
			SymbolPoint temSymbolPoint = new SymbolPoint();
			temSymbolPoint.miType = 0;
			temSymbolPoint.mlColor = Color.argb(255, 0, 0x79, 0xFF);
			temSymbolPoint.miSize = 3;
			temSymbolPoint.miSymbolSize = 3;
			for(int i=0;i<mSelectRecordList.size();i++)
			{
				RecordDataID item = mSelectRecordList.get(i);
				pEditDrawObject = getEntityLayer(item.idOfEntity).GetDrawObject(item.idOfRecord);
				if(pEditDrawObject!=null)
				{
				     double temCoord[] = pEditDrawObject.GetSerialCoord();
					 float pts[] = ScreenCoordConvert.GetInstance().SurveyToScreen(temCoord);
					 temSymbolLine.OnDrawSymbol(canvas, pts);
					 if(pEditDrawObject.GetEntityType()!=0)
					 {
						 temSymbolPoint.OnDrawSymbol(canvas, pts);
					 }
				}
			}
		}
	}
	/**
	 * Compares names case-insensitively and returns the first match, or -1 when no layer has that
	 * name.
	 */
	public int getEntityLayerIndex(String strLayerName)
	{
		DrawEntityLayer pEntityLayer =null;
		int nIndex = -1;
		for(int i=0;i<mEntityLayerList.size();i++)
		{
			pEntityLayer = mEntityLayerList.get(i);
			if(strLayerName.compareToIgnoreCase(pEntityLayer.GetEntityName())==0)
			{
				nIndex = i;
				break;
			}
		}
		return nIndex;
	}
	/**
	 * Returns null for an index outside the list rather than throwing.
	 */
	public DrawEntityLayer getEntityLayer(int nIndex)
	{
		DrawEntityLayer pEntityLayer =null;
		if(nIndex>=0&&nIndex<mEntityLayerList.size())
		{
			pEntityLayer = mEntityLayerList.get(nIndex);
		}
		return pEntityLayer;
	}
	/**
	 * Returns null when the entity index is out of range or the layer has no object for the
	 * record.
	 */
	public DrawObject getDrawObject(int idOfEntity,int idOfRecord)
	{
		DrawEntityLayer pEntityLayer =null;
		if(idOfEntity>=0&&idOfEntity<mEntityLayerList.size())
		{
			pEntityLayer = mEntityLayerList.get(idOfEntity);
		}
		if(pEntityLayer!=null)
		{
			return pEntityLayer.GetDrawObject(idOfRecord);
		}
		return null;
	}
	/**
	 * Rebuilds every layer from the open file, one per entity in file order, so list indices match
	 * entity ids. Records that GetFeature cannot load get no draw object, but the rest keep their
	 * file record id j. Each object is filled with its nodes in the order the file iterates the
	 * record's coordinates, then closed.
	 */
	public void LoadDatatoDraw()
	{
		mEntityLayerList.clear();
		for(int i = 0;i < m_svgFile.GetCountOfEntity();i++)
		{
			DrawEntityLayer pEntityLayer = new DrawEntityLayer(m_svgFile.GetEntityType(i));
			pEntityLayer.SetEntityName(m_svgFile.GetEntityName(i));
			// The label field comes from the first layer config entry with data type 0 whose name
			// matches case-insensitively. With no match, the layer keeps its own default label
			// index.
			for(int j=0;j<LayerConfigManage.GetInstance().getLayerSize();j++)
			{
				LayerConfigItem temItem = LayerConfigManage.GetInstance().getLayerConfig(j);
				if(temItem.nDataType == 0&&temItem.strLayerName.compareToIgnoreCase(pEntityLayer.GetEntityName())==0)
				{
					pEntityLayer.SetLabelIndex(temItem.nLabelIndex);
					break;
				}
			}
			for(int j=0;j<m_svgFile.GetCountOfRecord(i);j++)
			{
                if(m_svgFile.GetFeature(i, j)){
                	DrawObject pObject = null;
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
					}
	                if(pObject!=null)
	                {
	                	pObject.SetName(m_svgFile.GetValueAsString((short)pEntityLayer.GetLabelIndex()));
						switch (m_svgFile.GetFieldType(i, pEntityLayer.GetLabelIndex())) {
						case 4:
						case 5:
							pObject.SetName(String.format(Locale.ENGLISH,"%.2f", m_svgFile
									.GetValueAsDouble((short) pEntityLayer.GetLabelIndex())));
							break;
						default:
							pObject.SetName(m_svgFile.GetValueAsString((short) pEntityLayer
									.GetLabelIndex()));
						}
	                	SVGCoordinate data = new SVGCoordinate();
	                	// Coordinate ids are read until a negative id is returned. One
	                	// SVGCoordinate is reused, and each node copies its north and east values
	                	// out of it.
	                	for(int nidOfGps = m_svgFile.FirstCoordinateId(i,j);nidOfGps >= 0;nidOfGps = m_svgFile.NextCoordinateId(i,j))
	                	{
		                	m_svgFile.GetCoordinate(nidOfGps,data);
		                	DrawNode temNode = new DrawNode();
		                	temNode.id = nidOfGps;
		                	temNode.bChanged = false;
		                	temNode.dCoordN =  data.getNorth();
		                	temNode.dCoordE = data.getEast();
		                	pObject.AddPoint(temNode);
	                	}
	                	pObject.Close(true);
	                	pEntityLayer.AddData(pObject);
	                }
                }
			}
			mEntityLayerList.add(pEntityLayer);
		}
		// Flags the layer configuration as changed once after all layers are rebuilt.
		LayerConfigManage.GetInstance().SetChange();
	}
}
