/*
 * Holds one shared coordinate-system manager that remembers which file is loaded, whether it
 * loaded, and whether it is unlocked. OpenSystemFile reloads only when the path changes or nothing
 * usable is loaded. An unencrypted file counts as unlocked at once, while an encrypted one needs
 * unEncrypt(key, SN), which clears all state if the device check fails. Save writes back only
 * unencrypted files.
 */
package com.garnovex.project;

import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.location.CoordTransformFactory;

public class ProjectCoordSystemManage extends CCoordinateSystemManage{

	/**
	 * Created on the first GetInstance call and shared by every caller after that.
	 */
	private static ProjectCoordSystemManage m_CoordSystemManage = null;
	
	/**
	 * Keeps its starting value until setChcekPar(true) computes a central meridian from the
	 * current parameters.
	 */
	private double mdbCentMerd = 1.0e10;
	private boolean mbChcekPar = false;
	
	
	private boolean mbUseable = false;
	private boolean mbUnEncrypt = false;
	
	private String mstrCoordSystemPathName = "";
	
	public static ProjectCoordSystemManage GetInstance() {
		if(m_CoordSystemManage == null) {
			m_CoordSystemManage = new ProjectCoordSystemManage();
		}
		
		return m_CoordSystemManage;
	}
	
	public boolean OpenSystemFile(String strPathName) {
		boolean bRet =  true;
		// Reopening the same path while usable returns true without reloading, so an earlier
		// unlock is kept.
		if(!mbUseable || strPathName.compareTo(mstrCoordSystemPathName) != 0) {
			mbChcekPar = false;
			mbUseable = false;
			mbUnEncrypt = false;
			if(LoadformFile(strPathName)) {
				mbUseable = true; //可用的
				
				if(!isEncrypt()) {//未加密文件
					mbUnEncrypt = true; //解密后就可用，这样的就可以增加和修改
				}
				
				mstrCoordSystemPathName = strPathName;
			}
			else {
				// After a failed load, the check flag is set and the central meridian is computed
				// from whatever parameters the manager still holds.
				setChcekPar(true);
				
				mstrCoordSystemPathName = "";
				bRet = false;
			}
				
		}
		
		return bRet;
	}
	//只有未加密的坐标系才能保存
	public boolean Save() {
		if(isUseable() && !isEncrypt()) {
			return SaveasFile(mstrCoordSystemPathName);
		}
		return false;
	}
	
	//加密的坐标系必须解密以后才可用；返回0成功，1密码错误，2不可用
	public int unEncrypt(String strKey, String strSN) {
		int nReturn = 0;
		
		if(isEncrypt()) {
			if(!unEncrypt(strKey)) {
				nReturn = 1;
			}
			else if(!isUseable(strSN)) {
				initManage();
				mbUseable = false;
				mbUnEncrypt = false;
				mstrCoordSystemPathName = "";
				
				nReturn = 2;
			}
			else {
				mbUnEncrypt = true;
			}
		}
		
		return nReturn;
	}
	
	public boolean isUnEncrypt() {
		return mbUnEncrypt;
	}
	
	public boolean isUseable() {
		return mbUseable;
	}
	
	@Override
	public void initManage() {
		
		mbUseable = false;
		mbUnEncrypt = false;
		
		mstrCoordSystemPathName = "";
		super.initManage();
	}
	
	public void setChcekPar(boolean bTrue) {
		mbChcekPar = bTrue;
		
		if(bTrue) {
			mdbCentMerd = CoordTransformFactory.getCentMerd(GetCoordinateSystemPar());
		}
	}
	
	public boolean getChcekPar() {
		return mbChcekPar;
	}
	
	public double getCentMerd() {
		return mdbCentMerd;
	}
}
