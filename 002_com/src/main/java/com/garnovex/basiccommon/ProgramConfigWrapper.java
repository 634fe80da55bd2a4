/*
 * Stores the app's user settings in one private SharedPreferences file and serves them from a
 * single process-wide instance. GetInstance builds that instance on the first call that passes a
 * non-null Context. It copies most stored keys into fields, using defaults for any key that is
 * absent, and from then on the matching getters read only those fields. Each setter writes its
 * field and then commits the key to the file. Last-used names, map view state, the storage
 * directory and a few flags skip the fields and read the file on every call, and receiver-link
 * settings are forwarded to the southgnssserver wrapper.
 */
package com.garnovex.basiccommon;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class ProgramConfigWrapper {
	/**
	 * Process-wide instance. Only GetInstance assigns it, and nothing here clears or replaces it,
	 * so it stays null until a call supplies a non-null Context.
	 */
	private static ProgramConfigWrapper m_ProgramConfig = null;

	/**
	 * Wraps the Context given to the constructor; link() passes it to the receiver-link wrapper's
	 * GetInstance.
	 */
	private ContextWrapper mWrapper = null;
	/**
	 * Backing store for every key in this class, opened in MODE_PRIVATE under the file name
	 * "Perference". Changing that name would leave settings saved earlier unread, because every
	 * getter would then fall back to its default.
	 */
	private SharedPreferences mPreferences = null;

	//自动采集
	private int miAutoCollectionType;//1：按时间间隔，0：按距离间隔
	private float mfAutoCollectionTimeInterval;//单点采集模式的时间间隔
	private float mfAutoCollectionDistInterval;//单点采集模式的距离间隔

	//跟踪采集
	private int miTrackCollectionType;//1：按时间间隔，0：按距离间隔
	private float mfTrackCollectionTimeInterval;//跟踪采集模式的时间间隔
	private float mfTrackCollectionDistInterval;//跟踪采集模式的距离间隔

	//移动站选点
	private int miSmoothCollectionTime;//平滑采集时间
	private int miControlPointCollectionMCount;//控制点采集模式，连续M次
	private int miControlPointCollectionNCount;//控制点采集模式，连续N组
	private int miControlPointCollectionLCount;//控制点采集模式，历元数量
	private float mfControlPointCollectionHlim;//控制点采集模式，历元三个点平面距离之差
	private float mfControlPointCollectionVlim;//控制点采集模式，历元三个点高程之差
	private int mnAntennaHighMode;//天线高模式
	private float mfAntennaHighValue;//天线高值

	//移动站极限精度
	private float mfLimitHRMS;//平面精度极限
	private float mfLimitVRMS;//高程精度极限
	private float mfLimitPDOP;//PDOP精度极限

	//界面和基本设置
	private int miScreenType;//界面类型,0:卫星状态,1:极限精度,2:移动站选点
	private int miLimitState;//精度状态

	private boolean mbShowScale;//界面显示比例尺
	private boolean mbShowPointer;//界面显示指向标
	private boolean mbShowZoom;//界面显示缩放工具
	private int miShowCoordType;//坐标显示类型
	private int miLanguageMode;//软件语言模式 ，0中文，1英文

	//水印
	private boolean mbIsWriteWatermark;
	/**
	 * Persisted under the key Config_IsUseRTCM1021_1027, not under a key named after the field.
	 */
	private boolean mbIsUseRTCM1021;

	//放样
	private float mfStakePromptBound;
	private boolean mbStakeUseAutoZoom;
	private boolean mbStakeLastPoine;
	private boolean mbStakeLastLine;

	private boolean mbScrrenKeepOn;
	private int miScreenRatateStatus;
	private boolean mbMessageNotity;
	private boolean mbUserFirstNewSurface;
	private boolean mbUserFirstEditSurface;

	public int getSurfaceExportSelectIndex() {
		return mnSurfaceExportSelectIndex;
	}

	/**
	 * This initializer only matters for an instance built with the public constructor; GetInstance
	 * overwrites it from Config_SurfaceExportSelectIndex, which also defaults to 0.
	 */
	private int mnSurfaceExportSelectIndex = 0;

	public void setSurfaceExportSelectIndex(int mnSurfaceExportSelectIndex) {
		this.mnSurfaceExportSelectIndex = mnSurfaceExportSelectIndex;
		// Pattern shared by every cached setter: the field changes first, then commit() writes to
		// disk on the calling thread before returning. The boolean result of commit is ignored, so
		// a failed write still leaves the field changed for the rest of this run.
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_SurfaceExportSelectIndex", mnSurfaceExportSelectIndex);
		editor.commit();
	}

	public int getTraceExportSelectIndex() {
		return mnTrackExportSelectIndex;
	}

	/**
	 * Stored under Config_TraceExportSelectIndex, and its getter and setter use the Trace spelling
	 * while the field says Track, so search for both spellings when touching it.
	 */
	private int mnTrackExportSelectIndex = 0;

	public void setTraceExportSelectIndex(int mnTraceExportSelectIndex) {
		this.mnTrackExportSelectIndex = mnTraceExportSelectIndex;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_TraceExportSelectIndex", mnTraceExportSelectIndex);
		editor.commit();
	}

	/**
	 * The five index strings are treated as opaque here: they are stored and returned exactly as
	 * given and never parsed or checked. GetInstance gives the point and line entries
	 * comma-separated defaults and the other three an empty string.
	 */
	private String mstrMianBaseStatueIndex;
	private String mstrPointStakeoutIndex;
	private String mstrLineStakeoutIndex;
	private String mstrCurveStakeoutIndex;

	private String mstrRoadStakeoutIndex;

	/**
	 * The key keeps the Mian spelling of the field. Passing null makes the editor remove the key,
	 * so the default from GetInstance applies again at the next process start.
	 */
	public void setMainBaseStatueIndex(String mainBaseStatueIndex) {
		this.mstrMianBaseStatueIndex = mainBaseStatueIndex;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_MianBaseStatueIndex", mstrMianBaseStatueIndex);
		editor.commit();
	}

	public void setPointStakeoutIndex(String pointStakeoutIndex) {
		this.mstrPointStakeoutIndex = pointStakeoutIndex;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_PointStakeoutIndex", mstrPointStakeoutIndex);
		editor.commit();
	}

	public void setLineStakeoutIndex(String lineStakeoutIndex) {
		this.mstrLineStakeoutIndex = lineStakeoutIndex;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_LineStakeoutIndex", mstrLineStakeoutIndex);
		editor.commit();
	}

	public void setCurveStakeoutIndex(String curveStakeoutIndex) {
		this.mstrCurveStakeoutIndex = curveStakeoutIndex;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_CurveStakeoutIndex", mstrCurveStakeoutIndex);
		editor.commit();
	}

	public void setRoadStakeoutIndex(String roadStakeoutIndex) {
		this.mstrRoadStakeoutIndex = roadStakeoutIndex;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_RoadStakeoutIndex", mstrRoadStakeoutIndex);
		editor.commit();
	}

	public String getMainBaseStatueIndex() {
		return mstrMianBaseStatueIndex;
	}

	public String getPointStakeoutIndex() {
		return mstrPointStakeoutIndex;
	}

	public String getLineStakeoutIndex() {
		return mstrLineStakeoutIndex;
	}

	public String getCurveStakeoutIndex() {
		return mstrCurveStakeoutIndex;
	}

	public String getRoadStakeoutIndex() {
		return mstrRoadStakeoutIndex;
	}

	/**
	 * Persisted under Config_CustomFormatDescription, matching the accessor names rather than the
	 * field name; the empty string is its default.
	 */
	private String mstrCustomFormatString;

	public void setCustomFormatDescription(String strDescription) {
		this.mstrCustomFormatString = strDescription;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_CustomFormatDescription", mstrCustomFormatString);
		editor.commit();
	}

	public String getCustomFormatDescription() {
		return mstrCustomFormatString;
	}

	//账户信息
	private String mstrLoginUser;
	private String mstrLoginPsw;

	//单位设置
	/**
	 * 0：米 1：国际英尺US 2：国际英尺
	 */
	private int mnUnitLength = 0;
	/**
	 * 0：平方米 1：公顷 2：平方公里2 3：国际乔4：平方英尺US 5：国际平方英尺
	 */
	private int mnUnitArea = 0;
	/**
	 * 0：dms格式 1：dd格式 2: 质点格式
	 */
	private int mnUnitAngle = 0;

	/**
	 * One-shot change flag. Only setShowScale, setShowPointer and setShowZoom raise it, and the
	 * first isChange call that sees it clears it.
	 */
	private boolean mbChange = false;

	/**
	 * Opens the preferences file and loads nothing. An instance made here directly, instead of
	 * through GetInstance, reports field initializers such as 0, false or null until each setter
	 * is called. For example, getUnitLength returns 0 even when 2 is saved.
	 */
	public ProgramConfigWrapper(Context base) {
		mWrapper = new ContextWrapper(base);
		mPreferences = mWrapper.getSharedPreferences("Perference", Context.MODE_PRIVATE);
	}

	/**
	 * Lazily builds the singleton and loads the cached fields once. A later call ignores its
	 * Context argument and returns the existing instance. A first call with null returns null and
	 * leaves creation to a later call. Because values are read only here, a key rewritten in the
	 * file by other code after this point is not seen by the cached getters until the process
	 * restarts.
	 */
	public static ProgramConfigWrapper GetInstance(Context base) {
		if (m_ProgramConfig == null && base != null) {
			m_ProgramConfig = new ProgramConfigWrapper(base);
			// Each key string must match the one its setter writes, character for character. A
			// mismatch would make every start load the default and drop the saved value without
			// any error.
			m_ProgramConfig.miAutoCollectionType = m_ProgramConfig.mPreferences.getInt("Config_AutoCollectionType", 0);
			m_ProgramConfig.mfAutoCollectionTimeInterval = m_ProgramConfig.mPreferences.getFloat("Config_AutoCollectionTimeInterval", 5.0f);
			m_ProgramConfig.mfAutoCollectionDistInterval = m_ProgramConfig.mPreferences.getFloat("Config_AutoCollectionDistInterval", 1.0f);

			//跟踪采集
			m_ProgramConfig.miTrackCollectionType = m_ProgramConfig.mPreferences.getInt("Config_TrackCollectionType", 0);
			m_ProgramConfig.mfTrackCollectionTimeInterval = m_ProgramConfig.mPreferences.getFloat("Config_TrackCollectionTimeInterval", 5.0f);
			// The distance defaults differ between modes: 1.0 for single-point auto collection but
			// 5.0 for track collection, while both time intervals default to 5.0.
			m_ProgramConfig.mfTrackCollectionDistInterval = m_ProgramConfig.mPreferences.getFloat("Config_TrackCollectionDistInterval", 5.0f);

			//移动站选点
			m_ProgramConfig.miSmoothCollectionTime = m_ProgramConfig.mPreferences.getInt("Config_SmoothCollectionTime", 5);
			// Control-point defaults are M=2, N=3, L=10 with both limits at 0.01. Nothing here
			// checks ranges, so a saved 0 or negative count is loaded as-is.
			m_ProgramConfig.miControlPointCollectionMCount = m_ProgramConfig.mPreferences.getInt("Config_ControlPointCollectionMCount", 2);
			m_ProgramConfig.miControlPointCollectionNCount = m_ProgramConfig.mPreferences.getInt("Config_ControlPointCollectionNCount", 3);
			m_ProgramConfig.miControlPointCollectionLCount = m_ProgramConfig.mPreferences.getInt("Config_ControlPointCollectionLCount", 10);
			m_ProgramConfig.mfControlPointCollectionHlim = m_ProgramConfig.mPreferences.getFloat("Config_ControlPointCollectionHlim", 0.01f);
			m_ProgramConfig.mfControlPointCollectionVlim = m_ProgramConfig.mPreferences.getFloat("Config_ControlPointCollectionVlim", 0.01f);

			//移动站极限精度
			m_ProgramConfig.mfLimitHRMS = m_ProgramConfig.mPreferences.getFloat("Config_LimitHRMS", 1.0f);
			m_ProgramConfig.mfLimitVRMS = m_ProgramConfig.mPreferences.getFloat("Config_LimitVRMS", 1.0f);
			m_ProgramConfig.mfLimitPDOP = m_ProgramConfig.mPreferences.getFloat("Config_LimitPDOP", 1.0f);

			//界面和基本设置
			m_ProgramConfig.miScreenType = m_ProgramConfig.mPreferences.getInt("Config_ScreenType", 0);
			m_ProgramConfig.miLimitState = m_ProgramConfig.mPreferences.getInt("Config_LimitState", 0);

			m_ProgramConfig.mbShowScale = m_ProgramConfig.mPreferences.getBoolean("Config_ShowScale", true);
			m_ProgramConfig.mbShowPointer = m_ProgramConfig.mPreferences.getBoolean("Config_ShowPointer", true);
			m_ProgramConfig.mbShowZoom = m_ProgramConfig.mPreferences.getBoolean("Config_ShowZoom", false);

			// The coordinate display defaults to 1 when no key is saved, not 0.
			m_ProgramConfig.miShowCoordType = m_ProgramConfig.mPreferences.getInt("Config_ShowCoordType", 1);
			m_ProgramConfig.miLanguageMode = m_ProgramConfig.mPreferences.getInt("Config_LanguageMode", 0);
			m_ProgramConfig.mnAntennaHighMode = m_ProgramConfig.mPreferences.getInt("Config_AntennaHighMode", 0);
			m_ProgramConfig.mfAntennaHighValue = m_ProgramConfig.mPreferences.getFloat("Config_AntennaHigh", 0.0f);

			m_ProgramConfig.mbIsWriteWatermark = m_ProgramConfig.mPreferences.getBoolean("Config_IsWriteWatermark", false);
			m_ProgramConfig.mbIsUseRTCM1021 = m_ProgramConfig.mPreferences.getBoolean("Config_IsUseRTCM1021_1027", false);

			m_ProgramConfig.mfStakePromptBound = m_ProgramConfig.mPreferences.getFloat("Config_StakePromptBound", 1.0f);
			m_ProgramConfig.mbStakeUseAutoZoom = m_ProgramConfig.mPreferences.getBoolean("Config_StakeUseAutoZoom", false);
			// Several keys keep their existing spellings (Poine, Scrren, Notity), and the
			// keep-screen-on key differs from its field name. Renaming any of them here or in its
			// setter leaves values already saved on devices unread.
			m_ProgramConfig.mbStakeLastPoine = m_ProgramConfig.mPreferences.getBoolean("Config_StakeLastPoine", false);
			m_ProgramConfig.mbStakeLastLine = m_ProgramConfig.mPreferences.getBoolean("Config_StakeLastLine", false);
			m_ProgramConfig.mbScrrenKeepOn = m_ProgramConfig.mPreferences.getBoolean("Config_KeepScreenOn", false);
			m_ProgramConfig.miScreenRatateStatus = m_ProgramConfig.mPreferences.getInt("Config_ScrrenRotateStatus", 0);
			m_ProgramConfig.mbMessageNotity = m_ProgramConfig.mPreferences.getBoolean("Config_MessageNotityOn", true);
			m_ProgramConfig.mbUserFirstNewSurface = m_ProgramConfig.mPreferences.getBoolean("Config_UserFirstNewSurface", true);			
			m_ProgramConfig.mbUserFirstEditSurface = m_ProgramConfig.mPreferences.getBoolean("Config_UserFirstEditSurface", true);

			m_ProgramConfig.mnSurfaceExportSelectIndex = m_ProgramConfig.mPreferences.getInt("Config_SurfaceExportSelectIndex", 0);
			m_ProgramConfig.mnTrackExportSelectIndex = m_ProgramConfig.mPreferences.getInt("Config_TraceExportSelectIndex", 0);

			// An empty string is the default for the main base, curve and road index strings, so
			// callers get "" rather than null when nothing was saved.
			m_ProgramConfig.mstrMianBaseStatueIndex = m_ProgramConfig.mPreferences.getString("Config_MianBaseStatueIndex", "");
			m_ProgramConfig.mstrPointStakeoutIndex = m_ProgramConfig.mPreferences.getString("Config_PointStakeoutIndex", "0,9,10,11,12,13");
			m_ProgramConfig.mstrLineStakeoutIndex = m_ProgramConfig.mPreferences.getString("Config_LineStakeoutIndex", "0,9,10,12,13,14");
			m_ProgramConfig.mstrCurveStakeoutIndex = m_ProgramConfig.mPreferences.getString("Config_CurveStakeoutIndex", "");
			m_ProgramConfig.mstrRoadStakeoutIndex = m_ProgramConfig.mPreferences.getString("Config_RoadStakeoutIndex", "");

			m_ProgramConfig.mstrCustomFormatString = m_ProgramConfig.mPreferences.getString("Config_CustomFormatDescription", "");

			//账户信息
			m_ProgramConfig.mstrLoginUser = m_ProgramConfig.mPreferences.getString("Config_LoginUser", "");
			m_ProgramConfig.mstrLoginPsw = m_ProgramConfig.mPreferences.getString("Config_LoginPsw", "");
			
			// These defaults differ from the field initializers. With no saved key, the length
			// unit becomes 1, the area unit 2 and the angle unit 1, whereas an instance built
			// without GetInstance keeps 0 for all three.
			m_ProgramConfig.mnUnitLength = m_ProgramConfig.mPreferences.getInt("Config_UnitLength", 1);
			m_ProgramConfig.mnUnitArea = m_ProgramConfig.mPreferences.getInt("Config_UnitArea", 2);
			m_ProgramConfig.mnUnitAngle = m_ProgramConfig.mPreferences.getInt("Config_UnitAngle", 1);
			// The fields assigned from here on are declared further down the class; Java allows
			// this for instance fields regardless of where they are declared.
			m_ProgramConfig.mbUserLevel = m_ProgramConfig.mPreferences.getBoolean("Config_UserLevel", false);
			
			m_ProgramConfig.mbSyn = m_ProgramConfig.mPreferences.getBoolean("Config_UseSyn", false);
			m_ProgramConfig.mstrSynCheckPass = m_ProgramConfig.mPreferences.getString("Config_SynCheckPass", "");

			m_ProgramConfig.mbSurfaceCoordTip = m_ProgramConfig.mPreferences.getBoolean("Config_UseSurfaceCoordTip", false);
			
			m_ProgramConfig.mbShakeToShake = m_ProgramConfig.mPreferences.getBoolean("Config_UseShakeToShake", false);

			m_ProgramConfig.mbBackwardDifference = m_ProgramConfig.mPreferences.getBoolean("Config_UseBackwardDifference", false);
		}

		return m_ProgramConfig;
	}

	private boolean mbShakeToShake;
	public boolean getIsUseShakeToShake(){
		return mbShakeToShake;
	}

	public void setIsUseShakeToShake(boolean bUse){
		mbShakeToShake = bUse;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_UseShakeToShake", bUse);
		editor.commit();
	}

	private boolean mbBackwardDifference;
	public boolean getIsUseBackwardDifference(){
		return mbBackwardDifference;
	}

	public void setIsUseBackwardDifference(boolean bUse){
		mbBackwardDifference = bUse;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_UseBackwardDifference", bUse);
		editor.commit();
	}

	/**
	 * Not cached: the path goes straight to the file and getSoftwareStorageDirectory reads it back
	 * on every call. Nothing here checks whether the path exists or can be written.
	 */
	public void setSoftwareStorageDirectory(String strDirectory){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_SoftwareStorageDirectory", strDirectory);
		editor.commit();
	}

	/**
	 * Works out a fallback before reading the saved path, so the directory probe runs on every
	 * call even when a path is already saved. The fallback is the SECONDARY_STORAGE environment
	 * variable if it names a usable directory, otherwise the primary external storage path. For
	 * example, with the variable unset, get returns null, CheckDirectoryExists returns false, and
	 * the external storage path is returned unless a path was saved.
	 */
	public String getSoftwareStorageDirectory(){
		String sd_defult = System.getenv().get("SECONDARY_STORAGE");
		if(!CheckDirectoryExists(sd_defult)){
			sd_defult = Environment.getExternalStorageDirectory().getPath();
		}
		return mPreferences.getString("Config_SoftwareStorageDirectory", sd_defult);
	}

	/**
	 * Counts a path as usable only when listFiles returns non-null, which requires an existing,
	 * readable directory, and when a probe subdirectory can be made inside it. Null or empty input
	 * returns false without touching the disk.
	 */
	private boolean CheckDirectoryExists(String fileName) {
		if (fileName != null && fileName.length() > 0)
		{
			File temFile = new File(fileName);
			File[] childFiles = null;
			if (null != temFile)
			{
				childFiles = temFile.listFiles();
			}

			if (null != childFiles)
			{
				// If the probe folder already exists, it is left as it is and the directory counts
				// as usable. Otherwise the folder is created and deleted again. A failed mkdir
				// returns false, and the result of delete is not checked.
				File testFile = new File(temFile, "com_garnovex_testDir");
				if (!testFile.exists()) {
					if (!testFile.mkdir()) {
						return false;
					}
					testFile.delete();
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * The four last-used names are not cached: each getter reads the file directly, so a value set
	 * here is visible on the next get without restarting.
	 */
	public void setLastProjectName(String strProjectName){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_LastProjectName", strProjectName);
		editor.commit();
	}

	public void setLastDicName(String strDicName){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_LastDicName", strDicName);
		editor.commit();
	}

	public void setLastCoordSystemName(String strCoordSystemName){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_LastCoordSystemName", strCoordSystemName);
		editor.commit();
	}

	public void setLastRoadDesignFileName(String strRoadDesignFileName){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_LastRoadDesignFileName", strRoadDesignFileName);
		editor.commit();
	}

	public String getLastProjectName(){
		return mPreferences.getString("Config_LastProjectName", "");
	}

	/**
	 * When nothing was saved, a fixed file name is returned as a plain string; it is not checked
	 * against any existing file.
	 */
	public String getLastDicName(){
		return mPreferences.getString("Config_LastDicName", "DefaultTemplet2_en.gdd");
	}

	public String getLastCoordSystemName(){
		return mPreferences.getString("Config_LastCoordSystemName", "beijing54_114.sys");
	}

	public String getLastRoadDesignFileName(){
		return mPreferences.getString("Config_LastRoadDesignFileName", "");
	}

	/**
	 * The coordinate-system password is not cached either: it is written and read directly, with
	 * "" when absent.
	 */
	public void setCoordSystemPassword(String strPassword){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_CoordSystemPassword", strPassword);
		editor.commit();
	}

	public String getCoordSystemPassword(){
		return mPreferences.getString("Config_CoordSystemPassword", "");
	}

	public boolean getIsWriteWatermark(){
		return mbIsWriteWatermark;
	}

	public void setIsWriteWatermark(boolean bWtrte){
		mbIsWriteWatermark = bWtrte;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_IsWriteWatermark", bWtrte);
		editor.commit();
	}

	public boolean getIsUseRTCM1021_1027(){
		return mbIsUseRTCM1021;
	}

	public void setIsUseRTCM1021_1027(boolean bUse){
		mbIsUseRTCM1021 = bUse;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_IsUseRTCM1021_1027", bUse);
		editor.commit();
	}

	/**
	 * According to the field comment, 1 selects time intervals and 0 selects distance. The value
	 * is stored as given with no range check, and GetInstance defaults it to 0.
	 */
	public void setAutoCollectionType(int iType) {
		miAutoCollectionType = iType;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_AutoCollectionType", iType);
		editor.commit();
	}

	public int getAutoCollectionType() {
		return miAutoCollectionType;
	}

	public void setAutoCollectionTimeInterval(float fInterval) {
		mfAutoCollectionTimeInterval = fInterval;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_AutoCollectionTimeInterval", fInterval);
		editor.commit();
	}

	public float getAutoCollectionTimeInterval() {
		return mfAutoCollectionTimeInterval;
	}

	public void setAutoCollectionDistInterval(float fInterval) {
		mfAutoCollectionDistInterval = fInterval;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_AutoCollectionDistInterval", fInterval);
		editor.commit();
	}

	public float getAutoCollectionDistInterval() {
		return mfAutoCollectionDistInterval;
	}

	public void setTrackCollectionType(int iType) {
		miTrackCollectionType = iType;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_TrackCollectionType", iType);
		editor.commit();
	}

	public int getTrackCollectionType() {
		return miTrackCollectionType;
	}

	public void setTrackCollectionTimeInterval(float fInterval) {
		mfTrackCollectionTimeInterval = fInterval;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_TrackCollectionTimeInterval", fInterval);
		editor.commit();
	}

	public float getTrackCollectionTimeInterval() {
		return mfTrackCollectionTimeInterval;
	}

	public void setTrackCollectionDistInterval(float fInterval) {
		mfTrackCollectionDistInterval = fInterval;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_TrackCollectionDistInterval", fInterval);
		editor.commit();
	}

	public float getTrackCollectionDistInterval() {
		return mfTrackCollectionDistInterval;
	}

	public void setSmoothCollectionTime(int iTime) {
		miSmoothCollectionTime = iTime;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_SmoothCollectionTime", iTime);
		editor.commit();
	}

	public int getSmoothCollectionTime() {
		return miSmoothCollectionTime;
	}

	public void setControlPointCollectionMCount(int iMCount) {
		miControlPointCollectionMCount = iMCount;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_ControlPointCollectionMCount", iMCount);
		editor.commit();
	}

	public int getControlPointCollectionMCount() {
		return miControlPointCollectionMCount;
	}

	public void setControlPointCollectionNCount(int iNCount) {
		miControlPointCollectionNCount = iNCount;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_ControlPointCollectionNCount", iNCount);
		editor.commit();
	}

	public int getControlPointCollectionNCount() {
		return miControlPointCollectionNCount;
	}

	public void setControlPointCollectionLCount(int iLCount) {
		miControlPointCollectionLCount = iLCount;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_ControlPointCollectionLCount", iLCount);
		editor.commit();
	}

	public int getControlPointCollectionLCount() {
		return miControlPointCollectionLCount;
	}

	public void setControlPointCollectionHlim(float fHlim) {
		mfControlPointCollectionHlim = fHlim;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_ControlPointCollectionHlim", fHlim);
		editor.commit();
	}

	public float getControlPointCollectionHlim() {
		return mfControlPointCollectionHlim;
	}

	public void setControlPointCollectionVlim(float fVlim) {
		mfControlPointCollectionVlim = fVlim;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_ControlPointCollectionVlim", fVlim);
		editor.commit();
	}

	public float getControlPointCollectionVlim() {
		return mfControlPointCollectionVlim;
	}

	/**
	 * The three precision limits each default to 1.0 when absent. They are stored without
	 * validation, so 0 or a negative value is kept.
	 */
	public void setLimitHRMS(float fHRMS) {
		mfLimitHRMS = fHRMS;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_LimitHRMS", fHRMS);
		editor.commit();
	}

	public float getLimitHRMS() {
		return mfLimitHRMS;
	}

	public void setLimitVRMS(float fVRMS) {
		mfLimitVRMS = fVRMS;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_LimitVRMS", fVRMS);
		editor.commit();
	}

	public float getLimitVRMS() {
		return mfLimitVRMS;
	}

	public void setLimitPDOP(float fPDOP) {
		mfLimitPDOP = fPDOP;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_LimitPDOP", fPDOP);
		editor.commit();
	}

	public float getLimitPDOP() {
		return mfLimitPDOP;
	}

	public void setScreenType(int iType) {
		miScreenType = iType;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_ScreenType", iType);
		editor.commit();
	}

	public int getScreenType() {
		return miScreenType;
	}

	public void setLimitState(int iState) {
		miLimitState = iState;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_LimitState", iState);
		editor.commit();
	}

	public int getLimitState() {
		return miLimitState;
	}

	/**
	 * Read-and-clear. It returns true once after any of the three display setters has run, then
	 * false until one of them runs again. If two callers poll, only the first to call after a
	 * change sees true. No other setter raises the flag.
	 */
	public boolean isChange() {
		if (mbChange) {
			mbChange = false;
			return true;
		}
		return false;
	}

	/**
	 * The flag is raised after the commit, so a caller on the same thread that sees isChange()
	 * return true also finds the new value in the file.
	 */
	public void setShowScale(boolean bShow) {
		mbShowScale = bShow;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_ShowScale", bShow);
		editor.commit();
		mbChange = true;
	}

	public boolean getShowScale() {
		return mbShowScale;
	}

	public void setShowPointer(boolean bShow) {
		mbShowPointer = bShow;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_ShowPointer", bShow);
		editor.commit();
		mbChange = true;
	}

	public boolean getShowPointer() {
		return mbShowPointer;
	}

	public void setShowZoom(boolean bShow) {
		mbShowZoom = bShow;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_ShowZoom", bShow);
		editor.commit();
		mbChange = true;
	}

	public boolean getShowZoom() {
		return mbShowZoom;
	}

	// 坐标显示类型0是大地坐标，1是投影坐标，2是WGS84坐标
	public void setShowCoordType(int iType) {
		miShowCoordType = iType;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_ShowCoordType", iType);
		editor.commit();
	}

	public int getShowCoordType() {
		return miShowCoordType;
	}

	// 软件语言模式，0中文，1英文
	public void setLanguageMode(int iMode) {
		miLanguageMode = iMode;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_LanguageMode", iMode);
		editor.commit();
	}

	public int getLanguageMode() {
		return miLanguageMode;
	}

	//天线高配置信息
	public void setAntennaHighMode(int nAntennaMode) {
		mnAntennaHighMode = nAntennaMode;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_AntennaHighMode", nAntennaMode);
		editor.commit();
	}

	public int getAntennaHighMode() {
		return mnAntennaHighMode;
	}

	/**
	 * Persisted under Config_AntennaHigh, a key that is shorter than the method and field names.
	 */
	public void setAntennaHighValue(float fAntennaHigh) {
		mfAntennaHighValue = fAntennaHigh;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_AntennaHigh", fAntennaHigh);
		editor.commit();
	}

	public float getAntennaHighValue() {
		return mfAntennaHighValue;
	}

	/**
	 * Reads the field that GetInstance loads from Config_StakeLastPoine, defaulting to false.
	 */
	public boolean IsStakeLastPoint(){
		return mbStakeLastPoine;
	}

	public void SetStakeLastPoint(boolean bValue){
		mbStakeLastPoine = bValue;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_StakeLastPoine", bValue);
		editor.commit();
	}

	public boolean IsStakeLastLine(){
		return mbStakeLastLine;
	}

	public void SetStakeLastLine(boolean bValue){
		mbStakeLastLine = bValue;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_StakeLastLine", bValue);
		editor.commit();
	}


	public String getLoginUser() {
		return mstrLoginUser;
	}

	public String getLoginPsw() {
		return mstrLoginPsw;
	}

	/**
	 * Both fields are set first, and then both keys are written through one editor and one commit,
	 * so the user name and the password reach the file together.
	 */
	public void setLoginUserPsw(String user, String psw) {
		mstrLoginPsw = psw;
		mstrLoginUser = user;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_LoginUser", user);
		editor.putString("Config_LoginPsw", psw);
		editor.commit();
	}

	/**
	 * The value written is the field just assigned. The code ranges listed in the field docs are
	 * not enforced, so any int is saved.
	 */
	public void setUnitLength(int iType){
		mnUnitLength = iType;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_UnitLength", mnUnitLength);
		editor.commit();
	}

	public int getUnitLength(){
		return mnUnitLength;
	}

	public void setUnitArea(int iType){
		mnUnitArea = iType;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_UnitArea", mnUnitArea);
		editor.commit();
	}

	public int getUnitArea(){
		return mnUnitArea;
	}

	public void setUnitAngle(int iType){
		mnUnitAngle = iType;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_UnitAngle", mnUnitAngle);
		editor.commit();
	}

	public int getUnitAngle(){
		return mnUnitAngle;
	}

	private boolean mbUserLevel;
	public boolean getUserLevel(){
		return mbUserLevel;
	}

	public void setUserLevel(boolean bValue){
		mbUserLevel = bValue;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_UserLevel", bValue);
		editor.commit();
	}

	private boolean mbSyn;
	public boolean getUseSyn(){
		return mbSyn;
	}

	public void setUseSyn(boolean bValue){
		mbSyn = bValue;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_UseSyn", bValue);
		editor.commit();
	}

	private boolean mbSurfaceCoordTip;
	public boolean getUseSurfaceCoordTip(){
		return mbSurfaceCoordTip;
	}

	public void setUseSurfaceCoordTip(boolean bValue){
		mbSurfaceCoordTip = bValue;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_UseSurfaceCoordTip", bValue);
		editor.commit();
	}

	private String mstrSynCheckPass;
	public String getSynCheckPass(){
		return mstrSynCheckPass;
	}

	/**
	 * Stored and returned as given; GetInstance defaults it to "".
	 */
	public void setSynCheckPass(String strSynCheckPass){
		mstrSynCheckPass = strSynCheckPass;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_SynCheckPass", mstrSynCheckPass);
		editor.commit();
	}

	public float getStakePromptBound(){
		return mfStakePromptBound;
	}

	/**
	 * The prompt bound defaults to 1.0 and is saved without range checks.
	 */
	public void SetStakePromptBound(float fValue){
		mfStakePromptBound = fValue;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_StakePromptBound", fValue);
		editor.commit();
	}

	public boolean getStakeUseAutoZoom(){
		return mbStakeUseAutoZoom;
	}

	public void SetStakeUseAutoZoom(boolean bAutoZoom){
		mbStakeUseAutoZoom = bAutoZoom;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_StakeUseAutoZoom", bAutoZoom);
		editor.commit();
	}

	/**
	 * Latitude and longitude are turned into strings by concatenation, so the full double value
	 * survives the round trip through getCenterLatitude and getCenterLongitude. The zoom level is
	 * saved as a plain int.
	 */
	public void setCenterCoordAndZoomLevel(double dCenterLatitude, double dCenterLongitude, int nZoomLevel){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Config_MapLastCenterLatitude", dCenterLatitude+"");
		editor.putString("Config_MapLastCenterLongitude", dCenterLongitude+"");
		editor.putInt("Config_MapLastZoomLevel", nZoomLevel);
		editor.commit();
	}


	/**
	 * Returns 12 when no zoom level was ever saved.
	 */
	public int getZoomLevel(){
		return mPreferences.getInt("Config_MapLastZoomLevel", 12);
	}

	/**
	 * Parses the stored string with Double.valueOf. Any string written by the setter parses back,
	 * including "NaN" and "Infinity". With nothing saved, the fixed default string is parsed. A
	 * key that somehow held non-numeric text would throw NumberFormatException.
	 */
	public double getCenterLatitude(){
		return Double.valueOf(mPreferences.getString("Config_MapLastCenterLatitude", "23.12645"));
	}

	public double getCenterLongitude(){
		return Double.valueOf(mPreferences.getString("Config_MapLastCenterLongitude", "113.365575"));
	}

	/**
	 * Unlike the latitude and longitude above, these values are narrowed to float under keys named
	 * MapLastStartCoord and MapLastScale. A float keeps 24 bits of mantissa, so a northing near
	 * 2,500,000 is rounded to the nearest 0.25.
	 */
	public void setCenterCoordAndScale(double dCenterCoordN, double dCenterCoordE, double dScale){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat("Config_MapLastStartCoordN", (float)dCenterCoordN);
		editor.putFloat("Config_MapLastStartCoordE", (float)dCenterCoordE);
		editor.putFloat("Config_MapLastScale", (float)dScale);
		editor.commit();
	}

	/**
	 * The stored float is widened back to double. A scale of 1.0 and N and E values of 10.0 are
	 * returned when the keys are absent.
	 */
	public double getScale(){
		return mPreferences.getFloat("Config_MapLastScale", 1.0f);
	}

	public double getCenterCoordN(){
		return mPreferences.getFloat("Config_MapLastStartCoordN", 10.0f);
	}

	public double getCenterCoordE(){
		return mPreferences.getFloat("Config_MapLastStartCoordE", 10.0f);
	}

	public boolean getScreenKeepOn(){
		return mbScrrenKeepOn;
	}

	public void setScreenKeepOn(boolean isKeepOn){
		mbScrrenKeepOn = isKeepOn;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_KeepScreenOn", isKeepOn);
		editor.commit();
	}

	public int getScreenRotateStatus(){
		return miScreenRatateStatus;
	}

	public void setScreenRotateStatus(int status){
		miScreenRatateStatus = status;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("Config_ScrrenRotateStatus", miScreenRatateStatus);
		editor.commit();
	}

	public boolean getMessageNotityOn(){
		return mbMessageNotity;
	}

	public void setMessageNotityOn(boolean is){
		mbMessageNotity = is;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_MessageNotityOn", mbMessageNotity);
		editor.commit();
	}

	public boolean getUserFirstUseNewSurface(){
		return mbUserFirstNewSurface;
	}

	public void setUserFirstUseNewSurface(boolean is){
		mbUserFirstNewSurface = is;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_UserFirstNewSurface", mbUserFirstNewSurface);
		editor.commit();
	}

	public boolean getUserFirstUseEditSurface(){
		return mbUserFirstEditSurface;
	}

	public void setUserFirstUseEditSurface(boolean is){
		mbUserFirstEditSurface = is;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_UserFirstEditSurface", mbUserFirstEditSurface);
		editor.commit();
	}

	/**
	 * Per-instance gate: isAllowOnlineReg consults the file only on its first call in this
	 * process.
	 */
	private boolean mbFirstAllow = true;
	/**
	 * On the first call, it reads Config_OnlineRegFirst (true when absent) and then commits false
	 * for that key before deciding. Traced: on a fresh install the first call returns true. On a
	 * later launch, the first call returns Config_hasOnlineBL, which is true once setLastBL has
	 * run. Within one launch, the second and later calls return false whatever the file holds.
	 */
	public boolean isAllowOnlineReg(){
		if (mbFirstAllow) {
			mbFirstAllow = false;
			boolean bFirst = mPreferences.getBoolean("Config_OnlineRegFirst", true);
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("Config_OnlineRegFirst", false);
			editor.commit();
			if (bFirst) {// 第一次运行程序，允许注册
				return true;
			} else {
				return mPreferences.getBoolean("Config_hasOnlineBL", false);
			}
		}
		return false;
	}

	// 最近启动程序时的经纬度
	public void setLastBL(double B, double L){
		// The flag and both coordinates go out in one commit. B and L are narrowed to float, so a
		// longitude near 113 degrees is rounded to steps of about 7.6e-6 degrees.
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("Config_hasOnlineBL", true);
		editor.putFloat("Config_LastB", (float)B);
		editor.putFloat("Config_LastL", (float)L);
		editor.commit();
	}

	/**
	 * Returns 0.0 when setLastBL never ran; a caller can only tell this apart from a saved 0
	 * through Config_hasOnlineBL.
	 */
	public double getLastLatitude(){
		return mPreferences.getFloat("Config_LastB", 0);
	}

	public double getLastLongitude(){
		return mPreferences.getFloat("Config_LastL", 0);
	}

	/**
	 * Only customType 1 stores true; 0, 2 or any other value stores false. The flag is not cached,
	 * and isCustomAAAA reads it from the file on every call.
	 */
	public void setCustomsoftware(int customType){
		SharedPreferences.Editor editor = mPreferences.edit();
		if (customType == 1) {
			editor.putBoolean("Config_CustomAAAA", true);
		}else{
			editor.putBoolean("Config_CustomAAAA", false);
		}

		editor.commit();
	}

	public boolean isCustomAAAA() {
		return mPreferences.getBoolean("Config_CustomAAAA", false);
	}

	// The receiver link's settings (same preferences file) are kept by southgnssserver.ProgramConfigWrapper.
	private com.garnovex.southgnssserver.ProgramConfigWrapper link() {
		return com.garnovex.southgnssserver.ProgramConfigWrapper.GetInstance(mWrapper);
	}

	//接收机连接：1蓝牙，2WiFi，3串口
	public int getConnectionType(){
		// Only forwards the value; the number-to-connection mapping in the comment above is
		// defined by the delegate, not checked here.
		return link().getConnectionType();
	}

	public void SetCurDataLink(String strDataLink) {
		link().SetCurDataLink(strDataLink);
	}

	public String GetCurDataLink() {
		return link().GetCurDataLink();
	}

	public String GetNTRIPParaIP() {
		return link().GetNTRIPParaIP();
	}

	public int GetNTRIPParaPort() {
		return link().GetNTRIPParaPort();
	}

	public String GetNTRIPParaUserName() {
		return link().GetNTRIPParaUserName();
	}

	public String GetNTRIPParaPassword() {
		return link().GetNTRIPParaPassword();
	}

	public String GetNTRIPParaMountPoint() {
		return link().GetNTRIPParaMountPoint();
	}

	/**
	 * Forwards all five parameters in one call, while the getters above each fetch one of them
	 * back separately.
	 */
	public void SetNTRIPPara(String strIP, int nPort, String strUserName, String strPassword, String strMountPoint) {
		link().SetNTRIPPara(strIP, nPort, strUserName, strPassword, strMountPoint);
	}

	/**
	 * Passes the boxed Boolean on unchanged; nothing here checks it for null.
	 */
	public void SetNTRIPAutoConnect(Boolean bAutoConnect){
		link().SetNTRIPAutoConnect(bAutoConnect);
	}

	/**
	 * Returns the delegate's boxed Boolean as-is. If it is null, a caller that assigns it to a
	 * primitive boolean gets a NullPointerException on unboxing.
	 */
	public Boolean IsNTRIPAutoConnect(){
		return link().IsNTRIPAutoConnect();
	}

	public void SetBluetoothAutoConnect(Boolean bAutoConnect){
		link().SetBluetoothAutoConnect(bAutoConnect);
	}

	public Boolean IsBluetoothAutoConnect(){
		return link().IsBluetoothAutoConnect();
	}

	/**
	 * Forwarded without caching, like the other link settings; the matching getter below reads it
	 * back from the delegate.
	 */
	public void SetIsUseAcclivitousEqualize(boolean bUse) {
		link().SetIsUseAcclivitousEqualize(bUse);
	}

	public boolean IsUseAcclivitousEqualize() {
		return link().IsUseAcclivitousEqualize();
	}
}
