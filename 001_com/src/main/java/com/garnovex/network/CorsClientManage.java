/*
 * Runs an NTRIP client session over a SocketClientManage socket in one of two modes, selected by
 * mbUpadteMountPoint. onUpdateMountPoint requests the root path with an empty Basic credential and
 * appends every received block to mstrReceiveData. On SERVER_DISCONNECT it parses that text with
 * SourecTableManage and publishes the mount-point names. onCorsLogin requests mstrMountPoint with
 * Basic credentials and checks replies for "ICY 200 OK" or "401 Unauthorized". It forwards
 * received data to the diff interface and the device, and after a successful login resends the GGA
 * text every ten seconds through a Handler. setNetworkParameter must be called before either mode
 * can connect.
 */
package com.garnovex.network;

import android.os.Handler;
import android.util.Base64;

import com.garnovex.Register.RegisterManage;
import com.garnovex.glue.MainUINotify;
import com.garnovex.glue.NetConfigNtripNotify;
import com.garnovex.topdevice.TopDataIOInterface;
import com.garnovex.topdevice.TopDeviceManage;

import java.util.ArrayList;

public class CorsClientManage {
	static CorsClientManage	mCorsClientManage = null;
	SocketClientManage mClientManage = null;
	SourecTableManage mSourecTableManage = null;
	
	private boolean mbUpadteMountPoint;
	private boolean mbLogInCors;
	private String mstrReceiveData;
	private String mstrIP;
	private int mnPort;
	private String mstrUserName;
	private String mstrPassword;
	private String mstrMountPoint;
	private TopDataIOInterface mDiffIOInterface;
	
	private String mstrGGACommand;

	public static CorsClientManage GetInstance() {
		if (mCorsClientManage == null) {
			mCorsClientManage = new CorsClientManage();
			mCorsClientManage.mClientManage = new SocketClientManage();
			mCorsClientManage.mSourecTableManage = new SourecTableManage();

			mCorsClientManage.RegListener();
		}
		return mCorsClientManage;
	}

	public CorsClientManage() {
		mbUpadteMountPoint = false;
		mbLogInCors = false;
		mstrReceiveData = "";
		mstrIP = "";
		mnPort = 0;
		mstrUserName = "";
		mstrPassword = "";
		mstrMountPoint = "";
		mDiffIOInterface = null;
		mstrGGACommand="";
	}

	public void setNetworkParameter(String strIP, int nPort,
			String strUserName, String strPassword, String strMountPoint) {
		mstrIP = strIP;
		mnPort = nPort;
		mstrUserName = strUserName;
		mstrPassword = strPassword;
		mstrMountPoint = strMountPoint;
	}

	public void SetDiffIOInterface(TopDataIOInterface IOInterface) {
		mDiffIOInterface = IOInterface;
	}

	private void RegListener() {
		if (mClientManage == null)
			return;
		mClientManage.RegSocketConnectListener(new SocketConnectListener() {

			@Override
			public void OnConnectStatusCallBack(NetworkState networkState) {
				String strConnectStatus = "";
				switch (networkState) {
				case NETWORK_STATE_NULL:
					break;
				// The request is built when the connection succeeds, so it reflects the mode and
				// parameters current at that moment. Connect results are not announced while
				// fetching the source table.
				case NETWORK_STATE_CONNECT_SUCCEED: {
					mClientManage.SendString(getSendCommand());

					if (!mbUpadteMountPoint) {
						NetConfigNtripNotify.eventNTRIPNetConnectResult(true);
					}
					strConnectStatus = "CONNECT_SUCCED";
				}
					break;
				case NETWORK_STATE_TXD:
					break;
				case NETWORK_STATE_RXD:
					break;
				case NETWORK_STATE_DISCONNECT_SUCCEED:
					// Stops the periodic GGA sends, since runSend otherwise keeps reposting itself
					// every ten seconds.
					mHandlerSend.removeCallbacks(runSend);
					if (!mbUpadteMountPoint) {
						NetConfigNtripNotify.eventNTRIPNetDisConnectResult(true);
					}
					strConnectStatus = "DISCONNECTION";
					break;
				case NETWORK_STATE_SERVER_DISCONNECT:
					mHandlerSend.removeCallbacks(runSend);
					// In source-table mode, SERVER_DISCONNECT marks the end of the table. An empty
					// buffer is reported as a failure with no list.
					if (mbUpadteMountPoint && mstrReceiveData.length() != 0) {
						mSourecTableManage.parse(mstrReceiveData);
						mstrReceiveData = "";
						NetConfigNtripNotify.eventNetAcceptPoint(true, true,
								GetMountPointList());
					} else if (mbUpadteMountPoint) {
						NetConfigNtripNotify.eventNetAcceptPoint(false, true,
								null);
					}
					strConnectStatus = "DISCONNECTION";
					break;
				case NETWORK_STATE_CONNECT_FAILLD:
					if (mbUpadteMountPoint) {
						NetConfigNtripNotify.eventNetAcceptPoint(false, true,
								null);
					} else {
						NetConfigNtripNotify.eventNTRIPNetConnectResult(false);
					}
					strConnectStatus = "CONNECT_FAILD";
					break;
				case NETWORK_STATE_CONNECT_ING:
					strConnectStatus = "CONNECTING";
					break;
				default:
					break;
				}
				if (strConnectStatus.length() > 0) {
					MainUINotify.eventNetWorkState(strConnectStatus);
				}
			}

			@Override
			public void OnReceiverCallBack(int nLength, byte[] data) {

				if (mbUpadteMountPoint) {
					mstrReceiveData += new String(data, 0, nLength);
				} else {					
					
					// Each received block is checked until one contains either status text.
					// mbLogInCors then stops further checks until onCorsLogin resets it.
					if(!mbLogInCors){
						String strTemString = new String(data, 0, nLength);
						if (strTemString.indexOf("ICY 200 OK")>=0) {
							// Posting runSend starts the GGA loop on the Handler's thread: the
							// first send happens at once, then every 10000 ms.
							mHandlerSend.post(runSend);
							mbLogInCors = true;
							NetConfigNtripNotify.eventNTRIPNetLogInResult(true);
						}else if(strTemString.indexOf("401 Unauthorized")>=0){
							mbLogInCors = true;
							NetConfigNtripNotify.eventNTRIPNetLogInResult(false);
						}
					}
					
					// Every received block is forwarded here, including the one that carries the
					// status line.
					if (mDiffIOInterface != null) {
						mDiffIOInterface.SendData(nLength, data);
					}
					if (TopDeviceManage.GetInstance(null, null) != null) {
						TopDeviceManage.GetInstance(null, null)
								.AppendCorsData(data, nLength);
					}

					MainUINotify.eventNetWorkState(String.format("RXD-%d",
							nLength));
				}
			}
		});
	}

	/**
	 * A Handler built without a Looper argument binds to the constructing thread's Looper, so
	 * GetInstance must first run on a thread that has one, such as the main thread.
	 */
	Handler mHandlerSend = new Handler();
	Runnable runSend = new Runnable() {

		@Override
		public void run() {
			// The send is skipped while fetching the source table or while no GGA text has been
			// set, but the loop still reschedules itself.
			if (!mbUpadteMountPoint && mstrGGACommand.length()>0) {
				mClientManage.SendString(mstrGGACommand);
			}
			mHandlerSend.postDelayed(runSend, 10000);
		}
	};

	public void SetGGACommand(String strGGA){
		mstrGGACommand = strGGA;
	}
	
	/**
	 * Example: user "u" and password "p" give "dTpw" after "Basic ". In source-table mode the
	 * credential is omitted and the line ends right after "Basic ". The User-Agent line carries a
	 * fixed version string, a fixed tag and the machine ID.
	 */
	public String getSendCommand() {
		String user_password = mstrUserName + ":" + mstrPassword;
		String ntrip_ver_gpsdevice = String.format("User-Agent: NTRIP %s.%s.%s\r\n", 
				"1.00.150805", "android_gpsdevice",
				RegisterManage.GetInstance(null).getMachineID());

		String base64_user_password = Base64.encodeToString(
				user_password.getBytes(), Base64.NO_WRAP);

		String strSendCommand = "";
		if (mbUpadteMountPoint == true) {
			strSendCommand += "GET / HTTP/1.1\r\n";
		} else {
			strSendCommand += "GET /" + mstrMountPoint + " HTTP/1.1\r\n";
		}
		strSendCommand += ntrip_ver_gpsdevice;
		strSendCommand += "Accept: */*\r\n";
		strSendCommand += "Connection: close\r\n";
		strSendCommand += "Authorization: " + "Basic ";
		if (mbUpadteMountPoint == false) {
			strSendCommand += base64_user_password;
		}
		strSendCommand += "\r\n\r\n";
		return strSendCommand;
	}

	public boolean IsConnected() {
		if (mClientManage == null)
			return false;
		return mClientManage.IsConnected();
	}

	public void Close() {
		if (mClientManage != null) {
			mClientManage.Close();
		}
	}

	/**
	 * Any open session is closed first. The method then returns without connecting if the IP is
	 * empty or the port is not positive, and in that case mbUpadteMountPoint is left as it was.
	 */
	public void onUpdateMountPoint() {
		if (mClientManage == null)
			return;
		if (mClientManage.IsConnected()) {
			mClientManage.Close();
		}
		if (mstrIP.length() <= 0 || mnPort <= 0)
			return;
		mbUpadteMountPoint = true;
		mClientManage.setNetworkParameter(mstrIP, mnPort);
		new Thread(new Runnable() {

			@Override
			public void run() {
				mClientManage.Connect();
			}
		}).start();
	}

	/**
	 * A mount point is required. mbLogInCors is reset so replies on the new connection are checked
	 * again for the login status.
	 */
	public void onCorsLogin() {
		if (mClientManage == null)
			return;
		if (mstrMountPoint.length() == 0) {
			return;
		}
		if (mClientManage.IsConnected()) {
			mClientManage.Close();
		}
		if (mstrIP.length() <= 0 || mnPort <= 0)
			return;
		mbUpadteMountPoint = false;
		mClientManage.setNetworkParameter(mstrIP, mnPort);
		mbLogInCors = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				mClientManage.Connect();
			}
		}).start();
	}

	/**
	 * Builds the names from the most recently parsed source table, in table order. The list is
	 * empty if no table has been parsed yet.
	 */
	public ArrayList<String> GetMountPointList() {
		ArrayList<String> temMountPointList = new ArrayList<String>();
		for (int i = 0; i < mSourecTableManage.getSize(); i++) {
			temMountPointList.add(mSourecTableManage.getStreamDetails(i).strMountpoint);
		}
		return temMountPointList;
	}
}
