/*
 * Holds the process-wide export handler and the list of formats it offers. An implementation
 * registers itself through GetInstance, fills mFormatList in InitFormatManage and performs exports
 * in ExportFile. Callers read format names, suffixes and descriptions by list index.
 * ProcessFileName gives subclasses an output path or folder that does not collide with an existing
 * one.
 */
package com.garnovex.export;

import android.content.Context;

import com.garnovex.southcxxlib.dicsvg.CSVG_File;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class SurfaceExportListener {
    private	static SurfaceExportListener	mExportListener = null;
    
    protected CSVG_File msvgFile = null;
    
    protected List<ExportFormatItem> mFormatList = new ArrayList<ExportFormatItem>();
	
	/**
	 * A non-null argument replaces the stored handler. Null only reads it, and returns null if no
	 * handler was ever registered.
	 */
	public static SurfaceExportListener GetInstance(SurfaceExportListener Listener)
	{
		if (Listener != null)
		{
			mExportListener	= Listener;
		}
		
		return mExportListener;
	}
	
	public int getFormatSize()
	{
		return mFormatList.size();
	}
	
	public String getFormatName(int nIndex)
	{
		return mFormatList.get(nIndex).strFormatNameString;
	}	

	public String getSuffixNameString(int nIndex)
	{
		return mFormatList.get(nIndex).strSuffixNameString;
	}
	
	public String getFormatDescription(int nIndex)
	{
		return mFormatList.get(nIndex).strDescription;
	}
	
	public ExportFormatItem getExportFormat(int nIndex)
	{
		return mFormatList.get(nIndex);
	}
	
	public abstract int ExportFile(int nIndex, final String strFileName);
	
	public abstract void InitFormatManage(Context ctx);
	
	/**
	 * Appends _1, _2 and so on until no file exists there, so an existing road.dxf gives
	 * road_1.dxf. When the format needs a folder, the free name is created as a directory.
	 */
	protected String	ProcessFileName(final String strFilePath, final String strFileName, final ExportFormatItem  item)
	{
		String	strFilePathString;
		
		if (item.bFolder)  //需要文件夹
		{
			strFilePathString = strFilePath + "/" + strFileName;
			File temFile = new File(strFilePathString);
			int nCount = 0;
			while (temFile.exists())
			{
				strFilePathString = strFilePath + "/" + strFileName + "_" + (++nCount);
				temFile = new File(strFilePathString);
			}
			temFile.mkdir();
			
		}
		else
		{
			strFilePathString = strFilePath + "/" + strFileName + "." + item.strSuffixNameString;
			File temFile = new File(strFilePathString);
			int nCount = 0;
			while (temFile.exists())
			{
				strFilePathString = strFilePath + "/" + strFileName + "_" + (++nCount) + "."
										+ item.strSuffixNameString;
				temFile = new File(strFilePathString);
			}			
		}
		
		return strFilePathString;
	}
}
