/*
 * Sends a crash report to the server at ControlDataSourceGlobalUtil.url_submitdump and appends it
 * to a daily log file. send posts a multipart form with the app name, the version, the report as
 * JSON and the user comment, then parses the reply as JSON. It writes the same fields locally both
 * on success and on each caught failure, logging the failure message afterwards. The finally block
 * shuts down the HTTP connection manager whenever a client was created.
 */
package com.garnovex.crash;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.garnovex.southgnssserver.ControlDataSourceGlobalUtil;
import com.garnovex.topdevice.FileManage;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.util.JSONReportBuilder;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReportSender implements ReportSender {
	private final Context mContext;
	
	public CrashReportSender(Context context) {
        mContext = context;
    }
	
	/**
	 * Appends to Log/<yyyyMMdd>_error.log under the FileManage path, but only when external
	 * storage is mounted. Nothing is written if the file cannot be opened, and write errors are
	 * swallowed.
	 */
	private void SaveDumpInfoLocal(CrashReportData errorContent)
	{
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String dirPath = FileManage.GetInstance().getFilePathString() + "/Log";
			Date nowtime = new Date(System.currentTimeMillis());
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyyMMdd");
			String strTemString = timeformat.format(nowtime);
			// 创建文件
			String strLogFileName = String.format("%s/%s_error.log", dirPath, strTemString);
			FileWriter newFile = null;
			 try {
				// Opens in append mode, so reports from the same day accumulate in one file.
				newFile = new FileWriter(strLogFileName,true);
				} catch (IOException e) {
				e.printStackTrace();
				} 
			 if (newFile != null)
             {                         
                    try {
                    	String strLogString = String.format("app_name:%s\r\n", ControlDataSourceGlobalUtil.app_name);
						newFile.write(strLogString);
						strLogString = String.format("app_version:%s\r\n", ControlDataSourceGlobalUtil.getAppVersion(mContext));
						newFile.write(strLogString);
						strLogString = String.format("app_dump_data:%s\r\n", errorContent.toJSON().toString());
						newFile.write(strLogString);
						// Each entry ends with a blank line that separates one report from the
						// next.
						strLogString = String.format("app_dump_des:%s\r\n\r\n", errorContent.getProperty(ReportField.USER_COMMENT),Charset.forName("UTF-8"));
						newFile.write(strLogString);//error description						
					} catch (JSONReportBuilder.JSONReportException e) {
					}catch(IOException e)
					{}                    
                    // The close runs even if a write failed, since write errors are caught above.
                    try {
						newFile.close();
					} catch (IOException e) {
					}                    
             }
		}
	}

	@Override
	public void send(CrashReportData errorContent)
			throws ReportSenderException {
		Log.e("CRASH REPOST", "SEND BEGIN");
		HttpClient client = null;
		try {
			HttpPost post = new HttpPost(ControlDataSourceGlobalUtil.url_submitdump);

			MultipartEntity multipart = new MultipartEntity();

			multipart.addPart("app_name",
					new StringBody(ControlDataSourceGlobalUtil.app_name));
			multipart.addPart("app_version",
					new StringBody(ControlDataSourceGlobalUtil.getAppVersion(mContext)));
			multipart.addPart("app_dump_data",
					new StringBody(errorContent.toJSON().toString()));
			multipart.addPart("app_dump_des",
					new StringBody(errorContent.getProperty(ReportField.USER_COMMENT) != null ? errorContent.getProperty(ReportField.USER_COMMENT) : "",Charset.forName("UTF-8")));

			client = new DefaultHttpClient();
			post.setEntity(multipart);
			HttpResponse response = client.execute(post);

			String responseString = EntityUtils.toString(response
					.getEntity());

			// The reply must be a JSON object holding an int status and a string info. Otherwise a
			// JSONException leads to the local write in its catch block.
			JSONObject jsonObject = new JSONObject(responseString);

			jsonObject.getInt("status");
			jsonObject.getString("info");
			
			// The local copy is written after a successful upload as well.
			SaveDumpInfoLocal(errorContent);

		} catch (UnsupportedEncodingException e) {
			SaveDumpInfoLocal(errorContent);
			Log.e("CRASH REPOST",e.getMessage());
		} catch (ClientProtocolException e) {
			SaveDumpInfoLocal(errorContent);
			Log.e("CRASH REPOST",e.getMessage());
		} catch (IOException e) {
			SaveDumpInfoLocal(errorContent);
			Log.e("CRASH REPOST",e.getMessage());
		} catch (JSONReportBuilder.JSONReportException e) {
			SaveDumpInfoLocal(errorContent);
			Log.e("CRASH REPOST",e.getMessage());
		} catch (JSONException e) {
			SaveDumpInfoLocal(errorContent);
			Log.e("CRASH REPOST",e.getMessage());
		} finally {
			// client stays null if a failure happens before it is created, for example while
			// building the multipart parts.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		Log.e("CRASH REPOST", "SEND END");
	}

}
