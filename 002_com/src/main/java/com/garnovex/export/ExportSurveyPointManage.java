/*
 * Exports the survey points of the SVG file held by SurveyPointManage into several file formats.
 * ExportFile picks a format item by list index, builds the target path, then dispatches on the
 * item's id to a writer. ExportFile sets the msvgFile and mEntityidList fields that the writers
 * read; when the id list is null, ExportCustomFile and ExportPPKFile fill it with every record
 * index of layer 0. The user-defined format is kept in the program config as one string of five
 * pipe-joined parts: setExportFormat writes it and InitFormatManage reads it back.
 */
package com.garnovex.export;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.southcxxlib.utility.CWriterFile;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ExportSurveyPointManage  extends ExportDataManage{
	/**
	 * Created on the first GetInstance call and shared by every later caller.
	 */
	public static ExportSurveyPointManage mExportSurveyPointManage = null;
	/**
	 * Column titles indexed by the field codes of the custom format; while null, ExportCustomFile
	 * writes no header line.
	 */
	private String[] mTitleArray=null;
	public static ExportSurveyPointManage GetInstance(){
		if(mExportSurveyPointManage==null){
			mExportSurveyPointManage=new ExportSurveyPointManage();
		}
		return mExportSurveyPointManage;
	}
	
	/**
	 * Returns -1 when the index is outside the format list or the name starts with a dot, and also
	 * when the item's id has no case below; otherwise it returns the chosen writer's result.
	 */
	public int ExportFile(int nFormatIndex,String strFileName, List<Integer> EntityidList) {
		int nResult=-1;
		// Fetched on every call so the writers always use the current point file.
		msvgFile= SurveyPointManage.GetInstance().GetSvgFile();
		if(nFormatIndex>=0&&nFormatIndex<getFormatSize()&&strFileName.length()>=0
				&&strFileName.indexOf('.')!=0){
			// A null list is kept as null, and the writers then export every record.
			mEntityidList=EntityidList;
			String strFilePath=ProjectManage.GetInstance().GetExportDataDirectory();
			// Only stake point files (id 6) go to the stakeout directory; all other formats go to
			// the export directory.
			if(getExportFormat(nFormatIndex).id==6){
				strFilePath=ProjectManage.GetInstance().GetStakeoutDataDirectory();
			}
			String strFilePathString=ProcessFileName(strFilePath, strFileName, getExportFormat(nFormatIndex));
			switch(getExportFormat(nFormatIndex).id){
			case -1:
				nResult=ExportCustomFile(strFilePathString,getExportFormat(nFormatIndex).strDescription,
						getExportFormat(nFormatIndex).nAngleFormat,getExportFormat(nFormatIndex).nSeparator);
				break;
			case 0:
				nResult=ExportShape(strFilePathString,0,false);
				break;
			case 1:
				nResult=ExportShape(strFilePathString,0,true);
				break;
			case 2:
				nResult=ExportDxf(strFilePathString,SurveyPointManage.GetInstance().GetDrawEntityLayer());
				break;
			case 3:
				nResult=ExportKML(strFilePathString,0);
				break;
			case 4:
				nResult=ExportCass(strFilePathString,0,false);
				break;
			case 5:
				nResult=ExportCSVforSurveyPoint(strFilePathString);
				break;
			case 6:
				nResult=ExportStakePoint(strFilePathString,0);
				break;
			case 7:
				nResult=ExportPPKFile(strFilePathString);
				break;
			}
		}
		return nResult;
	}
	/**
	 * Replaces a format only when both the slot and the new item are the user-defined kind (id -1)
	 * and all three text fields are non-empty. The config is saved before the list is updated.
	 */
	public boolean setExportFormat(int nIndex,ExportFormatItem item) {
		boolean nResult=false;
		if(mFormatList.get(nIndex).id==-1&&item.id==-1){
			if(!item.strFormatNameString.isEmpty()&&!item.strSuffixNameString.isEmpty()
					&&!item.strDescription.isEmpty()){
				String strFormatCustomString=String.format("%s|%s|%s|%d|%d",item.strFormatNameString,
						item.strSuffixNameString,item.strDescription,item.nAngleFormat,item.nSeparator);
				String[] strArray = strFormatCustomString.split("\\|");// 要加上转义字符
				// The joined string splits back into five parts only if no text field contains
				// '|'. For example, "Pts|csv|0,2,3|0|0" passes, but a name "A|B" yields six parts
				// and is rejected.
				if(strArray.length==5){
					ProgramConfigWrapper.GetInstance(null).setCustomFormatDescription(strFormatCustomString);
					mFormatList.set(nIndex,item);
					nResult=true;
				}
					
			}
		}
		return nResult;
	}
	@Override
	public void InitFormatManage(String[] NameArray){
		// List positions differ from ids: 0 holds custom (-1), 1 dxf (2), 2 kml (3), 3 dat (4) and
		// 4 stake (6), and ExportFile indexes by position.
		mFormatList.clear();
		ExportFormatItem item =new ExportFormatItem();
		item.id=-1;
		item.strFormatNameString="User-defined";
		item.strSuffixNameString="csv";
		// Default field codes as read by ExportCustomFile: 0 and 1 are attribute columns, 2 to 4
		// are N/E/H, 5 and 6 are lat/lon, 7 is altitude and 8 is date-time.
		item.strDescription="0,1,2,3,4,5,6,7,8";
		String strCustomDescription=ProgramConfigWrapper.GetInstance(null).getCustomFormatDescription();
		String[] strArray = strCustomDescription.split("\\|");// 要加上转义字符
		// Any stored string that does not split into exactly five parts leaves the defaults in
		// place; non-numeric angle or separator parts make Integer.valueOf throw.
		if(strArray!=null&&strArray.length==5){
			item.strFormatNameString=strArray[0];
			item.strSuffixNameString=strArray[1];
			item.strDescription=strArray[2];
			item.nAngleFormat=Integer.valueOf(strArray[3]);
			item.nSeparator=Integer.valueOf(strArray[4]);
			// Separator 1 means space; a space-separated description is turned back into commas
			// because ExportCustomFile splits it on commas.
			if(item.nSeparator==1){
				item.strDescription=item.strDescription.replace(' ', ',');
			}
		}
		mFormatList.add(item);
		ExportFormatItem item6 =new ExportFormatItem();
		item6.id=2;
		item6.strFormatNameString="dxf file";
		// Each NameArray slot, 2, 4 or 6, matches the format id it renames and is used only when
		// the array is long enough.
		if(NameArray.length>2){
			item6.strFormatNameString=NameArray[2];
		}
		item6.strSuffixNameString="dxf";
		mFormatList.add(item6);
		ExportFormatItem item1 =new ExportFormatItem();
		item1.id=3;
		item1.strFormatNameString="Google earth";
		item1.strSuffixNameString="kml";
		mFormatList.add(item1);
		ExportFormatItem item5 =new ExportFormatItem();
		item5.id=4;
		item5.strFormatNameString="DAT(E,N,H) file";
		if(NameArray.length>4){
			item5.strFormatNameString=NameArray[4];
		}
		item5.strSuffixNameString="dat";
		mFormatList.add(item5);
		ExportFormatItem item4 =new ExportFormatItem();
		item4.id=6;
		item4.strFormatNameString="Stake point file";
		if(NameArray.length>6){
			item4.strFormatNameString=NameArray[6];
		}
		item4.strSuffixNameString="skp";
		mFormatList.add(item4);		
	}
	public void InitCustomTitle(String[] TitleArray){
		mTitleArray=TitleArray;
	}
	public String[] GetCustomTitle(){
		return mTitleArray;
	}
	/**
	 * Returns 1 for a missing SVG file, an empty description, or a token that is not an integer.
	 * Otherwise it writes an optional title line and one line per exported feature, and returns 0.
	 */
	public int ExportCustomFile(String strFileName,String strDescription,int nAngleFormat,int nSeparator){
		if(msvgFile==null||strDescription.length()<=0) return 1;
		String strTextString;
		CWriterFile temWriterFile=new CWriterFile();
		if(mEntityidList==null){
			mEntityidList=new ArrayList<Integer>();
			for(int i=0;i<msvgFile.GetCountOfRecord(0);i++){
				mEntityidList.add(i);
			}
		}
		SVGCoordinate temCoordinate;
		ArrayList<Integer> itemArrayList=new ArrayList<Integer>();
		try{
			String[] strArray = strDescription.split(",");
			for(int i=0;i<strArray.length;i++){
				// Empty tokens are skipped, so "0,,2" gives codes [0, 2].
				if(!strArray[i].isEmpty()){
					itemArrayList.add(Integer.valueOf(strArray[i]));
				}
			}
		}catch(Exception e){
			return 1;
		}
		// The file is created only once the description has parsed, so a bad one leaves none.
		temWriterFile.CreateFile(strFileName);
		strTextString = "";
		for(int i=0;i<itemArrayList.size();i++){
			int nIndex=itemArrayList.get(i);
			// Codes without a matching title contribute no header column.
			if(mTitleArray!=null&&nIndex<mTitleArray.length){
				if(i==0){
					strTextString= strTextString+mTitleArray[nIndex];
				}else{
					if(1==nSeparator){
						strTextString=strTextString+" ";
					}else{
						strTextString=strTextString+",";
					}
					strTextString=strTextString+mTitleArray[nIndex];
				}
			}
		}
		// With no titles, no blank first line is written and the file starts with data.
		if(!strTextString.isEmpty()){
			strTextString= strTextString+"\r\n";
		}
		byte[] gb2312 ;
		try {
			// Text is written as GB2312 bytes; if the encoding is unavailable the line is dropped.
			gb2312 = strTextString.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			gb2312 = null;
		}
		if(gb2312!=null&&gb2312.length>0){
			temWriterFile.Write(gb2312,gb2312.length);
		}
		for(int i=0;i<mEntityidList.size();i++){
			int nFeaturelId=mEntityidList.get(i);
			// Ids with no matching feature are skipped; only the feature's first coordinate is
			// exported.
			if(!msvgFile.GetFeature(0,nFeaturelId))
				continue;
			int nCoordindex=msvgFile.FirstCoordinateId(0, nFeaturelId);
			temCoordinate=new SVGCoordinate();
			if(msvgFile.GetCoordinate(nCoordindex, temCoordinate)){
				strTextString = "";
				for(int k=0;k<itemArrayList.size();k++){
					String strTemString = "";
					// Unknown codes leave an empty field but still get a separator. For example,
					// codes [0, 2, 99] with separator 0 give "P1,123.456,".
					switch(itemArrayList.get(k)){
					case 0:
					case 1:
						int nIndex=itemArrayList.get(k);
						// Attribute columns 0 and 1 are read through msvgFile right after
						// GetFeature loaded this feature.
						strTemString = msvgFile.GetValueAsString((short)nIndex);
						break;
					case 2:
						// Locale.ENGLISH keeps '.' as the decimal mark whatever the device locale,
						// so commas only ever appear as separators.
						strTemString = String.format(Locale.ENGLISH,"%.3f",temCoordinate.getNorth());
						break;
					case 3:
						strTemString = String.format(Locale.ENGLISH,"%.3f",temCoordinate.getEast());
						break;
					case 4:
						strTemString = String.format(Locale.ENGLISH,"%.3f",temCoordinate.getHigh());
						break;
					case 5:
						strTemString = CommonFunction.getStrDegreeFromDecimalDegree(temCoordinate.getLatitude(),nAngleFormat,8);
						break;
					case 6:
						strTemString = CommonFunction.getStrDegreeFromDecimalDegree(temCoordinate.getLongitude(),nAngleFormat,8);
						break;
					case 7:
						strTemString = String.format(Locale.ENGLISH,"%.3f",temCoordinate.getAltitude());
						break;
					case 8:
						// This date-time format uses the default locale, unlike the numeric
						// fields.
						strTemString = String.format("%d-%02d-%02d %02d:%02d:%02d", temCoordinate.getLocalDate().getNYear(),
								temCoordinate.getLocalDate().getNMonth(),temCoordinate.getLocalDate().getNDay(),
								temCoordinate.getLocalTime().getNHour(),
								temCoordinate.getLocalTime().getNMinute(),
								temCoordinate.getLocalTime().getNSecond());
						break;
					case 9:
						strTemString = String.format(Locale.ENGLISH,"%.3f",temCoordinate.getHrms());
						break;
					case 10:
						strTemString = String.format(Locale.ENGLISH,"%.3f",temCoordinate.getVrms());
						break;
					case 11:
						strTemString = String.format(Locale.ENGLISH,"%.3f",temCoordinate.getPdop());
						break;
					case 12:
						strTemString = String.format(Locale.ENGLISH,"%.3f",temCoordinate.getHdop());
						break;
					case 13:
						strTemString = String.format(Locale.ENGLISH,"%.3f",temCoordinate.getVdop());
						break;
					case 14:
						strTemString = String.format(Locale.ENGLISH,"%.3f",temCoordinate.getHeightOfAntenna());
						break;
					case 15:
						strTemString = SouthLocation.GetInstance().getStatus(temCoordinate.getSolutionType());
						break;
					case 16:
						strTemString = String.format("%d",temCoordinate.getGpsInSolution());
						break;
					case 17:
						strTemString = String.format("%d",temCoordinate.getSatInView());
						break;
					}
					if(k==0){
						strTextString=strTemString;
					}else{
						if(1==nSeparator){
							strTextString=strTextString+" ";
						}else{
							strTextString=strTextString+",";
						}
						strTextString=strTextString+strTemString;
					}
				}
				strTextString= strTextString+"\r\n";
				try {
					gb2312 = strTextString.getBytes("GB2312");
				} catch (UnsupportedEncodingException e) {
					gb2312 = null;
				}
				if(gb2312!=null&&gb2312.length>0){
					temWriterFile.Write(gb2312,gb2312.length);
				}
			}
		}	
		temWriterFile.CloseFile();
		return 0;
	}
	/**
	 * Writes one comma-separated line per point: name, latitude and longitude at nine decimals,
	 * altitude, the second attribute column, antenna height, position type, HRMS, VRMS, satellites
	 * in solution, HDOP, start and end time, then fixed zero fields. It returns 1 only when there
	 * is no SVG file, and creates the output before any point is checked.
	 */
	public int ExportPPKFile(String strFileName){
		if(msvgFile==null) return 1;
		String strTextString;
		CWriterFile temWriterFile=new CWriterFile();
		temWriterFile.CreateFile(strFileName);
		if(mEntityidList==null){
			mEntityidList=new ArrayList<Integer>();
			for(int i=0;i<msvgFile.GetCountOfRecord(0);i++){
				mEntityidList.add(i);
			}
		}
		SVGCoordinate temCoordinate;

		for(int i=0;i<mEntityidList.size();i++){
			int nFeaturelId=mEntityidList.get(i);
			if(!msvgFile.GetFeature(0,nFeaturelId))
				continue;
			int nCoordindex=msvgFile.FirstCoordinateId(0, nFeaturelId);
			temCoordinate=new SVGCoordinate();
			if(msvgFile.GetCoordinate(nCoordindex, temCoordinate)){
				int nStartYear = temCoordinate.getLocalDate().getNYear();
				int nStartMonth = temCoordinate.getLocalDate().getNMonth();
				int nStartDay= temCoordinate.getLocalDate().getNDay();
				int nStartHour= temCoordinate.getLocalTime().getNHour();
				int nStartMint= temCoordinate.getLocalTime().getNMinute();
				int nStartSec= temCoordinate.getLocalTime().getNSecond();
				// map the solution type to the PPK position type code
				int nPosType=0;
				// Solution types outside 1 to 5 keep position type 0.
				switch(temCoordinate.getSolutionType()){
				case 1:
					nPosType=5;
					break;
				case 2:
				case 3:
					nPosType=6;
					break;
				case 4:
					nPosType=10;
					break;
				case 5:
					nPosType=9;
					break;
				}
				// Times are written as packed digits in the form yyyyMMddHHmmss.
				String StrStartTime=String.format("%d%02d%02d%02d%02d%02d" , nStartYear,nStartMonth,nStartDay,nStartHour,nStartMint,nStartSec);
				// The end time is the start plus getTimes()-1 seconds. Seconds and minutes are
				// carried by hand, and only an hour overflow needs a calendar.
				if(temCoordinate.getTimes()>1){
					nStartSec+=(temCoordinate.getTimes()-1);
					while(nStartSec>=60){
						nStartMint++;
						nStartSec-=60;
					}
					while(nStartMint>=60){
						nStartHour++;
						nStartMint-=60;
					}
					// Example: 23:59:58 with getTimes() 5 becomes 23:59:62, then 23:60:02, then
					// 24:00:02. The lenient UTC Calendar rolls this to 00:00:02 of the next day,
					// across month and year ends as well.
					if(nStartHour>=24){
						Calendar temCalendar=Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						temCalendar.clear();
						// Calendar months are zero-based, so 1 is subtracted here and added back
						// when read.
						temCalendar.set(nStartYear, nStartMonth-1, nStartDay, nStartHour, nStartMint, nStartSec);
						nStartYear=temCalendar.get(Calendar.YEAR);
						nStartMonth=temCalendar.get(Calendar.MONTH)+1;
						nStartDay=temCalendar.get(Calendar.DAY_OF_MONTH);
						nStartHour=temCalendar.get(Calendar.HOUR_OF_DAY);
					}
				}
				String StrEndTime=String.format("%d%02d%02d%02d%02d%02d" , nStartYear,nStartMonth,nStartDay,nStartHour,nStartMint,nStartSec);
				// The format ends in a comma, so every line has a trailing comma before CRLF; the
				// literal zeros fill the remaining fixed columns.
				strTextString = String.format(Locale.ENGLISH, "%s,%.9f,%.9f,%.3f,%s,%.3f,%d,%.3f,%.3f,%d,%.3f,%s,%s,%d,%.3f,%d,%d,%d,%d,%.3f,",
						msvgFile.GetValueAsString((short)0),temCoordinate.getLatitude(),
						temCoordinate.getLongitude(),temCoordinate.getAltitude(),msvgFile.GetValueAsString((short)1)
						,temCoordinate.getHeightOfAntenna(),nPosType,temCoordinate.getHrms(),temCoordinate.getVrms(),temCoordinate.getGpsInSolution(),
						temCoordinate.getHdop(),StrStartTime,StrEndTime,0,0.0,temCoordinate.getTimes(),0,0,0,0.0);

				strTextString= strTextString+"\r\n";
				byte[] gb2312;
				try {
					gb2312 = strTextString.getBytes("GB2312");
				} catch (UnsupportedEncodingException e) {
					gb2312 = null;
				}
				if(gb2312!=null&&gb2312.length>0){
					temWriterFile.Write(gb2312,gb2312.length);
				}
			}
		}	
		temWriterFile.CloseFile();
		return 0;
	}
}
