/*
 * Receives online registration results: a success flag and the code, which is empty on failure.
 */
package com.garnovex.Register;

public abstract class RegisterCodeListener {
	public abstract void OnRegisterCodeCallBack(boolean bSucced, String strSN);
	
}
