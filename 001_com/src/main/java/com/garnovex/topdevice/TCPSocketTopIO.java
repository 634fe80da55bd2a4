/*
 * TCP data link with UDP discovery. StartFinding clears the shared device map and broadcasts a
 * query on UDP port 52157. Replies reach mReceiverListener through the UdpHelper that the
 * constructor starts on port 52158, adding name-to-address entries to the static mDevices. Once a
 * device is chosen by index or name, Connect opens the socket on a background thread and starts a
 * ReadThread that forwards received bytes to the TopDataIOListener. Both of those threads
 * synchronize on the static mLock.
 */
package com.garnovex.topdevice;

import com.garnovex.glue.NetConfigWifiNotify;
import com.garnovex.network.UdpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TCPSocketTopIO extends TopDataIOInterface{

	/**
	 * The lock is shared by every instance: a ReadThread holds it for as long as it runs, and any
	 * Connect thread waits for it before connecting.
	 */
	private final static Object mLock = new Object();
	
	/**
	 * Maps a display name to the address Connect uses and is shared by all instances. Iterating it
	 * must hold the map's own lock, as the methods below do.
	 */
	static Map<String,String> mDevices= Collections.synchronizedMap(new HashMap<String,String>());
	int mnPort=65432;
	String mstrAddressIP=null;
	Socket msocketClient=null;
	
	
	private InputStream mInputStream = null;
    private OutputStream mOutputStream=null;
    ReadThread mReadThread=null;
    
	ReceiverListener mReceiverListener=new ReceiverListener()
	{
		@Override
		public void OnReceiverCallBack(int len, byte[] data) {
			 // cut the reply at its last '*' (checksum marker)
			 while(len>0)
			 {
				 len--;
				 if( data[len]=='*' )
			       break;
			 }
			 String strInfo=new String(data, 0, len);
			 String[] temArray=strInfo.split(",");
			 
			 // Field 2 becomes the key and a non-empty field 17 the address; a repeated key
			 // replaces the earlier address.
			 if( temArray.length>=18 )
			 {
				 if( temArray[17].length() != 0 )
				 {
				   mDevices.put(temArray[2], temArray[17]);
				   NetConfigWifiNotify.eventScanDevice(true, temArray[2]);
				 }
				 
			 }
		}
	};
	
	UdpHelper mUdpHelper=new UdpHelper(mReceiverListener);
	
    TCPSocketTopIO()
    {
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				mUdpHelper.StartListen(52158);
			}
		}).start();
    }
	
	ConnectListener mConnectListener=null;
	
	@Override
	public void RegConnectListener(ConnectListener connectListener) {
		mConnectListener=connectListener;
	}
    
	TopDataIOListener mIOListener=null;

	@Override
	public void RegIOListener(TopDataIOListener dataIOListener) {
		mIOListener=dataIOListener;
	}

	@Override
	public void UnRegIOListener() {
		mIOListener=null;
	}

	@Override
	public boolean SendData(int nLength, byte[] bySendData) {
		
		boolean bResult=false;
		
		if( mOutputStream!=null )
		{
			try {
				mOutputStream.write(bySendData, 0, nLength);
				bResult=true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bResult;
	}
	
	public static boolean AddNetworkDevice( String strDeviceName)
	{
		boolean bResult=false;
		String[] temArray =strDeviceName.split(":");
		
		if( temArray.length==2 )
		{
			if(temArray[1].length()>=1 )
			{
				int nPort=Integer.valueOf(temArray[1]);
				
				if( nPort<65535 )
				{
				    temArray=temArray[0].split("\\.");
				    if( temArray.length==4 )
				    {
					   if( temArray[0].length()>=1 && temArray[1].length()>=1 &&
							   temArray[2].length()>=1 && temArray[3].length()>=1 )
					   {
						   mDevices.put(strDeviceName,strDeviceName);
						   bResult=true;
					   }
				    }
				}
			}
		}
		return bResult;
	}
	
	/**
	 * Always returns true, after blocking the caller for 400 ms while replies arrive.
	 */
	public static boolean StartFinding()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				mDevices.clear();
				UdpHelper.SendMessage(52157, "#SIC,,SET,NETWORK.BROADCAST\r\n");
			}
		}).start();
		
		try {  
			Thread.sleep(400); //休眠400豪秒 扫描设备
	     } catch (InterruptedException e) {  
	    	 e.printStackTrace();
	     } 
		
		return true;
	}

	@Override
	public TopDataIOFactory.DataLinkerType GetDataLinkerType() {
		return TopDataIOFactory.DataLinkerType.WIFI;
	}

	@Override
	public String[] GetAvailableDevices() {
		// HashMap order is unspecified, so an index from this array matches SetSelectedDevice(int)
		// and GetSelectedDeviceItem only while the map stays unchanged.
		synchronized (mDevices) {
		String[] temArray=new String[mDevices.size()];
		
		int nIndex=0;
		for (String strKey : mDevices.keySet()) {
			temArray[nIndex++]=strKey;
		}
		
		return temArray;
		}
	}

	@Override
	public boolean SetSelectedDevice(int iItem) {
		
		mstrAddressIP=null;
		int nIndex=0;
		
		synchronized (mDevices) {
		for (String strKey : mDevices.keySet())
		{
			if( iItem==nIndex )
			{
				mstrAddressIP=mDevices.get(strKey);
				break;
			}
			nIndex++;
		}
		}
		return mstrAddressIP!=null;
	}

	@Override
	public boolean SetSelectedDevice(String strDeviceName) {
		// With an empty map, an "ip:port" name is added as its own address; otherwise only a name
		// already in the map can be selected.
		if( mDevices.size()<=0 )
		   AddNetworkDevice(strDeviceName);
		mstrAddressIP=mDevices.get(strDeviceName);
		return mstrAddressIP!=null;
	}

	@Override
	public void Connect() {
		
        if( mstrAddressIP!=null  )
        {
            new Thread(new Runnable() {
			 @Override
			 public void run() {
				String strAddressIP=null;
				int nPort = mnPort;
				synchronized (mLock) {
					
				
				if( mstrAddressIP.indexOf(':')>0 )
				{
					String[] temArray=mstrAddressIP.split(":");
					if( temArray.length==2)
					{
						if( temArray[1].length()>=1 )
						{
							 strAddressIP=temArray[0];
							 nPort=Integer.valueOf(temArray[1]);
						}else
						{
							if( mConnectListener!=null )
						     	mConnectListener.OnConnectStatusCallBack(false);
							return;
						}
					}else
					{
						if( mConnectListener!=null )
					     	mConnectListener.OnConnectStatusCallBack(false);
						return;
					}
				}else
					strAddressIP=mstrAddressIP;
				
				try {
					msocketClient = new Socket();
					// Waits up to 10000 ms for the connection; on failure the streams stay unset
					// and false is reported.
					msocketClient.connect(new InetSocketAddress(strAddressIP, nPort),
							10000 /*milliseconds*/);
				} catch (UnknownHostException e) {
					e.printStackTrace();
					if( mConnectListener!=null )
				       mConnectListener.OnConnectStatusCallBack(false);
					return;
				} catch (IOException e) {
					
					e.printStackTrace();
					
					if( mConnectListener!=null )
				       mConnectListener.OnConnectStatusCallBack(false);
				    
					return;
				} 
				
				try {
					// The 200 ms read timeout makes a blocked read throw SocketTimeoutException,
					// so the ReadThread loop can check for interruption again.
					msocketClient.setSoTimeout(200);
					mInputStream = msocketClient.getInputStream();
					mOutputStream = msocketClient.getOutputStream();
					
					mReadThread = new ReadThread();
					// The new thread blocks on mLock until this thread leaves its synchronized
					// block, so reading starts only after the success callback.
					mReadThread.start();
				} catch (IOException e) {
					
					try {
						msocketClient.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					msocketClient = null;
					e.printStackTrace();
					
					if( mConnectListener!=null )
				       mConnectListener.OnConnectStatusCallBack(false);
				    
					return;
				}
				
				if( mConnectListener!=null )
				   mConnectListener.OnConnectStatusCallBack(true);
				}
			}
		}).start();
     }
	}
	

	
	@Override
	public int GetSelectedDeviceItem() {
		int nIndex=0;
		int nItem=-1;
		
		synchronized (mDevices) {
		for (String strKey : mDevices.keySet())
		{
			if( mstrAddressIP!=null && mstrAddressIP.compareToIgnoreCase(mDevices.get(strKey))==0 )
			{
				nItem=nIndex;
				break;
			}	
			nIndex++;
		}
		}
		return nItem;
	}

	@Override
	public String GetSelectedDeviceName() {
		return this.mstrAddressIP;
	}
	
    @Override
	public void DisConnect() {
    	// Cleared first, so a disconnect the ReadThread detects while the socket closes does not
    	// reach the listener.
    	mConnectListener=null;
    	if (mReadThread != null) 
    	{
    		mReadThread.interrupt();
    		mReadThread=null;
		}
		try {
			if( msocketClient!=null )
			{
				msocketClient.close();
				mInputStream.close();
				mOutputStream.close();
				
				msocketClient=null;
				mOutputStream=null;
				mInputStream=null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	class ReadThread extends Thread {
		 
		   
		 
        @Override
        public void run() {
            final int nMaxBufLength=1024;
            byte[] buffer = new byte[nMaxBufLength];
            
           synchronized (mLock) {
            
            while (!isInterrupted())
            {
                try 
                {
                     if (mInputStream == null) return;
                     
                	 try {
           					// Unlike the serial version, after sleeping it falls through to read,
           					// which then waits up to the socket timeout.
           					if (mInputStream.available() > 0) {
           						
           					}else {
        						Thread.sleep(200);
        					}
           		  } catch (InterruptedException e) {
           				continue;
           		  } catch (IOException e) {
          			continue;
           		  }
                    
                     int size=mInputStream.read(buffer);
                     // -1 means the peer closed the connection: report the disconnect and end.
                     if (size > 0 && size<=buffer.length )
                     {
                          if( mIOListener!=null )
                        	  mIOListener.OnIOCallBack(size, buffer);
                     }else{
                         	 if( mConnectListener!=null )
                        	     mConnectListener.OnDisConnectCallBack();
                            return;
                    }
                    
                }
                catch (SocketTimeoutException e)
                {
                    continue;
                }
                catch (IOException e)
                {
                	if( mConnectListener!=null )
               	      mConnectListener.OnDisConnectCallBack();
                    return;
                }
            }
          }
         }
	}

}
