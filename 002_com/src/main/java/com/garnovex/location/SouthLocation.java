/*
 * Keeps one shared record of the latest GNSS fix and judges whether it is good enough to record a
 * point. setLocation takes an Android Location and removes the antenna height from its latitude,
 * longitude and altitude, with tilt correction when the receiver reports a calibrated compass. It
 * then projects the result to north/east/height through the project's coordinate transform, or
 * takes RTCM 1021–1027 results from the Location extras. The other setters store status,
 * precision, satellite counts and the antenna string that the next setLocation reads.
 * setJudgeRecordCondition loads limits that JudgeRecordCondition checks, and getStatusErrorString
 * turns its codes into text.
 */
package com.garnovex.location;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.project.ProjectManage;
import com.garnovex.util.CollectGeneralStoreXml;
import com.garnovex.util.SoundManager;

public class SouthLocation {

	/**
	 * Created on the first GetInstance call. reSetLocaltion swaps in a fresh object, so a
	 * reference obtained before that keeps pointing at the old one.
	 */
	private static SouthLocation mCurLocation = null;

	//internal limit
	private int mLimitState = -1;
	/**
	 * A value of -1 means unset. JudgeRecordCondition loads any limit that is still -1,
	 * mLimitState included, from ProgramConfigWrapper before checking.
	 */
	private float mLimitHRMS = -1;
	private float mLimitVRMS = -1;
    public float mLimitPDOP = -1;

	private String[] mStatusErrorArray = null;
	private String[] mStatusArray = null;

	/**
	 * Set by getAntennaHigh from the calibration field of strAntennaInfo. When true, Correction
	 * applies tilt correction in setLocation.
	 */
	public boolean mbUseEqualize = false;

	/**
	 * Compass heading, pitch and roll in degrees, parsed from antenna-info fields 6–8.
	 * getAntennaHigh resets them to 0 before each parse.
	 */
	public double mdHeadingAngle = 0;
	public double mdPitchAngle = 0;
	public double mdRollAngle = 0;

	/**
	 * These hold the ground point after the antenna height is removed, not the raw antenna
	 * position.
	 */
	private double dLatitude = 0; /* WGS84 纬度坐标 */
	private double dLongitude = 0; /* WGS84 经度坐标 */
	private double dAltitude = 0; /* GPS计算的海拔 */

	/**
	 * Projected plane coordinates. They become 0 when RTCM 1021–1027 is enabled and nRtcmReturn is
	 * not 0.
	 */
	private double dNorth = 0;
	private double dEast = 0;
	private double dHight = 0;

	private long lTime = 0; /* line出参，时间 */
	private float fSpeed = 0; /* line出参，速度 */
	private float fBearing = 0; /* line出参，航向 */
	private float fHrms = 0; /* line出参，水平精度因子 */
	private float fVrms = 0; /* line出参，高程精度因子 */
	private float fPdop = 0; /* line出参，三维精度因子 */
	private float fHdop = 0; /* line出参，水平精度因子 */
	private float fVdop = 0; /* line出参，高程精度因子 */
	private int visibleGnss = 0;
	private int lockGnss = 0;
	private int lockGps = 0;
	private int lockGlonass = 0;
	private int lockBd = 0;
	private int lockGaileo = 0;
	private int ageOfDiff = 0;
	/**
	 * A pipe-separated string. getAntennaHigh reads fields 1–8 and ignores field 0.
	 */
	private String strAntennaInfo = "";

	/**
	 * Only the value 0 makes setLocation use dRTCMXYZ. When bRtcmHaveProj is true, entries 0/1/2
	 * are read as east/north/height; otherwise they go through XYZtoxyh as X/Y/Z.
	 */
	private int nRtcmReturn = 2;
	private boolean bRtcmHaveProj = false;
	private double[] dRTCMXYZ = new double[3];

	private int nStatus = 0; /* line出参，定位质量标识 */
	/**
	 * Set only by setLocation. isVaild clears it when it finds the fix stale or the status is 0.
	 */
	private boolean bVaild = false;
    private long lSetLocationSysTime = SystemClock.elapsedRealtime(); // 设置成有效位置的时间
    
	/**
	 * One-element output arrays shared by setLocation, Correction and the getObj getters. Each
	 * call overwrites them, so read them right after the call that filled them.
	 */
	private double[] dtemN = new double[1];
	private double[] dtemE = new double[1];
	private double[] dtemH = new double[1];
	
	public static SouthLocation GetInstance() {
		if (mCurLocation == null) {
			mCurLocation = new SouthLocation();
		}

		return mCurLocation;
	}
	
	/**
	 * Dereferences mCurLocation, so GetInstance must have been called first. Only the two
	 * status-text arrays carry over to the new instance.
	 */
	public static void reSetLocaltion(){

		String[] temStatusErrorArray = mCurLocation.mStatusErrorArray;
		String[] temStatusArray = mCurLocation.mStatusArray;

		mCurLocation = new SouthLocation();

		mCurLocation.SetStatusArray(temStatusArray);
		mCurLocation.SetStatusErrorArray(temStatusErrorArray);
	}
	// 按配置的天线高模式和天线高值计算天线高
	public double getAntennaHigh(){
		// Besides returning the height, this resets and reparses mbUseEqualize and the three
		// angles from strAntennaInfo.
		int nMode = ProgramConfigWrapper.GetInstance(null).getAntennaHighMode();
		double dAntennaHigh = ProgramConfigWrapper.GetInstance(null).getAntennaHighValue();
		return getAntennaHigh(nMode, dAntennaHigh);
	}
	// 在此设置时，调用了倾斜改正

	/**
	 * 设置位置
	 * @param location
	 */
	public void setLocation(Location location) {
		// This must run before the projection below, because BLHtoxyh reads the
		// dLatitude/dLongitude/dAltitude values it writes.
		CalculateEqualizeCorrection(location.getLatitude(), location
				.getLongitude(), location.getAltitude());
        // The time stamp that isVaild compares against its 2000 ms window.
        lSetLocationSysTime = SystemClock.elapsedRealtime(); // 设置位置的时间
        
        CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();

        // the receiver link puts its RTCM coordinate results on each fix
        Bundle extras = location.getExtras();
        // A fix without the RTCM key leaves the previous RTCM return code and coordinates in
        // place.
        if (extras != null && extras.containsKey(GarnoVexManager.SOUTHGNSSRTCMReturn)) {
            setRtcmReturn(extras.getInt(GarnoVexManager.SOUTHGNSSRTCMReturn));
            setRtcmHaveProj(extras.getBoolean(GarnoVexManager.SOUTHGNSSRTCMHaveProj));
            setRtcmResult(extras.getDouble(GarnoVexManager.SOUTHGNSSRTCMResultXx), extras.getDouble(GarnoVexManager.SOUTHGNSSRTCMResultYy),
                    extras.getDouble(GarnoVexManager.SOUTHGNSSRTCMResultZh));
        }

        // With RTCM enabled, the coordinates come from dRTCMXYZ rather than from the GNSS
        // latitude/longitude.
        if (ProgramConfigWrapper.GetInstance(null).getIsUseRTCM1021_1027()) {
            if (nRtcmReturn == 0) {
                //如果是转出来的结果
                if (bRtcmHaveProj) {
                    dtemE[0] = dRTCMXYZ[0];
                    dtemN[0] = dRTCMXYZ[1];
                    dtemH[0] = dRTCMXYZ[2];
                } else{
                    coorTransform.XYZtoxyh(dRTCMXYZ[0], dRTCMXYZ[1], dRTCMXYZ[2],
                            dtemN, dtemE, dtemH);
                }
            } else{
                dtemN[0] = 0;
                dtemE[0] = 0;
                dtemH[0] = 0;
            }
        } else{
            // 投影计算
            coorTransform.BLHtoxyh(dLatitude, dLongitude, dAltitude, dtemN,
                    dtemE, dtemH);
        }

		fBearing = location.getBearing();
		fSpeed = location.getSpeed();
		// Horizontal RMS is taken from Location.getAccuracy, not from setOtherInfo.
		fHrms = location.getAccuracy();
		lTime = location.getTime();

		dNorth = dtemN[0];
		dEast = dtemE[0];
		dHight = dtemH[0];
		// The fix counts as valid even when the RTCM branch zeroed the coordinates.
		bVaild = true;
	}

	/**
	 * 设置定位质量标识
	 * @param nStatus
	 */
	public void setStatus(int nStatus){
		// The state sound plays only on a change. Repeated identical statuses stay silent.
		if (this.nStatus!=nStatus)
			SoundManager.getInstance().playGpsStateSound(nStatus);
		this.nStatus = nStatus;
	}

	/**
	 * 设置其它信息
	 * @param strOtherInfo
	 */
	public void setOtherInfo(String strOtherInfo){
		// Expects "VRMS|PDOP|HDOP|VDOP". With "0.02|1.5", VRMS and PDOP update, then the
		// out-of-range index is caught and HDOP/VDOP keep their old values. A null argument throws
		// before the try.
		String[] strings = strOtherInfo.split("\\|");
		try {
			fVrms = Float.valueOf(strings[0]);
			fPdop = Float.valueOf(strings[1]);
			fHdop = Float.valueOf(strings[2]);
			fVdop = Float.valueOf(strings[3]);
		} catch (Exception e) {
		}
	}

	public void setAntennaInfo(String strAntennaInfo){
		this.strAntennaInfo = strAntennaInfo;
	}

	public void setGnssCount(int visibleCount, int lockCount){
		visibleGnss = visibleCount;
		lockGnss = lockCount;
	}

	public void setLockGnssCount(int lockGps, int lockGlonass, int lockBd, int lockGaileo){
		this.lockGps = lockGps; 
		this.lockGlonass = lockGlonass;
		this.lockBd = lockBd;
		this.lockGaileo = lockGaileo;
	}

	public void setAgeOfDiff(int ageOfDiff){
		this.ageOfDiff = ageOfDiff;
	}

	public void setRtcmReturn(int nReturn){
		nRtcmReturn = nReturn;
	}

	public void setRtcmHaveProj(Boolean bHaveProj){
		bRtcmHaveProj = bHaveProj;
	}

	public void setRtcmResult(double dXx, double dYy, double dZh){
		dRTCMXYZ[0] = dXx;
		dRTCMXYZ[1] = dYy;
		dRTCMXYZ[2] = dZh;
	}

	/**
	 * Status 4 is Fixed in the table at getStatusType.
	 */
	public boolean isGnssStateFix(){
		return nStatus == 4;
	}

	/**
	 * 设置记录点条件判定
	 * @param CollectType 采集类型
	 */
	public void setJudgeRecordCondition(ControlDataSourceGlobalUtil.collect_type CollectType){

		float[] fGeneral = null;
		switch (CollectType){
			case collect_type_immediately:
                fGeneral = CollectGeneralStoreXml.GetInstance().readGeneralXML();
				// The saved general settings are used only if they have exactly 4 entries (HRMS,
				// VRMS, PDOP, state). Otherwise the limits come from program config.
				if (fGeneral == null || fGeneral.length != 4) {

					fGeneral = new float[4];
					fGeneral[0] = ProgramConfigWrapper.GetInstance(null).getLimitHRMS();
					fGeneral[1] = ProgramConfigWrapper.GetInstance(null).getLimitVRMS();
					fGeneral[2] = ProgramConfigWrapper.GetInstance(null).getLimitPDOP();
					fGeneral[3] = ProgramConfigWrapper.GetInstance(null).getLimitState();
				}
				mLimitHRMS = fGeneral[0];
				mLimitVRMS = fGeneral[1];
				mLimitPDOP = fGeneral[2];
				mLimitState = (int)fGeneral[3];
				break;

			case collect_type_smooth:
                fGeneral = CollectGeneralStoreXml.GetInstance().readSmoothStorageXML();
				// The smoothing store must have 5 entries, but only the first four are read. The
				// fallback builds a 4-entry array from config.
				if (fGeneral == null || fGeneral.length != 5){
					fGeneral = new float[4];
					fGeneral[0] = ProgramConfigWrapper.GetInstance(null).getLimitHRMS();
					fGeneral[1] = ProgramConfigWrapper.GetInstance(null).getLimitVRMS();
					fGeneral[2] = ProgramConfigWrapper.GetInstance(null).getLimitPDOP();
					fGeneral[3] = ProgramConfigWrapper.GetInstance(null).getLimitState();
				}
				mLimitHRMS = fGeneral[0];
				mLimitVRMS = fGeneral[1];
				mLimitPDOP = fGeneral[2];
				mLimitState = (int)fGeneral[3];
				break;

			case collect_type_control:
				// Only the three accuracy limits are set here; the state limit keeps its previous
				// value. CollectGeneralStoreXml keeps the stored HRMS, VRMS and PDOP (entries 5-7)
				// in the fields its getters name PDOP, HRMS and VRMS.
				mLimitHRMS = CollectGeneralStoreXml.GetInstance().getControlStoragePDOP();
				mLimitVRMS = CollectGeneralStoreXml.GetInstance().getControlStorageHRMS();
				mLimitPDOP = CollectGeneralStoreXml.GetInstance().getControlStorageVRMS();

			default:
				break;

		}


	}

	/**
	 * 记录点条件判定
	 * 0 合格
	 * 1~4 定位质量不满足限制条件
	 * 5 平面精度
	 * 6 数据未更新
	 * 7 高程精度
	 * 8 PDOP
	 *
	 */
	public int JudgeRecordCondition(){
		// The starting value 2 doubles as the failure code returned for mLimitState 1.
		int nIndex = 2;
		if (mLimitState == -1){
			mLimitState = ProgramConfigWrapper.GetInstance(null).getLimitState();
		}
		if (mLimitHRMS == -1){
			mLimitHRMS = ProgramConfigWrapper.GetInstance(null).getLimitHRMS();
		}
		if (mLimitVRMS == -1){
			mLimitVRMS = ProgramConfigWrapper.GetInstance(null).getLimitVRMS();
		}
		if (mLimitPDOP == -1){
			mLimitPDOP = ProgramConfigWrapper.GetInstance(null).getLimitPDOP();
		}

		// Validity is checked after the limits load. A stale or status-0 fix returns 6 before any
		// status or precision test.
		if (isVaild()==false) return 6;

		// State limit 0 accepts statuses 1–5, 1 accepts 2–5, 2 accepts 4 or 5, and 3 accepts only
		// 4. Each failure returns mLimitState+1, and any other limit value skips the status test.
		if (mLimitState == 0){
			if (nStatus != 1 && nStatus != 2 && nStatus != 3 && nStatus != 4 && nStatus != 5 )
				return 1;
		} else if (mLimitState == 1){
			if (nStatus != 2 && nStatus != 3 && nStatus != 4 && nStatus != 5 )
				return nIndex;
		} else if (mLimitState == 2){
			if (nStatus != 4 && nStatus != 5 )
				return 3;
		} else if (mLimitState == 3){
			if (nStatus != 4)
				return 4;
		}

		// Each value must not exceed its limit by more than 0.0001. The first one that does
		// decides the code. For example, fHrms 0.035 against a limit of 0.03 returns 5 without
		// checking VRMS.
		if (fHrms - mLimitHRMS > 0.0001){
		    nIndex = 5;
		} else if (fVrms - mLimitVRMS > 0.0001){
            nIndex = 7;
        } else if (fPdop - mLimitPDOP > 0.0001){
            nIndex = 8;
        } else {
		    nIndex = 0;
        }

		return nIndex;
	}

	public double getLatitude() {
		return dLatitude;
	}

	public double getLongitude() {
		return dLongitude;
	}

	public double getAltitude() {
		return dAltitude;
	}

    public double getNorth() {
		return dNorth;
	}

    public double getEast() {
		return dEast;
	}

    public double getHight() {
		return dHight;
	}

    public long getTime() {
		return lTime;
	}

    public float getSpeed() {
		return fSpeed;
	}

	public float getBearing() {
		return fBearing;
	}

	public int getVisibleGnssCount() {
		return visibleGnss;
	}

	public int getLockGnssCount() {
		return lockGnss;
	}

	public int getLockGpsCount() {
		return lockGps;
	}

	public int getLockGlonassCount() {
		return lockGlonass;
	}

	public int getLockBdCount() {
		return lockBd;
	}

	public int getGaileoGnssCount() {
		return lockGaileo;
	}

	/**
	 * The breakdown appears only when lockGnss is positive and equals the sum of the four counts.
	 * For example, 20 = 8+4+8+0 gives "G8+R4+C8"; otherwise the plain total such as "20" is
	 * returned.
	 */
	public String getLockGnssString(){
		String strTem = String.valueOf(lockGnss);
		if (lockGnss >0 && lockGnss == lockGps+lockGlonass+lockBd+lockGaileo){
			strTem = String.format("G%d", lockGps);
			if (lockGlonass > 0){
				strTem = String.format("%s+R%d", strTem, lockGlonass);
			}
			if (lockBd > 0){
				strTem = String.format("%s+C%d", strTem, lockBd);
			}
		}

		return strTem;
	}

	public int getAgeOfDiff() {
		return ageOfDiff;
	}

	/**
	 * 设置质量标识转换数据
	 * @param ErrorArray
	 */
	public void SetStatusErrorArray(String[] ErrorArray) {
		mStatusErrorArray = ErrorArray;
	}

	/**
	 * 获取定位质量不合格错误描述
	 * 
	 * @return
	 */
	public String getStatusErrorString(int nError) {
		// Needs at least 8 entries, since code n reads entry n-1. Codes 5, 7 and 8 append the
		// limit from program config, not the mLimit fields loaded for the collection type.
		String strError = "";
		if (mStatusErrorArray == null || mStatusErrorArray.length < 8) {
			strError = "";
		} else {
			switch (nError) {
			case 1: // 表示定位质量不合格
			case 2:
			case 3:
			case 4:
			case 6:
				strError = mStatusErrorArray[nError - 1];
				break;
			case 5:
				strError = mStatusErrorArray[nError - 1] + ProgramConfigWrapper.GetInstance(null).getLimitHRMS();
				break; 
			case 7:
				strError = mStatusErrorArray[nError -1] + ProgramConfigWrapper.GetInstance(null).getLimitVRMS();
				break;
			case 8:
				strError = mStatusErrorArray[nError - 1] + ProgramConfigWrapper.GetInstance(null).getLimitPDOP();
				break;
			default:
				strError = "";
			}
		}

		return strError;
	}

	public double getObjLatitude() {
		// Runs a full BLHtoBLH datum conversion of the stored point and keeps only the first
		// output. The longitude and altitude getters repeat the same conversion for their own
		// component.
		double dB = dLatitude;

		CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();
		coorTransform.BLHtoBLH(dB, dLongitude, dAltitude, dtemN,
				dtemE, dtemH);

		dB = dtemN[0];
		return dB;
	}

	public double getObjLongitude() {
		double dL = dLongitude;

		CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();
		coorTransform.BLHtoBLH(dLatitude, dL, dAltitude, dtemN,
				dtemE, dtemH);
		dL = dtemE[0];
		return dL;
	}

	public double getObjAltitude() {
		double dH = dAltitude;

		CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();
		coorTransform.BLHtoBLH(dLatitude, dLongitude, dH, dtemN,
				dtemE, dtemH);
		dH = dtemH[0];

		return dH;
	}



	/**
	 * 设置定位质量标识转换数据
	 * @param StatusArray
	 */
	public void SetStatusArray(String[] StatusArray) {
		mStatusArray = StatusArray;
	}

	/**
	 * 获取当前定位质量标识当量值
	 * 0 :NONE
	 * 1 ：Autonomous
	 * 2 : FLOAT
	 * 3 : SBAS
	 * 4 : Fixed
	 * 5 : DGPS
	 * 7 : OMNI
	 * @return 当前定位质量标识当量值
	 */
	public int getStatusType() {
		// Returns nStatus unchanged, since status 0 maps to 0.
		if (nStatus != 0){
			return nStatus;
		}
		return 0;
	}

	public String getStatus(int SolutionType){
		String strStatus;
		// Needs at least 5 entries. Statuses 2 and 3 share entry 1, 0 is the literal "NONE", and
		// unlisted values come back as their digits, e.g. 6 → "6".
		if (mStatusArray == null || mStatusArray.length < 5) {
			strStatus = "";
		} else {
			switch (SolutionType) {
				case 0:
					strStatus = "NONE";
					break;
				case 1: 
					strStatus = mStatusArray[0];
					break;
				case 2:
					strStatus = mStatusArray[1];
					break;
				case 3:
					strStatus = mStatusArray[1];
					break;
				case 4:
					strStatus = mStatusArray[2];
					break;
				case 5:
					strStatus = mStatusArray[3];
					break;
				case 7: 
					strStatus = mStatusArray[4];
					break;
				default:
					strStatus = "" + SolutionType;
					break;
			}
		}

		return strStatus;
	}

	/**
	 * 获取当前定位质量标识描述
	 *
	 * @return
	 */
	public String getStatus() {
		return getStatus(nStatus);
	}

	public float getHrms() {
		return fHrms;
	}

	public float getVrms() {
		return fVrms;
	}

	public float getPdop() {
		return fPdop;
	}

	public float getHdop() {
		return fHdop;
	}

	public float getVdop() {
		return fVdop;
	}


	/**
	 * 当前位置是否有效
	 * 
	 * @return
	 */
	public boolean isVaild() {
		// Invalidation happens lazily here. Once cleared, the flag stays false until the next
		// setLocation.
		if (bVaild) {
			// 判断位置是否有效,如果距上次设置位置超过2秒,为无效
			if (SystemClock.elapsedRealtime() - lSetLocationSysTime > 2000) { // 2s
				bVaild = false;
			}

			if (nStatus == 0) {
				bVaild = false;
			}
		}

		return bVaild;
	}

    /**
     * 计算矫正信息
     * @param dB
     * @param dL
     * @param dH
     * @return
     */
    private boolean CalculateEqualizeCorrection(double dB, double dL, double dH) {
        // Called first because it also sets mbUseEqualize and the angles that Correction needs.
        double dAntennaHighValue = getAntennaHigh();

        if (this.mbUseEqualize &&
                Correction(dB, dL, dH, this.mdHeadingAngle,
                        this.mdPitchAngle,
                        this.mdRollAngle,
                        dAntennaHighValue, dtemN,
                        dtemE, dtemH)) {
            dLatitude = dtemN[0];
            dLongitude = dtemE[0];
            dAltitude = dtemH[0];
        } else {
            // Without correction, the ground height is simply the antenna altitude minus the
            // computed antenna height.
            dLatitude = dB;
            dLongitude = dL;
            dAltitude = dH - dAntennaHighValue;
        }

        return true;

    }

	/**
	 * 根据天线模式，计算天线高
	 * 
	 * @param nAntennaMode 天线模式
	 * @param dAntennaValue 天线高值
	 * @return
	 */
	private double getAntennaHigh(int nAntennaMode, double dAntennaValue) {
		// Starts from the configured value, which is also returned if the antenna string fails to
		// parse. Fields parsed before the failure keep their new values; for example, a failure at
		// field 6 leaves mbUseEqualize as already set.
		double dAntennaHighValue = dAntennaValue;

		this.mbUseEqualize = false; // 默认不改正
		this.mdHeadingAngle = 0;
		this.mdPitchAngle = 0;
		this.mdRollAngle = 0;
		double dInclineEastAnten = 0;
		double dInclineNorthAnten = 0;
		double dInclineUpAnten = 0;
		double dInclineProperty = 0;
		double dCalibrationState = 0;
		double dElectricCompassHeading = 0;
		double dElectricCompassPitch = 0;
		double dElectricCompassRoll = 0;
		String[] strings = strAntennaInfo.split("\\|");
		try {
			dInclineEastAnten = Double.valueOf(strings[1]);
			dInclineNorthAnten = Double.valueOf(strings[2]);
			dInclineUpAnten = Double.valueOf(strings[3]);
			dInclineProperty = Double.valueOf(strings[4]);
            dCalibrationState = Integer.valueOf(strings[5]);//标定状态
			this.mbUseEqualize = dCalibrationState > 0;
			dElectricCompassHeading = Double.valueOf(strings[6]);//电子罗盘航向角
			this.mdHeadingAngle = dElectricCompassHeading;
			dElectricCompassPitch = Double.valueOf(strings[7]);//电子罗盘俯仰角
			this.mdPitchAngle = dElectricCompassPitch;
			dElectricCompassRoll = Double.valueOf(strings[8]);//电子罗盘横滚角
			this.mdRollAngle = dElectricCompassRoll;
		} catch (Exception e) {
			return dAntennaHighValue;
		}

		double dSquare = 0;
		// Adjusts the height only when the up offset exceeds 0.0001. In mode 1, value 1.8, east
		// 0.1, north 0.05 and up 0.08 give sqrt(3.24−0.01)−0.05+0.08 ≈ 1.8272. Mode 2 adds the up
		// offset, mode 3 uses sqrt(v²−0.0144)+up, and other modes keep the raw value.
		if (dInclineUpAnten > 0.0001) {
			switch (nAntennaMode) {

				case 1:
					dSquare = Math.sqrt(dAntennaValue * dAntennaValue - dInclineEastAnten * dInclineEastAnten)
							- dInclineNorthAnten + dInclineUpAnten; // 斜高
					dAntennaHighValue = dSquare;
					break;

				case 2:
					dAntennaHighValue = dAntennaValue + dInclineUpAnten; // 垂高
					break;

				case 3:
					dSquare = Math.sqrt(dAntennaValue * dAntennaValue - 0.12 * 0.12) + dInclineUpAnten; 
					dAntennaHighValue = dSquare; // 杆高
					break;
			}
		}

		return dAntennaHighValue;
	}

	/**
	 * 计算改正之后的坐标
	 * 
	 * @param b
	 *            纬度
	 * @param l
	 *            经度
	 * @param h
	 *            高程
	 * @param ant_heading
	 *            航向角
	 * @param ant_pitch
	 *            俯仰角
	 * @param ant_roll
	 *            横滚角
	 * @param hei
	 *            天线高
	 * @return 是否进行了改正
	 */
	private boolean Correction(double b, double l, double h, double ant_heading,
			double ant_pitch, double ant_roll, double hei, double[] rb,
			double[] rl, double[] rh) {
		boolean bCorrect = true;
		// Degrees-to-radians factor, π/180.
		double rho=0.017453292519943295;
		// When roll and pitch are within 0.01 degrees of zero and heading is below 0.01 degrees,
		// the pole counts as upright and only the antenna height is subtracted.
		if (Math.abs(ant_roll) < 0.01 && Math.abs(ant_pitch) < 0.01 && ant_heading < 0.01) {
			rb[0] = b;
			rl[0] = l;
			rh[0] = h - hei;
			bCorrect = false;
		} else {
			double psi = ant_heading * rho; // 取得航向角，弧度制
			double tht = ant_pitch * rho; // 取得 俯仰角，弧度制
			double phi = ant_roll * rho; // 取得横摇角，弧度制

			double spsi = Math.sin(psi);
			double cpsi = Math.cos(psi);
			double stht = Math.sin(tht);
			double ctht = Math.cos(tht);
			double sphi = Math.sin(phi);
			double cphi = Math.cos(phi);

            double x, y, z, dh;

			double sqrt_var;
			double A41,A42,A43;

			// These components come from heading, pitch and roll. ALPHA0 is their horizontal
			// azimuth and dh their elevation angle. With pitch 10°, heading 0 and roll 0: A41=0,
			// A42≈0.1736, A43≈0.9848, so ALPHA0=0 and dh≈80°.
			A41 =  -cpsi*sphi + spsi*stht*cphi;
			A42 =   spsi*sphi + cpsi*stht*cphi;
			A43 =            ctht*cphi;

			double ALPHA0;
			if (Math.abs(A42) > 1e-15) {
				ALPHA0 = Math.atan2(A41, A42); // 范围在(-pi, +pi)
			} else {
				ALPHA0 = 0.5 * Math.PI;
			}

			sqrt_var = A42*A42 + A41*A41;	
			if(Math.abs(sqrt_var) > 1e-15) {	// 防止除零
                dh = Math.atan(A43 / Math.sqrt(sqrt_var));
            } else {
                dh = 0.5 * Math.PI;
            }
			// Splits the antenna height into north, east and downward offsets. Continuing the
			// example with hei 2: x≈0.347, y=0, z≈−1.970.
			x = Math.cos(dh)*hei*Math.cos(ALPHA0); // Nort坐标
			y = Math.cos(dh)*hei*Math.sin(ALPHA0); // East坐标
			z = -hei*Math.sin(dh); // Height坐标

			CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();

			//BLH到空间直角坐标系
			double[] dtemX = new double[1];
			double[] dtemY = new double[1];
			double[] dtemZ = new double[1];

			coorTransform.BLHtoXYZ(b,l,h, dtemX, dtemY, dtemZ);

			// 大地坐标上的地平坐标到空间直角坐标系的变换
		    b=b*rho;
		    l=l*rho;
			//通过A矩阵转换为meanA4
			double A41i, A42i, A43i;
			// Rotates the local north/east/up offset into Earth-centred axes at the point's
			// latitude and longitude, then adds it to the antenna's XYZ position.
			A41i = -Math.sin(b)*Math.cos(l)*x 
				- Math.sin(l)*y 
				+ Math.cos(b)*Math.cos(l)*z ;

			A42i = -Math.sin(b)*Math.sin(l)*x 
				+ Math.cos(l)*y 
				+ Math.cos(b)*Math.sin(l)*z;

			A43i=    Math.cos(b)*   x 
				        + Math.sin(b)* z;

            double Xn = dtemX[0] + A41i;
            double Yn = dtemY[0] + A42i;
            double Zn = dtemZ[0] + A43i;

			// 空间直角坐标转回大地坐标
			coorTransform.XYZtoBLH_2(Xn, Yn, Zn, rb, rl, rh);
			bCorrect = true;
		}
		return bCorrect;
	}
}
