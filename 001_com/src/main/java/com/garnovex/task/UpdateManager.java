/*
 * Checks a server for a newer app version, downloads the first listed update file with resume and
 * MD5 verification, and then opens the system package installer on it. checkUpdateInfo fetches
 * JSON into the static fields and DownUpdateFile starts a TaskDownFile. Both report each stage by
 * posting message codes to mHandler, whose handleMessage shows or hides progress dialogs, toasts
 * and the new-version prompt. All UI goes through the Context held weakly by mContext, so
 * SetContext must be called before any check or download, and again when the screen changes so
 * that running dialogs are rebuilt on the new Context. Cancellation is a shared volatile flag that
 * the download loop polls.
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
import com.garnovex.southgnssserver.ControlDataSourceGlobalUtil;
import com.garnovex.southgnssserver.R;
import com.garnovex.topdevice.FileManage;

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
 * Single shared instance from GetInstance; its Handler field binds to the Looper of the thread
 * that constructs it, so the first GetInstance call must come from a thread with a Looper,
 * normally the main thread.
 */
public class UpdateManager {

	/**
	 * Message codes sent to mHandler; each maps to one UI step in handleMessage.
	 */
	private final static int DOWNLOAD = 1;
	private final static int DOWNLOAD_FINISH = 2;
	private final static int DOWNLOAD_FINISH_FAILED = 3;
	private final static int CHECK_VERSION = 4;
	private final static int CHECK_VERSION_FINISH = 5;
	private final static int CHECK_VERSION_FINISH_FAILED = 6;
	private final static int FILE_MD5_CHECK = 7;

	private static UpdateManager mUpdateManager = null;
	/**
	 * Set by checkUpdateInfo and TaskDownFile while they work and cleared when they finish; the
	 * Show methods display their progress dialogs only while these are true.
	 */
	private static boolean mIsRunningCheckNewestInfo = false;
	private static boolean mIsRunningDownUpdateFile = false;

	private TaskDownFile mDownFile;
	private WeakReference<Context> mContext;
	private ProgressDialog mShowRunningCheckVersion;
	private ProgressDialog mShowRunningDownFile;

	/**
	 * Lazily creates the instance on the first call and returns the same one afterwards.
	 */
	public static UpdateManager GetInstance() {
		if (mUpdateManager == null) {
			mUpdateManager = new UpdateManager();
		}
		return mUpdateManager;
	}

	/**
	 * Setting the cancel flag makes a still-running download loop stop at its next read.
	 */
	public void finalize() {
		cancelUpdate = true;
	}

	/**
	 * Dialogs belong to the old Context, so they are dismissed and nulled first; the Show calls
	 * then recreate them on the new Context only if a check or download is still running, which
	 * keeps progress visible across a screen change.
	 */
	public void SetContext(Context context) {
		if (mShowRunningCheckVersion != null) {
			mShowRunningCheckVersion.dismiss();
			mShowRunningCheckVersion = null;
		}
		if (mShowRunningDownFile != null) {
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

	public boolean isRunningCheckVersionInfo() {
		return mIsRunningCheckNewestInfo;
	}

	public boolean isRunningDownUpdateFile() {
		return mIsRunningDownUpdateFile;
	}

	public boolean isCanBackCheckNewestVersionInfo() {
		return s_is_can_back_check_newest_version;
	}

	public void setBackCheckNewestVersionInfo(boolean is) {
		s_is_can_back_check_newest_version = is;
	}
	
	public int getCheckNums(){
		return s_check_count;
	}

	/**
	 * Shows a spinner only for a foreground check: while background checking is allowed (the
	 * default), checks run silently. An existing dialog is reused.
	 */
	public void ShowRunningCheckVersionDialog() {
		Context context = mContext.get();
		if (mIsRunningCheckNewestInfo && context != null
				&& !isCanBackCheckNewestVersionInfo()) {
			if (mShowRunningCheckVersion == null) {
				mShowRunningCheckVersion = new ProgressDialog(context);
			}
			mShowRunningCheckVersion
					.setMessage(context
							.getString(R.string.setting_item_check_update_content));
			mShowRunningCheckVersion.setCanceledOnTouchOutside(false);
			mShowRunningCheckVersion.show();
		}
	}

	public void HideRunningCheckVersionDialog() {
		if (mShowRunningCheckVersion != null) {
			mShowRunningCheckVersion.dismiss();
		}
		mShowRunningCheckVersion = null;
	}

	/**
	 * Like the up-to-date toast, this is suppressed while background checking is allowed, so
	 * silent checks fail silently.
	 */
	public void ShowCheckVersionFailed() {
		Context context = mContext.get();
		if (context != null && !isCanBackCheckNewestVersionInfo()) {
			Toast.makeText(
					context,
					context.getString(R.string.setting_item_check_update_content_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called on every DOWNLOAD message, once at the start and after each progress update, so it
	 * refreshes the same dialog rather than creating a new one each time.
	 */
	public void ShowRunningDownUpdateFile() {
		Context context = mContext.get();
		if (mIsRunningDownUpdateFile && context != null) {
			if (mShowRunningDownFile == null) {
				mShowRunningDownFile = new ProgressDialog(context);
			}
			mShowRunningDownFile.setButton(context
					.getString(R.string.global_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 设置取消状态
							cancelUpdate = true;
							// The flag is only read between buffer reads, so the download stops
							// after the current chunk and its temp file is left on disk for a
							// later resume.
							dialog.dismiss();
						}
					});
			try {
				mShowRunningDownFile.setOnKeyListener(keylistener);
				mShowRunningDownFile.setCancelable(false);
				mShowRunningDownFile.setCanceledOnTouchOutside(false);
				// progress holds hundredths of a percent (0 to 10000), so dividing by 100 gives a
				// percentage with two decimals: 5000 becomes "50.00%".
				mShowRunningDownFile
						.setMessage(new StringBuilder()
								.append(context
										.getString(R.string.setting_item_progress_tip))
								.append(String.format(Locale.ENGLISH, "%.2f",
										(float) progress * 1 / 100)).append("%")
								.toString());
				mShowRunningDownFile.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mShowRunningDownFile.show();
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * Reuses the download dialog and switches its text to the validity check message while the MD5
	 * of the file is computed.
	 */
	public void ShowRunningCheckMd5DownUpdateFile() {
		Context context = mContext.get();
		if (mIsRunningDownUpdateFile && context != null) {
			if (mShowRunningDownFile == null) {
				mShowRunningDownFile = new ProgressDialog(context);
			}
			try {
				mShowRunningDownFile
						.setMessage(context
								.getString(R.string.setting_item_check_file_validity_check));
				mShowRunningDownFile
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mShowRunningDownFile.show();
			} catch (Exception e) {
				
			}
		}
	}

	public void HideRunningDownUpdateFile() {
		if (mShowRunningDownFile != null) {
			mShowRunningDownFile.dismiss();
		}
		mShowRunningDownFile = null;
	}

	/**
	 * Shown after a successful check that found files, even when background checking is on.
	 * Confirming downloads only if external storage is mounted; declining turns background
	 * checking off, so later checks show their dialogs and toasts.
	 */
	public void ShowNotifyNewVersionDownInfo() {
		final Context context = mContext.get();
		if (context != null) {
			String title = String
					.format(context
							.getString(R.string.setting_item_check_update_content_success),
							s_newest_version);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(s_newest_version_description);
			builder.setPositiveButton(
					context.getString(R.string.setting_item_check_update_button_tip),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							if (!Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								Toast.makeText(
										context,
										context.getString(R.string.setting_item_check_update_down_file_failed_of_sd),
										Toast.LENGTH_LONG).show();
							} else {
								DownUpdateFile();
							}
						}
					});
			builder.setNegativeButton(
					context.getString(R.string.setting_item_check_update_button_cancel_tip),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							s_is_can_back_check_newest_version = false;
						}
					});
			AlertDialog ad = builder.create();
			ad.show();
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
	 * Returns silently if the file is gone. FLAG_ACTIVITY_NEW_TASK is needed because the stored
	 * Context may not be an Activity.
	 */
	public void ShowInstallApkUI(String filePath) {
		Context context = mContext.get();
		if (context != null) {
			File apkfile = new File(filePath);
			if (!apkfile.exists()) {
				return;
			}
			// 通过Intent安装APK文件
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(
					Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	public void ShowDownFileFailed() {
		Context context = mContext.get();
		if (context != null) {
			Toast.makeText(
					context,
					context.getString(R.string.setting_item_check_update_content_down_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Consumes the first Back press so the download dialog cannot be closed with Back; its cancel
	 * button is the way out.
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * 文件项
	 */
	public class UpdateFileItem {
		/**
		 * Fields start as empty strings rather than null.
		 */
		public UpdateFileItem() {
			mName = new String();
			mMd5 = new String();
		}

		public int mId; // 文件编号
		public String mName; // 文件名
		public String mMd5; // 文件MD5
	}

	/**
	 * Filled by checkUpdateInfo from the server's files array; a non-empty list means an update
	 * exists, and only its first entry is downloaded and verified.
	 */
	public static ArrayList<UpdateFileItem> s_update_files_array = new ArrayList<UpdateFileItem>(); // 需要处理的文件
	public static String s_newest_version = new String(); // 最新版本号
	public static String s_newest_version_description = new String(); // 最新版本描述
	public static String s_install_apk_file_path = new String(); // 安装文件包路径
	/**
	 * While true, checks show no progress dialog and no failure or up-to-date toasts.
	 */
	public static boolean s_is_can_back_check_newest_version = true; // 是否可以可以后台检查最新版本
	/**
	 * Counts finished checks, successful or failed; handleMessage increments it.
	 */
	public static int s_check_count = 0;

	/**
	 * 检测更新信息
	 */
	public void checkUpdateInfo() {
		// Precondition: SetContext was called, since mContext.get() is used to read the installed
		// version for the URL.
		String url_getNeedUpdateInfo = ControlDataSourceGlobalUtil.url_checkversion;
		final String chechNewVersionUrl = new StringBuilder()
				.append(url_getNeedUpdateInfo).append("/app_name/")
				.append(ControlDataSourceGlobalUtil.app_name)
				.append("/app_version/")
				.append(ControlDataSourceGlobalUtil.getAppVersion(mContext.get()))
				.toString();
		// The flag is set before CHECK_VERSION is sent because ShowRunningCheckVersionDialog shows
		// nothing unless it is true.
		mIsRunningCheckNewestInfo = true;
		mHandler.sendEmptyMessage(CHECK_VERSION);
		AsyncHttpClient client = new AsyncHttpClient();
		// URL encoding is turned off, so the path pieces are sent exactly as built.
		client.setURLEncodingEnabled(false);
		client.get(chechNewVersionUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				mIsRunningCheckNewestInfo = false;
				mHandler.sendEmptyMessage(CHECK_VERSION_FINISH_FAILED);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Expected body: a JSON object with string version and description and a files
				// array whose entries carry id, name and md5; a missing key throws and lands in
				// the catch.
				String responseData = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					String version = jsonObject.getString("version");
					String description = jsonObject.getString("description");
					JSONArray array = jsonObject.getJSONArray("files");
					// Cleared before filling so entries from an earlier check do not accumulate.
					s_update_files_array.clear();
					if (array != null) {
						for (int i = 0; i < array.length(); ++i) {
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
					// Any parse error resets all three statics, so a failed check never leaves a
					// partial file list that would later look like an available update.
					s_newest_version_description = "";
					s_newest_version = "";
					s_update_files_array.clear();
					e.printStackTrace();
					mIsRunningCheckNewestInfo = false;
					mHandler.sendEmptyMessage(CHECK_VERSION_FINISH_FAILED);
					return;
				}
				// The flag is cleared before the message is posted so the handler sees the check
				// as finished.
				mIsRunningCheckNewestInfo = false;
				mHandler.sendEmptyMessage(CHECK_VERSION_FINISH);
			}
		});
	}

	/**
	 * 下载更新文件
	 */
	public void DownUpdateFile() {
		// Does nothing when the last check found no files.
		if (s_update_files_array != null && s_update_files_array.size() > 0  ) {
			String fileName = s_update_files_array.get(0).mName;
			// Inserts "_" plus the newest version before the last occurrence of character code 46
			// in the name, keeping everything from that character on as the suffix; without it the
			// version is simply appended.
			int index = fileName.lastIndexOf(46);
			if (index == -1) {
				fileName = new StringBuilder().append(fileName).append("_")
						.append(s_newest_version).toString();
			} else {
				fileName = new StringBuilder()
						.append(fileName.substring(0, index)).append("_")
						.append(s_newest_version).append(fileName.substring(index))
						.toString();
			}
			String fileId = String.valueOf(s_update_files_array.get(0).mId);
			String url_downFile = new StringBuilder()
					.append(ControlDataSourceGlobalUtil.url_downfile)
					.append("/app_name/").append(ControlDataSourceGlobalUtil.app_name)
					.append("/file_id/").append(fileId).toString();
			mDownFile = new TaskDownFile();
			// Runs on the shared thread pool; the two strings arrive as arg0[0] and arg0[1] in
			// doInBackground.
			mDownFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] { url_downFile, fileName });
		}
	}

	/**
	 * 下载文件任务
	 * 
	 */
	public class TaskDownFile extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Path of the file being written; on success it holds the verified final path that
		 * onPostExecute hands to the install step.
		 */
		private String mFilePath;

		@Override
		protected void onPreExecute() {
			// The message is only queued, so on a handler bound to this thread it is handled after
			// the flag below is set, which ShowRunningDownUpdateFile requires.
			mHandler.sendEmptyMessage(DOWNLOAD);
			mIsRunningDownUpdateFile = true;
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			return downFileUseApi(arg0[0], arg0[1]);
		}

		/**
		 * Compares canonical paths, so a name containing ".." or a separator that resolves outside
		 * dir returns false; the appended separator also rejects dir itself.
		 */
		private boolean isInsideDir(File dir, File target) throws IOException {
			String base = dir.getCanonicalPath();
			String path = target.getCanonicalPath();
			return path.startsWith(base + File.separator);
		}

		/**
		 * Variant that saves under the Download folder of external storage using Apache
		 * HttpClient; it always sends a Range header, even from position zero.
		 */
		private boolean downFileUseHttpClient(String downUrl,
				String saveFileName) {
			if (s_update_files_array == null || s_update_files_array.size() <= 0) {
				return false;
			}
			boolean result = false;
			try {
				String saveDirPath = Environment.getExternalStorageDirectory() + "/DownLoad";
				File file = new File(saveDirPath);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!isInsideDir(file, new File(saveDirPath, saveFileName))) {
					return false;
				}
				mFilePath = new StringBuilder().append(saveDirPath).append("/")
						.append(saveFileName).toString();

				String checkApkFilePath = new StringBuilder().append(saveDirPath)
						.append("/").append(saveFileName).toString();
				File checkApkFile = new File(checkApkFilePath);
				if (checkApkFile.exists()) {
					mHandler.sendEmptyMessage(FILE_MD5_CHECK);
					String md5 = ControlDataSourceGlobalUtil.md5sum(mFilePath);
					if (md5.compareToIgnoreCase(s_update_files_array.get(0).mMd5) == 0) {
						return true;
					} else {
						checkApkFile.delete();
					}
				}

				mFilePath = new StringBuilder().append(mFilePath).append(".temp")
						.toString();

				long beginPos = 0;
				File tempFile = new File(mFilePath);
				if (tempFile.exists()) {
					beginPos = tempFile.length();
				}

				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 4000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 6000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient client = new DefaultHttpClient(httpParameters);
				HttpGet get = new HttpGet(downUrl);
				get.addHeader("Range",String.format(" bytes=%d-", beginPos));
				HttpEntity entity = client.execute(get).getEntity();
				long contentLen = entity.getContentLength();
				long total = contentLen;
				// A non-positive content length skips the copy and goes straight to the MD5 check
				// of whatever temp file exists.
				if (total > 0) {
					InputStream stream = entity.getContent();
					FileOutputStream fos = new FileOutputStream(mFilePath, beginPos > 0);
					long len = beginPos;
					total += beginPos;
					byte[] buffer = new byte[1024];
					int ch = -1;
					
					while ((ch = stream.read(buffer)) >= 0 && !cancelUpdate) {
						len += ch;
						fos.write(buffer, 0, ch);
						publishProgress(new Integer[] { (int) len, (int) total });
					}
					fos.flush();
					stream.close();
					fos.close();
					if (len != total) {
						return false;
					}
				}
				mHandler.sendEmptyMessage(FILE_MD5_CHECK);
				String md5 = ControlDataSourceGlobalUtil.md5sum(mFilePath);
				if (md5.compareToIgnoreCase(s_update_files_array.get(0).mMd5) != 0) {
					final File apkTempFile = new File(mFilePath);
					if(apkTempFile.exists()){
						apkTempFile.delete();
					}
					return false;
				} else {
					int index = mFilePath.indexOf(".temp");
					if(index >= 1) {
						String tempFilePath = mFilePath.substring(0, index - 1);
						File renameFile = new File (mFilePath);
						File toFile = new File (tempFilePath);
						renameFile.renameTo(toFile);
					}
				}
				result = true;
			} catch (IOException e) {
				
			}
			return result;
		}

		/**
		 * The path doInBackground uses: reuse a finished file whose MD5 already matches, otherwise
		 * resume the .temp file from its length, download, verify the MD5 against the first listed
		 * file, and rename the temp file to the final name.
		 */
		private boolean downFileUseApi(String downUrl, String saveFileName) {
			if (s_update_files_array == null || s_update_files_array.size() <= 0) {
				return false;
			}
			boolean result = false;
			try {
				// Saves under the "installation" folder of the path given by FileManage.
				String saveDirPath = FileManage.GetInstance().getFilePathString() + "/installation";
				File file = new File(saveDirPath);
				if (!file.exists()) {
					file.mkdir();
				}
				if (!isInsideDir(file, new File(saveDirPath, saveFileName))) {
					return false;
				}
				
				mFilePath = new StringBuilder().append(saveDirPath).append("/")
						.append(saveFileName).toString();

				String checkApkFilePath = new StringBuilder().append(saveDirPath)
						.append("/").append(saveFileName).toString();
				File checkApkFile = new File(checkApkFilePath);
				// A finished file from an earlier run is kept when its MD5 matches and deleted
				// otherwise, so a stale or corrupt file is never reused.
				if (checkApkFile.exists()) {
					mHandler.sendEmptyMessage(FILE_MD5_CHECK);
					String md5 = ControlDataSourceGlobalUtil.md5sum(mFilePath);
					if (md5.compareToIgnoreCase(s_update_files_array.get(0).mMd5) == 0) {
						return true;
					} else {
						checkApkFile.delete();
					}
				}

				mFilePath = new StringBuilder().
						append(mFilePath).append(".temp").toString();

				// The temp file's length is the resume offset: with 1000 bytes on disk, the
				// request asks for bytes from 1000 onward and the file is opened for append.
				long beginPos = 0;

				File tempFile = new File(mFilePath);
				if (tempFile.exists()) {
					beginPos = tempFile.length();
				} 
				
				URL mUrl = new URL(downUrl);
				HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
				if (beginPos != 0) {
					conn.setRequestProperty("RANGE",String.format(" bytes=%d-",beginPos));
				}
				conn.setReadTimeout(6000);
				conn.setConnectTimeout(3000);
				conn.setChunkedStreamingMode(0);
				conn.connect();

				// For a resumed request this is the length of the remaining part, not of the whole
				// file; -1 means the server gave no length.
				int contentLen = conn.getContentLength();
				int total = contentLen;
				long downedSize = beginPos;
				if (total != 0) {
					InputStream stream = null;
					FileOutputStream fos = null;
					try {
						stream = conn.getInputStream();
						fos = new FileOutputStream(mFilePath, beginPos > 0);
						long len = beginPos;
						// total becomes the full expected size: a 500-byte remainder after 1000
						// saved bytes gives 1500, which len must reach.
						total += beginPos;
						byte[] buffer = new byte[1024];
						int ch = -1;
						// Cancellation is checked after each read; stopping early leaves
						// downedSize below total, so the method returns false and keeps the temp
						// file.
						while ((ch = stream.read(buffer)) >= 0 && !cancelUpdate) {
							len += ch;
							fos.write(buffer, 0, ch);
							downedSize = len;
							publishProgress(new Integer[] { (int) downedSize, total });
						}
						fos.flush();
						// With no length from the server, total is unknown in advance, so a
						// completed, uncancelled stream is taken as whole by setting total to the
						// bytes counted.
						if (contentLen < 0 && !cancelUpdate) {
							total = (int) len;
						}
					} finally {
						// The nested finally blocks close the output file, then the input stream,
						// then the connection, so each step runs even if an earlier close throws.
						try {
							if (fos != null) {
								fos.close();
							}
						} finally {
							try {
								if (stream != null) {
									stream.close();
								}
							} finally {
								conn.disconnect();
							}
						}
					}
				} else {
					// no content: the existing temp file is taken as complete
					total = (int) beginPos;
				}
				conn.disconnect();
				// Any shortfall, such as a cancel or a dropped connection, fails the download
				// before the MD5 check.
				if (downedSize != total) {
					return false;
				}

				if (mHandler != null) {
					mHandler.sendEmptyMessage(FILE_MD5_CHECK);
				}
				String md5 = ControlDataSourceGlobalUtil.md5sum(mFilePath);
				// A mismatch deletes the temp file, so the next attempt starts from zero instead
				// of resuming bad data.
				if (md5.compareToIgnoreCase(s_update_files_array.get(0).mMd5) != 0) {
					final File apkTempFile = new File(mFilePath);
					if(apkTempFile.exists()){
						apkTempFile.delete();
					}
					return false;
				} else {
					// Cutting at ".temp" gives the final name; mFilePath is updated so
					// onPostExecute passes the renamed file to the installer.
					int index = mFilePath.indexOf(".temp");
					if(index >= 1) {
						String tempFilePath = mFilePath.substring(0, index);
						File renameFile = new File (mFilePath);
						File toFile = new File (tempFilePath);
						renameFile.renameTo(toFile);
						mFilePath = tempFilePath;
					}
				}
				result = true;
			} catch (IOException e) {
				
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Converts the byte counts to hundredths of a percent: 512 of 1024 bytes gives 5000,
			// shown as 50.00%.
			if (values[0] != null) {
				downSize = values[0];
				fileSize = values[1];
				progress = (int) (((double) values[0]) / values[1] * 10000.0);
				mHandler.sendEmptyMessage(DOWNLOAD);
			}
		}

		/**
		 * 任务结束时的提示信息的页面跳转
		 */
		@Override
		protected void onPostExecute(Boolean isSuccess) {
			// On success the final path travels in the message Bundle under APK_FILE_PATH, which
			// handleMessage reads back.
			if (isSuccess) {
				Message msg = new Message();
				msg.what = DOWNLOAD_FINISH;
				Bundle b = new Bundle();
				b.putString("APK_FILE_PATH", mFilePath);
				msg.setData(b);
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(DOWNLOAD_FINISH_FAILED);
			}
			// Flags and progress are reset after either outcome, so a cancel does not carry over
			// into the next download.
			cancelUpdate = false;
			mIsRunningDownUpdateFile = false;
			progress = 0;
		}

	}

	/**
	 * 更新UI
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the Handler's thread, so all dialogs and toasts are created there even when
			// the message came from the HTTP callback or the background task.
			switch (msg.what) {
			case DOWNLOAD:
				ShowRunningDownUpdateFile();
				break;
			case DOWNLOAD_FINISH:
				HideRunningDownUpdateFile();
				Bundle data = msg.getData();
				String apkFile = data.getString("APK_FILE_PATH");
				ShowInstallApkUI(apkFile);
				break;
			case DOWNLOAD_FINISH_FAILED:
				HideRunningDownUpdateFile();
				ShowDownFileFailed();
				break;
			case CHECK_VERSION:
				ShowRunningCheckVersionDialog();
				break;
			case CHECK_VERSION_FINISH:
				HideRunningCheckVersionDialog();
				// A non-empty file list means the server offered an update; an empty one means the
				// installed version is current.
				if (s_update_files_array.size() > 0) {
					ShowNotifyNewVersionDownInfo();
				} else {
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
				// Sent both when an existing file is reused and after a fresh download, before its
				// MD5 is computed.
				ShowRunningCheckMd5DownUpdateFile();
			}
		}
	};

	/** 取消更新 */
	private volatile boolean cancelUpdate = false;

	/** 记录进度条数量 */
	private int progress;

	/** 下载文件的大小 */
	private int downSize;
	/** 下载文件的总大小 */
	private int fileSize;
}
