/*
 * Uploads a feedback form with optional file attachments as a POST request, and reports the
 * outcome through a progress dialog and a listener. SendFeedBack gathers the text fields, app and
 * machine identifiers and files, sets mIsRunning and posts SEND_FEEDBACK to mHandler, which shows
 * the dialog. The async response handler posts a success or failure code, and mHandler then hides
 * the dialog and calls the listener. A single shared instance holds the context, dialog and
 * listener, so each new screen that wants the dialog or callbacks must call SetContext and
 * SetFeedBackListener again.
 */
package com.garnovex.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garnovex.Register.RegisterManage;
import com.garnovex.southgnssserver.ControlDataSourceGlobalUtil;
import com.garnovex.southgnssserver.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class FeedBackManager {
	private static FeedBackManager s_feedBackManager = null;

	private ProgressDialog mShowRunningSendFeedBack = null;
	private Context mContext = null;
	/**
	 * Held weakly so that a finished screen registered as listener is not kept alive by the shared
	 * instance; once it has been collected, results are dropped.
	 */
	private WeakReference<OnFeekBackManagerListener> mListenerReference = null;

	public boolean mIsRunning = false;

	/**
	 * Created on first call and reused afterwards; nothing resets it, so its state persists for
	 * the life of the process.
	 */
	public static FeedBackManager GetInstance () {
		if ( s_feedBackManager == null) {
			s_feedBackManager = new FeedBackManager();
		}

		return s_feedBackManager;
	}

	public void SetFeedBackListener( OnFeekBackManagerListener listener ) {
		mListenerReference = new WeakReference<FeedBackManager.OnFeekBackManagerListener>(listener);
	}

	public boolean IsRunningSendFeedBack() {
		return mIsRunning;
	}
	
	/**
	 * The dialog bound to the previous context is dismissed first. If a send is still running, a
	 * new dialog is shown on the new context, so a recreated screen sees the progress again.
	 */
	public void SetContext( Context context) {
		if (mShowRunningSendFeedBack != null ) {
			mShowRunningSendFeedBack.dismiss();
			mShowRunningSendFeedBack = null;
		}
		
		mContext = context;
		ShowRunningSendFeedBackDialog();
	}
	
	public void ShowRunningSendFeedBackDialog() {
		// Nothing is shown when no send is running or no context has been given; an existing
		// dialog is reused, and only its message is reapplied before it is shown.
		if (mIsRunning && mContext != null ) {
			if ( mShowRunningSendFeedBack == null) {
				mShowRunningSendFeedBack = new ProgressDialog(mContext);
			}
			
			mShowRunningSendFeedBack.setMessage(mContext.getString(R.string.setting_item_feedback_submit_content));
			mShowRunningSendFeedBack.setCanceledOnTouchOutside(false); 
			mShowRunningSendFeedBack.show();
		} 	
	}

	public void HideRunningSendFeedBackDialog() {
		if (mShowRunningSendFeedBack != null ) {
			mShowRunningSendFeedBack.dismiss();
		} 

		mShowRunningSendFeedBack = null;
	}


	public void SendFeedBack(ArrayList<String> needSendFilesPath, String contractWay, String description)
	{
		String url_commitFeedback = ControlDataSourceGlobalUtil.url_feedback;

		//创建AsyncHttpClient对象
		AsyncHttpClient client =  new AsyncHttpClient();
		client.setURLEncodingEnabled(false);

		//创建请求参数

		RequestParams params = new RequestParams();    //这里使用了loopj的开源框架

		params.put("app_feedback_des" , description);
		params.put("app_feedback_contract" , contractWay);

		params.put("app_name" , ControlDataSourceGlobalUtil.app_name);

		// mContext is read here, so SetContext should have been called before sending.
		String appVersion = ControlDataSourceGlobalUtil.getAppVersion(mContext);
		params.put("app_version" , appVersion);

		String machineID = RegisterManage.GetInstance(null).getMachineID();
		params.put("machine_id" , machineID);

		// Each file becomes a part keyed by its file name. A path that cannot be opened is
		// skipped, and an empty list sends only the text fields.
		for( int i = 0 ; i < needSendFilesPath.size(); ++i )
		{
			File myFile = new File(needSendFilesPath.get(i));
			try {
				params.put(myFile.getName(), myFile);
			} catch(FileNotFoundException e) {
				continue;
			}
		}

		mIsRunning = true;
		// The dialog is shown through the handler rather than directly, so it is created on the
		// thread whose looper mHandler uses.
		mHandler.sendEmptyMessage(SEND_FEEDBACK);
		client.setTimeout(10000);
		client.post( url_commitFeedback, params , new AsyncHttpResponseHandler(){

			//请求失败的时候回调
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
				mIsRunning = false;
				mHandler.sendEmptyMessage(SEND_FEEDBACK_FAILED);
			}

			//请求成功的时候回调
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] receiveData) {
				String registInfo = new String();
				registInfo = new String(receiveData);

				try
				{
					JSONObject jsonObject = new JSONObject(registInfo.toString());
					// Success requires a JSON body whose integer status equals 1. Any other status
					// sends a failure carrying the server's info text, and a missing key or a
					// non-JSON body lands in the catch block and also reports failure.
					int  info_status = jsonObject.getInt("status");
					String  info_string = jsonObject.getString("info");

					if (info_status == 1)
					{
						mHandler.sendEmptyMessage(SEND_FEEDBACK_SUCCESS);
					}
					else
					{
						Message msg = new Message();
						msg.what = SEND_FEEDBACK_FAILED;
						Bundle b = new Bundle(); 
						b.putString("info", info_string);
						msg.setData(b);

						mHandler.sendMessage(msg);
					}
				}
				catch ( Exception e)
				{
					mHandler.sendEmptyMessage(SEND_FEEDBACK_FAILED);
				}

				mIsRunning = false;
			}



		});
	}


	/**
	 * Message codes for mHandler: one shows the dialog, and one each signals the two outcomes.
	 */
	private static final int SEND_FEEDBACK = 0x01;
	private static final int SEND_FEEDBACK_SUCCESS = 0x02;
	private static final int SEND_FEEDBACK_FAILED = 0x03;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SEND_FEEDBACK:
				ShowRunningSendFeedBackDialog();
				break;
			case SEND_FEEDBACK_SUCCESS:
			{
				HideRunningSendFeedBackDialog();
				// The listener may have been collected or never set; either way, the dialog has
				// already been hidden.
				OnFeekBackManagerListener listener = mListenerReference != null ? mListenerReference.get() : null;
				if (listener != null) {
					listener.OnSendSuccess();
				}
			}	
			break;
			case SEND_FEEDBACK_FAILED:
			{
				HideRunningSendFeedBackDialog();
				OnFeekBackManagerListener listener = mListenerReference != null ? mListenerReference.get() : null;
				if (listener != null) {
					listener.OnSendFailed();
				}
			}
			break;
			default:
				break;
			}
		}
	};

	public interface OnFeekBackManagerListener {
		public void OnSendSuccess();

		public void OnSendFailed();
	}
}
