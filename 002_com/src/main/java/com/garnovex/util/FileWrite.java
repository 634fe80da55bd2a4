/*
 * Holds two separate file helpers: a static lookup of the first file with a given extension in a
 * directory, and a shared instance that either appends text in one call through writeLog or keeps
 * one output stream open across calls. For the stream, Create or onCreate opens it, Write appends
 * raw bytes while it is open, and Close releases it; both open methods close any previous stream
 * first. I/O errors are swallowed, so IsOpen is how a caller learns whether opening worked.
 */
package com.garnovex.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class FileWrite {

	private static FileWrite mDebugFile = null;
	FileOutputStream moutStream = null;

	public static FileWrite GetInstance() {
		if (mDebugFile == null) {
			mDebugFile = new FileWrite();
		}
		return mDebugFile;
	}

	/***
	 * 获取指定目录下第一个指定扩展名的子文件
	 *
	 * @param strPath 指定目录的完整路径
	 * @param strExt 指定文件扩展名
	 *
	 * @return 第一个匹配子文件的完整路径，没有时返回null
	 */

	public static String getChildFilePathName( String strPath, String strExt) {

		ArrayList<File> fileArrayList = new ArrayList<File>();

		// 得到该路径文件夹下所有的文件
		File[] files = new File(strPath).listFiles();
		// 按扩展名过滤出文件存入ArrayList中
		if(files != null && strExt.length() != 0) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					String strName = files[i].getName();
					// Names shorter than the extension are skipped so the substring index stays in
					// range; the test ignores case, so ".dat" matches "A.DAT".
					if (strName.length() < strExt.length()) {
						continue;
					}
					String strTemExt = strName.substring(strName.length() - strExt.length());
					if (strTemExt.compareToIgnoreCase(strExt) == 0) {
						fileArrayList.add(files[i]);
					}
				}
			}
		}

		String strRet = null;
		if(fileArrayList.size() > 0)
		{
			// "First" follows the order listFiles returns, which File does not specify.
			File temFile=fileArrayList.get(0);
			strRet = temFile.getPath();
		}
		return strRet;
	}


	public void writeLog(String strFileName, String strLog) {
		FileWriter newFile = null;
		try {
			// Append mode, and the writer is closed on every call, so each call adds to the end of
			// the file.
			newFile = new FileWriter(strFileName, true);

		} catch (IOException e) {
			e.printStackTrace();
		}

		if (newFile != null) {
			try {
				newFile.write(strLog);
			} catch (IOException e) {
			}
			try {
				newFile.close();
			} catch (IOException e) {
			}
		}
	}

	public void Create(String strFileName) {
		Close();
		File newFile = new File(strFileName);
		try {
			// Create appends to an existing file, while onCreate below truncates it; onCreate
			// returns true even when the stream could not be opened.
			moutStream = new FileOutputStream(newFile, true);
		} catch (FileNotFoundException e) {
		}
	}

	public boolean onCreate(String strFilePath) {
		if (strFilePath.isEmpty()) {
			return false;
		}
		Close();
		File file = new File(strFilePath);
		try {
			moutStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
		}

		return true;
	}

	public void Close() {
		if (moutStream != null) {
			{
				try {
					moutStream.close();
				} catch (IOException e) {
				}
			}
			moutStream = null;
		}
	}

	public boolean IsOpen() {
		return (moutStream != null);
	}

	public void Write(byte[] bytes, int nLength) {
		if (IsOpen()) {
			try {
				moutStream.write(bytes, 0, nLength);
			} catch (IOException e) {
			}
		}
	}
}
