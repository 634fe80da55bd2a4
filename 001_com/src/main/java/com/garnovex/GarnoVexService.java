/*
 * Exposes two bound interfaces from one Android service. One forwards instrument commands and
 * queries to the TopDeviceManage singleton; the other builds and drives a single coordinate
 * transformer for clients. onBind chooses the binder from the intent action. The transform side
 * keeps one shared field, mCoordTransform: setProjectionTransformPar must run first to create it,
 * then the seven-parameter, four-parameter and fitting setters configure it and the two conversion
 * calls use it. When the device manager or the transformer is missing, calls report false, zero,
 * null or an empty string.
 */
package com.garnovex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.CCoordTransformGauss;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.coordtransform.DataProjTranMctor;
import com.garnovex.coordtransform.FitParm;
import com.garnovex.coordtransform.TranParm;
import com.garnovex.coordtransform.TranParm4;
import com.garnovex.project.ProjectManage;
import com.garnovex.topdevice.FileManage;
import com.garnovex.topdevice.TopDeviceManage;

public class GarnoVexService extends Service {
	/**
	 * These are the actions clients must put in the binding intent; matching is exact and
	 * case-sensitive through String.equals.
	 */
	final String GNSS_COORDTRANSFORM = "COM.GARNOVEX.COORDTRANSFORM";
	final String GNSS_GPSBOARDCONTROL  = "COM.GARNOVEX.GPSBOARDCONTROL";	
	@Override
	public IBinder onBind(Intent intent) {		
		// Any other action, or an intent without one, gets null, so the bind yields no interface.
		if(GNSS_COORDTRANSFORM.equals(intent.getAction()))
		{
			return mIBinder_GNSS_COORDTRANSFORM;
		}		
		else if(GNSS_GPSBOARDCONTROL.equals(intent.getAction()))
		{
			return mIBinder_GNSS_GPSBOARDCONTROL;
		}
		return null;
	}	
	@Override
	public boolean onUnbind(Intent intent) {		
		return super.onUnbind(intent);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onCreate(){
		super.onCreate();	
		// In a process where only this service runs, as the main menu does: the settings and the
		// app's folder, whose CoordSys folder FileManage names for type 2.
		ProgramConfigWrapper.GetInstance(this);
		ProjectManage.strSoftwareDirectoryName = "com_garnovex_egstar";
	}
	
	/**
	 * Each method fetches the TopDeviceManage singleton with null arguments. When that lookup
	 * gives null, the method returns a fixed fallback instead of the device's answer.
	 */
	private final IBinder mIBinder_GNSS_GPSBOARDCONTROL = new IBoardControlManager.Stub(){

		@Override
		public boolean setMaskAngle(int nAngle) throws RemoteException {
			
			return TopDeviceManage.GetInstance(null, null) != null
					? TopDeviceManage.GetInstance(null,null).setMaskAngle(nAngle)
					: false;
		}

		@Override
		public int getMaskAngle() throws RemoteException {
			return TopDeviceManage.GetInstance(null, null) != null
				   ? TopDeviceManage.GetInstance(null, null).getMaskAngle()
				   : 0;			
		}

		@Override
		public boolean sendCommandTotalStation(String strCom)
				throws RemoteException {	
			// A carriage return and line feed are appended, so callers pass the bare command; for
			// example "ABC" is sent as "ABC\r\n".
			return TopDeviceManage.GetInstance(null, null) != null
					? TopDeviceManage.GetInstance(null, null).SendCommand(strCom+"\r\n")
					: false;
		}

		@Override
		public double[] getTotalStationCoord() throws RemoteException {
			return TopDeviceManage.GetInstance(null, null) != null
					? TopDeviceManage.GetInstance(null, null).getTotalStationCoord()
					:null;		
		}

		// These two methods delegate to the total-station ones, so both names send the same
		// command and read the same coordinates.
		@Override
		public boolean sendCommandToGarnoVexServer(String strCom) throws RemoteException {
			return sendCommandTotalStation(strCom);
		}

		@Override
		public double[] getGarnoVexServerCoord() throws RemoteException {
			return getTotalStationCoord();
		}

		@Override
		public String getGarnoVexServerDataString() throws RemoteException {
			return TopDeviceManage.GetInstance(null, null) != null
					? TopDeviceManage.GetInstance(null, null).getPsicDataString()
					: "";
		}
		
	
	};

	/**
	 * All transform calls made through this service's binder share this field. Each call to
	 * setProjectionTransformPar replaces it rather than updating it.
	 */
	CCoordTransform mCoordTransform = null;
	private final IBinder mIBinder_GNSS_COORDTRANSFORM = new ICoordTransformManager.Stub() {
		
		// nType 0 gives the base transformer, 1 a Gauss one, and 2 one built from a stored system
		// file; any other value clears the field and returns false. A new object is made each
		// time, so values set earlier through setSevenPar, setFourPar or setFitParm are lost and
		// must be sent again after this call.
		public boolean setProjectionTransformPar(int nType, double dSemiMajor, double dInvFlattening, double[] projPar) throws RemoteException{
			switch(nType)
			{
			case 0:
				mCoordTransform = new CCoordTransform();
				mCoordTransform.SetDestEllipsoidPar(dSemiMajor, dInvFlattening, "");
				break;
			case 1:
				mCoordTransform = new CCoordTransformGauss();
				mCoordTransform.SetDestEllipsoidPar(dSemiMajor, dInvFlattening, "");
				// With fewer than six values the Gauss transformer gets no projection parameters
				// here, and the call still returns true. The order is N, E, central meridian, base
				// latitude, scale, then the value passed to setDbPrjAlt.
				if (projPar != null && projPar.length>=6)
				{
					DataProjTranMctor temProj = new DataProjTranMctor();
					temProj.setDbN(projPar[0]);
					temProj.setDbE(projPar[1]);
					temProj.setDbCentMerd(projPar[2]);
					temProj.setDbBaseLat(projPar[3]);
					temProj.setDbScale(projPar[4]);
					temProj.setDbPrjAlt(projPar[5]);
					((CCoordTransformGauss)mCoordTransform).SetProjectionPar(temProj);
				}
				break;
			case 2:
				try{			    	   
			    	// The file name is fixed, so every client choosing type 2 gets the same stored
			    	// system, whatever ellipsoid and projection values it passes.
			    	String strTemNameString = FileManage.GetInstance().GetCoordSysDataDirectory()+"/"+"beijing54_114.sys";
			    	
			    	CCoordinateSystemManage coordSysManage = new CCoordinateSystemManage();
			    	if(coordSysManage.LoadformFile(strTemNameString)){
			    		mCoordTransform = CoordTransformFactory.GetInstance(coordSysManage.GetCoordinateSystemPar());					
					}
					else{							
						mCoordTransform = new CCoordTransform();
					}
			    } catch (Exception e) 
			    {
					mCoordTransform = null;
					
				}
				break;
			default:
				mCoordTransform = null;
				break;
			}
			return mCoordTransform!=null ? true: false;
		}
		
        public boolean setSevenPar(boolean bUse, double[] sevenPar) throws RemoteException{
        	// Needs a transformer and at least seven values; any extra values are ignored. For
        	// example, a rotation of 1.8 is stored as 0.0005, and a scale of 2.5 becomes
        	// 1.0000025.
        	if(mCoordTransform!=null && sevenPar != null && sevenPar.length>=7)
        	{
	        	TranParm sevenParm = new TranParm();
	        	sevenParm.setBValid(bUse);  
	        	sevenParm.setDbX(sevenPar[0]);
	        	sevenParm.setDbY(sevenPar[1]);
	        	sevenParm.setDbZ(sevenPar[2]);
	        	// rotations are divided by 3600, the scale is given in parts per million
	        	sevenParm.setDbRotX(sevenPar[3]/3600.0);
	        	sevenParm.setDbRotY(sevenPar[4]/3600.0);
	        	sevenParm.setDbRotZ(sevenPar[5]/3600.0);
	        	sevenParm.setDbScl(1+sevenPar[6]/1000000.0);
	        	mCoordTransform.SetSevenPar(sevenParm);  
	        	return true;
        	}
        	return false;
        }
        
        // Unlike the seven-parameter case, the four values are passed through unchanged, so the
        // rotation and scale must already be in the form TranParm4 expects.
        public boolean setFourPar(boolean bUse, double[] fourPar) throws RemoteException{
        	if(mCoordTransform!=null && fourPar != null && fourPar.length>=4)
        	{
	        	TranParm4 fourParm = new TranParm4();
	        	fourParm.setBValid(bUse);  
	        	fourParm.setDbN(fourPar[0]);
	        	fourParm.setDbE(fourPar[1]);
	        	fourParm.setDbRot(fourPar[2]);
	        	fourParm.setDbScl(fourPar[3]);                
	        	mCoordTransform.SetFourPar(fourParm);
	        	return true;
        	}
        	return false;
        }
        
        public boolean setFitParm(boolean bUse, double[] fitParmPar) throws RemoteException{
        	// Needs at least eight values: six coefficients, A0 to A5, followed by N and E. The
        	// array length is written to the log on each accepted call.
        	if(mCoordTransform!=null && fitParmPar != null && fitParmPar.length>=8)
        	{
	        	FitParm temHeightFittingParm = new FitParm();
	        	temHeightFittingParm.setBValid(bUse);
	        	temHeightFittingParm.setDbA0(fitParmPar[0]);
	        	temHeightFittingParm.setDbA1(fitParmPar[1]);
	        	temHeightFittingParm.setDbA2(fitParmPar[2]);
	        	temHeightFittingParm.setDbA3(fitParmPar[3]);
	        	temHeightFittingParm.setDbA4(fitParmPar[4]);
	        	temHeightFittingParm.setDbA5(fitParmPar[5]);
	        	temHeightFittingParm.setDbN(fitParmPar[6]);
	        	temHeightFittingParm.setDbE(fitParmPar[7]);
		        Log.i("Show",String.valueOf(fitParmPar.length));
	        	mCoordTransform.SetHeightFittingPar(temHeightFittingParm);       	
	        	return true;
        	}
        	return false;
        }
        
        public boolean BLHtoxyh(double dB, double dL, double dH, double[] dx, double[] dy, double[] dh)
            throws RemoteException{
        	if(mCoordTransform!=null)
        	{
        		// Forward conversion returns false, even when a transformer exists, if there is no
        		// device manager or IsOverTimeServer() reports true. The results are written into
        		// the caller's arrays.
        		if(TopDeviceManage.GetInstance(null, null) != null && !TopDeviceManage.GetInstance(null, null).IsOverTimeServer())
        		{	
        			mCoordTransform.BLHtoxyh(dB, dL, dH, dx, dy, dh);  
        			return true;
        		}
        		else   
        			return false;
        	}
        	else
        		return false;      	
        }
        
        public boolean xyhtoBLH(double dx, double dy, double dh, double[] dB, double[] dL, double[] dH)
            throws RemoteException{
        	if(mCoordTransform!=null)
        	{
        		// Unlike BLHtoxyh, the reverse conversion has no device check and calls
        		// xyhtoBLH_2.
        		mCoordTransform.xyhtoBLH_2(dx, dy, dh, dB, dL, dH);  
        		return true;
        	}
        	else
        		return false;
        }
	};	
}
