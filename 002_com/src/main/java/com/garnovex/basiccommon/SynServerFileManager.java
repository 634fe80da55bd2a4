/*
 * Keeps a local folder and a per-user folder on an HTTP file server in step, and separately
 * uploads the parts of surface shapefiles. One shared instance holds static state: the user name
 * and token, the local folder, extension and server folder, the parsed server listing, and the
 * upload queue. A sync run starts with getServerFileInfo(false), which lists the server folder and
 * queues one serial download task per listed file; after the last task, local files that are newer
 * or picked by StringUtil.compareStringPre are uploaded in one post, and the listing is saved to
 * cache.txt. Status 10001 or 20002 sends the flow through getUserCheckAccess to fetch a new token.
 * Results go to mHandler as message codes, and mHandler shows toasts and calls the
 * onSynServerFinishListener; setFilePath must be called before a sync.
 */
package com.garnovex.basiccommon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynServerFileManager {

	/**
	 * Base address of the server, and every endpoint path below is appended to it. GET endpoints
	 * take their arguments as extra "/key/value" path segments, while POST endpoints take them as
	 * form fields.
	 */
	public String mstrIP = ControlDataSourceGlobalUtil.getServerAddress("sync", "http://sync-server.example");
	/**
	 * These are static, so all callers share them. They are loaded from ProgramConfigWrapper on
	 * the first GetInstance, and the token is replaced and saved after each successful access
	 * check.
	 */
	public static String mstrUser="";
	public static String mstrCheckPass="";
	public String mstrCheckAccess  = "/index.php?s=/datamanager/index/apiCheckAccess";
	public String mstrFilesInfo = "/index.php?s=/datamanager/index/apiFilesInfo";
	public String mstrDownloadFile = "/index.php?s=/datamanager/index/apiDownloadFile";
	public String mstrUploadFile = "/index.php?s=/datamanager/index/apiUploadFile";
	public String mstrCreateDir = "/index.php?s=/datamanager/index/apiCreateDir";
	public String mstrDeleteFiles = "/index.php?s=/datamanager/index/apiDeleteFiles";
	/**
	 * The local folder, the extension used to pick local files, and the server folder name, which
	 * is sent with an "@" prefix. They are static but set through setFilePath, and every listing,
	 * download and upload path is built from them.
	 */
	private static String mstrFilePath;
	private static String mstrServiceDir;
	private static String mstrExt;
	private static SynServerFileManager mSynServerFile=null;
	private static AsyncHttpClient mHttpClient;
	/**
	 * Positions in mFileInfos of listed files whose local copy is newer than the server copy. They
	 * are added in TaskDownFile.onPostExecute and turned into paths in prepareUploadFile.
	 */
	private static ArrayList<Integer> mNumberList;
	/**
	 * Paths queued for the one upload post of a sync. The queue is cleared at the start of each
	 * getServerFileInfo call.
	 */
	private static ArrayList<String> needSendFilesPath;
	/**
	 * Counts the download tasks finished in the current sync. When the count reaches the listing
	 * size, the upload step runs and the count goes back to 0.
	 */
	private int mnCheckFile=0;
	private static int mnCheckPassNumber=0;
	private String[] mLoadFileString;
	private  static Context mContext;
	Toast mToast=null;
	/**
	 * Counts the parsed responses for the current deleteFile batch.
	 */
	private int mnDeleteItem=0;
	private int mnUploadItem=0;
	private onSynServerFinishListener mFinishListener;
	/**
	 * When this is 1, prepareUploadFile picks local files by the extensions .skp, .skl and .arc
	 * instead of mstrExt.
	 */
	private int mnSpecialFlag = -1;
	/**
	 * This is false only while a sync listing waits for a new token. In that state a successful
	 * access check lists again, and a failed one ends the sync as failed. Each end of a run sets
	 * it back to true.
	 */
	private boolean mbSynList = true;
	/**
	 * One entry of the server listing, with each field copied as a string from the JSON key of the
	 * same name.
	 */
	public class FileInfo {
		public String file_name;
		public String md5;
		public String file_id;
		public String create_time;
	}

	/**
	 * Message codes for mHandler; the network callbacks and the sync steps send them.
	 */
	public static final int CHECKACCESS_SUCCESS_RENECT=0;
	public static final int CHECKACCESS_FAILED=1;
	public static final int CHECKACCESS_SUCCESS=2;
	public static final int SERVER_LIST_FILE_FAILED=3;
	public static final int SERVER_LIST_FILE_SUCCECC=4;
	public static final int DOWNLOAD_FILE_FAILED=5;
	public static final int DOWNLOAD_FILE_SUCCECC=6;
	public static final int UPLOAD_FILE_FAILED=7;
	public static final int UPLOAD_FILE_SUCCECC=8;
	public static final int DELETE_FILE_FAILED=9;
	public static final int DELETE_FILE_SUCCECC=10;
	public static final int NO_NETWORK_CONNECT=11;
	/**
	 * Timeout in milliseconds, handed to setTimeout of the HTTP clients.
	 */
	public static final int HTTPRESPONE_TIME_OUT=1000;
	public static final int REFRESH_LIST_FILE = 12;
	public static final int DOWNLOAD_REFRESH_LIST_FILE = 13;
	public static final int PREPARE_REFRESH_LIST_FILE = 14;

	/**
	 * The last parsed listing, shared by the sync, the download tasks and refreshList. Download
	 * tasks index into it by position, so its content must stay the same until the last task of a
	 * sync ends.
	 */
	private static ArrayList<FileInfo> mFileInfos;


	/**
	 * The first call builds the single instance together with the static client and lists, and
	 * keeps ctx for toasts, network checks and config. Later calls ignore ctx. mHandler is created
	 * with the instance, so the first call must come from a thread with a Looper, normally the
	 * main thread.
	 */
	public static SynServerFileManager GetInstance(Context ctx){
		if(mSynServerFile == null){
			mSynServerFile = new SynServerFileManager();
			mHttpClient = new AsyncHttpClient();
			mNumberList = new ArrayList<Integer>();
			mFileInfos = new ArrayList<FileInfo>();
			needSendFilesPath = new ArrayList<String>();
			mContext = ctx;
			mstrUser = ProgramConfigWrapper.GetInstance(ctx).getLoginUser();
			mstrCheckPass = ProgramConfigWrapper.GetInstance(mContext).getSynCheckPass();
		}
		mnCheckPassNumber = 0;
		return mSynServerFile;
	}

	/**
	 * Writes the static token through the instance, which changes it for every caller.
	 */
	public void setCheckPass(String strCheckPass){
		this.mstrCheckPass=strCheckPass;
	}

	public void setFilePath(String strFilePath,String strExt,String strServiceDir){
		this.mstrFilePath = strFilePath;
		this.mstrExt = strExt;
		this.mstrServiceDir = strServiceDir;
	}

	public void setSpecialFlag(int nSpecialFlag){
		this.mnSpecialFlag = nSpecialFlag;
	}

	/**
	 * The handler always passes true to onCallBackSynServerFinishInfo when a run ends.
	 * onCallBackSynServerStatue carries the message code for delete, refresh and prepare events.
	 */
	public interface onSynServerFinishListener{
		void onCallBackSynServerFinishInfo(boolean result);
		void onCallBackSynServerStatue(int nStatue);
	}

	public void setSynServerFinishListener(onSynServerFinishListener listener){
		mFinishListener = listener;
	}

	/**
	 * One Toast is reused, so a new tip replaces the one on screen instead of stacking. Null or
	 * empty text shows nothing.
	 */
	public void ShowTipsInfo(String strInfo){
		if (strInfo == null || strInfo.isEmpty() == true) {
			return;
		}
		if (mToast == null) {
			mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
		}
		if (mToast != null) {
			mToast.setText(strInfo);
			mToast.show();
		}
	}

    /**
     * Network callbacks report here by message code, so toasts and listener calls run on the
     * Handler's thread. Codes whose case is empty only end the switch.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // A new token arrived while a sync was waiting on it, so the sync lists again.
            case CHECKACCESS_SUCCESS_RENECT:
            	getServerFileInfo(false);
                break;
            case CHECKACCESS_SUCCESS:
            	break;
            // A failed access check ends the sync as failed only when a sync is waiting on it;
            // otherwise nothing more happens.
            case CHECKACCESS_FAILED:
            	if(!mbSynList)
            		sendEmptyMessage(SERVER_LIST_FILE_FAILED);
            	break;
            // This message is sent before the listing is parsed, so downloads and uploads may
            // still be running when the listener is told.
            case SERVER_LIST_FILE_SUCCECC:
            	mbSynList = true;
            	ShowTipsInfo(mContext.getString(R.string.SynListDataFileSucceed));
            	if(mFinishListener != null)
            	{
            	  	mFinishListener.onCallBackSynServerFinishInfo(true);
            	}
            	break;
            case SERVER_LIST_FILE_FAILED:
			{
            	mbSynList = true;
		      	 ShowTipsInfo(mContext.getString(R.string.SynListDataFileFailed));
		      	if(mFinishListener != null)
            	{
            	  	mFinishListener.onCallBackSynServerFinishInfo(true);
            	}
			}
            	break;
            case DOWNLOAD_FILE_SUCCECC:
            	break;
            case DOWNLOAD_FILE_FAILED:
            	break;
            case UPLOAD_FILE_SUCCECC:
            {
            	mbSynList = true;
            	if(mFinishListener != null)
            	{
            	  	mFinishListener.onCallBackSynServerFinishInfo(true);
            	}
            }
            	break;
            case UPLOAD_FILE_FAILED:
            	break;
            case DELETE_FILE_SUCCECC:
              ShowTipsInfo(mContext.getString(R.string.SynListDataDeleteFileSucceed));
				      if(mFinishListener != null)
            	    {
                    mFinishListener.onCallBackSynServerStatue(DELETE_FILE_SUCCECC);
            	    }
            break;
            case DELETE_FILE_FAILED:
              ShowTipsInfo(mContext.getString(R.string.SynListDataDeleteFileFailed));
              if (mFinishListener != null)
              {
                
                mFinishListener.onCallBackSynServerStatue(DELETE_FILE_FAILED);
            	}
            break;
            // Having no network ends any run, and the listener is told the run is finished.
            case NO_NETWORK_CONNECT:
            {
            	mbSynList = true;
              	 ShowTipsInfo(mContext.getString(R.string.SynNoNetworkConnect));
              	if(mFinishListener != null)
                	{
                	  	mFinishListener.onCallBackSynServerFinishInfo(true);
                  }
            }
            	break;
            // The listing was saved to cache.txt, so refreshList can now read it.
            case REFRESH_LIST_FILE:
            	mbSynList = true;
            	if(mFinishListener != null)
            	{
            	  	mFinishListener.onCallBackSynServerStatue(REFRESH_LIST_FILE);
            	}
            	break;
			      // Every download check has finished and the upload step is about to start.
			      case DOWNLOAD_REFRESH_LIST_FILE:
				       if(mFinishListener != null)
			               mFinishListener.onCallBackSynServerStatue(DOWNLOAD_REFRESH_LIST_FILE);
			      break;
			      case PREPARE_REFRESH_LIST_FILE:
			          if(mFinishListener != null)
			             mFinishListener.onCallBackSynServerStatue(PREPARE_REFRESH_LIST_FILE);
			     break;
             default:
            	 break;
            }
        }
    };

    /**
     * Fetches a new token, sending the saved login password as the signature. It returns without
     * any message when the user or the password is empty. Status 1 stores the token in memory and
     * in config, lets the handler decide whether to list again, and creates the server folders
     * "sys", "stakeout" and "road". Status 10001 ends a sync as failed, and any other status or
     * bad JSON sends CHECKACCESS_FAILED.
     */
    public void getUserCheckAccess(){
    	if(this.isNetworkConnected() == false){
    		mHandler.sendEmptyMessage(NO_NETWORK_CONNECT);
    		return;
    	}
    	String strPsw = ProgramConfigWrapper.GetInstance(mContext).getLoginPsw();
    	if(this.mstrUser.isEmpty() || strPsw.isEmpty()){
    		return;
        }

        // The user name and password go into the URL path exactly as they are.
        String strCheckAccess = mstrIP + mstrCheckAccess
        						+ "/user_name/" + this.mstrUser
        						+ "/signature/" + strPsw;
        mHttpClient.setTimeout(HTTPRESPONE_TIME_OUT);
        mHttpClient.get(strCheckAccess, new AsyncHttpResponseHandler() {
        	@Override
		    public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable arg3) {
        		mHandler.sendEmptyMessage(CHECKACCESS_FAILED);
		    }

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.i("getaccess", "yes");
				String responseData = new String(responseBody);

				try {
					JSONObject jsonObject = new JSONObject(responseData);
					int version = jsonObject.getInt("status");
					if( version == 1){
						mstrCheckPass = jsonObject.getString("token");
						ProgramConfigWrapper.GetInstance(mContext).setSynCheckPass(mstrCheckPass);
						setCheckPass(mstrCheckPass);
						// CHECKACCESS_SUCCESS_RENECT is sent only when a sync listing is waiting
						// (mbSynList is false), and it makes the handler call
						// getServerFileInfo(false).
						mHandler.sendEmptyMessage(mbSynList ? CHECKACCESS_SUCCESS : CHECKACCESS_SUCCESS_RENECT);
						Log.i("Show", "token received");
						createServerFile("sys");
						createServerFile("stakeout");
						createServerFile("road");
					}else if(version == 10001){
						mHandler.sendEmptyMessage(SERVER_LIST_FILE_FAILED);
					}else{
						mHandler.sendEmptyMessage(CHECKACCESS_FAILED);
					}
					Log.i("Show", "status " + version);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(CHECKACCESS_FAILED);
					e.printStackTrace();
				}
			}
		});
    }

	/**
	 * Asks the user to confirm a sync. On confirm the listener first gets
	 * PREPARE_REFRESH_LIST_FILE, then a full sync run starts.
	 */
	public void setSynListTip(Activity activity){

        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(activity);
        builder.setTitle(mContext.getResources().getString(R.string.global_tip));
        builder.setMessage(mContext.getResources().getString(R.string.IsSynListDataFile));
        builder.setPositiveButton(mContext.getResources().getString(R.string.global_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	mHandler.sendEmptyMessage(PREPARE_REFRESH_LIST_FILE);
            	getServerFileInfo(false);
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.global_cancel), null);
        builder.show();
	}

    /**
     * With isSaveData false it runs a full sync: list, download, then upload. With true it only
     * saves the raw listing to cache.txt for refreshList. The list returned is the shared
     * mFileInfos, cleared just before the request, so it is empty on return and is filled when the
     * response arrives. Null is returned when there is no network or no token.
     */
    public ArrayList<FileInfo> getServerFileInfo(final boolean isSaveData){

    	ArrayList<FileInfo> listFile = null;

		if(this.isNetworkConnected() == false){
    		mHandler.sendEmptyMessage(NO_NETWORK_CONNECT);
    		return listFile;
    	}

        String strFilesInfo = mstrIP + mstrFilesInfo
    							+ "/user_name/" + mstrUser
    							+ "/token/" + mstrCheckPass
    							+ "/dir_name/@" + mstrServiceDir;
        // With an empty token no listing is tried and the run ends as failed, so
        // getUserCheckAccess must supply a token first.
        if(mstrCheckPass == "" || mstrCheckPass.length() == 0){
        	mHandler.sendEmptyMessage(SERVER_LIST_FILE_FAILED);
        	return listFile;
        }
        // Clearing these three starts a fresh sync state: the listing, the newer-local positions
        // and the upload queue.
        mFileInfos.clear();
        mNumberList.clear();
        needSendFilesPath.clear();
        mHttpClient.setTimeout(HTTPRESPONE_TIME_OUT);
        mHttpClient.get(strFilesInfo, new AsyncHttpResponseHandler() {
        	@Override
		    public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable arg3) {
        		mHandler.sendEmptyMessage(SERVER_LIST_FILE_FAILED);
		    }

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseData = new String(responseBody);
				Log.i("Show", responseData);
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					int version = jsonObject.getInt("status");
					String info = jsonObject.getString("info");
					Log.i("Show", info);
					if (version == 1) {
						// The info string, a JSON array of entries, is saved as it is, without
						// parsing.
						if(isSaveData){
							saveCrash(info);
							mHandler.sendEmptyMessage(REFRESH_LIST_FILE);
						}else{
							// Each listed file gets one download task, and the upload step runs
							// after the last task. When the list is empty the upload step runs
							// right away.
							mHandler.sendEmptyMessage(SERVER_LIST_FILE_SUCCECC);
							parserFileListJson(info);
							if(mFileInfos.size()>0){
								for(int i=0;i<mFileInfos.size();i++){
									downUpdateFile(i);
								}
							}
							else{
					   			 prepareUploadFile();
							}
						}
					} else if(version == 10001 || version == 20002){
						// a sync (not a refresh) is listed again once the new token comes
						mbSynList = isSaveData;
						getUserCheckAccess();
					}else{
						mHandler.sendEmptyMessage(SERVER_LIST_FILE_FAILED);
					}
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(SERVER_LIST_FILE_FAILED);
					e.printStackTrace();
				}
			}
		});

        return mFileInfos;
    }

    /**
     * Returns null for null or empty input; otherwise it refills the shared mFileInfos from a JSON
     * array and returns it. A malformed entry stops the loop and keeps the entries read before it.
     * For example, if entries 0 and 1 are valid and entry 2 lacks "md5", two entries remain.
     */
    private ArrayList<FileInfo> parserFileListJson(String info) {
		if(info == null || info.isEmpty()){
			return null;
		}

		try {
			JSONArray jsonArray = new JSONArray(info);
			mFileInfos.clear();

			for(int i=0; i < jsonArray.length(); i++) {
				FileInfo fInfo = new FileInfo();
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				fInfo.file_name = jsonObj.getString("file_name");
				fInfo.md5 = jsonObj.getString("md5");
				fInfo.file_id = jsonObj.getString("file_id");
				fInfo.create_time = jsonObj.getString("create_time");
				mFileInfos.add(fInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mFileInfos;
    }

    /**
     * Returns the names, not paths, of cached listing entries that have a matching or older copy
     * in the local folder. It returns null when sync is off, when cache.txt is missing or empty,
     * or when no entry was parsed. Parsing also replaces the content of mFileInfos.
     */
    public ArrayList<String> refreshList(){
    	ArrayList<String> needDeleteFilePathList = null;
    	boolean bSyn = ProgramConfigWrapper.GetInstance(null).getUseSyn();
    	if(bSyn){
        	String strData = readCrashData();
        	ArrayList<FileInfo> fInfo = parserFileListJson(strData);
        	needDeleteFilePathList = compareServerToLocal(fInfo);
    	}
    	return needDeleteFilePathList;
    }

    /**
     * Returns the entries parsed from cache.txt, or a new empty list when there are none. When
     * entries exist, the list returned is the shared mFileInfos.
     */
    public ArrayList<FileInfo> getRemoveFile(){
    	ArrayList<String> needDeleteFilePathList = new ArrayList<String>();
    	getServerFileInfo(true);
    	// the refresh above answers later: this is the last listing kept, none before the first
    	String strData = readCrashData();
    	ArrayList<FileInfo> fileInfos = parserFileListJson(strData);
    	return fileInfos == null ? new ArrayList<FileInfo>() : fileInfos;
    }

    /**
     * For each entry whose name stays inside mstrFilePath and exists locally, the name is kept
     * when the MD5 sums match ignoring case. It is also kept when StringUtil.compareDataTime puts
     * the local file time before create_time. Null or empty input gives null; otherwise the result
     * is a list that may be empty.
     */
    public ArrayList<String> compareServerToLocal(ArrayList<FileInfo> sercerFileInfos){
    	ArrayList<String> serverNameList = null;
    	if(sercerFileInfos == null || sercerFileInfos.size() == 0 ){
    		return null;
    	}
    	serverNameList = new ArrayList<String>();
    	serverNameList.clear();
    	for(int i = 0; i < sercerFileInfos.size(); i++){
    		String strFilePath = mstrFilePath + "/" + sercerFileInfos.get(i).file_name;
    		File checkApkFile = new File(strFilePath);
    		// An entry whose name points outside the folder, or that has no local file, is
    		// skipped.
    		if(!isInFilePath(sercerFileInfos.get(i).file_name) || !checkApkFile.exists()){
     		}
    		else{
            	String md5 = ControlDataSourceGlobalUtil.md5sum(strFilePath);
          		String fileTime = StringUtil.getFileDataTime(checkApkFile);
	    		if(md5.compareToIgnoreCase(sercerFileInfos.get(i).md5) == 0){
	    			serverNameList.add(sercerFileInfos.get(i).file_name);
	    		}else if(StringUtil.compareDataTime(fileTime,sercerFileInfos.get(i).create_time)<0){
	    			serverNameList.add(sercerFileInfos.get(i).file_name);
	    		}
    		}
    	}
    	return serverNameList;
    }

    /**
     * Sends all files in one multipart POST, each file under its own name as the field name. A
     * path whose file cannot be opened is left out without notice. A null or empty list makes no
     * post; it refreshes the cached listing and reports upload success.
     */
    private void uploadFile(ArrayList<String> sendFilesPath){
    	if(this.isNetworkConnected() == false){
    		mHandler.sendEmptyMessage(NO_NETWORK_CONNECT);
    		return;
    	}
    	if(sendFilesPath == null || sendFilesPath.size() <= 0){
    	        getServerFileInfo(true);
    	        mHandler.sendEmptyMessage(UPLOAD_FILE_SUCCECC);
    	        return;
    	      }
    	
    	// One status-1 response adds the whole batch size, so the check below passes on that
    	// response. For example, with 3 files the count goes from 0 to 3, which equals 3.
    	mnUploadItem = 0;
    	String strUploadFile = mstrIP + mstrUploadFile;

    	AsyncHttpClient client = new AsyncHttpClient();
    	client.setURLEncodingEnabled(false);
    	RequestParams params = new RequestParams();
    	params.put("user_name", mstrUser);
    	params.put("token",mstrCheckPass);
    	params.put("dir_parent", "@"+mstrServiceDir);

    

    	for(int i=0;i<sendFilesPath.size();i++){
        	File myFile = new File(sendFilesPath.get(i));
    		try {
				params.put(myFile.getName(), myFile);
			} catch (FileNotFoundException e1) {
			}
    	}
        client.setTimeout(HTTPRESPONE_TIME_OUT);
        client.post(strUploadFile, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
		        mHandler.sendEmptyMessage(UPLOAD_FILE_FAILED);
		    }

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
				String responseData = new String();
				responseData = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseData);

					int status = jsonObject.getInt("status");
					if (status == 1){
						mnUploadItem += sendFilesPath.size();
						if(mnUploadItem == sendFilesPath.size()){
							// The listing is saved again after an upload so that refreshList sees
							// the new files.
							getServerFileInfo(true);
							Log.i("Show", "upload 1");
							mHandler.sendEmptyMessage(UPLOAD_FILE_SUCCECC);
						}
						
					}else if(status == 10001 || status == 20002){
						// Only a new token is fetched here, and this method makes no new post.
						getUserCheckAccess();
					}else{
						mHandler.sendEmptyMessage(UPLOAD_FILE_FAILED);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(UPLOAD_FILE_FAILED);
				}
			}

		});
    }

    /**
     * True when sync is on in config and a login user is set.
     */
    public boolean getIsSyn(){
    	boolean bIsSyn = false;
    	String strUser = ProgramConfigWrapper.GetInstance(mContext).getLoginUser();
    	if(ProgramConfigWrapper.GetInstance(mContext).getUseSyn() && !strUser.isEmpty()){
    		bIsSyn = true;
    	}
    	return bIsSyn;
    }

    /**
     * Uploads one file only when getIsSyn allows it; the one-item list goes through uploadFile
     * like a sync batch.
     */
    public  void uploadSingleFile(String strFilePath){
        if(strFilePath.isEmpty() == true)
        	return;
    	boolean bIsSyn = getIsSyn();
    	if(!bIsSyn){
    		return;
    	}
  	     		ArrayList<String> upDataList = new ArrayList<String>();
  	     		upDataList.clear();
  	     		upDataList.add(strFilePath);
  				 uploadFile(upDataList);
    }

    /**
     * Each task downloads one listed file and takes three params: the URL, the file name, and the
     * listing position as a string. Tasks run one after another on SERIAL_EXECUTOR, and each one's
     * onPostExecute drives the counter in prepareUploadFile.
     */
    private class TaskDownFile extends AsyncTask<String,Integer,Boolean>{
		// set in the background, added to mNumberList on the main thread, which reads that list
		private int mnNewerLocalID = -1;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {
			return downLoadFile(params[0],params[1],params[2]);
		}
		/**
		 * Returns true when the local copy is kept, or when the download completes and the .temp
		 * file is renamed. It returns false for an empty listing, a name outside the folder, a
		 * short download or an IOException.
		 */
		private boolean downLoadFile(String strUrl,String strFileName,String strDownId){

			String urlString = strUrl;
			String fileName = strFileName;
			int nDownID = Integer.parseInt(strDownId);
			try {
				// An empty listing means a new listing has started, so nothing is downloaded.
				if(mFileInfos != null && mFileInfos.size() > 0){
					File file = new File(mstrFilePath);

					if (!file.exists()) {
						// mkdir creates only the last level of the folder path.
						file.mkdir();
					}
					if (!isInFilePath(fileName)) {
						return false;
					}
					String mFilePath=mstrFilePath+"/"+fileName;
					String checkApkFilePath = mstrFilePath + "/" + fileName;
					File checkApkFile = new File(checkApkFilePath);
					if(checkApkFile.exists()){
						String md5 = ControlDataSourceGlobalUtil.md5sum(mFilePath);
			        	String fileTime = StringUtil.getFileDataTime(checkApkFile);
			    		// A matching MD5 needs no download. A local file time later than
			    		// create_time records the position so the local copy is uploaded later.
			    		// Otherwise the local copy is older and is deleted before the download.
			    		if(md5.compareToIgnoreCase(mFileInfos.get(nDownID).md5) == 0){
			    			return true;
			    		}else if(StringUtil.compareDataTime(fileTime,mFileInfos.get(nDownID).create_time)>0){
			    			mnNewerLocalID = nDownID;
			    			return true;
			    		}
						checkApkFile.delete();
					}
					// download into a .temp file, appending to a partial one if present
					mFilePath=mFilePath+".temp";
					long haveDownLength=0;
					File tempFile=new File(mFilePath);
					if(tempFile.exists()){
						haveDownLength=tempFile.length();
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();

			        // To resume, the request asks for the bytes from the current .temp length
			        // onward. For example, 4000 bytes present gives "Range: bytes=4000-".
			        if(haveDownLength!=0){
			        	conn.setRequestProperty("Connection", "Keep-Alive");
			        	conn.setRequestProperty("Range", "bytes=" + haveDownLength + "-");
			        }


					conn.setReadTimeout(6 * 1000);
					conn.setConnectTimeout(3 * 1000);
					conn.setRequestMethod("GET");
					conn.connect();
					// A server that ignores Range answers with the whole file instead of 206. The
					// length is then reset to 0, so the .temp file is overwritten (append false)
					// rather than appended to.
					if(haveDownLength!=0 && conn.getResponseCode()!=HttpURLConnection.HTTP_PARTIAL){
						haveDownLength=0;
					}
					// Worked example: 4000 bytes present and a 206 answer with content length 6000
					// give progress 4000 and max 10000. After 6000 bytes are read, progress equals
					// max and the file is renamed. The int casts hold only sizes below 2 GiB.
					int progress=(int) haveDownLength;
					int fileSize=conn.getContentLength();
					int max=(int) (fileSize+haveDownLength);
					// A content length of 0 or -1 (unknown) reads nothing, and max becomes the
					// present length, so progress equals max.
					if(fileSize>0){
						FileOutputStream fos = null;
						InputStream stream = null;
						try {
							stream = conn.getInputStream();
							fos = new FileOutputStream(mFilePath,haveDownLength>0);
							byte[] buffer = new byte[1024];
							int len;
							while ((len = stream.read(buffer)) >= 0) {
								progress=progress+len;
								fos.write(buffer, 0, len);
								 publishProgress(progress,max);
							}
							fos.flush();
						} finally {
							try {
								if (stream != null) stream.close();
							} catch (IOException e) {
							}
							try {
								if (fos != null) fos.close();
							} catch (IOException e) {
							}
							conn.disconnect();
						}
					}else{
						max=(int) haveDownLength;
					}
						conn.disconnect();
						// A short read, such as a dropped connection, leaves the .temp file in
						// place for a later run to resume.
						if(progress!=max){
							return false;
						}else{
							// The first ".temp" in the path is cut off to get the final name, and
							// the temporary file is renamed to it.
							int index=mFilePath.indexOf(".temp");
							if(index>=1){
								mFilePath=mFilePath.substring(0, index);
								File renameFile=new File(mFilePath+".temp");
								File toFile=new File(mFilePath);
								renameFile.renameTo(toFile);
								return true;
							}else{
								return false;
							}
						}
				}else{
					return false;
				}
			} catch (IOException e) {
				mHandler.sendEmptyMessage(DOWNLOAD_FILE_FAILED);
				return false;
			}
		}
    	@Override
		protected void onPostExecute(Boolean isSuccess) {
			if(mnNewerLocalID >= 0)
				mNumberList.add(mnNewerLocalID);
			prepareUploadFile();
    	}
    }

    /**
     * Resolves the folder and folder/name to canonical paths, following symbolic links, and
     * accepts the name only if the folder is an ancestor of the target. "a.txt" and "sub/a.txt"
     * pass, while "../a.txt" and "." fail. An empty name or an IOException gives false.
     */
    private static boolean isInFilePath(String strFileName) {
    	if (strFileName == null || strFileName.isEmpty()) {
    		return false;
    	}
    	try {
    		File base = new File(mstrFilePath + "/").getCanonicalFile();
    		File target = new File(mstrFilePath + "/" + strFileName).getCanonicalFile();
    		for (File parent = target.getParentFile(); parent != null; parent = parent.getParentFile()) {
    			if (parent.equals(base)) {
    				return true;
    			}
    		}
    	} catch (IOException e) {
    	}
    	return false;
    }

    /**
     * Builds the download URL with the user, the token and file_id, and queues a task with the
     * position converted to a string.
     */
    private void downUpdateFile(int nDownID) {

    	if(mFileInfos != null && mFileInfos.size() > 0){
    	  String fileName=mFileInfos.get(nDownID).file_name;
		      String fileId=String.valueOf(mFileInfos.get(nDownID).file_id);
		      String url_downFile=mstrIP+mstrDownloadFile+"/user_name/"+mstrUser+"/token/"+mstrCheckPass+"/file_id/"+fileId;
		      TaskDownFile mDownFile=new TaskDownFile();
		      mDownFile.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url_downFile,fileName,String.valueOf(nDownID));
		}
    }

	/**
	 * Called once after each download task, and once directly when the listing is empty. Each call
	 * appends the paths for the positions in mNumberList and then counts. For example, with 3
	 * listed files, calls 1 and 2 only count, and call 3 (mnCheckFile 3 equals size 3) runs the
	 * upload step.
	 */
	private void prepareUploadFile(){
		
		for(int i=0;i<mNumberList.size();i++){
			needSendFilesPath.add(mstrFilePath+"/"+mFileInfos.get(mNumberList.get(i)).file_name);
		}
		mnCheckFile++;
		if(mnCheckFile==mFileInfos.size()||mFileInfos.size()<=0)
	    {
	      mHandler.sendEmptyMessage(DOWNLOAD_REFRESH_LIST_FILE);
		    mnCheckFile=0;
	      String localName[];

	      if(mnSpecialFlag == 1)
	         localName = prepareUploadStakeoutFile();
	      else
	      {
		       File [] filelocalName = IOFileManage.getChildFiles(this.mstrFilePath, this.mstrExt);
	         localName = new String[filelocalName.length];	
	         for(int i= 0 ; i < localName.length ; i++)
	         {
	             localName[i] = filelocalName[i].getName();
	         }
	       }
		    String serverName[] = new String[mFileInfos.size()];
		    for(int i=0;i<mFileInfos.size();i++){
			serverName[i] = mFileInfos.get(i).file_name;
		}
		// StringUtil.compareStringPre is given the server names and the local names. Non-null
		// entries of its result are queued next to the newer-local files.
		mLoadFileString = StringUtil.compareStringPre(serverName, localName);

			for(int i=0;i<mLoadFileString.length;i++){
				if(mLoadFileString[i] != null)
				needSendFilesPath.add(mstrFilePath+"/"+mLoadFileString[i]);
			}
			
	  				 // With an empty queue uploadFile only refreshes the cached listing and
	  				 // reports success.
	  				 uploadFile(needSendFilesPath);
			}
		
	}

	/**
	 * Collects the names of .skp, .skl and .arc files in mstrFilePath, in that order.
	 */
	private String[] prepareUploadStakeoutFile(){
		ArrayList<String> tempArrayList = new ArrayList<String>();
		tempArrayList.clear();
		File[] stakeLocalFile = null;
		stakeLocalFile = IOFileManage.getChildFiles(mstrFilePath, ".skp");
		for(int i = 0; i < stakeLocalFile.length ; i++){
			tempArrayList.add(stakeLocalFile[i].getName());
		}
		
		stakeLocalFile = IOFileManage.getChildFiles(mstrFilePath, ".skl");
		for(int i = 0; i < stakeLocalFile.length ; i++){
			tempArrayList.add(stakeLocalFile[i].getName());
		}
		
		stakeLocalFile = IOFileManage.getChildFiles(mstrFilePath, ".arc");
		for(int i = 0; i < stakeLocalFile.length ; i++){
			tempArrayList.add(stakeLocalFile[i].getName());
		}
	
		String localName[] = new String[tempArrayList.size()];
		for(int i = 0; i < tempArrayList.size() ; i++){
			localName[i] = tempArrayList.get(i);
		}
		
		return localName;
	}

    /**
     * Posts a request to create strDirName under the server root "@" with the current token. The
     * result is only logged, and HTTP failures are ignored. The response's "status" field holds a
     * JSON string that has its own "status" key.
     */
    public void createServerFile(String strDirName){

    	if(this.isNetworkConnected() == false){
    		mHandler.sendEmptyMessage(NO_NETWORK_CONNECT);
    		return;
    	}
    	if(strDirName.isEmpty() == true)
    		return;
    	String strCreateDir = mstrIP + mstrCreateDir;

    	AsyncHttpClient client = new AsyncHttpClient();
    	client.setURLEncodingEnabled(false);
    	RequestParams params = new RequestParams();
    	params.put("user_name", mstrUser);
    	params.put("token",mstrCheckPass);
    	params.put("dir_name", strDirName);
    	params.put("dir_parent","@");
        client.setTimeout(10000);
        client.post(strCreateDir, params, new AsyncHttpResponseHandler() {
        	@Override
		    public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable arg3) {
		    }

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseData =  new String();
				responseData = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					String strStatus = jsonObject.getString("status");
					JSONObject jsonItem = new JSONObject(strStatus);
					int status = jsonItem.getInt("status");
					if (status == 1){
						Log.i("Show", "create successed");
					}else{
						String info = jsonObject.getString("info");
						Log.i("Show", "faile" + info);
					}
				} catch (Exception e) {
				}
			}

		});
    }

    /**
     * Takes server file ids and sends them as files_id, one POST per id. The counter counts parsed
     * responses. Success is reported only when the response that brings the count to the list size
     * has status 1; for example, 3 ids answered 1, 1, 1 report success on the third. Each other
     * non-token status reports DELETE_FILE_FAILED at once. HTTP failures are not counted.
     */
    public void deleteFile(final ArrayList<String> needDeleteFilesPath){

    	if(this.isNetworkConnected() == false){
    		mHandler.sendEmptyMessage(NO_NETWORK_CONNECT);
    		return;
    	}

    	// An empty list returns without sending any message.
    	if(needDeleteFilesPath.size() == 0 )
    		return;
    	String strDeleteFile = mstrIP + mstrDeleteFiles;

    	AsyncHttpClient client = new AsyncHttpClient();
    	client.setURLEncodingEnabled(false);

    	mnDeleteItem = 0;
    	RequestParams params = new RequestParams();
    	params.put("user_name", mstrUser);
    	params.put("token",mstrCheckPass);
    	params.put("dir_parent", "@" + mstrServiceDir);
        for(int i = 0 ; i < needDeleteFilesPath.size() ; i++){
        	params.put("files_id", needDeleteFilesPath.get(i));
            client.setTimeout(10000);
            client.post(strDeleteFile, params, new AsyncHttpResponseHandler() {
            	@Override
    		    public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable arg3) {
            		mHandler.sendEmptyMessage(DELETE_FILE_FAILED);
                    
    		    }

    			@Override
    			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    				 String responseData = new String();
    				 responseData = new String(responseBody);
    				try {
    					JSONObject jsonObject = new JSONObject(responseData);
    					int status = jsonObject.getInt("status");
    					mnDeleteItem++;
    					if(status == 1 && mnDeleteItem == needDeleteFilesPath.size()){
    						Log.i("Show", "delete");
    						mHandler.sendEmptyMessage(DELETE_FILE_SUCCECC);
    					}else if(status != 1 && status != 10001 && status != 20002){
                    mHandler.sendEmptyMessage(DELETE_FILE_FAILED);
    					}
    					else if(status == 10001 ||status == 20002){
    						getUserCheckAccess();
    					}
        			} catch (Exception e) {
        				 mHandler.sendEmptyMessage(DELETE_FILE_FAILED);}}

    		});
     }
    }

    /**
     * Overwrites cache.txt in mstrFilePath with the listing string. Returns true when written and
     * false on any exception.
     */
    private boolean saveCrash(String crash){
		String fileName = "cache.txt";
    	try {
    		boolean bSaved = false;
    		File crashFile = new File(mstrFilePath, fileName);
    		FileOutputStream fos = new FileOutputStream(crashFile);
    		fos.write(crash.toString().getBytes());
    		fos.close();
    		bSaved = true;
    		return bSaved;
    	} catch (Exception e) {
    	 }

    	 return false;
    }

    /**
     * Returns the first line of cache.txt, or "" when the file is missing or unreadable. A file of
     * 1048576 bytes or more is deleted, and "" is returned. An empty file gives null from
     * readLine, which parserFileListJson treats as empty.
     */
    public String  readCrashData(){
        String strDataLine = "";
    	String filePath = mstrFilePath + "/cache.txt";
        File file = new File(filePath);
        FileInputStream in;
		if (file.exists()){
			if(file.length() >= 1024*1024){
				file.delete();
			}else{
				if (file.canRead()) {
					try {
						in = new FileInputStream(file);
						BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				          strDataLine = reader.readLine(); 
				
					reader.close();
					} catch (FileNotFoundException e) {
				 e.printStackTrace();
					} catch (IOException e) {
				e.printStackTrace();
					}
				}
			}
		}
		return strDataLine;
    }

    /**
     * True when there is an active network that is connected or connecting.
     */
    public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

    /**
     * Collects the .dbf, .shp, .prj and .shx files under the program root's Surface folder, in
     * that order, and uploads them together.
     */
    public void prepareUploadSHPFile(){
    	
    	ArrayList<File> upload = new ArrayList<File>();
		upload.clear();
		
		String strFilePath = ProjectManage.GetInstance().GetProgramRootDir() + "/Surface";
		File[]  localFile = IOFileManage.getChildFiles(strFilePath, ".dbf");
		for(int i=0;i<localFile.length;i++)
		{
			if(localFile[i].exists())
			{
				upload.add(localFile[i]);
			}
		}
		localFile = IOFileManage.getChildFiles(strFilePath, ".shp");
		for(int i=0;i<localFile.length;i++)
		{
			if(localFile[i].exists())
			{
				upload.add(localFile[i]);
			}
		}
		
		localFile = IOFileManage.getChildFiles(strFilePath, ".prj");
		for(int i=0;i<localFile.length;i++)
		{
			if(localFile[i].exists())
			{
				upload.add(localFile[i]);
			}
		}
		
		localFile = IOFileManage.getChildFiles(strFilePath, ".shx");
		for(int i=0;i<localFile.length;i++)
		{
			if(localFile[i].exists())
			{
				upload.add(localFile[i]);
			}
		}
		
		uploadSHPFile(upload);
    	
    }
    
    public void uploadSHPFile(ArrayList<File> sendFilesPath){
      	if(this.isNetworkConnected() == false){
      		mHandler.sendEmptyMessage(NO_NETWORK_CONNECT);
      		return;
      	}
      	if(sendFilesPath.size() == 0){
      		getServerFileInfo(true);
      		mHandler.sendEmptyMessage(UPLOAD_FILE_SUCCECC);
			return;
		}

      	String strUploadFile = mstrIP + mstrUploadFile;

      	AsyncHttpClient client = new AsyncHttpClient();
      	client.setURLEncodingEnabled(false);
      	RequestParams params = new RequestParams();
      	params.put("user_name", mstrUser);
      	params.put("token",mstrCheckPass);
      	params.put("dir_parent", "@surface");

      	
      	for(int i=0;i<sendFilesPath.size();i++){
          	try {
  				params.put(sendFilesPath.get(i).getName(), sendFilesPath.get(i));
  			} catch (FileNotFoundException e1) {
  			}
      	}
      	
          client.setTimeout(10000);
          client.post(strUploadFile, params, new AsyncHttpResponseHandler() {
              @Override
              public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
  		        mHandler.sendEmptyMessage(UPLOAD_FILE_FAILED);
  		    }

  			@Override
  			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
  				String responseData =  new String();
  				responseData = new String(responseBody);
  				try {
  					JSONObject jsonObject = new JSONObject(responseData);

  					int status = jsonObject.getInt("status");
  					if (status == 1){
						Log.i("Show", "upload 1");
  						String strFilePath = ProjectManage.GetInstance().GetProgramRootDir() + "/Surface";
						IOFileManage.clearFile(strFilePath);
  					}else if(status == 10001 || status == 20002){
  						Log.i("Show", "10001");
  						getUserCheckAccessSHP();
  					}
  				} catch (Exception e) {
  				}
  			}

  		});
      }
   
    
    /**
     * Sends the same request as getUserCheckAccess, but does not check for an empty user or
     * password. On success it runs prepareUploadSHPFile instead of the handler path and the folder
     * creation. It returns null when there is no network.
     */
    public String getUserCheckAccessSHP(){
    	String strReturn = null;
    	if(this.isNetworkConnected() == false){
    		mHandler.sendEmptyMessage(NO_NETWORK_CONNECT);
    		return strReturn;
    	}
    	String strPsw = ProgramConfigWrapper.GetInstance(mContext).getLoginPsw();
        	String strCheckAccess = mstrIP + mstrCheckAccess
        						    + "/user_name/" + mstrUser
        						    + "/signature/" + strPsw;

        	Log.i("Show", mstrIP + mstrCheckAccess);
            mHttpClient.setTimeout(HTTPRESPONE_TIME_OUT);
            mHttpClient.get(strCheckAccess, new AsyncHttpResponseHandler() {
            	@Override
    		    public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable arg3) {
    				mHandler.sendEmptyMessage(CHECKACCESS_FAILED);
    		    }
    			@Override
    			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    				String responseData = new String(responseBody);

    				try {
    					JSONObject jsonObject = new JSONObject(responseData);
    					int version = jsonObject.getInt("status");
    					if( version == 1){
    						mstrCheckPass = jsonObject.getString("token");
    						ProgramConfigWrapper.GetInstance(mContext).setSynCheckPass(mstrCheckPass);

    						prepareUploadSHPFile();

    					}else if(version == 10001 || version == 20002){
    						mHandler.sendEmptyMessage(CHECKACCESS_FAILED);
    					}else{
    						mHandler.sendEmptyMessage(CHECKACCESS_FAILED);
    					}
    					Log.i("Show", "status " + version);
    				} catch (Exception e) {
    					mHandler.sendEmptyMessage(CHECKACCESS_FAILED);
    					e.printStackTrace();
    				}
    			}

    		});
            // The request is asynchronous, so the value returned is the token held before the
            // response arrives.
            strReturn = mstrCheckPass;
    	
    	return strReturn;

    }
}
