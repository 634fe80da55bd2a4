/*
 * Relays a correction-data stream between a TCP server and the device held by TopDeviceManage.
 * setUserMessage builds an HTTP GET request with Basic credentials and a MachineSN header,
 * connnect opens the socket on a worker thread, and the stored request is sent once the socket
 * reports success. Every text block received from the server is passed to the device as a command.
 * After a reply containing "ICY 200 OK", device output is sent back to the server. Call
 * setUserMessage before connecting, otherwise the empty initial request is sent.
 */
package com.garnovex.network;

import android.util.Base64;
import android.util.Log;

import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.topdevice.ReceiverListener;
import com.garnovex.topdevice.TopDeviceManage;

/**
 * 云平台RTK管理类
 * */
public class CloudRtkClientManage {
	static CloudRtkClientManage mClientRTKManage = null;
	static CloudRtkSocketClientManage mSocketClientManage = null;

	private static String mstrSicCommand = "";
	
	/**
	 * On the first call this creates the instance, its socket manager and the socket listener
	 * together, so later calls reuse one socket.
	 */
	public static CloudRtkClientManage getInstance(){
		if(mClientRTKManage==null){
			mClientRTKManage = new CloudRtkClientManage();
			
			mSocketClientManage = new CloudRtkSocketClientManage();
			mClientRTKManage.regListener();
		}
		return mClientRTKManage;
	}

	private void regListener(){	
		mSocketClientManage.RegSocketConnectListener(new SocketConnectListener() {
			@Override
			public void OnReceiverCallBack(int nLength, byte[] data) {
				String strData = new String(data, 0, nLength);
				Log.i("Show", strData);
				TopDeviceManage.GetInstance(null, null).SendCommand(strData);
				// Each reply containing "ICY 200 OK" registers another device listener that pipes
				// device output to the server.
				if(strData.contains("ICY 200 OK")){
					
					TopDeviceManage.GetInstance(null, null).RegReceiverListener(new ReceiverListener() {
						
						@Override
						public void OnReceiverCallBack(int nLength, byte[] data) {
							String strData = new String(data, 0, nLength);
							mSocketClientManage.SendString(strData);
						}
					});
					
				}
			}
			
			@Override
			public void OnConnectStatusCallBack(NetworkState networkState) {
				switch(networkState){
				// NULL is reported after a failed send or a read error, so the socket reconnects
				// at once on the thread that reported it.
				case NETWORK_STATE_NULL:
					mSocketClientManage.Connect();
					break;
				case NETWORK_STATE_CONNECT_SUCCEED:{
					mSocketClientManage.SendString(mstrSicCommand);
				}break;
				default:
					break;
				}
			}
		});
	}
	
	public void setUserMessage(String strUser, String strPsw){		
		String strBasic = strUser+":"+strPsw;
		// Example: user "u" and password "p" give "u:p", which encodes to "dTpw".
		strBasic = Base64.encodeToString(strBasic.getBytes(), Base64.NO_WRAP);		
		
		mstrSicCommand = "GET / HTTP/1.1\r\n";
		mstrSicCommand += "Accept: */*\r\n";
		mstrSicCommand += "MachineSN: "+DeviceParManage.GetInstance().GetCurrentEquipment()+"\r\n";
		mstrSicCommand += "Authorization: Basic "+strBasic+"\r\n\r\n";
		
	}
	
	public void connnect(String strIp, int nPort){
		mSocketClientManage.setNetworkParameter(strIp, nPort);
		new Thread(new Runnable() {					
			@Override
			public void run() {
				mSocketClientManage.Connect();
			}
		}).start();
	}
	
	public void close(){
		if(mSocketClientManage!=null)
			mSocketClientManage.Close();
	}
	
}
