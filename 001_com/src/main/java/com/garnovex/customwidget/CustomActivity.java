/*
 * Base for the app's screens. onCreate applies the global theme and language, hides the action
 * bar's home icon, finds or adds the timer fragment tagged "ProgressTimer", and records the screen
 * size. The loading-dialog helpers pair a DialogFragment tagged "CustomLoadingDialog" with that
 * timer. Showing the dialog arms the timer and hiding it cancels the timer. When the timer
 * expires, OnProgressTimerOut shows a tip and hides the dialog. Platform menu callbacks are
 * wrapped and forwarded to the ActionBarSherlock-typed overloads, which subclasses override.
 */
package com.garnovex.customwidget;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.app.ActionBarWrapper;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.garnovex.glue.GlobalEvent;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.southgnssserver.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Base activity for the app's screens. It keeps one retained timer fragment, one loading dialog
 * and one shared Toast, and registers with EventBus only while is_initEvent is true.
 * The screens of 001_com use ActionBarSherlock's ActionBar, Menu and MenuItem types and those of
 * 002_com the platform's; both reach the platform action bar and options menu, the former through
 * ActionBarSherlock's wrappers.
 */
public class CustomActivity extends FragmentActivity implements TimerRetainFragment2.ProgressDialogTimerOut {
    /**
     * Read in both onPostCreate and onDestroy, so a subclass must set it before onPostCreate runs
     * for registration and unregistration to match.
     */
    public boolean is_initEvent = true;
    /**
     * When false, a loading timeout hides the dialog without showing the ParamSetTimeOut toast.
     */
    public boolean mIsShowParamSetTimeOutTip = true;
    /**
     * When true, the shared notification is shown on every pause and cancelled on every resume.
     */
    public boolean mIsUpdateNotificationShow = true;
    
    private SelectTemplateProgressDialog mLoadingDialog;
    private TimerRetainFragment2 mTimerFragment;
    
    
    private Toast mToast;
    
    /**
     * Set for the duration of the show and hide bodies, so a call made while one of them runs
     * returns without doing anything; it is kept across recreation as "LoadingLock".
     */
    boolean lock = false;
    
    /**
     * Filled from the default display's size by getLowResolution during onCreate; stays 0 until
     * then.
     */
    protected int mnWidth = 0;
    protected int mnHeight = 0;

    private ActionBar mSupportActionBar;
    private MenuWrapper mMenuWrapper;

    /**
     * Created lazily, so the first call (from onCreate) builds the wrapper and every later call
     * returns that same one.
     */
    public ActionBar getSupportActionBar() {
        if (mSupportActionBar == null)
            mSupportActionBar = new ActionBarWrapper(this);
        return mSupportActionBar;
    }

    public MenuInflater getSupportMenuInflater() {
        // A new inflater is made on each call; nothing is cached.
        return new MenuInflater(this);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Kept so that onOptionsItemSelected can map platform items back to the wrappers of this
        // menu.
        mMenuWrapper = new MenuWrapper(menu);
        return onCreateOptionsMenu(mMenuWrapper);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // If no menu has been created yet, a fresh wrapper is made for just this item.
        return onOptionsItemSelected(mMenuWrapper != null ? mMenuWrapper.findItem(item) : new MenuItemWrapper(item));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setTheme(ControlDataSourceGlobalUtil.THEME);
        
        ControlDataSourceGlobalUtil.setApplicationLauguageType(this, ProgramConfigWrapper.GetInstance(this).getLanguageMode());
        getSupportActionBar().setDisplayShowHomeEnabled(false);
     // get the retainfragment
		mTimerFragment = (TimerRetainFragment2) getSupportFragmentManager().findFragmentByTag("ProgressTimer");
		// if no fragment add one. The timerFragment contains data that will persist
		// between configuration changes.
		if (mTimerFragment == null) {
			mTimerFragment = new TimerRetainFragment2();
			// commit is asynchronous, so the fragment is added when the transaction runs, not at
			// this line; mTimerFragment already holds it.
			getSupportFragmentManager().beginTransaction().add(mTimerFragment, "ProgressTimer").commit();
		}

        // Called only to fill mnWidth and mnHeight; the returned flag is dropped.
        this.getLowResolution();
    }
    
    @Override
	protected void onSaveInstanceState(Bundle outBundle) {
		super.onSaveInstanceState(outBundle);
		outBundle.putBoolean("LoadingLock", lock);
	}
    
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getBoolean gives false when the key is absent.
		lock = savedInstanceState.getBoolean("LoadingLock");
	}
    
    @Override
    protected void onResume() {
		super.onResume();

		if(mIsUpdateNotificationShow)
            ControlDataSourceGlobalUtil.s_NotificationExtend.cancelNotification();

		MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
		super.onPause();
		
		if(mIsUpdateNotificationShow)
		{
            // The shared notification is pointed at this screen before it is shown, so it refers
            // to the screen now going to the background.
            ControlDataSourceGlobalUtil.s_NotificationExtend.setActivity(this);
            ControlDataSourceGlobalUtil.s_NotificationExtend.setParam(R.drawable.logo, getString(com.zallerel.ui.R.string.app_name), getString(R.string.Notification_content));
            ControlDataSourceGlobalUtil.s_NotificationExtend.showNotification();
		}

		MobclickAgent.onPause(this);
    }
    
    /**
     * Registers after the screen's own onCreate, which may have registered it already.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if(is_initEvent && !EventBus.getDefault().isRegistered(this))
        {
        	EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
		super.onDestroy();

		if(is_initEvent)
		{
        	EventBus.getDefault().unregister(this);
		}
    }

	public TimerRetainFragment2 getTimer() {
		return mTimerFragment;
	}
    
    public void setControlTxt(int Rid,String txt)
    {
    	try {
			// A view of another type throws ClassCastException, which is swallowed, so the call
			// does nothing; an unknown id gives null and is skipped; null text is shown as empty.
			TextView txtTextView = (TextView)findViewById(Rid);
			if(txtTextView != null)
				txtTextView.setText(txt == null ? "":txt);
		} catch (ClassCastException e) {
			
		}
    }

    /**
     * Empty, null or unparsable text gives 0.
     */
    protected double StringToDouble(String value) {
        try {
            return Double.valueOf(value);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Splits at commas; a field "null" becomes empty. String.split drops trailing empty fields.
     */
    protected String[] getStringSpilt(String string) {
        // Example: "a,null,b" gives {"a","","b"}, and "a,," gives {"a"}; null input gives null,
        // not an empty array.
        if (string == null)
            return null;
        String[] result = string.split(",");
        for (int i = 0; i < result.length; i++) {
            if (result[i].equals("null"))
                result[i] = "";
        }
        return result;
    }

    /**
     * Shows the message in a tip dialog with one OK button.
     */
    public void DialogTipMessage(String message) {
        new CustomAlertNewDialog.Builder(this).setTitle(R.string.global_tip).setMessage(message)
                .setPositiveButton(R.string.global_sure, null).create().show();
    }

  public void ShowTipsInfo(int Rid) {
  		// The id is resolved through getString, so it must name a string resource.
  		ShowTipsInfo(getString(Rid));
	}
    
    public void ShowTipsInfo(String info) {
		// Null or empty text shows nothing. Otherwise the single Toast is reused, so a new tip
		// replaces the text of the one on screen instead of queueing behind it.
		if (info != null) {
			if(info.length() != 0)
			{
				if (mToast == null)
					mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

				if (mToast != null) {
					mToast.setText(info);
					mToast.show();
				}
			}
		}
	}
    
    
    
    public void ShowTipsInfoWithGravity(String info,int gravity,int xoffest,int yoffest) {
		if (info != null) {
			if(info.length() != 0)
			{
				if (mToast == null)
					mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

				if (mToast != null) {
					mToast.setText(info);
					// The gravity stays on the shared Toast, so later ShowTipsInfo calls also
					// appear at this position.
					mToast.setGravity(gravity, xoffest, yoffest);
					mToast.show();
				}
			}
		}
	}
  
	public void ShowLoadingDialog(int unique, long time) {
		ShowLoadingDialog(unique, time, "");
	}

	/**
	 * Waits the global default time.
	 */
	public void ShowLoadingDialog(int unique, String msg) {
		// A time of -1 makes the three-argument form fall back to
		// ControlDataSourceGlobalUtil.once_wait_time.
		ShowLoadingDialog(unique, -1, msg);
	}

	/**
	 * The tag lookup comes first, so after recreation the restored dialog fragment is reused
	 * instead of a second one being added. The message and timer are set only when the dialog is
	 * not visible. A negative time uses once_wait_time; for example, -1 waits that default and
	 * 5000 waits 5000. The isAdded check prevents showing a fragment that is already added.
	 */
	public void ShowLoadingDialog(int unique, long time, String msg) {
		if (!lock) {
			lock = true;
			if (mLoadingDialog == null) {
				mLoadingDialog = (SelectTemplateProgressDialog) getSupportFragmentManager().findFragmentByTag("CustomLoadingDialog");
				if (mLoadingDialog == null)
					mLoadingDialog = SelectTemplateProgressDialog.newInstance(msg);
			}
			if (!mLoadingDialog.isVisible()) {
				if (msg != null && msg.length() > 0)
					mLoadingDialog.setMessage(msg);

				mTimerFragment.setTimerOut(time < 0 ? ControlDataSourceGlobalUtil.once_wait_time : time);
				
				if (!mLoadingDialog.isAdded()) {
					mLoadingDialog.show(getSupportFragmentManager(), "CustomLoadingDialog");
				}
			}

			lock = false;
		}
	}

	public void ResertLoadingDialogTimer(long time) {
		// Only a running timer is restarted with the new time; if none is running, nothing
		// happens.
		if (mTimerFragment.timerIsRunning()) {
			mTimerFragment.cancelTimer();
			mTimerFragment.setTimerOut(time);
		}
	}
	
	public void SetLoadingMessage(String msg){
		// This has an effect only once a show or hide call has stored the dialog.
		if(mLoadingDialog != null){
			mLoadingDialog.setMessage(msg);
		}
	}

	public void HideLoadingDialog() {
		if (!lock) {
			lock = true;
			if (mLoadingDialog == null) {
				mLoadingDialog = (SelectTemplateProgressDialog) getSupportFragmentManager().findFragmentByTag("CustomLoadingDialog");
			}

			if (mLoadingDialog != null) {
				// getDialog is null until the fragment has built its dialog, so in that case only
				// the timer is cancelled.
				if (mLoadingDialog.getDialog() != null)
					mLoadingDialog.getDialog().dismiss();
				if (mTimerFragment != null)
					mTimerFragment.cancelTimer();
			}
			lock = false;
		}
	}

	public void ResetLoadingDialogReset(int time) {
		// This sets the timer without cancelling a running one first, unlike
		// ResertLoadingDialogTimer.
		if (mTimerFragment != null)
			mTimerFragment.setTimerOut(time);
	}

	public void OnLoadingDialogTimeOut() {
		if (mIsShowParamSetTimeOutTip)
			ShowTipsInfo(R.string.ParamSetTimeOut);
		HideLoadingDialog();
	}
  
    
    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; any non-null
     * event shows the test-location tip.
     */
    public void onEventMainThread(GlobalEvent.TestProviderLocationExceptionEvent obj) {
		if (obj != null) {
			ShowTipsInfo(R.string.ErrorNoOpenTestLocationProvider);
		}
	}

	public void OnProgressTimerOut() {
		OnLoadingDialogTimeOut();
		// This cancel also covers the case where no dialog was found, in which HideLoadingDialog
		// does not reach its own cancelTimer.
		mTimerFragment.cancelTimer();
	}
    
    public boolean onOptionsItemSelected(MenuItem item) {
    	int itemId = item.getItemId();
    	// Only the home item closes the screen, but every item is reported as handled.
    	if(android.R.id.home == itemId)
    	{
    		finish();
    	}
    		
    	return true;
    }
    
    public void finish() {
		super.finish();
		// The slide animations apply to every finish, including the one triggered by the home
		// item.
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}
    
    @TargetApi(13)
	public boolean getLowResolution(){
		boolean bLowResolution;
		 
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int width = point.x;
		int height = point.y;
		
		mnHeight = height;
		mnWidth = width;
		// Both sides must fit. Example: 480x640 gives true, but 640x480 (the same screen in
		// landscape) and 480x800 give false.
		if(width <= 480 && height <= 640)
			bLowResolution = true;
		else
			bLowResolution = false;
		
		return bLowResolution;
	}
}
