/*
 * Keeps a cached copy of a GNSS receiver's settings and drives the text command protocol used to
 * read and change them. Set and Apply methods build one or more "#SIC,,SET" or "#SIC,,GET" lines
 * ending in CRLF and hand them to TopDeviceManage.SendCommand. The cache changes when
 * ParseSicBackCommand receives the receiver's "@SIC" reply or a "$PSIC" status sentence; it then
 * passes the value and an OK flag to static methods of the glue Notify classes, and the Get
 * methods read the cache. Start-up is a chain: InitDevice sets the protocol version, and the reply
 * to that set queues the GET batches whose replies fill the rest. Static flags in
 * FunctionEnablePar and the CorsClientManage connection are shared with other code and are
 * switched here as mode and data link replies arrive.
 */
package com.garnovex.devicepar;

import com.garnovex.Register.RegisterManage;
import com.garnovex.glue.AboutMachineNotify;
import com.garnovex.glue.BaseStationNotify;
import com.garnovex.glue.MainUINotify;
import com.garnovex.glue.NetConfigApnNotify;
import com.garnovex.glue.NetConfigINRSNotify;
import com.garnovex.glue.NetConfigNtripNotify;
import com.garnovex.glue.NetConfigWifiNotify;
import com.garnovex.glue.RtkManagerNotify;
import com.garnovex.glue.SateEnableNotify;
import com.garnovex.glue.SateTrackNotify;
import com.garnovex.glue.StaticCollectNotify;
import com.garnovex.network.CorsClientManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.topdevice.GnssCommandTrimble;
import com.garnovex.topdevice.GnssCommandUblox;
import com.garnovex.topdevice.TopDeviceManage;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Receiver values are written by ResetDevicePar and ParseSicBackCommand; SetCurDataLink and
 * SetCurrentEquipment are the only Set methods that also assign a field directly, while every
 * other Set method only sends a command and waits for the reply to update the cache.
 */
public class DeviceParManage {

	/**
	 * Created on the first GetInstance call; nothing in this class sets it back to null, so the
	 * same object and its lists live for the rest of the process.
	 */
	private static DeviceParManage mDeviceParManage = null;
	/**
	 * Command sink for every request, assigned once in GetInstance before ResetDevicePar runs;
	 * InitDevice checks it for null, the other senders call it directly.
	 */
	TopDeviceManage mpTopDevice = null;
	//陀螺仪
	double mdRollAngle=0;
	/**
	 * Roll, pitch and heading as sent by the receiver; filled only from "$PSIC,AAT" sentences,
	 * which InitDeviceInfo or IntDeviceAAT ask for, and zeroed by ResetDevicePar.
	 */
	double mdPitchAngle=0;
	double mdHeadingAngle=0;
	//版本
	private String mstrSicVersion = "";
	//RTK连接状态
	private boolean mbIsConnectionRTK=false;
	//设备信息
	private String mstrCurrentEquipment="";
	/**
	 * Product ID from the GET DEVICE.INFO.PID reply; ResetDevicePar does not clear it, so it keeps
	 * its old value until a new reply arrives.
	 */
	private String mstrCurrentProductID = "";
	private String mStrBootVer = "";
	private String mStrRTKAppVer = "";
	/**
	 * Expiry text from the GET DEVICE.EXPIRE_DATE reply, which is requested both in the device
	 * info batch and after a successful DEVICE.REGI set; like the product ID it survives
	 * ResetDevicePar.
	 */
	private String mStrRTKExpireDate="";

	//当前工作模式
	private String mstrCurSysMode="";
	//可选工作模式
	private ArrayList<String>  mAviailableSysMode = new ArrayList<String>();
	//当前数据链
	private String mstrCurDataLink="";
	//可选数据链
	private ArrayList<String>  mAviailableDataLink = new ArrayList<String>();
	//流动站接收差分类型
	private String mstrRoverDiffFormat="";
	//基准站输出差分类型
	private String mstrBaseDiffFormat="";
	//可选差分类型
	private ArrayList<String>  mAviailableDiffType = new ArrayList<String>();
	//基准站的发送(记录)间隔
	private int    mnBaseSendInterval=1;
	//基准站的启动模式
	private boolean mbBaseStartInfoRepeat=false;	//是否为重复基准站模式
	/**
	 * Base start position in decimal degrees: a SET echo carries plain degrees as lat|lon|alt,
	 * while a GET reply may carry degree-minute-second text that ParseSicBackCommand converts
	 * before storing it here.
	 */
	private double  mdBaseStartInfoLatitude=0;		//手动启动时基准站点的纬度,单位度
	private double  mdBaseStartInfoLongtitude=0;	//手动启动时基准站点的经度,单位度
	private double  mdBaseStartInfoAltitude=0;		//手动启动时基准站点的高度
	//天线高类型和高度
	private int    mnAntennaMethod=0;					//天线高量取方式 0、1、2
	/**
	 * Antenna height in metres; the receiver reports and accepts millimetres, so replies are
	 * divided by 1000 and SetAntennaMethodAndHeight multiplies by 1000.
	 */
	private double  mdAntennaHeight=0;
	//基准站的截止高度角
	private int    mnMaskAngle=0;
	//基准站基准站PDOP
	private double  mdBaseStationPDOP=0;
	//静态采集基准站PDOP
	private double  mdStaticCollectPDOP=0;
	//基准站的启动标志
	private boolean mbBaseStationStart=false;
	//静态采集间隔
	private double  mdStaticCollectInterval=1;
	//静态采集自动记录
	private boolean mbStaticCollectAutoRec=false;
	//静态采集开始标志
	private boolean mbStaticCollectStart=false;
	//UHF通道个数
	private int    mnUhfChannelNum=16;
	//UHF当前通道
	private int    mnUhfCurChannel=1;
	//UHF发射功率
	private String mstrUhfPower="";
	//UHF空中波特率
	private int    mnUhfBaudrateAir=0;
	//当前UHF协议
	private String mstrCurUhfProtocol="";
	//UHF可用协议
	private ArrayList<String>  mAviailableProtocol = new ArrayList<String>();
	//记录可用名称
	private ArrayList<String>  mAviailableInterval = new ArrayList<String>();
	//工作参数 透传|站点|端口|用户名|密码|结点名
	private String mstrWorkParaMode="";
	/**
	 * The six NTRIP work parameters in the order of the "|" separated
	 * TRANSPORTATION.NTRIP.WORKPARA value; a five-field value leaves the mount point empty.
	 */
	private String mstrWorkParaIP="";
	private int    mnWorkParaPort=0;
	private String mstrWorkParaUserName="";
	private String mstrWorkParaPassword="";
	private String mstrWorkParaMountPoint="";

	//NTRIP连接标志
	private boolean mbIsNtripConnect=false;
	//NTRIP源表
	private ArrayList<String>  mMountPointList = new ArrayList<String>();
	//APN
	private String  mstrAPN="";
	//APN用户名
	private String  mstrAPNUserName="";
	//APN密码
	private String  mstrAPNPassword="";
	//WIFI名称
	private String  mStrWifiName="";
	//附近wifi热点
	private ArrayList<WifiApPara> mWifiApParaList= new ArrayList<WifiApPara>();
	//==卫星跟踪使能============================
	String mstrSatTrackGps="";
	/**
	 * Tracking setting per constellation, stored as the raw value text from the receiver, for
	 * example ALL; an empty string means the last UNTRACK set succeeded or no reply has arrived
	 * yet.
	 */
	private String mstrSatTrackGalileo="";
	private String mstrSatTrackGlonass="";
	private String mstrSatTrackBds="";
	private String mstrSatTrackSbas="";
	private String mstrSatTrackQzss="";
	//==卫星定位使能============================
	private String mstrSatEnableGps="";
	/**
	 * Positioning enable setting per constellation with the same rule: the raw value text, or
	 * empty after a successful DISABLE set or before any reply.
	 */
	private String mstrSatEnableGalileo="";
	private String mstrSatEnableGlonass="";
	private String mstrSatEnableBds="";
	private String mstrSatEnableSbas="";
	private String mstrSatEnableQzss="";
	//==天线信息============================
	private double mdAntennaInfoL=0;
	/**
	 * Antenna geometry values; the receiver sends them scaled by 10000, so a reply of 12345 is
	 * stored as 1.2345.
	 */
	private double mdAntennaInfoH=0;
	private double mdAntennaInfoHL1=0;
	private double mdAntennaInfoHL2=0;
	//==语音使能============================
	private boolean mbVoiceEnable=false;
	//==当前语言============================
	private String mstrCurLanguage="";
	/**
	 * Language names from DEVICE.AVAILABLE_LANGUAGE; ResetDevicePar leaves only CHINESE until the
	 * receiver's own list replaces it.
	 */
	private ArrayList<String>  mAviailableLanguage = new ArrayList<String>();


	/**
	 * Returns the single instance, creating it on first use with the shared TopDeviceManage and
	 * the default parameters from ResetDevicePar.
	 */
	public static DeviceParManage GetInstance( )
	{
		if( mDeviceParManage == null )
		{
			mDeviceParManage = new DeviceParManage();
			// The command manager is fetched once here and kept in mpTopDevice for every later
			// SendCommand.
			mDeviceParManage.mpTopDevice = TopDeviceManage.GetInstance( null, null );
			// Reset runs after mpTopDevice is set, so the new instance starts with the fallback
			// option lists rather than empty ones.
			mDeviceParManage.ResetDevicePar();
		}
		return mDeviceParManage;
	}

	/**
	 * Returns the cache and the FunctionEnablePar flags to the state of a receiver that has not
	 * answered yet. Option lists are refilled with fallback entries so callers have choices before
	 * the receiver's own lists arrive; the product ID, expiry date, static collect PDOP and voice
	 * flag are not touched here.
	 */
	public void ResetDevicePar()
	{
		// Every feature flag goes off; they are switched back on only by the SIC_2.0 version reply
		// and the mode and data link replies in ParseSicBackCommand.
		FunctionEnablePar.bWorkModeEnable=false;
		FunctionEnablePar.bStaticEnable=false;
		FunctionEnablePar.bDatalinkEnable=false;
		FunctionEnablePar.bSateEnable=false;
		FunctionEnablePar.bSateTrackEnable=false;
		FunctionEnablePar.bDeviceInfoEnable=false;
		mstrSicVersion = "";
		mbIsConnectionRTK=false;
		mstrCurrentEquipment="";
		mStrBootVer = "";
		mStrRTKAppVer = "";
		mstrCurSysMode="";
		// Each list is cleared before refilling because the same ArrayList objects are handed out
		// by the Get methods, so they must be changed in place.
		mAviailableSysMode.clear();
		mAviailableSysMode.add("STATIC");
		mAviailableSysMode.add("BASE");
		mAviailableSysMode.add("ROVER");
		mstrCurDataLink="";
		mAviailableDataLink.clear();
		mAviailableDataLink.add("NO_DATALINK");
		mAviailableDataLink.add("BLUETOOTH");
		mstrRoverDiffFormat="";
		mstrBaseDiffFormat="";
		mAviailableDiffType.clear();
		mAviailableDiffType.add("RTCA");
		mAviailableDiffType.add("RTCM23");
		mAviailableDiffType.add("RTD");
		mAviailableDiffType.add("RTCM30");
		mAviailableDiffType.add("CMR");
		mAviailableDiffType.add("RTCM32");
		mnBaseSendInterval=1;
		mbBaseStartInfoRepeat=false;
		mdBaseStartInfoLatitude=0;
		mdBaseStartInfoLongtitude=0;
		mdBaseStartInfoAltitude=0;
		//天线高量取方式
		mnAntennaMethod=0;
		mdAntennaHeight=0;
		//基准站的截止高度角
		mnMaskAngle=0;
		//基准站基准站PDOP
		mdBaseStationPDOP=0;
		//基准站的启动标志
		mbBaseStationStart=false;
		//静态采集间隔
		mdStaticCollectInterval=1;
		//静态采集自动记录
		mbStaticCollectAutoRec=false;
		//静态采集开始标志
		mbStaticCollectStart=false;
		//UHF通道个数
		mnUhfChannelNum=16;
		//UHF当前通道
		mnUhfCurChannel=0;
		//UHF发射功率
		mstrUhfPower="";
		//UHF空中波特率，-1 表示未知
		mnUhfBaudrateAir=-1;
		//当前UHF协议
		mstrCurUhfProtocol="";
		//UHF可用协议
		mAviailableProtocol.clear();
		// Fallback protocol names used until an UHF.AVAILABLE_PROTOCOL reply replaces them; the
		// current channel was reset to 0 above, while the field's own initial value is 1.
		mAviailableProtocol.add("TRIMTALK");
		mAviailableProtocol.add("SOUTH");
		//记录可用名称
		mAviailableInterval.clear();
		// Fallback record intervals as text, the same form DEVICE.RECORD.AVAILABLE_INTERVAL
		// replies use and the trimmed form SetStaticCollectInterval sends, e.g. 0.5 or 10.
		mAviailableInterval.add("0.2");
		mAviailableInterval.add("0.5");
		mAviailableInterval.add("1");
		mAviailableInterval.add("2");
		mAviailableInterval.add("5");
		mAviailableInterval.add("10");
		//工作参数 透传|站点|端口|用户名|密码|结点名
		mstrWorkParaMode="";
		mstrWorkParaIP="";
		mnWorkParaPort=0;
		mstrWorkParaUserName="";
		mstrWorkParaPassword="";
		mstrWorkParaMountPoint="";
		//NTRIP连接标志
		mbIsNtripConnect=false;
		//NTRIP源表
		mMountPointList.clear();
		//APN
		mstrAPN="";
		//APN用户名
		mstrAPNUserName="";
		//APN密码
		mstrAPNPassword="";
		//WIFI名称
		mStrWifiName="";
		//附近wifi热点
		mWifiApParaList.clear();
		//==卫星跟踪使能============================
		mstrSatTrackGps="";
		mstrSatTrackGalileo="";
		mstrSatTrackGlonass="";
		mstrSatTrackBds="";
		mstrSatTrackSbas="";
		mstrSatTrackQzss="";
		//==卫星定位使能============================
		mstrSatEnableGps="";
		mstrSatEnableGalileo="";
		mstrSatEnableGlonass="";
		mstrSatEnableBds="";
		mstrSatEnableSbas="";
		mstrSatEnableQzss="";
		//==当前语言============================
		mstrCurLanguage="";
		// Only one fallback language is offered until the receiver's list arrives.
		mAviailableLanguage.clear();
		mAviailableLanguage.add("CHINESE");
		//==天线信息============================
		mdAntennaInfoL=0;
		mdAntennaInfoH=0;
		mdAntennaInfoHL1=0;
		mdAntennaInfoHL2=0;

		// Attitude angles are cleared too, so the Get methods return 0 until a new AAT sentence
		// arrives.
		mdHeadingAngle=0;
		mdRollAngle=0;
		mdPitchAngle=0;

	}

	public void ParseSicBackCommand(String strCommand)
	{
		// String.split drops trailing empty fields, so a line ending in commas has fewer fields
		// than it appears to; the length checks below work on that reduced count.
		String[] pString = strCommand.split(",");
		if( pString.length >= 3 )
		{
			if( pString[0].compareTo("@SIC") == 0 )
			{
				// A SET reply echoes the key and, when the set had a value, the value too:
				// "@SIC,x,SET,KEY,OK" has five fields with the status in field 4, while
				// "@SIC,x,SET,KEY,VALUE,OK" has the value in field 4 and the status in field 5.
				if( pString[2].compareTo("SET") == 0 ){
					if( pString.length >= 5 ){
						boolean bOK = false;
						// Any status other than exactly OK leaves bOK false; most branches then
						// keep the old cached value but still notify, so listeners get the failure
						// together with the unchanged value.
						if( pString.length == 5 ){
							if( pString[4].compareTo("OK") == 0 ){
								bOK = true;
							}
						}else{
							if( pString[5].compareTo("OK") == 0 ){
								bOK = true;
							}
						}
						// The version reply decides what the session can use: the value is stored
						// only on success, otherwise the version is cleared, which makes
						// IsSicVersion20 return false.
						if( pString[3].compareTo("DEVICE.SIC_VERSION") == 0 ){
							if( bOK ){
								mstrSicVersion = pString[4];
							}else{
								mstrSicVersion="";
							}

							// With SIC_2.0 the static, satellite and device info features are
							// enabled, while work mode and data link stay off until the
							// CUR_SYSMODE and CUR_DATALINK GET replies from the batch queued here
							// arrive.
							if( mstrSicVersion.compareTo( "SIC_2.0" )== 0 ){
								FunctionEnablePar.bWorkModeEnable=false;
								FunctionEnablePar.bDatalinkEnable=false;

								FunctionEnablePar.bStaticEnable=true;
								FunctionEnablePar.bSateEnable=true;
								FunctionEnablePar.bSateTrackEnable=true;
								FunctionEnablePar.bDeviceInfoEnable=true;


								// Request order: device info, current mode and link, static
								// collect settings, then the output configuration from
								// InitDeviceInfo, then the satellite settings; each call sends its
								// own batch.
								ApplyDeviceInfo();
								ApplyDeviceCurInfo();
								ApplyStaticCollectInfo();
								InitDeviceInfo();
								//获取使能卫星信息
								ApplySateTrackInfo();
								ApplySateEnableInfo();

							}
							else
							{
								// Any other version gets only the device identity and antenna info
								// requests; no feature flag is switched on for it.
								ApplyDeviceInfo();
							}

						}else if( pString[3].compareTo("DEVICE.CUR_SYSMODE") == 0 ){
							// A successful mode change re-reads what that mode needs: BASE and
							// ROVER both re-read the data link and their own diff settings, while
							// any other mode, STATIC included, turns the data link feature off.
							if( bOK )
							{
								mstrCurSysMode=pString[4];
								if( mstrCurSysMode.compareTo("BASE") == 0 ){
									FunctionEnablePar.bDatalinkEnable=true;
									ApplyDatalinkInfo();
									ApplyBaseStationInfo();
								}else if( mstrCurSysMode.compareTo("ROVER") == 0 ){
									FunctionEnablePar.bDatalinkEnable=true;
									ApplyDatalinkInfo();
									ApplyRoverStationInfo();
								}
								else{
									FunctionEnablePar.bDatalinkEnable=false;
								}
								//Ntrip自动登录
								if( mstrCurSysMode.compareTo("ROVER") != 0 ){
									//非流动站时关闭
									if( CorsClientManage.GetInstance().IsConnected() ){
										// Leaving ROVER closes an open CORS connection.
										CorsClientManage.GetInstance().Close();
									}
								}else{
									// In ROVER the login depends on the link already cached, so it
									// only happens here if a CUR_DATALINK reply has already
									// recorded BLUETOOTH; otherwise the CUR_DATALINK reply handler
									// logs in when that reply arrives.
									if( mstrCurDataLink.compareTo("BLUETOOTH") == 0 ){
										if( !CorsClientManage.GetInstance().IsConnected() ){
											CorsClientManage.GetInstance().onCorsLogin();
										}
									}
								}
							}
							// The result event fires on success and failure; on failure it carries
							// the previously cached mode.
							RtkManagerNotify.eventSysModeChangedResult(bOK, mstrCurSysMode);
						}else if( pString[3].compareTo("DEVICE.CUR_DATALINK") == 0 ){
							if( bOK ){
								mstrCurDataLink=pString[4];
								// Each link type triggers a re-read of its own settings; BLUETOOTH
								// and any other link have no extra request.
								if( mstrCurDataLink.compareTo("UHF") == 0 ){
									ApplyUhfInfo();
								}else if( mstrCurDataLink.compareTo("CELLULAR_NET") == 0 ){
									ApplyCellularNetInfo();
								}else if( mstrCurDataLink.compareTo("WIFI") == 0 ){
									ApplyWifiInfo();
								}



								//自动蓝牙连接
								if( mstrCurDataLink.compareTo("BLUETOOTH") == 0 ){
									// The CORS rule here follows the link alone, not the mode:
									// BLUETOOTH logs in if not connected, and any other link
									// closes an open connection.
									if( !CorsClientManage.GetInstance().IsConnected() ){
										CorsClientManage.GetInstance().onCorsLogin();
									}
								}else{
									if( CorsClientManage.GetInstance().IsConnected() ){
										CorsClientManage.GetInstance().Close();
									}
								}

							}
							RtkManagerNotify.eventDataLinkChangedResult(bOK, mstrCurDataLink);
						}else if( pString[3].compareTo("GNSS.BASE.DIFFTYPE") == 0 ){
							if( bOK ){
								mstrBaseDiffFormat=pString[4];
							}
							BaseStationNotify.eventBasicStationDiffFormat(bOK, mstrBaseDiffFormat);
						}else if( pString[3].compareTo("GNSS.ROVER.DIFFTYPE") == 0 ){
							if( bOK ){
								mstrRoverDiffFormat=pString[4];
							}
							BaseStationNotify.eventRoverStationDiffFormat(bOK, mstrRoverDiffFormat);
						}else if( pString[3].compareTo("ANTENNA.MEASUREMENT.HEIGHT") == 0 ){
							if( bOK ){
								// Millimetres to metres, e.g. a value of 1500 is stored as 1.5.
								mdAntennaHeight=Integer.valueOf(pString[4])/1000.0;
							}
							// Height, method and cut angle serve both base station and static
							// collect, so both notify classes receive each result.
							BaseStationNotify.eventAntennaHeight(bOK, mdAntennaHeight);
							StaticCollectNotify.eventAntennaHeight(bOK, mdAntennaHeight);
						}else if( pString[3].compareTo("ANTENNA.MEASUREMENT.METHOD") == 0 ){
							if( bOK ){
								// Receiver method codes map to the index used by callers: 4 to 0,
								// 2 to 1, 16 to 2, the reverse of SetAntennaMethodAndHeight; any
								// other code leaves the cached index unchanged.
								switch( Integer.valueOf(pString[4]) ){
									case 2:
										mnAntennaMethod=1;
										break;
									case 4:
										mnAntennaMethod=0;
										break;
									case 16:
										mnAntennaMethod=2;
										break;
									default:
										break;
								}
							}
							BaseStationNotify.eventAntennaMethod(bOK, mnAntennaMethod);
							StaticCollectNotify.eventAntennaMethod(bOK, mnAntennaMethod);
						}else if( pString[3].compareTo("GNSS.BASE.START_BASE") == 0 ){
							if( bOK ){
								// The started flag changes only on an OK reply to START_BASE or
								// STOP_BASE, or on a GET GNSS.BASE.STATUS reply.
								mbBaseStationStart=true;
							}
							BaseStationNotify.eventBasicStationStart(bOK);
						}else if( pString[3].compareTo("GNSS.BASE.STOP_BASE") == 0 ){
							if( bOK ){
								mbBaseStationStart=false;
							}
							BaseStationNotify.eventBasicStationStop(bOK);
						}else if( pString[3].compareTo("GNSS.CUTANGLE") == 0 ){
							if( bOK ){
								mnMaskAngle=Integer.valueOf(pString[4]);
							}
							BaseStationNotify.eventMaskAngle(bOK, mnMaskAngle);
							StaticCollectNotify.eventMaskAngle(bOK, mnMaskAngle);
						}else if( pString[3].compareTo("GNSS.BASE.PDOP") == 0 ){
							if( bOK ){
								mdBaseStationPDOP=Double.valueOf(pString[4]);
							}
							BaseStationNotify.eventBasicStationPDOP(bOK, mdBaseStationPDOP);
						}else if( pString[3].compareTo("GNSS.BASE.INTERVAL") == 0 ){
							if( bOK ){
								mnBaseSendInterval=Integer.valueOf(pString[4]);
							}
							BaseStationNotify.eventBasicStationSendInterval(bOK, mnBaseSendInterval);
						}else if( pString[3].compareTo("GNSS.PDOP") == 0 ){
							if( bOK ){
								mdStaticCollectPDOP=Double.valueOf(pString[4]);
							}
							StaticCollectNotify.eventStaticCollectPDOP(bOK, mdStaticCollectPDOP);
						}else if( pString[3].compareTo("DEVICE.RECORD.INTERVAL") == 0 ){
							if( bOK ){
								mdStaticCollectInterval=Double.valueOf(pString[4]);
							}
							StaticCollectNotify.eventStaticCollectInterval(bOK, mdStaticCollectInterval);
						}else if( pString[3].compareTo("DEVICE.RECORD.AUTO_REC") == 0 ){
							if( bOK ){
								// Only the exact text ON counts as on; any other value, such as
								// OFF, stores false.
								if( pString[4].compareTo("ON") == 0 )
									mbStaticCollectAutoRec=true;
								else
									mbStaticCollectAutoRec=false;
							}
							StaticCollectNotify.eventStaticCollectAutoRec(bOK, mbStaticCollectAutoRec);
						}else if( pString[3].compareTo("DEVICE.RECORD.START_RECORD") == 0 ){
							if( bOK ){
								mbStaticCollectStart=true;
							}
							StaticCollectNotify.eventStaticCollectStart(bOK);
						}else if( pString[3].compareTo("DEVICE.RECORD.STOP_RECORD") == 0 ){
							if( bOK ){
								mbStaticCollectStart=false;
							}
							StaticCollectNotify.eventStaticCollectStop(bOK);
						}
						else if( pString[3].compareTo("GNSS.BASE.START_MODE") == 0 ){
							if( bOK ){
								if( pString[4].compareTo("REPEAT") == 0 )
									mbBaseStartInfoRepeat=true;
								else
									mbBaseStartInfoRepeat=false;
							}
							BaseStationNotify.eventBasicStationStartMode(bOK, mbBaseStartInfoRepeat);
						}
						else if( pString[3].compareTo("GNSS.BASE.START_POSITION") == 0 ){
							if( bOK ){
								// The echoed value is lat|lon|alt in plain degrees, the form
								// SetBaseStartInfo sends; only the GET branch handles the
								// degree-minute-second form.
								String[] pString2=pString[4].split("\\|");
								mdBaseStartInfoLatitude=Double.valueOf(pString2[0]);
								mdBaseStartInfoLongtitude=Double.valueOf(pString2[1]);
								mdBaseStartInfoAltitude=Double.valueOf(pString2[2]);
							}
							BaseStationNotify.eventBasicStationStartPosition(bOK, mdBaseStartInfoLatitude, mdBaseStartInfoLongtitude, mdBaseStartInfoAltitude);
						}
						else if( pString[3].compareTo("UHF.CUR_CHANNEL") == 0 ){
							if( bOK ){
								mnUhfCurChannel=Integer.valueOf(pString[4]);
							}
							NetConfigINRSNotify.eventNetConfigINRSCurChannels(bOK, mnUhfCurChannel);
						}
						else if( pString[3].compareTo("UHF.BAUDRATE.AIR") == 0 ){
							if( bOK ){
								mnUhfBaudrateAir=Integer.valueOf(pString[4]);
							}
							NetConfigINRSNotify.eventNetConfigINRSAirBaud(bOK, mnUhfBaudrateAir);
						}
						else if( pString[3].compareTo("UHF.POWER") == 0 ){
							if( bOK ){
								mstrUhfPower=pString[4];
							}
							NetConfigINRSNotify.eventNetConfigINRSPower(bOK, mstrUhfPower);
						}
						else if( pString[3].compareTo("UHF.PROTOCOL") == 0 ){
							if( bOK ){
								mstrCurUhfProtocol=pString[4];
							}
							NetConfigINRSNotify.eventNetConfigINRSCurProtocol(bOK, mstrCurUhfProtocol);
						}

						else if( pString[3].compareTo("GNSS.SATELLITE.TRACK.GPS") == 0 ){
							if( bOK ){
								// A TRACK echo stores the value as sent; the matching UNTRACK echo
								// below clears the field, which is how an empty value comes to
								// mean untracked.
								mstrSatTrackGps=pString[4];
							}
							SateTrackNotify.eventSatelliteTrackGps(bOK, mstrSatTrackGps);

						}else	if( pString[3].compareTo("GNSS.SATELLITE.UNTRACK.GPS") == 0 ){
							if( bOK ){
								mstrSatTrackGps="";
							}
							SateTrackNotify.eventSatelliteTrackGps(bOK, mstrSatTrackGps);
						}else	if( pString[3].compareTo("GNSS.SATELLITE.TRACK.GLONASS") == 0 ){
							if( bOK ){
								mstrSatTrackGlonass=pString[4];
							}
							SateTrackNotify.eventSatelliteTrackGlonass(bOK, mstrSatTrackGlonass);

						}else	if( pString[3].compareTo("GNSS.SATELLITE.UNTRACK.GLONASS") == 0 ){
							if( bOK ){
								mstrSatTrackGlonass="";
							}
							SateTrackNotify.eventSatelliteTrackGlonass(bOK, mstrSatTrackGlonass);
						}else	if( pString[3].compareTo("GNSS.SATELLITE.TRACK.GALILEO") == 0 ){
							if( bOK ){
								mstrSatTrackGalileo=pString[4];
							}
							SateTrackNotify.eventSatelliteTrackGalileo(bOK, mstrSatTrackGalileo);

						}else	if( pString[3].compareTo("GNSS.SATELLITE.UNTRACK.GALILEO") == 0 ){
							if( bOK ){
								mstrSatTrackGalileo="";
							}
							SateTrackNotify.eventSatelliteTrackGalileo(bOK, mstrSatTrackGalileo);
						}else	if( pString[3].compareTo("GNSS.SATELLITE.TRACK.BDS") == 0 ){
							if( bOK ){
								mstrSatTrackBds=pString[4];
							}
							SateTrackNotify.eventSatelliteTrackBds(bOK, mstrSatTrackBds);

						}else	if( pString[3].compareTo("GNSS.SATELLITE.UNTRACK.BDS") == 0 ){
							if( bOK ){
								mstrSatTrackBds="";
							}
							SateTrackNotify.eventSatelliteTrackBds(bOK, mstrSatTrackBds);
						}else	if( pString[3].compareTo("GNSS.SATELLITE.TRACK.SBAS") == 0 ){
							if( bOK ){
								mstrSatTrackSbas=pString[4];
							}
							SateTrackNotify.eventSatelliteTrackSbas(bOK, mstrSatTrackSbas);

						}else	if( pString[3].compareTo("GNSS.SATELLITE.UNTRACK.SBAS") == 0 ){
							if( bOK ){
								mstrSatTrackSbas="";
							}
							SateTrackNotify.eventSatelliteTrackSbas(bOK, mstrSatTrackSbas);
						}else	if( pString[3].compareTo("GNSS.SATELLITE.TRACK.QZSS") == 0 ){
							if( bOK ){
								mstrSatTrackQzss=pString[4];
							}
							SateTrackNotify.eventSatelliteTrackQzss(bOK, mstrSatTrackQzss);

						}else	if( pString[3].compareTo("GNSS.SATELLITE.UNTRACK.QZSS") == 0 ){
							if( bOK ){
								mstrSatTrackQzss="";
							}
							SateTrackNotify.eventSatelliteTrackQzss(bOK, mstrSatTrackQzss);

						}

						else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.GPS") == 0 ){
							if( bOK ){
								// Enable and disable follow the tracking pattern: ENABLE stores
								// the echoed value, DISABLE clears it, and both notify with the
								// resulting text.
								mstrSatEnableGps=pString[4];
							}
							SateEnableNotify.eventSatelliteEnableGps(bOK, mstrSatEnableGps);

						}else	if( pString[3].compareTo("GNSS.SATELLITE.DISABLE.GPS") == 0 ){
							if( bOK ){
								mstrSatEnableGps="";
							}
							SateEnableNotify.eventSatelliteEnableGps(bOK, mstrSatEnableGps);
						}else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.GLONASS") == 0 ){
							if( bOK ){
								mstrSatEnableGlonass=pString[4];
							}
							SateEnableNotify.eventSatelliteEnableGlonass(bOK, mstrSatEnableGlonass);

						}else	if( pString[3].compareTo("GNSS.SATELLITE.DISABLE.GLONASS") == 0 ){
							if( bOK ){
								mstrSatEnableGlonass="";
							}
							SateEnableNotify.eventSatelliteEnableGlonass(bOK, mstrSatEnableGlonass);
						}else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.GALILEO") == 0 ){
							if( bOK ){
								mstrSatEnableGalileo=pString[4];
							}
							SateEnableNotify.eventSatelliteEnableGalileo(bOK, mstrSatEnableGalileo);

						}else	if( pString[3].compareTo("GNSS.SATELLITE.DISABLE.GALILEO") == 0 ){
							if( bOK ){
								mstrSatEnableGalileo="";
							}
							SateEnableNotify.eventSatelliteEnableGalileo(bOK, mstrSatEnableGalileo);
						}else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.BDS") == 0 ){
							if( bOK ){
								mstrSatEnableBds=pString[4];
							}
							SateEnableNotify.eventSatelliteEnableBds(bOK, mstrSatEnableBds);

						}else	if( pString[3].compareTo("GNSS.SATELLITE.DISABLE.BDS") == 0 ){
							if( bOK ){
								mstrSatEnableBds="";
							}
							SateEnableNotify.eventSatelliteEnableBds(bOK, mstrSatEnableBds);
						}else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.SBAS") == 0 ){
							if( bOK ){
								mstrSatEnableSbas=pString[4];
							}
							SateEnableNotify.eventSatelliteEnableSbas(bOK, mstrSatEnableSbas);

						}else	if( pString[3].compareTo("GNSS.SATELLITE.DISABLE.SBAS") == 0 ){
							if( bOK ){
								mstrSatEnableSbas="";
							}
							SateEnableNotify.eventSatelliteEnableSbas(bOK, mstrSatEnableSbas);
						}else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.QZSS") == 0 ){
							if( bOK ){
								mstrSatEnableQzss=pString[4];
							}
							SateEnableNotify.eventSatelliteEnableQzss(bOK, mstrSatEnableQzss);
						}else	if( pString[3].compareTo("GNSS.SATELLITE.DISABLE.QZSS") == 0 ){
							if( bOK ){
								mstrSatEnableQzss="";
							}
							SateEnableNotify.eventSatelliteEnableQzss(bOK, mstrSatEnableQzss);
						}
						//==语音使能============================
						else	if( pString[3].compareTo("DEVICE.VOICE_ENABLE") == 0 ){
							if( bOK ){
								if(pString[4].compareTo("ON") == 0 )
									mbVoiceEnable=true;
								else
									mbVoiceEnable=false;
							}
							AboutMachineNotify.eventVoiceEnable(bOK, mbVoiceEnable);
						}
						//==当前语言============================
						else	if( pString[3].compareTo("DEVICE.CUR_LANGUAGE") == 0 ){
							if( bOK ){
								mstrCurLanguage=pString[4];
							}
							AboutMachineNotify.eventCurLanguage(bOK, mstrCurLanguage);
						}
						else	if( pString[3].compareTo("SELF_CHECK.OEM.START") == 0 ){
							// Self check replies only report whether each check was accepted;
							// nothing is cached for them.
							AboutMachineNotify.eventStartSelfCheck(bOK,"OEM");
						}
						else	if( pString[3].compareTo("SELF_CHECK.UHF.START") == 0 ){
							AboutMachineNotify.eventStartSelfCheck(bOK,"UHF");
						}
						else	if( pString[3].compareTo("SELF_CHECK.CELLULAR_NET.START") == 0 ){
							AboutMachineNotify.eventStartSelfCheck(bOK,"CELLULAR_NET");
						}
						else	if( pString[3].compareTo("SELF_CHECK.WIFI.START") == 0 ){
							AboutMachineNotify.eventStartSelfCheck(bOK,"WIFI");
						}
						else	if( pString[3].compareTo("SELF_CHECK.BLUETOOTH.START") == 0 ){
							AboutMachineNotify.eventStartSelfCheck(bOK,"BLUETOOTH");
						}
						else if( pString[3].compareTo("DEVICE.REGI") == 0 ) {
							if( bOK ){
								// A successful registration does not notify yet; it asks for the
								// new expiry date, and the GET DEVICE.EXPIRE_DATE reply then sends
								// the register event with success.
								mpTopDevice.SendCommand("#SIC,,GET,DEVICE.EXPIRE_DATE" + "\r\n" );
							}
							else
							{
								// On failure the register event carries field 5 of the reply as
								// its text.
								AboutMachineNotify.eventRegister(bOK,pString[5]);

							}
						}
						else if( pString[3].compareTo("DISK.FORMAT") == 0 ) {
							AboutMachineNotify.eventStartDiskFormat(bOK);
						}
						else if( pString[3].compareTo("DEVICE.RECOVER") == 0 ) {
							AboutMachineNotify.eventStartRTKRecover(bOK);
						}
						//====================网络配置=========================
						else if( pString[3].compareTo("TRANSPORTATION.NTRIP.WORKPARA") == 0 ) {
							if( bOK ){
								// The value is split on "|"; a five-field value gets an empty
								// sixth entry so the mount point can always be assigned, e.g.
								// "NTRIP|h|2101|u|p" leaves the mount point empty.
								String[] pString2=pString[4].split("\\|");
								if(pString2.length==5){
									String[] pStringTem=pString2;
									pString2=new String[6];
									//补齐最后使用用户空间
									for(int i=0;i<pStringTem.length;i++)
										pString2[i]=pStringTem[i];
									pString2[5]="";
								}
								mstrWorkParaMode=pString2[0];
								mstrWorkParaIP=pString2[1];
								// A non-numeric port makes Integer.valueOf throw
								// NumberFormatException out of this method before the fields after
								// it are assigned.
								mnWorkParaPort=Integer.valueOf(pString2[2]);
								mstrWorkParaUserName=pString2[3];
								mstrWorkParaPassword=pString2[4];
								mstrWorkParaMountPoint=pString2[5];
							}
							NetConfigNtripNotify.eventNTRIPWorkPara(bOK, mstrWorkParaMode,mstrWorkParaIP,mnWorkParaPort,mstrWorkParaUserName,mstrWorkParaPassword,mstrWorkParaMountPoint);

						}
						else if( pString[3].compareTo("TRANSPORTATION.NTRIP.START_CONNECT") == 0 ) {
							NetConfigNtripNotify.eventNTRIPNetConnectResult(bOK);
						}
						else if( pString[3].compareTo("TRANSPORTATION.NTRIP.STOP_CONNECT") == 0 ) {
							NetConfigNtripNotify.eventNTRIPNetDisConnectResult(bOK);
						}
						else	if( pString[3].compareTo("NETWORK.CELLULAR_NET.APN") == 0 ){
							if( bOK ){
								mstrAPN=pString[4];
							}
							NetConfigApnNotify.eventNetAPN(bOK, mstrAPN);
						}else	if( pString[3].compareTo("NETWORK.CELLULAR_NET.APN_USER") == 0 ){
							if( bOK ){
								mstrAPNUserName=pString[4];
							}
							NetConfigApnNotify.eventNetAPNUserName(bOK, mstrAPNUserName);
						}else	if( pString[3].compareTo("NETWORK.CELLULAR_NET.APN_PASSWORD") == 0 ){
							if( bOK ){
								mstrAPNPassword=pString[4];
							}
							NetConfigApnNotify.eventNetAPNPassword(bOK, mstrAPNPassword);
						}else	if( pString[3].compareTo("NETWORK.WIFI.CLIENT.SCAN") == 0 ){
							if( bOK ){
								//扫描完成后获取热点列表
								String strScanCommand=  String.format("#SIC,,GET,NETWORK.WIFI.CLIENT.APLIST"+"\r\n");
								mpTopDevice.SendCommand(strScanCommand);
							}
						}else	if( pString[3].compareTo("NETWORK.WIFI.CLIENT.WORKPARA") == 0 ){
							if( bOK ){
								// The network name is field 4 of the "|" separated work
								// parameters, the slot ConnectWifi fills with the SSID.
								mStrWifiName = pString[4].split("\\|")[4];
								
							}
							NetConfigWifiNotify.eventNetConnectWIFI(bOK, mStrWifiName);
						}

					}

				}else if( pString[2].compareTo("GET") == 0 ){
					// GET replies have the status in field 4 and the value in field 5, e.g.
					// "@SIC,x,GET,KEY,OK,VALUE".
					if( pString.length >= 5 ){
						// A five-field reply has no value field, so the array is widened to six
						// with an empty value; each branch below can then read field 5 without its
						// own length check.
						if( pString.length == 5 )
						{
							String[] pStringTem=pString;
							pString=new String[6];
							//补齐最后使用用户空间
							for(int i=0;i<pStringTem.length;i++)
								pString[i]=pStringTem[i];
							pString[5]="";
						}

						boolean bOK = false;
						// PENDING is one of the non-OK statuses; the source table and access point
						// branches use it to hold back their notify.
						if( pString[4].compareTo("OK") == 0 ){
							bOK = true;
						}
						// The serial number is notified on success and failure alike.
						if( pString[3].compareTo("DEVICE.INFO.SN") == 0 ){
							if( bOK ){
								mstrCurrentEquipment = pString[5];
							}
							MainUINotify.eventDeviceCurEquipment(bOK, mstrCurrentEquipment);
						}
						// This chain starts with a plain if, separate from the serial number check
						// above; the keys differ, so at most one branch matches a given reply.
						if( pString[3].compareTo("DEVICE.INFO.PID") == 0 ){
							if( bOK ){
								mstrCurrentProductID = pString[5];
							}
						}
						else if( pString[3].compareTo("DEVICE.INFO.BOOT_VER") == 0 ){
							if( bOK ){
								mStrBootVer = pString[5];
							}
						}
						else if( pString[3].compareTo("DEVICE.INFO.APP_VER") == 0 ){
							if( bOK ){
								mStrRTKAppVer = pString[5];
							}
						}
						else if( pString[3].compareTo("DEVICE.EXPIRE_DATE") == 0 ) {
							// Only a successful reply notifies, and that success is also what
							// completes a registration started by DEVICE.REGI.
							if( bOK ){
								mStrRTKExpireDate=pString[5];
								MainUINotify.eventRTKExpireDate(mStrRTKExpireDate);
								AboutMachineNotify.eventRegister(bOK,"");
							}
						}
						else if( pString[3].compareTo("DEVICE.EXPIRE_STATUS") == 0 ){
						}
						else if( pString[3].compareTo("DEVICE.CUR_SYSMODE") == 0 ){
							// Unlike the SET branch, a GET mode reply does not re-read the data
							// link, because the start-up batch in ApplyDeviceCurInfo asks for it
							// separately.
							if( bOK )
							{
								mstrCurSysMode=pString[5];
								if( mstrCurSysMode.compareTo("BASE") == 0 ){
									FunctionEnablePar.bDatalinkEnable=true;
									ApplyBaseStationInfo();
								}else if( mstrCurSysMode.compareTo("ROVER") == 0 ){
									FunctionEnablePar.bDatalinkEnable=true;
									ApplyRoverStationInfo();
								}
								else{
									FunctionEnablePar.bDatalinkEnable=false;
								}
								// Work mode becomes available once any mode is known.
								FunctionEnablePar.bWorkModeEnable=true;
								// The connect result is sent once the mode is known and either the
								// datalink is already known or the mode is STATIC. The
								// CUR_DATALINK branch applies the mirror check, so the event fires
								// on whichever of the two replies completes the picture.
								if( (mstrCurDataLink.length()!=0) || (mstrCurSysMode.compareTo("STATIC") == 0) ) {
									MainUINotify.eventDeviceConnectResult(true, mstrSicVersion);
								}
							}
							MainUINotify.eventDeviceCurSysMode(bOK, mstrCurSysMode);
						}
						else  if( pString[3].compareTo("DEVICE.CUR_DATALINK") == 0 ){
							if( bOK ){
								// Link settings are re-read and the CORS rule from the SET branch
								// is applied again on every successful GET reply.
								mstrCurDataLink=pString[5];
								if( mstrCurDataLink.compareTo("UHF") == 0 ){
									ApplyUhfInfo();
								}else if( mstrCurDataLink.compareTo("CELLULAR_NET") == 0 ){
									ApplyCellularNetInfo();
								}else if( mstrCurDataLink.compareTo("WIFI") == 0 ){
									ApplyWifiInfo();
								}

								//自动蓝牙连接
								if( mstrCurDataLink.compareTo("BLUETOOTH") == 0 ){
									if( !CorsClientManage.GetInstance().IsConnected() ){
										CorsClientManage.GetInstance().onCorsLogin();
									}
								}else{
									if( CorsClientManage.GetInstance().IsConnected() ){
										CorsClientManage.GetInstance().Close();
									}
								}



								// The data link feature is switched on here for any mode, so in
								// STATIC the final flag depends on whether this reply or the mode
								// reply is parsed last.
								FunctionEnablePar.bDatalinkEnable=true;

								// Example: a mode reply of ROVER arrives while the link is still
								// empty, so it sends no event; this link reply then sends it. For
								// STATIC the mode branch has already sent it, and this check keeps
								// it from being sent a second time.
								if ((mstrCurSysMode.length() != 0) && (mstrCurSysMode.compareTo("STATIC") != 0))
								{
									MainUINotify.eventDeviceConnectResult(true, mstrSicVersion);
								}
							}
							MainUINotify.eventDeviceCurDataLink(bOK, mstrCurDataLink);
						}
						else     if( pString[3].compareTo("DEVICE.CUR_LANGUAGE") == 0 ){
							if( bOK ){
								mstrCurLanguage=pString[5];
							}
						}
						else     if( pString[3].compareTo("DEVICE.AVAILABLE_SYSMODE") == 0 ){
							// Available lists are replaced in place from the "|" separated value,
							// e.g. "STATIC|BASE|ROVER" gives three entries, so lists already
							// handed out by the Get methods change with them.
							if( bOK ){
								mAviailableSysMode.clear();
								String[] pString2=pString[5].split("\\|");
								for(int i=0;i<pString2.length;i++)
									mAviailableSysMode.add(pString2[i]);
							}
						}
						else     if( pString[3].compareTo("DEVICE.AVAILABLE_DATALINK") == 0 ){
							if( bOK ){
								mAviailableDataLink.clear();
								String[] pString2=pString[5].split("\\|");
								for(int i=0;i<pString2.length;i++)
									mAviailableDataLink.add(pString2[i]);
							}
						}
						else     if( pString[3].compareTo("DEVICE.AVAILABLE_LANGUAGE") == 0 ){
							if( bOK ){
								mAviailableLanguage.clear();
								String[] pString2=pString[5].split("\\|");
								for(int i=0;i<pString2.length;i++)
									mAviailableLanguage.add(pString2[i]);
							}
						}
						else     if( pString[3].compareTo("GNSS.AVAILABLE_DIFFTYPE") == 0 ){
							if( bOK ){
								mAviailableDiffType.clear();
								String[] pString2=pString[5].split("\\|");
								for(int i=0;i<pString2.length;i++)
									mAviailableDiffType.add(pString2[i]);
							}
						}
						else     if( pString[3].compareTo("GNSS.BASE.DIFFTYPE") == 0 ){
							if( bOK ){
								mstrBaseDiffFormat=pString[5];
							}
						}
						else     if( pString[3].compareTo("GNSS.ROVER.DIFFTYPE") == 0 ){
							if( bOK ){
								mstrRoverDiffFormat=pString[5];
							}
						}
						else     if( pString[3].compareTo("ANTENNA.MEASUREMENT.HEIGHT") == 0 ){
							if( bOK ){
								// Same millimetre to metre conversion as the SET echo, parsed as a
								// double here.
								mdAntennaHeight=Double.valueOf(pString[5])/1000.0;
							}
						}
						else     if( pString[3].compareTo("ANTENNA.MEASUREMENT.METHOD") == 0 ){
							if( bOK ){
								switch( Integer.valueOf(pString[5]) ){
									case 2:
										mnAntennaMethod=1;
										break;
									case 4:
										mnAntennaMethod=0;
										break;
									case 16:
										mnAntennaMethod=2;
										break;
									default:
										break;
								}
							}
						}
						else     if( pString[3].compareTo("GNSS.CUTANGLE") == 0 ){
							if( bOK ){
								mnMaskAngle=Integer.valueOf(pString[5]);
							}
						}
						else     if( pString[3].compareTo("GNSS.BASE.PDOP") == 0 ){
							if( bOK ){
								mdBaseStationPDOP=Double.valueOf(pString[5]);
							}
						}
						else     if( pString[3].compareTo("GNSS.BASE.INTERVAL") == 0 ){
							if( bOK ){
								mnBaseSendInterval=Integer.valueOf(pString[5]);
							}
						}
						else     if( pString[3].compareTo("GNSS.BASE.STATUS") == 0 ){
							if( bOK ){
								// Status codes 1 and 2 both count as started; any other number
								// stores false.
								if( (Integer.valueOf(pString[5]) == 1) || (Integer.valueOf(pString[5]) == 2)  )
									mbBaseStationStart=true;
								else
									mbBaseStationStart=false;
							}

						}
						else     if( pString[3].compareTo("GNSS.PDOP") == 0 ){
							if( bOK ){
								mdStaticCollectPDOP=Double.valueOf(pString[5]);
							}
						}
						else     if( pString[3].compareTo("DEVICE.RECORD.INTERVAL") == 0 ){
							if( bOK ){
								mdStaticCollectInterval=Double.valueOf(pString[5]);
							}
						}
						else     if( pString[3].compareTo("DEVICE.RECORD.AUTO_REC") == 0 ){
							if( bOK ){
								if( pString[5].compareTo("ON") == 0 )
									mbStaticCollectAutoRec=true;
								else
									mbStaticCollectAutoRec=false;
							}
						}
						else     if( pString[3].compareTo("GNSS.BASE.START_MODE") == 0 ){
							if( bOK ){
								if( pString[5].compareTo("REPEAT") == 0 )
									mbBaseStartInfoRepeat=true;
								else
									mbBaseStartInfoRepeat=false;
							}
						}
						else     if( pString[3].compareTo("GNSS.BASE.START_POSITION") == 0 ){
							if( bOK ){
								//结构 度-分-秒|度-分-秒|高度 或 度|度|高度
								String[] pString2=pString[5].split("\\|");
								if(pString2.length>=3){
									String[] pString3=pString2[0].split("-");
									//两种格式
									if(pString3.length>2){
										// The hemisphere letter is read before it is stripped: a
										// leading W makes the first value negative and a leading S
										// makes the second negative, while E and N are only
										// stripped.
										char temCh=pString3[0].charAt(0);
										pString3[0]=pString3[0].replace("E","");
										pString3[0]=pString3[0].replace("W","");
										mdBaseStartInfoLatitude=(double)Integer.valueOf(pString3[0])+(double)Integer.valueOf(pString3[1])/60.0+Double.valueOf(pString3[2])/3600.0;
										if(temCh =='W')
											mdBaseStartInfoLatitude=0.0-mdBaseStartInfoLatitude;
										pString3=pString2[1].split("-");
										temCh=pString3[0].charAt(0);
										pString3[0]=pString3[0].replace("S","");
										pString3[0]=pString3[0].replace("N","");
										mdBaseStartInfoLongtitude=(double)Integer.valueOf(pString3[0])+(double)Integer.valueOf(pString3[1])/60.0+Double.valueOf(pString3[2])/3600.0;
										if(temCh =='S')
											mdBaseStartInfoLongtitude=0.0-mdBaseStartInfoLongtitude;
									}else{
										// Plain form stores the first two parts directly as
										// decimal degrees.
										mdBaseStartInfoLatitude=Double.valueOf(pString2[0]);
										mdBaseStartInfoLongtitude=Double.valueOf(pString2[1]);
									}

									// Altitude is the third part in either form.
									mdBaseStartInfoAltitude=Double.valueOf(pString2[2]);
								}
							}
						}
						else     if( pString[3].compareTo("UHF.CHANNEL_NUM") == 0 ){
							if( bOK ){
								mnUhfChannelNum=Integer.valueOf(pString[5]);
							}
						}
						else     if( pString[3].compareTo("UHF.CUR_CHANNEL") == 0 ){
							if( bOK ){
								mnUhfCurChannel=Integer.valueOf(pString[5]);
							}
						}
						else     if( pString[3].compareTo("UHF.BAUDRATE.AIR") == 0 ){
							if( bOK ){
								mnUhfBaudrateAir=Integer.valueOf(pString[5]);
							}
						}
						else     if( pString[3].compareTo("UHF.POWER") == 0 ){
							if( bOK ){
								mstrUhfPower=pString[5];
							}
						}
						else    if( pString[3].compareTo("UHF.PROTOCOL") == 0 ){
							if( bOK ){
								mstrCurUhfProtocol=pString[5];
							}
						}
						else    if( pString[3].compareTo("UHF.AVAILABLE_PROTOCOL") == 0 ){
							if( bOK ){
								mAviailableProtocol.clear();
								String[] pString2=pString[5].split("\\|");
								for(int i=0;i<pString2.length;i++)
									mAviailableProtocol.add(pString2[i]);
							}
						}
						//记录间隔
						else	if( pString[3].compareTo("DEVICE.RECORD.AVAILABLE_INTERVAL") == 0 ){
							if( bOK ){
								mAviailableInterval.clear();
								String[] pString2=pString[5].split("\\|");
								for(int i=0;i<pString2.length;i++)
									mAviailableInterval.add(pString2[i]);


							}
						}
						else	if( pString[3].compareTo("GNSS.SATELLITE.TRACK.GPS") == 0 ){
							if( bOK ){
								mstrSatTrackGps=pString[5];
							}
						}else	if( pString[3].compareTo("GNSS.SATELLITE.TRACK.GLONASS") == 0 ){
							if( bOK ){
								mstrSatTrackGlonass=pString[5];
							}
						}else	if( pString[3].compareTo("GNSS.SATELLITE.TRACK.GALILEO") == 0 ){
							if( bOK ){
								mstrSatTrackGalileo=pString[5];
							}
						}else	if( pString[3].compareTo("GNSS.SATELLITE.TRACK.BDS") == 0 ){
							if( bOK ){
								mstrSatTrackBds=pString[5];
							}
						}else	if( pString[3].compareTo("GNSS.SATELLITE.TRACK.SBAS") == 0 ){
							if( bOK ){
								mstrSatTrackSbas=pString[5];
							}
						}else	if( pString[3].compareTo("GNSS.SATELLITE.TRACK.QZSS") == 0 ){
							if( bOK ){
								mstrSatTrackQzss=pString[5];
							}
						}

						else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.GPS") == 0 ){
							if( bOK ){
								mstrSatEnableGps=pString[5];
							}
						}else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.GLONASS") == 0 ){
							if( bOK ){
								mstrSatEnableGlonass=pString[5];
							}
						}else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.GALILEO") == 0 ){
							if( bOK ){
								mstrSatEnableGalileo=pString[5];
							}
						}else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.BDS") == 0 ){
							if( bOK ){
								mstrSatEnableBds=pString[5];
							}
						}else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.SBAS") == 0 ){
							if( bOK ){
								mstrSatEnableSbas=pString[5];
							}
						}else	if( pString[3].compareTo("GNSS.SATELLITE.ENABLE.QZSS") == 0 ){
							if( bOK ){
								mstrSatEnableQzss=pString[5];
							}
						}

						else	if( pString[3].compareTo("DEVICE.VOICE_ENABLE") == 0 ){
							if( bOK ){
								if( pString[5].compareTo("ON") == 0 )
									mbVoiceEnable=true;
								else
									mbVoiceEnable=false;
							}
						}
						else	if( pString[3].compareTo("TRANSPORTATION.NTRIP.WORKPARA") == 0 ){
							if( bOK ){
								String[] pString2=pString[5].split("\\|");
								if(pString2.length==5){
									String[] pStringTem=pString2;
									pString2=new String[6];
									//补齐最后使用用户空间
									for(int i=0;i<pStringTem.length;i++){
										pString2[i]=pStringTem[i];
									}
									pString2[5]="";
								}
								mstrWorkParaMode=pString2[0];
								mstrWorkParaIP=pString2[1];
								mnWorkParaPort=Integer.valueOf(pString2[2]);
								mstrWorkParaUserName=pString2[3];
								mstrWorkParaPassword=pString2[4];
								mstrWorkParaMountPoint=pString2[5];

							}
						}
						else	if( pString[3].compareTo("NETWORK.CELLULAR_NET.APN") == 0 ){
							if( bOK ){
								mstrAPN=pString[5];
							}
						}else	if( pString[3].compareTo("NETWORK.CELLULAR_NET.APN_USER") == 0 ){
							if( bOK ){
								mstrAPNUserName=pString[5];
							}
						}else	if( pString[3].compareTo("NETWORK.CELLULAR_NET.APN_PASSWORD") == 0 ){
							if( bOK ){
								mstrAPNPassword=pString[5];
							}
						}
						else	if( pString[3].compareTo("TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE") == 0 ){
							if( bOK ){
								// The list is replaced only on OK; on a failure status it keeps
								// its previous entries.
								mMountPointList.clear();
								String[] pString2=pString[5].split("\\|");
								for(int i=0;i<pString2.length;i++)
									mMountPointList.add(pString2[i]);
							}
							// A PENDING status sends nothing; OK or any other status notifies,
							// with the previous list if the reply failed.
							if(pString[4].compareTo("PENDING") != 0 ) {
								NetConfigNtripNotify.eventNetAcceptPoint(bOK,true, mMountPointList);
							}
						}
						//各个无线参数
						else	if( pString[3].compareTo("NETWORK.WIFI.CLIENT.APLIST") == 0 ){
							if( bOK ){
								String[] pString2=pString[5].split("\\|");
								mWifiApParaList.clear();
								for(int i=0;i<pString2.length;i++){
									// Each entry is "ssid:signal:encryption"; entries without
									// exactly three parts are skipped, so an SSID containing a
									// colon drops out, and an encryption value of 0 means open
									// while any other number means encrypted.
									String[] pString3=pString2[i].split(":");
									if(pString3.length==3){
										WifiApPara temPara=new WifiApPara();
										temPara.strSSID=pString3[0];
										temPara.nSignal=Integer.valueOf(pString3[1]);
										temPara.bEncryption=Integer.valueOf(pString3[2])==0?false:true;
										mWifiApParaList.add(temPara);
									}
								}
							}
							// As with the source table, a PENDING status sends no event.
							if(pString[4].compareTo("PENDING") != 0 ) {
								NetConfigWifiNotify.eventNetScanWIFI(bOK, mWifiApParaList);
							}
						}
						else	if( pString[3].compareTo("NETWORK.WIFI.CLIENT.WORKPARA") == 0 ){
							if( bOK ){
								mStrWifiName=pString[5].split("\\|")[4];

							}
						}
						//各个天线信息
						else	if( pString[3].compareTo("ANTENNA.INFO.L") == 0 ){
							if( bOK ){
								mdAntennaInfoL=Double.valueOf(pString[5])/10000.0;
							}
						}
						else	if( pString[3].compareTo("ANTENNA.INFO.H") == 0 ){
							if( bOK ){
								mdAntennaInfoH=Double.valueOf(pString[5])/10000.0;
							}
						}
						else	if( pString[3].compareTo("ANTENNA.INFO.HL1") == 0 ){
							if( bOK ){
								mdAntennaInfoHL1=Double.valueOf(pString[5])/10000.0;
							}
						}
						else	if( pString[3].compareTo("ANTENNA.INFO.HL2") == 0 ){
							if( bOK ){
								mdAntennaInfoHL2=Double.valueOf(pString[5])/10000.0;
							}
						}

					}

				}

			}
			else if( pString[0].compareTo("$PSIC") == 0 )
			{
				// $PSIC sentences are told apart by their type in field 1; sentences with fewer
				// than five fields are ignored.
				if( pString.length >= 5 )
				{
					if( pString[1].compareTo("STA") == 0 )
					{
						if( pString.length >= 10 ){
							// Empty numeric fields become 0 so Double.valueOf and Integer.valueOf
							// do not throw on them; the values are passed in the order field 5, 4,
							// 9, 8.
							if(pString[5].length()==0) pString[5]="0";
							if(pString[4].length()==0) pString[4]="0";
							if(pString[9].length()==0) pString[9]="0";
							if(pString[8].length()==0) pString[8]="0";
							AboutMachineNotify.eventMachineInfo(Double.valueOf(pString[5]),
									Integer.valueOf(pString[4]),
									Double.valueOf(pString[9]),
									Double.valueOf(pString[8]));
						}
					}
					else if( pString[1].compareTo("DEV") == 0 )
					{
						// A DEV sentence with at least 18 fields sets the serial number from field
						// 2 and replaces the available mode and link lists from the "|" separated
						// fields 10 and 12.
						if( pString.length >= 18 ) {
							mstrCurrentEquipment=pString[2];
							MainUINotify.eventDeviceCurEquipment(true, mstrCurrentEquipment);
							mAviailableSysMode.clear();
							String[] pString2=pString[10].split("\\|");
							for(int i=0;i<pString2.length;i++)
								mAviailableSysMode.add(pString2[i]);

							mAviailableDataLink.clear();
							pString2=pString[12].split("\\|");
							for(int i=0;i<pString2.length;i++)
								mAviailableDataLink.add(pString2[i]);

						}
					}
					else if( pString[1].compareTo("DAL") == 0 )
					{
						// -1 means no status was found; only CELLULAR_NET links (field 9) and WIFI
						// CLIENT links (field 8) carry one, matched ignoring case.
						int nConnectStatus=-1;
						if( pString[2].compareToIgnoreCase("CELLULAR_NET") == 0 ) {
							nConnectStatus=Integer.valueOf(pString[9]);
						}else if( pString[2].compareToIgnoreCase("WIFI") == 0 ) {
							if( pString[3].compareToIgnoreCase("CLIENT") == 0 ) {
								nConnectStatus = Integer.valueOf(pString[8]);
							}
						}

						// Other link types, or WIFI modes other than CLIENT, leave the status at
						// -1 and send nothing.
						if(nConnectStatus>=0) {

							String strConnectStatus = "";
							// Codes 0 to 8 map to status names; 4 marks NTRIP as connected, 1 and
							// 2 leave the flag as it was, and the others clear it. An unknown code
							// still notifies, with an empty name.
							switch (nConnectStatus) {
								case 0:
									strConnectStatus = "DISCONNECTION";
									mbIsNtripConnect=false;
									break;
								case 1:
									strConnectStatus = "CONNECTING";
									break;
								case 2:
									strConnectStatus = "CONNECT_SUCCED";
									break;
								case 3:
									strConnectStatus = "CONNECT_FAILD";
									mbIsNtripConnect=false;
									break;
								case 4:
									strConnectStatus = "LOGIN_SUCCED";
									mbIsNtripConnect=true;
									break;
								case 5:
									strConnectStatus = "LOGIN_FAILD";
									mbIsNtripConnect=false;
									break;
								case 6:
									strConnectStatus = "VALIDATE_FAILD";
									mbIsNtripConnect=false;
									break;
								case 7:
									strConnectStatus = "MOUNTPOINT_INEXISTENT";
									mbIsNtripConnect=false;
									break;
								case 8:
									strConnectStatus = "MOUNTPOINT_EXIST";
									mbIsNtripConnect=false;
									break;
								default:
									break;
							}
							MainUINotify.eventNetWorkState(strConnectStatus);
						}
					}else if( pString[1].compareTo("AAT") == 0 ) {
					// Attitude fields 3, 4 and 5 are roll, pitch and heading, in that order.
					mdRollAngle =Double.valueOf(pString[3]);
					mdPitchAngle =Double.valueOf(pString[4]);
					mdHeadingAngle =Double.valueOf(pString[5]);
				}
				}
			}
		}
	}

	//RTK连接
	public boolean IsConnectionRTK() {
		return mbIsConnectionRTK;
	}

	/**
	 * Starts the connection sequence: only the SIC version is set here, and its SET reply in
	 * ParseSicBackCommand queues every further request; nothing is sent while mpTopDevice is null.
	 */
	public void InitDevice() {
		String strCommand="";
		strCommand =strCommand + "#SIC,,SET,DEVICE.SIC_VERSION,SIC_2.0\r\n";

		if( mpTopDevice != null ){
			mpTopDevice.SendCommand( strCommand );
		}
	}
	//设置设备输出的数据
	public void InitDeviceInfo() {
		// Turns off all NMEA and PSIC output, then turns selected PSIC sentences back on with the
		// value given after each, DEV being asked for once. The two ALL,OFF lines come first in
		// the string so they do not switch off the sentences enabled after them.
		String strCommand="";
		strCommand =strCommand + "#SIC,,SET,GNSS.NMEA.ALL,OFF\r\n";
		strCommand =strCommand + "#SIC,,SET,GNSS.PSIC.ALL,OFF\r\n";
		//打开部分数据
		strCommand =strCommand + "#SIC,,SET,GNSS.PSIC.SICPST,1\r\n";
		strCommand =strCommand + "#SIC,,SET,GNSS.PSIC.SICDAL,1\r\n";
		strCommand =strCommand + "#SIC,,SET,GNSS.PSIC.SICGSI,1\r\n";
		strCommand =strCommand + "#SIC,,SET,GNSS.PSIC.SICBSI,5\r\n";
		strCommand =strCommand + "#SIC,,SET,GNSS.PSIC.SICSTA,2\r\n";
		strCommand =strCommand + "#SIC,,SET,GNSS.PSIC.SICDEV,ONCE\r\n";
		// The attitude sentence is added only when ProgramConfigWrapper's IsUseAcclivitousEqualize
		// returns true; IntDeviceAAT can switch it later.
		if(ProgramConfigWrapper.GetInstance( null ).IsUseAcclivitousEqualize())
			strCommand =strCommand + "#SIC,,SET,GNSS.PSIC.SICAAT,1\r\n";
		mpTopDevice.SendCommand( strCommand );
	}

	/**
	 * Switches the AAT attitude sentence on at value 1 or off; the cached angles keep their last
	 * values after it is turned off.
	 */
	public void IntDeviceAAT(boolean bOpenAAT) {
		String strCommand="";
		if(bOpenAAT)
			strCommand =strCommand + "#SIC,,SET,GNSS.PSIC.SICAAT,1\r\n";
		else
			strCommand =strCommand + "#SIC,,SET,GNSS.PSIC.SICAAT,OFF\r\n";

		mpTopDevice.SendCommand( strCommand );
	}

	/**
	 * Identity, version, expiry and antenna geometry requests, joined into one string so the
	 * receiver gets them in this order.
	 */
	public void ApplyDeviceInfo(){
		String strCommand="";
		strCommand= strCommand+"#SIC,,GET,DEVICE.INFO.SN"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.INFO.PID"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.INFO.APP_VER"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.INFO.BOOT_VER"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.EXPIRE_DATE"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.EXPIRE_STATUS"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,ANTENNA.INFO.L"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,ANTENNA.INFO.H"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,ANTENNA.INFO.HL1"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,ANTENNA.INFO.HL2"+"\r\n";
		mpTopDevice.SendCommand( strCommand );

	}

	/**
	 * Current mode and link come first; their replies set the FunctionEnablePar flags and may send
	 * the connect result event.
	 */
	public void ApplyDeviceCurInfo(){
		String strCommand="";
		strCommand= strCommand+"#SIC,,GET,DEVICE.CUR_SYSMODE"+"\r\n";
		strCommand= strCommand+"#SIC,,GET,DEVICE.CUR_DATALINK"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.CUR_LANGUAGE"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.VOICE_ENABLE"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.AVAILABLE_SYSMODE"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.AVAILABLE_DATALINK"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.AVAILABLE_LANGUAGE"+"\r\n";
		mpTopDevice.SendCommand( strCommand );
	}

	/**
	 * Used after a mode change: re-reads the current link, whose reply re-reads that link's own
	 * settings, and the list of link choices.
	 */
	public void ApplyDatalinkInfo(){
		String strCommand="";
		strCommand= strCommand+"#SIC,,GET,DEVICE.CUR_DATALINK"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.AVAILABLE_DATALINK"+"\r\n";
		mpTopDevice.SendCommand( strCommand );
	}

	/**
	 * Base station settings; the available diff types are requested before the current type.
	 */
	public void ApplyBaseStationInfo(){

		String strCommand="";
		strCommand= strCommand+"#SIC,,GET,GNSS.AVAILABLE_DIFFTYPE"+"\r\n";
		strCommand= strCommand+"#SIC,,GET,GNSS.BASE.DIFFTYPE"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.BASE.INTERVAL"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.BASE.STATUS"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.BASE.PDOP"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.BASE.START_MODE"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.BASE.START_POSITION"+"\r\n";
		mpTopDevice.SendCommand(strCommand);}

	public void ApplyRoverStationInfo(){
		String strCommand="";
		strCommand= strCommand+"#SIC,,GET,GNSS.AVAILABLE_DIFFTYPE"+"\r\n";
		strCommand= strCommand+"#SIC,,GET,GNSS.ROVER.DIFFTYPE"+"\r\n";
		mpTopDevice.SendCommand( strCommand );
	}

	/**
	 * Static collect settings; the available intervals are requested before the current interval.
	 */
	public void ApplyStaticCollectInfo(){
		String strCommand="";
		strCommand= strCommand+"#SIC,,GET,ANTENNA.MEASUREMENT.METHOD"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,ANTENNA.MEASUREMENT.HEIGHT"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.CUTANGLE"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.PDOP"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.RECORD.AVAILABLE_INTERVAL"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.RECORD.INTERVAL"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,DEVICE.RECORD.AUTO_REC"+"\r\n";
		mpTopDevice.SendCommand( strCommand );

	}

	/**
	 * UHF settings; the UHF.CHANNEL_NUM reply updates the count GetUhfChannelNum returns.
	 */
	public void ApplyUhfInfo(){
		String strCommand="";
		strCommand= strCommand+"#SIC,,GET,UHF.CHANNEL_NUM"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,UHF.CUR_CHANNEL"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,UHF.POWER"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,UHF.AVAILABLE_PROTOCOL"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,UHF.PROTOCOL"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,UHF.BAUDRATE.AIR"+"\r\n";
		mpTopDevice.SendCommand( strCommand );
	}

	/**
	 * Cellular link settings: NTRIP work parameters plus the APN name, user and password.
	 */
	public void ApplyCellularNetInfo(){

		String strCommand="";
		strCommand= strCommand+"#SIC,,GET,TRANSPORTATION.NTRIP.WORKPARA"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,NETWORK.CELLULAR_NET.APN"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,NETWORK.CELLULAR_NET.APN_USER"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,NETWORK.CELLULAR_NET.APN_PASSWORD"+"\r\n";
		mpTopDevice.SendCommand( strCommand );
}

	/**
	 * WIFI link settings: NTRIP work parameters plus the network work parameters, whose field 4
	 * becomes the cached name.
	 */
	public void ApplyWifiInfo(){
		String strCommand="";
		strCommand= strCommand+"#SIC,,GET,TRANSPORTATION.NTRIP.WORKPARA"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,NETWORK.WIFI.CLIENT.WORKPARA"+"\r\n";
		  mpTopDevice.SendCommand( strCommand );
	}

	/**
	 * Tracking settings for all six constellations; these GET replies update the cache without
	 * notifying.
	 */
	public void ApplySateTrackInfo(){
		String strCommand="";
		strCommand= strCommand+ "#SIC,,GET,GNSS.SATELLITE.TRACK.GPS"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.SATELLITE.TRACK.GLONASS"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.SATELLITE.TRACK.GALILEO"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.SATELLITE.TRACK.BDS"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.SATELLITE.TRACK.SBAS"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.SATELLITE.TRACK.QZSS"+"\r\n";
		  mpTopDevice.SendCommand( strCommand );
	}

	public void ApplySateEnableInfo(){
		String strCommand="";
		strCommand= strCommand+"#SIC,,GET,GNSS.SATELLITE.ENABLE.GPS"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.SATELLITE.ENABLE.GLONASS"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.SATELLITE.ENABLE.GALILEO"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.SATELLITE.ENABLE.BDS"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.SATELLITE.ENABLE.SBAS"+"\r\n";
		strCommand= strCommand+ "#SIC,,GET,GNSS.SATELLITE.ENABLE.QZSS"+"\r\n";
		  mpTopDevice.SendCommand( strCommand );
	}


	/**
	 * Sets the serial number locally without a receiver request and notifies it as a success.
	 */
	public void SetCurrentEquipment(String strEquipment){
		mstrCurrentEquipment=strEquipment;
		MainUINotify.eventDeviceCurEquipment( true, mstrCurrentEquipment);
	}
	//RTK设备
	public String GetCurrentEquipment(){
		return mstrCurrentEquipment;
	}

	public String GetCurrentProductID(){
		return mstrCurrentProductID;
	}

	public String GetRTKBootVer(){
		return mStrBootVer;
	}

	public String GetRTKAppVer(){
		return mStrRTKAppVer;
	}

	public String GetRTKExpireDate() {
		return mStrRTKExpireDate;
	}

	/**
	 * Returns the live list, not a copy; later replies clear and refill it.
	 */
	public ArrayList<String> GetAvailableSysMode(){
		return mAviailableSysMode;
	}

	/**
	 * Only sends the request; GetCurSysMode changes when the SET reply is parsed.
	 */
	public void SetCurSysMode(String strSysMode){
		String strCommand="";
		strCommand = strCommand + String.format("#SIC,,SET,DEVICE.CUR_SYSMODE,%s\r\n", strSysMode);
		mpTopDevice.SendCommand( strCommand );
	}

	public String GetCurSysMode(){
		return mstrCurSysMode;
	}

	public ArrayList<String> GetRecordAviailableInterval(){
		return mAviailableInterval;
	}

	public ArrayList<String> GetAvailableDataLink(){
		return mAviailableDataLink;
	}

	/**
	 * Two paths by protocol version. Without SIC_2.0 the link is handled locally: the CORS login
	 * follows the link, an SBAS enable or disable command goes to the receiver, the link is saved
	 * in the program config, and the result is notified and cached at once, returning true. With
	 * SIC_2.0 only the SET request is sent and false is returned; the cache changes when the reply
	 * is parsed.
	 */
	public boolean SetCurDataLink(String strDataLink){
		boolean bResult =true;
		if(!IsSicVersion20()){
			if( strDataLink.compareTo("BLUETOOTH") == 0 ){
				if( !CorsClientManage.GetInstance().IsConnected() ){
					CorsClientManage.GetInstance().onCorsLogin();
				}
			}else{
				if( CorsClientManage.GetInstance().IsConnected() ){
					CorsClientManage.GetInstance().Close();
				}
			}
			// The machine ID picks the command builder: a 15-character ID with "78" at index 7
			// uses the Ublox builder, any other ID the Trimble one.
			String  strMID= RegisterManage.GetInstance(null).getMachineID();
			String strCommand="";
			// SBAS gets the enable command with both arguments 0; every other link gets the
			// disable command.
			if(strDataLink.compareTo("SBAS")==0) {
				strCommand=GnssCommandTrimble.GetSBASEnableCommand(0,0);
				if( strMID.length()==15){
					if(strMID.indexOf("78",7)==7){
						strCommand=GnssCommandUblox.GetSBASEnableCommand(0,0);
					}
				}
			}else{
				strCommand=GnssCommandTrimble.GetSBASDisableCommand();
				if( strMID.length()==15){
					if(strMID.indexOf("78",7)==7){
						strCommand=GnssCommandUblox.GetSBASDisableCommand();
					}
				}
			}
			TopDeviceManage.GetInstance( null, null ).SendCommand(strCommand);
			ProgramConfigWrapper.GetInstance( null ).SetCurDataLink(strDataLink);

			MainUINotify.eventDeviceCurDataLink( true, strDataLink);
			// The cached link is set after notifying, so a listener that calls GetCurDataLink
			// during the event still gets the old link.
			mstrCurDataLink=strDataLink;
			return bResult;
		}

		String strCommand="";
		strCommand = strCommand + String.format("#SIC,,SET,DEVICE.CUR_DATALINK,%s\r\n", strDataLink);
		mpTopDevice.SendCommand( strCommand );
		return false;
	}

	public String GetCurDataLink(){
		return mstrCurDataLink;
	}

	/**
	 * Sends only; the cached format and the BaseStationNotify event follow the SET reply.
	 */
	public void SetBaseDiffFormat(String strDiffFormat){
		//设置基准站差分类型
		String strCommand=String.format("#SIC,,SET,GNSS.BASE.DIFFTYPE,%s\r\n",strDiffFormat);
		mpTopDevice.SendCommand( strCommand );
	}

	public ArrayList<String>  GetAvailableleDiffType(){
		return mAviailableDiffType;
	}

	public String GetBaseDiffFormat(){
		return mstrBaseDiffFormat;
	}

	public void SetRoverDiffFormat(String strDiffFormat){
		//设置流动站差分类型
		String strCommand=String.format("#SIC,,SET,GNSS.ROVER.DIFFTYPE,%s\r\n",strDiffFormat);
		mpTopDevice.SendCommand(strCommand);
	}

	public String GetRoverDiffFormat(){
		return mstrRoverDiffFormat;
	}

	public void SetBaseSendInterval(int nBaseSendInterval){
		//基准站差分发送间隔
		String strCommand="";
		strCommand = strCommand + String.format("#SIC,,SET,GNSS.BASE.INTERVAL,%d\r\n", nBaseSendInterval);
		mpTopDevice.SendCommand(strCommand);
	}

	public int GetBaseSendInterval(){
		return mnBaseSendInterval;
	}

	/**
	 * REPEAT sends only the mode; MANUAL also sends the position in the same write, so the
	 * receiver gets the mode before the position.
	 */
	public void SetBaseStartInfo(boolean bRepeat,double dLatitude,double dLongtitude,double dAltitude){
		// 基准站启动信息，REPEAT 或 MANUAL；MANUAL 时同时设置基准站位置
		String strCommand="";
		if (bRepeat) {
			strCommand = strCommand + String.format("#SIC,,SET,GNSS.BASE.START_MODE,%s\r\n", "REPEAT");
		} else {
			strCommand = strCommand + String.format("#SIC,,SET,GNSS.BASE.START_MODE,%s\r\n", "MANUAL");
			// Locale.US keeps a point as the decimal separator, which keeps commas out of the
			// value; e.g. 30.5, 114.25, 20 becomes 30.5000000000|114.2500000000|20.0000.
			strCommand = strCommand + String.format(Locale.US,
					"#SIC,,SET,GNSS.BASE.START_POSITION,%.10f|%.10f|%.4f\r\n",
					dLatitude, dLongtitude, dAltitude);
		}
		mpTopDevice.SendCommand(strCommand);
	}

	public boolean GetBaseStartInfoRepeat(){
		return mbBaseStartInfoRepeat;
	}

	public double GetBaseStartInfoLatitude(){
		return mdBaseStartInfoLatitude;
	}

	public double GetBaseStartInfoLongtitude(){
		return mdBaseStartInfoLongtitude;
	}

	public double GetBaseStartInfoAltitude(){
		return mdBaseStartInfoAltitude;
	}

	/**
	 * Maps the caller's index 0, 1, 2 to device codes 4, 2, 16 and sends method then height; an
	 * index outside 0 to 2 returns without sending anything.
	 */
	public void SetAntennaMethodAndHeight(int nAntennaMethod,double dAntennaHeight){
		//量取方式 0、1、2 对应设备的测量方式 4、2、16
		int nAntennaType=-1;
		switch(nAntennaMethod){
			case 0:
				nAntennaType=4;
				break;
			case 1:
				nAntennaType=2;
				break;
			case 2:
				nAntennaType=16;
				break;
			default:
				return;
		}
		String strCommand="";
		strCommand = strCommand + String.format("#SIC,,SET,ANTENNA.MEASUREMENT.METHOD,%d\r\n",
				nAntennaType);
		// Metres to whole millimetres, e.g. 1.5 becomes 1500; %.0f rounds off any fraction of a
		// millimetre.
		strCommand = strCommand + String.format("#SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT,%.0f\r\n",
				dAntennaHeight * 1000.0);
		mpTopDevice.SendCommand( strCommand );
	}
//=============================================================================
//获取天线量取方式
	public int GetAntennaMethod(){
		return mnAntennaMethod;
	}

	//天线高，单位米
	public double GetAntennaHeight(){
		return mdAntennaHeight;
	}
	//设置基准站的截止高度角
	public void SetMaskAngle(int nMaskAngle){
		//截止高度角
		String strCommand="";
		strCommand = strCommand + String.format("#SIC,,SET,GNSS.CUTANGLE,%d\r\n", nMaskAngle);
		mpTopDevice.SendCommand( strCommand );
	}
	//获取基准站的截止高度角
	public int GetMaskAngle(){
		return mnMaskAngle;
	}

	//设置基准站基准站PDOP
	public void SetBaseStationPDOP(double dBaseStationPDOP){
		String strCommand="";
		// Two decimals with a point, e.g. 3 becomes 3.00.
		strCommand = String.format(Locale.US, "#SIC,,SET,GNSS.BASE.PDOP,%.2f\r\n", dBaseStationPDOP);
		mpTopDevice.SendCommand( strCommand );
	}
	//获取基准站PDOP
	public double GetBaseStationPDOP(){
		return mdBaseStationPDOP;
	}

	//设置启动或停止基准站
	public void SetBaseStationStart(boolean bBaseStationStart){
		// Start and stop are separate commands with no value; the cached flag follows their SET
		// replies.
		String strCommand;
		String strCommandStart = "#SIC,,SET,GNSS.BASE.START_BASE\r\n";
		String strCommandStop = "#SIC,,SET,GNSS.BASE.STOP_BASE\r\n";

		if( bBaseStationStart ) {
			strCommand = strCommandStart;
		} else {
			strCommand = strCommandStop;

		}
		mpTopDevice.SendCommand( strCommand );
	}
	//获取基准站的启动标志
	public boolean GetBaseStationStart(){
		return mbBaseStationStart;
	}
	//设置静态采集间隔
	//去掉格式化后末尾多余的0和小数点
	public void SetStaticCollectInterval(double dInterval){
		// Formats with two decimals, then trims trailing zeros and a bare point: 0.50 becomes 0.5,
		// 1.00 becomes 1, and 10.00 becomes 10 because the zero loop stops at the point before
		// reaching the integer digits.
		String strTemString=String.format(Locale.US, "%.2f",dInterval);
		int nIndex=strTemString.length() - 1;
		while (strTemString.charAt(nIndex) == '0') {
			nIndex--;
		}
		// when last character is point
		if (strTemString.charAt(nIndex) == '.') {
			nIndex--;
		}

		String strCommand = String.format("#SIC,,SET,DEVICE.RECORD.INTERVAL,%s\r\n", strTemString.substring(0, nIndex+1));
		mpTopDevice.SendCommand( strCommand );
	}
	//获取静态采集间隔
	public double GetStaticCollectInterval(){
		return mdStaticCollectInterval;
	}
	//设置静态采集PDOP
	public void SetStaticCollectPDOP(double dStaticCollectPDOP){
		String strCommand = String.format(Locale.US, "#SIC,,SET,GNSS.PDOP,%.2f\r\n", dStaticCollectPDOP);
		mpTopDevice.SendCommand( strCommand );
	}
	//获取静态采集PDOP
	public double GetStaticCollectPDOP(){
		return mdStaticCollectPDOP;
	}
	//设置静态采集自动记录
	public void SetStaticCollectAutoRec(boolean bAutoRec){
		String strCommand="";
		if(bAutoRec)
			strCommand = strCommand +String.format("#SIC,,SET,DEVICE.RECORD.AUTO_REC,ON\r\n");
		else
			strCommand = strCommand +String.format("#SIC,,SET,DEVICE.RECORD.AUTO_REC,OFF\r\n");
		mpTopDevice.SendCommand( strCommand );
	}
	//获取静态采集自动记录
	public boolean GetStaticCollectAutoRec(){
		return mbStaticCollectAutoRec;
	}
	//静态采集开始标志
	public void SetStaticCollectStart(boolean bStaticCollectStart ){
		String strCommand="";
		// Starting sends RTK_RECORD,ON before START_RECORD in one write; stopping sends
		// STOP_RECORD only. Only the START_RECORD and STOP_RECORD replies change the cached flag.
		if(bStaticCollectStart){
			strCommand = strCommand +String.format("#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON\r\n");
			strCommand = strCommand +String.format("#SIC,,SET,DEVICE.RECORD.START_RECORD\r\n");
		}
		else
			strCommand = strCommand +String.format("#SIC,,SET,DEVICE.RECORD.STOP_RECORD\r\n");
		mpTopDevice.SendCommand( strCommand );
	}
	//获取静态采集开始标志
	public boolean GetStaticCollectStart(){
		return mbStaticCollectStart  ;
	}

	//UHF通道个数
	public int GetUhfChannelNum(){
		return mnUhfChannelNum;
	}
	//UHF当前通道
	public void SetUhfCurChannel(int nUhfCurChannel ){
		// The channel is sent as given; no check against GetUhfChannelNum is made here.
		String strCommand="";
		strCommand = strCommand +String.format("#SIC,,SET,UHF.CUR_CHANNEL,%d\r\n", nUhfCurChannel);
		mpTopDevice.SendCommand( strCommand );
	}
	//获取UHF当前通道
	public int GetUhfCurChannel(){
		return mnUhfCurChannel;
	}
	//设置UHF发射功率
	public void SetUhfPower(String strUhfPower  ){
		String strCommand="";
		strCommand = strCommand +String.format("#SIC,,SET,UHF.POWER,%s\r\n", strUhfPower);
		mpTopDevice.SendCommand( strCommand );
	}
	//获取UHF发射功率
	public String GetUhfPower(){
		return mstrUhfPower;
	}
	//设置UHF空中波特率
	public void SetUhfBaudrateAir(int nBaudrateAir  ){
		String strCommand="";
		strCommand = strCommand +String.format("#SIC,,SET,UHF.BAUDRATE.AIR,%d\r\n", nBaudrateAir);
		mpTopDevice.SendCommand( strCommand );
	}
	//获取UHF空中波特率
	public int GetUhfBaudrateAir(){
		return mnUhfBaudrateAir;
	}
	//设置UHF当前协议
	public void SetUhfCurProtocol(String strCurProtocol ){
		String strCommand="";
		strCommand = strCommand +String.format("#SIC,,SET,UHF.PROTOCOL,%s\r\n", strCurProtocol);
		mpTopDevice.SendCommand( strCommand );
	}
	//获取UHF当前协议
	public String GetUhfCurProtocol(){
		return mstrCurUhfProtocol;
	}
	//获取UHF可用协议
	public ArrayList<String>  GetUhfAviailableProtocol(){
		return mAviailableProtocol;
	}

	//设置工作参数
	public void SetWorkPara(String strWorkParaMode,
							 String strWorkParaIP,
							 int nWorkParaPort,
							 String strWorkParaUserName,
							 String strWorkParaPassword,
							 String strWorkParaMountPoint	){
		// Values are joined with "|" as given, in the same six-field order the WORKPARA reply is
		// split into.
		String strCommand =  String.format("#SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,%s|%s|%d|%s|%s|%s" + "\r\n"
				, strWorkParaMode
				, strWorkParaIP
				, nWorkParaPort
				, strWorkParaUserName
				, strWorkParaPassword
				, strWorkParaMountPoint
				);
		mpTopDevice.SendCommand( strCommand );
	}

	//工作参数 透传|站点|端口|用户名|密码|结点名
	public String GetWorkParaMode(){
		return mstrWorkParaMode;
	}
	public String GetWorkParaIP() {
		return mstrWorkParaIP;
	}

	public int GetWorkParaPort() {
		return mnWorkParaPort;
	}

	public String GetWorkParaUserName() {
		return mstrWorkParaUserName;
	}
	public String GetWorkParaPassword() {
		return mstrWorkParaPassword;
	}

	public String GetWorkParaMountPoint() {
		return mstrWorkParaMountPoint;
	}
	//更新源表请求
	public void SetUpdateMountPoint(){
		// Requests the source table; the GET reply fills the mount point list and notifies unless
		// its status is PENDING.
		String strCommand="";
		strCommand = strCommand +String.format("#SIC,,GET,TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE\r\n");
		mpTopDevice.SendCommand( strCommand );
	}
	//NTRIP连接
	public boolean GetIsNTPIPConnectStart(){
		return mbIsNtripConnect;
	}

	/**
	 * The connected flag is not set here; it follows the status codes of $PSIC,DAL sentences.
	 */
	public void SetNTPIPConnectStart(boolean bStart) {
		String strCommand="";
		if(bStart)
			strCommand = strCommand +String.format("#SIC,,SET,TRANSPORTATION.NTRIP.START_CONNECT\r\n");
		else
			strCommand = strCommand +String.format("#SIC,,SET,TRANSPORTATION.NTRIP.STOP_CONNECT\r\n");
		mpTopDevice.SendCommand( strCommand );
	}

	//NTRIP源表
	public ArrayList<String> GetMountPointList(){
		return mMountPointList;
	}
	//APN
	public void SetAPN(String strAPN){
		String strCommand="";
		strCommand = strCommand +String.format("#SIC,,SET,NETWORK.CELLULAR_NET.APN,%s\r\n", strAPN);
		mpTopDevice.SendCommand( strCommand );
	}

	public String GetAPN(){
		return mstrAPN;
	}
	//APN用户名
	public void SetAPNUserAndPassword(String strAPNUserName,String strAPNPassword){
		String strCommand="";
		strCommand = strCommand +String.format("#SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,%s\r\n", strAPNUserName);
		strCommand = strCommand +String.format("#SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,%s\r\n", strAPNPassword);
		mpTopDevice.SendCommand( strCommand );
	}

	public String GetAPNUserName(){
		return mstrAPNUserName;
	}
	//APN密码
	public String GetAPNPassword(){
		return mstrAPNPassword;
	}
	//扫描附近WIFI
	public void ScanWIFI(){
		String strCommand="";
		strCommand = strCommand +String.format("#SIC,,GET,NETWORK.WIFI.CLIENT.APLIST"+"\r\n");
		mpTopDevice.SendCommand( strCommand );
	}
	//连接WIFI
	public void ConnectWifi(String strSsid,String strPassword){
		String strCommand="";
		// Seven "|" fields with fixed values around the SSID and password; the SSID lands in field
		// 4, where the WORKPARA reply handlers read the network name.
		strCommand = strCommand +String.format("#SIC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,%s|%s|%s|%s|%s|%s|%s\r\n"
				,"OFF"
				,""
				,"255.255.255.0"
				,"0.0.0.0"
				,strSsid
				,strPassword
				,"ON"
		);
		mpTopDevice.SendCommand( strCommand );
	}
	//附近热点
	public  ArrayList<WifiApPara> getVectorApPara(){
		return mWifiApParaList;
	}
	//连接的wifi名称
	public String GetWifiName() {
		return mStrWifiName;
	}

	//==卫星跟踪使能============================
	//启动或停止追踪 Gps 卫星,ALL或具体卫星ID
	public void SetSatelliteTrackGps(String strSatTrack){
		String strTem="";
		// An empty selection becomes UNTRACK with ALL, e.g. "" sends
		// GNSS.SATELLITE.UNTRACK.GPS,ALL, while "ALL" sends GNSS.SATELLITE.TRACK.GPS,ALL.
		if(strSatTrack.length()==0){
			strTem="UN";
			strSatTrack= "ALL";
		}
		String strCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.GPS,%s\r\n", strTem, strSatTrack);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星跟踪使能
	public String GetSatelliteTrackGps(){
		return mstrSatTrackGps;
	}
	//启动或停止追踪 Glonass 卫星
	public void SetSatelliteTrackGlonass(String strSatTrack){
		String strTem="";
		if(strSatTrack.length()==0){
			strTem="UN";
			strSatTrack= "ALL";
		}
		String strCommand=	String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.GLONASS,%s\r\n",strTem,strSatTrack);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星跟踪使能
	public String GetSatelliteTrackGlonass(){
		return mstrSatTrackGlonass;
	}
	//启动或停止追踪 Galileo 卫星
	public void SetSatelliteTrackGalileo(String strSatTrack){
		String strTem="";
		if(strSatTrack.length()==0){
			strTem="UN";
			strSatTrack= "ALL";
		}
		String strCommand=	String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.GALILEO,%s\r\n",strTem,strSatTrack);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星跟踪使能
	public String GetSatelliteTrackGalileo(){
		return mstrSatTrackGalileo;
	}
	//启动或停止追踪 Bds 卫星
	public void SetSatelliteTrackBds(String strSatTrack){
		String strTem="";
		if(strSatTrack.length()==0){
			strTem="UN";
			strSatTrack= "ALL";
		}
		String strCommand=	String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.BDS,%s\r\n",strTem,strSatTrack);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星跟踪使能
	public String GetSatelliteTrackBds(){
		return mstrSatTrackBds;
	}
	//启动或停止追踪 Sbas 卫星
	public void SetSatelliteTrackSbas(String strSatTrack){
		String strTem="";
		if(strSatTrack.length()==0){
			strTem="UN";
			strSatTrack= "ALL";
		}
		String strCommand=	String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.SBAS,%s\r\n",strTem,strSatTrack);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星跟踪使能
	public String GetSatelliteTrackSbas(){
		return mstrSatTrackSbas;
	}
	//启动或停止追踪 Qzss 卫星
	public void SetSatelliteTrackQzss(String strSatTrack){
		String strTem="";
		if(strSatTrack.length()==0){
			strTem="UN";
			strSatTrack= "ALL";
		}
		String strCommand=	String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.QZSS,%s\r\n",strTem,strSatTrack);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星跟踪使能
	public String GetSatelliteTrackQzss(){
		return mstrSatTrackQzss;
	}

	//==卫星定位使能============================
	//启动或停止 Gps 卫星
	public void SetSatelliteEnableGps(String strSatEnable){
		// An empty selection sends DISABLE with ALL, anything else ENABLE with the given value;
		// the reply then clears or stores the cached text.
		String strTem="ENABLE";
		if(strSatEnable.length()==0){
			strTem="DISABLE";
			strSatEnable= "ALL";
		}
		String strCommand=	String.format("#SIC,,SET,GNSS.SATELLITE.%s.GPS,%s\r\n",strTem,strSatEnable);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星定位使能
	public String GetSatelliteEnableGps(){
		return mstrSatEnableGps;
	}
	//启动或停止Glonass 卫星
	public void SetSatelliteEnableGlonass(String strSatEnable){
		String strTem="ENABLE";
		if(strSatEnable.length()==0){
			strTem="DISABLE";
			strSatEnable= "ALL";
		}
		String strCommand=	String.format("#SIC,,SET,GNSS.SATELLITE.%s.GLONASS,%s\r\n",strTem,strSatEnable);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星定位使能
	public String GetSatelliteEnableGlonass(){
		return mstrSatEnableGlonass;
	}
	//启动或停止Galileo 卫星
	public void SetSatelliteEnableGalileo(String strSatEnable){
		String strTem="ENABLE";
		if(strSatEnable.length()==0){
			strTem="DISABLE";
			strSatEnable= "ALL";
		}
		String strCommand=	String.format("#SIC,,SET,GNSS.SATELLITE.%s.GALILEO,%s\r\n",strTem,strSatEnable);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星定位使能
	public String GetSatelliteEnableGalileo(){
		return mstrSatEnableGalileo;
	}
	//启动或停止Bds 卫星
	public void SetSatelliteEnableBds(String strSatEnable){
		String strTem="ENABLE";
		if(strSatEnable.length()==0){
			strTem="DISABLE";
			strSatEnable= "ALL";
		}
		String strCommand=	String.format("#SIC,,SET,GNSS.SATELLITE.%s.BDS,%s\r\n",strTem,strSatEnable);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星定位使能
	public String GetSatelliteEnableBds(){
		return mstrSatEnableBds;
	}
	//启动或停止Sbas 卫星
	public void SetSatelliteEnableSbas(String strSatEnable){
		String strTem="ENABLE";
		if(strSatEnable.length()==0){
			strTem="DISABLE";
			strSatEnable= "ALL";
		}
		String strCommand=	String.format("#SIC,,SET,GNSS.SATELLITE.%s.SBAS,%s\r\n",strTem,strSatEnable);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星定位使能
	public String GetSatelliteEnableSbas(){
		return mstrSatEnableSbas;
	}
	//启动或停止Qzss 卫星
	public void SetSatelliteEnableQzss(String strSatEnable){
		String strTem="ENABLE";
		if(strSatEnable.length()==0){
			strTem="DISABLE";
			strSatEnable= "ALL";
		}
		String strCommand=	String.format("#SIC,,SET,GNSS.SATELLITE.%s.QZSS,%s\r\n",strTem,strSatEnable);
		mpTopDevice.SendCommand( strCommand );
	}
	//卫星定位使能
	public String GetSatelliteEnableQzss(){
		return mstrSatEnableQzss;
	}
	//==语音使能============================
	public void SetVoiceEnable(boolean bEnable){
		String strCommand="";
		if(bEnable)
			strCommand = "#SIC,,SET,DEVICE.VOICE_ENABLE,ON\r\n";
		else
			strCommand = "#SIC,,SET,DEVICE.VOICE_ENABLE,OFF\r\n";
		mpTopDevice.SendCommand( strCommand );
	}
	//==语音使能============================
	public boolean GetVoiceEnable(){
		return mbVoiceEnable;
	}
	//==当前语言============================
	public void SetCurLanguage(String strCurLanguage){
		String strCommand=	String.format("#SIC,,SET,DEVICE.CUR_LANGUAGE,%s\r\n",strCurLanguage);
		mpTopDevice.SendCommand( strCommand );
	}
	//==可用语言============================
	public ArrayList<String> GetAvailableleLanguage(){
		return mAviailableLanguage;
	}
	//==当前语言============================
	public String GetCurLanguage(){
		return mstrCurLanguage;
	}

	//==自检============================
	//“OEM|UHF|CELLULAR_NET|WIFI|BLUETOOTH”  多项之间使用|分隔
	public void SelfCheck(String strCheckString){
		// Each "|" separated name becomes its own SELF_CHECK start command, e.g. "OEM|UHF" sends
		// two; an empty string sends nothing.
		if(strCheckString.length()!=0) {
			String[] pString = strCheckString.split("\\|");
			for (int i = 0; i < pString.length; i++) {
				String strCommand = String.format("#SIC,,SET,SELF_CHECK.%s.START\r\n", pString[i]);
				mpTopDevice.SendCommand(strCommand);
			}
		}
	}
	//==注册============================
	public void RTKRegister(String strRegisterCode){
		// Spaces are removed from the code before sending, so a code typed in groups such as "ABCD
		// EFGH" goes out as one token.
		String strCommand = String.format("#SIC,,SET,DEVICE.REGI,%s\r\n",	strRegisterCode.replace(" ", ""));
		mpTopDevice.SendCommand( strCommand );
	}

	/**
	 * Sends the request only; the result arrives as a DISK.FORMAT SET reply.
	 */
	public void RTKDiskFormat(){
		String strCommand = "#SIC,,SET,DISK.FORMAT\r\n";
		mpTopDevice.SendCommand( strCommand );
	}

	public void RTKRecover(){
		String strCommand = "#SIC,,SET,DEVICE.RECOVER\r\n";
		mpTopDevice.SendCommand( strCommand );
	}

	//==天线信息==
	public double getRTKAntennaInfoL() {  return mdAntennaInfoL;}
	public double getRTKAntennaInfoH() {  return mdAntennaInfoH;}
	public double getRTKAntennaInfoHL1() {  return mdAntennaInfoHL1;}
	public double getRTKAntennaInfoHL2() {  return mdAntennaInfoHL2;}

	/**
	 * True only for the exact version text stored from a successful SIC_VERSION reply; false
	 * before that reply or after a failed one.
	 */
	public boolean  IsSicVersion20(){
		if(mstrSicVersion.compareTo("SIC_2.0")==0)
			return true;
		return false;

	}
	//陀螺仪
	public double GetRollAngle() {  return mdRollAngle;}
	/**
	 * Latest attitude angles from $PSIC,AAT, 0 until one arrives or after ResetDevicePar.
	 */
	public double GetPitchAngle() {  return mdPitchAngle;}
	public double GetHeadingAngle() {  return mdHeadingAngle;}
}
