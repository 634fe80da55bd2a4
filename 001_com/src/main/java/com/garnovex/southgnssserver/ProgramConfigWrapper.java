/*
 * Keeps one process-wide copy of the app settings, backed by the SharedPreferences file
 * "Perference". GetInstance builds the instance once and loads the cached fields. Each setter
 * commits its key synchronously and updates the matching field, and most getters return those
 * cached fields. The data link and the last position are read from preferences on every call
 * instead. The saved device name is kept per connection type, chosen by miConnectionTeledataType,
 * so setConnectionType must come before setDevicesName and getDevicesName.
 */
package com.garnovex.southgnssserver;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class ProgramConfigWrapper {

	/**
	 * Shared instance. Only the context given on the first GetInstance call is used; later
	 * contexts are ignored.
	 */
	private static ProgramConfigWrapper m_ProgramConfig = null;
	private ContextWrapper mWrapper = null;
	private SharedPreferences mPreferences = null;
	
	private int miConnectionTeledataType;	//连接类型：1蓝牙，2WiFi，3串口
	private String mstrBlueToothDevices;	//保存的蓝牙设备
	private String mstrWifiDevices;		//保存的Wifi设备
	private String mstrSerialPortDevices;	//保存的串口设备
	
	/**
	 * GetInstance overwrites these starting values. An object made with the public constructor
	 * keeps them, along with type 0 and null device names, and its mount point stays "" rather
	 * than "RTCM30".
	 */
	private String mstrNTRIPParaIP = "203.0.113.10";
	private int mnNTRIPParaPort = 2010;	
	private String mstrNTRIPParaUserName = "";		
	private String mstrNTRIPParaPassword = "";
	private String mstrNTRIPParaMountPoint = "";
	
	private boolean mbIsUseAcclivitousEqualize = false;
	private boolean mbBluetoothAutoConnect = false;
	private boolean mbAutoConnect = false;
	
	private boolean mbFirstAllow = true;
	
	private int miLanguageMode;
	
	public ProgramConfigWrapper(Context base) {
		mWrapper = new ContextWrapper(base);
		// Mode 0 is Context.MODE_PRIVATE.
		mPreferences = mWrapper.getSharedPreferences("Perference", 0);
	}
	
	public static ProgramConfigWrapper GetInstance(Context base) {
		if(null == m_ProgramConfig) {
			m_ProgramConfig = new ProgramConfigWrapper(base);			
			// The default 0 matches none of the types 1 to 3, so getDevicesName returns "" until a
			// type is set.
			m_ProgramConfig.miConnectionTeledataType = m_ProgramConfig.mPreferences.getInt("Config_ConnectionTeledataType", 0);
			m_ProgramConfig.mstrBlueToothDevices = m_ProgramConfig.mPreferences.getString("Config_BlueToothDevices", "");
			m_ProgramConfig.mstrWifiDevices = m_ProgramConfig.mPreferences.getString("Config_WifiDevices", "");
			m_ProgramConfig.mstrSerialPortDevices = m_ProgramConfig.mPreferences.getString("Config_SerialPortDevices", "");
			// A saved serial name containing '/' is cleared to "" in memory only. The stored
			// preference keeps it until setDevicesName writes a new one.
			if(m_ProgramConfig.mstrSerialPortDevices.indexOf('/') >= 0){
				m_ProgramConfig.mstrSerialPortDevices = "";
			}
			
			m_ProgramConfig.mstrNTRIPParaIP = m_ProgramConfig.mPreferences.getString("Config_NTRIPParaIP", "203.0.113.10");
			m_ProgramConfig.mnNTRIPParaPort = m_ProgramConfig.mPreferences.getInt("Config_NTRIPParaPort", 2010);
			m_ProgramConfig.mstrNTRIPParaUserName = m_ProgramConfig.mPreferences.getString("Config_NTRIPParaUserName", "");
			m_ProgramConfig.mstrNTRIPParaPassword = m_ProgramConfig.mPreferences.getString("Config_NTRIPParaPassword", "");
			// On load, the mount point defaults to "RTCM30", unlike the "" field initializer.
			m_ProgramConfig.mstrNTRIPParaMountPoint = m_ProgramConfig.mPreferences.getString("Config_NTRIPParaMountPoint", "RTCM30");
			
			m_ProgramConfig.mbIsUseAcclivitousEqualize = m_ProgramConfig.mPreferences.getBoolean("Config_IsUseAcclivitousEqualize", false);
			m_ProgramConfig.mbBluetoothAutoConnect = m_ProgramConfig.mPreferences.getBoolean("Config_BluetoothAutoConnect", false);
			m_ProgramConfig.mbAutoConnect = m_ProgramConfig.mPreferences.getBoolean("Config_NTRTPAutoConnect", false);
			
			m_ProgramConfig.miLanguageMode = m_ProgramConfig.mPreferences.getInt("Config_LanguageMode", 0);
		}
		
		return m_ProgramConfig;
	}
	
	/**
	 * commit writes to disk synchronously before the call returns. Its success flag is not
	 * checked.
	 */
	public void setConnectionType(int iConnectionType){
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putInt("Config_ConnectionTeledataType", iConnectionType);
		miConnectionTeledataType = iConnectionType;
		mEditor.commit();
	}
	
	public int getConnectionType(){
		return miConnectionTeledataType;
	}
	
	/**
	 * The name is stored under the key for the current type. With any type other than 1, 2 or 3 it
	 * is silently dropped.
	 */
	public void setDevicesName(String strDevicesName){
		if(1 == miConnectionTeledataType){//蓝牙
			SharedPreferences.Editor mEditor = mPreferences.edit();
			mEditor.putString("Config_BlueToothDevices", strDevicesName);
			mEditor.commit();
			mstrBlueToothDevices = strDevicesName;
		}else if(2 == miConnectionTeledataType){//Wifi
			SharedPreferences.Editor mEditor = mPreferences.edit();
			mEditor.putString("Config_WifiDevices", strDevicesName);
			mEditor.commit();
			mstrWifiDevices = strDevicesName;
		}else if(3 == miConnectionTeledataType){//串口
			SharedPreferences.Editor mEditor = mPreferences.edit();
			mEditor.putString("Config_SerialPortDevices", strDevicesName);
			mEditor.commit();
			mstrSerialPortDevices = strDevicesName;
		}
	}
	
	/**
	 * Reads the cached name for the current type. Changing the type switches which saved name
	 * comes back.
	 */
	public String getDevicesName(){
		if(1 == miConnectionTeledataType){//蓝牙
			return mstrBlueToothDevices;
		}else if(2 == miConnectionTeledataType){//Wifi
			return mstrWifiDevices;
		}else if(3 == miConnectionTeledataType){//串口
			return mstrSerialPortDevices;
		}
		
		return "";
	}
	
	/**
	 * Not cached: GetCurDataLink reads the preference each time and defaults to "NO_DATALINK".
	 */
	public void SetCurDataLink(String strDataLink) {
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putString("Config_DataLink", strDataLink);
		mEditor.commit();
	}
	
	public String GetCurDataLink() {
		return mPreferences.getString("Config_DataLink", "NO_DATALINK");
	}
	
	/**
	 * All five values go through one editor and are committed together, then copied into the
	 * cache.
	 */
	public void SetNTRIPPara(String strIP, int nPort, String strUserName, String strPassword, String strMountPoint) {
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putString("Config_NTRIPParaIP", strIP);
		mEditor.putInt("Config_NTRIPParaPort", nPort);
		mEditor.putString("Config_NTRIPParaUserName", strUserName);
		mEditor.putString("Config_NTRIPParaPassword", strPassword);
		mEditor.putString("Config_NTRIPParaMountPoint", strMountPoint);
		mEditor.commit();
		
		mstrNTRIPParaIP = strIP;
		mnNTRIPParaPort = nPort;
		mstrNTRIPParaUserName = strUserName;
		mstrNTRIPParaPassword = strPassword;
		mstrNTRIPParaMountPoint = strMountPoint;
	}
	
	public String GetNTRIPParaIP() {
		return mstrNTRIPParaIP;
	}
	
	public int GetNTRIPParaPort() {
		return mnNTRIPParaPort;
	}
	
	public String GetNTRIPParaUserName() {
		return mstrNTRIPParaUserName;
	}
	
	public String GetNTRIPParaPassword() {
		return mstrNTRIPParaPassword;
	}
	
	public String GetNTRIPParaMountPoint() {
		return mstrNTRIPParaMountPoint;
	}
	
	/**
	 * The Boolean is unboxed for putBoolean, so null throws NullPointerException. The key spelling
	 * must match the one loaded in GetInstance.
	 */
	public void SetNTRIPAutoConnect(Boolean bAutoConnect){
		mbAutoConnect = bAutoConnect;
		
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean("Config_NTRTPAutoConnect", bAutoConnect);
		mEditor.commit();
	}
	
	public Boolean IsNTRIPAutoConnect(){
		return mbAutoConnect;
	}
	
	public void SetBluetoothAutoConnect(Boolean bAutoConnect){
		mbBluetoothAutoConnect = bAutoConnect;
		
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean("Config_BluetoothAutoConnect", bAutoConnect);
		mEditor.commit();
	}
	
	public Boolean IsBluetoothAutoConnect(){
		return mbBluetoothAutoConnect;
	}
	
	/**
	 * Gives true at most once per process, because mbFirstAllow is cleared on the first call. On a
	 * fresh install the stored flag defaults to true, so that first call returns true. On later
	 * launches it is true only if setLastBL has stored a position.
	 */
	public boolean isAllowOnlineReg(){
		if(!mbFirstAllow)
			return false;
		mbFirstAllow = false;
		boolean bFirst = mPreferences.getBoolean("Config_OnlineRegFirst", true);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean("Config_OnlineRegFirst", false);
		mEditor.commit();
		return bFirst||mPreferences.getBoolean("Config_hasOnlineBL", false);
	}
	
	/**
	 * The coordinates are narrowed to float. Near 113 degrees a float step is about 7.6e-6
	 * degrees, so finer digits are lost.
	 */
	public void setLastBL(double B, double L){
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean("Config_hasOnlineBL", true);
		mEditor.putFloat("Config_LastB", (float)B);
		mEditor.putFloat("Config_LastL", (float)L);
		mEditor.commit();
	}
	
	/**
	 * Returns 0 when no position has been saved. The Config_hasOnlineBL flag is what tells a real
	 * 0 from an unset value.
	 */
	public double getLastLatitude(){
		return mPreferences.getFloat("Config_LastB", 0);
	}
	
	public double getLastLongitude(){
		return mPreferences.getFloat("Config_LastL", 0);
	}
	
	public void SetIsUseAcclivitousEqualize( boolean bUse ) {
		mbIsUseAcclivitousEqualize = bUse;
     
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean("Config_IsUseAcclivitousEqualize", bUse);
		mEditor.commit();
	}
	
	public boolean IsUseAcclivitousEqualize() {
		return mbIsUseAcclivitousEqualize;
	}
	
	public void setLanguageMode(int iMode){		
		miLanguageMode = iMode;
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putInt("Config_LanguageMode", iMode);
		mEditor.commit();
	}
	
	public int getLanguageMode(){
		return miLanguageMode;
	}
}
