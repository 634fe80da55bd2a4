/*
 * Shows the entities of one data dictionary file and the attribute fields of each, and can copy a
 * dictionary opened from outside into the project's dictionary directory. onCreate takes the
 * dictionary name from the intent extras; when that is empty, the file path comes from the
 * intent's data URI and the dictionary is treated as shared. InitData loads the file and fills
 * three parallel lists, and InitUI then turns each entity into a titled row holding a grid of its
 * field names. For a shared file outside the dictionary directory, the overridden finish asks
 * before closing whether to copy it in, and a yes also rebuilds the app's list of dictionary
 * names.
 */
package com.garnovex.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceDictionary;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntity;
import com.garnovex.southcxxlib.dicsvg.CGisDicManage;
import com.garnovex.southcxxlib.dicsvg.DicAttributeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The three entity lists are filled together in InitData, so index i in each of them refers to the
 * same entity.
 */
public class SettingItemPageDataDictionaryInfoActivity extends CustomActivity {
    private Animation mShowFieldAnimation;
    private Animation mHideFieldAnimation;

    private LinearLayout mLstView;
    private String mCurrentDataDictionaryName = new String();
    private ArrayList<String> mEntityNameArrayList = new ArrayList<String>();
    private ArrayList<ArrayList<String>> mEntityIndexFieldsArrayList = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<String>> mEntityIndexFieldsTypeArrayList = new ArrayList<ArrayList<String>>();

    private int mCurrentShowEntityFiedlsIndex = -1;

    /**
     * Marks whether the dictionary came from the project's dictionary directory (data_self) or
     * from a file path handed in through the intent data (data_share); finish only prompts for
     * data_share.
     */
    private enum data_type {
        data_self, data_share
    }
    ;

    private data_type mType = data_type.data_self;
    /**
     * Full path that InitData loads, and the source path that onExitDialogSure copies from.
     */
    private String mShareDataDictionaryFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_setting_data_dictionary_info);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intend = this.getIntent();
        Bundle dataBundle = intend.getExtras();
        try {
            // A missing extras bundle throws here; the catch leaves the name empty, so InitData
            // falls back to the intent's data URI.
            mCurrentDataDictionaryName = dataBundle
                    .getString(ControlDataSourceGlobalUtil.data_diction_item_info_name, "");
        } catch (Exception IllegealE) {

        }

        ProgramConfigWrapper.GetInstance(this);

        // InitData must run before InitUI, because InitUI only renders what InitData put into the
        // entity lists.
        InitData();
        InitUI();

        // The title format string receives the dictionary name, which for a shared file is the
        // file name taken from the URI path.
        String title = String.format(getResources().getString(
                R.string.setting_data_dictionary_check),
                mCurrentDataDictionaryName);

        getActionBar().setTitle(title);
    }

    /**
     * Maps an attribute type to its localized label; a type not listed in the switch falls to
     * default and yields an empty string.
     */
    private String GetAttributeDescributeFromIndex(DicAttributeType i) {
        String strDes = new String();

        switch (i) {
        case DDENTITY_ATTRIBUTE_STYLE_INT32:
            strDes = getResources().getString(
                    R.string.setting_data_dictionary_type_int32);
            break;
        case DDENTITY_ATTRIBUTE_STYLE_DOUBLE:
            strDes = getResources().getString(
                    R.string.setting_data_dictionary_type_double);

            break;
        case DDENTITY_ATTRIBUTE_STYLE_TEXT:
            strDes = getResources().getString(
                    R.string.setting_data_dictionary_type_text);

            break;
        case DDENTITY_ATTRIBUTE_STYLE_MENU:
            strDes = getResources().getString(
                    R.string.setting_data_dictionary_type_menu);

            break;
        case DDENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
            strDes = getResources().getString(
                    R.string.setting_data_dictionary_type_check_box);

            break;
        case DDENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
            strDes = getResources().getString(
                    R.string.setting_data_dictionary_type_mul_check_box);

            break;
        case DDENTITY_ATTRIBUTE_STYLE_DATE:
            strDes = getResources().getString(
                    R.string.setting_data_dictionary_type_date);
            break;
        case DDENTITY_ATTRIBUTE_STYLE_TIME:
            strDes = getResources().getString(
                    R.string.setting_data_dictionary_type_time);

            break;

        case DDENTITY_ATTRIBUTE_STYLE_FILE:
            strDes = getResources().getString(
                    R.string.setting_data_dictionary_type_file);

            break;
        default:
            break;

        }

        return strDes;
    }

    private void InitData() {
        mShareDataDictionaryFilePath = new String();

        if (mCurrentDataDictionaryName.isEmpty() == true) {
            // No name passed in: the dictionary file was opened from outside the app
            try {
                // If there is no data URI, getPath throws; the catch leaves the path empty and
                // mType at data_self, so loading fails and no rows are shown.
                Uri uriRecorder = getIntent().getData();

                String filePath = uriRecorder.getPath();
                // The file's last path segment becomes the display name, e.g. "/sdcard/x.gdd"
                // gives "x.gdd"; finish later looks for this name inside the path.
                File file = new File(filePath);
                String fileName = file.getName();
                mShareDataDictionaryFilePath = filePath;
                mCurrentDataDictionaryName = fileName;
                mType = data_type.data_share;

            } catch (Exception IllegealE) {

            }
        } else {
            mShareDataDictionaryFilePath = new StringBuilder().append(
                    ProjectManage.GetInstance().GetDicDataDirectory())
                    .append("/").append(mCurrentDataDictionaryName).toString();
        }

        // A failed load skips the loop, leaving every entity list empty.
        CGisDicManage dicManage = new CGisDicManage();
        boolean bLoadDic = dicManage
                .LoadDictionaryFile(mShareDataDictionaryFilePath);
        if (bLoadDic == true) {
            long nCountEntity = dicManage.GetEntityCount();

            for (int i = 0; i < nCountEntity; i++) {
                CGisDicEntity itemEntity = dicManage.GetDicEntity(i);
                // Null entities are skipped, so a list index can be lower than the entity's index
                // in the dictionary file.
                if (itemEntity != null) {
                    long itemFieldCount = itemEntity.GetAttributeCount();

                    ArrayList<String> fieldArrayList = new ArrayList<String>();
                    ArrayList<String> fieldTypeArrayList = new ArrayList<String>();

                    // Names and type labels are added in the same loop, so both field lists have
                    // one entry per attribute, in the same order.
                    for (int j = 0; j < itemFieldCount; j++) {
                        fieldArrayList.add(itemEntity.GetEntityAttribute(j)
                                .getM_strName());

                        fieldTypeArrayList
                                .add(GetAttributeDescributeFromIndex(itemEntity
                                        .GetEntityAttribute(j).GetAttrType()));
                    }

                    mEntityNameArrayList.add(itemEntity.getM_strName());
                    mEntityIndexFieldsArrayList.add(fieldArrayList);
                    mEntityIndexFieldsTypeArrayList.add(fieldTypeArrayList);
                }
            }
        }
    }

    private void InitUI() {
        mLstView = (LinearLayout) findViewById(R.id.listViewDataDictionaryCoverageInfo);
        if (mLstView != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Adds one inflated row per entity to the LinearLayout; if inflation returns null, the
            // loop stops and any remaining entities are not shown.
            for (int index = 0; index < mEntityNameArrayList.size()
                    && inflater != null; index++) {
                View itemView = inflater.inflate(
                        R.layout.layout_setting_data_dictionary_info_item,
                        null);
                if (itemView == null) {
                    break;
                }

                TextView titleView = (TextView) itemView
                        .findViewById(R.id.textViewTitle);
                GridView lstFields = (GridView) itemView
                        .findViewById(R.id.listViewField);

                if (titleView != null) {
                    titleView.setText(mEntityNameArrayList.get(index));
                }

                // The adapter is built even when the grid view is missing; it is only attached if
                // the grid exists.
                SimpleAdapter adapter = getFieldsAdapter(this,
                        mEntityIndexFieldsArrayList.get(index),
                        mEntityIndexFieldsTypeArrayList.get(index));

                if (lstFields != null) {
                    lstFields.setAdapter(adapter);
                }

                mLstView.addView(itemView);
            }

            mShowFieldAnimation = AnimationUtils.loadAnimation(
                    mLstView.getContext(), R.anim.push_top_in2);
            mHideFieldAnimation = AnimationUtils.loadAnimation(
                    mLstView.getContext(), R.anim.push_top_out2);
        }
    }

    private void onExitDialogSure() {
        // Copies the shared file into the dictionary directory under its current name, the same
        // target path that finish compares against.
        ControlDataSourceGlobalUtil
                .copyFile(
                        mShareDataDictionaryFilePath,
                        new StringBuilder()
                                .append(ProjectManage.GetInstance()
                                        .GetDicDataDirectory()).append("/")
                                .append(mCurrentDataDictionaryName).toString());

        ControlDataSourceDictionary dictionary = ControlDataSourceManager
                .ShareInstance().GetControlDataSourceDictionary();
        // The shared dictionary-name list is cleared and then refilled with every .gdd file in the
        // directory, so it picks up the copied file.
        dictionary.clear();
        File[] childFiles = IOFileManage.getChildFiles(ProjectManage
                .GetInstance().GetDicDataDirectory(),
                ".gdd");
        for (int i = 0; i < childFiles.length; i++) {
            dictionary.AddDictionaryName(childFiles[i].getName());
        }

        // This calls super.finish rather than finish, because the overridden finish would show the
        // copy prompt again.
        super.finish();
        overridePendingTransition(R.anim.push_left_n100_0,
                R.anim.push_left_0_100);
    }

    /**
     * Declining closes without copying, again through super.finish to avoid the prompt.
     */
    private void onExitDialogCancel() {
        super.finish();
        overridePendingTransition(R.anim.push_left_n100_0,
                R.anim.push_left_0_100);

    }

    /**
     * Back navigation and closing both arrive here, so the copy prompt is tied to leaving the
     * screen.
     */
    @Override
    public void finish() {
        if (mType == data_type.data_share) {
            // Example: for the path "/a/b/x.gdd" and the name "x.gdd", pos is 5 and dirPath is
            // "/a/b", the path minus its trailing separator. If the name is not found, pos is -1
            // and the prompt is shown.
            int pos = mShareDataDictionaryFilePath
                    .lastIndexOf(mCurrentDataDictionaryName);
            if (pos > 1) {
                String dirPath = mShareDataDictionaryFilePath.substring(0,
                        (pos - 1));
                // The comparison ignores case; a shared file that already sits in the dictionary
                // directory closes without prompting.
                if (dirPath.compareToIgnoreCase(ProjectManage.GetInstance()
                        .GetDicDataDirectory()) == 0) {

                    super.finish();
                    overridePendingTransition(R.anim.push_left_n100_0,
                            R.anim.push_left_0_100);

                    return;
                }
            }

            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                    this)
                    .setTitle(getString(R.string.global_tip))
                    .setMessage(
                            getString(R.string.setting_item_data_dictionary_copy_file_tip))
                    .setPositiveButton(getString(R.string.global_sure),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                        int arg1) {
                                    onExitDialogSure();
                                }
                            })
                    .setNegativeButton(getString(R.string.global_cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                        int arg1) {
                                    onExitDialogCancel();
                                }
                            });
            // The activity stays open until a dialog button is pressed, and each button leads to
            // one of the onExitDialog methods.
            builder.create().show();
        } else {
            super.finish();
            overridePendingTransition(R.anim.push_left_n100_0,
                    R.anim.push_left_0_100);
        }
    }

    /**
     * Builds one map per field; the row layout binds only the "item" key (the field name) to its
     * text view.
     */
    private SimpleAdapter getFieldsAdapter(Context context,
            ArrayList<String> fieldsArray, ArrayList<String> fieldsTypeArray) {
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < fieldsArray.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item", fieldsArray.get(i));
            map.put("item_des", fieldsTypeArray.get(i));

            data.add(map);
        }

        SimpleAdapter simperAdapter = new SimpleAdapter(context, data,
                R.layout.layout_setting_data_dictionary_info_lst_item,
                new String[] { "item" }, new int[] { R.id.textViewFilterField });
        return simperAdapter;
    }

}
