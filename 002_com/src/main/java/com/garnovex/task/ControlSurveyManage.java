/*
 * Keeps one shared record of a control-point survey session, filters its collected samples into
 * one averaged coordinate, and writes an HTML report about them. Callers fill the session through
 * the setters and AddSVGCoordinate, then call ProduceControlPointCoordinate. That method filters
 * the samples by height and north spread into mUseCoordList and stores the averaged result in
 * mAverageCoord. ExportReportFile then writes six HTML sections in a fixed order. Each section is
 * built as a string by a private getter and turned into GB2312 bytes. Every section reads the
 * shared fields, so the report reflects the latest filtering run and whatever was added since the
 * last Clear.
 */
package com.garnovex.task;

import android.content.Context;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.southcxxlib.utility.CWriterFile;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ControlSurveyManage {
	/**
	 * The single shared instance, created on the first GetInstance call and reused after that.
	 */
	static ControlSurveyManage  mControlSurveyManage	= null; 
	
	/**
	 * Context from the first GetInstance call; the report getters read all their localized labels
	 * through it.
	 */
	Context  mContext = null;
	/**
	 * Name written into the report headers and tables; ExportReportFile refuses to write while it
	 * is empty.
	 */
	String  mstrPtName = "";
	double mdAntennaHigh = 0.0;
	/**
	 * Every sample added since Clear, filtered or not. The error table lists all of them, and its
	 * size is the denominator of the grade percentage.
	 */
	ArrayList<SVGCoordinate>  mCoordList  = null;
	/**
	 * Only the difference between end and start is used, as the observation duration in the table
	 * header.
	 */
	long  mnStartTime = 0;
	long  mnEndTime = 0;
	/**
	 * Plane limit, default 0.1, used by the north filter and to flag Δx/Δy in the error table;
	 * Clear leaves it and mdCollectionVlim unchanged.
	 */
	double  mdCollectionHlim = 0.1;
	double  mdCollectionVlim = 0.1;
	
    /**
     * Samples that survived the last filtering run. When more than four survive, they end up
     * ordered by plane distance from the first average; otherwise they stay ordered by north.
     */
    ArrayList<FilterProcessCor>  mUseCoordList = null;
    /**
     * Average from the last ProduceControlPointCoordinate call, read by all three report tables;
     * Clear does not reset it.
     */
    SVGCoordinate  mAverageCoord = null;
	
	/**
	 * Only the first call builds the instance, creates both lists and stores the context; later
	 * calls return the same object and ignore their context argument.
	 */
	public static ControlSurveyManage GetInstance(Context context) {
		if(mControlSurveyManage == null) {
			mControlSurveyManage = new ControlSurveyManage();
			
			mControlSurveyManage.mContext = context;
			mControlSurveyManage.mCoordList = new ArrayList<SVGCoordinate>();
	        mControlSurveyManage.mUseCoordList = new ArrayList<FilterProcessCor>();

			// Clear runs only after both lists exist, because it calls clear() on them.
			mControlSurveyManage.Clear();			
		}
		
        return mControlSurveyManage; 
	}	

	/**
	 * Resets the session values and empties both lists so a new point can be collected; the limits
	 * and mAverageCoord keep their last values.
	 */
	public void Clear() {
		mnStartTime = 0;
		mnEndTime = 0;
		mstrPtName = "";
		mdAntennaHigh = 0.0f;
		
		mCoordList.clear();
        mUseCoordList.clear();
	}
	
	public void SetPtName(String strName) {
		mstrPtName = strName;
	}
	
    public String GetPtName() {
        return mstrPtName;
    }
	
	public void SetAntennaHigh(double dAntennaHigh) {
		mdAntennaHigh = dAntennaHigh;
	}
	
	public void SetStartTime(long nStartTime) {
		mnStartTime = nStartTime;
	}
	
	public void SetEndTime(long nEndTime) {
		mnEndTime = nEndTime;
	}
	
	/**
	 * Appends one raw sample; ProduceControlPointCoordinate does not read this list, so callers
	 * pass the samples to it separately.
	 */
	public void AddSVGCoordinate(SVGCoordinate coordinate) {
		if(mCoordList != null) {
		    mCoordList.add(coordinate);
		}
	}
	
	/**
	 * Set the limits before ProduceControlPointCoordinate; under a PT_NULL projection that method
	 * divides the stored field itself.
	 */
	public void SetCollectionHlim(double dHlim) {
		mdCollectionHlim = dHlim;
	}
	
	public void SetCollectionVlim(double dVlim) {
		mdCollectionVlim = dVlim;
	}
	
	/**
	 * Writes the report to strFilePathName and returns true only when every precondition holds and
	 * the file could be created. ProduceControlPointCoordinate must have run since the last Clear,
	 * because the tables read mAverageCoord and the filtered list.
	 */
	public boolean ExportReportFile(String strFilePathName) {
	    boolean bResult = false;
	      	    
	    // Both lists must be non-empty, a point name must be set, and the project must use a real
	    // projection. mUseCoordList is only filled by ProduceControlPointCoordinate, so this check
	    // is what ties the export to a prior filtering run.
	    if(mCoordList.size() > 0 && mUseCoordList.size() > 0 && !(mstrPtName.isEmpty()) && ProjectManage.GetInstance().getCoordTransform().GetProjectType() != ProjectType.PT_NULL) {
    	    CWriterFile temWriterFile = new CWriterFile();
    	    // If the file cannot be created, nothing is written and the method returns false.
    	    if(temWriterFile.CreateFile(strFilePathName)) {
                // Sections are written in document order: head, title block, plane table, geodetic
                // table, error table, closing tags. A section whose encoding failed comes back
                // null and is skipped, not written.
                byte[] bytesText = getFileHeader();
                if(bytesText != null && bytesText.length > 0) {
        	        temWriterFile.Write(bytesText, bytesText.length);	        	
                }
                
                bytesText = getTableHeader();
                if(bytesText != null && bytesText.length > 0) {
        	        temWriterFile.Write(bytesText, bytesText.length);	        	
                }
                
                bytesText = getENHTable();
                if(bytesText != null && bytesText.length > 0) {
        	        temWriterFile.Write(bytesText, bytesText.length);	        	
                }
                bytesText = getBLHTable();
                if(bytesText != null && bytesText.length > 0) {
        	        temWriterFile.Write(bytesText, bytesText.length);	        	
                }
                
                bytesText = getErrorTable();
                if(bytesText != null && bytesText.length > 0) {
        	        temWriterFile.Write(bytesText, bytesText.length);	        	
                }
        	                         
                bytesText = getFileEnd();
                if(bytesText != null && bytesText.length > 0) {
        	        temWriterFile.Write(bytesText, bytesText.length);	        	
                }
    	    	
    	    	// The result is true once the file is closed, whether or not every section was
    	    	// written.
    	    	temWriterFile.CloseFile();
                bResult =  true;
    	    }	      
	    }
	    
	    return bResult;		
	}
	
	/**
	 * Pairs a sample with its 1-based position in the input list, so the report shows the original
	 * sample number after sorting.
	 */
	class FilterProcessCor {
	    public String strName = "";
	    public SVGCoordinate Coord = null;
	}
	
	/**
	 * Builds mUseCoordList from coordList, sorts and trims it by height and then by north,
	 * averages what is left, and stores and returns that average. coordList must hold at least one
	 * sample, because each range check reads the first and last elements. The middle element
	 * always survives each trim, so the list never becomes empty.
	 */
	public SVGCoordinate ProduceControlPointCoordinate(ArrayList<SVGCoordinate>  coordList) {
	    // 先用Hlim, Vlim筛选数据(Vlim用于高程, Hlim用于平面)
	    // 删除离群点(注意这里N值可能是负的)
        mUseCoordList.clear();
        // Entry names are "1", "2" and so on, matching the numbering of the error table, which
        // counts through mCoordList the same way.
        for(int i = 0; i < coordList.size(); ++i) {
            FilterProcessCor temprocessCoord = new FilterProcessCor();
            temprocessCoord.strName = String.format("%d", i+1);
            temprocessCoord.Coord = coordList.get(i);
            mUseCoordList.add(temprocessCoord);
        }
        
        // With a PT_NULL projection both limits are divided by 103000. The division overwrites the
        // fields rather than a local copy.
        if(ProjectManage.GetInstance().getCoordTransform().GetProjectType() == ProjectType.PT_NULL) {
            mdCollectionHlim = mdCollectionHlim/103000.0f;
            mdCollectionVlim = mdCollectionVlim/103000.0f;
        }

	    //先基于高程进行前后排序
	    for(int i = 1; i < mUseCoordList.size(); ++i) {
	        // Insertion sort by height: entry i moves in front of the first earlier entry that is
	        // higher, so the list ends ascending. Example: heights 5, 3, 4 become 3, 5, 4 and then
	        // 3, 4, 5.
	        for(int j = 0; j < i; ++j) {
	            // The comparison is strict, so equal heights keep their input order.
	            if(mUseCoordList.get(i).Coord.getHigh() < mUseCoordList.get(j).Coord.getHigh() ) {
                    FilterProcessCor temprocessCoord = mUseCoordList.get(i);
                    // Removing index i before inserting at j (where j < i) leaves all entries
                    // between them shifted one place right, with none lost.
                    mUseCoordList.remove(i);
                    mUseCoordList.add(j, temprocessCoord);
	                
	                break;
	            }
	        }
	    }

	    //极差不能高于Vlim
	    if(mUseCoordList.get(mUseCoordList.size()-1).Coord.getHigh() -  mUseCoordList.get(0).Coord.getHigh() > mdCollectionVlim) {
	        //去除中点的极限位置
	        float fMidHigh = mUseCoordList.get(mUseCoordList.size()/2).Coord.getHigh();
            // Runs only when the height spread exceeds Vlim. It keeps entries within Vlim/2 of the
            // entry at index size/2. Example: Vlim 0.1 and sorted heights 10.00, 10.03, 10.04,
            // 10.30 take 10.04 as the middle; only 10.30 (off by 0.26 > 0.05) is removed.
            for(int i = mUseCoordList.size()-1; i >= 0; --i) {
                // The loop walks backwards so removals do not shift entries it has yet to visit.
                // The middle entry differs from itself by zero and is never removed.
                if(Math.abs(fMidHigh - mUseCoordList.get(i).Coord.getHigh()) > mdCollectionVlim/2.0f) {
                    mUseCoordList.remove(i);
	            }   
	        }
	    }
	    
        // 以N值进行排序
        for(int i = 1; i < mUseCoordList.size(); ++i) {
            // Same insertion sort, now by north on the height-trimmed list, so the middle entry
            // and the range below are taken in north order.
            for(int j = 0; j < i; ++j) {
                if(mUseCoordList.get(i).Coord.getNorth() < mUseCoordList.get(j).Coord.getNorth() ) {
                    FilterProcessCor temprocessCoord = mUseCoordList.get(i);
                    mUseCoordList.remove(i);
                    mUseCoordList.add(j, temprocessCoord);
                    
                    break;
                }
            }
        }

        //极差不能高于Hlim
        if(mUseCoordList.get(mUseCoordList.size()-1).Coord.getNorth() -  mUseCoordList.get(0).Coord.getNorth() > mdCollectionHlim) {
            //去除中点的极限位置
            double dMidNorth = mUseCoordList.get(mUseCoordList.size()/2).Coord.getNorth();
            // Same trim in the plane: if the north spread exceeds Hlim, entries more than Hlim/2
            // from the middle north value are dropped. Only north is tested; east is not checked
            // here.
            for(int i = mUseCoordList.size()-1; i >= 0; --i) {
                if(Math.abs(dMidNorth - mUseCoordList.get(i).Coord.getNorth()) > mdCollectionHlim/2.0) {
                    mUseCoordList.remove(i);
                }   
            }
        }

        // 以N值进行排序
        for(int i = 1; i < mUseCoordList.size(); ++i) {
            // A second north sort and trim on the already trimmed list. The middle index now
            // points into the smaller list, so this pass can remove further entries.
            for(int j = 0; j < i; ++j) {
                if(mUseCoordList.get(i).Coord.getNorth() < mUseCoordList.get(j).Coord.getNorth() ) {
                    FilterProcessCor temprocessCoord = mUseCoordList.get(i);
                    mUseCoordList.remove(i);
                    mUseCoordList.add(j, temprocessCoord);
                    
                    break;
                }
            }
        }
        
        //极差不能高于Hlim
        if(mUseCoordList.get(mUseCoordList.size()-1).Coord.getNorth() -  mUseCoordList.get(0).Coord.getNorth() > mdCollectionHlim) {
            //去除中点的极限位置
            double dMidNorth = mUseCoordList.get(mUseCoordList.size()/2).Coord.getNorth();
            // Same middle-distance rule as the previous north trim, applied to the list left by
            // the first one.
            for(int i = mUseCoordList.size()-1; i >= 0; --i) {
                if(Math.abs(dMidNorth - mUseCoordList.get(i).Coord.getNorth()) > mdCollectionHlim/2.0) {
                    mUseCoordList.remove(i);
                }   
            }
        }


        // The coordinates are copied out because AverageCoordinate takes a plain SVGCoordinate
        // list.
        ArrayList<SVGCoordinate>  temCoordList = new ArrayList<SVGCoordinate>();
        for(int i =0; i < mUseCoordList.size(); ++i) {
            temCoordList.add(mUseCoordList.get(i).Coord);
        }

        // First average over all survivors; with four or fewer survivors it is the final result.
        mAverageCoord = CommonFunction.AverageCoordinate(temCoordList);
        
        // 点数多于4个时, 只保留离平均值最近的4个点重新求平均
        if(mUseCoordList.size() > 4) {
            // Plane distance (north and east only) from each survivor to the first average, kept
            // in the same order as mUseCoordList.
            ArrayList<Double> temDoubles = new ArrayList<Double>();
            for(int i = 0; i < mUseCoordList.size(); ++i) {
                temDoubles.add(Math.sqrt(Math.pow(mAverageCoord.getNorth() - mUseCoordList.get(i).Coord.getNorth(), 2) + Math.pow(mAverageCoord.getEast() - mUseCoordList.get(i).Coord.getEast(), 2)));
            }
            
            // Sorts survivors and their distances together, ascending by distance, using the same
            // insertion pattern as the earlier sorts.
            for(int i = 1; i < temDoubles.size(); ++i) {
                for(int j = 0; j < i; ++j) {
                    if(temDoubles.get(i) < temDoubles.get(j) ) {
                        FilterProcessCor temprocessCoord = mUseCoordList.get(i);
                        mUseCoordList.remove(i);
                        mUseCoordList.add(j, temprocessCoord);
                        
                        // The distance is read before temDoubles is changed, so index i still
                        // refers to the moved entry's own distance.
                        double dTemDist = temDoubles.get(i);
                        temDoubles.remove(i);
                        temDoubles.add(j, dTemDist);
                        
                        break;
                    }
                }
            }
            temCoordList.clear();
            // Only the four survivors closest in the plane form the final average. The rest stay
            // in mUseCoordList and are still counted as eligible in the report.
            for(int i = 0; i < 4; ++i) {
                temCoordList.add(mUseCoordList.get(i).Coord);
            }

            mAverageCoord = CommonFunction.AverageCoordinate(temCoordList);
            // The save type is set to 4 only on this path; with four or fewer survivors the
            // averaged coordinate keeps whatever type AverageCoordinate gave it.
            mAverageCoord.setTypeOfSave((short) 4);
        }
        
	    // Returns the same object stored in mAverageCoord, so later changes by the caller show up
	    // in the report.
	    return mAverageCoord;
	}
	
	/**
	 * Opens the document and head; the declared gb2312 charset matches the encoding used by
	 * StringToBytes.
	 */
	private byte[] getFileHeader() {
	    String strWrite = "<HTML>\r\n";			
	    strWrite += "<head>\r\n";
	    strWrite += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\" />\r\n"; 
	    String strTem = String.format("<title>%s</title>\r\n", mContext.getResources().getString(R.string.ControlPointReportTitle));
	    strWrite += strTem; 
	    strWrite += "<style type=\"text/css\">\r\n";
	    strWrite += "<!--\r\n";
	    // STYLE4 marks out-of-limit values and a grade below 100; STYLE5 marks the title and a
	    // full grade.
	    strWrite += ".STYLE4 {color: #FF0000}\r\n";
	    strWrite += ".STYLE5 {color: #225AD9}\r\n";
	    strWrite += "-->\r\n";
	    strWrite += "</style>\r\n";
	    strWrite += "</head>\r\n\r\n";
	
	    return StringToBytes(strWrite);
	}
	
	/**
	 * Opens the body with the title, point name, grade, antenna height and observation duration.
	 */
	private byte[] getTableHeader() {
	    String strWrite = "<body>\r\n";             
	    String strTem = String.format("<h2 align=\"center\" class=\"STYLE5\">%s(V2014)</h2>\r\n",mContext.getResources().getString(R.string.ControlPointReportTitle));
	    strWrite += strTem;
	    strTem = String.format("<tr><td>%s: </td><td><font face=arial><b>%s</b></font><td></tr>", mContext.getResources().getString(R.string.ControlPointReportPtName), mstrPtName);
	    strWrite += strTem;
	    
	    //设置此点的等级
	    int nGoodTmp = (mUseCoordList.size() * 100 / mCoordList.size());
	    // The grade is the integer share of samples that survived filtering. Example: 7 of 9 gives
	    // 700/9 = 77. Only exactly 100 uses the full-grade text in STYLE5; anything else uses the
	    // grade format with a percent sign appended, in STYLE4.
	    if (nGoodTmp == 100) {
            strTem = mContext.getResources().getString(R.string.ControlPointReportGradeAll);
           	strWrite += String.format("<h3 class=\"STYLE5\">%s</h3>\r\n", strTem); 
	    }
	    else {
    	    // The localized format must take one integer argument, since nGoodTmp is passed to it.
    	    strTem = String.format(mContext.getResources().getString(R.string.ControlPointReportGrade), nGoodTmp);
            strWrite += String.format("<h3 class=\"STYLE4\">%s</h3>\r\n", strTem + "%");          
	    }

	    strTem = String.format("<p>%s: %.2fm</p>\r\n", mContext.getResources().getString(R.string.setting_item_collect_conditionantenna_high), mdAntennaHigh);
	    strWrite += strTem;

    	// The int cast applies to the difference, then integer division by 1000 gives whole
    	// seconds. Example: a difference of 125400 gives 125s.
    	strTem = String.format("<p>%s: %ds</p>\r\n", mContext.getResources().getString(R.string.ControlPointReportObservationTime), (int)(mnEndTime-mnStartTime)/1000);
    	strWrite += strTem;	    
	    
	    return StringToBytes(strWrite);
	}
	
	/**
	 * Plane table: two header rows, then up to four survivor rows with north, east and height, and
	 * the average spanning those rows.
	 */
	private byte[] getENHTable() {
		String strWrite = String.format("<p>%s</p>\r\n", mContext.getResources().getString(R.string.ControlPointReportTitleNEH));
	    strWrite += "<table width=\"934\" border=\"1\">\r\n";
	    strWrite += "<tr>\r\n";
	    
        String strTem = mContext.getResources().getString(R.string.SurveyPointFieldName);
        strWrite += String.format("<th width=\"91\" rowspan=\"2\" scope=\"col\">%s</th>\r\n", strTem);
        
	    strTem = mContext.getResources().getString(R.string.RoadDesignCurveNodeItemInfoSerial);
	    strWrite += String.format("<th width=\"58\" rowspan=\"2\" align=\"center\" valign=\"middle\" nowrap scope=\"col\">%s</th>\r\n", strTem);
	    
	    strTem = mContext.getResources().getString(R.string.ControlPointReportObservationData);
	    strWrite += String.format("<th colspan=\"3\" scope=\"col\">%s</th>\r\n", strTem);
	    
	    strTem = mContext.getResources().getString(R.string.ControlPointReportCoordAverage);
	    strWrite += String.format("<th colspan=\"3\" scope=\"col\">%s</th>\r\n", strTem);
	    strWrite += "</tr>\r\n";
	    strWrite += "<tr>\r\n";
	    
	    strTem = mContext.getResources().getString(R.string.ControlPointReportCoordNorth);
	    strWrite += String.format("<td height=\"19\">%s</td>\r\n", strTem);
	    
	    strTem = mContext.getResources().getString(R.string.ControlPointReportCoordEast);
	    strWrite += String.format("<td>%s</td>\r\n", strTem);
	    
	    strTem = mContext.getResources().getString(R.string.ControlPointReportCoordHigh);
	    strWrite += String.format("<td>%s</td>\r\n", strTem);
	    
	    strTem = mContext.getResources().getString(R.string.ControlPointReportCoordNorth);
	    strWrite += String.format("<td height=\"19\">%s</td>\r\n", strTem);
	    
	    strTem = mContext.getResources().getString(R.string.ControlPointReportCoordEast);
	    strWrite += String.format("<td>%s</td>\r\n", strTem);
	    
	    strTem = mContext.getResources().getString(R.string.ControlPointReportCoordHigh);
	    strWrite += String.format("<td>%s</td>\r\n", strTem);
	    strWrite += "</tr>\r\n";
	    strWrite += "<tr>\r\n";
	    
	    // The point-name cell spans four rows and shares the row opened just above, so the first
	    // data row adds no opening tr of its own.
	    strTem = String.format("<th rowspan=\"4\" scope=\"row\">%s</th>\r\n", mstrPtName);
	    strWrite += strTem;
	    
	    // Shows at most the first four entries of mUseCoordList. After the distance sort these are
	    // the four that formed the average.
	    for (int i = 0; i < mUseCoordList.size() && i < 4; ++i) {
	    	FilterProcessCor CoordTem = mUseCoordList.get(i);
	    	// Only the first data row carries the three average cells, which span four rows
	    	// alongside the sample cells below.
	    	if (i == 0) {
	    		String strTableItem = "";
	    		strTem = String.format("<td height=\"19\" width=\"58\">%s</td>\r\n", CoordTem.strName);
	    		strTableItem += strTem;
	    		strTem = String.format("<td width=\"106\">%.3f </td>\r\n", CoordTem.Coord.getNorth());
	    		strTableItem += strTem;
	    		strTem = String.format("<td width=\"106\">%.3f </td>\r\n", CoordTem.Coord.getEast());
	    		strTableItem += strTem;
	    		strTem = String.format("<td width=\"106\">%.3f </td>\r\n", CoordTem.Coord.getHigh());
	    		strTableItem += strTem;
	    		
	    		strTem = String.format("<td width=\"106\" rowspan=\"4\">%.3f</td>\r\n", mAverageCoord.getNorth());
	    		strTableItem += strTem;
	    		strTem = String.format("<td width=\"106\" rowspan=\"4\">%.3f</td>\r\n", mAverageCoord.getEast());
	    		strTableItem += strTem;
	    		strTem = String.format("<td width=\"106\" rowspan=\"4\">%.3f</td>\r\n", mAverageCoord.getHigh());
	    		strTableItem += strTem;
	    		
	    		strTableItem += "</tr>\r\n"; 
	    		
	    		strWrite += strTableItem;
	    	}
	    	else {
	    		String strTableItem = "<tr>\r\n";
	    		strTem = String.format("<td height=\"19\">%s</td>\r\n", CoordTem.strName);
	    		strTableItem += strTem;
	    		strTem = String.format("<td>%.3f </td>\r\n", CoordTem.Coord.getNorth());
	    		strTableItem += strTem;
	    		strTem = String.format("<td>%.3f </td>\r\n", CoordTem.Coord.getEast());
	    		strTableItem += strTem;
	    		strTem = String.format("<td>%.3f </td>\r\n", CoordTem.Coord.getHigh());
	    		strTableItem += strTem;

	    		strTableItem += "</tr>\r\n";
	    		
	    		strWrite += strTableItem;
	    	}
	    }
	    
	    strWrite += "</table>\r\n";
	    
	    return StringToBytes(strWrite);
	}

    /**
     * Same layout as the plane table, but with latitude, longitude and altitude for the samples
     * and the average.
     */
    private byte[] getBLHTable() {
        String strWrite = String.format("<p>%s</p>\r\n", mContext.getResources().getString(R.string.ControlPointReportTitleBLH));
        strWrite += "<table width=\"934\" border=\"1\">\r\n";
        strWrite += "<tr>\r\n";
        
        String strTem = mContext.getResources().getString(R.string.SurveyPointFieldName);
        strWrite += String.format("<th width=\"91\" rowspan=\"2\" scope=\"col\">%s</th>\r\n", strTem);
        
        strTem = mContext.getResources().getString(R.string.RoadDesignCurveNodeItemInfoSerial);
        strWrite += String.format("<th width=\"58\" rowspan=\"2\" align=\"center\" valign=\"middle\" nowrap scope=\"col\">%s</th>\r\n", strTem);
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportObservationData);
        strWrite += String.format("<th colspan=\"3\" scope=\"col\">%s</th>\r\n", strTem);
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportCoordAverage);
        strWrite += String.format("<th colspan=\"3\" scope=\"col\">%s</th>\r\n", strTem);
        strWrite += "</tr>\r\n";
        strWrite += "<tr>\r\n";
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportCoordB);
        strWrite += String.format("<td height=\"19\">%s</td>\r\n", strTem);
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportCoordL);
        strWrite += String.format("<td>%s</td>\r\n", strTem);
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportCoordH);
        strWrite += String.format("<td>%s</td>\r\n", strTem);
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportCoordB);
        strWrite += String.format("<td height=\"19\">%s</td>\r\n", strTem);
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportCoordL);
        strWrite += String.format("<td>%s</td>\r\n", strTem);
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportCoordH);
        strWrite += String.format("<td>%s</td>\r\n", strTem);
        strWrite += "</tr>\r\n";
        strWrite += "<tr>\r\n";
        
        strTem = String.format("<th rowspan=\"4\" scope=\"row\">%s</th>\r\n", mstrPtName);
        strWrite += strTem;
        
        for (int i = 0; i < mUseCoordList.size() && i < 4; ++i) {
            FilterProcessCor CoordTem = mUseCoordList.get(i);
            if (i == 0) {
                String strTableItem = "";
                strTem = String.format("<td height=\"19\" width=\"58\">%s</td>\r\n", CoordTem.strName);
                strTableItem += strTem;

                // Latitude and longitude are converted to text by
                // CommonFunction.getStrDegreeFromDecimalDegree with arguments 1 and 8; altitude
                // keeps three decimals.
                strTem = String.format("<td width=\"106\">%s </td>\r\n", CommonFunction.getStrDegreeFromDecimalDegree(CoordTem.Coord.getLatitude(),1,8));
                strTableItem += strTem;
                strTem = String.format("<td width=\"106\">%s </td>\r\n", CommonFunction.getStrDegreeFromDecimalDegree(CoordTem.Coord.getLongitude(),1,8));
                strTableItem += strTem;
                strTem = String.format("<td width=\"106\">%.3f </td>\r\n", CoordTem.Coord.getAltitude());
                strTableItem += strTem;
                
                strTem = String.format("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", CommonFunction.getStrDegreeFromDecimalDegree(mAverageCoord.getLatitude(),1,8));
                strTableItem += strTem;
                strTem = String.format("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", CommonFunction.getStrDegreeFromDecimalDegree(mAverageCoord.getLongitude(),1,8));
                strTableItem += strTem;
                strTem = String.format("<td width=\"106\" rowspan=\"4\">%.3f</td>\r\n", mAverageCoord.getAltitude());
                strTableItem += strTem;
                
                strTableItem += "</tr>\r\n"; 
                
                strWrite += strTableItem;
            }
            else {
                String strTableItem = "<tr>\r\n";
                strTem = String.format("<td height=\"19\">%s</td>\r\n", CoordTem.strName);
                strTableItem += strTem;
                strTem = String.format("<td>%s </td>\r\n", CommonFunction.getStrDegreeFromDecimalDegree(CoordTem.Coord.getLatitude(),1,8));
                strTableItem += strTem;
                strTem = String.format("<td>%s </td>\r\n", CommonFunction.getStrDegreeFromDecimalDegree(CoordTem.Coord.getLongitude(),1,8));
                strTableItem += strTem;
                strTem = String.format("<td>%.3f </td>\r\n", CoordTem.Coord.getAltitude());
                strTableItem += strTem;

                strTableItem += "</tr>\r\n";
                
                strWrite += strTableItem;
            }
        }
        
        strWrite += "</table>\r\n";
        
        return StringToBytes(strWrite);
    }	
	
	/**
	 * Lists every recorded sample's difference from the average, flagging out-of-limit values,
	 * then adds a statistics table of errors and counts.
	 */
	private byte[] getErrorTable() {
        String strWrite = String.format("<p>%s</p>\r\n", mContext.getResources().getString(R.string.ControlPointReportRecordData));
        strWrite += "<table width=\"200\" border=\"1\">\r\n";
        strWrite += "<tr>\r\n";
        
        String strTem =  mContext.getResources().getString(R.string.RoadDesignCurveNodeItemInfoSerial);
        strWrite += String.format("<th scope=\"col\">%s </th>\r\n", strTem);
        
        strWrite += "<th scope=\"col\">\u0394x  </th>\r\n";
        
        strWrite += "<th scope=\"col\">\u0394y  </th>\r\n";
        
        strWrite += "<th scope=\"col\">\u0394h  </th>\r\n";
        strWrite += "</tr>\r\n";
        
        // These hold the sum of squared plane distances, the largest plane distance, and the
        // height difference with the largest magnitude.
        double dDTotal = 0.0f;
        double dMaxDPlane = 0.0f;
        double dMaxDHgt = 0.0f; 

        // Runs over mCoordList, not only the survivors, so rejected samples appear and count
        // toward the statistics.
        for(int i = 0; i < mCoordList.size(); ++i) {
        	SVGCoordinate coordTem = mCoordList.get(i);
        	double dDx = coordTem.getNorth() - mAverageCoord.getNorth();
        	double dDy = coordTem.getEast() - mAverageCoord.getEast();
        	double dDh = coordTem.getHigh() - mAverageCoord.getHigh();
        	// Plane distance uses north as Δx and east as Δy, matching the column headers.
        	double dDistance = Math.sqrt(Math.pow(dDx, 2)+Math.pow(dDy, 2));
        	
        	dDTotal += Math.pow(dDistance, 2);
        	
        	dMaxDPlane = Math.max(dMaxDPlane, dDistance);
        	// The sign is kept, so the statistic shows whether the worst height difference lies
        	// above or below the average.
        	if(Math.abs(dMaxDHgt) < Math.abs(dDh)) {
        		dMaxDHgt = dDh;
        	}
        	
        	String strTableItem = "<tr>\r\n";
        	strTem= String.format("<td>%s</td>\r\n", String.format("%d", i+1));
        	strTableItem += strTem;
        	
        	// Each plane component is compared with Hlim on its own; a value over it is wrapped in
        	// a red STYLE4 span.
        	if(Math.abs(dDx) <= mdCollectionHlim) {
        		strTem = String.format("<td width=\"80\">%.3f</td>\r\n", dDx);
        	}
        	else {
        		strTem = String.format("<td width=\"80\"><span class=\"STYLE4\">%.3f</span></td>\r\n", dDx);
        	}
        	strTableItem += strTem;

        	if(Math.abs(dDy) <= mdCollectionHlim) {
        		strTem = String.format("<td width=\"80\">%.3f</td>\r\n", dDy);
        	}
        	else {
        		strTem = String.format("<td width=\"80\"><span class=\"STYLE4\">%.3f</span></td>\r\n", dDy);
        	}
        	strTableItem += strTem;

        	// Height differences are flagged against Vlim, not Hlim.
        	if(Math.abs(dDh) <= mdCollectionVlim) {
        		strTem = String.format("<td width=\"80\">%.3f</td>\r\n", dDh);
        	}
        	else {
        		strTem = String.format("<td width=\"80\"><span class=\"STYLE4\">%.3f</span></td>\r\n", dDh);
        	}
        	strTableItem += strTem;
        	
        	strTableItem += "</tr>\r\n";
        	
        	strWrite += strTableItem;        	
        }
        
        strWrite += "</table>\r\n";
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportStatistics);
        strWrite += String.format("<p>%s</p>\r\n", strTem);
        

        strWrite += "<table width=\"200\" border=\"1\">\r\n";
        strWrite += "<tr>\r\n";
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportMidError);
        strWrite += String.format("<th scope=\"row\">%s</th>\r\n", strTem);
       
        // Sums squared plane distances of all recorded samples and divides by the recorded count, then
        // scales by 1000 and truncates. Example: two samples, both kept, at distances 0.003 and
        // 0.004 give sqrt(0.000025/2)*1000 = 3.5, shown as 3.
        strTem = String.format("<td>%d</td>\r\n", (int)(1000.0*Math.sqrt(dDTotal/mCoordList.size())));
        strWrite += strTem;
        
        strWrite += "<tr>\r\n";
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportErrorNE);
        strWrite += String.format("<th scope=\"row\">%s</th>\r\n", strTem);
        
        // Largest plane distance, scaled by 1000 and truncated. Example: 0.0127 gives 12.
        strTem = String.format("<td>%d</td>\r\n", (int)(1000.0*dMaxDPlane));
        strWrite += strTem;
        
        strWrite += "<tr>\r\n";
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportErrorH);
        strWrite += String.format("<th scope=\"row\">%s</th>\r\n", strTem);
        
        // The signed height difference is scaled by 1000 and truncated toward zero. Example:
        // -0.0089 gives -8.
        strTem = String.format("<td>%d</td>\r\n", (int)(1000.0*dMaxDHgt));
        strWrite += strTem;
        
        strWrite += "<tr>\r\n";
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportRecordTotalNum);
        strWrite += String.format("<th scope=\"row\">%s</th>\r\n", strTem);
        
        // The total, eligible and rejected counts come from the two lists, so rejected equals
        // total minus survivors.
        strTem = String.format("<td>%d</td>\r\n", mCoordList.size());
        strWrite += strTem;
        strWrite += "</tr>\r\n";
        strWrite += "<tr>\r\n";
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportRecordEligibleNum);
        strWrite += String.format("<th scope=\"row\">%s</th>\r\n", strTem);
        
        strTem = String.format("<td>%d</td>\r\n", mUseCoordList.size());
        strWrite += strTem;
        strWrite += "</tr>\r\n";
        
        strWrite += "<tr>\r\n";
        strTem = mContext.getResources().getString(R.string.ControlPointReportRecordOverNum);
        
        strWrite += String.format("<th scope=\"row\">%s</th>\r\n", strTem);
        strTem = String.format("<td>%d</td>\r\n", (mCoordList.size() - mUseCoordList.size()));
        strWrite += strTem;

        strWrite += "</tr>\r\n";
              
        strWrite += "<tr>\r\n";
        
        strTem = mContext.getResources().getString(R.string.ControlPointReportRecordGrade);
        strWrite += String.format("<th scope=\"row\">%s</th>\r\n", strTem);
        // Same integer percentage as the grade in the table header.
        int nGoodRate = (mUseCoordList.size() * 100 / mCoordList.size());
        strTem = String.format("<td>%d</td>\r\n", nGoodRate);
        strWrite += strTem;
        strWrite += "</tr>\r\n";

        return StringToBytes(strWrite);
	}
	
	/**
	 * Closes the document after the error table and ends the body and html elements.
	 */
	private byte[] getFileEnd() {
	    String strWrite = "</table>\r\n";
	    strWrite += "<p>&nbsp; </p>\r\n";
	    strWrite += "</body>\r\n";
	    strWrite += "</html>\r\n";

	    return StringToBytes(strWrite);
	}
	
	/**
	 * Encodes a section as GB2312 to match the declared charset. If that encoding is not
	 * supported, it returns null, and ExportReportFile skips the section.
	 */
	private byte[] StringToBytes(String  strTextString) {
	    byte[] bytesText = null;

	    try {
	    	bytesText = strTextString.getBytes("GB2312");
	    } catch (UnsupportedEncodingException e) {
	    		
	    }
	    
	    return bytesText;	
	}	

}
