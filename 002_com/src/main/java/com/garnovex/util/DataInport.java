/*
 * Reads comma-separated survey files from the project's import directory, decoding them as GB2312,
 * and turns each usable line into a record for one of three managers: survey points go to
 * SurveyPointManage, stake points to PointStakeManage and stake lines to LineStakeManage. Each
 * method reads line by line until end of file and skips lines with too few fields or with values
 * that fail to parse. A failure outside that per-line parsing closes the reader and returns false,
 * but records already inserted stay in their manager.
 */
package com.garnovex.util;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.curvelib.tagPolylineItem;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.stakeout.LineStakeManage;
import com.garnovex.stakeout.PointStakeManage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DataInport {
	/**
	 * nflag picks the column layout of a .dat file (1 or 2), and isControlPoint gives every
	 * inserted point save type 4. Returns false for an empty name or a read failure, and true once
	 * the whole file has been read.
	 */
	public static boolean getPointInportFile( int nflag,String strPathName, boolean isControlPoint)
	{
		if(strPathName.isEmpty())
		{
			return false;
		}
		File temReadData = new File(ProjectManage.GetInstance().GetInputDataDirectory(),strPathName); // 导入目录下的指定文件
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader( new FileInputStream(temReadData),"GB2312");//得到输入流
			BufferedReader inStreamReader = new BufferedReader(reader);
			String strLine = "";

			strLine = inStreamReader.readLine();
			SVGCoordinate temCoordinate=null;
			while (strLine != null)
			{
				String[] strings = strLine.split(",");
				// Every format needs a name plus three values, so shorter lines are skipped; a
				// blank line splits into one empty field and is skipped too.
				if(strings.length < 4)
				{
					strLine = inStreamReader.readLine();
					continue;
				}
				// Attribute list stored with the coordinate: the name always comes first, then the
				// code field when the layout supplies one.
				List<String> attrStrings = new ArrayList<String>();
				attrStrings.add(new String(strings[0].getBytes("UTF8"),"UTF8"));
				// indexOf must be above 0, so the extension has to follow at least one character
				// of the name. The extension is matched in any case, as the import list offers it.
				if(strPathName.toLowerCase().indexOf(".dat") > 0 && strings.length >= 4)
				{
					if( nflag == 1 )//pointName=0;north=1;east=2;elv=3;code=4
					{
						//pointName=0;north=1;east=2;elv=3;code=4
						try {
							// The code is read before the numbers, so this layout needs five
							// fields; a four-field line throws here and is skipped with no insert.
							attrStrings.add(strings[4]);
							double dNorth = Double.valueOf(strings[1]);
							double dEast = Double.valueOf(strings[2]);
							double dHigh = Double.valueOf(strings[3]);
							temCoordinate = CommonFunction.getSvgCoordinate(dNorth, dEast, dHigh);
							temCoordinate.setTypeOfCoor((short)1);
						}catch (Exception e)
						{
							strLine = inStreamReader.readLine();
							continue;
						}
					}
					else if( nflag == 2 )//pointName=0;code=1;east=2;north=3;elv=4
					{
						try {
							attrStrings.add(strings[1]);
							// Layout 2 stores east before north, so indexes 2 and 3 swap roles
							// compared with layout 1; elevation at index 4 again means five fields
							// are needed.
							double dNorth = Double.valueOf(strings[3]);
							double dEast = Double.valueOf(strings[2]);
							double dHigh = Double.valueOf(strings[4]);
							temCoordinate = CommonFunction.getSvgCoordinate(dNorth, dEast, dHigh);
							temCoordinate.setTypeOfCoor((short)1);
						}catch (Exception e)
						{
							strLine = inStreamReader.readLine();
							continue;
						}
					}
				}
				else  if(strPathName.toUpperCase().indexOf(".RTK") > 0)///pointName=0;north=1;east=2;elv=3;code=4
				{
					try {
						// .RTK fields 1 and 2 are degree strings converted to decimal degrees, and
						// the latitude, longitude and height are turned into a coordinate through
						// getSvgCoordinateFromBLH; type 0 marks this source, against type 1 for
						// the .dat layouts.
						double dNorth = CommonFunction.getDecimalDegreeFromStrDegree(strings[1],3);
						double dEast = CommonFunction.getDecimalDegreeFromStrDegree(strings[2],3);
						double dHigh = Double.valueOf(strings[3]);
						temCoordinate = CommonFunction.getSvgCoordinateFromBLH(dNorth, dEast, dHigh);
						temCoordinate.setTypeOfCoor((short) 0);
						// Unlike the .dat layouts, the code field is optional here, so a
						// four-field .RTK line is still inserted.
						if(strings.length > 4) {
							attrStrings.add(strings[4]);
						}
					}catch (Exception e)
					{
						strLine = inStreamReader.readLine();
						continue;
					}
				}

				if(isControlPoint)
				{
					temCoordinate.setTypeOfSave((short)4);//控制点属性
				}
				// Mode 2 is set on every inserted point, whatever its source format.
				temCoordinate.setModeOfCoor((short)2);

				// Each parsed line is inserted at once, so a later failure does not undo earlier
				// records.
				SurveyPointManage.GetInstance().InsertRecordData(temCoordinate,attrStrings);
				strLine = inStreamReader.readLine();
			}

			inStreamReader.close();		//关闭输入流
			reader.close();
			return true;
		}catch(Exception e)
		{
			// Closing the InputStreamReader also closes the FileInputStream beneath it.
			if(reader != null)
			{
				try { reader.close(); } catch (Exception ex) { }
			}
			return false;
		}
	}

	//SKP文件导入
	public static boolean getStakeoutPointInportFile(String strPathName)
	{
		// Stake point layout is name, north, east, height; extra fields are ignored. bResult never
		// changes, so the result is true after a full read and false only through the catch.
		boolean bResult = true;
		File temReadData = new File(ProjectManage.GetInstance().GetInputDataDirectory(),strPathName); // 导入目录下的指定文件

		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader( new FileInputStream(temReadData),"GB2312");//得到输入流
			BufferedReader inStreamReader = new BufferedReader(reader);
			String strLine = "";

			strLine = inStreamReader.readLine();
			while (strLine != null)
			{
				String[] strings = strLine.split(",");
				if(strings.length < 4)
				{
					strLine = inStreamReader.readLine();
					continue;
				}
				tagCurveNode tempCurveNode = new tagCurveNode();
				tempCurveNode.setName(strings[0]);
				// Any field that is not a number drops only this line; the node is not added.
				try{
					tempCurveNode.setNorth(Double.valueOf(strings[1]));
					tempCurveNode.setEast(Double.valueOf(strings[2]));
					tempCurveNode.setHeight(Double.valueOf(strings[3]));

				}catch(Exception e)
				{
					strLine = inStreamReader.readLine();
					continue;
				}

				PointStakeManage.GetInstance().AddStakeNodeItem(tempCurveNode);
				strLine = inStreamReader.readLine();
			}

			inStreamReader.close();		//关闭输入流
			reader.close();
		}catch (Exception e)
		{
			if(reader != null)
			{
				try { reader.close(); } catch (Exception ex) { }
			}
			return false;
		}
		return bResult;
	}

	//Line文件导入
	public static boolean getStakeoutLineInportFile(String strPathName)
	{
		// Line layout is name, start north, start east, then end north and end east at indexes 4
		// and 5; index 3 is not read and both heights are stored as 0.
		boolean bResult = true;
		File temReadData = new File(ProjectManage.GetInstance().GetInputDataDirectory(),strPathName); // 导入目录下的指定文件

		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader( new FileInputStream(temReadData),"GB2312");//得到输入流
			BufferedReader inStreamReader = new BufferedReader(reader);
			String strLine = "";

			strLine = inStreamReader.readLine();

			while (strLine != null)
			{
				String[] strings = strLine.split(",");
				// Lines with fewer than five fields are skipped before any item is built.
				if(strings.length < 5)
				{
					strLine = inStreamReader.readLine();
					continue;
				}

				tagPolylineItem temlineItem = new tagPolylineItem();
				temlineItem.setName(strings[0]);

				try
				{
					if(strings.length >= 5)
					{
						// An empty field becomes 0 instead of failing in Double.valueOf; text that
						// is not a number still throws, and the line is skipped.
						temlineItem.setStartNorth(strings[1].isEmpty()?0:Double.valueOf(strings[1]));
						temlineItem.setStartEast(strings[2].isEmpty()?0:Double.valueOf(strings[2]));
						temlineItem.setEndNorth(strings[4].isEmpty()?0:Double.valueOf(strings[4]));
						temlineItem.setEndEast(strings[5].isEmpty()?0:Double.valueOf(strings[5]));
						temlineItem.setStartHeight(0);
						temlineItem.setEndHeight(0);
					}
					else if(strings.length >= 7)
					{
						temlineItem.setStartNorth(strings[1].isEmpty()?0:Double.valueOf(strings[1]));
						temlineItem.setStartEast(strings[2].isEmpty()?0:Double.valueOf(strings[2]));
						temlineItem.setEndNorth(strings[4].isEmpty()?0:Double.valueOf(strings[4]));
						temlineItem.setEndEast(strings[5].isEmpty()?0:Double.valueOf(strings[5]));
						temlineItem.setStartHeight(0);
						temlineItem.setStartHeight(0);
					}
					else
					{
						continue;
					}
				}catch (Exception e)
				{
					strLine = inStreamReader.readLine();
					continue;
				}
				LineStakeManage.GetInstance().AddPolylineItem(temlineItem);
				strLine = inStreamReader.readLine();
			}

			inStreamReader.close();		//关闭输入流
			reader.close();
		}catch (Exception e)
		{
			if(reader != null)
			{
				try { reader.close(); } catch (Exception ex) { }
			}
			return false;
		}
		return bResult;
	}
}
