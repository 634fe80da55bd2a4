/*
 * Lets the user switch a seven-parameter set on or off and edit its values, converting between the
 * stored list and the units shown in the fields. onCreate reads the "SevenParamIsUse" flag and the
 * "SevenParamsArray" list from the "data" bundle of the starting intent. It fills the fields
 * through SetInitDataFromArray and binds the switch to setShow. The calculate link opens
 * ToolCalculateSevenParameterCalculateActivity with request code 101, and a result flagged valid
 * refills the fields. Each finish converts the fields back with GetDataFromUI and returns them
 * with the flag as RESULT_OK.
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.basic.tool.ToolCalculateSevenParameterCalculateActivity;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.UISwitch;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectItemPageCoordinateSystemUseSevenParamActivity extends CustomActivity implements
        View.OnClickListener
{

    /**
     * Switch state that finish returns as "SevenParamShow". onCreate replaces the initializer with
     * the intent value, which is false when the key is absent.
     */
    private boolean mIsUseServerParam = true;
    private LinearLayout mLayoutIsShowSomeControls;
    /**
     * List last shown in the fields, taken from the intent or from the calculator. It is null when
     * absent or unreadable.
     */
    private ArrayList<Double> minitArrayParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_project_coordinate_system_add_use_seven_param);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.titleProgramUseSevenParam);

        mLayoutIsShowSomeControls = (LinearLayout) findViewById(R.id.layoutIsShowUseSevenParam);

        Intent intent = getIntent();
        this.mIsUseServerParam = intent.getExtras().getBundle("data").getBoolean("SevenParamIsUse");

        // Any exception while reading the list leaves it null, so the fields keep their layout
        // defaults.
        try
        {
            minitArrayParam = (ArrayList<Double>) intent.getExtras().getBundle("data")
                    .getSerializable("SevenParamsArray");
        } catch (Exception e)
        {
            minitArrayParam = null;
        }

        this.SetInitDataFromArray(minitArrayParam);

        TextView TextViewCaculate = (TextView) findViewById(R.id.TextViewCaculate);
        TextViewCaculate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextViewCaculate.getPaint().setAntiAlias(true);
        TextViewCaculate.setOnClickListener(this);

        findViewById(R.id.btComplete).setOnClickListener(this);

        UISwitch uISwitchCoorSysAddIsUseSevenParam = (UISwitch) findViewById(R.id.uISwitchCoorSysAddIsUseSevenParam);
        if (null != uISwitchCoorSysAddIsUseSevenParam)
        {
            uISwitchCoorSysAddIsUseSevenParam.setChecked(mIsUseServerParam);
            // Keeps the panel visibility and the returned flag in step with the switch.
            uISwitchCoorSysAddIsUseSevenParam.setOnChangedListener(new UISwitch.OnChangedListener()
            {
                @Override public void onChanged(boolean CheckState)
                {
                    setShow(CheckState);
                    mIsUseServerParam = CheckState;
                }
            });
        }

        // Also applied directly, so the panel matches the starting flag even if the switch is
        // missing.
        setShow(mIsUseServerParam);
    }

    private void setShow(boolean bShow)
    {
        View layoutDisplaySevenParam = findViewById(R.id.layoutDisplaySevenParam);
        if (bShow)
        {
            layoutDisplaySevenParam.setVisibility(View.VISIBLE);
        } else
        {
            layoutDisplaySevenParam.setVisibility(View.GONE);
        }
    }

    /**
     * Fills fields 0 to 6 from the list, and entries past index 6 are skipped. For indices 3 to 6
     * the shown units differ from the stored values, and GetDataFromUI undoes each conversion.
     */
    private void SetInitDataFromArray(ArrayList<Double> data)
    {
        String strValue;
        EditText edtText;
        if (null != data)
        {
            for (int i = 0; i < data.size(); i++)
            {
                edtText = null;
                if (i == 0)
                {
                    edtText = (EditText) findViewById(R.id.textViewSevenValue_0);
                } else if (1 == i)
                {
                    edtText = (EditText) findViewById(R.id.textViewSevenValue_1);
                } else if (2 == i)
                {
                    edtText = (EditText) findViewById(R.id.textViewSevenValue_2);
                } else if (3 == i)
                {
                    edtText = (EditText) findViewById(R.id.textViewSevenValue_3);
                } else if (4 == i)
                {
                    edtText = (EditText) findViewById(R.id.textViewSevenValue_4);
                } else if (5 == i)
                {
                    edtText = (EditText) findViewById(R.id.textViewSevenValue_5);
                } else if (6 == i)
                {
                    edtText = (EditText) findViewById(R.id.textViewSevenValue_6);
                }

                if (null != edtText)
                {
                    Double dValue = data.get(i);
                    // The zero check runs first for every index, so a stored value under 1.0e-8 in
                    // magnitude shows as "0" before any scaling.
                    if (Math.abs(data.get(i)) < 1.0e-8) {
                        strValue = "0";
                    } else if(i==3 || i==4 || i==5
                            ) {
                        // Indices 3 to 5 are multiplied by 3600 for display; for example, 0.001
                        // shows as "3.60000000".
                        dValue = dValue * 3600;
                        strValue = String.format(Locale.ENGLISH, "%.8f", dValue);
                    }
                    else if(i==6
                            ){
                        // Index 6 shows its offset from 1 multiplied by 1,000,000; for example,
                        // 1.0000025 shows as "2.50000000".
                        dValue = (dValue-1)*1000000;
                        strValue = String.format(Locale.ENGLISH, "%.8f", dValue);
                    }
                    else
                    {
                        // Indices 0 to 2 are shown with six decimals and no scaling.
                        strValue = String.format(Locale.ENGLISH,"%.6f", dValue);
                    }

                    edtText.setText(strValue);

                    if (i == 0)
                    {
                        edtText.setSelection(edtText.getText().length());
                    }
                }
            }
        }
    }

    /**
     * Always returns seven entries in field order, reversing the display conversions of
     * SetInitDataFromArray.
     */
    private ArrayList<Double> GetDataFromUI()
    {
        EditText edtText;
        ArrayList<Double> data = new ArrayList<Double>();
        for (int i = 0; i < 7; i++)
        {
            edtText = null;
            if (i == 0)
            {
                edtText = (EditText) findViewById(R.id.textViewSevenValue_0);
            } else if (1 == i)
            {
                edtText = (EditText) findViewById(R.id.textViewSevenValue_1);
            } else if (2 == i)
            {
                edtText = (EditText) findViewById(R.id.textViewSevenValue_2);
            } else if (3 == i)
            {
                edtText = (EditText) findViewById(R.id.textViewSevenValue_3);
            } else if (4 == i)
            {
                edtText = (EditText) findViewById(R.id.textViewSevenValue_4);
            } else if (5 == i)
            {
                edtText = (EditText) findViewById(R.id.textViewSevenValue_5);
            } else if (6 == i)
            {
                edtText = (EditText) findViewById(R.id.textViewSevenValue_6);
            }

            if (null != edtText)
            {
                String textValue = edtText.getText().toString();
                // An empty field adds 0.0 directly and skips the conversions below, so for index 6
                // the stored value is 0.0 rather than 1.0.
                if (textValue.isEmpty())
                {
                    data.add(0.0);
                } else
                {
                    Double dValue = 0.0;
                    // Unparsable text leaves dValue at 0.0 and still goes through the conversions,
                    // so at index 6 it becomes 1.0.
                    try
                    {
                        dValue = Double.valueOf(textValue);
                    } catch (Exception e)
                    {
                    }

                    if(3 == i || 4==i || 5==i)
                    {
                        // Divides by 3600; for example, "3.6" becomes 0.001.
                        dValue = dValue/3600;
                    }
                    if(6 == i)
                    {
                        // Rebuilds the stored value from the shown offset; for example, "2.5"
                        // becomes 1.0000025.
                        dValue = (1 + (dValue/1000000));
                    }
                    data.add(dValue);
                }
            }
        }

        return data;
    }

    @Override
    public void finish()
    {
        // Built on every finish, including the home arrow, so the converted fields and flag are
        // always returned with RESULT_OK.
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable("SevenParamsArray", GetDataFromUI());
        data.putBoolean("SevenParamShow", mIsUseServerParam);
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        super.finish();

        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Routed through finish so the result is still delivered.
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
            // Matches the request code used by onClick. The result is read only when
            // "TranParmValid" is true, and super is reached only when data is non-null.
            if (requestCode == 101 && resultCode == RESULT_OK)
            {
                Bundle bundleReceive = data.getExtras();
                boolean mTmParmValid = bundleReceive.getBoolean("TranParmValid");
                if (mTmParmValid)
                {
                    if (null != minitArrayParam)
                    {
                        // The previous list is emptied before the reference moves to the new
                        // "TranParm" list.
                        minitArrayParam.clear();
                    }
                    minitArrayParam = (ArrayList<Double>) bundleReceive
                            .getSerializable("TranParm");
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
                    ToolCalculateSevenParameterCalculateActivity.class);
            // Request code 101 must match the check in onActivityResult.
            startActivityForResult(newIntent, 101);
            overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if (R.id.btComplete == v.getId())
        {
            this.finish();
        }
    }
}
