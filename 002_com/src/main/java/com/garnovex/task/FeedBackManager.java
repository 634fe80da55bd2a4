/*
 * Uploads a user's feedback text, contact details and attached files as one POST and reports the
 * result to a weakly held listener. SendFeedBack builds the request, sets mIsRunning and posts
 * SEND_FEEDBACK to mHandler, which shows a progress dialog; the HTTP callbacks then post a success
 * or failure message, and the handler hides the dialog and calls the listener. mIsRunning is
 * shared between the send path and the dialog code, so SetContext can show the dialog again on a
 * new Context while an upload is still running. GetInstance lazily creates the one instance that
 * callers share.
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
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class FeedBackManager {
	
	/**
	 * Created on the first GetInstance call and then returned by every later call.
	 */
	private static FeedBackManager s_feedBackManager = null;
	
	/**
	 * Message codes handled by mHandler: start of a send, server-confirmed success, and any
	 * failure.
	 */
	private static final int SEND_FEEDBACK = 1;
	private static final int SEND_FEEDBACK_SUCCESS = 2;
	private static final int SEND_FEEDBACK_FAILED = 3;
	
	private Context                  mContext;
	public ProgressDialog            mShowRunningSendFeedBack;
	/**
	 * True from just before the request is posted until a response callback has queued its result;
	 * ShowRunningSendFeedBackDialog does nothing while it is false.
	 */
	public boolean                   mIsRunning = false;
	
	 /**
	  * Held weakly so the manager does not keep a screen alive; once the listener is collected,
	  * results are dropped without a callback.
	  */
	 private WeakReference<OnFeekBackManagerListener> mListenerReference;
	
	
	public static FeedBackManager GetInstance(){
		if (s_feedBackManager == null){
			s_feedBackManager = new FeedBackManager();
		}
		return s_feedBackManager;
	}
 	
	public interface OnFeekBackManagerListener{
		public void OnSendSuccess();
		public void OnSendFailed();
	}
	
	/**
	 * Replaces any earlier listener, so only the most recently set one is told the result.
	 */
	public void SetFeedBackListener(OnFeekBackManagerListener listener){
		mListenerReference = new WeakReference<OnFeekBackManagerListener>(listener);
	}
	
	
	public boolean IsRunningSendFeedBack(){
		return mIsRunning;
	}
	
	/**
	 * The dialog belongs to the old Context, so it is dismissed first; a new one is then shown on
	 * the new Context only if a send is still running, for example after the activity is recreated
	 * mid-upload.
	 */
	public void SetContext(Context context){
		if(mShowRunningSendFeedBack != null){
			mShowRunningSendFeedBack.dismiss();
			mShowRunningSendFeedBack = null;
		}
		mContext = context;
		ShowRunningSendFeedBackDialog();
	}
	
	
	 public void ShowRunningSendFeedBackDialog(){
			
			// Nothing to show when no send is in flight or no Context has been set yet.
			if(mIsRunning == false || mContext == null){
				return;
			}
			// Reuses the current dialog if there is one, so a second show call does not stack
			// dialogs.
			if(mShowRunningSendFeedBack == null){
				mShowRunningSendFeedBack = new ProgressDialog(mContext);
			}
	
			mShowRunningSendFeedBack.setMessage(mContext.getString(R.string.setting_item_feedback_submit_content));
			mShowRunningSendFeedBack.setCanceledOnTouchOutside(false);
			//设置图标
			mShowRunningSendFeedBack.setIcon(ControlDataSourceGlobalUtil.app_logo_id);
	
			mShowRunningSendFeedBack.show();
		}
		
	/**
	 * Clearing the field makes the next show build a fresh dialog on whatever mContext is then
	 * current.
	 */
	public void HideRunningSendFeedBackDialog(){
		if(mShowRunningSendFeedBack != null){
			mShowRunningSendFeedBack.dismiss();			
		}
		mShowRunningSendFeedBack = null;
	}
	
	public void SendFeedBack(ArrayList<String> needSendFilesPath,String contractWay,String description)
	{
		String url_commitFeedback = ControlDataSourceGlobalUtil.getServerAddress("appupdate", ControlDataSourceGlobalUtil.url_feedback);
		AsyncHttpClient client = new AsyncHttpClient();
		// URL encoding is switched off on this client.
		client.setURLEncodingEnabled(false);
		RequestParams params = new RequestParams();
		params.put("app_feedback_des", description);
		params.put("app_feedback_contract", contractWay);
		params.put("app_name", ControlDataSourceGlobalUtil.app_name);
		params.put("app_version", ControlDataSourceGlobalUtil.getAppVersion(mContext));
		params.put("machine_id", RegisterManage.GetInstance(null).getMachineID());
		// Each path becomes a file part keyed by its file name; a path whose file cannot be opened
		// is skipped in the catch below and the rest of the request is still sent.
		for(int i = 0 ; i < needSendFilesPath.size();i++)
		{
			File myFile = new File(needSendFilesPath.get(i));
			try
			{
				params.put(myFile.getName(), myFile);
			}
			catch (FileNotFoundException e)
			{

			}
		}
		// Set before SEND_FEEDBACK is queued so the handler's show call sees a running send and
		// actually displays the dialog.
		mIsRunning = true;
		mHandler.sendEmptyMessage(SEND_FEEDBACK);
		// Ten-second timeout in milliseconds; expiry ends in onFailure.
		client.setTimeout(10000);
		client.post(url_commitFeedback, params,new AsyncHttpResponseHandler(){

	        @Override
	        public void onSuccess(int statusCode, Header[] headers,
	            byte[] responseBody) {
	            String response = new String(); // 定义并分配内存空间
		    	// Decodes the body with the platform default charset.
		    	response = new String(responseBody);
		    	int status;
		    	String info;
		    	try{
		    		JSONObject jsonObject = new JSONObject(response);
		    		// The reply must be JSON with an integer "status" and a string "info"; status
		    		// 1 means success, any other value fails with info attached, and malformed
		    		// JSON or a missing key falls to the catch as a failure.
		    		status = jsonObject.getInt("status");
		    	    info = jsonObject.getString("info");
		    	    if(status == 1)
		    	    {
		    	    	//上传反馈信息成功
		    	    	mHandler.sendEmptyMessage(SEND_FEEDBACK_SUCCESS);
		    	    }
		    	    else
		    	    {
		    	    	Message msg = new Message();  
		    	    	msg.what = SEND_FEEDBACK_FAILED; 
		    	    	Bundle b = new Bundle();  
		    	    	b.putString("info", info);  
		    	    	msg.setData(b); 
		    	    	mHandler.sendMessage(msg);  
		    	    }
		    	}
		    	catch(Exception ex)
		    	{
		    		//发生异常,上传反馈信息失败
		    		mHandler.sendEmptyMessage(SEND_FEEDBACK_FAILED);
		    	}
		    	// Cleared only after the result message is queued, on both the success and the
		    	// error path.
		    	mIsRunning = false;
	        }
	        
	        @Override
	        public void onFailure(int statusCode, Header[] headers,
	            byte[] responseBody, Throwable arg3) {
	        	mIsRunning = false;
	        	mHandler.sendEmptyMessage(SEND_FEEDBACK_FAILED);
	        }
	    });
	}
	
	/**
	 * Bound to the looper of the thread that first calls GetInstance, so dialog and listener work
	 * runs there rather than on the HTTP callback thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_FEEDBACK:
				ShowRunningSendFeedBackDialog();
				break;
			case SEND_FEEDBACK_SUCCESS:
				HideRunningSendFeedBackDialog();
				OnFeekBackManagerListener successListener = mListenerReference != null ? mListenerReference.get() : null;
				if(successListener != null){
					successListener.OnSendSuccess();
				}
				break;
			case SEND_FEEDBACK_FAILED:
				HideRunningSendFeedBackDialog();
				OnFeekBackManagerListener failedListener = mListenerReference != null ? mListenerReference.get() : null;
				if(failedListener != null){
					failedListener.OnSendFailed();
				}
				break;
			default:
				break;
			}
		}
		
	};

}
