/*
 * ProjectManage is a lazily created singleton that builds the program's folder tree under the
 * storage directory given by ProgramConfigWrapper, then creates or opens one project at a time
 * inside ProjectData. Creating a project copies the chosen dictionary into the project folder,
 * brings the layer config in line with it, binds a coordinate system file, makes the project
 * subfolders and writes a .gp config holding the data file and coordinate system names. Opening
 * reloads the .gp file, the first .gdd dictionary and the first Data .svg file found in the
 * folder. Both paths call CloseProject first, set m_strProjDirectory before any project-level path
 * getter is used, and end by opening the data file and survey points and notifying the listener.
 */
package com.garnovex.project;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.draw.LayerConfigItem;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.location.CoordTransformFactory;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.southcxxlib.dicsvg.CGisDicManage;
import com.garnovex.southcxxlib.utility.ProjectConfig;
import com.garnovex.stakeout.SurveyStakeManage;

import java.io.File;

public class ProjectManage {	
	/**
	 * Folder name appended to the storage directory; every program-level path in this class is
	 * built under it.
	 */
	public static String strSoftwareDirectoryName = "com_garnovex_gistar";

	/**
	 * Single instance, created on the first GetInstance call.
	 */
	private static ProjectManage m_ProjectManage = null;
	
    /**
     * Root path set once in the constructor; each program-level getter appends a fixed folder name
     * to it.
     */
    String m_strSoftwareDirectoryPath = "";
    /**
     * Current project folder; empty until CreateProject, CreateNewProject or OpenProject sets it,
     * and every project-level getter appends to it.
     */
    String m_strProjDirectory = "";
    String m_strProjectName = "";
 
    /**
     * One dictionary manager reused across projects; each create or open reloads it from a file.
     */
    private CGisDicManage   m_GisDicManage = new CGisDicManage();
    /**
     * Rebuilt by reSetCoordTransform after each coordinate system change; getCoordTransform
     * supplies a default object while it is null.
     */
    CCoordTransform			m_coorTransform = null;
    
    /**
     * Set true only at the very end of a successful create or open, so CloseProject fires
     * ProjectClose at most once per open project.
     */
    private boolean			m_bIsOpen = false;
    /**
     * Project settings backed by the .gp file; CreateProject replaces it with a new object,
     * OpenProject reloads the existing one in place.
     */
    private ProjectConfig	mprojecConfig = new ProjectConfig();
    
    /**
     * Single listener told of open and close; null means nobody is notified.
     */
    private 			ProjectListener mProjectListener = null;
    
    /**
     * Resolves the root as the storage directory plus the fixed folder name and makes it and
     * twelve subfolders when missing; File.mkdir creates one level only, so the storage directory
     * must already exist, and existing folders are left as they are.
     */
    private ProjectManage() {
		File sdFile = new File(ProgramConfigWrapper.GetInstance(null).getSoftwareStorageDirectory());
		File projFile = new File(sdFile, strSoftwareDirectoryName);
		if(!projFile.exists()) {
			projFile.mkdir();
		}
		m_strSoftwareDirectoryPath = projFile.getPath();
		
		File subFile = new File(projFile, "ProjectData");
		if(!subFile.exists()) {
			subFile.mkdir();
		}
		
		subFile = new File(projFile, "Dic");
		if(!subFile.exists()) {
			subFile.mkdir();
		}
		
		subFile = new File(projFile, "Map");
		if(!subFile.exists()) {
			subFile.mkdir();
		}
		
		subFile = new File(projFile, "Track");
		if(!subFile.exists()) {
			subFile.mkdir();
		}
		
		subFile = new File(projFile, "CoordSys");
		if(!subFile.exists()) {
			subFile.mkdir();
		}
		
		subFile = new File(projFile, "Export");
		if(!subFile.exists()) {
			subFile.mkdir();
		}
		
		subFile = new File(projFile, "Input");
		if(!subFile.exists()) {
			subFile.mkdir();
		}
		
		subFile = new File(projFile, "Config");
		if(!subFile.exists()) {
			subFile.mkdir();
		}
		
		subFile = new File(projFile, "Stakeout");
		if(!subFile.exists()) {
			subFile.mkdir();
		}
		
		subFile = new File(projFile, "Road");
		if(!subFile.exists()) {
			subFile.mkdir();
		}
		
		subFile = new File(projFile, "EPLine");
		if(!subFile.exists()) {
			subFile.mkdir();
		}
		subFile = new File(projFile, "Temp");
        if(!subFile.exists()) {
			subFile.mkdir();
		}
    }
    
    /**
     * Returns the one shared instance, building it and its folder tree on first use.
     */
    public static ProjectManage GetInstance() {
    	if(m_ProjectManage == null) {
    		m_ProjectManage = new ProjectManage();
    	}
    	
    	return m_ProjectManage;
    }
    
    /**
     * Return codes: 0 success, 1 ProjectData missing or not a directory, 2 project folder already
     * exists, 4 dictionary failed to load, 5 .gp file failed to save; 3 stays when the project
     * folder or any subfolder cannot be made. For example, if the Log folder cannot be made, bRes
     * turns false, the project folder is deleted and 3 is returned.
     */
    public int CreateProject(String strProjectName, String strDictionaryName, String strCoordSysName, String strDateTime, String strOperate, String strRemark) {
    	int nRet = 3;
    	
    	File file = new File(m_strSoftwareDirectoryPath + "/ProjectData");
    	if(file.exists() && file.isDirectory()) {
    		File projFile = new File(file, strProjectName);
    		if(projFile.exists()) {
    			nRet = 2;
    		}
    		else {
    			// Closing first lets the listener see ProjectClose before the path and name fields
    			// are switched to the new project.
    			CloseProject();
    			
    			// Must be set before any project-level getter below, since they all build on this
    			// path.
    			m_strProjDirectory = projFile.getPath();
    			m_strProjectName = strProjectName;
    			// A fresh config keeps the previous project's values from leaking into the new
    			// one.
    			mprojecConfig = new ProjectConfig();
    			mprojecConfig.setCreateTime(strDateTime);
    			mprojecConfig.setOperator(strOperate);
    			mprojecConfig.setRemark(strRemark);
    			
    			if(!projFile.mkdir()) {
    				projFile.delete();
    			}
    			else {
    				// The dictionary is read from the shared Dic folder and saved into the project
    				// folder, where OpenProject later looks for the first .gdd file.
    				if(!m_GisDicManage.LoadDictionaryFile(GetDicDataDirectory() + "/" +strDictionaryName)) {
    					nRet = 4;
    					IOFileManage.deleteFile(projFile);
    				}
    				else {
    			    	m_GisDicManage.SaveAsDictionaryFile(GetProjectDirectory() + "/" + strDictionaryName);
    	    			
	    					// Layer display config is checked against the dictionary just loaded,
	    					// so it must run after LoadDictionaryFile.
	    					initLayer();
	        			mprojecConfig.setDicName(strDictionaryName);
	    				
	    				// With true, the named file is copied from CoordSys into the project
	    				// folder and its name is saved to the .gp file; that .gp is written again
	    				// below once the data file name is set.
	    				setCoordSystem(strCoordSysName, true);
    				
	    				// Each subfolder step runs only if the previous one succeeded; the first
	    				// failure deletes the whole project folder and skips the rest.
	    				boolean bRes = true;
	    				File subFile = new File(GetDataDirectory());
	    				if(!subFile.mkdir()){
	    					bRes = false;
	    					IOFileManage.deleteFile(projFile);
	    				}
	    				if(bRes) {
	    					subFile = new File(GetBackupDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				if(bRes) {
	    					subFile = new File(GetLogDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				if(bRes) {
	    					subFile = new File(GetImageDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				if(bRes) {
	    					subFile = new File(GetSurveyDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				
	    				if(bRes) {
	    					subFile = new File(GetProjectConfigDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				
	    				if(bRes) {
	    					subFile = new File(GetProjectControlResultDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				
	    				if(bRes) {
	    					// The data file is named after the project, e.g. project "Road1" gets
	    					// "Road1.svg", and both names go into Road1.gp.
	    					mprojecConfig.setDataFile(m_strProjectName + ".svg");
	    					if(!mprojecConfig.SaveasFile(GetProjectDirectory() + "/" + m_strProjectName + ".gp")) {
	    						bRes = false;
	    						IOFileManage.deleteFile(projFile);
	    						nRet = 5;
	    					}

	    				}
	    				if(bRes) {
	    		    		// Runtime data is opened only after the config is safely on disk.
	    		    		ProjectFileManage.GetInstance().CreateDataFile(mprojecConfig.getDataFile());
	    		    		
	    		    		// Only this create path resets the stakeout target; CreateNewProject
	    		    		// does not.
	    		    		SurveyStakeManage.GetInstance().disableTargetValid();
	    		    		
	    		    		SurveyPointManage.GetInstance().OpenSurveyPoint(GetSurveyDirectory() + "/SurveyPoint.svg");
	    		    		
	    		    		if(mProjectListener != null) {
	    		    			mProjectListener.ProjectOpen();
	    		    		}
	    		    		
	    					nRet = 0;
	    					// The open flag is set last, so a failure at any earlier step leaves
	    					// the project counted as closed.
	    					m_bIsOpen = true;
	    				}
    				}
    			}
    		}
    	}
    	else {
    		nRet = 1;
    	}
    	
    	return nRet;
    } 
    
    /**
     * Return codes: 0 success, 2 the .gp file failed to load; 1 stays when ProjectData or the
     * project folder is missing or the dictionary fails to load.
     */
    public int OpenProject(String strProjectName) {
    	int nRet = 1;
    	
    	File file = new File(GetProjectDataDirectory());
    	if(file.exists() && file.isDirectory()) {
    		
   			// Runs before the folder check, so the old project is closed and m_strProjDirectory
   			// repointed even when the requested folder turns out not to exist.
   			CloseProject();
    		File projFile = new File(file, strProjectName);
    		m_strProjDirectory = projFile.getPath();
    		
        	if(projFile.exists() && projFile.isDirectory()) {
        		
            	File [] fileItem = IOFileManage.getChildFiles(GetProjectDirectory(), ".gp");
            	// If the first .gp found has another name, it is copied to the expected name so
            	// the load below finds it; opening "B" in a folder holding "A.gp" creates "B.gp".
            	if(fileItem != null && fileItem.length >= 1 && fileItem[0].getName().compareToIgnoreCase(strProjectName + ".gp") != 0) {
            		IOFileManage.copyFile(GetProjectDirectory() + "/" + fileItem[0].getName(), GetProjectDirectory() + "/" + strProjectName + ".gp");
            	}
            	
        		if(!mprojecConfig.LoadformFile(GetProjectDirectory() + "/" + strProjectName + ".gp")) {
        			nRet = 2;
        		}
        		else {
        			m_strProjectName = strProjectName;
                	
        			{
        		    	String strDicName = "";
        		    	// The first .gdd file in the project folder is used as the dictionary.
        		    	fileItem = IOFileManage.getChildFiles(GetProjectDirectory(), ".gdd");
        		    	if(fileItem != null && fileItem.length >= 1) {
        		    		strDicName = fileItem[0].getName();
        		    	}
        		    	
        				if(m_GisDicManage.LoadDictionaryFile(GetProjectDirectory() + "/" + strDicName)) {
        	    			initLayer();
        	    			mprojecConfig.setDicName(strDicName);
        	    			
        	    			// The coordinate system name stored in the .gp is reopened with false,
        	    			// so the copy already in the project folder is used and nothing is
        	    			// copied from CoordSys.
        	    			String strCoordSysName = mprojecConfig.getProjName();
        	    			
        	    			setCoordSystem(strCoordSysName, false);
        	    			
        	    			// The first .svg file in Data overrides the stored data file name;
        	    			// with none found, the value from the .gp is kept.
        	    			fileItem = IOFileManage.getChildFiles(GetDataDirectory(), ".svg");
        	    			if(fileItem != null && fileItem.length >= 1) {
        	    				mprojecConfig.setDataFile(fileItem[0].getName());
        	    			}
        	    			
        	    			ProjectFileManage.GetInstance().OpenDataFile(mprojecConfig.getDataFile());
        	    			
        	    			// Missing subfolders are recreated on open; mkdir failures here are
        	    			// ignored and do not change the return code.
        	    			File subFile = new File(GetBackupDirectory());
            				if(!subFile.exists()){
            					subFile.mkdir();
            				}
        	    			
        	    			subFile = new File(GetLogDirectory());
            				if(!subFile.exists()){
            					subFile.mkdir();
            				}
            				subFile = new File(GetImageDirectory());
            				if(!subFile.exists()){
            					subFile.mkdir();
            				}
            				subFile = new File(GetSurveyDirectory());
            				if(!subFile.exists()){
            					subFile.mkdir();
            				}
            				
            				subFile = new File(GetProjectConfigDirectory());
            				if(!subFile.mkdir()){
            					subFile.mkdir();
            				}
            				
            				subFile = new File(GetProjectControlResultDirectory());
            				subFile.mkdir();
            				
        	    			// Survey points always come from the fixed SurveyPoint.svg in the
        	    			// project's Survey folder.
        	    			SurveyPointManage.GetInstance().OpenSurveyPoint(GetSurveyDirectory() + "/SurveyPoint.svg");
        	    			
        	    			if(mProjectListener != null) {
        		    			mProjectListener.ProjectOpen();
        		    		}
        	    			
        	    			m_bIsOpen = true;
        	    			nRet = 0;
        				}
    		    	}
        		}

        	}
    	}
    	
    	return nRet;    	
    }
    
    /**
     * Only clears the flag and notifies; paths, name, dictionary and config keep the last
     * project's values, so getters still return them.
     */
    public void CloseProject() {
    	if(m_bIsOpen) {
    		m_bIsOpen = false;
    		if(mProjectListener != null) {
    			mProjectListener.ProjectClose();
    		}
    	}
    }
    
    public  boolean  IsOpen() {
    	return m_bIsOpen;
    }
    
    /**
     * Keeps the type-0 layer configs matching the dictionary: if the counts match and every
     * entity's name and type is already listed, nothing changes; otherwise all type-0 layers are
     * replaced with one per entity and saved.
     */
    private void initLayer() {
    	boolean bChange = true;

    	// 对比层，返回值确定是否需要更新显示配置表
    	LayerConfigItem temItem = new LayerConfigItem();
    	
    	// Differing counts skip the per-entity check and force a rebuild.
    	if(m_GisDicManage.GetEntityCount() == LayerConfigManage.GetInstance().getLayerSizeforType(0)) {
    		
    		bChange = false;
    		
    		temItem.nDataType = 0;
    		// One temporary item is reused for each lookup, with only name and type changed.
    		for(int i = 0; i< m_GisDicManage.GetEntityCount(); i++) {
    			
    			temItem.strLayerName = m_GisDicManage.GetDicEntity(i).getM_strName(); // 层名称
    			temItem.nEntityType = m_GisDicManage.GetDicEntity(i).getM_nType();    // 层类型
    			
    			if(!LayerConfigManage.GetInstance().isLayerinList(temItem)) {
    				bChange = true;
    				break;
    			}
    		}
    	}
    	
		// 根据返回值更新显示配置表
		if(bChange) {
			LayerConfigManage.GetInstance().removeLayerConfigforType(0);
			
	    	for(int i = 0; i< m_GisDicManage.GetEntityCount(); i++) {
	    		LayerConfigItem item = new LayerConfigItem();
	    		
	    		item.nDataType = 0;
				item.strLayerName = m_GisDicManage.GetDicEntity(i).getM_strName();
				item.nEntityType = m_GisDicManage.GetDicEntity(i).getM_nType();
				item.nLabelIndex =  m_GisDicManage.GetDicEntity(i).getM_nLabel1();
				
				// A negative label index means no label: e.g. -1 becomes index 0 with
				// bDisplayLabel false.
				if(item.nLabelIndex >= 0) {
					item.bDisplayLabel = true;
				}
				else {
					item.nLabelIndex = 0;
					item.bDisplayLabel = false;
				}
				
				// Entity type 1 gets symbol index 1; every other type, including 0, gets 2.
				if(item.nEntityType == 0) {
					item.nSymbolIndex = 2;
				}
				else if(item.nEntityType == 1) {
					item.nSymbolIndex = 1;
				}
				else {
					item.nSymbolIndex = 2;
				}
	    		
				LayerConfigManage.GetInstance().addLayerConfig(item);
	    	}
	    	
	    	// Saved only when the layer list was rebuilt.
	    	LayerConfigManage.GetInstance().saveConfig();
		}  
    }
    
    /**
     * With bNewCoordSystem true, deletes every .sys file in the project folder, copies the named
     * file from CoordSys and reinitializes the manager; either way it opens the project's copy,
     * unlocks it when needed, rebuilds the transform and records the name.
     */
    public void setCoordSystem(String strCoorSystemName, boolean bNewCoordSystem) {
    	ProjectCoordSystemManage temSystemManage = ProjectCoordSystemManage.GetInstance(); 
    	if(bNewCoordSystem) {
        	File [] fileTemItem = IOFileManage.getChildFiles(GetProjectDirectory(), ".sys");
			if(fileTemItem != null) {
				for(int i = 0; i < fileTemItem.length; i++) {
					IOFileManage.deleteFile(fileTemItem[i]);
				}
			}
			
         	IOFileManage.copyFile(GetCoordSysDataDirectory()+"/" + strCoorSystemName, GetProjectDirectory() + "/" + strCoorSystemName);
         	
			temSystemManage.initManage();
    	}
		temSystemManage.OpenSystemFile(GetProjectDirectory() + "/" + strCoorSystemName);
				
		// The unlock key pairs the configured coordinate system password with the machine ID from
		// RegisterManage.
		if(!temSystemManage.isUnEncrypt()) {
			temSystemManage.unEncrypt(ProgramConfigWrapper.GetInstance(null).getCoordSystemPassword(), RegisterManage.GetInstance(null).getMachineID());
		}
		
    	// Parameters are flagged for recheck before reSetCoordTransform reads them.
    	temSystemManage.setChcekPar(true);		/// 重新设置转换参数
    	
    	reSetCoordTransform();
    	
    	// The .gp is rewritten only when the name changed; its path uses m_strProjectName, so that
    	// field must already hold the current project.
    	if(strCoorSystemName.compareTo(getProjName()) != 0) {
			mprojecConfig.setProjName(strCoorSystemName);
			mprojecConfig.SaveasFile(GetProjectDirectory()+ "/" + m_strProjectName + ".gp");
		}
    }
    
    /**
     * When a previous transform exists and the projection type changes, ShowCoordType is forced to
     * 1; the screen scale is read before the factory call and written back after, so the scale in
     * effect before the switch is kept.
     */
    public void reSetCoordTransform() {
    	CoordinateSystemParameter coordSysPar = ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar();
    	
    	if(m_coorTransform != null && m_coorTransform.GetProjectType() != coordSysPar.getNProjType()) {
    		if(ProgramConfigWrapper.GetInstance(null).getShowCoordType() != 1) {
    			ProgramConfigWrapper.GetInstance(null).setShowCoordType(1);
    		}
    	}
    	
    	double dScale = ScreenCoordConvert.GetInstance().getScale();
    	m_coorTransform = CoordTransformFactory.GetInstance(coordSysPar);
    	ScreenCoordConvert.GetInstance().setScale(dScale);
    }
    
    /**
     * Replaces any earlier listener; null turns notifications off.
     */
    public void setProjectListener(ProjectListener listener) {
    	mProjectListener = listener;
    }
    
    public String GetProgramRootDir() {
    	return m_strSoftwareDirectoryPath;
    }
    
    /**
     * Each program-level getter returns the root plus one of the folders made in the constructor.
     */
    public String GetProjectDataDirectory() {
    	return m_strSoftwareDirectoryPath + "/ProjectData";
    }
    
    public String GetDicDataDirectory() {
    	return m_strSoftwareDirectoryPath + "/Dic";
    }
    
    public String GetMapDataDirectory() {
    	return m_strSoftwareDirectoryPath + "/Map";
    }
    
    public String GetTrackDataDirectory() {
    	return m_strSoftwareDirectoryPath + "/Track";
    }
    
    public String GetCoordSysDataDirectory() {
    	return m_strSoftwareDirectoryPath + "/CoordSys";
    }
    
    public String GetExportDataDirectory() {
    	return m_strSoftwareDirectoryPath + "/Export";
    }
    
    public String GetInputDataDirectory() {
    	return m_strSoftwareDirectoryPath + "/Input";
    }
    
    public String GetConfigDataDirectory() {
    	return m_strSoftwareDirectoryPath + "/Config";
    }
    
    public String GetStakeoutDataDirectory()
    {
    	return m_strSoftwareDirectoryPath + "/Stakeout";
    }
    
    public String GetRoadDataDirectory() {
    	return m_strSoftwareDirectoryPath + "/Road";
    }
    
    public String GetEPLineDataDirectory() {
    	return m_strSoftwareDirectoryPath + "/EPLine";
    }
    
    public String GetTempDirectory()
    {
    	return m_strSoftwareDirectoryPath + "/Temp";
    }
    
    
    /**
     * Project-level getters build on m_strProjDirectory and follow the last created or opened
     * project, even after CloseProject.
     */
    public String GetProjectDirectory() {
    	return m_strProjDirectory;
    }
    
    public String GetDataDirectory() {
    	return m_strProjDirectory + "/Data";
    }
    
    public String GetBackupDirectory() {
    	return m_strProjDirectory + "/Backup";
    }
    
    public String GetLogDirectory() {
    	return m_strProjDirectory + "/Log";
    }
    
    public String GetImageDirectory() {
    	return m_strProjDirectory + "/Image";
    }
    
    public String GetSurveyDirectory() {
    	return m_strProjDirectory + "/Survey";
    }
    
    public String GetProjectConfigDirectory() {
    	return m_strProjDirectory + "/Config";
    }
    
    public String GetProjectControlResultDirectory()
    {
    	return  m_strProjDirectory + "/ControlResult";
    }
    
    public String GetProjectName() {
    	return m_strProjectName;
    }
    
    public CGisDicManage GetGisDicManage() {
    	return m_GisDicManage;
    }     

    /**
     * Returns a default CCoordTransform until a coordinate system is set; the next
     * reSetCoordTransform replaces it.
     */
    public CCoordTransform getCoordTransform() {
    	if(m_coorTransform == null) {
    		m_coorTransform = new CCoordTransform();
    	}
    	return m_coorTransform;
    }
    
    public String getCreateTime() {
    	return mprojecConfig.getCreateTime();
    }
    
    public String getOperator() {
    	return mprojecConfig.getOperator();
    }
    
    public String getRemark() {
    	return mprojecConfig.getRemark();
    }
    
    /**
     * Changes the config in memory only; it reaches the .gp file on the next SaveasFile call.
     */
    public void setDataFile(String strDataPathName) {
    	mprojecConfig.setDataFile(strDataPathName);
    }
    
    public String getDataFile() {
    	return mprojecConfig.getDataFile();
    }
    
    public String getDicName() {
    	return mprojecConfig.getDicName();
    }

    public String getRoadDesignName() {
    	return mprojecConfig.getRoadDesignName();
    }

    public String getProjName() {
    	return mprojecConfig.getProjName();
    }
    
    
    /**
     * Same steps and return codes as CreateProject, except the coordinate system file is taken
     * from Temp through setNewCoordSystem and the stakeout target is not reset.
     */
    public int CreateNewProject(String strProjectName, String strDictionaryName, String strCoordSysName, String strDateTime, String strOperate, String strRemark) {
    	int nRet = 3;
    	
    	File file = new File(m_strSoftwareDirectoryPath + "/ProjectData");
    	if(file.exists() && file.isDirectory()) {
    		File projFile = new File(file, strProjectName);
    		if(projFile.exists()) {
    			nRet = 2;
    		}
    		else {
    			CloseProject();
    			
    			m_strProjDirectory = projFile.getPath();
    			m_strProjectName = strProjectName;
    			mprojecConfig = new ProjectConfig();
    			mprojecConfig.setCreateTime(strDateTime);
    			mprojecConfig.setOperator(strOperate);
    			mprojecConfig.setRemark(strRemark);
    			
    			if(!projFile.mkdir()) {
    				projFile.delete();
    			}
    			else {
    				if(!m_GisDicManage.LoadDictionaryFile(GetDicDataDirectory() + "/" +strDictionaryName)) {
    					nRet = 4;
    					IOFileManage.deleteFile(projFile);
    				}
    				else {
    			    	m_GisDicManage.SaveAsDictionaryFile(GetProjectDirectory() + "/" + strDictionaryName);
    	    			
	    					initLayer();
	        			mprojecConfig.setDicName(strDictionaryName);
	    				
	    		    	// Reads the coordinate system file from Temp, so it must be placed there
	    		    	// before this call.
	    		    	setNewCoordSystem(strCoordSysName, true);

	    				boolean bRes = true;
	    				File subFile = new File(GetDataDirectory());
	    				if(!subFile.mkdir()){
	    					bRes = false;
	    					IOFileManage.deleteFile(projFile);
	    				}
	    				if(bRes) {
	    					subFile = new File(GetBackupDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				if(bRes) {
	    					subFile = new File(GetLogDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				if(bRes) {
	    					subFile = new File(GetImageDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				if(bRes) {
	    					subFile = new File(GetSurveyDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				
	    				if(bRes) {
	    					subFile = new File(GetProjectConfigDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				
	    				if(bRes) {
	    					subFile = new File(GetProjectControlResultDirectory());
	        				if(!subFile.mkdir()){
	        					bRes = false;
	        					IOFileManage.deleteFile(projFile);
	        				}
	    				}
	    				if(bRes) {
	    					mprojecConfig.setDataFile(m_strProjectName + ".svg");
	    					if(!mprojecConfig.SaveasFile(GetProjectDirectory() + "/" + m_strProjectName + ".gp")) {
	    						bRes = false;
	    						IOFileManage.deleteFile(projFile);
	    						nRet = 5;
	    					}

	    				}
	    				if(bRes) {
	    		    		ProjectFileManage.GetInstance().CreateDataFile(mprojecConfig.getDataFile());
	    		    		
	    		    		SurveyPointManage.GetInstance().OpenSurveyPoint(GetSurveyDirectory() + "/SurveyPoint.svg");
	    		    		
	    		    		if(mProjectListener != null) {
	    		    			mProjectListener.ProjectOpen();
	    		    		}
	    		    		
	    					nRet = 0;
	    					m_bIsOpen = true;
	    				}
    				}
    			}
    		}
    	}
    	else {
    		nRet = 1;
    	}
    	
    	return nRet;
    	
    }

    /**
     * Identical to setCoordSystem except the file is copied from the Temp folder rather than
     * CoordSys.
     */
    public void setNewCoordSystem(String strCoorSystemName, boolean bNewCoordSystem) {
    	ProjectCoordSystemManage temSystemManage = ProjectCoordSystemManage.GetInstance(); 
    	if(bNewCoordSystem) {
        	File [] fileTemItem = IOFileManage.getChildFiles(GetProjectDirectory(), ".sys");
			if(fileTemItem != null) {
				for(int i = 0; i < fileTemItem.length; i++) {
					IOFileManage.deleteFile(fileTemItem[i]);
				}
			}
			//读取temp下面的
			IOFileManage.copyFile(GetTempDirectory()+"/"  + strCoorSystemName, GetProjectDirectory() + "/" + strCoorSystemName);
			
			temSystemManage.initManage();
    	}
		temSystemManage.OpenSystemFile(GetProjectDirectory() + "/" + strCoorSystemName);
		
		
		if(!temSystemManage.isUnEncrypt()) {
			temSystemManage.unEncrypt(ProgramConfigWrapper.GetInstance(null).getCoordSystemPassword(), RegisterManage.GetInstance(null).getMachineID());
		}
    	temSystemManage.setChcekPar(true);		/// 重新设置转换参数
    	
    	reSetCoordTransform();
    	
    	if(strCoorSystemName.compareTo(getProjName()) != 0) {
			mprojecConfig.setProjName(strCoorSystemName);
			mprojecConfig.SaveasFile(GetProjectDirectory()+ "/" + m_strProjectName + ".gp");
		}
    }
    
    /**
     * With bNewCoordSystem true, deletes only the file named by oldCoorSystemName and
     * reinitializes the manager; the new file is opened from the project folder without copying,
     * so it must already be there.
     */
    public void setCurrentCoordSystem(String oldCoorSystemName, String newCoorSystemName, boolean bNewCoordSystem) {
    	ProjectCoordSystemManage temSystemManage = ProjectCoordSystemManage.GetInstance(); 
    	if(bNewCoordSystem) {
    		String checkApkFilePath = GetProjectDirectory() + "/" + oldCoorSystemName;
			File checkApkFile = new File(checkApkFilePath);
			if(checkApkFile.exists()) {
				checkApkFile.delete();
			}
			
			temSystemManage.initManage();
    	}
		temSystemManage.OpenSystemFile(GetProjectDirectory() + "/" + newCoorSystemName);
		
		
		if(!temSystemManage.isUnEncrypt()) {
			temSystemManage.unEncrypt(ProgramConfigWrapper.GetInstance(null).getCoordSystemPassword(), RegisterManage.GetInstance(null).getMachineID());
		}
    	temSystemManage.setChcekPar(true);		/// 重新设置转换参数
    	
    	reSetCoordTransform();
    	
    	// As in setCoordSystem, the new name is saved to the .gp file only when it differs from
    	// the stored one.
    	if(newCoorSystemName.compareTo(getProjName()) != 0) {
			mprojecConfig.setProjName(newCoorSystemName);
			mprojecConfig.SaveasFile(GetProjectDirectory()+ "/" + m_strProjectName + ".gp");
		}
    }
}
