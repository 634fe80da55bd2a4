/*
 * Extends the GDAL spatial reference with reading and writing its WKT text as a file.
 */
package com.garnovex.draw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.gdal.osr.SpatialReference;

public class PrjFileManage extends SpatialReference {
	/**
	 * Returns false when the file is missing or reading throws. Otherwise the whole file content
	 * is passed to ImportFromWkt, and the method returns true without consulting that call's
	 * result.
	 */
	public boolean ImportFromFile(String strFileName)
	{
		boolean bReturn = false;
		File temFile = new File(strFileName);
		if(temFile.exists())
		{
			String strWktString;
			try (InputStream inStream = new FileInputStream(temFile)) {
				strWktString="";
				byte[] byteBuffer = new byte[1024];
				int byteread = 0;
				while((byteread = inStream.read(byteBuffer)) != -1){
					strWktString += new String(byteBuffer, 0, byteread);
				}
				inStream.close();
			} catch (Exception e) {
				return bReturn;
			}
			
			this.ImportFromWkt(strWktString);
			bReturn = true;
		}
		
		return bReturn;
	}
	
	/**
	 * Never overwrites: an existing file makes it return false, as does any write error. The WKT
	 * text is encoded with the platform default charset.
	 */
	public boolean ExportToFile(String strFileName)
	{
		boolean bReturn = false;
		File temFile = new File(strFileName);
		if(!temFile.exists())
		{
			String strWktString = this.ExportToWkt();
			try (FileOutputStream outStream= new FileOutputStream(temFile)) {
				byte[] wktBytes = strWktString.getBytes();
				outStream.write(wktBytes, 0, wktBytes.length);
				outStream.close();
				bReturn = true;
			} catch (Exception e) {
				
			}
		}
		
		return bReturn;
	}
}
