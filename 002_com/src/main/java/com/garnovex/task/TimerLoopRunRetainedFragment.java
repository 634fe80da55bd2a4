/*
 * Retained fragment whose lifecycle drives a timer: RunTimer is invoked on every attach and
 * StopTimer on destroy. StopTimer cancels the alarm's PendingIntent only when mHaveStart is set
 * and both alarm fields are present, then clears the flag.
 */
package com.garnovex.task;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.os.Bundle;

public class TimerLoopRunRetainedFragment extends Fragment {
	
	// alarm manager and sender
    private AlarmManager mAlarmManager;
    private PendingIntent mSenderIntent;
    /**
     * Keeps RunTimer from starting again across repeated attaches.
     */
    private boolean mHaveStart = false;
	
	@Override
	public void onCreate(Bundle saveInstanceState) {		
		super.onCreate(saveInstanceState);
		setRetainInstance(true);		
	}
	
	@Override
	public void onDestroy() {	
		StopTimer();
		super.onDestroy();
	}
	
	@Override
	public void onAttach(Activity activity) {	
		super.onAttach(activity);		
		// A retained fragment is attached again to each recreated activity, so this runs once per
		// attach.
		RunTimer(activity);
	}
	
	 public void RunTimer(Activity activity) {
		 
		 if(mHaveStart) return ;
		 
		 if(activity == null) return ;		 
	 }
	 
	 public void StopTimer(){
		 
		 // Clearing mHaveStart after the cancel lets a later RunTimer call start again.
		 if(mHaveStart && (mAlarmManager != null) && mSenderIntent != null){
			 mAlarmManager.cancel(mSenderIntent);			 
			 mHaveStart = false;
		 }
	 }
}
