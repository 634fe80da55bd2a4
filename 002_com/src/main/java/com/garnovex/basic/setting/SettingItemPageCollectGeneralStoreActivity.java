/*
 * Edits a short list of record conditions kept as strings in mValues. onCreate reads the
 * collection mode from the intent, lets InitData load the values, shows one row per value and
 * fills in their labels. Tapping a row opens either a status picker or a preset list with free
 * input; their callbacks check the input and update mValues. The values are saved on finish and
 * before the settings screen opens, and coming back from that screen recreates the activity so the
 * values are read again. Subclasses change the layout, the arrays, mStatusIndex, IsCount, InitData
 * and Save.
 */
package com.garnovex.basic.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.customwidget.CustomSelectTemplateWithInputDialog;
import com.garnovex.util.CollectGeneralStoreXml;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Record conditions of immediate ("CommonStorage") or smooth ("SmoothStorage") collection, as the
 * CollectStorage extra says: HRMS, VRMS and PDOP limits, the solution status limit and, for smooth
 * collection, the number of epochs averaged. They come from CollectGeneralStoreXml and are written
 * back to it when the screen closes. Each row edits one stored value, in the store's order.
 */
public class SettingItemPageCollectGeneralStoreActivity extends CustomActivity implements View.OnClickListener,
        CustomSelectTemplateDialog.onNewCustomDialogSelectedListener,
        CustomSelectTemplateWithInputDialog.onCustomDialogWithInputSelectedListener {

    /**
     * Presets for decimal limits. A current value whose string equals one of them is preselected
     * in the dialog.
     */
    protected static final String[] LIMIT_VALUES = {"0.02", "0.05", "0.1", "0.5", "1", "2.5", "5", "10"};
    protected static final String[] COUNT_VALUES = {"1", "2", "3", "5", "10", "20", "30", "60"};

    /**
     * This field and the three arrays below are parallel to mValues by index. A subclass
     * constructor may replace them, and it runs before onCreate.
     */
    protected int mLayoutId = R.layout.layout_setting_collect_general_store;
    protected int[] mRowViews = {R.id.layoutCollectConditionHrms, R.id.layoutCollectConditionVrms,
            R.id.layoutCollectConditionPdop, R.id.layoutCollectConditionStatus, R.id.layoutCollectConditionSmooth};
    protected int[] mValueViews = {R.id.textViewCollectConditionHrmsLimit, R.id.textViewCollectConditionVRMSLimit,
            R.id.textViewCollectConditionPDOPLimit, R.id.textViewCollectConditionStatusLimit, R.id.textViewCollectConditionSmoothNums};
    protected int[] mTitles = {R.string.setting_item_collect_condition_HRMS_limit, R.string.setting_item_collect_condition_VRMS_limit,
            R.string.setting_item_collect_condition_PDOP_limit, R.string.setting_item_collect_condition_status_limit,
            R.string.setting_item_collect_condition_smooth_nums_title};
    /**
     * The row whose value is chosen from the status list, or -1 for none.
     */
    protected int mStatusIndex = 3;

    /**
     * Holds display strings: counts such as "5" and limits such as "0.05".
     */
    protected String[] mValues;
    private boolean mbSmooth = false;
    private ArrayList<String> mStatusList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutId);

        Bundle extras = getIntent().getExtras();
        // A missing extra, or any value other than "SmoothStorage", means immediate collection.
        mbSmooth = extras != null && "SmoothStorage".equals(extras.getString("CollectStorage"));
        InitData();

        for (int i = 0; i < mRowViews.length; i++) {
            View row = findViewById(mRowViews[i]);
            // Rows beyond the number of values are hidden; in immediate mode there are 4 values,
            // so the smooth-count row at index 4 is gone.
            row.setVisibility(i < mValues.length ? View.VISIBLE : View.GONE);
            row.setOnClickListener(this);
        }
        UpdateValueViews();

        // The settings button shows only when the map opens this screen.
        if (extras != null && extras.getBoolean("isMapEntrance")) {
            findViewById(R.id.btSetting).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btSetting).setOnClickListener(this);
        findViewById(R.id.btSure).setOnClickListener(this);
    }

    protected void InitData() {
        getActionBar().setTitle(mbSmooth ? R.string.setting_item_collect_condition_smooth : R.string.setting_item_collect_condition);

        // Status limits 0 to 3, as SouthLocation.JudgeRecordCondition reads them.
        mStatusList.add(getString(R.string.setting_item_collect_condition_status_limit_3d));
        mStatusList.add(getString(R.string.setting_item_collect_condition_status_limit_diff));
        mStatusList.add(getString(R.string.setting_item_collect_condition_status_limit_float));
        mStatusList.add(getString(R.string.setting_item_collect_condition_status_limit_fix));

        // The smooth store carries 5 values including the epoch count, the general store 4.
        SetValues(mbSmooth ? CollectGeneralStoreXml.GetInstance().readSmoothStorageXML()
                : CollectGeneralStoreXml.GetInstance().readGeneralXML(), mbSmooth ? 5 : 4);
    }

    protected void SetValues(float[] values, int count) {
        mValues = new String[count];
        for (int i = 0; i < count; i++) {
            // A null or short array from the reader gives 0 for each missing entry.
            float value = (values != null && i < values.length) ? values[i] : 0;
            // For example, 2.7f at a count index shows "2", because it is cut to an int, while
            // 0.05f shows "0.05".
            mValues[i] = IsCount(i) ? String.valueOf((int) value) : String.valueOf(value);
        }
    }

    /**
     * Whether the value at this index is a whole number (a count or the status limit) rather than
     * a limit with decimals.
     */
    protected boolean IsCount(int index) {
        // On this screen, indexes 3 and 4 (the status limit and the smooth count) are whole
        // numbers, and indexes 0 to 2 are limits.
        return index >= 3;
    }

    protected void Save() {
        if (mbSmooth) {
            CollectGeneralStoreXml.GetInstance().writeSmoothStorageXML(mValues);
        } else {
            CollectGeneralStoreXml.GetInstance().writeGeneralXML(mValues);
        }
    }

    private void UpdateValueViews() {
        for (int i = 0; i < mValues.length; i++) {
            // Only the status row maps its number to a label, so "2" shows the third entry of
            // mStatusList. A number outside the list shows as it is.
            int status = (i == mStatusIndex) ? Integer.parseInt(mValues[i]) : -1;
            setControlTxt(mValueViews[i], (status >= 0 && status < mStatusList.size()) ? mStatusList.get(status) : mValues[i]);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btSure) {
            // The overridden finish saves the values.
            finish();
            return;
        } else if (view.getId() == R.id.btSetting) {
            // Saved first so that the settings screen, and the recreate on return, see the values
            // edited here.
            Save();
            startActivityForResult(new Intent(this, SettingPageManageActivity.class), 1111);
            return;
        }

        for (int i = 0; i < mValues.length; i++) {
            if (mRowViews[i] != view.getId()) {
                continue;
            }
            if (i == mStatusIndex) {
                // The current status is passed as the selected position and the row index as the
                // identifier, which the callback uses to find the value.
                CustomSelectTemplateDialog dialog = CustomSelectTemplateDialog.newInstance(getString(mTitles[i]),
                        mStatusList, Integer.parseInt(mValues[i]), i);
                dialog.show(getFragmentManager(), "StatusDialog");
            } else {
                // indexOf gives -1 when the current value is not a preset, such as "0.3", so
                // nothing is preselected. Only limits allow decimal input.
                ArrayList<String> presets = new ArrayList<String>(Arrays.asList(IsCount(i) ? COUNT_VALUES : LIMIT_VALUES));
                int inputType = InputType.TYPE_CLASS_NUMBER | (IsCount(i) ? 0 : InputType.TYPE_NUMBER_FLAG_DECIMAL);
                CustomSelectTemplateWithInputDialog dialog = CustomSelectTemplateWithInputDialog.newInstance(getString(mTitles[i]),
                        presets, presets.indexOf(mValues[i]), i, inputType);
                dialog.show(getFragmentManager(), "InputDialog");
            }
        }
    }

    @Override
    public void onNewCustomDialogSingleSelectedListener(int identifier, int select, ArrayList<String> data) {
        // select is a position in mStatusList, stored as the status number.
        mValues[identifier] = String.valueOf(select);
        UpdateValueViews();
    }

    @Override
    public void onCustomDialogWithEditSingleSelectedListener(int identifier, int select, ArrayList<String> data) {
        // A chosen preset goes through the same checks as typed input.
        onCustomDialogWithEditInputListener(identifier, data.get(select));
    }

    @Override
    public void onCustomDialogWithEditInputListener(int identifier, String strInput) {
        float value;
        try {
            value = Float.parseFloat(strInput);
        } catch (NumberFormatException e) {
            // Text that cannot be parsed becomes -1, which the check below rejects.
            value = -1;
        }
        // Limits are positive numbers and counts positive whole numbers.
        if (value <= 0 || (IsCount(identifier) && value != (int) value)) {
            Toast.makeText(this, R.string.InputValueIsUnvalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, "05" typed at a count row is stored as "5", and "0.050" at a limit row as
        // "0.05".
        mValues[identifier] = IsCount(identifier) ? String.valueOf((int) value) : String.valueOf(value);
        UpdateValueViews();
    }

    @Override
    public void finish() {
        // Saving here covers btSure and any other close that goes through finish.
        Save();
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings started by btSetting: show the stored values again.
        if (requestCode == 1111) {
            // recreate runs onCreate again on a new instance, so InitData reads the stored values
            // afresh.
            recreate();
        }
    }
}
