/*
 * Keeps an in-memory list of the .epl file names found in the project's EPLine data directory,
 * filled when GetInstance first creates the shared instance and refilled by InitEPLineData.
 * Entries are looked up by list index or by case-insensitive name match. DeleteRoadFile removes a
 * file from disk and from the list together, so the list keeps matching the directory.
 */
package com.garnovex.stakeout;

import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.project.ProjectManage;

import java.io.File;
import java.util.ArrayList;

public class EPLineFileManage {
    private static EPLineFileManage m_EPLineFileManage = null;
    //工程下所有线路
    ArrayList<String> mEPLineList = new ArrayList<String>();

    public static EPLineFileManage GetInstance(){
        if (m_EPLineFileManage == null)
        {
            m_EPLineFileManage = new EPLineFileManage();
            m_EPLineFileManage.InitEPLineData();
        }
        return m_EPLineFileManage;
    }


    /**
     * Clears first so a repeated call rebuilds the list instead of appending; only each file's
     * name is stored, not its path.
     */
    public void InitEPLineData() {
        this.mEPLineList.clear();
        File childFiles[] = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetEPLineDataDirectory(),"epl");
        for(int i=0;i<childFiles.length;i++)
        {
            this.mEPLineList.add(childFiles[i].getName());
        }
    }

    public int GetSize(){
        return this.mEPLineList.size();
    }

    public String GetFileName(int nIndex){
        return this.mEPLineList.get(nIndex);
    }

    /**
     * Duplicates are rejected by the same case-insensitive match, so "A.epl" and "a.epl" count as
     * one entry. Only the list changes; nothing is written to disk.
     */
    public boolean AddRoadFile(String strFullFileName) {
        if(FileExistsList(strFullFileName))
        {
            return false;
        }
        else
        {
            this.mEPLineList.add(strFullFileName);
            return true;
        }
    }


    /**
     * Deletes the named file from the EPLine directory. The entry is removed and true is returned
     * only if the delete succeeds.
     */
    public boolean DeleteRoadFile(int nIndex){
        if(nIndex<this.GetSize() && FileExistsList(this.GetFileName(nIndex)))
        {
            // The stored name is resolved against the current EPLine data directory, not against
            // any path the entry may carry.
            File donefile= new File(ProjectManage.GetInstance().GetEPLineDataDirectory(), this.GetFileName(nIndex));
            if (donefile.delete())
            {
                this.mEPLineList.remove(nIndex);
                return true;
            }
            return false;
        }
        else
        {
            return false;
        }
    }



    /**
     * Linear scan over every entry; compareToIgnoreCase returns 0 exactly when the names differ
     * only in letter case.
     */
    public boolean FileExistsList(String strFullFileName) {
        for(int i=0;i<this.mEPLineList.size();i++)
        {
            if(strFullFileName.compareToIgnoreCase(this.mEPLineList.get(i))==0)
            {
                return true;
            }
        }
        return false;
    }
}
