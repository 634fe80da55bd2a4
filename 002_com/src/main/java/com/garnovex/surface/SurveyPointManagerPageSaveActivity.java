/*
 * Shows a newly measured point's solution status, RMS values and coordinates, all taken from
 * intent extras, so the user can confirm saving it under an editable name and code. Changing the
 * antenna height mode or value writes to ProgramConfigWrapper and recomputes the shown heights
 * from the originally received values. Every exit goes through finish, which reports whether the
 * user confirmed and, only then, the name and code.
 */
package com.garnovex.surface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.location.SouthLocation;

import java.util.Locale;

public class SurveyPointManagerPageSaveActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Stays false unless the save button or Enter confirms, so any other exit reports no save.
     */
    private boolean mIsSaveData;
    private EditText mEditConditionantennaHigh;
    /**
     * Antenna height in effect when the screen opened. It is kept fixed so each recalculation
     * starts from the received heights instead of adding up changes.
     */
    private double mdAntennaHighOld;
    private double mdHeigh;
    private double mdAltitude;

    public SurveyPointManagerPageSaveActivity() {
        mIsSaveData = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_survey_point_save);
        InitUI();
    }

    /**
     * All setup, listeners included, happens only when extras are present.
     */
    private void InitUI () {
        Bundle mExtras = getIntent().getExtras();
        if (mExtras != null) {
            RadioGroup radioGroupHigh = (RadioGroup) findViewById(R.id.radioGroupHigh);
            radioGroupHigh.setOnCheckedChangeListener(this);

            EditText editPointName = (EditText) findViewById(R.id.textViewPointName);
            editPointName.setText(mExtras.getString("SurfaceSaveSurveyPointName", ""));
            editPointName.setSelection(editPointName.getText().toString().length());
            setControlTxt(R.id.textViewCode, mExtras.getString("SurfaceSaveSurveyPointCode", ""));
            setControlTxt(R.id.textViewResultStatus, SouthLocation.GetInstance().getStatus(mExtras.getInt("SVGCoordinateSolutionType")));
            setControlTxt(R.id.textViewResultHRMS, String.format(Locale.ENGLISH, CommonFunction.stringFormat, mExtras.getDouble("SVGCoordinateHrms", 0.0)));
            setControlTxt(R.id.textViewResultVRMS, String.format(Locale.ENGLISH, CommonFunction.stringFormat, mExtras.getDouble("SVGCoordinateVrms", 0.0)));

            setControlTxt(R.id.textViewResultB, CommonFunction.getStrDegreeFromDecimalDegree(mExtras.getDouble("SVGCoordinateLatitude", 0.0), 8, false));
            setControlTxt(R.id.textViewResultL, CommonFunction.getStrDegreeFromDecimalDegree(mExtras.getDouble("SVGCoordinateLongitude", 0.0), 8, false));
            setControlTxt(R.id.textViewResultBLH, String.format(Locale.ENGLISH, CommonFunction.stringFormat, mExtras.getDouble("SVGCoordinateAltitude", 0.0)));

            setControlTxt(R.id.textViewResultN, String.format(Locale.ENGLISH, CommonFunction.stringFormat, mExtras.getDouble("SVGCoordinateNorth", 0.0)));
            setControlTxt(R.id.textViewResultE, String.format(Locale.ENGLISH, CommonFunction.stringFormat, mExtras.getDouble("SVGCoordinateEast", 0.0)));
            setControlTxt(R.id.textViewResultNEH, String.format(Locale.ENGLISH, CommonFunction.stringFormat, mExtras.getDouble("SVGCoordinateHigh", 0.0)));

            mEditConditionantennaHigh = (EditText) findViewById(R.id.textViewConditionantennaHigh);
            mdAntennaHighOld = SouthLocation.GetInstance().getAntennaHigh();
            mdHeigh = mExtras.getDouble("SVGCoordinateHigh");
            mdAltitude = mExtras.getDouble("SVGCoordinateAltitude");
            mEditConditionantennaHigh.setText(String.format(Locale.ENGLISH, "%.2f", ProgramConfigWrapper.GetInstance(this).getAntennaHighValue()));
            // Added after setText, so filling in the stored value does not write it back to the
            // config or trigger a recalculation.
            mEditConditionantennaHigh.addTextChangedListener(editWatcher);
            // Applies the stored mode to the radio buttons. Modes 0 to 3 must match the order of
            // the buttons in the group, because onCheckedChanged saves the child position as the
            // mode.
            switch (ProgramConfigWrapper.GetInstance(null).getAntennaHighMode())
            {
                case 0:
                    this.onCheckedChanged(radioGroupHigh, R.id.radioStraigh);
                    break;
                case 1:
                    this.onCheckedChanged(radioGroupHigh, R.id.radioOblique);
                    break;
                case 2:
                    this.onCheckedChanged(radioGroupHigh, R.id.radioPole);
                    break;
                case 3:
                    this.onCheckedChanged(radioGroupHigh, R.id.radioSide);
                    break;
                default:
                    break;
            }
            Button btnSave = (Button) findViewById(R.id.buttonSurfaceSaveSure);
            Button btnCancel = (Button) findViewById(R.id.buttonSurfaceSaveCancel);

            if (btnSave != null) {
                btnSave.setOnClickListener(this);
            }
            if (btnCancel != null) {
                btnCancel.setOnClickListener(this);
            }
        }
    }

    @Override
    public void finish()
    {
        Intent intent = new Intent();
        intent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_is_sure, mIsSaveData);
        // The entity index is always sent as -1. The confirmed flag is always sent, even on
        // cancel.
        intent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_entity_index, -1);

        if(mIsSaveData)
        {
            intent.putExtra("SurfaceSaveSurveyPointName", ((EditText) findViewById(R.id.textViewPointName)).getText().toString());
            intent.putExtra("SurfaceSaveSurveyPointCode", ((EditText) findViewById(R.id.textViewCode)).getText().toString());
        }
        setResult(RESULT_OK, intent);

        super.finish();
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100); // Exit animation.
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                finish();
                break;
            }
        }
        // Home finishes and still falls through to the base handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu stays empty.
        return true;
    }

    /**
     * A null text is shown as empty. A missing view, or one that is not a TextView, is silently
     * skipped.
     */
    public void setControlTxt(int Rid, String txt)
    {
        try
        {
            TextView txtTextView = (TextView) findViewById(Rid);
            if (txtTextView != null) {
                txtTextView.setText(txt == null ? "" : txt);
            }
        }
        catch (ClassCastException e){}
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Calls check again because InitUI calls this method directly, and the button must show as
        // checked in that case too.
        group.check(checkedId);

        // Finds the checked button's position among the group's children. Example: the second
        // child saves mode 1.
        int nSelectIndex = -1;
        for(int i = 0; i < group.getChildCount(); i++) {
            if(checkedId == group.getChildAt(i).getId()) {
                nSelectIndex = i;
                break;
            }
        }

        if(nSelectIndex != -1) {
            ProgramConfigWrapper.GetInstance(null).setAntennaHighMode(nSelectIndex);
            HeightCaculate();
        }
    }

    protected TextWatcher editWatcher  = new TextWatcher () {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is skipped, so the config keeps its previous value while the field is
            // cleared. Text that does not parse is stored as 0.
            if (mEditConditionantennaHigh.getText().toString().length() > 0) {
                ProgramConfigWrapper.GetInstance(null).setAntennaHighValue((float) StringToDouble(mEditConditionantennaHigh.getText().toString()));
                HeightCaculate();
            }
        }
    };

    /**
     * Shifts both heights by the change in antenna height, read back from SouthLocation after the
     * config was updated. Example: altitude 100.000, old antenna 1.800, new antenna 2.000 gives
     * 99.800.
     */
    private void HeightCaculate()
    {
        double dAntennaHighNew = SouthLocation.GetInstance().getAntennaHigh();
        double dCaculateAltitude = mdAltitude + mdAntennaHighOld - dAntennaHighNew;
        setControlTxt(R.id.textViewResultBLH, String.format(Locale.ENGLISH, CommonFunction.stringFormat, dCaculateAltitude));

        double dCaculateHight = mdHeigh + mdAntennaHighOld - dAntennaHighNew;
        setControlTxt(R.id.textViewResultNEH, String.format(Locale.ENGLISH, CommonFunction.stringFormat, dCaculateHight));
    }

    /**
     * Any parse failure, including null, gives 0.0.
     */
    private double StringToDouble(String value) {
        Double result = 0.0;
        try {
            result = Double.valueOf(value);
        } catch (Exception e) {
            result = 0.0;
        }
        return result;
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.buttonSurfaceSaveSure)
        {
            mIsSaveData = true;
            finish();
        }
        else if(v.getId() == R.id.buttonSurfaceSaveCancel)
        {
            mIsSaveData = false;
            finish();
        }
    }

    /**
     * Enter confirms and closes on every event with that key code, both press and release, and
     * consumes it. All other keys go to the default dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean rtn = true;
        switch(event.getKeyCode())
        {
            case KeyEvent.KEYCODE_ENTER://Enter.
                mIsSaveData = true;
                finish();
                break;
            default:
                rtn = super.dispatchKeyEvent(event);
                break;
        }
        return rtn;
    }
}
