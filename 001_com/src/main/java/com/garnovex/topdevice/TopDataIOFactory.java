/*
 * Builds the data-link object for a DataLinkerType; UNKNOWN gives null, and only LOCAL uses the
 * Context, which LocalTopIO needs for the location service.
 */
package com.garnovex.topdevice;

import android.content.Context;

public class TopDataIOFactory {
	public static enum DataLinkerType
	{	
		WIFI,   //TCP  UDP
		BLUETOOTH, //蓝牙
		SERIALPORT,  //串口
		LOCAL,
		UNKNOWN
	};
	
	static TopDataIOInterface CreateDataLiner(DataLinkerType Type, Context context)
	{
		TopDataIOInterface DataIo=null;
		
		switch (Type) {
		case WIFI:
			DataIo=new TCPSocketTopIO();
			break;
			
		case BLUETOOTH:
			DataIo=new BlueToothTopIO();
			break;
		case SERIALPORT:
			DataIo= new SerialPortTopIO();
			break;
		case LOCAL:
			DataIo= new LocalTopIO(context);
			break;
		default:
			break;
		}
		return DataIo;
	}
}
