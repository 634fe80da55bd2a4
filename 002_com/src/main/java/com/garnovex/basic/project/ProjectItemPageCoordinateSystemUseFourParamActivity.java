/*
 * Lets the user switch a four-parameter set on or off and edit its four values, then hands both
 * back to the calling screen. onCreate reads the flag and the value list from the "data" bundle of
 * the starting intent. It fills the fields through SetInitDataFromArray and ties the switch to
 * setShow, which hides or shows the value panel. The underlined calculate link opens
 * ToolCalculateFourParameterCalculateActivity with request code 101, and a valid result from it
 * refills the fields. Each finish, from the complete button or the home arrow, reads the fields
 * back with GetDataFromUI and returns them with the flag as RESULT_OK.
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.basic.tool.ToolCalculateFourParameterCalculateActivity;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.customwidget.UISwitch;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectItemPageCoordinateSystemUseFourParamActivity extends CustomActivity implements
        View.OnClickListener
{
    /**
     * Current switch state. It is read at start from "FourParamIsUse" and written back as
     * "FourParamShow" in finish.
     */
    boolean misUseFourParam;
    /**
     * List last used to fill the fields, taken from the starting intent or from the calculator
     * result. It is null when absent or unreadable.
     */
    private ArrayList<Double> minitArrayParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_project_coordinate_system_add_use_four_param);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.titleProgramUseFourParam);

        Intent intent = getIntent();
        // Assumes the caller put a "data" bundle in the extras; a missing flag defaults to false.
        this.misUseFourParam = intent.getExtras().getBundle("data").getBoolean("FourParamIsUse", false);

        // Any exception while reading the list leaves it null, so SetInitDataFromArray fills
        // nothing and the fields keep their layout defaults.
        try
        {
            minitArrayParam = (ArrayList<Double>) intent.getExtras().getBundle("data")
                    .getSerializable(
                            "FourParamsArray");
        } catch (Exception e)
        {
            minitArrayParam = null;
        }

        this.SetInitDataFromArray(minitArrayParam);

        TextView TextViewCaculate = (TextView) findViewById(R.id.TextViewCaculate);
        // Sets the paint flags so the calculate text is drawn underlined, like a link.
        TextViewCaculate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextViewCaculate.getPaint().setAntiAlias(true);
        TextViewCaculate.setOnClickListener(this);

        findViewById(R.id.btComplete).setOnClickListener(this);

        UISwitch uISwitchCoorSysAddIsUseFourParam = (UISwitch) findViewById(R.id.uISwitchCoorSysAddIsUseFourParam);
        if (null != uISwitchCoorSysAddIsUseFourParam)
        {
            uISwitchCoorSysAddIsUseFourParam.setChecked(misUseFourParam);
            // Each toggle updates both the panel visibility and the flag that finish returns.
            uISwitchCoorSysAddIsUseFourParam.setOnChangedListener(new UISwitch.OnChangedListener()
            {
                @Override public void onChanged(boolean CheckState)
                {
                    setShow(CheckState);
                    misUseFourParam = CheckState;
                }
            });
        }

        // Also applied directly, so the panel matches the starting flag even if the switch view is
        // absent.
        setShow(misUseFourParam);
    }

    /**
     * Shows the value panel when bShow is true; otherwise GONE removes it from the layout
     * entirely.
     */
    private void setShow(boolean bShow)
    {
        View layoutDisplayFourParam = findViewById(R.id.layoutDisplayFourParam);
        if (bShow)
        {
            layoutDisplayFourParam.setVisibility(View.VISIBLE);
        } else
        {
            layoutDisplayFourParam.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the four fields by list index, formatting each value for its field. Entries past index
     * 3 find no field and are skipped, and a shorter list leaves the remaining fields untouched.
     */
    private void SetInitDataFromArray(ArrayList<Double> data)
    {
        String strValue;
        EditText edtText;
        int angleFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
        if (null != data)
        {
            for (int i = 0; i < data.size(); i++)
            {
                edtText = null;
                if (i == 0)
                {
                    edtText = (EditText) findViewById(R.id.textViewFourValue_0);
                } else if (1 == i)
                {
                    edtText = (EditText) findViewById(R.id.textViewFourValue_1);
                } else if (2 == i)
                {
                    edtText = (EditText) findViewById(R.id.textViewFourValue_2);
                } else if (3 == i)
                {
                    edtText = (EditText) findViewById(R.id.textViewFourValue_3);
                }

                if (null != edtText)
                {
                    strValue = "";
                    // Index 2 is written as degree text from CommonFunction. Its display template
                    // depends on the angle unit setting: empty when the unit is 0, otherwise the
                    // degree-minute-second pattern. GetDataFromUI reverses this with
                    // getDecimalDegreeFromStrDegree.
                    if (2 == i)
                    {
                        CustomEditTextForNumeral customEditText = (CustomEditTextForNumeral) edtText;
                        if (angleFormatType == 0)
                        {
                            customEditText.SetShowString("");
                        } else
                        {
                            customEditText.SetShowString("+000\u00b000\u203200.0000\u2033");
                        }
                        strValue = CommonFunction.getStrDegreeFromDecimalDegree(
                                data.get(i),
                                8,
                                true);
                    } else
                    {
                        if (3 == i)
                        {
                            // The 1.0e-18 tolerance is below the spacing of doubles near 1, so
                            // only an exact 1.0 shows as "1.0". Any other value, such as 0.9999,
                            // is shown with 18 decimals.
                            if (Math.abs(data.get(i) - 1.000000) < 1.0e-18) {
                                strValue = "1.0";
                            } else {
                                strValue = String.format(Locale.ENGLISH, "%.18f", data.get(i));
                            }
                        } else
                        {
                            // Values with magnitude under 1.0e-8 show as "0"; others get six
                            // decimals, so 12.3456789 shows as "12.345679".
                            if (Math.abs(data.get(i)) < 1.0e-8)
                                strValue = "0";
                            else
                                strValue = String.format(Locale.ENGLISH, "%.6f", data.get(i));
                        }
                    }

                    edtText.setText(strValue);

                    // Puts the cursor at the end of the first field's text.
                    if (i == 0)
                    {
                        edtText.setSelection(edtText.getText().length());
                    }
                }
            }
        }
    }

    /**
     * Always returns four entries, in field order. An empty or unparsable field becomes 0.0, and index 2 is
     * parsed back from degree text.
     */
    private ArrayList<Double> GetDataFromUI()
    {
        EditText edtText;
        ArrayList<Double> data = new ArrayList<Double>();
        for (int i = 0; i < 4; i++)
        {
            edtText = null;
            if (i == 0)
            {
                edtText = (EditText) findViewById(R.id.textViewFourValue_0);
            } else if (1 == i)
            {
                edtText = (EditText) findViewById(R.id.textViewFourValue_1);
            } else if (2 == i)
            {
                edtText = (EditText) findViewById(R.id.textViewFourValue_2);
            } else if (3 == i)
            {
                edtText = (EditText) findViewById(R.id.textViewFourValue_3);
            }

            if (null != edtText)
            {
                String textValue = edtText.getText().toString();
                if (textValue.isEmpty())
                {
                    data.add(0.0);
                } else
                {
                    if (2 == i)
                    {
                        // Index 2 is parsed from degree text, so its parse rules come from
                        // CommonFunction rather than Double.valueOf.
                        data.add(CommonFunction.getDecimalDegreeFromStrDegree(textValue));
                    } else
                    {
                        try
                        {
                            data.add(Double.valueOf(textValue));
                        } catch (NumberFormatException e)
                        {
                            data.add(0.0);
                        }
                    }
                }
            }
        }

        return data;
    }

    @Override
    public void finish()
    {
        // The result is built on every finish, so leaving by the home arrow also returns the
        // current field values and flag with RESULT_OK.
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable("FourParamsArray", GetDataFromUI());
        data.putBoolean("FourParamShow", misUseFourParam);
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        super.finish();

        // Runs after super.finish so the closing slide animation replaces the default transition.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Goes through finish so the result is still set; the call to super below still
                // runs afterwards.
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (null != data)
        {
            // 101 is the request code that onClick uses for the calculator. Other codes are only
            // passed on to super, which is reached only when data is non-null.
            if (requestCode == 101 && resultCode == RESULT_OK)
            {
                Bundle bundleReceive = data.getExtras();
                boolean mTmParmValid = bundleReceive.getBoolean("FourParamValid");
                // Only a result flagged "FourParamValid" replaces the values. The previous list is
                // emptied before the reference moves to the new "FourParam" list.
                if (mTmParmValid)
                {
                    if (null != minitArrayParam)
                    {
                        minitArrayParam.clear();
                    }
                    minitArrayParam = (ArrayList<Double>) bundleReceive
                            .getSerializable("FourParam");
                    SetInitDataFromArray(minitArrayParam);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (R.id.TextViewCaculate == v.getId())
        {
            Intent newIntent = new Intent(this,
                    ToolCalculateFourParameterCalculateActivity.class);
            // Request code 101 must match the check in onActivityResult.
            startActivityForResult(newIntent, 101);
            overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if (R.id.btComplete == v.getId())
        {
            this.finish();
        }
    }
}
