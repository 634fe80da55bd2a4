/*
 * Describes one export format: its dispatch id, display name, file suffix and whether output is a
 * folder.
 */
package com.garnovex.export;

public class ExportFormatItem {
	public  int 	id = -1;
	public boolean bFolder = false;
	public String 	strFormatNameString = "";
	public String 	strSuffixNameString = "";
	public String   strDescription = "";
	public int 		nAngleFormat = 1;
	public int 		nSeparator = 0;
}
