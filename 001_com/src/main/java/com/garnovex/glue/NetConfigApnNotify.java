package com.garnovex.glue;

import de.greenrobot.event.EventBus;

/**
 * Posts one APN event per setting. The APN, user name and password go out as separate events, not
 * one combined event.
 */
public class NetConfigApnNotify {
	//APN信息
	public static void eventNetAPN(boolean status, String strAPN)
	{
		NetConfigApnEvent.DeviceNetAPNEvent apnevent = new NetConfigApnEvent.DeviceNetAPNEvent(status, strAPN);
		EventBus.getDefault().post(apnevent);
	}
	
	//apn用户名
	public static void eventNetAPNUserName(boolean status, String strAPNUserName)
	{
		NetConfigApnEvent.DeviceNetAPNUserNameEvent apnEvent = new NetConfigApnEvent.DeviceNetAPNUserNameEvent(status, strAPNUserName);
		EventBus.getDefault().post(apnEvent);
	}
	
	//apn密码
	public static void eventNetAPNPassword(boolean status, String strAPNPassword)
	{
		NetConfigApnEvent.DeviceNetAPNPassWordEvent apnEvent = new NetConfigApnEvent.DeviceNetAPNPassWordEvent(status, strAPNPassword);
		EventBus.getDefault().post(apnEvent);
	}
}
