/*
 * Handles the point-save flow for a survey screen. OnSavePoint receives a measured coordinate and
 * keeps it in mCoordinate. During an automatic collection task it stores the point at once;
 * otherwise it opens SurveyPointManagerPageSaveActivity with the suggested name, code and
 * coordinate values. When that screen returns, OnSurveyComplete reads the edited name and code,
 * exports an HTML control-point report and offers to open it, then corrects the kept coordinate
 * for any antenna-height change and stores it. When the backward-difference option is on,
 * OnSavePoint also appends a comma-separated line through FileWrite, and OnSurveyComplete depends
 * on OnSavePoint having set mCoordinate first.
 */
package com.garnovex.surface;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.MapCollectAsynTaskManane;
import com.garnovex.basiccommon.PointSurveyListener;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.task.ControlSurveyManage;
import com.garnovex.util.FileWrite;
import com.garnovex.util.SoundManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SurveyPointSurveyListener extends PointSurveyListener {

    /**
     * mnSurveyType is inherited from PointSurveyListener; this subclass fixes it to 0.
     */
    public SurveyPointSurveyListener(Activity context) {
        super(context);
        mnSurveyType = 0;
    }

    /**
     * Drops the activity reference. The save-screen path of OnSavePoint and the report steps of
     * OnSurveyComplete call methods on mContext, so they need a live context and must not run
     * after this.
     */
    public void onDestroy(){
        mContext = null;
    }

    @Override
    public void OnSavePoint(SVGCoordinate item) {
        // Kept for OnSurveyComplete, which adjusts and stores this same object once the save
        // screen returns a result.
        mCoordinate = item;
        SoundManager.getInstance().playSaveOne();
        String strName = "";
        String strCode = "";
        // In automatic collection no screen is opened: the point is stored immediately with null
        // name and code values, and the name and code passed on below stay empty strings.
        if (!MapCollectAsynTaskManane.GetInstance(null).IsAutoCollectTask()) {
            strName = SurveyPointManage.GetInstance().GetNextPtName();
            strCode = SurveyPointManage.GetInstance().GetLastPtCode();
            // The name and code keys put below are the same ones OnSurveyComplete reads back from
            // the result intent, and the request code is code_main_surface_save.
            Intent newIntent = new Intent(mContext, SurveyPointManagerPageSaveActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("SurfaceSaveSurveyPointName", strName);
            bundle.putString("SurfaceSaveSurveyPointCode", strCode);
            bundle.putInt("SVGCoordinateSolutionType", item.getSolutionType());
            bundle.putDouble("SVGCoordinateHrms",item.getHrms());
            bundle.putDouble("SVGCoordinateVrms",item.getVrms());
            bundle.putDouble("SVGCoordinateLatitude",item.getLatitude());
            bundle.putDouble("SVGCoordinateLongitude",item.getLongitude());
            bundle.putDouble("SVGCoordinateAltitude",item.getAltitude());
            bundle.putDouble("SVGCoordinateNorth",item.getNorth());
            bundle.putDouble("SVGCoordinateEast",item.getEast());
            bundle.putDouble("SVGCoordinateHigh",item.getHigh());
            newIntent.putExtras(bundle);
            mContext.startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_surface_save);
        } else {
            SurveyPointManage.GetInstance().InsertRecordData(item, null);
        }
        // Runs in both branches, so the backward-difference line carries the suggested name and
        // code, not the ones the user may edit on the save screen.
        setUseBackwardDifference(item, strName, strCode);
    }

    /**
     * Does nothing unless the backward-difference option is enabled in the program config;
     * otherwise it writes one line per saved point.
     */
    private void setUseBackwardDifference(SVGCoordinate item, String strName, String strCode) {
        if (ProgramConfigWrapper.GetInstance(null).getIsUseBackwardDifference()){
            // Builds a fixed-width local timestamp from the point's date and time: the year as is,
            // then month, day, hour, minute and second padded to two digits, so a month of 3 and a
            // minute of 5 appear as 03 and 05.
            String strTemTime = String.format("%d%02d%02d%02d%02d%02d",item.getLocalDate().getNYear(),
                    item.getLocalDate().getNMonth(),
                    item.getLocalDate().getNDay(),
                    item.getLocalTime().getNHour(),
                    item.getLocalTime().getNMinute(),
                    item.getLocalTime().getNSecond());

            // Field order of the line: name, latitude and longitude (formatted with 12 passed to
            // GetValueString), altitude, code, antenna height, solution type, Hrms, Vrms,
            // satellites in view, the timestamp twice, antenna height mode and value from the
            // config, three fixed 10 values, GPS-in-lock value and mLimitPDOP, ending with CRLF.
            String strData = new StringBuilder(String.valueOf(strName)).append(",")
                    .append(CommonFunction.GetValueString(item.getLatitude(),12)).append(",")
                    .append(CommonFunction.GetValueString(item.getLongitude(),12)).append(",")
                    .append(CommonFunction.GetValueString(item.getAltitude())).append(",")
                    .append(strCode).append(",")
                    .append(CommonFunction.GetValueString(item.getHeightOfAntenna())).append(",")
                    .append(String.valueOf(item.getSolutionType())).append(",")
                    .append(CommonFunction.GetValueString(item.getHrms())).append(",")
                    .append(CommonFunction.GetValueString(item.getVrms())).append(",")
                    .append(String.valueOf(item.getSatInView())).append(",")
                    .append(strTemTime).append(",")
                    .append(strTemTime).append(",")
                    .append(String.valueOf(ProgramConfigWrapper.GetInstance(null).getAntennaHighMode())).append(",")
                    .append(CommonFunction.GetValueString(ProgramConfigWrapper.GetInstance(null).getAntennaHighValue())).append(",")
                    .append(String.valueOf(10)).append(",")
                    .append(String.valueOf(10)).append(",")
                    .append(String.valueOf(10)).append(",")
                    .append(String.valueOf(item.getGpsInLock())).append(",")
                    .append(SouthLocation.GetInstance().mLimitPDOP).append("\r\n")
                    .toString();

            // The byte array and its length both come from the same default-charset encoding of
            // the line, so the length matches the bytes written.
            FileWrite.GetInstance().Write(strData.getBytes(), strData.getBytes().length);
        }
    }

    @Override
    public void OnSurveyComplete(boolean bSave, Intent data){
        // A cancelled save screen stores nothing; the coordinate kept in mCoordinate is left
        // unused.
        if (bSave) {
            Bundle receviveBundle = data.getExtras();
            String strName;
            String strCode;
            // If the result carries no extras, getString throws here, and the method returns
            // without saving the point or writing a report.
            try {
                strName = receviveBundle.getString("SurfaceSaveSurveyPointName", "");
                strCode = receviveBundle.getString("SurfaceSaveSurveyPointCode", "");
            }
            catch (Exception e) {
                return;
            }


            // Name first, then code: this list is passed with the coordinate to InsertRecordData.
            ArrayList<String> valueStrings = new ArrayList<String>();
            valueStrings.add(strName);
            valueStrings.add(strCode);

            // Must come before the file name is built, because the name reads the point name back
            // through GetPtName.
            ControlSurveyManage.GetInstance(mContext).SetPtName(strName);
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
            final String strTemString = formatter.format(date);
            // The report path is the project's control-result directory plus the current yyyyMMdd
            // date and the point name, e.g. point P7 gives <dir>/<yyyyMMdd>P7.html.
            final String strFilePathName = ProjectManage.GetInstance().GetProjectControlResultDirectory() +
                    "/" + strTemString + ControlSurveyManage.GetInstance(null).GetPtName() + ".html";
            if (ControlSurveyManage.GetInstance(null).ExportReportFile(strFilePathName))
            {
                // Shown only when the export succeeds: a toast with the report path, then a dialog
                // asking whether to view the report.
                String showTxtString = String.format("%s:%s",mContext.getResources().getString(R.string.ControlPointReportTitle), strFilePathName);

                Toast.makeText(mContext,
                        showTxtString, Toast.LENGTH_SHORT)
                        .show();
                new CustomAlertNewDialog.Builder(mContext)
                .setTitle(R.string.global_tip)
                .setMessage(R.string.ControlPointReportCheck)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // Opens the saved HTML file through a VIEW intent with a file URI,
                        // addressed by class name to the stock browser activity.
                        Uri content_url = Uri.parse("file://"+strFilePathName);
                        intent.setData(content_url);
                        intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
                        try {
                            mContext.startActivity(intent);
                        } catch (RuntimeException e) {
                            // No activity can show the report here; the report file is kept.
                        }
                    }
                })
                .setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
               .create().show();
            }

            // Clear runs whether or not the export succeeded.
            ControlSurveyManage.GetInstance(null).Clear();
            // Re-bases heights on the antenna height now configured. With 1.5 recorded and 1.8
            // now, the difference is 0.3, so an altitude of 100.0 becomes 99.7 and 1.8 is stored
            // as the new antenna height; differences up to 0.0001 are ignored.
            double dAntennaHighNew=SouthLocation.GetInstance().getAntennaHigh();
            double dAntennaHighDiff=dAntennaHighNew-mCoordinate.getHeightOfAntenna();
            if(Math.abs(dAntennaHighDiff)>0.0001)
            {
                mCoordinate.setAltitude((float) (mCoordinate.getAltitude() - dAntennaHighDiff));
                mCoordinate.setHigh((float) (mCoordinate.getHigh() - dAntennaHighDiff));
                mCoordinate.setHeightOfAntenna((float)dAntennaHighNew);
            }
            // Stored after the height correction, together with the name and code returned by the
            // save screen.
            SurveyPointManage.GetInstance().InsertRecordData(mCoordinate, valueStrings);
        }
    }
}
