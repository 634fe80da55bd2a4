/*
 * Reports whether the device's SDK level is at least the given API number.
 */
package com.zallerel.listview;

public class APIUtil {

	public static boolean isSupport(int apiNo){
		return android.os.Build.VERSION.SDK_INT >= apiNo?true:false;
	}
}
