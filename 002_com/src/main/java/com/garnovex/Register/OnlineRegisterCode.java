/*
 * Sends an online registration request for a configured machine over TCP on a background thread
 * and reports the outcome through a RegisterCodeListener. Callers set the listener and the machine
 * parameters first, since the worker thread reads both when it builds the request and handles the
 * reply. The request is a base64-encoded, pipe-separated record wrapped in a comma-separated line
 * that ends in an XOR checksum, and the reply's payload carries the registration code.
 */
package com.garnovex.Register;

import android.util.Log;

import com.garnovex.decrypt2013.Decrypt2016;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class OnlineRegisterCode {

	/**
	 * Null means results are dropped, because every callback site checks for null first.
	 */
	private RegisterCodeListener mRegisterCodeListener = null;
	private String mstrMachineID = "";
	/**
	 * Two-digit suffix for the machine string; a negative value leaves the machine ID unsuffixed
	 * (see getOnlineRegiCode).
	 */
	private int	mnFunction = 0;
	private String mstrProductID = "";
	
	public void RegRegisterCodeListener(RegisterCodeListener RegListener)
	{
		this.mRegisterCodeListener = RegListener;
	}
	
	public void SetMachineParameter(String strMachineID, int nFunction, String strProductID)
	{
		this.mstrMachineID = strMachineID;
		this.mnFunction = nFunction;
		this.mstrProductID = strProductID;
	}
	
	/**
	 * Returns at once; the connect, exchange and callback all happen on a new thread, so the
	 * listener is called off the caller's thread.
	 */
	public void OnlineRegister(final String ip, final int port,final String strEdition, final double dB, final double dL, final String strOEM, final int time,
			final String strReserve)
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				StartOnlineRegister(ip,port,strEdition,dB,dL,strOEM,time,strReserve);
			}
		}).start();		
        
	}
	
	private void StartOnlineRegister(String ip, int port,String strEdition, double dB, double dL, String strOEM, int time,
			String strReserve)
	{
		Socket mSocket = null;
		boolean bSucced = false;

		try {
			mSocket = new Socket();
			// The system properties egstar.register.host and egstar.register.port, when set,
			// override ip and port; the connect gives up after 10 seconds and reports failure.
			mSocket.connect(new InetSocketAddress(System.getProperty("egstar.register.host", ip), Integer.getInteger("egstar.register.port", port)),10000);	
			bSucced = true;
		} catch (Exception e) {
			Log.v("错误", "e:" + e);  
			e.printStackTrace(); 
			if (mRegisterCodeListener != null) {				
				mRegisterCodeListener.OnRegisterCodeCallBack(false,"");
			}
			
		}
		if (bSucced)
		{		
			try {						
				OutputStream stream = mSocket.getOutputStream();    
        		String strDD =   getOnlineRegiCode(strEdition,dB,dL,strOEM,time,strReserve,"");        		
        		stream.write(strDD.getBytes());
        		byte[] buffer = new byte[1024];  
        		// One read of at most 1024 bytes is taken as the whole reply; an empty read, end
        		// of stream (-1) or a buffer-filling read is ignored with no callback.
        		int n=mSocket.getInputStream().read(buffer);
        		if (n>0 && n<1024)
        		{
        			String strMSG= new String(buffer,0,n);
        			// Expected reply shape is @SIC,<any>,ONLINE.REGI,OK,<payload>, matched
        			// case-insensitively; any other shape produces no callback.
        			String strTem[] =strMSG.split(",");
        			if (strTem.length>4)
        			{
        				
        				if (strTem[0].compareToIgnoreCase("@SIC")==0 && strTem[2].compareToIgnoreCase("ONLINE.REGI")==0)
        				{
        					if (strTem[3].compareToIgnoreCase("OK") != 0 )
        					{
		        				if (mRegisterCodeListener != null) {				
		        					mRegisterCodeListener.OnRegisterCodeCallBack(false,"");
		        				}
        					}
        					else
        					{
        						// Payload fields are pipe-separated; field 1 is the code, accepted
        						// only when at least three fields exist and it is exactly 36
        						// characters, otherwise no callback is made.
        						strTem = strTem[4].split("\\|");
        						if (strTem.length>2 && strTem[1].length()== 36)
        						{
		        					if (mRegisterCodeListener != null) {				
		        						mRegisterCodeListener.OnRegisterCodeCallBack(true,strTem[1]);
		        					}
        						}
        					}
        				}        				
        				
        			}
        		}
					
			} catch (IOException e) {
				e.printStackTrace();
				if (mRegisterCodeListener != null) {				
					mRegisterCodeListener.OnRegisterCodeCallBack(false,"");
				}
			} 
			
		}
		
	}
	
	private String getOnlineRegiCode(String strEdition, double dB, double dL, String strOEM, int time,
			String strReserve, String strUnit)
	{
		// Example: machine ID "ABC" with function 7 gives "ABC07"; a negative function drops the
		// suffix.
		String strMachine = String.format("%s%02d", mstrMachineID, mnFunction);
		if (mnFunction < 0) {
			strMachine = mstrMachineID;
		}
		// dL is written before dB, and the last field is empty when called from
		// StartOnlineRegister.
		String strTemString = String.format("%s|%s|%.8f|%.8f|%s|%s|%d|%s|%s", 
				strMachine, strEdition,dL,dB,strOEM,
				mstrProductID,time,strReserve,strUnit);
		
		byte[] base64code = new byte[256];
		Decrypt2016 temDecrypt2013 = new Decrypt2016();
		temDecrypt2013.EncodeBase64MSG(strTemString, strTemString.length(), base64code);
		
		int nCount = 0;
		// The encoder's output must end with a zero byte inside the 256-byte buffer; that zero
		// marks its length.
		while (base64code[nCount] != 0) {
			nCount++;
		}
		String strTemString1 = new String(base64code,0,nCount);
		
		String strCode = String.format("#sic,,online.regi,%s", strTemString1);
		
		byte[] byteByte = strCode.getBytes();
		byte aa = byteByte[1];
		
		// XOR checksum over the message, skipping the leading '#'
		for (int i=2;i<byteByte.length;i++)
		{
			aa ^= byteByte[i]; 
		}
		
		// The checksum byte is printed as two uppercase hex digits, and CR LF ends the line.
		strCode = strCode + String.format("*%02X\r\n",aa);
    
		return strCode;
	}

}
