/*
 * Translates fixed mode, data-link and status keywords into localized resource strings, and
 * remembers each result so it can be turned back into the keyword. GetInstance creates one shared
 * instance and keeps the first context it is given. GetLocalLanguage fills a map from localized
 * text to original text, which GetPrimalString reads in reverse. Clear empties that map. Without a
 * context, both lookups return their input unchanged.
 */
package com.garnovex.southgnssserver;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StringManage {
	private static StringManage mStringManage = null;
	private Map<String, String> mStrings = null;
	/**
	 * The instance holds this context for as long as it lives, which is the life of the static
	 * field.
	 */
	Context mContext = null;
	
	public static StringManage GetInstance(Context context) {
		if(null == mStringManage) {
			mStringManage = new StringManage();
			mStringManage.mStrings = new HashMap<String, String>();
			// Later calls pass a context that is ignored. Only this first one is ever used.
			mStringManage.mContext = context;
		}
		
		return mStringManage;
	}
	
	/**
	 * Drops all reverse mappings. GetPrimalString then returns its input as is until
	 * GetLocalLanguage runs again.
	 */
	public void Clear() {
		mStrings.clear();
	}
	
	public String GetLocalLanguage(String strString) {
		if( mContext != null ) {
			String strReturn = strString;
			// The match ignores case, so "rover" and "ROVER" both give the rover text. Text that
			// matches no keyword is returned unchanged.
			if(strString.compareToIgnoreCase("STATIC") == 0) {
				strReturn = mContext.getString(R.string.work_mode_static);
			} else if(strString.compareToIgnoreCase("BASE") == 0) {
				strReturn = mContext.getString(R.string.work_mode_base);
			} else if(strString.compareToIgnoreCase("ROVER") == 0) {
				strReturn = mContext.getString(R.string.work_mode_rover);
			} else if(strString.compareToIgnoreCase("CELLULAR_NET") == 0) {
				strReturn = mContext.getString(R.string.data_link_cellularnet);
			} else if(strString.compareToIgnoreCase("UHF") == 0) {
				strReturn = mContext.getString(R.string.data_link_uhf);
			} else if(strString.compareToIgnoreCase("EXT") == 0) {
				strReturn = mContext.getString(R.string.data_link_ext);
			} else if(strString.compareToIgnoreCase("BLUETOOTH") == 0) {
				strReturn = mContext.getString(R.string.data_link_bluetooth);
			} else if(strString.compareToIgnoreCase("WIFI") == 0) {
				strReturn = mContext.getString(R.string.data_link_wifi);
			} else if(strString.compareToIgnoreCase("DUAL") == 0) {
				strReturn = mContext.getString(R.string.data_link_dual);
			} else if(strString.compareToIgnoreCase("NO_DATALINK") == 0) {
				strReturn = mContext.getString(R.string.data_link_null);
			} else if(strString.compareToIgnoreCase("ST_INVALID_FIX") == 0) {
				strReturn = mContext.getString(R.string.ST_INVALID_FIX);
			} else if(strString.compareToIgnoreCase("ST_GPS_FIX") == 0) {
				strReturn = mContext.getString(R.string.ST_GPS_FIX);
			} else if(strString.compareToIgnoreCase("ST_DGPS_FIX") == 0) {
				strReturn = mContext.getString(R.string.ST_DGPS_FIX);
			} else if(strString.compareToIgnoreCase("ST_FRTK_FIX") == 0) {
				strReturn = mContext.getString(R.string.ST_FRTK_FIX);
			} else if(strString.compareToIgnoreCase("ST_RTK_FIX") == 0) {
				strReturn = mContext.getString(R.string.ST_RTK_FIX);
			} else if(strString.compareToIgnoreCase("ST_FIXEDPOS_FIX") == 0) {
				strReturn = mContext.getString(R.string.ST_FIXEDPOS_FIX);
			} else if(strString.compareToIgnoreCase("DISCONNECTION") == 0) {
				strReturn = mContext.getString(R.string.DISCONNECTION);
			} else if(strString.compareToIgnoreCase("CONNECTING") == 0) {
				strReturn = mContext.getString(R.string.CONNECTING);
			} else if(strString.compareToIgnoreCase("CONNECT_SUCCED") == 0) {
				strReturn = mContext.getString(R.string.CONNECT_SUCCED);
			} else if(strString.compareToIgnoreCase("CONNECT_FAILD") == 0) {
				strReturn = mContext.getString(R.string.CONNECT_FAILD);
			} else if(strString.compareToIgnoreCase("LOGIN_SUCCED") == 0) {
				strReturn = mContext.getString(R.string.LOGIN_SUCCED);
			} else if(strString.compareToIgnoreCase("LOGIN_FAILD") == 0) {
				strReturn = mContext.getString(R.string.LOGIN_FAILD);
			} else if(strString.compareToIgnoreCase("VALIDATE_FAILD") == 0) {
				strReturn = mContext.getString(R.string.VALIDATE_FAILD);
			} else if(strString.compareToIgnoreCase("MOUNTPOINT_INEXISTENT") == 0) {
				strReturn = mContext.getString(R.string.MOUNTPOINT_INEXISTENT);
			} else if(strString.compareToIgnoreCase("MOUNTPOINT_EXIST") == 0) {
				strReturn = mContext.getString(R.string.MOUNTPOINT_EXIST);
			} else if(strString.compareToIgnoreCase("REGISTER_OVER_TIME") == 0) {
				strReturn = mContext.getString(R.string.RegisterDialogOverTime);
			}
			
			// Only the first original is kept for a given text. For example, if "rover" is
			// translated before "ROVER", the reverse lookup yields "rover". Unmatched strings map
			// to themselves. Entries made under an earlier locale stay until Clear.
			if(mStrings.containsKey(strReturn) == false) {
				mStrings.put(strReturn, strString);
			}
			
			return strReturn;
		}
		
		return strString;
	}

	/**
	 * Looks up displayed text in the reverse map; for example, the localized no-data-link text
	 * comes back as "NO_DATALINK". Text never produced by GetLocalLanguage since the last Clear is
	 * returned unchanged.
	 */
	public String GetPrimalString(String strString) {
		if( mContext != null ) {
			String strReturn = strString;
			if(mStrings.containsKey(strString) == true) {
				strReturn = mStrings.get(strString);
			}
			return strReturn;
		}
		
		return strString;
	}

}
