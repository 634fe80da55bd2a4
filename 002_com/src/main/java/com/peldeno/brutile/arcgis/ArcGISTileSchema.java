/*
 * Builds a tile schema from an ArcGIS exploded cache's conf.xml and, when present, cdi.xml. The
 * constructor parses conf.xml, adds one Resolution per LODInfo, sets tile size, origin and an
 * inverted Y axis, and then takes the extent from cdi.xml through GetExtent. When that fails it
 * falls back to scanning the level 0 tile files. If conf.xml is missing or cannot be parsed, the
 * constructor returns before any of this, leaving the schema unfilled. The static hex helpers turn
 * the provider's R and C folder and file names back into numbers.
 */
package com.peldeno.brutile.arcgis;

import com.peldeno.brutile.AxisDirection;
import com.peldeno.brutile.Extent;
import com.peldeno.brutile.Resolution;
import com.peldeno.brutile.TileInfo;
import com.peldeno.brutile.TileSchema;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ArcGISTileSchema extends TileSchema
{
	String file_conf = "C:\\arcgisserver\\arcgiscache\\GZMap\\Layers\\conf.xml";
	String file_cdi = "C:\\arcgisserver\\arcgiscache\\GZMap\\Layers\\cdi.xml";
	
	public ArcGISTileSchema(String path)
	{
		// path is the cache folder holding conf.xml, cdi.xml and _alllayers, so the default paths
		// above are always replaced.
		file_conf = path + "/conf.xml";
		file_cdi = path + "/cdi.xml";
		File  file = new File(file_conf);
		if(file.exists())
		{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					// Loading of external entities and external DTDs is turned off, so the parse
					// reads only the file itself; if a feature is unsupported, only a stack trace
					// is printed and parsing goes ahead.
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				}
				dbf.setExpandEntityReferences(false);
	            
				DocumentBuilder db = null;
				try {
					db = dbf.newDocumentBuilder();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				}
				Document doc = null;
				try {
					doc = db.parse(new File(file_conf));
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A parse failure ends the constructor here, before any resolution, size, origin
				// or extent is set.
				if (doc == null)
					return;
				
				// Each LODInfo adds one Resolution in document order; only its LevelID and
				// Resolution child elements are read, and any other children are ignored.
				NodeList lodInfos = doc.getElementsByTagName("LODInfo");
				for(int i = 0; i <lodInfos.getLength(); i++)
				{
					 Resolution info = new Resolution();                	 
					 Element element = (Element)lodInfos.item(i);
					 //获取其子标签
	                 NodeList listNode =element.getChildNodes();
	                 for(int j = 0; j < listNode.getLength(); j++)
	                 {
	                	 Node node = listNode.item(j);
                         // Whitespace between tags shows up as text nodes, so only element
                         // children are inspected.
                         if(node.getNodeType() == Node.ELEMENT_NODE)
                         {//仅对Element类型的标签进行处理
                         	 Element tmp = (Element)node;
                         	 if("LevelID".equals(tmp.getNodeName()))
                         	 {                                		 
                         		 // LevelID is kept as text, for example "0", which is the form the
                         		 // provider parses as decimal and the memory cache compares with
                         		 // "0".
                         		 info.Id = tmp.getFirstChild().getNodeValue();
                         	 }
                         	 else if("Resolution".equals(tmp.getNodeName()))
                         	 {
                         		 info.UnitsPerPixel = Double.parseDouble(tmp.getFirstChild().getNodeValue());
                         	 }
                         }
	                 }
	                 getResolutions().add(info);
				}
				// These 256 values are overwritten a few lines below by TileRows and TileCols.
				setHeight(256);
				setWidth(256);
				
				Extent extent = new Extent (-180, -90, 180, 90);
						NodeList nodes = doc.getElementsByTagName("XOrigin");
						// Only the first XOrigin and YOrigin elements are read, and the lookup
						// expects them and the tile size elements to exist.
						double OriginX =Double.parseDouble( nodes.item(0).getFirstChild().getNodeValue());
						nodes = doc.getElementsByTagName("YOrigin");
						double OriginY = Double.parseDouble(nodes.item(0).getFirstChild().getNodeValue());
						nodes = doc.getElementsByTagName("TileCols");
						
						int tileCols = Integer.parseInt(nodes.item(0).getFirstChild().getNodeValue());
						nodes = doc.getElementsByTagName("TileRows");
						int tileRows = Integer.parseInt(nodes.item(0).getFirstChild().getNodeValue());
						this.setHeight(tileRows);
						setWidth(tileCols);
						
						// Row numbers in the tile folders are read with the InvertedY axis
						// direction.
						setAxisDirection(AxisDirection.InvertedY);
						nodes =doc.getElementsByTagName("TileOrigin");
						Element tileOrigin = (Element)nodes.item(0);
						//获取其子标签
                        NodeList listNode =tileOrigin.getChildNodes();
                        for(int j = 0; j < listNode.getLength(); j++)
                        {
                       	 Node node = listNode.item(j);
                            if(node.getNodeType() == Node.ELEMENT_NODE)
                            {//仅对Element类型的标签进行处理
                            	 Element tmp = (Element)node;
                            	 if("X".equals(tmp.getNodeName()))
                            	 {
                            		 // TileOrigin is read after XOrigin and YOrigin, so its X and
                            		 // Y children take precedence when present.
                            		 OriginX = Double.parseDouble(tmp.getFirstChild().getNodeValue());
                            	 }
                            	 else if("Y".equals(tmp.getNodeName()))
                            	 {
                            		 OriginY = Double.parseDouble(tmp.getFirstChild().getNodeValue());
                            	 }
                            }
                        }
						
						this.setOriginX(OriginX);
						this.setOriginY(OriginY);
						this.Name = "ArcGISTileCache";
						this.Srs = "UnKnown";
						
						// cdi.xml supplies the extent when it exists and can be read. Otherwise the
						// extent is the union of all level 0 tiles found on disk.
						if(this.GetExtent(file_cdi)==false)
						{
							// no cdi.xml: derive the extent from the level 0 tiles
							double MinX = Double.MAX_VALUE;
							double MinY = Double.MAX_VALUE;
							double MaxX = -Double.MAX_VALUE;
							double MaxY = -Double.MAX_VALUE;

							// Only zoom level 0 is scanned, so the fallback extent covers just the
							// tiles stored under L00.
							File tmpFile = new File(path + "/_alllayers/L00");
							int zoom = 0;
									
									// Plain files in L00 are skipped, so only row folders are
									// read.
									for (File subFile : tmpFile.listFiles())
									{
										if (subFile.isFile())
											continue;

										// A row folder named "R0000000a" gives row 10.
										int row = ArcGISTileSchema.RowToHex(subFile.getName());
										int col = 0;
										for (File tileFile : subFile.listFiles())
										{
											// Only files whose path ends with the schema's format
											// count as tiles.
											if (tileFile.getAbsolutePath().endsWith(this.getFormat()))
											{
												col = ArcGISTileSchema.ColumnToHex(tileFile.getName());
												// Each tile's extent at zoom 0 comes from
												// GetTileInfo and is merged into the running bounds.
												TileInfo info = this.GetTileInfo(col, row, zoom);

												MinX = Math.min(MinX, info.Extent.MinX);
												MinY = Math.min(MinY, info.Extent.MinY);
												MaxX = Math.max(MaxX, info.Extent.MaxX);
												MaxY = Math.max(MaxY, info.Extent.MaxY);
											}
										}
									}
								
								Extent tmp = new Extent(MinX, MinY, MaxX, MaxY);
								this.setExtent(tmp);
						}
					
		}
	}
	/**
	 * Reads XMin, YMin, XMax and YMax from cdi.xml into the extent. Returns false only when the
	 * file is missing, cannot be parsed or has no root element.
	 */
	private boolean GetExtent(String file_conf)
	{
		File file = new File(file_conf);  
        if(!file.exists()){  
            return false;  
        }  
		
		 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			dbf.setExpandEntityReferences(false);
         
			DocumentBuilder db = null;
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			Document doc = null;
			try {
				doc = db.parse(file);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (doc == null)
				return false;
	        
			// Each bound is the first element of that name anywhere under the root, and its text
			// is parsed as a decimal number.
			Element root = doc.getDocumentElement();
			if(root != null)
			{
				String XMin = root.getElementsByTagName("XMin").item(0).getFirstChild().getNodeValue();
				String YMin = root.getElementsByTagName("YMin").item(0).getFirstChild().getNodeValue();
				String XMax = root.getElementsByTagName("XMax").item(0).getFirstChild().getNodeValue();
				String YMax = root.getElementsByTagName("YMax").item(0).getFirstChild().getNodeValue();
				double MinX = Double.parseDouble(XMin);
				double MinY = Double.parseDouble(YMin);
				double MaxX = Double.parseDouble(XMax);
				double MaxY = Double.parseDouble(YMax);
				
					Extent extent = new Extent(MinX, MinY, MaxX, MaxY);
					this.setExtent(extent);
					return true;
			}
			else
			return false;
	}
	 static int ColumnToHex(String Column)
	        {
	            // Characters 1 to 8 are read as hex after skipping the leading letter, so
	            // "C0000001a" gives 26; a name shorter than nine characters throws.
	            return Integer.parseInt( Column.substring(1, 9),16);
	        }

	 static int RowToHex(String Row)
	        {
	            return Integer.parseInt(Row.substring(1, 9),16);
	        }
}
