/*
 * Sends a one-shot timeout to the host activity. setTimerOut schedules a java.util.Timer task, the
 * task posts a message to mHandler, and the handler calls OnProgressTimerOut on the handler's
 * thread. The host must implement ProgressDialogTimerOut, because setTimerOut does nothing without
 * it, and detaching cancels the timer.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

public class TimerRetainFragment extends Fragment {
	private static final int time_out = 1;
	private TimerOutTask mTimerOutTask;
	private Timer mTimer;
	public interface ProgressDialogTimerOut
	{
		public void OnProgressTimerOut();
	}

	private ProgressDialogTimerOut mOnListener;
	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that built the fragment, which moves the callback off the Timer's background thread.
	 */
	private Handler mHandler = new Handler() {
		 
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case time_out:
					if (mOnListener != null) {
						mOnListener.OnProgressTimerOut();
					}
            	break;
            }
        }
    };
    
    public TimerRetainFragment()
    {
    	mTimer = new Timer();
    	mTimerOutTask = new TimerOutTask();
    }
    
    @Override
	public void onDetach() 
    {
		super.onDetach();
    	if(mTimer != null){
    		mTimer.cancel();
    	}
	}
    
    private class TimerOutTask extends TimerTask
    {
    	@Override
    	public void run()
    	{
    		mHandler.sendEmptyMessage(time_out);
    	}
    }
    
    /**
     * A cancelled Timer cannot be scheduled again, so each call discards it and builds a new one.
     * A negative delay only cancels the pending timeout.
     */
    public void setTimerOut(long mills)
    {
    	if(mOnListener != null){
    		if(mTimer != null){
    			mTimer.cancel();
    			mTimer = null;
    		}
    		if(mills >= 0){
    			mTimer = new Timer();
    			mTimerOutTask = new TimerOutTask();
    			mTimer.schedule(mTimerOutTask,mills);
    		}
    	}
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
}
