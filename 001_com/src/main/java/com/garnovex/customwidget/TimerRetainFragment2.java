/*
 * Sends a timeout to the host activity through an XJTimer. setTimerOut passes the given value for
 * both timer parameters and starts it; onFinish posts a message to mHandler, and the handler calls
 * OnProgressTimerOut. setRetainInstance keeps this instance and its timer across activity
 * recreation, while onAttach rebinds the listener to each new activity. The timer is created on
 * the first setTimerOut and cancelled in onDestroy.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.zallerel.util.XJTimer;

public class TimerRetainFragment2 extends Fragment implements XJTimer.OnXJTimerListener {
	private static final int timeout_message = 1;
	private XJTimer mTimer;
	
	public interface ProgressDialogTimerOut
	{
		public void OnProgressTimerOut();
	}

	private ProgressDialogTimerOut mOnListener;
	private Handler mHandler = new Handler() {
		 
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case timeout_message:
					if (mOnListener != null) {
						mOnListener.OnProgressTimerOut();
					}
            	break;
            }
        }
    };
    
    public TimerRetainFragment2()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
    
    @Override
	public void onAttach(Activity activity) 
    {
		super.onAttach(activity);
		try {
			mOnListener = (ProgressDialogTimerOut) activity;
		} catch (ClassCastException e) {
		}
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
    	if(mTimer != null){
    		mTimer.cancel();
    	}
    }
    
    public void setTimerOut(long mills)
    {
    	if(mTimer == null){
    		// The constructor values matter only until setTimerParam below replaces them, which
    		// happens before every start.
    		mTimer = new XJTimer(ControlDataSourceGlobalUtil.once_wait_time,ControlDataSourceGlobalUtil.once_wait_time);
    		mTimer.setTimerListener(this);
    	}
    	
    	// A running timer is cancelled first, so a second call restarts it with the new value
    	// instead of leaving the earlier run going.
    	if(mTimer.isRunning()){
    		mTimer.cancel();
    	}
    	
    	mTimer.setTimerParam(mills,mills); 
    	mTimer.start();
    }
    
    public void cancelTimer(){
    	if(mTimer != null && mTimer.isRunning()){
    		mTimer.cancel();
    	}
    }
    
    public boolean timerIsRunning(){
    	return mTimer == null ? false : mTimer.isRunning();
    }

	/**
	 * Ticks are ignored; only onFinish reaches the host.
	 */
	@Override
	public void onTick() {
	}

	@Override
	public void onFinish() {
		// Posting through the handler runs the callback on the thread the fragment was created on,
		// whatever thread XJTimer calls onFinish from.
		if(mHandler != null){
			mHandler.sendEmptyMessage(timeout_message);
    	}
	}
}
