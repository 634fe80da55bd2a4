/*
 * Serial-port data link. SetSelectedDevice(String) sets the device path and baud rate, and Connect
 * opens the port through SerialPortDevice. On success Connect starts a ReadThread that polls the
 * input stream and hands each chunk to the TopDataIOListener, while SendData writes straight to
 * the output stream. The connect listener gets true or false from Connect, and
 * OnDisConnectCallBack when the read thread hits end of stream or an I/O error. DisConnect stops
 * the thread and closes the streams and the port.
 */
package com.garnovex.topdevice;

import android_serialport_api.SerialPortDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortTopIO extends TopDataIOInterface{

	SerialPortDevice temPortDevice=null;
	private InputStream mInputStream = null;
    private OutputStream mOutputStream=null;
    private String mstrComPath="";
    /**
     * These are the values used if Connect runs before a successful SetSelectedDevice: an empty
     * path and 57600 baud.
     */
    private int mnBaudrate=57600;
    ReadThread mReadThread=null;
    
    ConnectListener mConnectListener=null;
    TopDataIOListener mIOListener=null;
    
    SerialPortTopIO()
    {
    	
    }
    
	@Override
	public void RegConnectListener(ConnectListener connectListener) {
		mConnectListener=connectListener;
	}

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
		
		// Only a successful Connect sets the stream, so sending returns false before that and
		// after DisConnect; write errors are printed and also give false.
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

	@Override
	public TopDataIOFactory.DataLinkerType GetDataLinkerType() {
		return TopDataIOFactory.DataLinkerType.SERIALPORT;
	}

	@Override
	public String[] GetAvailableDevices() {
		return null;
	}

	@Override
	public boolean SetSelectedDevice(int iItem) {
		return false;
	}

	@Override
	public boolean SetSelectedDevice(String strDeviceName) {
		
		// Example: "ttyS1:115200" gives path "/dev/ttyS1" at 115200 baud. A wrong number of parts
		// or an empty part returns false and keeps the previous settings, and a non-numeric rate
		// makes Integer.valueOf throw.
		String[] temArray=strDeviceName.split(":");
		boolean bResult=true;
		
		if( temArray.length==2 )
		{
			if( temArray[0].length()>0 && temArray[1].length()>0 )
			{
				mstrComPath="/dev/"+temArray[0];
				mnBaudrate=Integer.valueOf(temArray[1]);
			}else
				bResult=false;
		}else
			bResult=false;
		return bResult;
	}

	@Override
	public void Connect() {
		
		temPortDevice=new SerialPortDevice(mstrComPath, mnBaudrate, 0);
		// The streams and the read thread are set up only when connect() succeeds.
		if( temPortDevice.connect() )
		{
		      mInputStream = temPortDevice.getInputStream();
		      mOutputStream=temPortDevice.getOutputStream();
		   	  mReadThread = new ReadThread();
		      mReadThread.start();
		      
		      if( mConnectListener!=null )
		    	    mConnectListener.OnConnectStatusCallBack(true);
		}else
		{
			if( mConnectListener!=null )
	    	    mConnectListener.OnConnectStatusCallBack(false);
		}
	}

	@Override
	public int GetSelectedDeviceItem() {
		return -1;
	}

	@Override
	public String GetSelectedDeviceName() {
		return String.format("%s:%d", this.mstrComPath,this.mnBaudrate);
	}

	@Override
	public void DisConnect() {
		
		if (mReadThread != null)
		{
			mReadThread.interrupt();
			mReadThread=null;
		}
		try {
			
			if( mInputStream!=null )
			{
				mInputStream.close();
				mInputStream=null;
			}
			
			if( mOutputStream!=null )
			{
				mOutputStream.close();
				mOutputStream=null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		if( temPortDevice!=null )
		  temPortDevice.close();
	}
	
	
	 class ReadThread extends Thread {
		 
	        @Override
	        public void run() {
	            // The one 1024-byte buffer is reused for every read, so a listener may rely only
	            // on the first size bytes, and only until the next read.
	            final int nMaxBufLength=1024;
	            byte[] buffer = new byte[nMaxBufLength];
	            while (!isInterrupted())
	            {
	                try 
	                {
	                     if (mInputStream == null) return;
	                     
	                	 try {
	               			// While nothing is available, the thread sleeps 200 ms and loops, so
	               			// the interrupt flag is checked again before it ever blocks in read;
	               			// exceptions from polling also just loop.
	               			if (mInputStream.available() > 0) {
	               				
	               			}else {
	            					Thread.sleep(200);
	            					continue;
	            			}
	               		  } catch (InterruptedException e) {
	               			continue;
	               		  } catch (IOException e) {
	              			continue;
               		  }
	        			
	                     int size=mInputStream.read(buffer);
	                     // read returns -1 at end of stream, which lands here: the port counts as
	                     // lost, the disconnect callback fires and the thread ends.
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
	                catch (IOException e)
	                {
	                	if( mConnectListener!=null )
               	     	mConnectListener.OnDisConnectCallBack();
	                    break;
	                }
	            }
	        }
	}	
}
