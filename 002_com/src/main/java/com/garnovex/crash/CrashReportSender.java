/*
 * Sends a crash report collected by ACRA to a crash-submission endpoint as a multipart HTTP POST,
 * and also appends it to a daily log file on external storage. ACRA calls send with the collected
 * CrashReportData. send builds four form fields (app name, version, the report as JSON and the
 * user comment), posts them, parses the reply as JSON and then calls SaveDumpInfoLocal. The local
 * write runs after a parsed reply and in every caught failure branch, so a report that cannot be
 * uploaded still reaches disk when storage is mounted.
 */
package com.garnovex.crash;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.project.ProjectManage;

import java.io.File;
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
    /**
     * Used to look up the program config and the app version for both the upload and the local
     * log.
     */
    private final Context mContext;

    public CrashReportSender(Context ctx) {
        mContext = ctx;
    }

    /**
     * Appends one record of four CRLF-terminated lines, with a blank line after the last, so
     * records from several crashes on one day stay separated.
     */
    private void SaveDumpInfoLocal(CrashReportData errorContent) {
        // Nothing is written unless external storage is mounted; otherwise the local copy of the
        // report is dropped without any message.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ProgramConfigWrapper mProgram = ProgramConfigWrapper.GetInstance(mContext);
            mProgram.getSoftwareStorageDirectory();
            String strDirectory = ProjectManage.GetInstance().GetLogDirectory();
            File Directory = new File(strDirectory);
            // mkdir creates only the last path level; if the directory still doesn't exist,
            // opening the writer below fails and nothing is written.
            if (!Directory.exists()) {
                Directory.mkdir();
            }
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String strTemString = format.format(date);

            // The name is the log directory, the current day as yyyyMMdd and the suffix
            // _error.log, so every crash on the same day goes into one file.
            String strLogFileName = String.format("%s/%s_error.log", strDirectory, strTemString);

            FileWriter newFile = null;
            try {
                // true opens in append mode, so earlier records for the day are kept.
                newFile = new FileWriter(strLogFileName, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed open leaves newFile null and skips writing entirely.
            if (newFile != null) {
                try {
                    String strLogString = String.format("app_name:%s\r\n", ControlDataSourceGlobalUtil.app_name);
                    newFile.write(strLogString);

                    strLogString = String.format("app_version:%s\r\n", ControlDataSourceGlobalUtil.getAppVersion(mContext));
                    newFile.write(strLogString);

                    strLogString = String.format("app_dump_data:%s\r\n", errorContent.toJSON().toString());
                    newFile.write(strLogString);

                    // String.format renders a null comment as the text null; the trailing Charset
                    // argument has no matching specifier and is ignored.
                    strLogString = String.format("app_dump_des:%s\r\n\r\n", errorContent.getProperty(ReportField.USER_COMMENT), Charset.forName("UTF-8"));
                    newFile.write(strLogString);
                } catch (JSONReportBuilder.JSONReportException e) {

                } catch (IOException e) {

                }
                try {
                    newFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Runs the upload on the calling thread; encoding, network and JSON errors are caught and
     * logged instead of being thrown as ReportSenderException.
     */
    @Override
    public void send(CrashReportData errorContent) throws ReportSenderException {
        Log.e("CRASH REPOST", "SEND BEGIN");
        try {
            HttpPost httppost = new HttpPost(ControlDataSourceGlobalUtil.getServerAddress("appupdate", ControlDataSourceGlobalUtil.url_submitdump));
            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart("app_name", new StringBody(ControlDataSourceGlobalUtil.app_name));
            reqEntity.addPart("app_version", new StringBody(ControlDataSourceGlobalUtil
                    .getAppVersion(mContext)));
            reqEntity.addPart("app_dump_data", new StringBody(errorContent.toJSON().toString()));
            String comment = errorContent.getProperty(ReportField.USER_COMMENT);
            // A missing comment is sent as an empty string, and this field alone is given an
            // explicit UTF-8 charset.
            reqEntity.addPart("app_dump_des", new StringBody(comment == null ? "" : comment, Charset.forName("UTF-8")));
            HttpClient mClient = new DefaultHttpClient();
            httppost.setEntity(reqEntity);
            String res;
            try {
                HttpResponse response = mClient.execute(httppost);
                res = EntityUtils.toString(response.getEntity());
            } finally {
                mClient.getConnectionManager().shutdown();
            }
            JSONObject jsonResult = new JSONObject(res);
            // The values are discarded, but getInt and getString throw JSONException when status
            // or info is missing or of the wrong type, so such a reply takes the JSONException
            // branch, which also saves locally.
            jsonResult.getInt("status");
            jsonResult.getString("info");
            // The local copy is kept even after a successful upload.
            SaveDumpInfoLocal(errorContent);
        } catch (UnsupportedEncodingException e1) {
            SaveDumpInfoLocal(errorContent);
            Log.e("CRASH REPOST", e1.getMessage());
        } catch (ClientProtocolException e1) {
            SaveDumpInfoLocal(errorContent);
            Log.e("CRASH REPOST", e1.getMessage());
        } catch (IOException e1) {
            SaveDumpInfoLocal(errorContent);
            Log.e("CRASH REPOST", e1.getMessage());
        } catch (JSONReportBuilder.JSONReportException e1) {
            SaveDumpInfoLocal(errorContent);
            Log.e("CRASH REPOST", e1.getMessage());
        } catch (JSONException e1) {
            SaveDumpInfoLocal(errorContent);
            Log.e("CRASH REPOST", e1.getMessage());
        }
        Log.e("CRASH REPOST", "SEND END");
    }
}
