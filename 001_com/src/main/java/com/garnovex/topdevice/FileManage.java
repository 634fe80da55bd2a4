package com.garnovex.topdevice;

import android.os.Environment;

import com.garnovex.project.ProjectManage;
import com.garnovex.util.FileWrite;

import java.io.File;

/**
 * The receiver link's log file (FileWrite's stream) and the folder of the GNSS server part,
 * &lt;external storage&gt;/com_garnovex_southgnssserver; coordinate systems come from the app's CoordSys folder.
 */
public class FileManage extends FileWrite {

	private static FileManage mFileManage = null;

	public static FileManage GetInstance() {
		if (mFileManage == null) {
			mFileManage = new FileManage();
		}
		return mFileManage;
	}

	/** Creates the folder when it is missing. */
	public String getFilePathString() {
		File dir = new File(Environment.getExternalStorageDirectory(), "com_garnovex_southgnssserver");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	/** The app's own CoordSys folder, which the main menu fills from the assets. */
	public String GetCoordSysDataDirectory() {
		return ProjectManage.GetInstance().GetCoordSysDataDirectory();
	}

	/** Creates the file's folder first, so a log can go to a new subfolder such as "debug". */
	@Override
	public void Create(String strFileName) {
		File parent = new File(strFileName).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		super.Create(strFileName);
	}
}
