/*
 * Exports a stored track to a GPX, KML or comma-separated text file. InitFormatManage fills the
 * format list with three entries (ids 0, 1, 2 with suffixes gpx, kml, txt). ExportFile takes a
 * list index, builds a path in the project's export data directory that no existing file uses, and
 * dispatches on the entry's id to one of three private writers. Each writer opens the named track
 * from the project's track data directory. It returns 1 if that fails or the track has no nodes,
 * returns 2 if the output file can't be created, and otherwise writes the nodes, closes the file
 * and returns 0. The format list belongs to the instance, so InitFormatManage has to run on the
 * instance GetInstance returns before any lookup or export.
 */
package com.garnovex.export;

import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.utility.CTrackFile;
import com.garnovex.southcxxlib.utility.CWriterFile;
import com.garnovex.southcxxlib.utility.TrackNode;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ExportTrackManage 
{
	
	/**
	 * Set lazily by GetInstance. The constructor is public, so other instances with their own
	 * format lists can also be made.
	 */
	public static ExportTrackManage mExportFormatManage = null;
	/**
	 * Formats in display order. Callers pass the list index around, while each item's id picks the
	 * writer in ExportFile.
	 */
	private List<ExportFormatItem> mFormatList;
	
	
	public static ExportTrackManage GetInstance()
	{
		// Created on the first call. Later calls return the same object and therefore the same
		// format list.
		if( mExportFormatManage == null )
		{
			mExportFormatManage = new ExportTrackManage();			
		}
		return mExportFormatManage;
	}
	
	public ExportTrackManage()
	{
		mFormatList = new ArrayList<ExportFormatItem>();		
	}
	
	public int getFormatSize()
	{
		return mFormatList.size();		
	}
	
	public String getFormatName(int nIndex)
	{
		// List.get throws IndexOutOfBoundsException for a bad index here, unlike ExportFile, which
		// checks the range and returns -1.
		return mFormatList.get(nIndex).strFormatNameString;
	}
	
	public String getFormatDescription( int nIndex )
	{
		return mFormatList.get(nIndex).strDescription;
	}
	
	public void addExportFormat( ExportFormatItem format)
	{
		
	}
	
	public ExportFormatItem getExportFormat( int nIndex )
	{
		return mFormatList.get(nIndex);
	}
	
	public boolean removeExportFormat( int nIndex )
	{
		return false;
	}
	
	/**
	 * Returns -1 for an index out of range, an empty file name or one starting with '.', or an
	 * unknown format id. Otherwise it returns the writer's result: 0 written, 1 track missing or empty, 2 output
	 * file not created. strFileName must not be null.
	 */
	public int ExportFile( int nFormatIndex,String strFileName,String strSrcTrackName )
	{
		if (nFormatIndex < 0 || nFormatIndex >= getFormatSize() ||
			strFileName.length() <= 0 || strFileName.indexOf('.')==0 )
		{
			return -1;
		}		
		
		// The path is directory + "/" + name + "." + suffix. For example, name "run" with the kml
		// entry gives <export dir>/run.kml.
		String strFilePathString = ProjectManage.GetInstance().GetExportDataDirectory() + "/" + 
				strFileName + "." + getExportFormat(nFormatIndex).strSuffixNameString;		
		
		File temFile = new File(strFilePathString);
		
		// pick the first free name: name.ext, name_1.ext, name_2.ext, ...
		int nFileNameIndex = 1;
		// If run.kml and run_1.kml both exist, the loop tests run_1.kml and then builds run_2.kml.
		// That file is free, so run_2.kml is used. The counter is incremented only after each
		// candidate is built.
		while( temFile.exists() )
		{
			strFilePathString = ProjectManage.GetInstance().GetExportDataDirectory() + "/" + 
					strFileName + "_" + nFileNameIndex + "." + getExportFormat(nFormatIndex).strSuffixNameString;
			nFileNameIndex++;
			temFile = new File(strFilePathString);
		}
		
		// Dispatch is by the item's id, not its index, so reordering the list keeps each entry
		// tied to its writer. Any id other than 0 to 2 falls through to -1.
		switch ( getExportFormat(nFormatIndex).id )
		{
			case 0:
				return ExportGpx(strFilePathString,strSrcTrackName);
			case 1:
				return ExportKml(strFilePathString,strSrcTrackName);
			case 2:
				return ExportBLH(strFilePathString,strSrcTrackName);
			default:
				break;
		}
		
		return -1;		
	}
	
	/**
	 * NameArray supplies display names in the order gpx, kml, txt. Missing entries keep the
	 * English defaults, so an empty array is accepted, but a null one throws on .length. Clearing
	 * first makes repeated calls replace the list rather than append to it.
	 */
	public void InitFormatManage( String[] NameArray )
	{
		mFormatList.clear();
		
		ExportFormatItem formatItem = new ExportFormatItem();
		formatItem.strFormatNameString = "gpx file";
		if (NameArray.length > 0) {
			formatItem.strFormatNameString =  NameArray[0];
		}

		formatItem.id = 0;
		formatItem.strSuffixNameString = "gpx";
		mFormatList.add(formatItem);
		
		formatItem = new ExportFormatItem();
		formatItem.id = 1;
		formatItem.strFormatNameString = "kml file";
		
		if(NameArray.length > 1){
			formatItem.strFormatNameString =  NameArray[1];
		}
		
		formatItem.strSuffixNameString = "kml";
		mFormatList.add(formatItem);
		
		formatItem = new ExportFormatItem();
		formatItem.id = 2;
		formatItem.strFormatNameString = "txt file";
		if (NameArray.length > 2) {
			formatItem.strFormatNameString =  NameArray[2];
		}
		formatItem.strSuffixNameString = "txt";
		mFormatList.add(formatItem);
	}
	
	// escapes text placed inside XML element content
	private static String escapeXml(String strText)
	{
		// '&' must be replaced first, or the '&' produced by "&lt;" would turn into "&amp;lt;".
		// Quotes are left as they are, so use this only for element text, not attribute values.
		return strText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private int ExportGpx(String strFileName,String strSrcTrackName )
	{
		// The display name is the source name up to its first '.'. For example, walk.trk gives
		// walk and a.b.c gives a. A name starting with '.' is kept whole because the test is > 0.
		// The track itself is still opened by the full strSrcTrackName.
		String strTrackName = strSrcTrackName;
		if (strSrcTrackName.indexOf('.') > 0) {
			strTrackName = strSrcTrackName.substring(0, strSrcTrackName.indexOf('.'));
		}
	
		CTrackFile temTrackFile = new CTrackFile();
		// The track is checked before the output is created, so a missing or empty track returns 1
		// without touching the export directory.
		if ( !temTrackFile.OpenTrack(ProjectManage.GetInstance().GetTrackDataDirectory()+"/" + strSrcTrackName ) ||
				temTrackFile.GetTrackSize() <= 0 )
		{
			return 1;
		}
		
		CWriterFile temWriterFile = new CWriterFile();
		if ( !temWriterFile.CreateFile(strFileName) )
		{
			return 2;
		}
		
		String strWrite = null;
		TrackNode temAppTrackNode = null;
		
		// These are sentinels for the bounding box. The size check above guarantees at least one
		// node, so each sentinel is replaced by a real coordinate before it is written.
		double dminlat = 10000000000.0;
		double dminlon = 10000000000.0;
		double dmaxlat = -10000000000.0;
		double dmaxlon = -10000000000.0;
		
		int index = 0;
		// This first pass is needed because the bounds sit in the metadata, ahead of the points.
		for (; index < temTrackFile.GetTrackSize(); index++) 
		{
			temAppTrackNode = temTrackFile.GetTrackNode(index);
			dminlat = Math.min(dminlat, temAppTrackNode.getLatitude());
			dminlon = Math.min(dminlon, temAppTrackNode.getLongitude());
			dmaxlat = Math.max(dmaxlat, temAppTrackNode.getLatitude());
			dmaxlon = Math.max(dmaxlon, temAppTrackNode.getLongitude());
		}
		
		// <?xml version="1.0" encoding="UTF-8" standalone="yes"?>
		strWrite = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n");
		temWriterFile.Write(strWrite);
		
		// <gpx xmlns="http://www.topografix.com/GPX/1/1" version="1.1" creator="gnss">
		strWrite = String.format("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" version=\"1.1\" creator=\"gnss\">\r\n");
		temWriterFile.Write(strWrite);
		
		// <metadata>
		strWrite = String.format("	<metadata>\r\n");
		temWriterFile.Write(strWrite);
		
		// 	<bounds minlat="" minlon="" maxlat="" maxlon=""/>
		strWrite = String.format(Locale.US, "		<bounds minlat=\"%.10f\" minlon=\"%.10f\" maxlat=\"%.10f\" maxlon=\"%.10f\"/>\r\n",dminlat,dminlon,dmaxlat,dmaxlon);
		temWriterFile.Write(strWrite);
		
		// </metadata>
		strWrite = String.format("	</metadata>\r\n");
		temWriterFile.Write(strWrite);
		
		// <trk>
		strWrite = String.format("	<trk>\r\n");
		temWriterFile.Write(strWrite);
		
		// 		<name></name>
		strWrite = String.format("		<name>%s</name>\r\n",escapeXml(strTrackName));
		temWriterFile.Write(strWrite);
		
		// 		<trkseg>
		strWrite = String.format("		<trkseg>\r\n");
		temWriterFile.Write(strWrite);
		
		for ( index = 0;index < temTrackFile.GetTrackSize(); index++) 
		{
			// Locale.US keeps '.' as the decimal separator whatever the default locale is, so the
			// numbers stay parseable as GPX. Each point is written on one line holding trkpt, ele
			// and time.
			temAppTrackNode = temTrackFile.GetTrackNode(index);
			
			// 			<trkpt lat="" lon="">
			String strWrite1 = String.format(Locale.US, "			<trkpt lat=\"%.10f\" lon=\"%.10f\">",temAppTrackNode.getLatitude(),temAppTrackNode.getLongitude());
			temWriterFile.Write(strWrite1);
			
			//  	<ele>36.7550338</ele>
			strWrite1 = String.format(Locale.US, "<ele>%.4f</ele>",temAppTrackNode.getAltitude());
			temWriterFile.Write(strWrite1);
			
			//   	<time></time>
			Calendar temCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			// getITime is taken as milliseconds since the epoch, written in UTC as the "Z" says.
			// Calendar.MONTH is zero-based, hence the +1 below.
			temCalendar.setTime(new Date(temAppTrackNode.getITime()));			
			strWrite1 = String.format("<time>%d-%02d-%02dT%02d:%02d:%02dZ</time>",temCalendar.get(Calendar.YEAR),
					temCalendar.get(Calendar.MONTH)+1,temCalendar.get(Calendar.DAY_OF_MONTH),
					temCalendar.get(Calendar.HOUR_OF_DAY),temCalendar.get(Calendar.MINUTE),
					temCalendar.get(Calendar.SECOND));
			temWriterFile.Write(strWrite1);
			
			//	</trkpt>	
			strWrite1 = String.format("</trkpt>\r\n");
			temWriterFile.Write(strWrite1);
		}
		
		strWrite = String.format("		</trkseg>\r\n");
		temWriterFile.Write(strWrite);
		
		strWrite = String.format("	</trk>\r\n");
		temWriterFile.Write(strWrite);
		
		strWrite = String.format("</gpx>\r\n");
		temWriterFile.Write(strWrite);
		
		temWriterFile.CloseFile();
		return 0;	
	}
	
	private int ExportKml( String strFileName,String strSrcTrackName )
	{
		String strTrackName = strSrcTrackName;
		if (strSrcTrackName.indexOf('.') > 0) {
			strTrackName = strSrcTrackName.substring(0, strSrcTrackName.indexOf('.'));
		}
		
		CTrackFile temTrackFile = new CTrackFile();
		if ( !temTrackFile.OpenTrack(ProjectManage.GetInstance().GetTrackDataDirectory()+ "/" + strSrcTrackName) ||
				temTrackFile.GetTrackSize() <= 0 )
		{
			return 1;
		}
		
		CWriterFile temWriterFile = new CWriterFile();
		if ( !temWriterFile.CreateFile(strFileName) )
		{
			return 2;
		}
		
		
		String strWrite = null;
		TrackNode temAppTrackNode = null;
		
		
		// "<?xml version="1.0" encoding="UTF-8"?>\r\n" +
		// "<kml xmlns="http://www.opengis.net/kml/2.2">\r\n" +
		// "<Document>\r\n" +
		//  "    <name>ddd.kml</name>\r\n" +
		//  "<Folder>\r\n" +
		//  "    <name></name>\r\n" +
		//  "    <open>1</open>\r\n" 
		strWrite = String.format( "%s%s%s%s%s%s%s%s%s",
						"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n",
						"<kml xmlns=\"http://www.opengis.net/kml/2.2\">\r\n",
						"<Document>\r\n",
						"	<name>",escapeXml(strTrackName),"</name>\r\n",
						"<Folder>\r\n",
						"	<name></name>\r\n",
						"	<open>1</open>\r\n"  );
		// The Document is named with the stripped track name, and the Folder gets an empty name
		// with open set to 1.
		temWriterFile.Write(strWrite);
		
		// "    <Placemark>\r\n" +
		strWrite = "	<Placemark>\r\n";
		temWriterFile.Write(strWrite);
		
		// "    <name>ww</name>\r\n" 
		strWrite = String.format("	<name>%s</name>\r\n",escapeXml(strTrackName));
		temWriterFile.Write(strWrite);
		
		// "	<Style>\r\n" +
		// "	<LineStyle>\r\n" +
		// "	<color>ffff00ff</color>\r\n" +
		// "	<width>4</width>\r\n" +
		// "	</LineStyle>\r\n" +
		// "	</Style>\r\n" +
		strWrite = String.format("%s%s%s%x%s%s%d%s%s%s",
				"	<Style>\r\n",
				"	<LineStyle>\r\n",
				"	<color>ff",0xff00ff,"</color>\r\n",
				"	<width>",4,"</width>\r\n",
				"	</LineStyle>\r\n",
				"	</Style>\r\n"  );
		// The color is "ff" followed by %x of 0xff00ff, which gives ffff00ff as in the comment
		// above. %x drops leading zeros, so a replacement value needs six hex digits to keep the
		// color eight digits long.
		temWriterFile.Write(strWrite);
		
		//"	<LineString>\r\n" +
		// "	<tessellate>0</tessellate>\r\n" +
		// "	<altitudeMode>clampedToGround</altitudeMode>\r\n" +
		// "	<coordinates>\r\n" +
		strWrite = String.format("%s%s%s%s",
				"	<LineString>\r\n",
				"	<tessellate>0</tessellate>\r\n",
				"	<altitudeMode>clampedToGround</altitudeMode>\r\n",
				"	<coordinates>\r\n"  );
		temWriterFile.Write(strWrite);
		
		temAppTrackNode = new TrackNode();
		int index = 0;
		// The LineString lists all nodes in order, one tuple per line. Each tuple is longitude
		// first, then latitude, then altitude, as KML orders coordinates.
		for (; index < temTrackFile.GetTrackSize(); index++) 
		{				
			temAppTrackNode = temTrackFile.GetTrackNode(index);
			
			// 127.4614785,38.0560751,0 127.4614785,38.0560751,0
			strWrite = String.format(Locale.US, "	%.10f,%.10f,%.4f\r\n",
					temAppTrackNode.getLongitude(),temAppTrackNode.getLatitude(),temAppTrackNode.getAltitude() );
			temWriterFile.Write(strWrite);
		}
		
		// </coordinates>\r\n" +
		// "	</LineString>\r\n" +
		strWrite = "	</coordinates>\r\n" +
					"	</LineString>\r\n";
		temWriterFile.Write(strWrite);
		
		// "    </Placemark>\r\n" +
		strWrite = "	</Placemark>\r\n";
		temWriterFile.Write(strWrite);
		
		// This second pass adds one point Placemark per node, named by its 1-based position, so
		// node 0 is labelled 1.
		for (index = 0; index < temTrackFile.GetTrackSize(); index++)
		{
			temAppTrackNode = temTrackFile.GetTrackNode(index);
			
			// "    <Placemark>\r\n" +
			strWrite = "	<Placemark>\r\n";
			temWriterFile.Write(strWrite);
			
			// "    <name>" + nNumber + "</name>\r\n" +
			strWrite = String.format("	<name>%d</name>\r\n",index+1);
			temWriterFile.Write(strWrite);
			
			// "	<styleUrl>#khStyle</styleUrl>\r\n" +
			// "	<Style>\r\n" +
			// "	<IconStyle>\r\n" +
			// "	<scale>0.6</scale>\r\n" +
			// "	</IconStyle>\r\n" +
			// "	<LabelStyle>\r\n" +
			// "	<scale>1.2</scale>\r\n" +
			// "	</LabelStyle>\r\n" +
			// "	</Style>\r\n" +
			// "	<Point>\r\n" +
			// "	<coordinates>\r\n" +
			strWrite = String.format("%s%s%s%s%s%s%s%s%s%s%s",
					"	<styleUrl>#khStyle</styleUrl>\r\n",
					"	<Style>\r\n",
					"	<IconStyle>\r\n",
					"	<scale>0.6</scale>\r\n",
					"	</IconStyle>\r\n",
					"	<LabelStyle>\r\n",
					"	<scale>1.2</scale>\r\n",
					"	</LabelStyle>\r\n",
					"	</Style>\r\n",
					"	<Point>\r\n",
					"	<coordinates>\r\n"  );
			temWriterFile.Write(strWrite);
			
			strWrite = String.format(Locale.US, "	%.10f,%.10f,%.4f\r\n",
					temAppTrackNode.getLongitude(),temAppTrackNode.getLatitude(),temAppTrackNode.getAltitude() );
			temWriterFile.Write(strWrite);
			
			// "	</coordinates>\r\n" +
			// "	</Point>\r\n" +
			strWrite = "	</coordinates>\r\n" +
					"	</Point>\r\n";
			temWriterFile.Write(strWrite);
			
			// "    </Placemark>\r\n" +
			strWrite = "	</Placemark>\r\n";
			temWriterFile.Write(strWrite);
		}
		
		// 		</Folder>\r\n" +
		//  "   </Document>\r\n" +
		//  "	</kml>\r\n"
		
		strWrite = String.format("</Folder>\r\n" +
						"</Document>\r\n" +
						"</kml>\r\n");
		temWriterFile.Write(strWrite);
		
		temWriterFile.CloseFile();	
		
		return 0;	
	}
	
	private int ExportBLH(String strFileName,String strSrcTrackName )
	{
		// No track name is derived here because the text output has only data rows and no header.
		CTrackFile temTrackFile = new CTrackFile();
		if ( !temTrackFile.OpenTrack(ProjectManage.GetInstance().GetTrackDataDirectory()+ "/" + strSrcTrackName) ||
				temTrackFile.GetTrackSize() <= 0 )
		{
			return 1;
		}		
		
		CWriterFile temWriterFile = new CWriterFile();
		if ( !temWriterFile.CreateFile(strFileName) )
		{
			return 2;
		}
		
		byte[]  byteTrack = null;		
		String  strWrite = null;
		String strTime = null;
		TrackNode temAppTrackNode = new TrackNode();			
		
		// The time is formatted in the default time zone, since the SimpleDateFormat is given
		// none, whereas the GPX writer uses UTC. Rows hold time, latitude, longitude and altitude,
		// with latitude before longitude, unlike KML.
		String timeFormat = "yyyy-MM-dd HH:mm:ss";
		for (int index = 0; index < temTrackFile.GetTrackSize(); index++) 
		{
			temAppTrackNode = temTrackFile.GetTrackNode(index);
			
			SimpleDateFormat sdf1 = new SimpleDateFormat(timeFormat);
			strTime = sdf1.format(new Date( temAppTrackNode.getITime()));
						
			strWrite = String.format(Locale.US, "%s,%.10f,%.10f,%.4f\r\n",strTime,
					temAppTrackNode.getLatitude(),temAppTrackNode.getLongitude(),
					temAppTrackNode.getAltitude() );
			
			// Each row is encoded as GB2312 and written as raw bytes. If that charset is
			// unavailable, the row is skipped and the method still returns 0.
			byteTrack = null;
			try {
				byteTrack = strWrite.getBytes( "GB2312" );
			} catch (UnsupportedEncodingException e) {
				byteTrack = null;
			}
			
			if( byteTrack != null && byteTrack.length > 0 )
			{
				temWriterFile.Write( byteTrack, byteTrack.length);
			}
		}	
		
		temWriterFile.CloseFile();			
		return 0;
	}

}
