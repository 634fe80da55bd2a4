/*
 * Checks a server for a newer app build, downloads the first file it lists (resuming a partial
 * copy), verifies it by MD5 and opens it with the package installer. checkUpdateInfo fills the
 * static fields from a JSON reply, and DownUpdateFile starts a TaskDownFile on the thread pool.
 * Both report only by posting message codes to mHandler, which shows or hides the progress
 * dialogs, toasts and prompts. The static running flags and s_is_can_back_check_newest_version
 * decide whether that UI appears. SetContext must run first, because checkUpdateInfo and every
 * Show method dereference mContext.
 */
package com.garnovex.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.project.ProjectManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callers normally reach it through GetInstance, so the dialogs, flags and handler are shared by
 * every screen that starts a check or a download.
 */
public class UpdateManager {

	private static UpdateManager mUpdateManager = null;
	/**
	 * Held weakly so the manager does not keep a finished screen alive; each UI method re-reads it
	 * and skips its work when the context is gone.
	 */
	private WeakReference<Context> mContext;
	/**
	 * Message codes posted to mHandler; each one selects a UI action in handleMessage, so worker
	 * callbacks never touch dialogs directly.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FINISH_FAILED = 3;
	private static final int CHECK_VERSION = 4;
	private static final int CHECK_VERSION_FINISH = 5;
	private static final int CHECK_VERSION_FINISH_FAILED = 6;
	private static final int FILE_MD5_CHECK = 7;
	/**
	 * Set while a version request or a download is in flight; the Show methods check them, so
	 * SetContext can restore the dialogs on a new screen.
	 */
	private static boolean mIsRunningCheckNewestInfo = false;
	private static boolean mIsRunningDownUpdateFile = false;

	
	/**
	 * Filled from the "files" array of the last successful check and cleared on any failure;
	 * downloads use only entry 0.
	 */
	public static ArrayList<UpdateFileItem> s_update_files_array = new ArrayList<UpdateFileItem>();
	public static String s_newest_version = new String();
	public static String s_newest_version_description = new String();
	public static String s_install_apk_file_path = new String();
	/**
	 * While true, checks run quietly: the check dialog, the failure toast and the "already newest"
	 * toast are all suppressed. Declining the new-version prompt sets it to false.
	 */
	public static boolean s_is_can_back_check_newest_version = true;
	/**
	 * Counts finished checks, successful or failed, since handleMessage increments it on both
	 * outcomes.
	 */
	public static int s_check_count = 0;
	
	/**
	 * Download progress in hundredths of a percent (0 to 10000), computed in onProgressUpdate and
	 * printed by ShowRunningDownUpdateFile.
	 */
	private int progress;
	private int downSize;
	private int fileSize;

	private TaskDownFile mDownFile;

	private ProgressDialog mShowRunningCheckVersion;
	private ProgressDialog mShowRunningDownFile;

	/**
	 * Written by the dialog's cancel button and by onPostExecute, and read by the download loop on
	 * the worker thread once per chunk; volatile makes the write visible there.
	 */
	private volatile boolean cancelUpdate = false;
	
    /**
     * Uses the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that built this instance. All dialog work funnels through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case DOWNLOAD:
				ShowRunningDownUpdateFile();
				break;
			case DOWNLOAD_FINISH:
				HideRunningDownUpdateFile();
				String apkPath = msg.getData().getString("APK_FILE_PATH");
				ShowInstallApkUI(apkPath);
				break;
			case DOWNLOAD_FINISH_FAILED:
				HideRunningDownUpdateFile();
				ShowDownFileFailed();
				break;
			case CHECK_VERSION:
				ShowRunningCheckVersionDialog();
				break;
			// The check's result is judged only by whether any update file was parsed. An empty
			// "files" array counts as already up to date.
			case CHECK_VERSION_FINISH:
				HideRunningCheckVersionDialog();
				if(s_update_files_array.size()>0){
					ShowNotifyNewVersionDownInfo();
				}else{
					ShowNotifyCurrentIsNewestVersion();
				}
				s_check_count++;
				break;
			case CHECK_VERSION_FINISH_FAILED:
				HideRunningCheckVersionDialog();
				ShowCheckVersionFailed();
				s_check_count++;
				break;
			case FILE_MD5_CHECK:
				ShowRunningCheckMd5DownUpdateFile();
				break;
        	}
        }
    };

    /**
     * Consumes only the first Back press (repeat count 0) by returning true, so Back cannot
     * dismiss the download dialog; other keys pass through.
     */
    private DialogInterface.OnKeyListener keylistener=new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
                //后退键
                return true;
            }
            return false;
        }
    };


    /**
     * Lazily creates one shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static UpdateManager GetInstance() {
        if (null == mUpdateManager) {
        	mUpdateManager = new UpdateManager();
        }
        return mUpdateManager;
    }

    public UpdateManager()
    {
    	
    }
    
    @Override
    public void finalize()
    {
    	
		cancelUpdate = true;
    }

    /**
     * Dismisses dialogs bound to the previous context before swapping the reference, then re-shows
     * whichever dialogs their running flags still call for on the new context.
     */
    public void SetContext(Context context)
    {
		if (mShowRunningCheckVersion != null) {
			mShowRunningCheckVersion.dismiss();
			mShowRunningCheckVersion = null;
		}
		if(mShowRunningDownFile != null){
			mShowRunningDownFile.dismiss();
			mShowRunningDownFile = null;
		}

		if (mContext != null) {
			mContext.clear();
		}
		
		mContext = new WeakReference<Context>(context);
		ShowRunningCheckVersionDialog();
		ShowRunningDownUpdateFile();
    }
    
    public boolean isRunningCheckVersionInfo()
    {
    	return mIsRunningCheckNewestInfo;
    }
    
    public boolean isRunningDownUpdateFile()
    {
    	return mIsRunningDownUpdateFile;
    }
    
    public boolean isCanBackCheckNewestVersionInfo()
    {
    	return s_is_can_back_check_newest_version;
    }
    
    public void setBackCheckNewestVersionInfo(boolean is)
    {
    	s_is_can_back_check_newest_version = is;
    }
    
    public int getCheckNums()
    {
    	return s_check_count;
    }
    
    public void ShowRunningCheckVersionDialog()
    {
		Context context = mContext.get();
		
		// The dialog appears only while a check is running and background checking is off, so
		// quiet checks show nothing.
		if(mIsRunningCheckNewestInfo && context != null && !isCanBackCheckNewestVersionInfo()){
			if(mShowRunningCheckVersion == null){
				mShowRunningCheckVersion = new ProgressDialog(context);
			}
			
			// Reuses an existing dialog and resets its text, so repeated CHECK_VERSION messages do
			// not stack dialogs.
			mShowRunningCheckVersion.setMessage(context.getString(R.string.setting_item_check_update_content));
			mShowRunningCheckVersion.setCanceledOnTouchOutside(false);
			mShowRunningCheckVersion.show();
		}
    }
    
    public void HideRunningCheckVersionDialog()
    {
    	if(mShowRunningCheckVersion != null){
    		mShowRunningCheckVersion.dismiss();
    	}
    	mShowRunningCheckVersion = null;
    }
    
    public void ShowCheckVersionFailed() {

		Context context = mContext.get();
		
		if(context != null && !isCanBackCheckNewestVersionInfo()){
			Toast.makeText(context,
					context.getString(R.string.setting_item_check_update_content_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
    
    /**
     * Called again for every DOWNLOAD message from onProgressUpdate, refreshing the same dialog's
     * message with the current percentage.
     */
    public void ShowRunningDownUpdateFile()
    {
		Context context = mContext.get();
		
		if(mIsRunningDownUpdateFile && context != null){
			if(mShowRunningDownFile == null){
				mShowRunningDownFile = new ProgressDialog(context);
			}

			// The cancel button only raises cancelUpdate. The download loop then stops after its
			// current chunk and the task reports failure, leaving the .temp file in place.
			mShowRunningDownFile.setButton(context.getString(R.string.global_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cancelUpdate = true;
                    dialog.dismiss();
                }
            });
			
            try {
    			mShowRunningDownFile.setOnKeyListener(keylistener);
    			// Together with keylistener, these leave the cancel button as the only way out of
    			// the dialog.
    			mShowRunningDownFile.setCancelable(false); 
    			mShowRunningDownFile.setCanceledOnTouchOutside(false);
            	// progress holds hundredths of a percent. For example, 512 of 2048 bytes gives
            	// 2500, and 2500 / 100 prints as 25.00%.
            	mShowRunningDownFile.setMessage(context.getString(R.string.setting_item_progress_tip) + String.format(Locale.ENGLISH, "%.2f", progress * 1.0f / 100) + "%");
                mShowRunningDownFile.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mShowRunningDownFile.show();
            } catch (Exception e) {
            }
		}
    }
    
    /**
     * Reuses the download dialog to show the validity-check message while md5sum runs on the
     * worker thread.
     */
    public void ShowRunningCheckMd5DownUpdateFile()
    {
		Context context = mContext.get();
		
		if(mIsRunningDownUpdateFile && context != null){
			if(mShowRunningDownFile == null){
				mShowRunningDownFile = new ProgressDialog(context);
			}

            try {
            	mShowRunningDownFile.setMessage(context.getString(R.string.setting_item_check_file_validity_check));
                mShowRunningDownFile.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mShowRunningDownFile.show();
            } catch (Exception e) {
            }
		}
    }
    
    public void HideRunningDownUpdateFile()
    {
    	if(mShowRunningDownFile != null){
    		mShowRunningDownFile.dismiss();
    	}
    	mShowRunningDownFile = null;
    }

    public void ShowNotifyNewVersionDownInfo() {
		Context context = mContext.get();
		if (context != null) {
			// Formats the newest version into the title; the server's description becomes the body
			// text.
			String title = String.format(context.getString(R.string.setting_item_check_update_content_success), new Object[]{s_newest_version});
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(s_newest_version_description);
			builder.setPositiveButton(context.getString(R.string.setting_item_check_update_button_tip),
					new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Downloading starts only when external storage reports MEDIA_MOUNTED;
							// otherwise a long toast explains why nothing happens.
							if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
								Toast.makeText(context, context.getString(R.string.setting_item_check_update_down_file_failed_of_sd), Toast.LENGTH_LONG).show();
							}else{
								DownUpdateFile();
							}
						}
					});
			builder.setNegativeButton(context.getString(R.string.setting_item_check_update_button_cancel_tip),
					new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Declining turns quiet mode off, so later checks show their progress
							// dialog and result toasts.
							s_is_can_back_check_newest_version = false;
						}
					});
			builder.create().show();
			}
    }
    
	public void ShowNotifyCurrentIsNewestVersion() {

		Context context = mContext.get();
		if (context != null && !isCanBackCheckNewestVersionInfo()) {
			Toast.makeText(
					context,
					context.getString(R.string.setting_item_check_update_is_newest),
					Toast.LENGTH_SHORT).show();
		}
	}
    
	/**
	 * Does nothing if the file is missing, so a path that no longer exists fails silently.
	 */
	public void ShowInstallApkUI(String filePath) {

		Context context = mContext.get();
		if(context != null){
			File apkfile = new File(filePath);
			if(apkfile.exists()) {  
			    Intent i = new Intent(Intent.ACTION_VIEW);  
			    i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");  
			    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    context.startActivity(i);  
			}  
		}
	}
	
    public void ShowDownFileFailed()
    {
		Context context = mContext.get();
		if(context != null){
			Toast.makeText(context, context.getString(R.string.setting_item_check_update_content_down_failed), Toast.LENGTH_SHORT).show();
		}
    }
	
	/**
	 * The request URL is the appupdate server address followed by
	 * /app_name/<name>/app_version/<installed version>. The reply must carry "version",
	 * "description" and a "files" array.
	 */
	public void checkUpdateInfo() {
		
		String preCheckVersionUrl = ControlDataSourceGlobalUtil.getServerAddress("appupdate", ControlDataSourceGlobalUtil.url_checkversion);
		
		String chechNewVersionUrl = preCheckVersionUrl + "/app_name/"
				+ ControlDataSourceGlobalUtil.app_name + "/app_version/"
				+ ControlDataSourceGlobalUtil.getAppVersion(mContext.get());

		// The flag is raised before CHECK_VERSION is posted, so the handler finds it set when it
		// decides whether to show the dialog.
		mIsRunningCheckNewestInfo = true;
		mHandler.sendEmptyMessage(CHECK_VERSION);

		AsyncHttpClient client = new AsyncHttpClient();
		// Sends the assembled URL without further encoding.
		client.setURLEncodingEnabled(false);
		client.get(chechNewVersionUrl, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable throwable) {
				// Clears the flag before posting the result, so the handler's hide-and-report step
				// sees no check running.
				mIsRunningCheckNewestInfo = false;
				mHandler.sendEmptyMessage(CHECK_VERSION_FINISH_FAILED);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// Decodes the body with the platform default charset.
				String responseData = new String(responseBody);
				
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					String version = jsonObject.getString("version");
					String description = jsonObject.getString("description");
					JSONArray array = jsonObject.getJSONArray("files"); 
					// Cleared before parsing. If any entry lacks id, name or md5, the catch below
					// clears it again, so a bad reply never leaves a partial list.
					s_update_files_array.clear(); 
					if (array != null) {  
					    for (int i=0;i<array.length();i++){  
					        JSONObject oj = array.getJSONObject(i);
					        UpdateFileItem item = new UpdateFileItem();
					        item.mId = oj.getInt("id");
					        item.mName = oj.getString("name");
					        item.mMd5 = oj.getString("md5");
					        s_update_files_array.add(item);
					    }  
					}  
					s_newest_version = version;
					s_newest_version_description = description;

				} catch (Exception e) {
					s_newest_version_description = "";
					s_newest_version = "";
					s_update_files_array.clear(); 
					e.printStackTrace();
					mIsRunningCheckNewestInfo = false;
					mHandler.sendEmptyMessage(CHECK_VERSION_FINISH_FAILED);
					return;
				}
				mIsRunningCheckNewestInfo = false;
				mHandler.sendEmptyMessage(CHECK_VERSION_FINISH);
			}
		});
	}
	
	/**
	 * Uses only the first listed file. The version is inserted before the last dot, for example
	 * "app.apk" with version 2.1 becomes "app_2.1.apk", and a name without a dot becomes
	 * "app_2.1".
	 */
	public void DownUpdateFile()
	{
		if (s_update_files_array.isEmpty()) {
			return;
		}

		String fileName = s_update_files_array.get(0).mName;
		int index = fileName.lastIndexOf('.');
		if(index == -1){
			fileName += "_" + s_newest_version;
		}else{
			fileName = fileName.substring(0, index) + "_" + s_newest_version + fileName.substring(index);
		}
		
		String fileId = String.valueOf(s_update_files_array.get(0).mId);
		
		String preDownFileUrl = ControlDataSourceGlobalUtil.getServerAddress("appupdate", ControlDataSourceGlobalUtil.url_downfile);
		
		String url_downFile = preDownFileUrl + "/app_name/"
				+ ControlDataSourceGlobalUtil.app_name + "/file_id/"
				+ fileId;
		
		mDownFile = new TaskDownFile();
		// Runs on the shared thread pool. The two parameters are the download URL and the local
		// file name, in that order.
		mDownFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url_downFile, fileName });
	}
	
    /**
     * Runs the download off the UI thread and reports through mHandler. mFilePath carries the
     * final file's path to onPostExecute.
     */
    public class TaskDownFile extends AsyncTask<String, Integer, Boolean> {

        private String mFilePath;

        @Override
        protected void onPreExecute() {
        	// onPreExecute runs on the thread that started the task. When mHandler uses that same
        	// looper, the flag below is set before this message is handled.
        	mHandler.sendEmptyMessage(DOWNLOAD);
        	mIsRunningDownUpdateFile = true;
        }

        @Override
        protected Boolean doInBackground(String... params) {
        	return downFileUseApi(params[0], params[1]);
        }

        /**
         * Compares canonical paths and appends a separator to the directory, so
         * "/x/installation2/a" does not pass as inside "/x/installation". The check rejects names
         * containing "..".
         */
        private boolean isInsideDir(File dir, File file) throws IOException {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        }

        /**
         * Same flow as downFileUseApi, using the Apache client with 4000 ms connect and 6000 ms
         * read timeouts. It always sends a Range header and skips reading when the length is not
         * positive.
         */
        private boolean downFileUseHttpClient(String downloadUrl, String targetFileName) {

			String urlString = downloadUrl;
            String fileName = targetFileName;

            try {
            	String saveDirPath = ProjectManage.GetInstance().GetProgramRootDir() + "/" + "installation";
                
                File dir = new File(saveDirPath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                mFilePath = saveDirPath + "/" + fileName;
                
                String checkApkFilePath = saveDirPath + "/" + fileName;
                File checkApkFile = new File(checkApkFilePath);
                if (!isInsideDir(dir, checkApkFile)) {
                    return false;
                }
        		// A finished file from an earlier run is accepted without a download if its MD5
        		// matches entry 0; otherwise it is deleted and fetched again.
        		if(checkApkFile.exists()){
        			
        			mHandler.sendEmptyMessage(FILE_MD5_CHECK);
        			String md5 = ControlDataSourceGlobalUtil.md5sum(mFilePath);
        			
        			if(md5.compareToIgnoreCase(s_update_files_array.get(0).mMd5) == 0){
        				return true;
        			}else{
        				checkApkFile.delete();
        			}
        		}

        		// Data is written to a .temp file, and its current length becomes the resume
        		// offset.
        		mFilePath += ".temp";
        		long haveDownLength = 0;
        		File tempFile = new File(mFilePath);
        		if(tempFile.exists()){
        			haveDownLength = tempFile.length();
        		}

    			HttpParams httpParams = new BasicHttpParams();
    			HttpConnectionParams.setConnectionTimeout(httpParams, 4000);
    			HttpConnectionParams.setSoTimeout(httpParams, 6000);
    			HttpClient client = new DefaultHttpClient(httpParams);

    			HttpGet get = new HttpGet(urlString);
    			
            	get.addHeader("Range", String.format(" bytes=%d-", haveDownLength));
    			
    			HttpEntity entity = client.execute(get).getEntity();

    			long fileSize = entity.getContentLength();
                if (fileSize > 0) {
                     InputStream inputStream = entity.getContent();
                     // Appends when resuming; otherwise it overwrites from the start.
                     FileOutputStream fileOutputStream = new FileOutputStream(mFilePath, haveDownLength > 0);
                     long count = haveDownLength;
                     fileSize = haveDownLength + fileSize;
                     byte[] buffer = new byte[1024];
                     int readSize = 0;
                     while ((readSize = inputStream.read(buffer)) >= 0 && !cancelUpdate) {
                         
                         count += readSize;
                         fileOutputStream.write(buffer, 0, readSize);
                         publishProgress((int) count, (int) fileSize);
                     }
                     fileOutputStream.flush();
                     inputStream.close();
                     fileOutputStream.close();
                     
 					// A cancelled or short transfer ends with count below the expected total. The
 					// task fails and the partial .temp file stays for the next attempt.
 					if(count != fileSize){
 						return false;
 					}
                }
                
        		mHandler.sendEmptyMessage(FILE_MD5_CHECK);
        		String md5 = ControlDataSourceGlobalUtil.md5sum(mFilePath);
        		if(md5.compareToIgnoreCase(s_update_files_array.get(0).mMd5) != 0){
        			File apkTempFile = new File(mFilePath);
        			if(apkTempFile.exists()){
        				apkTempFile.delete();
        			}
        			return false;
        		}

        		int index = mFilePath.indexOf(".temp");
        		if(index >= 1){
        			String filePath = mFilePath.substring(0, index);
        			File file = new File(mFilePath);
        			file.renameTo(new File(filePath));
        		}
                
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * The method the task actually runs. It returns true only when the final file exists under
         * the installation directory and its MD5 matches entry 0 of s_update_files_array.
         */
        private boolean downFileUseApi(String downloadUrl, String targetFileName) {

			String urlString = downloadUrl;
            String fileName = targetFileName;

            try {
            	String saveDirPath = ProjectManage.GetInstance().GetProgramRootDir() + "/" + "installation";
                
                File dir = new File(saveDirPath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                mFilePath = saveDirPath + "/" + fileName;
                
                String checkApkFilePath = saveDirPath + "/" + fileName;
                File checkApkFile = new File(checkApkFilePath);
                if (!isInsideDir(dir, checkApkFile)) {
                    return false;
                }
        		if(checkApkFile.exists()){
        			
        			mHandler.sendEmptyMessage(FILE_MD5_CHECK);
        			String md5 = ControlDataSourceGlobalUtil.md5sum(mFilePath);
        			
        			if(md5.compareToIgnoreCase(s_update_files_array.get(0).mMd5) == 0){
        				return true;
        			}else{
        				checkApkFile.delete();
        			}
        		}

        		mFilePath += ".temp";
        		long haveDownLength = 0;
        		File tempFile = new File(mFilePath);
        		if(tempFile.exists()){
        			haveDownLength = tempFile.length();
        		}

        		long count = haveDownLength;
                int fileSize = 0;
                HttpURLConnection ucon = (HttpURLConnection) new URL(urlString).openConnection();
            	// Asks for the remaining bytes only when a partial file exists. The server's
            	// length then covers just that remainder, which is added to haveDownLength below.
            	if(haveDownLength != 0){
                    ucon.setRequestProperty("RANGE", String.format(" bytes=%d-", haveDownLength));
            	}
                ucon.setReadTimeout(6000);
                ucon.setConnectTimeout(3000);
                
                ucon.connect();
                fileSize = ucon.getContentLength();
                
                // A zero-length reply means nothing more to read. The expected size becomes the
                // bytes already held, so the length check passes and the MD5 check decides.
                if(fileSize == 0){
                	fileSize = (int) count;
                } else {
                    // A reply without a length (chunked) is read to its end.
                    boolean unknownLength = fileSize < 0;
                    InputStream is = ucon.getInputStream();
                    FileOutputStream outStream = null;
                    try {
                    outStream = new FileOutputStream(mFilePath, haveDownLength > 0);
                    fileSize = unknownLength ? -1 : (int) (haveDownLength + fileSize);
                    byte buf[] = new byte[1024];
                    
                    int numread = 0;
                    // read returns -1 only at end of stream, and cancelUpdate is checked once per
                    // 1024-byte chunk.
                    while ((numread = is.read(buf)) >= 0 && !cancelUpdate) {

						count += numread;
						outStream.write(buf, 0, numread);
						if(!unknownLength){
							publishProgress((int) count, fileSize);
						}
					}
					outStream.flush();
					if(unknownLength && !cancelUpdate){
						fileSize = (int) count;
					}
                    } finally {
                        try {
                            if (outStream != null) {
                                outStream.close();
                            }
                        } finally {
                            is.close();
                            ucon.disconnect();
                        }
                    }
                }
                
                ucon.disconnect();

                // Example: 3000 bytes already on disk plus a reported 7000 gives 10000. Stopping
                // after 8000 fails here.
                if(count != fileSize){
					return false;
				}

        		if(mHandler != null){
        			mHandler.sendEmptyMessage(FILE_MD5_CHECK);
        		}
        		String md5 = ControlDataSourceGlobalUtil.md5sum(mFilePath);
        		// On an MD5 mismatch the .temp file is deleted, so the next attempt starts from
        		// zero instead of resuming corrupt data.
        		if(md5.compareToIgnoreCase(s_update_files_array.get(0).mMd5) != 0){
        			File apkTempFile = new File(mFilePath);
        			if(apkTempFile.exists()){
        				apkTempFile.delete();
        			}
        			return false;
        		}

        		// Removes the ".temp" suffix and points mFilePath at the renamed file, which
        		// onPostExecute hands to the installer.
        		int index = mFilePath.indexOf(".temp");
        		if(index >= 1){
        			String filePath = mFilePath.substring(0, index);
        			File file = new File(mFilePath);
        			file.renameTo(new File(filePath));
        			mFilePath = filePath;
        		}
                
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Values are (bytes so far, expected total); progress becomes their ratio times 10000,
            // then DOWNLOAD refreshes the dialog text.
            if (values[0] != null) {
                downSize = values[0];
                fileSize = values[1];
                progress = (int) ((values[0] * 1.0 / values[1])*10000);
                mHandler.sendEmptyMessage(DOWNLOAD);
            }
        }


        /**
         * Runs after the download on the task's result. It sends the file path to the installer
         * step, or a failure toast. It then clears cancelUpdate so the next download is not
         * stopped at once, and resets the running flag and progress.
         */
        @Override
        protected void onPostExecute(Boolean isSuccess) {
            if (isSuccess) {
            	Message msg = new Message();
		    	msg.what = DOWNLOAD_FINISH;
		    	Bundle b = new Bundle();
		    	b.putString("APK_FILE_PATH", mFilePath);
		    	msg.setData(b);
		    	
		    	if(mHandler != null){
		    		mHandler.sendMessage(msg);
		    	}
            } else {
            	mHandler.sendEmptyMessage(DOWNLOAD_FINISH_FAILED);
            }
            cancelUpdate = false;
        	mIsRunningDownUpdateFile = false;
            progress = 0;
        }

    }
    
    /**
     * One entry of the server's "files" array: id builds the download URL, name the local file
     * name, and md5 is compared case-insensitively with the downloaded file.
     */
    public class UpdateFileItem
    {
    	public int mId;
    	public String mName = new String();
    	public String mMd5 = new String();
    }
}
