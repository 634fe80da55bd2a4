/*
 * Exports the current project's SVG data to files in a format chosen by its position in the format
 * list. InitFormatManage fills mFormatList, and ExportFile or ExportFile2 take the item at a given
 * index and dispatch on its id to the shape, DXF, KML, DAT, CSV and text writers, mostly after
 * copying attached images through ExportImage. The methods share two fields: msvgFile, which each
 * entry point reloads from ProjectFileManage, and mEntityidList, the records to export. When that
 * list is null, ExportImage and the writers here fill it with every record index of the layer and
 * leave it in the field for later calls.
 */
package com.garnovex.export;

import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntity;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeDouble;
import com.garnovex.southcxxlib.dicsvg.DicAttributeType;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.southcxxlib.utility.CWriterFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExportFormatManage extends ExportDataManage {
	public static ExportFormatManage mExportFormatManage = null;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static ExportFormatManage GetInstance()	{
		if(mExportFormatManage == null){
			mExportFormatManage = new ExportFormatManage();
		}
		return mExportFormatManage;
	}
	

	/**
	 * Returns -1 for an index outside the format list or for a name that is empty or starts with
	 * '.', for example ".shp". Otherwise it returns the chosen writer's result, except that folder
	 * CSV exports keep 0 whatever their writers return.
	 */
	public  int ExportFile(int nFormatIndex,String strFileName,int nLayer,List<Integer> EntityidList) {
		int nResult = 0;
		msvgFile = ProjectFileManage.GetInstance().GetSvgFile();
		if(nFormatIndex < 0 || nFormatIndex >= getFormatSize()){
			return -1;
		}
		if(strFileName.length() <= 0 || strFileName.indexOf('.') == 0){
			return -1;
		}
		// Stored in the field so that ExportImage and the writers in this class export only these
		// records; null means every record of the layer.
		mEntityidList = EntityidList;
		boolean bFolder = false;
		
		String strFilePath = ProjectManage.GetInstance().GetExportDataDirectory();
		String strFilePathString = ProcessFileName(strFilePath,strFileName,getExportFormat(nFormatIndex));
		if(getExportFormat(nFormatIndex).bFolder){
			bFolder = true;
		}
		switch (getExportFormat(nFormatIndex).id) {
			case 0:
				{
					ExportImage(strFilePathString,nLayer);
					nResult = ExportShape(strFilePathString,nLayer,false);
				}
				break;
			case 1:
				{
					ExportImage(strFilePathString,nLayer);
					nResult = ExportShape(strFilePathString,nLayer,true);
				}
				break;
			case 2:
				{
					// In the custom configuration, images are copied for every entity layer and
					// ExportDxf is called without a layer. mEntityidList is reset after each pass
					// because ExportImage replaces a null list with the full record list of the
					// layer it just handled.
					if(ProgramConfigWrapper.GetInstance(null).isCustomAAAA()){
						for(int nEntity = 0 ; nEntity < msvgFile.GetCountOfEntity(); nEntity++){
							ExportImage(strFilePathString, nEntity);
							mEntityidList = EntityidList;
						}
						nResult = ExportDxf(strFilePathString);
					}else{
						ExportImage(strFilePathString,nLayer);
						nResult = ExportDxf(strFilePathString,ProjectFileManage.GetInstance().getEntityLayer(nLayer));
					}
				}
				break;
			case 3:
				{
					nResult = ExportKML(strFilePathString, nLayer);
				}
				break;
			case 4:
				{
					ExportImage(strFilePathString,nLayer);
					nResult = ExportCass(strFilePathString,nLayer, false);
				}
				break;
			case 5:
				{
					// A folder export writes the project info CSV and then one file per entity
					// layer named after the entity, e.g. "<folder>/Roads.csv" for entity Roads
					// with suffix csv. The results of these calls are not kept, so nResult stays
					// 0.
					if(bFolder){
						ExportProjectInfo(strFilePathString + "/工程信息.csv");
						for (int nEntity = 0; nEntity < msvgFile.GetCountOfEntity(); nEntity++) {
							ExportCSV(strFilePathString+"/"+msvgFile.GetEntityName(nEntity)+"."+getExportFormat(nFormatIndex).strSuffixNameString,nEntity);
						}
					}else{
						ExportImage(strFilePathString,nLayer);
						nResult = ExportCSV(strFilePathString,nLayer);
					}
				}
				break;
			case 6:
				{
					if(bFolder){
						// This break ends the switch only for folder exports.
						nResult = ExportTXT_ZD(strFilePathString,nLayer);
						break;
					}
				}
				// not a folder export: falls through to case 7
			case 7:
				{
					// Folder exports here need exactly six entity layers and write files for the
					// first three. ExportCSV_SHZH appends a running number and the suffix to each
					// entity name, e.g. "<folder>/Parcel1.csv", "<folder>/Parcel2.csv".
					if(bFolder){
						if(msvgFile.GetCountOfEntity() != 6){
							nResult = -1;
							break;
						}
						ExportProjectInfo(strFilePathString + "/工程信息.csv");
						for (int nEntity = 0; nEntity < 3; nEntity++) {
							ExportCSV_SHZH(strFilePathString+"/"+msvgFile.GetEntityName(nEntity),getExportFormat(nFormatIndex).strSuffixNameString,nEntity);
						}
						break;
					}
					// Non-folder exports of ids 6 and 7 end here with -1.
					nResult = -1;
					break;
				}
			default:
				nResult = -1;
				break;
		}
		return nResult;
	}
	/**
	 * Copies the image files named in the layer's file-type attributes into a folder beside the
	 * export file. Returns false when msvgFile is null, the layer index is out of range, the layer
	 * has no records, or it has no file-type attribute.
	 */
	private boolean ExportImage(String strFileName,int nLayer){
		if(msvgFile == null
				|| nLayer < 0
				|| nLayer >= msvgFile.GetCountOfEntity()
				|| msvgFile.GetCountOfRecord(nLayer) <= 0){
			return false;
		}
		// Indexes of file-type attributes, whose values name image files.
		List<Integer> imageIndexList = new ArrayList<Integer>();
		CGisDicEntity pDicEntity = ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(nLayer);
		for(int i =0; i < pDicEntity.GetAttributeCount();i++){
			switch (pDicEntity.GetEntityAttribute(i).GetAttrType()) {
				case DDENTITY_ATTRIBUTE_STYLE_FILE:
					imageIndexList.add(i);
					break;
				default:
					break;
			}
		}
		if(imageIndexList.size()<=0){
			return false;
		}
		
		// Cuts at the last '.' of the file name, if it has one. For example,
		// "/exp/a.shp" gives "/exp/a_Image".
		int nDot = strFileName.lastIndexOf('.');
		String strPathString = nDot > strFileName.lastIndexOf('/') ? strFileName.substring(0, nDot) : strFileName;
		strPathString += "_Image";
		File temFile = new File(strPathString);
		if(!temFile.exists()){
			temFile.mkdir();;
		}
		
		if(mEntityidList == null){
			mEntityidList = new ArrayList<Integer>();
			for (int i = 0; i < msvgFile.GetCountOfRecord(nLayer); i++) {
				mEntityidList.add(i);
			}
		}
		for (int i = 0; i < mEntityidList.size(); i++) {
			int id = mEntityidList.get(i);
			// Values are read only after GetFeature succeeds for the record. Each file attribute
			// may hold several names separated by '|': for example, "a.jpg|b.jpg" copies both
			// files from the project image directory, and empty pieces are skipped.
			if(msvgFile.GetFeature(nLayer, id)){
				for (int j = 0; j < imageIndexList.size(); j++) {
					String[] strings = msvgFile.GetValueAsString(imageIndexList.get(j).shortValue()).split("\\|");
					for (int k = 0; k < strings.length; k++) {
						if(!strings[k].isEmpty()){
							IOFileManage.copyFile(ProjectManage.GetInstance().GetImageDirectory()+"/"+strings[k], strPathString+"/"+strings[k]);
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Writes one text file per selected record of a type-2 entity layer into strFilePath, listing
	 * the record's coordinates. Returns 1 when the layer is invalid, empty or of another type, and
	 * 0 otherwise.
	 */
	protected int ExportTXT_ZD(String strFilePath,int nLayer){
		if(msvgFile == null
				|| nLayer < 0
				|| nLayer >= msvgFile.GetCountOfEntity() 
				|| msvgFile.GetCountOfRecord(nLayer) <= 0){
			return 1;
		}
		CWriterFile temWriterFile = new CWriterFile();
		CGisDicEntity pDicEntity = ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(nLayer);
		if(pDicEntity.getM_nType() != 2){
			return 1;
		}
		
		if(mEntityidList == null){
			mEntityidList = new ArrayList<Integer>();
			for (int i = 0; i < msvgFile.GetCountOfRecord(nLayer); i++) {
				mEntityidList.add(i);
			}
		}
		
		for (int i = 0; i < mEntityidList.size(); i++) {
			int id = mEntityidList.get(i);
			if(!msvgFile.GetFeature(nLayer, id)){
				continue;
			}
			// The file is named after the value of attribute 0, and a numeric suffix is added
			// until the name is free. For example, with "P1.txt" and "P1_1.txt" already present,
			// the record goes to "P1_2.txt".
			String strFilePathString = strFilePath + "/"
					+ msvgFile.GetValueAsString((short)0) + ".txt";
			File temFile = new File(strFilePathString);
			int nCount = 0;
			while(temFile.exists()){
				strFilePathString = strFilePath + "/"
						+ msvgFile.GetValueAsString((short)0) +"_"+ (++nCount) + ".txt";
				temFile = new File(strFilePathString);
			};
			temWriterFile.CreateFile(strFilePathString);

			byte[] bytes = null;

			String strTextString = "";
			int idofCoord = msvgFile.FirstCoordinateId(nLayer, id);
			SVGCoordinate temCoordinate = new SVGCoordinate();
			// Each point is written as "east,north" with four decimals and CRLF; for example,
			// 500.12346 and 300.5 give "500.1235,300.5000".
			while(idofCoord >= 0){
				msvgFile.GetCoordinate(idofCoord, temCoordinate);
				strTextString += String.format(Locale.ENGLISH, "%.4f,%.4f\r\n", temCoordinate.getEast(),temCoordinate.getNorth());
				idofCoord = msvgFile.NextCoordinateId(nLayer, id);
			}
			// The first point is written again after the last, so the list ends where it starts.
			idofCoord = msvgFile.FirstCoordinateId(nLayer, id);
			if(idofCoord >= 0){
				msvgFile.GetCoordinate(idofCoord, temCoordinate);
				strTextString += String.format(Locale.ENGLISH, "%.4f,%.4f\r\n", temCoordinate.getEast(),temCoordinate.getNorth());
			}

			// Text is encoded as GB2312; if that encoding is unavailable, the file is still
			// created and then closed empty.
			try {
				bytes = strTextString.getBytes("GB2312");
			} catch (UnsupportedEncodingException e) {
				bytes = null;
			}
			if(bytes != null && bytes.length > 0){
				temWriterFile.Write(bytes, bytes.length);
			}
			temWriterFile.CloseFile();
			
		}
		
		return 0;
	}
	/**
	 * Writes one file per selected record of the layer, named strFileName plus a 1-based count of
	 * found records plus the suffix. Returns 1 for a null file, an out-of-range layer or a layer
	 * with no records, and 0 otherwise.
	 */
	protected int ExportCSV_SHZH(String strFileName,String strSuffix,int nLayer){
		if(msvgFile == null
				|| nLayer < 0
				|| nLayer >= msvgFile.GetCountOfEntity() 
				|| msvgFile.GetCountOfRecord(nLayer) <= 0){
			return 1;
		}
		List<String> headList = new ArrayList<String>();
		List<String> valueList = new ArrayList<String>();
		CGisDicEntity pDicEntity = ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(nLayer);
		for(int i =0; i < pDicEntity.GetAttributeCount();i++){
			headList.add(pDicEntity.GetEntityAttribute(i).getM_strName());
			
		}
		
		if(mEntityidList == null){
			mEntityidList = new ArrayList<Integer>();
			for (int i = 0; i < msvgFile.GetCountOfRecord(nLayer); i++) {
				mEntityidList.add(i);
			}
		}
		
		// Counts only records that GetFeature finds, so file numbers stay consecutive when some
		// ids are missing.
		int nCount = 0;
		for (int i = 0; i < mEntityidList.size(); i++) {
			int id = mEntityidList.get(i);
			if(!msvgFile.GetFeature(nLayer, id)){
				continue;
			}
			nCount++;
			// All values of the current record are cached here first, because the output loop
			// below calls GetFeature on linked records and reads values from them.
			valueList.clear();
			for(int j =0; j < pDicEntity.GetAttributeCount();j++){
				switch (pDicEntity.GetEntityAttribute(j).GetAttrType()) {
				case DDENTITY_ATTRIBUTE_STYLE_DOUBLE:
					CGisDicEntityAttributeDouble temAttributeDouble = new CGisDicEntityAttributeDouble();
					pDicEntity.GetEntityAttribute(j, temAttributeDouble);
					
					// Builds the format from the attribute's decimal digits. For example, 3 gives
					// "%.3f", and 12.34567 becomes "12.346", with a decimal point in every locale.
					String strTem = "%."+String.format("%d", temAttributeDouble.getM_nDecimalDigits()) +"f";
					valueList.add(String.format(Locale.ENGLISH, strTem, msvgFile.GetValueAsDouble((short) j)));
					break;
				default:
					valueList.add(msvgFile.GetValueAsString((short) j));
					break;
				}
			}

			String strPathNameString = strFileName + nCount+"."+strSuffix;
			CWriterFile temWriterFile = new CWriterFile();
			temWriterFile.CreateFile(strPathNameString);
			byte[] bytes = null;
			String strHeadString = "";
			String strValueString = "";
			// Attributes that are not record links add their name and value to running header and
			// value prefixes. A record-link attribute writes one header line (the prefix followed
			// by the linked entity's attribute names) and one line per linked record (the value
			// prefix followed by that record's values). For example, attributes Name, Code and a
			// link "3:0|2" give the header "Name, Code, " plus entity 3's names, then lines for
			// its records 0 and 2.
			for(int j=0;j < pDicEntity.GetAttributeCount();j++){
				switch (pDicEntity.GetEntityAttribute(j).GetAttrType()) {
					case DDENTITY_ATTRIBUTE_STYLE_RECORD:
						{
							// value has the form "entityId:recordId|recordId|..."
							String strRecordString = valueList.get(j);
							String[] strings = strRecordString.split(":");
							// A link value that does not split into exactly two parts at ':' is
							// skipped and writes nothing.
							if (strings.length != 2) {
								break;
							}
							String[] idStrings = strings[1].split("\\|");
							int idOfEntity = Integer.valueOf(strings[0]);
							CGisDicEntity pTemDicEntity= ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(idOfEntity);
							{
								String strTextString = strHeadString;
								for(int k = 0; k < pTemDicEntity.GetAttributeCount(); k++){
									strTextString += pTemDicEntity.GetEntityAttribute(k).getM_strName();
									if(k == pTemDicEntity.GetAttributeCount()-1){
										strTextString += "\r\n";
									}else{
										strTextString += ", ";
									}
								}
								try {
									bytes = strTextString.getBytes("GB2312");
								} catch (UnsupportedEncodingException e) {
									bytes = null;
								}
								if(bytes != null && bytes.length > 0){
									temWriterFile.Write(bytes, bytes.length);
								}
							}
							for(int k = 0; k < idStrings.length; k++){
								int idRecord = Integer.valueOf(idStrings[k]);
								// Linked ids that GetFeature cannot find in the linked entity are
								// left out.
								if(!msvgFile.GetFeature(idOfEntity, idRecord)){
									continue;
								}
								String strTextString = strValueString;
								for(int nAttr=0; nAttr < pTemDicEntity.GetAttributeCount();nAttr++){
									switch (pTemDicEntity.GetEntityAttribute(nAttr).GetAttrType()) {
									case DDENTITY_ATTRIBUTE_STYLE_DOUBLE:
									{
										CGisDicEntityAttributeDouble temAttributeDouble = new CGisDicEntityAttributeDouble();
										pTemDicEntity.GetEntityAttribute(nAttr, temAttributeDouble);
										
										String strTem = "%."+String.format("%d", temAttributeDouble.getM_nDecimalDigits()) +"f";
										strTextString += String.format(Locale.ENGLISH, strTem, msvgFile.GetValueAsDouble((short) nAttr));
									}
									break;
									default:
										strTextString += msvgFile.GetValueAsString((short) nAttr);
										break;
									}
									if(nAttr == pTemDicEntity.GetAttributeCount()-1){
										strTextString += "\r\n";
									}else{
										strTextString += ", ";
									}
								}
								try {
									bytes = strTextString.getBytes("GB2312");
								} catch (UnsupportedEncodingException e) {
									bytes = null;
								}
								if(bytes != null && bytes.length > 0){
									temWriterFile.Write(bytes, bytes.length);
								}
							}
						}
						break;
					default:
						{
							strHeadString += headList.get(j);
							strHeadString += ", ";
							strValueString += valueList.get(j);
							strValueString += ", ";
						}
						break;
				}
			}
			
			// A record whose attributes include no record link yields an empty file.
			temWriterFile.CloseFile();
			
		}
		return 0;
	}
	/**
	 * Rebuilds the format list; an item's position is the nFormatIndex the export methods take.
	 * NameArray entries at positions 0, 1, 2, 4 and 5 replace the default display names when
	 * present. Six items are always added: the sixth is the folder text format (id 6) in the
	 * custom configuration, or CSV (id 5) otherwise.
	 */
	@Override
	public void InitFormatManage(String[] NameArray) {
		mFormatList.clear();
		
		ExportFormatItem shapeItem = new ExportFormatItem();
		shapeItem.id = 0;
		shapeItem.strFormatNameString = "shape file";
		if(NameArray.length > 0){
			shapeItem.strFormatNameString = NameArray[0];
		}
		shapeItem.strSuffixNameString  = "shp";
		mFormatList.add(shapeItem);
		
		ExportFormatItem shapeItemSecond = new ExportFormatItem();
		shapeItemSecond.id = 1;
		shapeItemSecond.strFormatNameString = "shape file";
		if(NameArray.length > 1){
			shapeItemSecond.strFormatNameString = NameArray[1];
		}
		shapeItemSecond.strSuffixNameString  = "shp";
		mFormatList.add(shapeItemSecond);
		
		ExportFormatItem dxfItem = new ExportFormatItem();
		dxfItem.id = 2;
		dxfItem.strFormatNameString = "dxf file";
		if(NameArray.length > 2){
			dxfItem.strFormatNameString = NameArray[2];
		}
		dxfItem.strSuffixNameString  = "dxf";
		mFormatList.add(dxfItem);
		
		
		ExportFormatItem kmlItem = new ExportFormatItem();
		kmlItem.id = 3;
		// The KML name is fixed; NameArray position 3 is never read.
		kmlItem.strFormatNameString = "Google earth";
		kmlItem.strSuffixNameString  = "kml";
		mFormatList.add(kmlItem);
		
		ExportFormatItem datItem = new ExportFormatItem();
		datItem.id = 4;
		datItem.strFormatNameString = "DAT(E,N,H) file";
		if(NameArray.length > 4){
			datItem.strFormatNameString = NameArray[4];
		}
		datItem.strSuffixNameString  = "dat";
		mFormatList.add(datItem);
		
		if(ProgramConfigWrapper.GetInstance(null).isCustomAAAA()){
			ExportFormatItem folderItem = new ExportFormatItem();
			folderItem.id = 6;
			folderItem.bFolder = true;
			folderItem.strFormatNameString = "中地一张图数据交换格式";
			folderItem.strSuffixNameString = "txt";
			mFormatList.add(folderItem);
		}else{
			ExportFormatItem csvItem = new ExportFormatItem();
			csvItem.id = 5;
			csvItem.strFormatNameString = "CSV file";
			if(NameArray.length > 5){
				csvItem.strFormatNameString = NameArray[5];
			}
			csvItem.strSuffixNameString  = "csv";
			mFormatList.add(csvItem);
		}
	}
	
	/**
	 * Exports into a Surface folder under the program root, creating it if missing, and handles
	 * only the two shape formats (ids 0 and 1). Any other id, a bad index or an invalid name
	 * returns -1.
	 */
	public  int ExportFile2(int nFormatIndex,String strFileName,int nLayer,List<Integer> EntityidList){
		int nResult = -1;
		msvgFile = ProjectFileManage.GetInstance().GetSvgFile();
		if(nFormatIndex < 0 || nFormatIndex >= getFormatSize()){
			return nResult ;
		}
		if(strFileName.length() <= 0 || strFileName.indexOf('.') == 0){
			return nResult ;
		}
		mEntityidList = EntityidList;
		String strFilePath = ProjectManage.GetInstance().GetProgramRootDir() + "/Surface";
		File projFile = new File(strFilePath);
		if(!projFile.exists()){
			projFile.mkdir();;
		} 
		String strFilePathString = ProcessFileName(strFilePath,strFileName,getExportFormat(nFormatIndex));
		switch (getExportFormat(nFormatIndex).id) {
			case 0:
				{
					ExportImage(strFilePathString,nLayer);
					nResult = ExportShape(strFilePathString,nLayer,false);
				}
			break;
			case 1:
			{
				ExportImage(strFilePathString,nLayer);
				nResult = ExportShape(strFilePathString,nLayer,true);
			}
			break;
		}
		
		return nResult;
	}
}
