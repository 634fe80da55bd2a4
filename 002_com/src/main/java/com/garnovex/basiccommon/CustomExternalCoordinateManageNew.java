/*
 * Supplies the option lists, select dialogs and current-position readings used when a screen picks
 * external point data. A static instance and four static option lists are shared by every caller.
 * GetInstance builds them on first use and afterwards only rebinds the instance to the new
 * activity, while Destroy drops them all so the next GetInstance starts over. Each
 * onCustomDialogSelected method shows one of the four lists, and onIntentSurveyPointManager opens
 * the point manager screen for a result. The coordinate getters read the current fix from
 * SouthLocation, and the XYZ ones convert through the project's coordinate transform.
 */
package com.garnovex.basiccommon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnovex.basic.project.SurveyPointManagerPageInputActivity;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;

import java.util.ArrayList;
import java.util.Locale;

public class CustomExternalCoordinateManageNew {

    /**
     * Shared instance, null until the first GetInstance call and again after Destroy.
     */
    private static CustomExternalCoordinateManageNew mCustomExternalCoordinateManage;
    /**
     * Option lists shown by the four dialog methods, in number order. They are filled once, from
     * the resources of the activity passed when the instance is built, and are not refilled on
     * later GetInstance calls.
     */
    private static ArrayList<String> mArrayList1;
    private static ArrayList<String> mArrayList2;
    private static ArrayList<String> mArrayList3;
    private  static ArrayList<String> mArrayList4;
	/****
	 * 
	 * 变量
	 ******************************** */

    private Activity mContext;

    /**
     * Sent to the point manager screen as the "MoreSelectItem" extra. It is reset to false on
     * construction and on every rebinding by GetInstance.
     */
    public boolean mbMoreSelectItem;

	/****
	 * 
	 * 方法
	 ******************************** */
    static
    {
        mCustomExternalCoordinateManage = null;
        mArrayList1 = null;
        mArrayList2 = null;
        mArrayList3 = null;
        mArrayList4 = null;
    }

    public CustomExternalCoordinateManageNew(Activity activity) {
        super();

        mbMoreSelectItem = false;

        mContext = activity;

        // Only lists that already exist get filled, so building an instance directly with new
        // while the static lists are null leaves them null.
        InitListData();
    }

    public static CustomExternalCoordinateManageNew GetInstance(Activity context) {
        if (mCustomExternalCoordinateManage == null) {
            // The lists must be allocated before the constructor runs, because InitListData skips
            // any list that is still null.
            mArrayList1 = new ArrayList<String>();
            mArrayList2 = new ArrayList<String>();
            mArrayList3 = new ArrayList<String>();
            mArrayList4 = new ArrayList<String>();
            mCustomExternalCoordinateManage = new CustomExternalCoordinateManageNew(context);
        } else {
            // On later calls the lists keep the strings loaded at creation, and only the activity
            // and the multi-select flag change.
            mCustomExternalCoordinateManage.InitExternalData(context);
        }
        return mCustomExternalCoordinateManage;
    }

    /**
     * Clears the static references only. An instance a caller still holds keeps working, but its
     * dialog methods then pass null lists.
     */
    public void Destroy() {
        mCustomExternalCoordinateManage = null;
        mArrayList1 = null;
        mArrayList2 = null;
        mArrayList3 = null;
        mArrayList4 = null;
    }

    public void InitExternalData(Activity activity) {
        mContext = activity;

        mbMoreSelectItem = false;
    }

    private void InitListData() {

        if (mArrayList1 != null) {
            mArrayList1.clear();
            mArrayList1.add(mContext.getResources().getString(R.string.ToolLocationPointData));
            mArrayList1.add(mContext.getResources().getString(R.string.ToolOtherPointManagerData));
        }

        if (mArrayList2 != null) {
            mArrayList2.clear();
            mArrayList2.add(mContext.getResources().getString(R.string.ToolInputPointData));
            mArrayList2.add(mContext.getResources().getString(R.string.ToolLocationPointData));
            mArrayList2.add(mContext.getResources().getString(R.string.ToolOtherPointManagerData));
        }
        if (mArrayList3 != null) {
            mArrayList3.clear();
            mArrayList3.add(mContext.getResources().getString(R.string.ToolInputPointData));
            mArrayList3.add(mContext.getResources().getString(R.string.ToolLocationPointData));
            mArrayList3.add(mContext.getResources().getString(R.string.ToolOtherPointManagerData));
            mArrayList3.add(mContext.getResources().getString(R.string.SurveyMangerSelectFileImport));
        }
        if (mArrayList4 != null) {
            mArrayList4.clear();
            mArrayList4.add(mContext.getResources().getString(R.string.ToolInputPointData));
            mArrayList4.add(mContext.getResources().getString(R.string.SurveyMangerSelectFileImport));
        }
    }

    public void onCustomDialogSelected1(int nSeclectItem, int uniqueIdentifier) {

        // nSeclectItem and uniqueIdentifier are handed to the dialog unchanged, and all four
        // dialog methods use the same fragment tag.
        CustomSelectTemplateDialog pdFragment = CustomSelectTemplateDialog.newInstance(mContext.getString(R.string.ToolExternalPointDataTitle), mArrayList1,
                nSeclectItem, uniqueIdentifier);
        pdFragment.show(mContext.getFragmentManager(), "SelectDialog");
    }

    public void onCustomDialogSelected2(int nSeclectItem, int uniqueIdentifier) {

        CustomSelectTemplateDialog pdFragment = CustomSelectTemplateDialog.newInstance(mContext.getString(R.string.ToolExternalPointDataTitle), mArrayList2,
                nSeclectItem, uniqueIdentifier);
        pdFragment.show(mContext.getFragmentManager(), "SelectDialog");
    }

    public void onCustomDialogSelected3(int nSeclectItem, int uniqueIdentifier) {

        CustomSelectTemplateDialog pdFragment = CustomSelectTemplateDialog.newInstance(mContext.getString(R.string.ToolExternalPointDataTitle), mArrayList3,
                nSeclectItem, uniqueIdentifier);
        pdFragment.show(mContext.getFragmentManager(), "SelectDialog");
    }
    public void onCustomDialogSelected4(int nSeclectItem, int uniqueIdentifier) {
        CustomSelectTemplateDialog pdFragment = CustomSelectTemplateDialog.newInstance(mContext.getString(R.string.ToolExternalPointDataTitle), mArrayList4,
                nSeclectItem, uniqueIdentifier);
        pdFragment.show(mContext.getFragmentManager(), "SelectDialog");
    }


    public void onIntentSurveyPointManager(int nFlag) {
        Intent newIntent = new Intent();
        newIntent.setClass(mContext, SurveyPointManagerPageInputActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("MoreSelectItem", mbMoreSelectItem);
        newIntent.putExtras(bundle);

        // nFlag is the request code, so the result comes back to the bound activity's
        // onActivityResult under that value.
        mContext.startActivityForResult(newIntent, nFlag);
        mContext.overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    public void setSelectMorePoint(boolean bSelectItem) {
        mbMoreSelectItem = bSelectItem;
    }


    public String[] getXYZCoor() {
        double[] src = new double[3];
        src[0] = SouthLocation.GetInstance().getLatitude();
        src[1] = SouthLocation.GetInstance().getLongitude();
        src[2] = SouthLocation.GetInstance().getAltitude();

        double[] dtemX = new double[1];
        double[] dtemY = new double[1];
        double[] dtemZ = new double[1];
        CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();
        // BLHtoXYZ writes each output into slot 0 of its one-element array, which is how one call
        // returns three values.
        coorTransform.BLHtoXYZ(src[0], src[1], src[2], dtemX, dtemY, dtemZ);
        String[] Result = new String[3];
        // Locale.ENGLISH keeps a period as the decimal separator whatever the device locale, so
        // these strings can be parsed back with Double.valueOf.
        Result[0] = String.format(Locale.ENGLISH, CommonFunction.stringFormat, dtemX[0]);
        Result[1] = String.format(Locale.ENGLISH, CommonFunction.stringFormat, dtemY[0]);
        Result[2] = String.format(Locale.ENGLISH, CommonFunction.stringFormat, dtemZ[0]);
        return Result;
    }

    public double[] getBLHCoor() {
        double[] src = new double[3];
        src[0] = SouthLocation.GetInstance().getLatitude();
        src[1] = SouthLocation.GetInstance().getLongitude();
        src[2] = SouthLocation.GetInstance().getAltitude();

        return src;
    }
    /**
     * The order here is north, east, height, unlike the latitude-first order of getBLHCoor.
     */
    public double[] getENHCoor() {
        double[] src = new double[3];
        src[0] = SouthLocation.GetInstance().getNorth();
        src[1] = SouthLocation.GetInstance().getEast();
        src[2] = SouthLocation.GetInstance().getHight();

        return src;
    }
    public double[] getBLHToXYZCoor(String strLatitude, String strLongitude, String strAltitude) {
        double[] dtemX = new double[1];
        double[] dtemY = new double[1];
        double[] dtemZ = new double[1];
        CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();
        // Double.valueOf throws NumberFormatException for text that is not a number and
        // NullPointerException for null, before any conversion runs. Unlike getXYZCoor, the result
        // is returned as raw doubles.
        coorTransform.BLHtoXYZ(Double.valueOf(strLatitude), Double.valueOf(strLongitude), Double.valueOf(strAltitude), dtemX, dtemY, dtemZ);
        double[] Result = new double[3];
        Result[0] = dtemX[0];
        Result[1] = dtemY[0];
        Result[2] = dtemZ[0];
        return Result;
    }
}
