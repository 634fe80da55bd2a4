/*
 * Keeps the shared list of road design file names in the project's road directory. On first use it
 * scans that directory for files filtered by "rd" and keeps only those that CRoadManage opens
 * without error. Callers then add names, look them up without regard to case, or delete a file
 * from disk together with its list entry.
 */
package com.garnovex.stakeout;

import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.curvelib.CRoadManage;
import com.garnovex.curvelib.eFileError;
import com.garnovex.project.ProjectManage;

import java.io.File;
import java.util.ArrayList;

public class RoadDesignFileManage {
	
		private static RoadDesignFileManage m_RoadDesignFileManage = null;
		ArrayList<String> mRoadArrayList = new ArrayList<String>();

		// 获取实例
		public static RoadDesignFileManage GetInstance() {
			if (null == m_RoadDesignFileManage) {
				// The list is filled once, when the instance is created; InitRoadData can be
				// called again to rescan.
				m_RoadDesignFileManage = new RoadDesignFileManage();
				m_RoadDesignFileManage.InitRoadData();
			}
			return m_RoadDesignFileManage;
		}

		// //初始化道路数据文件名称
		public void InitRoadData() {
			mRoadArrayList.clear();

			String strRoadDir = ProjectManage.GetInstance()
					.GetRoadDataDirectory();
			File[] temFiles = IOFileManage.getChildFiles(strRoadDir, "rd");

			// A single parser is reused only to test whether each file opens, and the files that
			// fail are left out of the list.
			CRoadManage testRoad = new CRoadManage();
			
			for (int i = 0; i < temFiles.length; i++) {
				// ////判断文件是否有效
				if (eFileError.SCD_SUCCEED == testRoad.OpenRoadFile(strRoadDir
						+ "/" + temFiles[i].getName())) {
					mRoadArrayList.add(temFiles[i].getName());
				}
			}
		}

		// /////获取道路文件个数
		public int GetSize() {
			return mRoadArrayList.size();
		}

		// /////获取道路文件名称
		public String GetFileName(int nIndex) {
			return mRoadArrayList.get(nIndex);
		}

		// ///添加道路文件名称
		public boolean AddRoadFile(String strFileName) {

			// Duplicates are refused by a case-insensitive match, so "A.rd" is rejected when
			// "a.rd" is listed; the name is not checked on disk.
			if (FileExistsList(strFileName)) {
				return false;
			}
			mRoadArrayList.add(strFileName);
			return true;
		}

		// ///移除道路文件名称
		public boolean DeleteRoadFile(int nIndex) {

			// An index at or past the end returns false before any lookup.
			if (nIndex >= GetSize()) {
				return false;
			}
			String tem = GetFileName(nIndex);
			if (FileExistsList(tem)) {
				File temFile = new File(ProjectManage.GetInstance()
						.GetRoadDataDirectory(), GetFileName(nIndex));
				// The entry is removed, and true returned, only when the file is deleted.
				if (temFile.delete()) {
					mRoadArrayList.remove(nIndex);
					return true;
				}
			}
			return false;
		}
		
		// ///文件是否存在
		public boolean FileExistsList(String strFileName) {
			for(int i=0;i<mRoadArrayList.size();i++){
				if (0 == strFileName.compareToIgnoreCase(mRoadArrayList.get(i))) {
					return true;
				}
			}
			return false;
		}
}
