/*
 * Provides static helpers that post one NetConfigApnEvent each, passing the status and string
 * straight through. They keep no state, and their call order does not matter.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

public class NetConfigApnNotify {
	//APN信息
	public static void eventNetAPN(boolean status, String strAPN)
	{
		EventBus.getDefault().post(new NetConfigApnEvent.DeviceNetAPNEvent(status, strAPN));
	}
	
	//apn用户名
	public static void eventNetAPNUserName(boolean status, String strAPNUserName)
	{
		EventBus.getDefault().post(new NetConfigApnEvent.DeviceNetAPNUserNameEvent(status, strAPNUserName));
	}
	
	//apn密码
	public static void eventNetAPNPassword(boolean status, String strAPNPassword)
	{
		EventBus.getDefault().post(new NetConfigApnEvent.DeviceNetAPNPassWordEvent(status, strAPNPassword));
	}
}
