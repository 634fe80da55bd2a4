/*
 * Registers and logs in users through HTTP GET requests that carry the user name and password as
 * URL path segments. It parses the JSON reply's "status" and "info" fields. When status is 1, the
 * credentials are stored through ProgramConfigWrapper. Each outcome is reported as a
 * ProgressBarEvent on the EventBus: 1 and 2 for register success and failure, 3 and 4 for login
 * success and failure. Without a network, a toast is shown and no event is posted at all.
 */
package com.garnovex.basiccommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.event.ProgressBarEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginRegisterManager {
	/**
	 * Static, so all instances share it; each constructor replaces it with a new client.
	 */
	private static AsyncHttpClient mHttpClient = null;
	/**
	 * Base address looked up under the key "user" with a built-in default; the two path fragments
	 * below are appended to it.
	 */
	private  String mstrIP = ControlDataSourceGlobalUtil.getServerAddress("user", "http://lbs.mapservice.example");
	private  String mstrRegister = "/index.php?s=/ucenter/member/apiRegister";
	private  String mstrLogin = "/index.php?s=/ucenter/member/apiLogin";
	private Context mContext = null;
	
	public LoginRegisterManager(Context context)
	{
		mHttpClient = new AsyncHttpClient();
		mContext = context;
	}
	
	public void getHttpClientRegister(final String strUser,final String strPsw) {
		
		if(!isNetworkConnected())
		{
			Toast.makeText(mContext,mContext.getString(R.string.SynNoNetworkConnect), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// UTF-8 is always supported by Java, so the catch is not expected to leave this empty.
		String strRegister = "";
    	try {
    		strRegister = mstrIP+mstrRegister + "/user_name/" + URLEncoder.encode(strUser,"utf-8") + "/user_passwd/" + URLEncoder.encode(strPsw,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// The timeout is in milliseconds, so requests give up after one second.
		mHttpClient.setTimeout(1000);
		mHttpClient.get(strRegister, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Transport or HTTP failures post 2, the same code as a rejected registration.
				EventBus.getDefault().post(new ProgressBarEvent(2));
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Decodes the body with the platform's default charset.
				String responseData = new String(responseBody);
				Log.i("Show", responseData);
				try{
					JSONObject jsonObject = new JSONObject(responseData);
					int status = jsonObject.getInt("status");
					String strInfo = jsonObject.getString("info");
					
					if(status == 1)
					{
						// On success, the new account is saved as the stored login.
						ProgramConfigWrapper.GetInstance(mContext).setLoginUserPsw(strUser, strPsw);
						Toast.makeText(mContext,R.string.RegisterSuccess, Toast.LENGTH_SHORT).show();  
						EventBus.getDefault().post(new ProgressBarEvent(1));
					}						
					else
						{
						// The server's "info" text is shown as the rejection reason.
						Toast.makeText(mContext,strInfo, Toast.LENGTH_SHORT).show();  
						EventBus.getDefault().post(new ProgressBarEvent(2));
						}						
					Log.i("Show", strInfo);	
				}
				catch(Exception e){
					e.printStackTrace();
					// A malformed reply, or one without "status" or "info", counts as a failure.
					EventBus.getDefault().post(new ProgressBarEvent(2));
				}
			}

		});
	}
	
	/**
	 * Mirrors registration, but sends the password under "signature", also sets
	 * SynServerFileManager.mstrUser on success, and posts 3 and 4.
	 */
	public void getHttpClientLogin(final String strUser,final String strPsw)
	{
		if(!isNetworkConnected())
		{
			Toast.makeText(mContext,mContext.getString(R.string.SynNoNetworkConnect), Toast.LENGTH_SHORT).show();
			return;
		}
			
		String strLogin = "";
    	try {
    		strLogin = mstrIP+mstrLogin + "/user_name/" + URLEncoder.encode(strUser,"utf-8") + "/signature/" + URLEncoder.encode(strPsw,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		mHttpClient.setTimeout(1000);
		mHttpClient.get(strLogin, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				EventBus.getDefault().post(new ProgressBarEvent(4));
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String responseData = new String(responseBody);
				Log.i("Show", responseData);
				try{
					JSONObject jsonObject = new JSONObject(responseData);
					int status = jsonObject.getInt("status");
					String strInfo = jsonObject.getString("info");
					
					if(status == 1)
					{
						ProgramConfigWrapper.GetInstance(mContext).setLoginUserPsw(strUser, strPsw);
						SynServerFileManager.mstrUser = strUser;
						Toast.makeText(mContext,R.string.LoginSuccess, Toast.LENGTH_SHORT).show();  
						EventBus.getDefault().post(new ProgressBarEvent(3));
					}						
					else{
							Toast.makeText(mContext,strInfo, Toast.LENGTH_SHORT).show();  
							EventBus.getDefault().post(new ProgressBarEvent(4));
					}
					Log.i("Show", strInfo);	
				}
				catch(Exception e){
					e.printStackTrace();
					EventBus.getDefault().post(new ProgressBarEvent(4));
				}
			}

		});
	}
	
	/**
	 * Also counts a network that is still connecting as connected.
	 */
	public boolean isNetworkConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
}
