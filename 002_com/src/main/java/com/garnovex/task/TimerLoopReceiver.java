/*
 * Handles a periodic broadcast by reading the current fix's UTC time and resetting location when
 * that time has not changed since the previous broadcast. The previous time is kept in this
 * receiver instance, so the comparison only works across broadcasts delivered to the same
 * instance.
 */
package com.garnovex.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.location.SouthLocation;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

class TimerLoopReceiver extends BroadcastReceiver {
	
	 private String mPreTimeString;
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
        // The action name is matched ignoring case; other actions are ignored.
        if (intent.getAction().compareToIgnoreCase("GistarLoopGpsStatus") == 0) {
        	
        	  Log.e("TimerLoopReceiver", "IN");
        	 
        	  SVGCoordinate curCoordinate =  CommonFunction.getSvgCoordinate(SouthLocation.GetInstance());      	  
        	  
        	  // The time is stored on every broadcast. Every later broadcast compares
        	  // against the previous value.
        	  if(mPreTimeString == null){
        		  mPreTimeString = curCoordinate.getUtcTime().toString();
        	  }
        	  else {
        		  String currentTime = curCoordinate.getUtcTime().toString();
            	  // An unchanged time, e.g. two broadcasts both reading the same value, triggers a
            	  // location reset.
            	  if(mPreTimeString.compareToIgnoreCase(currentTime) == 0){
            		  Log.e("TimeResertGps", mPreTimeString + " : " + currentTime);
            		  SouthLocation.reSetLocaltion();
            	  }
            	  mPreTimeString = currentTime;
        	  }
        }
    }

}
