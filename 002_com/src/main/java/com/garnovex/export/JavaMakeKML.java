/*
 * Writes a KML document to a file as a stream of text fragments. CreaeKMLFile opens the file and
 * writes the document header with a shared icon style. AddPlaceMarkData appends placemarks for
 * points, lines, polygons or image points, and EndKMLFile writes the closing tags and closes the
 * file. Each private make* helper formats one fragment and passes it to WritrFile, which sends the
 * bytes to the one CWriterFile held by the instance. The output is well formed only when the
 * helpers run in matching open/close pairs and the three public calls run in that order.
 */
package com.garnovex.export;

import com.garnovex.southcxxlib.utility.CWriterFile;

import java.util.ArrayList;
import java.util.Locale;

public class JavaMakeKML {
	
	/**
	 * Input record for one feature. nType picks the geometry: 0 point, 1 line, 2 polygon, 3 image
	 * point; any other value writes nothing. arrayListBLH holds the vertices and must be non-null
	 * for types 0 to 3.
	 */
	public static class Placemakl
	{
		public String			strName = "";
		public int				nType   = 0;
		/**
		 * Must stay non-null: an empty description is skipped, but a null one fails in isEmpty.
		 */
		public String			strDescription = "";
		/**
		 * Written as ff followed by six hex digits, which KML reads as alpha, blue, green, red, so
		 * 0x0000FF becomes ff0000ff, an opaque red. Keep it within 0 to 0xFFFFFF so the element
		 * stays eight digits long.
		 */
		public int				nColor  = 0;
		public ArrayList<BLHCoord>	arrayListBLH;				
	}
	
	/**
	 * One vertex with latitude and longitude in degrees; makePoint writes it longitude first, the
	 * order KML coordinates use.
	 */
	public static class BLHCoord
	{
		public double	dLatitude   = 0;
		public double  dLongitude  = 0;
		public double  dAltitude   = 0;		
	}
	
	
    /**
     * Single output target shared by every write; it is opened in CreaeKMLFile and closed in
     * EndKMLFile.
     */
    CWriterFile mCWriterFile = null;
    
	public JavaMakeKML()
	{
        mCWriterFile = new CWriterFile();
	}
	
	/**
	 * Writes the XML declaration, the opening kml and Document tags with the escaped name, and the
	 * khStyle style that point placemarks refer to through styleUrl. bViewLabel sets the label
	 * scale to 0.7, or to 0.0, which hides the labels.
	 */
	private Boolean makeHeader(final String strFileName, Boolean bViewLabel)
	{
		String strWrite;
		strWrite    = String.format("%s%s%s%s%s%s%s",
    			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n",    			
    			"<kml xmlns=\"http://www.opengis.net/kml/2.2\">\r\n",    			
    			"<Document>\r\n",
    			"\t<name>", escapeXml(strFileName), "</name>\r\n",
    			"\t<open>1</open>\r\n"
    			);

		WritrFile(strWrite);
		
        if (bViewLabel)
        {
        	strWrite = "\t<scale>0.7</scale>\r\n";
        }
        else
        {
        	strWrite = "\t<scale>0.0</scale>\r\n";
        }
        
        // The label scale chosen above is spliced into the LabelStyle of khStyle, and strWrite is
        // replaced by the whole style block.
        strWrite	= String.format("%s%s%s%s%s%s%s%s%s",
    			"\t<Style id=\"khStyle\">\r\n",
    			"\t<IconStyle>\r\n",
    			"\t<scale>0.6</scale>\r\n",
    			"\t<Icon><href>http://maps.google.com/mapfiles/kml/shapes/donut.png</href></Icon>\r\n",
    			"\t</IconStyle>\r\n",
    			"\t<LabelStyle>\r\n",
    			strWrite,
    			"\t</LabelStyle>\r\n",
    			"\t</Style>\r\n");
        
		WritrFile(strWrite);
		
		return true;
	}
	
	/**
	 * Encodes the fragment with the platform default charset and skips empty strings, so no
	 * zero-length write reaches the file.
	 */
	private void WritrFile(String strWrite)
	{
		byte[]  bytes = strWrite.getBytes();		
        
        if (bytes != null && bytes.length > 0) {
        	mCWriterFile.Write(bytes, bytes.length);
        }		
	}
	
	/**
	 * Replaces the ampersand first so the entities added for angle brackets are not escaped a
	 * second time; a<b&c becomes a&lt;b&amp;c. Null is returned unchanged, and String.format then
	 * prints it as null.
	 */
	private static String escapeXml(String s)
	{
		if (s == null)
		{
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private boolean makeTail()
	{
		String strWrite;
		strWrite    = String.format("</Document>\r\n</kml>\r\n");
		
		WritrFile(strWrite);
		
		return true;
	}
	
	/**
	 * Opens a Folder with an escaped name; makeFolderTail must close it.
	 */
	private boolean makeFolderHeader(final String strFileName)
	{
		String strWrite;
		strWrite    = String.format("<Folder>\r\n\t<name>%s</name>\r\n",
									escapeXml(strFileName));
		
		WritrFile(strWrite);
		
		return true;
	}
	
	private boolean makeFolderTail()
	{
		String strWrite;
		strWrite    = String.format("</Folder>\r\n");
		
		WritrFile(strWrite);
		
		return true;
	}
	
	private boolean makePlacemarkHeader()
	{
		String strWrite;
		strWrite    = String.format("\t<Placemark>\r\n");
		
		WritrFile(strWrite);
		
		return true;
	}
	
	private boolean makePlacemarkName(final String name)
	{
		String strWrite;
		strWrite    = String.format("\t<name>%s</name>\r\n", escapeXml(name));
		
		WritrFile(strWrite);
		
		return true;
	}
	
	private boolean makePlacemarkTail()
	{
		String strWrite;
		strWrite    = String.format("\t</Placemark>\r\n");
		
		WritrFile(strWrite);
		
		return true;
	}
	
	private boolean makeLineStyle(int color, int width)
	{
		String strWrite;
		strWrite    = String.format("%s%s%s%06x%s%s%d%s%s%s",
				"\t<Style>\r\n",
				"\t<LineStyle>\r\n",
				"\t<color>ff", color, "</color>\r\n",
				"\t<width>", width, "</width>\r\n",
				"\t</LineStyle>\r\n",
				"\t</Style>\r\n");
		
		WritrFile(strWrite);
		
		return true;
		
	}
	
	/**
	 * Builds the style in three steps: a PolyStyle color with random color mode, a fill-off
	 * element only when Fillcolor is 0, and an outline LineStyle in OutLinecolor with width 2.
	 * AddPlaceMarkData passes 0 as the fill, so its polygons show only their outline.
	 */
	private boolean makePolyStyle(int Fillcolor, int OutLinecolor)
	{
		String strWrite;
		strWrite    = String.format("%s%s%s%06x%s%s",
				"\t<Style>\r\n",
				"\t<PolyStyle>\r\n",
				"\t<color>ff", Fillcolor, "</color>\r\n",
				"\t<colorMode>random</colorMode>\r\n");
		if (Fillcolor == 0)
		{
			String strTem = strWrite;
			strWrite    = String.format("%s%s", strTem,
			"<fill>0</fill>\r\n");
		}
		{
			String strTem = strWrite;
			strWrite    = String.format("%s%s%s%s%06x%s%s%s%s",
					strTem,
					"\t</PolyStyle>\r\n",
					"\t<LineStyle>\r\n",
					"\t<color>ff", OutLinecolor, "</color>\r\n",
					"\t<width>2</width>\r\n",
					"\t</LineStyle>\r\n",
					"\t</Style>\r\n");
		}
		
		WritrFile(strWrite);
		
		return true;		
	}
	
	/**
	 * Opens a LineString clamped to the ground with tessellation off; the caller writes vertices
	 * with makePoint before makeLineStringTail.
	 */
	private boolean makeLineStringHeader()
	{
		String strWrite;
		strWrite    = String.format("%s%s%s%s",
				"\t<LineString>\r\n",
				"\t<tessellate>0</tessellate>\r\n",
				"\t<altitudeMode>clampedToGround</altitudeMode>\r\n",
				"\t<coordinates>\r\n");
		
		WritrFile(strWrite);
		
		return true;		
	}
	
	private boolean makeLineStringTail()
	{
		String strWrite;
		strWrite    = String.format("\t</coordinates>\r\n\t</LineString>\r\n");
		
		WritrFile(strWrite);
		
		return true;		
	}	
	
	private boolean makePlacemarkDescription(String strEvent, String strDescription)
	{
		String strWrite;
		strWrite    = String.format("\t<description>\r\n\t<br/>event: \r\n%s\t<br/>description: \r\n%s\t</description>\r\n",
				strEvent, strDescription);
		
		WritrFile(strWrite);
		
		return true;		
	}

	/**
	 * Writes an escaped description only for non-empty text, so a placemark without a description
	 * gets no element.
	 */
	private boolean makePlacemarkDescription(final String strDescription)
	{
		String strWrite;
		
		if (!strDescription.isEmpty())
		{
			strWrite    = String.format("\t<description>%s</description>\r\n", escapeXml(strDescription));
			WritrFile(strWrite);
		}

		return true;		
	}
	
	private boolean makeIconStyle(String strIconStyle, double heading)
	{
		String strWrite;
		strWrite    = String.format("%s%s%s%f%s",
				"\t<Style><IconStyle><Icon><href>\r\n",
				strIconStyle,
				"</href></Icon><scale>0.67</scale><heading>",
				heading,
				"</heading></IconStyle></Style>\r\n"
						);
		
		WritrFile(strWrite);
		
		return true;		
	}
	
	private boolean makeIconStyle(String strIconStyle)
	{
		String strWrite;
		strWrite    = String.format("%s%s%s%f%s",
				"\t<Style><IconStyle><Icon><href>\r\n",
				strIconStyle,
				"</href></Icon><scale>0.67</scale></IconStyle></Style>\r\n"
						);
		
		WritrFile(strWrite);
		
		return true;		
	}	
	
	/**
	 * Opens a polygon's outer ring. KML expects the last vertex to repeat the first, and
	 * AddPlaceMarkData supplies that vertex.
	 */
	private boolean makeLinearRingHeader()
	{
		String strWrite;
		strWrite    = String.format("%s%s%s%s%s",
				"\t<Polygon>\r\n",
				"\t<tessellate>1</tessellate>\r\n",
				"\t<outerBoundaryIs>\r\n",
				"\t<LinearRing>\r\n",
				"\t<coordinates>\r\n");
		
		WritrFile(strWrite);
		
		return true;		
	}
	
	private boolean makeLinearRingTail()
	{
		String strWrite;
		strWrite    = String.format("\t</coordinates>\r\n\t</LinearRing>\r\n\t</outerBoundaryIs>\r\n\t</Polygon>\r\n");
		
		WritrFile(strWrite);
		
		return true;		
	}	
	
	/**
	 * Wraps the position in a LookAt view at range 500 with zero tilt and heading.
	 */
	private boolean makeLookAt(double longitude, double latitude, double altitude)
	{
		String strWrite;
		strWrite    = String.format("\t<longitude>%f</longitude>\r\n\t<latitude>%f</latitude>\r\n\t<altitude>%f</altitude>\r\n",
				longitude, latitude, altitude);
		
		String strTem = strWrite;
		strWrite    = String.format("\t<LookAt>\r\n%s\t<range>500</range>\r\n\t<tilt>0</tilt>\r\n\t<heading>0</heading>\r\n\t</LookAt>\r\n", strTem);
		
		WritrFile(strWrite);
		
		return true;		
	}
	
	/**
	 * Refers to khStyle from the header and overrides only the icon color, then opens Point and
	 * its coordinates. The header must already be written for the reference to resolve.
	 */
	private boolean makePointHeader(int color)
	{
		String strWrite;
		strWrite    = String.format("%s%s%s%s%06x%s%s%s%s%s",
				"\t<styleUrl>#khStyle</styleUrl>\r\n",
				"\t<Style>\r\n",
				"\t<IconStyle>\r\n",
				"\t<color>ff", color, "</color>\r\n",
				"\t</IconStyle>\r\n",
				"\t</Style>\r\n",
				"\t<Point>\r\n",
				"\t<coordinates>\r\n");
		
		WritrFile(strWrite);
		
		return true;		
	}
	
	/**
	 * Point style with its own icon href, a fixed icon color and a hidden label; unlike the
	 * integer overload it does not refer to khStyle.
	 */
	private boolean makePointHeader(String strIconStyle)
	{
		String strWrite;
		strWrite    = String.format("%s%s%s%s%s%s%s%s%s%s%s%s%s",
				"\t<Style>\t<IconStyle>\r\n",
				"\t<scale>0.6</scale>\r\n",
				"\t<color>fff0ff0f</color>\r\n",
				"\t<Icon><href>",strIconStyle,"</href></Icon>\r\n",
				"\t</IconStyle>",
				"\t<LabelStyle>\r\n",
				"\t<scale>0.0</scale>\r\n",
				"\t</LabelStyle>\r\n",
				"\t</Style>\r\n",
				"\t<Point>\r\n",
				"\t<coordinates>\r\n");
		
		WritrFile(strWrite);
		
		return true;		
	}	
	
	/**
	 * Locale.US keeps the decimal separator a dot, so it cannot clash with the commas between
	 * fields. For example 116.3, 39.9, 50 becomes 116.3000000000,39.9000000000,50.0000 on one
	 * line.
	 */
	private boolean makePoint(double longitude, double latitude, double altitude)
	{
		String strWrite;
		strWrite    = String.format(Locale.US, "\t%.10f,%.10f,%.4f\r\n",
				longitude, latitude, altitude);
		
		WritrFile(strWrite);
		
		return true;		
	}
	
	private boolean makePointTail()
	{
		String strWrite;
		strWrite    = String.format("\t</coordinates>\r\n\t</Point>\r\n");	
		
		WritrFile(strWrite);
		
		return true;		
	}
	
	/**
	 * Returns false for an empty path without opening anything; otherwise opens the file and
	 * writes the header. The document name is the last path segment up to its final dot; a segment
	 * without a dot leaves the name empty.
	 */
	public boolean CreaeKMLFile(final String strFileName, boolean bViewLabel)
	{
		if (strFileName.isEmpty())
		{
			return false;
		}
		
		mCWriterFile.CreateFile(strFileName);
		
		String strName = "";
		
		// For example, /sdcard/out/route.v2.kml ends in the segment route.v2.kml, and cutting at
		// its last dot gives route.v2.
		String[]Lookup = strFileName.split("/");
		for(int i = 0; i < Lookup.length; i++)
		{
			if (!Lookup[i].isEmpty())
			{
				if (i == Lookup.length - 1)
				{
					int dot = Lookup[i].lastIndexOf('.');
					if ((dot > -1) && (dot < (Lookup[i].length())))
					{
						strName =  Lookup[i].substring(0, dot);
					}
				}
			}
		}

		makeHeader(strName, bViewLabel);
		
		return true;
		
	}
	
	/**
	 * Appends one feature and ignores null input. The point type writes a separate placemark per
	 * vertex, all with the same name and description; an empty list writes nothing.
	 */
	public void AddPlaceMarkData(final Placemakl placemakl)
	{
		if (placemakl == null)
		{
			return;
		}
		
		switch(placemakl.nType)
		{
			case 0:			// point
			{
				for (int k = 0; k < placemakl.arrayListBLH.size(); k++)
				{
					BLHCoord CurBLHCor = placemakl.arrayListBLH.get(k);

					makePlacemarkHeader();
					makePlacemarkName(placemakl.strName);
					makePlacemarkDescription(placemakl.strDescription);
					makePointHeader(placemakl.nColor);
					makePoint(CurBLHCor.dLongitude, CurBLHCor.dLatitude, CurBLHCor.dAltitude);			
					makePointTail();
					makePlacemarkTail();
				}
				
			}
			break;
			
			// Writes one LineString with the vertices in list order. With more than two vertices
			// it adds a folder named after the line plus 节点, holding each vertex as a placemark
			// numbered from 1.
			case 1:			// line
			{
				makePlacemarkHeader();
				makePlacemarkName(placemakl.strName);
				makePlacemarkDescription(placemakl.strDescription);
				makeLineStyle(placemakl.nColor, 2);
				makeLineStringHeader();
				for (int k = 0; k < placemakl.arrayListBLH.size(); k++)
				{
					BLHCoord CurBLHCor = placemakl.arrayListBLH.get(k);
					makePoint(CurBLHCor.dLongitude, CurBLHCor.dLatitude, CurBLHCor.dAltitude);
				}
				makeLineStringTail();
				makePlacemarkTail();
				
				/*创建节点文件夹*/
				if (placemakl.arrayListBLH.size() > 2)
				{
					makeFolderHeader(placemakl.strName+"节点");
					for (int k = 0; k < placemakl.arrayListBLH.size(); k++)
					{
						BLHCoord CurBLHCor = placemakl.arrayListBLH.get(k);
						makePlacemarkHeader();
						String strBuf = String.format("%d", k+1);
						makePlacemarkName(strBuf);
						makePointHeader(placemakl.nColor);
						makePoint(CurBLHCor.dLongitude, CurBLHCor.dLatitude, CurBLHCor.dAltitude);
						makePointTail();
						makePlacemarkTail();						
					}
					makeFolderTail();						
				}						
			}
			break;
			
			// Writes a polygon with no fill and an outline in nColor, then a folder of numbered
			// vertex placemarks; this folder is written whatever the vertex count, even for an
			// empty list.
			case 2:			// Polygon
			{
				makePlacemarkHeader();
				makePlacemarkName(placemakl.strName);
				makePlacemarkDescription(placemakl.strDescription);
				makePolyStyle(0, placemakl.nColor);
				makeLinearRingHeader();
				
				for (int k = 0; k < placemakl.arrayListBLH.size(); k++)
				{
					BLHCoord CurBLHCor = placemakl.arrayListBLH.get(k);
					makePoint(CurBLHCor.dLongitude, CurBLHCor.dLatitude, CurBLHCor.dAltitude);
				}
				
				// Repeating vertex 0 closes the ring: A, B, C becomes A, B, C, A. Two or fewer
				// vertices are written as given.
				if (placemakl.arrayListBLH.size() > 2)
				{
					BLHCoord CurBLHCor = placemakl.arrayListBLH.get(0);
					makePoint(CurBLHCor.dLongitude, CurBLHCor.dLatitude, CurBLHCor.dAltitude);					
				}
				
				makeLinearRingTail();
				makePlacemarkTail();

				/*创建节点文件夹*/
				makeFolderHeader(placemakl.strName+"节点");
				for (int k = 0; k < placemakl.arrayListBLH.size(); k++)
				{
					BLHCoord CurBLHCor = placemakl.arrayListBLH.get(k);
					makePlacemarkHeader();
					String strBuf = String.format("%d", k+1);
					makePlacemarkName(strBuf);
					makePointHeader(placemakl.nColor);
					makePoint(CurBLHCor.dLongitude, CurBLHCor.dLatitude, CurBLHCor.dAltitude);
					makePointTail();
					makePlacemarkTail();						
				}
				makeFolderTail();						
			}
			break;
			
			// Uses only the first vertex and draws it with a camera icon; an empty list writes
			// nothing.
			case 3:					// image
			{
				if (placemakl.arrayListBLH.size() >= 1)
				{
					BLHCoord CurBLHCor = placemakl.arrayListBLH.get(0);

					makePlacemarkHeader();
					makePlacemarkName(placemakl.strName);
					makePlacemarkDescription(placemakl.strDescription);
					makePointHeader("http://maps.google.com/mapfiles/kml/shapes/camera.png");
					makePoint(CurBLHCor.dLongitude, CurBLHCor.dLatitude, CurBLHCor.dAltitude);			
					makePointTail();
					makePlacemarkTail();					
				}				
			}
			break;
			
		}
	}
	
	/**
	 * Writes the closing Document and kml tags, then closes the file. Call it once, after the last
	 * AddPlaceMarkData, because anything added later would follow the closing tags.
	 */
	public void EndKMLFile()
	{
		makeTail();
		mCWriterFile.CloseFile();
	}
	
}
