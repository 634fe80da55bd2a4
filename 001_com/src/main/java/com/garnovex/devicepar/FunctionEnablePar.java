/*
 * Process-wide feature switches held in static fields, each starting false until some code sets
 * it.
 */
package com.garnovex.devicepar;

public class FunctionEnablePar {
	public  static  boolean bWorkModeEnable = false;
	public  static  boolean bStaticEnable = false;
	public  static  boolean bDatalinkEnable = false;
	public  static  boolean bSateEnable = false;
	public  static  boolean bSateTrackEnable = false;
	public  static  boolean bDeviceInfoEnable = false;
}
