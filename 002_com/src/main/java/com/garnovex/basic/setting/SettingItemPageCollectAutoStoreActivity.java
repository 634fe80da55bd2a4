/*
 * Settings screen for automatic point collection: point name and code, antenna height, and whether
 * collection is triggered by time or by distance, with its interval. On start it reads a
 * four-entry record [name, code, type, interval] from CollectGeneralStoreXml. If the record is
 * missing or has the wrong length, it builds one from SurveyPointManage and ProgramConfigWrapper
 * instead. Picker and input dialogs report back through the listener callbacks, which write
 * intervals and the type to the config at once. Antenna mode and height are kept in fields until
 * Save, which runs on every finish and before the main settings page is opened. Save writes the
 * config and the record.
 */
package com.garnovex.basic.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateWithInputDialog;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.util.CollectGeneralStoreXml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SettingItemPageCollectAutoStoreActivity extends CustomActivity
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, SettingItemPageCollectConditionAntennaHighDialog.OnControlAntennaHighListener,
        CustomSelectTemplateWithInputDialog.onCustomDialogWithInputSelectedListener{

    /**
     * Must stay sorted ascending because InitData looks values up with Arrays.binarySearch. For
     * example, a configured 5 gives index 3, while an unlisted 4 gives -4 (insertion point 3).
     */
    public static int time_interval[] = {1,2,3,5,10,20,30,60,120};
    /**
     * Also sorted for binarySearch, which compares floats exactly, so a configured value matches
     * only if it equals an entry bit for bit.
     */
    public static float distance_interval[] = {0.2f,0.5f,1.0f,2.0f,5.0f,10.0f,15.0f,30.0f,50.0f,100.0f};

    private TextView mtxtAntennaHigh;
    private TextView mtxtTimeInterval;
    private TextView mtxtDistanceInterval;
    private String strAntennaMode = "";
    /**
     * Active trigger, 0 for time and 1 for distance. It is set by onCheckedChanged and saved as
     * entry 2 of the record.
     */
    private int nSelectIndex = 0;
    /**
     * Positions in the interval tables handed to the picker dialogs as the current selection. They
     * become -1 after a typed value, or when binarySearch finds no match (then negative).
     */
    private int mTimeSelectIndex = -1;
    private int mDistanceSelectIndex = -1;
    /**
     * Antenna height and mode live only in these fields until Save copies them into the config.
     */
    private float mAnnerhigh = 0.0f;
    int mnAnnerType = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_auto_storage);
        getActionBar().setTitle(R.string.AutoCollect);
        InitData();
        InitUI();
    }

    private void InitUI() {
        // The settings button is made visible only when the caller passed isMapEntrance as true.
        // This line reads the extras bundle without a null check, so the starting intent has to
        // carry one.
        boolean isOpenButton = getIntent().getExtras().getBoolean("isMapEntrance");
        if(isOpenButton == true)
        {
            findViewById(R.id.btSetting).setVisibility(View.VISIBLE);
        }

        String fGeneral[] = CollectGeneralStoreXml.GetInstance().readAutoStorageXML();
        // Fallback record used when nothing was stored or the stored record does not have exactly
        // four entries; its interval defaults to "2".
        if (fGeneral == null || fGeneral.length != 4) {
            fGeneral = new String[4];
            fGeneral[0] = SurveyPointManage.GetInstance().GetNextPtName();
            fGeneral[1] = SurveyPointManage.GetInstance().GetLastPtCode();
            fGeneral[2] = String.valueOf(ProgramConfigWrapper.GetInstance(null).getAutoCollectionType());
            fGeneral[3] = "2";
        }

        // The name field always starts with the next point name, never with the stored entry 0.
        setControlTxt(R.id.editTextPointName, SurveyPointManage.GetInstance().GetNextPtName());


        // move the cursor to the end of the point name
        EditText editTextPointName = (EditText) findViewById(R.id.editTextPointName);
        editTextPointName.setSelection(editTextPointName.getText().toString().length());
        setControlTxt(R.id.editTextPointCode, fGeneral[1]);

        View layoutAntennaHigh = findViewById(R.id.layoutCollectConditionAntennaHigh);
        if (layoutAntennaHigh != null) {
            layoutAntennaHigh.setOnClickListener(this);
        }

        mtxtAntennaHigh = (TextView) findViewById(R.id.textViewCollectConditionAntennaHigh);
        // Antenna mode and height start from the config, not from the record.
        mnAnnerType = ProgramConfigWrapper.GetInstance(null).getAntennaHighMode();
        mAnnerhigh = ProgramConfigWrapper.GetInstance(null).getAntennaHighValue();
        UpdateAntennaValue(mnAnnerType);

        RadioGroup autoTypeRadioGroup = (RadioGroup) findViewById(R.id.radioGroupSelectTimeOrDistance);
        if (autoTypeRadioGroup != null) {
            autoTypeRadioGroup.setOnCheckedChangeListener(this);
        }

        // Entry 2 is used as a child index of the radio group, so 0 picks the first child and 1
        // the second.
        int autoCollectionType = Integer.valueOf(fGeneral[2]);
        autoTypeRadioGroup.check(autoTypeRadioGroup.getChildAt(autoCollectionType).getId());
        // The explicit calls set nSelectIndex and the row visibility even when the child was
        // already checked, a case where RadioGroup.check does not fire the listener.
        switch (autoCollectionType) {
            case 0:
                onCheckedChanged(autoTypeRadioGroup, R.id.radioTime);
                break;
            case 1:
                onCheckedChanged(autoTypeRadioGroup, R.id.radioDistance);
                break;
            default:
                break;
        }

        mtxtTimeInterval = (TextView) findViewById(R.id.textViewCollectConditionTimeInterval);
        if(mtxtTimeInterval != null)
        {
            // The record holds only the interval of the active mode, so each view takes its value
            // from the config when the record was saved in the other mode.
            mtxtTimeInterval.setText(autoCollectionType == 0 ? String.valueOf(fGeneral[3])
                    : String.valueOf((int) ProgramConfigWrapper.GetInstance(null).getAutoCollectionTimeInterval()));
        }

        mtxtDistanceInterval = (TextView) findViewById(R.id.textViewCollectConditionDistanceInterval);
        if(mtxtDistanceInterval != null)
        {
            // Like the time view, but the config value is shown as a float, so 2.0 appears as
            // "2.0" rather than "2".
            mtxtDistanceInterval.setText(autoCollectionType == 1 ? String.valueOf(fGeneral[3])
                    : String.valueOf(ProgramConfigWrapper.GetInstance(null).getAutoCollectionDistInterval()));
        }

        LinearLayout layoutTime = (LinearLayout) findViewById(R.id.layoutCollectConditionTime);
        LinearLayout layoutDistance = (LinearLayout) findViewById(R.id.layoutCollectConditionDistance);
        if (layoutTime != null) {
            layoutTime.setOnClickListener(this);
        }
        if (layoutDistance != null) {
            layoutDistance.setOnClickListener(this);
        }

        // The listener is attached even when the button was left hidden.
        findViewById(R.id.btSetting).setOnClickListener(this);
        findViewById(R.id.btSure).setOnClickListener(this);
    }

    private void InitData() {
        // The configured time is cast to int before the search, so 2.7 becomes 2 and gives index
        // 1.
        mTimeSelectIndex = Arrays.binarySearch(time_interval,(int) ProgramConfigWrapper.GetInstance(null).getAutoCollectionTimeInterval());
        mDistanceSelectIndex = Arrays.binarySearch(distance_interval,ProgramConfigWrapper.GetInstance(null).getAutoCollectionDistInterval());
    }

    @Override
    public void onClick(View view) {
        // finish is overridden to save first, so confirming also stores the settings.
        if (view.getId() == R.id.btSure) {
            finish();
            return ;
        }else if(view.getId() == R.id.btSetting)
        {
            // Opens the main settings page for result 1111 and saves now. When that page returns,
            // onActivityResult recreates this screen from the freshly saved record.
            Intent intent = new Intent();
            intent.setClass(this, SettingPageManageActivity.class);
            startActivityForResult(intent,1111);
            Save();
            return ;
        }

        // The time and distance rows fill these for one shared picker dialog. Its answer comes
        // back tagged with uniqueIdentifier 0 or 1.
        ArrayList<String> listData = new ArrayList<String>();
        int uniqueIdentifier = -1;
        int selectIndex = -1;
        String title = new String();
        int txtinfotype = - 1;


        if (view.getId() == R.id.layoutCollectConditionTime) {
            for (int i = 0; i < time_interval.length; ++i) {
                listData.add(String.valueOf(time_interval[i]));
            }

            selectIndex = mTimeSelectIndex;

            uniqueIdentifier = 0;
            title = getString(R.string.setting_item_collect_condition_time_title);
            txtinfotype = InputType.TYPE_CLASS_NUMBER;

        } else if (view.getId() == R.id.layoutCollectConditionDistance) {
            for (int i = 0; i < distance_interval.length; ++i) {
                listData.add(String.valueOf(distance_interval[i]));
            }

            selectIndex = mDistanceSelectIndex;
            uniqueIdentifier = 1;
            title = getString(R.string.setting_item_collect_condition_distance_title);
            // The distance input also allows a decimal point, while time input accepts whole
            // numbers only.
            txtinfotype = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        } else if (view.getId() == R.id.layoutCollectConditionAntennaHigh) {
            // The antenna dialog is tagged 5 and prefilled with the current mode and the height in
            // two decimals. English locale keeps a '.' separator, so 1.8 shows as "1.80". The
            // answer arrives in OnControlAntennaHigh.
            SettingItemPageCollectConditionAntennaHighDialog inputTemplateDialog = SettingItemPageCollectConditionAntennaHighDialog.newInstance(getString(R.string.setting_item_collect_conditionantenna_high),
                    5,
                    mnAnnerType,
                    String.format(Locale.ENGLISH,"%.2f",mAnnerhigh));
            inputTemplateDialog.show(getFragmentManager(), "AntennaHighDialog");
            return;
        }


        // Clicks from any other view open nothing.
        if(uniqueIdentifier == -1)
            return ;

        CustomSelectTemplateWithInputDialog inputDialog = CustomSelectTemplateWithInputDialog.newInstance(title, listData, selectIndex, uniqueIdentifier,txtinfotype);
        inputDialog.show(getFragmentManager(), "InputDialog");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Also runs when InitUI calls this method directly, so the group's check state matches
        // checkId either way.
        group.check(checkId);

        LinearLayout layoutTime = (LinearLayout) findViewById(R.id.layoutCollectConditionTime);
        LinearLayout layoutDistance = (LinearLayout) findViewById(R.id.layoutCollectConditionDistance);
        if (checkId == R.id.radioTime) {
            nSelectIndex = 0;

            if (layoutTime != null) {
                layoutTime.setVisibility(View.VISIBLE);
            }
            if (layoutDistance != null) {
                layoutDistance.setVisibility(View.GONE);
            }

        } else if (checkId == R.id.radioDistance) {
            nSelectIndex = 1;

            if (layoutTime != null) {
                layoutTime.setVisibility(View.GONE);
            }
            if (layoutDistance != null) {
                layoutDistance.setVisibility(View.VISIBLE);
            }
        }
        // The type goes into the config at once, not only on Save.
        ProgramConfigWrapper.GetInstance(null).setAutoCollectionType(nSelectIndex);
    }

    @Override
    public void OnControlAntennaHigh(int uniqueIdentifier, int nSelectGroup, String data) {
        // Only the antenna dialog's tag 5 is handled. A height above 3600 is clamped to 3600 with
        // a warning. An unparsable string leaves both height and mode unchanged, because
        // parseFloat throws before the assignment.
        if (uniqueIdentifier == 5) {
            try {
                mAnnerhigh = Float.parseFloat(data);
                if(mAnnerhigh > 3600){
                    Toast.makeText(this, R.string.InputValueIsMoreBig, Toast.LENGTH_SHORT).show();
                    mAnnerhigh = 3600;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(this, getString(R.string.InputValueIsUnvalid), Toast.LENGTH_SHORT).show();
                return;
            }
            mnAnnerType = nSelectGroup;
            UpdateAntennaValue(nSelectGroup);
        }
    }
    /**
     * Modes 0 to 3 map to straight, oblique, pole-height and pole-side labels. Any other mode
     * gives an empty label, so the view shows ":1.80" for a height of 1.8.
     */
    private void UpdateAntennaValue(int indext) {

        strAntennaMode = "";
        switch (indext) {
            case 0:
                strAntennaMode = getResources().getString(
                        R.string.setting_item_collect_condition_straight_high);
                break;
            case 1:
                strAntennaMode = getResources().getString(
                        R.string.setting_item_collect_condition_oblique_high);
                break;
            case 2:
                strAntennaMode = getResources().getString(
                        R.string.setting_item_collect_condition_pole_high);
                break;
            case 3:
                strAntennaMode = getResources().getString(
                        R.string.setting_item_collect_condition_pole_side);
                break;
            default:
                break;
        }

        if (mtxtAntennaHigh != null) {
            mtxtAntennaHigh.setText(String.format("%s:%.2f", strAntennaMode,mAnnerhigh));
        }
    }
    /**
     * A pick from the list stores its index and writes the parsed entry to the config. For
     * example, distance index 2 gives "1.0" and so 1.0f.
     */
    @Override
    public void onCustomDialogWithEditSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
        if (uniqueIdentifier == 0) {
            mTimeSelectIndex = selectIndex;
            ProgramConfigWrapper.GetInstance(null).setAutoCollectionTimeInterval(Float.valueOf(data.get(selectIndex)));
            if(mtxtTimeInterval!= null)
            {
                mtxtTimeInterval.setText(data.get(selectIndex));

            }
        } else if (uniqueIdentifier == 1) {
            mDistanceSelectIndex = selectIndex;
            ProgramConfigWrapper.GetInstance(null).setAutoCollectionDistInterval(Float.valueOf(data.get(selectIndex)));
            if(mtxtDistanceInterval!= null)
            {
                mtxtDistanceInterval.setText(data.get(selectIndex));
            }

        }
    }

    @Override
    public void onCustomDialogWithEditInputListener(int uniqueIdentifier, String data) {
        String dataIsMoreBig = getString(R.string.InputValueIsMoreBig);
        String dataIsMoreSmall = getString(R.string.InputValueIsMoreSmall);
        String dataIsUnvalid = getString(R.string.InputValueIsUnvalid);
        // Typed time must be a whole number of at least 1. Values above 3600 are clamped, so
        // "5000" becomes 3600. "2.5" fails parseInt and is rejected as invalid.
        if (uniqueIdentifier == 0) {
           int time = 0;
            try {
                time = Integer.parseInt(data);
                if(time < 1)
                {
                    Toast.makeText(this, dataIsMoreSmall, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(time > 3600)
                {
                    Toast.makeText(this,dataIsMoreBig , Toast.LENGTH_SHORT).show();
                    time= 3600;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(this, dataIsUnvalid, Toast.LENGTH_SHORT).show();
                return;
            }

            // A typed value may not appear in the table, so the picker loses its current
            // selection.
            mTimeSelectIndex = -1;
            ProgramConfigWrapper.GetInstance(null).setAutoCollectionTimeInterval(time);
            if(mtxtTimeInterval != null)
            {
                mtxtTimeInterval.setText(String.valueOf(time));
            }
        } else if (uniqueIdentifier == 1) {
            // Typed distance must be greater than 0.001 and is clamped to 1000. For example, "0"
            // is rejected and "2500" becomes 1000.0.
            float distance = 0.0f;
            try {
                distance = Float.parseFloat(data);
                if(distance <= 0.001)
                {
                    Toast.makeText(this, dataIsMoreSmall, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(distance > 1000.0f)
                {
                    Toast.makeText(this,dataIsMoreBig, Toast.LENGTH_SHORT).show();
                    distance = 1000.f;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(this, dataIsUnvalid, Toast.LENGTH_SHORT).show();
                return;
            }
            mDistanceSelectIndex = -1;
            ProgramConfigWrapper.GetInstance(null).setAutoCollectionDistInterval(distance);
            if(mtxtDistanceInterval != null)
            {
                mtxtDistanceInterval.setText(String.valueOf(distance));
            }
        }
    }

    @Override
    public void finish() {
        // Every exit path (the confirm button, the home button and back navigation that calls
        // finish) stores the settings before the activity closes.
        Save();

        super.finish();

        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home goes through finish so it saves too, then falls through to the default
            // handling.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the four-entry record that InitUI reads back. Entries 0 and 1 come from the name and
     * code fields, entry 2 is the trigger type, and entry 3 is the active interval.
     */
    private void Save()
    {
        String[] strResult = new String[4];

        EditText editTextPointName = (EditText) findViewById(R.id.editTextPointName);
        if (null != editTextPointName) {
            strResult[0] =  editTextPointName.getText().toString();
        }

        // An empty name falls back to the next point name, and an empty code falls back to "Auto"
        // below.
        if(strResult[0].isEmpty())
        {
            strResult[0] = SurveyPointManage.GetInstance().GetNextPtName();
        }

        EditText editTextPointCode = (EditText) findViewById(R.id.editTextPointCode);
        if (null != editTextPointCode) {
            strResult[1] = editTextPointCode.getText().toString();
        }

        if(strResult[1].isEmpty())
        {
            strResult[1] = "Auto";
        }
        // The antenna settings reach the config only here.
        ProgramConfigWrapper.GetInstance(null).setAntennaHighMode(mnAnnerType);
        ProgramConfigWrapper.GetInstance(null).setAntennaHighValue(mAnnerhigh);

        strResult[2] = String.valueOf(nSelectIndex);

        // Only the active mode's interval is taken from its view and stored. For example, time
        // text "5" becomes 5.0f in the config and "5" in the record. The other mode's interval
        // stays as the config already holds it.
        if (nSelectIndex == 0) {
            TextView edtTimeInterval = (TextView) findViewById(R.id.textViewCollectConditionTimeInterval);
            String strTimeInterval = edtTimeInterval.getText().toString();
            ProgramConfigWrapper.GetInstance(null).setAutoCollectionTimeInterval(Float.valueOf(strTimeInterval));

            strResult[3] = strTimeInterval;
        } else if (nSelectIndex == 1) {
            TextView edtDistanceInterval = (TextView) findViewById(R.id.textViewCollectConditionDistanceInterval);
            String strDistanceInterval = edtDistanceInterval.getText().toString();
            ProgramConfigWrapper.GetInstance(null).setAutoCollectionDistInterval(Float.valueOf(strDistanceInterval));

            strResult[3] = strDistanceInterval;
        }

        CollectGeneralStoreXml.GetInstance().writeAutoStorageXML(strResult);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // The screen is rebuilt after the main settings page closes, whatever its result code.
        // InitUI then reloads from the record and config.
        if(requestCode == 1111)
        {
            recreate();
        }
    }
}
