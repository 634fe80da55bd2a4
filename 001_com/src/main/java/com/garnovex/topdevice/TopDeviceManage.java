/*
 * Turns a GNSS receiver's data stream into Android locations and receiver-status extras.
 * GetInstance must first be called with a non-null Context, and GetAvailableLikner must run before
 * a linker is picked by index. A caller then picks a data linker and a device, and Connect
 * completes asynchronously through mConnectListener, which sends the receiver's start-up commands.
 * Each chunk of received bytes goes through TopIOListener: it is logged, scanned for total-station
 * coordinates, handed to any registered ReceiverListener, and parsed by temParseManage. The
 * parser's callbacks in mGnssOutputListener build mlocation, apply coordinate transforms and push
 * the fix and a shared status Bundle into the GPS test provider.
 */
package com.garnovex.topdevice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garnovex.Register.RegisterManage;
import com.garnovex.SouthDecGNSS.CGnssDecoderJava;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.devicepar.CommonFunction;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.devicepar.FunctionEnablePar;
import com.garnovex.glue.GlobalNotify;
import com.garnovex.glue.MainUINotify;
import com.garnovex.gnssparse.CGnssParseManage;
import com.garnovex.gnssparse.GnssDataTime;
import com.garnovex.gnssparse.GnssLocationData;
import com.garnovex.gnssparse.GnssOutputListener;
import com.garnovex.gnssparse.GnssRefStationData;
import com.garnovex.gnssparse.GnssSateInfo;
import com.garnovex.gnssparse.GnssSateInfoList;
import com.garnovex.gnssparse.VectorGnssSateInfo;
import com.garnovex.location.GarnoVexManager;
import com.garnovex.network.CorsClientManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.southgnssserver.R;
import com.garnovex.topdevice.ConnectListener.CommanderStatus;
import com.garnovex.topdevice.TopDataIOFactory.DataLinkerType;
import com.zallerel.util.XJNotificationExtend;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TopDeviceManage {
	/**
	 * Process-wide instance, created only by a GetInstance call whose context is non-null.
	 */
	private static TopDeviceManage mTopDevice = null;
	
	/**
	 * Filled lazily by GetAvailableLikner; the position of each type is the index used by
	 * SetSelectedDataLikner(int) and GetSelectedDataLinkerIndex.
	 */
	private TopDataIOFactory.DataLinkerType[] mAvailableLinkerTypes = null;
	private TopDataIOInterface mTopDataIOInterface = null;
	/**
	 * FAIL until a connection succeeds; Connect sets STATE while waiting, and the connect callback
	 * sets SUCCESS or FAIL.
	 */
	private ConnectListener.CommanderStatus mConnectedStatus = ConnectListener.CommanderStatus.FAIL;
	
	/**
	 * Stays null when the "sys" coordinate-system file is missing or fails to load; fixes then
	 * keep the receiver's own coordinates.
	 */
	private CCoordTransform mCoordTransform = null;
	private CGnssDecoderJava mGnssDecoderJava = null; 
	private Context mContext = null;
	/**
	 * True as soon as LOCAL is selected, because it needs no device; other linkers become
	 * connectable only after SetSelectedDevice succeeds.
	 */
	private boolean mbConnectable = false;
	
	private LocationManager mLocationManager = null;
	/**
	 * A single Location reused for every fix and read by the getCur* getters, so each callback
	 * overwrites it in place.
	 */
	private Location mlocation = new Location(LocationManager.GPS_PROVIDER);

	private GnssRefStationData mRefStationData = null;
	private ReceiverListener mReceiverIOListener= null;
	
	/**
	 * Holds "vrms|pdop|hdop|vdop" with three decimals each, for example "0.012|1.400|0.800|1.200".
	 */
	private String mstrOtherInfo = "";
	private String mstrSolutionState = "";
	private String mstrPsicData = "";

	/**
	 * Stays null until SendCommand sends a command; each such send replaces it with a zeroed array
	 * that praseTotal fills.
	 */
	private double []mdTotalStationCoord;
	
	/**
	 * Copy of the previous published fix, used to derive speed and bearing when the receiver
	 * reports none.
	 */
	Location last_Location = null;
	
	
	private TopIOListener mTopIOListener = new TopIOListener();

	CGnssParseManage temParseManage = new CGnssParseManage();
	
	/**
	 * Receives parsed output from temParseManage. The fix callback and the satellite callback
	 * write into the same bundle, so satellite keys from the latest satellite report ride along
	 * with each fix.
	 */
	GnssOutputListener mGnssOutputListener = new GnssOutputListener()
    {
		private Bundle bundle = new Bundle();
		private int miSatInView = 0;
		private int miSatInLock = 0;
		private boolean mbFrist = true;
		
		// Reusable buffers: BLHtoXYZ and BLHtoBLH write their three outputs through the
		// one-element arrays dBX, dLY and dHZ.
		double[] mInput_Value = new double[3];
		double[] mReturn_Value = new double[30];
		double dBX[] = new double[1];
		double dLY[] = new double[1];
		double dHZ[] = new double[1];
		
		int nRefStationID = 0;
		// Time of the last satellite status push, which the fix callback checks to decide whether
		// to push its own status.
		long lLastTimeMillis = 0;
		
		@Override
        public void OnGnssLocationCallBack(GnssLocationData location){
			
		    mlocation.setLongitude(location.getLongitude());
		    mlocation.setLatitude(location.getLatitude());
		    mlocation.setAltitude (location.getAltitude());
            
            // Stays 2 when there is no decoder, so any non-zero value lets the local BLHtoBLH
            // transform run. Only a return of 0 from JavaTransform skips that transform.
            int nRtcmReturn = 2;
            if(mGnssDecoderJava!= null) {
                CommonFunction.BLHtoXYZ(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                        dBX, dLY, dHZ);

                mInput_Value[0] = dBX[0];
                mInput_Value[1] = dLY[0];
                mInput_Value[2] = dHZ[0];
                nRtcmReturn = mGnssDecoderJava.JavaTransform(mInput_Value, mReturn_Value);
            }
            // Overwrites the latitude, longitude and altitude just set from the receiver with
            // coordinates in the loaded destination system.
            if (mCoordTransform != null && 0 != nRtcmReturn) {
                mCoordTransform.BLHtoBLH(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                        dBX, dLY, dHZ);
                mlocation.setLatitude(dBX[0]);
                mlocation.setLongitude(dLY[0]);
                mlocation.setAltitude(dHZ[0]);
            }
		    mlocation.setAccuracy(location.getHrms());
            // On a serial port the horizontal accuracy is divided by 2.828 unless the equipment
            // name begins with "A80"; for example, an Hrms of 0.05656 becomes 0.02.
            if(GetSelectedDataLinker() == DataLinkerType.SERIALPORT
                    && DeviceParManage.GetInstance().GetCurrentEquipment().indexOf("A80") != 0) {
                mlocation.setAccuracy((float)(location.getHrms()/2.828));
            }

		    mlocation.setSpeed(location.getVelocity());
		    mlocation.setBearing(location.getAzimuth());
            float speed = location.getVelocity();
            float bearing = location.getAzimuth();

		    GnssDataTime temDataTime = location.getDatatime();		
		    Calendar date = Calendar.getInstance();
		    date.set(temDataTime.getYear(), temDataTime.getMonth()-1, temDataTime.getDay(), temDataTime.getHour(), temDataTime.getMinute(), temDataTime.getSecond());		
		    date.set(Calendar.MILLISECOND, 0);
		    // Calendar reads the fields in the default zone, and adding the zone's offset at that
		    // moment turns that back into epoch time for fields given in UTC. For example, at
		    // UTC+8, 12:00 is read as 04:00 UTC, and adding 8 h gives 12:00 UTC.
		    mlocation.setTime(date.getTime().getTime()+TimeZone.getDefault().getOffset(date.getTimeInMillis()));
		    // A test-provider location needs an elapsed-realtime stamp to count as complete,
		    // otherwise setTestProviderLocation rejects it.
		    mlocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

            // No velocity from the receiver: derive speed and bearing from the previous fix
            if(last_Location != null && Math.abs(speed) < 1e-10
                    && mlocation.getTime() > last_Location.getTime()){
                // The distance in metres times 1000 over the gap in milliseconds gives m/s; for
                // example, 5 m over 1000 ms gives 5 m/s. The time check above keeps the divisor
                // positive.
                float new_velocity = last_Location.distanceTo(mlocation)*1000 / (mlocation.getTime() - last_Location.getTime());
                float new_bearing = last_Location.bearingTo(mlocation);
                mlocation.setSpeed(new_velocity);
                mlocation.setBearing(new_bearing);
            }

            // A copy is kept because mlocation is changed in place on the next fix; keeping the
            // same object would make the distance always zero.
            last_Location = new Location(mlocation);

            // Needs a plausible year and a real solution, and fires only in fixes whose whole
            // second is 2 modulo 30 (for example, 12:00:02 and 12:00:32). It saves the last
            // position and may start online registration.
            if(temDataTime.getYear() > 2010 && location.getSolutionType().swigValue() > 0 && 
    				(mlocation.getTime()/1000)%30 == 2)
            {
            	ProgramConfigWrapper.GetInstance(null).setLastBL(location.getLatitude(), location.getLongitude());
            	if(RegisterManage.GetInstance(null).isOnlineReg())
            	{
            		StartOnlineRegister();
            	}
            }
            
	        // Once the registration date has passed, only "REGISTER_OVER_TIME" is posted: no GGA,
	        // bundle or location is published.
	        if (RegisterManage.GetInstance(null).IsOverRegisterDate()) {
	        	MainUINotify.eventGnssSolutionState("REGISTER_OVER_TIME");
	        } else {
	        	if(temDataTime.getYear() > 2010 && location.getSolutionType().swigValue() > 0) {
		            CheckRegister(mlocation.getTime());
	        	}
			    		    
	    		// A GGA sentence is forwarded to the CORS client only when it is connected and the
	    		// longitude is not zero.
	    		if (CorsClientManage.GetInstance().IsConnected() &&
	           		Math.abs(location.getLongitude())>0.00000001) {
	        		CorsClientManage.GetInstance().SetGGACommand(temParseManage.GetGnssDataGGA());
	           	}
                mstrSolutionState = location.getSolutionType().toString();
			    MainUINotify.eventGnssSolutionState(mstrSolutionState);
			    mstrOtherInfo = String.format(Locale.ENGLISH, "%.03f|%.03f|%.03f|%.03f", 
			    		location.getVrms(), location.getPdop(),location.getHdop(), location.getVdop());
				bundle.putInt("GARNOVEXSolutionState", location.getSolutionType().swigValue());
				bundle.putString("GARNOVEXOtherInfo", mstrOtherInfo);
				bundle.putInt("GARNOVEXAgeOfDiff", location.getAgeOfDiff());

                // The first field is always empty, followed by four antenna values, the
                // tilt-equalize flag as 1 or 0, and heading, pitch and roll.
                String strAntennaInfo = String.format(Locale.ENGLISH, "%s|%.3f|%.3f|%.3f|%.3f|%d|%.9f|%.9f|%.9f",
                        "", DeviceParManage.GetInstance().getRTKAntennaInfoL(), DeviceParManage.GetInstance().getRTKAntennaInfoH(),
                        DeviceParManage.GetInstance().getRTKAntennaInfoHL1(),
                        DeviceParManage.GetInstance().getRTKAntennaInfoHL2(),
                        (ProgramConfigWrapper.GetInstance(null).IsUseAcclivitousEqualize()?1:0),
                        DeviceParManage.GetInstance().GetHeadingAngle(),
                        DeviceParManage.GetInstance().GetPitchAngle(),
                        DeviceParManage.GetInstance().GetRollAngle());
				bundle.putString("GARNOVEXAntennaInfo", strAntennaInfo);

				bundle.putInt("SOUTHGNSRTCMReturn", nRtcmReturn);
				boolean bHaveProj = false;
				// nRtcmReturn can be 0 only after JavaTransform ran, so mGnssDecoderJava is not
				// null when getUtiTraMesInd is called.
				if(0 == nRtcmReturn && (mGnssDecoderJava.getUtiTraMesInd()&0x05) > 0) {
					bHaveProj = true;
				}
				bundle.putBoolean("SOUTHGNSSRTCMHaveProj", bHaveProj);
				// These three values go out on every fix whatever nRtcmReturn is; the array starts
				// as zeros and only JavaTransform writes to it.
				bundle.putDouble("SOUTHGNSSRTCMResultXx", mReturn_Value[19]);
				bundle.putDouble("SOUTHGNSSRTCMResultYy", mReturn_Value[20]);
				bundle.putDouble("SOUTHGNSSRTCMResultZh", mReturn_Value[21]);
				
				try{
	        		// The status is pushed here only when more than 1 ms has passed since the
	        		// satellite callback pushed one.
	        		if(System.currentTimeMillis() - lLastTimeMillis > 1)
	        			mLocationManager.setTestProviderStatus(LocationManager.GPS_PROVIDER, 
	        				GarnoVexManager.GARNOVEX_EVENT_FIX, bundle, System.currentTimeMillis());
	        	} catch (Exception e) {
                }
				    // The status reaches no listener on Android 10 and later; the fix carries it
				    // too, and its listeners hand the extras on as status 111.
				    mlocation.setExtras(bundle);
	        	// On SecurityException the UI hears of it only once per listener, the global
	        	// notifier every time.
	        	try {
					mLocationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, mlocation);
	        	} catch (SecurityException se) {
	        		if (mbFrist) {
	        			mbFrist = false;
                        MainUINotify.eventTestProviderLocationException();
	        		}
                    GlobalNotify.eventTestProviderLocationException(se.getMessage());
	        		return;
	        	} catch (Exception e) {
	        		return;
	        	}
	        }
        }

        @Override
        public void OnGnssRefStationCallBack(GnssRefStationData refStation){
        	// The first ID only seeds the value. Each later change shows a notification and sends
        	// the "com.garnovex.refstation" broadcast.
        	if(nRefStationID == 0)
        		nRefStationID = refStation.getId();
        	else if(nRefStationID != refStation.getId()) {
        		nRefStationID = refStation.getId();
        		
                String strTemString = mContext.getString(R.string.RefStationChangePrompt)+refStation.getId();		        
                Log.e("jdoe",strTemString);

            	XJNotificationExtend notificationExtend = new XJNotificationExtend();
            	notificationExtend.setActivity(mContext, 1001);
            	notificationExtend.setParam(R.drawable.logo, 
            			mContext.getString(com.zallerel.ui.R.string.app_name), strTemString);
            	notificationExtend.showNotification();
            	
        		String broadcastIntent = "com.garnovex.refstation";
	    		Intent intent = new Intent(broadcastIntent);
	    		// addressed to this app: an implicit broadcast reaches no manifest receiver
	    		intent.setPackage(mContext.getPackageName());
	    		mContext.sendBroadcast(intent);
        	}
        	
	        mRefStationData = refStation;
        }

        @Override
        public void OnGnssGnssSateInfoBack(GnssSateInfoList SateInfoList){
	        // Counts are stored in the bundle before the lists, so they update even when no
	        // satellite is in view.
	        miSatInView = SateInfoList.getSatInView();
	        int iGpsInLock = SateInfoList.getGpsInLock();
	        int iBdInLock = SateInfoList.getBdInLock();
	        int iGlonassInLock = SateInfoList.getGlonassInLock();
	        int iGaileoInLock = SateInfoList.getGaileoInLock();
	        miSatInLock = SateInfoList.getSatInLock();
	      
	        bundle.putInt("GARNOVEXSatInView", miSatInView);
	        bundle.putInt("GARNOVEXSatLock", miSatInLock);
	        bundle.putInt("GARNOVEXGpsInLock", iGpsInLock);
	        bundle.putInt("GARNOVEXBdInLock", iBdInLock);
	        bundle.putInt("GARNOVEXGlonassInLock", iGlonassInLock);
	        bundle.putInt("GARNOVEXGaileoInLock", iGaileoInLock);
        	// With zero satellites in view the list keys are left untouched, so the bundle keeps
        	// the previous lists.
        	if (miSatInView > 0) {    		
        		int[] PrnList = new int[miSatInView];
        		float[] AzimuthList = new float[miSatInView];
        		float[] ElevationList = new float[miSatInView];
        		float[] Snr1List = new float[miSatInView];
        		float[] Snr2List = new float[miSatInView];
        		float[] Snr3List = new float[miSatInView];   
        		int[] StatusList = new int[miSatInView];
        		int[] SateSysList = new int[miSatInView];
        		
        		VectorGnssSateInfo temInfoList = SateInfoList.getSateInfoList();
    			for (int i=0; i < temInfoList.size(); i++) {
    				GnssSateInfo temSateInfo = temInfoList.get(i);
    				PrnList[i] = temSateInfo.getPrn();
    				AzimuthList[i] = temSateInfo.getAzimuth();
    				ElevationList[i] = temSateInfo.getElevation(); 
    				Snr1List[i] = temSateInfo.getSnr1(); 
    				Snr2List[i] = temSateInfo.getSnr2(); 
    				Snr3List[i] = temSateInfo.getSnr3();
    				StatusList[i] = temSateInfo.getStatus().swigValue();
    				SateSysList[i] = temSateInfo.getType().swigValue();
    			}
    			bundle.putIntArray("GARNOVEXPrnList", PrnList);
    			bundle.putFloatArray("GARNOVEXAzimuthList", AzimuthList);
    			bundle.putFloatArray("GARNOVEXElevationList", ElevationList);
    			bundle.putFloatArray("SOUTHGNSSSnr1List", Snr1List);
    			bundle.putFloatArray("SOUTHGNSSSnr2List", Snr2List);
    			bundle.putFloatArray("SOUTHGNSSSnr3List", Snr3List);
    			bundle.putIntArray("GARNOVEXStatusList", StatusList);
    			bundle.putIntArray("GARNOVEXSateSysList", SateSysList);
        	}
        	
        	// Records the push time checked by the fix callback; any failure to set the status is
        	// ignored.
        	lLastTimeMillis = System.currentTimeMillis();
        	try {
				mLocationManager.setTestProviderStatus(LocationManager.GPS_PROVIDER, GarnoVexManager.GARNOVEX_EVENT_FIX, bundle, 
						System.currentTimeMillis());
        	} catch (SecurityException se) {
        	} catch (IllegalArgumentException iae) {
        	} catch (Exception e) {	
        	} 
        }
    };
	
    private ConnectListener mConnectListener = new ConnectListener(){

		@Override
		public void OnConnectStatusCallBack(boolean bSucceed) {
			// The UI is told the result first, then the device is set up on success.
			MainUINotify.eventDeviceConnectResult(bSucceed,"");	
							
			if(bSucceed) {
				temParseManage.SetParseTpye(-1);
		    	String strMID = RegisterManage.GetInstance(null).getMachineID();

				// Set-up differs by linker: Bluetooth and WiFi ask DeviceParManage to initialise
				// the device; an "A80" local machine only records its ID; other local devices and
				// serial ports get a start-up command; any other type records the telephony device
				// ID.
				switch (GetSelectedDataLinker()) {
				case BLUETOOTH:
				case WIFI:
					DeviceParManage.GetInstance().InitDevice();
					break;
				case LOCAL:
					if(strMID.indexOf("A80") == 0){
						DeviceParManage.GetInstance().SetCurrentEquipment(strMID);
						break;
					}
					FunctionEnablePar.bDatalinkEnable = true;
					// fall through: other local devices are initialised like a serial-port receiver
				case SERIALPORT: {
					String strCommand = GnssCommandTrimble.GetInitializeCommand();
					// A machine ID of 15 characters with "78" at index 7 gets the u-blox start-up
					// command instead of the Trimble one.
					if((strMID.length() == 15) && (strMID.indexOf("78",7) == 7) ) {
						strCommand = GnssCommandUblox.GetInitializeCommand();
					}
					// GetInstance(null, null) returns the existing singleton, so the command goes
					// through the current data linker.
					GetInstance(null,null).SendCommand(strCommand);

		    		DeviceParManage.GetInstance().SetCurrentEquipment(strMID);

					// Feed a fixed available-datalink reply for this receiver
					String strSIC = "@SIC,,GET,DEVICE.AVAILABLE_DATALINK,OK,NO_DATALINK|BLUETOOTH|SBAS";
					DeviceParManage.GetInstance().ParseSicBackCommand(strSIC);
					DeviceParManage.GetInstance().SetCurDataLink(ProgramConfigWrapper.GetInstance(null).GetCurDataLink());
				}
					break;
				default:
					TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
					DeviceParManage.GetInstance().SetCurrentEquipment(telephonyManager.getDeviceId());
					break;
				}			
				// Set only after set-up, so SUCCESS means the start-up commands have already been
				// sent.
				mConnectedStatus = ConnectListener.CommanderStatus.SUCCESS;
			}else{
				mConnectedStatus = ConnectListener.CommanderStatus.FAIL;
			}
			
		}

		@Override
		public void OnDisConnectCallBack() {
			// A disconnect reported by the linker runs the same teardown as a user disconnect,
			// with bInitiative false.
			Disconnect(false);		
		}

    };
    
    /**
     * Later calls return the first instance and ignore their arguments; a call with a null context
     * before any instance exists returns null.
     */
    public static TopDeviceManage GetInstance(Context context, LocationManager locationManager) {
    	if( mTopDevice == null && context != null ) {
    		mTopDevice = new TopDeviceManage();
    		mTopDevice.mContext = context;

    		mTopDevice.mLocationManager = locationManager;
    		
    		mTopDevice.mGnssDecoderJava = new CGnssDecoderJava();
            // A coordinate transform is built only when the "sys" file path exists and loads, from
            // its ellipsoid and seven-parameter sets.
            String strPathName = FileManage.getChildFilePathName(FileManage.GetInstance().getFilePathString(), "sys");
            if (strPathName != null) {
                CCoordinateSystemManage temManage = new CCoordinateSystemManage();
                if (temManage.LoadformFile(strPathName)) {
                    mTopDevice.mCoordTransform = new CCoordTransform();
                    mTopDevice.mCoordTransform.SetDestEllipsoidPar(temManage.GetCoordinateSystemPar().getEllipPar());
                    mTopDevice.mCoordTransform.SetSevenPar(temManage.GetCoordinateSystemPar().getSevenPar());
                }
            }
    	}
    	return mTopDevice;
    }
    
    public void RegReceiverListener(ReceiverListener listener){
    	mReceiverIOListener = listener;
    }
    
    public void UnReceiverListener(){
    	mReceiverIOListener = null;
    }
    
    public void StartOnlineRegister()
    {
    	// Runs only for function code 22, sending the app version name (or a default when the
    	// package lookup fails) and the last saved position.
    	if(RegisterManage.GetInstance(null).getFunction() == 22) {
		    PackageManager manager = mContext.getPackageManager();  
		    String versionName = "1.00.120101";  
		    try {  
		         PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);  
		         versionName = info.versionName;
		    } catch (NameNotFoundException e) {  
		    }  
		    
		    String ipAddress = "203.0.113.10";
		    RegisterManage.GetInstance(null).OnlineRegister(ipAddress,2012,versionName+".android_gpsdevice", 
		    		ProgramConfigWrapper.GetInstance(null).getLastLatitude(), ProgramConfigWrapper.GetInstance(null).getLastLongitude(), "", 
		                		0, "35465455","");
    	}
    }

    /**
     * Returns the array that praseTotal writes into, not a copy, so later parses change what the
     * caller holds.
     */
    public  double[] getTotalStationCoord(){
    	return mdTotalStationCoord;
    }
	/**
	 * Appends the correction bytes, then keeps decoding while JavaDeGpsData returns 1, so every
	 * complete message in the buffer is handled before returning.
	 */
	public void AppendCorsData(byte[] data, int nLength) {
    	if(mGnssDecoderJava != null) {
    		mGnssDecoderJava.JavaAppendData(data, nLength);
            while(1 == mGnssDecoderJava.JavaDeGpsData());
    	}
	}
    
    public boolean isGpsEnable() {
    	// True when the allowed-providers setting string contains "gps".
    	return android.provider.Settings.Secure.getString(mContext.getContentResolver(), 
    			android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED).contains("gps");
    }
	
    static final String MOCK_LOCATION_PROVIDER = "gps";
    public boolean startMockLocation()
    {        
        boolean bMockLocation = false;
        // With the LOCAL linker the device's own GPS is used, so any test provider is removed and
        // the result is always true.
        if (GetSelectedDataLinker() == DataLinkerType.LOCAL) {
	        try {
		        mLocationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
	        } catch(Exception se)
	        {
	        }
	        bMockLocation = true;
        } else {      
        	LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	        try
	        {
	        	// Registers "gps" as a test provider that needs no network, satellite or cell, has
	        	// no cost, and reports altitude, speed and bearing. Errors are swallowed and show
	        	// up as a false result below.
	        	locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false, true, 
	        			true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
	        	locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
	        } catch(SecurityException se) {
	        } catch(Exception se) {
	        }
	        
	    	try {
	        	bMockLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);	    	
	    	} catch(Exception se)
	    	{
	    	}
        }
    
        return bMockLocation;
    }
    
    public void stopMockLocation()
    {
        // Only non-LOCAL linkers installed a test provider, so only they remove it.
        if (GetSelectedDataLinker() != DataLinkerType.LOCAL) {
        	LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	        try {
				locationManager.clearTestProviderEnabled(LocationManager.GPS_PROVIDER);
				locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
	        } catch(Exception se){
	        	
	        }
        }
    }
    
    public DataLinkerType []GetAvailableLikner(){
    	
    	// Built once, so the index of each type stays the same for the life of the instance.
    	if(mAvailableLinkerTypes == null ){
    		mAvailableLinkerTypes = new TopDataIOFactory.DataLinkerType[4];
    		mAvailableLinkerTypes[0] = DataLinkerType.LOCAL;    		
    		mAvailableLinkerTypes[1] = DataLinkerType.BLUETOOTH;
    		mAvailableLinkerTypes[2] = DataLinkerType.WIFI;
    		mAvailableLinkerTypes[3] = DataLinkerType.SERIALPORT;
    	}    	

    	return mAvailableLinkerTypes;
    }
    
    /**
     * Fails for an index outside the list, or when GetAvailableLikner has not yet built the list.
     */
    public boolean SetSelectedDataLikner(int itype){
    	boolean bSuccess = false;
    	if( mAvailableLinkerTypes != null && itype >= 0 && 
    			itype < mAvailableLinkerTypes.length ){
    		DataLinkerType curType = mAvailableLinkerTypes[itype];
    		bSuccess = SetSelectedDataLikner(curType);
    	}   	
    	
    	return bSuccess;
    }
    
    private boolean SetSelectedDataLikner(DataLinkerType type){
    	boolean bSuccess = false;
    	
    	if( mAvailableLinkerTypes != null ){
    		boolean bExisted = false;
    		for(DataLinkerType everType : mAvailableLinkerTypes) {
    			if(type == everType) {
                    bExisted = true;
                    break;
    			}    					
    		}    		
    		 
    		if (bExisted){
    			// Choosing the linker already in use keeps the existing interface and its
    			// listeners and returns true.
    			if(mTopDataIOInterface != null && mTopDataIOInterface.GetDataLinkerType()== type) {
    				bSuccess = true;
    			} else {
	        		if(mTopDataIOInterface != null){
	        			mTopDataIOInterface.UnRegIOListener();
	        		}
	        		
	        		// The old interface only loses its IO listener here; a fresh interface then
	        		// replaces it.
	        		mTopDataIOInterface = TopDataIOFactory.CreateDataLiner(type,mContext);
	        		
	        		switch(type)
	        		{
	        		case LOCAL:
	        			mbConnectable = true;
	        			break;
	        		default:
	        			mbConnectable = false;
	        		}
	        		        		
	        		temParseManage.RegGnssOutputListener(mGnssOutputListener);
	        		mTopDataIOInterface.RegIOListener(mTopIOListener);
	        		
	        		switch(type)
	        		{
	        		case SERIALPORT:
	        			// The CORS client sends corrections through the new interface for each of
	        			// the four listed linker types.
	        			CorsClientManage.GetInstance().SetDiffIOInterface(mTopDataIOInterface);
	        			break;
					case BLUETOOTH:
					case WIFI:
						CorsClientManage.GetInstance().SetDiffIOInterface(mTopDataIOInterface);
						break;
	        		case LOCAL:	
						CorsClientManage.GetInstance().SetDiffIOInterface(mTopDataIOInterface);
	        			break;
	        		default:
						CorsClientManage.GetInstance().SetDiffIOInterface(null);
	        		}
	        		
	        		if(mTopDataIOInterface != null) {
	        			bSuccess = true;
	        		}
    			}
    		}
    	}
    	
    	return bSuccess;
    }
    
    /**
     * Returns -1 when no linker is selected; the list must already have been built by
     * GetAvailableLikner.
     */
    public int GetSelectedDataLinkerIndex(){
    	int iIndex = -1;
    	DataLinkerType curLinkerType = GetSelectedDataLinker();
    	for (int i=0; i < mAvailableLinkerTypes.length; i++) {
    		if(mAvailableLinkerTypes[i] == curLinkerType){
        		return i;
    		}
    	}
    	
    	return iIndex;
    }
    
    public DataLinkerType GetSelectedDataLinker()
    {    	
    	return mTopDataIOInterface==null ? null : mTopDataIOInterface.GetDataLinkerType();
    }
    
    public String []GetAvailableDevices(){ 
    	return mTopDataIOInterface==null ? null : mTopDataIOInterface.GetAvailableDevices();
    }
    
    public boolean SetSelectedDevice(String device){   
    	if(mTopDataIOInterface == null) {
    		return false;
    	}else {
    		// The result also becomes the connectable flag read by IsConnectAble.
    		mbConnectable = mTopDataIOInterface.SetSelectedDevice(device);
    		return mbConnectable;
    	}
    }
    
    public boolean SetSelectedDevice(int idevice){   
    	if(mTopDataIOInterface == null) {
    		return false;
    	} else {
    		mbConnectable =  mTopDataIOInterface.SetSelectedDevice(idevice);
    		return mbConnectable;
    	}
    }
    
    public int GetSelectedDeviceItem(){
    	return mTopDataIOInterface==null ? -1 : mTopDataIOInterface.GetSelectedDeviceItem();
    }

    public String GetSelectedDevice()
    {    	
    	return mTopDataIOInterface==null ? null : mTopDataIOInterface.GetSelectedDeviceName();
    }
    
    public boolean IsConnectAble(){
    	return mbConnectable;
    }

    public CommanderStatus GetConnectedStatus() {
    	return mConnectedStatus;
    }
    public boolean Connect(){

    	boolean bReturn = false;
    	if(mTopDataIOInterface == null) {
    		bReturn = false;
    	} else {
    		// STATE marks a connection in progress; true here means only that the request was
    		// issued, and the outcome arrives in OnConnectStatusCallBack.
    		mConnectedStatus = CommanderStatus.STATE;
    		mTopDataIOInterface.RegConnectListener(mConnectListener);
        	mTopDataIOInterface.Connect();
        	
        	bReturn = true;
    	}   	
    	
    	return bReturn;
    }
    
    public boolean Disconnect(boolean bInitiative){	
    	boolean bReturn = false;
    	if(mTopDataIOInterface == null) {
    		bReturn = false;
    	} else {
        	// The status is reset to FAIL and the reference-station data is cleared, whatever the
        	// linker does.
        	mTopDataIOInterface.DisConnect();
        	mConnectedStatus = ConnectListener.CommanderStatus.FAIL;
        	MainUINotify.eventDeviceDisConnectResult(bInitiative);   
        	mRefStationData = null;

        	bReturn = true;
    	} 
    	
    	
    	return bReturn;
    }
    
    public boolean SendCommand(String strCommand){
    	boolean bReturn = false;
    	if(mTopDataIOInterface == null) {
    		bReturn =false;
    	} else if(RegisterManage.GetInstance(null).IsOverRegisterDate()) {
    		bReturn =false;
    	} else {
    		// The command text is logged as typed, before any hex conversion.
    		FileManage.GetInstance().Write(strCommand.getBytes(), strCommand.length());
        	byte temData[] = HexCommandtoByte(strCommand.getBytes());
        	
        	if(null != temData){
        		// A fresh zeroed coordinate array is created before each send, so total-station
        		// values from before the command are dropped.
        		mdTotalStationCoord = new double[3];  
        		 bReturn = mTopDataIOInterface.SendData(temData.length, temData);
        	}
    	}
    	
    	return bReturn;
    }

	public byte[] HexCommandtoByte(byte[] data) {
		byte[] data2 = null;
		// 判断接收到的二进制指令是不是Hex指令
		if (data != null) {
			int nLength = data.length;
			// Text counts as hex when it is at least 10 bytes long with spaces at offsets 2, 5 and
			// 8, as in "B5 62 06 08\r\n"; anything else is returned unchanged as the same array.
			if (nLength >= 10 && data[2] == 0x20 && data[5] == 0x20 && data[8] == 0x20) {
				do {
					// Trailing LF, CR and space bytes are trimmed one at a time; if trimming takes
					// the length below 8, the loop ends and null is returned.
					if (data[nLength - 1] == 0x0a) {
						--nLength;
					} else if (data[nLength - 1] == 0x0d) {
						--nLength;
					} else if (data[nLength - 1] == 0x20) {
						--nLength;
					} else {
						String hex = new String(data, 0, nLength);
						// Each token must be exactly two hex digits. For example, "B5 62 06 08"
						// yields 0xB5, 0x62, 0x06, 0x08, while a double space makes an empty token
						// and the result is null.
						String[] args = hex.split(" ");
						data2 = new byte[args.length];
						for (int j = 0; j < args.length; j++) {
							if (args[j].length() == 2) {
								try {
									data2[j] = (byte) Integer.parseInt(args[j],	16);
								} catch (Exception e) {
									data2 = null;
									break;
								}
							} else {
								data2 = null;
								break;
							}
						}
						break;
					}
				} while (nLength >= 8);
			} else {
				data2 = data;
			}
		}
		return data2;
	}
    
    public boolean setMaskAngle(int nAngle){
    	boolean bReturn = false;
    	// Does nothing unless connected. True is returned only on the Bluetooth or WiFi path with
    	// SIC version 2.0; the serial-port path sends its command but returns false.
    	if(ConnectListener.CommanderStatus.SUCCESS == mConnectedStatus) {
    		switch(mTopDataIOInterface.GetDataLinkerType())
    		{
        	case SERIALPORT:
        		SendCommand(GnssCommandTrimble.GetSetMaskAngleCommand(nAngle));
        		break;
			case BLUETOOTH:
			case WIFI:
				if(DeviceParManage.GetInstance().IsSicVersion20()) {
					DeviceParManage.GetInstance().SetMaskAngle(nAngle);
	        		bReturn = true;
				}
				break;
			default:
				break;
    		}
    	}
    	
    	return bReturn;
    }
    
    public int getMaskAngle(){
    	int nAngle = 0;
    	if(ConnectListener.CommanderStatus.SUCCESS == mConnectedStatus) {
    		switch(mTopDataIOInterface.GetDataLinkerType())
    		{
        	case SERIALPORT:
        		// Serial-port receivers are not queried; 5 is reported.
        		nAngle = 0x05;
        		break;
			case BLUETOOTH:
			case WIFI:
				nAngle = DeviceParManage.GetInstance().GetMaskAngle();
				break;
			default:
				break;
    		}
    	}
    	
    	return nAngle;    	
    }
    
    /**
     * Handles every chunk of bytes from the active data linker, keeping a text buffer for
     * total-station output across chunks.
     */
    private class TopIOListener extends TopDataIOListener{
		private String strData = "";

		@Override
		public void OnIOCallBack(int nLength, byte[] data) {
    		// A length of zero or less, or one longer than the array, drops the chunk entirely.
    		if(nLength > 0&&nLength <= data.length) {    			
    			FileManage.GetInstance().Write(data, nLength);
    			totalStationData(nLength, data);
    			if( mReceiverIOListener != null) {
    				mReceiverIOListener.OnReceiverCallBack(nLength, data);
    			}

                // Parsing runs after the raw-data listener has seen the chunk; it may produce fix,
                // satellite and reference-station callbacks and SIC replies.
                temParseManage.ProcessParse(data, nLength);
                for (int i = 0; i < temParseManage.GetPsicBackSize(); i++){

                    // Each reply is parsed separately, so a reply that throws is logged with an
                    // "Error:" prefix without stopping the rest.
                    mstrPsicData = temParseManage.GetPsicBackCommand(i);
                    try{
                        DeviceParManage.GetInstance().ParseSicBackCommand(temParseManage.GetPsicBackCommand(i));
					} catch (Exception e)
					{
						String dyString = "Error:"+temParseManage.GetPsicBackCommand(i);
						FileManage.GetInstance().Write(dyString.getBytes(), dyString.length());
					}

                }
    		}
			
		}
    	private void totalStationData(int nLength,byte[] data) {
    		try{
    			String dyString = new String(data,0,nLength);
    			// Chunks pile up until the buffer holds at least 64 characters; the next chunk is
    			// appended, and the buffer is parsed and then emptied.
    			if (strData.length() < 64) {
    				strData += dyString;
    			} else {
    				strData += dyString;
    				// Text after the first "U" is scaled by 1000; otherwise text after the first
    				// "/" is scaled by 10000. Any exception empties the buffer.
    				if (strData.contains("U")) {
    					String[] nStrings = strData.split("U");
    					Log.i("Show", nStrings[1]);
    					if (nStrings != null && nStrings.length >= 1 && nStrings[1] != null) {
    						praseTotal(nStrings, 1000);
    					}
    				} else if (strData.contains("/")) {
    					String[] nStrings = strData.split("/");
    					if (nStrings != null && nStrings.length >= 1 && nStrings[1] != null) {
    						praseTotal(nStrings, 10000);
    					}
    				}
					strData = "";
    			}
    		} catch (Exception e){
    			strData = "";
    		}

    	}
    	
    	/**
    	 * Reads three signed fields from nStrings[1], each a sign then digits ending at the next
    	 * sign. For example, "+12345+67890-00150+" with accuracy 1000 gives 12.345, 67.890 and
    	 * -0.150, provided getStringExtractInt returns the digit runs. A field that starts with no
    	 * sign leaves its coordinate unchanged.
    	 */
    	private void praseTotal(String[] nStrings,double accuracy) {
    		int nadd = 0;
    		int minus = 0;
    		for (int i = 0;i < 3; i++) {
    			nadd = nStrings[1].indexOf("+");
    			minus = nStrings[1].indexOf("-");
    			if(nadd == 0){
    				nStrings[1] = nStrings[1].substring(1,nStrings[1].length());
    				nadd = nStrings[1].indexOf("+");
    				minus = nStrings[1].indexOf("-");
    				// After the leading sign is dropped, the field ends at whichever of the next
    				// '+' or '-' comes first, or at the '+' when no '-' follows.
    				if((nadd != -1 && nadd<minus) ||minus == -1){
    					mdTotalStationCoord[i] = Double.valueOf(CommonFunction.getStringExtractInt(nStrings[1].substring(0, nadd)))/accuracy;
    					nStrings[1] = nStrings[1].substring(nadd,nStrings[1].length());
    				}else {
    					mdTotalStationCoord[i] = Double.valueOf(CommonFunction.getStringExtractInt(nStrings[1].substring(0, minus)))/accuracy;
    					nStrings[1] = nStrings[1].substring(minus,nStrings[1].length());
    				}
    			} else if (minus == 0) {
    				nStrings[1] = nStrings[1].substring(1,nStrings[1].length());
    				nadd = nStrings[1].indexOf("+");
    				minus = nStrings[1].indexOf("-");
    				if((nadd != -1 && nadd<minus) ||minus == -1){
    					mdTotalStationCoord[i] = -Double.valueOf(CommonFunction.getStringExtractInt(nStrings[1].substring(0, nadd)))/accuracy;
    					nStrings[1] = nStrings[1].substring(nadd,nStrings[1].length());
    				}else {
    					mdTotalStationCoord[i] = -Double.valueOf(CommonFunction.getStringExtractInt(nStrings[1].substring(0, minus)))/accuracy;
    					nStrings[1] = nStrings[1].substring(minus,nStrings[1].length());
    				}
    			}
    		}
    		Log.i("Show",String.valueOf(mdTotalStationCoord[0]));
    		Log.i("Show",String.valueOf(mdTotalStationCoord[1]));
    		Log.i("Show",String.valueOf(mdTotalStationCoord[2]));
    	}
    	
    }
    
    private void CheckRegister(long iTime)
    {
	    if(!RegisterManage.GetInstance(null).IsJudged()) {
	    	// Runs only until RegisterManage reports the date judged; it also sets the system
	    	// clock to the fix time.
	    	SystemClock.setCurrentTimeMillis(iTime);
			Calendar temCalendar = Calendar.getInstance();
			temCalendar.setTime(new Date(iTime));

			// The day count is JudgeDate plus one, using the date of the fix in the default time
			// zone.
			int nRegDay = RegisterManage.GetInstance(null).JudgeDate(temCalendar.get(Calendar.YEAR), 
					(temCalendar.get(Calendar.MONTH) + 1), temCalendar.get(Calendar.DAY_OF_MONTH)) + 1;
    	
			if(RegisterManage.GetInstance(null).getFunction() == 22) {
			    if(RegisterManage.GetInstance(null).IsRegister()) {
			    	// Registered users are prompted when 7 days or fewer remain, for example "2
			    	// days" when nRegDay is 2; at 0 or below they see the over-time text.
			    	if(nRegDay <= 0) {
			    		MainUINotify.eventRegisterPrompt(mContext.getResources().getString(R.string.RegisterDialogOverTime));
			    	} else if(nRegDay <= 1) {
			    		MainUINotify.eventRegisterPrompt(mContext.getResources().getString(R.string.RegisterDialogPromptDay1));
			    	} else if(nRegDay <= 7) {
			    		MainUINotify.eventRegisterPrompt(String.format(mContext.getResources().getString(R.string.RegisterDialogPromptDay),nRegDay));
			        }
			    } else {
			    	// Trial users are prompted when 30 days or fewer remain; at 0 or below they
			    	// see the not-registered text.
			    	if(nRegDay <= 0) {
			    		MainUINotify.eventRegisterPrompt(mContext.getResources().getString(R.string.RegisterDialogNoRegister));
			    	} else if(nRegDay <= 1) {
			    		MainUINotify.eventRegisterPrompt(mContext.getResources().getString(R.string.RegisterDialogTestPromptDay1));
			    	} else if(nRegDay <= 30) {
			    		MainUINotify.eventRegisterPrompt(String.format(mContext.getResources().getString(R.string.RegisterDialogTestPromptDay),nRegDay));
			        }
			    }
			}
	    }
	    
		return ;
    }
    
    public boolean IsOverTimeServer()
    {    	
    	boolean bOverServer = false;
    	// True when there is no live connection or the registration date has passed.
    	if(ConnectListener.CommanderStatus.SUCCESS!= mConnectedStatus || RegisterManage.GetInstance(null).IsOverRegisterDate()){
    		bOverServer = true;
    	}
    	
    	return bOverServer;
    }
    
    public String GetLocationProviderName()
    {
        // Always returns the "gps" provider name.
        String strProveide = LocationManager.GPS_PROVIDER; 
        if(strProveide == null) {
        	strProveide = LocationManager.GPS_PROVIDER; 
        }
    	
    	return strProveide;
    }
    
    public double getCurLatitude()
    {
        // These getters return the last published fix, after any coordinate transform.
        return mlocation.getLatitude();
    }
    
    public double getCurLongitude()
    {
        return mlocation.getLongitude();
    }
    
    public double getCurAltitude()
    {
        return mlocation.getAltitude();
    }
    
    public String getCurSolutionState()
    {
        return mstrSolutionState;
    }
    
    public String getGnssOtherInfo()
    {
    	return mstrOtherInfo;
    }

    public GnssRefStationData getRefStationData()
    {
    	return mRefStationData;
    }	

    /** The last PSIC sentence or SIC reply the receiver sent, as received. */
    public String getPsicDataString()
    {
    	return mstrPsicData;
    }

    private double mdAcclivitousAntennaHeight = 0;
    public void SetAcclivitousAntennaHeight(double dHeight)
    {
    	mdAcclivitousAntennaHeight = dHeight;
    }
}
