/*
 * Lets the user switch height-fitting parameters on or off and edit eight values, then returns
 * both to the calling screen. onCreate reads the "HeightFittingParamIsUse" flag and the
 * "HeightFittingParamsArray" list from the "data" bundle of the starting intent. It fills the
 * fields through SetInitDataFromArray and binds the switch to setShow, which hides or shows the
 * value panel. There is no calculator link here. Each finish, from the complete button or the home
 * arrow, reads the fields back through GetDataFromUI and returns them under
 * "HeightFittingParamsArray" and "HeightFittingParamShow" with RESULT_OK.
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.UISwitch;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectItemPageCoordinateSystemUseHeightFittingParamActivity extends CustomActivity implements
        View.OnClickListener
{
    /**
     * Switch state returned by finish. After onCreate it is changed only by the switch listener.
     */
    boolean misUseHeightFittingParam;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_project_coordinate_system_add_use_heightfitting_param);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.titleProgramUseHeightFittingParam);

        Intent intent = getIntent();
        // Assumes the caller supplied a "data" bundle; a missing flag defaults to false.
        this.misUseHeightFittingParam = intent.getExtras().getBundle("data")
                .getBoolean("HeightFittingParamIsUse", false);

        ArrayList<Double> initArrayParam = null;
        // Any exception while reading the list leaves it null, so no field is filled and the
        // layout defaults remain.
        try
        {
            initArrayParam = (ArrayList<Double>) intent.getExtras().getBundle("data")
                    .getSerializable(
                            "HeightFittingParamsArray");
        } catch (Exception e)
        {
            initArrayParam = null;
        }

        this.SetInitDataFromArray(initArrayParam);

        findViewById(R.id.btComplete).setOnClickListener(this);

        UISwitch uISwitchCoorSysAddIsUseHeightFittingParam = (UISwitch) findViewById(R.id.uISwitchCoorSysAddIsUseHeightFittingParam);
        if (null != uISwitchCoorSysAddIsUseHeightFittingParam)
        {
            uISwitchCoorSysAddIsUseHeightFittingParam.setChecked(misUseHeightFittingParam);
            // Keeps the panel visibility and the returned flag in step with the switch.
            uISwitchCoorSysAddIsUseHeightFittingParam.setOnChangedListener(new UISwitch.OnChangedListener()
            {
                @Override public void onChanged(boolean CheckState)
                {
                    setShow(CheckState);
                    misUseHeightFittingParam = CheckState;
                }
            });
        }

        // Also called directly, so the panel matches the starting flag even when the switch view
        // is missing.
        setShow(misUseHeightFittingParam);
    }

    /**
     * VISIBLE shows the panel; GONE removes it from the layout so it takes no space.
     */
    private void setShow(boolean bShow)
    {
        View layoutDisplayHeightFittingParam = findViewById(R.id.layoutDisplayHeightFittingParam);
        if (bShow)
        {
            layoutDisplayHeightFittingParam.setVisibility(View.VISIBLE);
        } else
        {
            layoutDisplayHeightFittingParam.setVisibility(View.GONE);
        }
    }

    /**
     * Maps list index i to field textViewSevenValue_i for i from 0 to 7. Later entries find no
     * field and are skipped, and a shorter list leaves the remaining fields as they are.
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
                } else if(7 == i){
                    edtText = (EditText) findViewById(R.id.textViewSevenValue_7);
                }

                if (null != edtText)
                {
                    Double dValue = data.get(i);
                    // Decimals depend on position: index 0 and indices 6 and 7 get six, indices 1
                    // and 2 get ten, and indices 3 to 5 get fifteen. For example, 0.5 at index 4
                    // shows as "0.500000000000000". Small values are not replaced by "0" here.
                    if (i <= 0) {
                        strValue = String.format(Locale.ENGLISH, "%.6f", dValue);
                    } else if (i <= 2) {
                        strValue = String.format(Locale.ENGLISH, "%.10f", dValue);
                    } else if (i <= 5) {
                        strValue = String.format(Locale.ENGLISH, "%.15f", dValue);
                    } else {
                        strValue = String.format(Locale.ENGLISH, "%.6f", dValue);
                    }

                    edtText.setText(strValue);

                    // Moves the cursor to the end of the first field.
                    if (i == 0)
                    {
                        edtText.setSelection(edtText.getText().length());
                    }
                }
            }
        }
    }

    /**
     * Always returns eight entries in field order. Empty or unparsable text becomes 0.0, so the
     * list has the same length SetInitDataFromArray fills.
     */
    private ArrayList<Double> GetDataFromUI()
    {
        EditText edtText;
        ArrayList<Double> data = new ArrayList<Double>();
        for (int i = 0; i < 8; i++)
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
            } else if (7 == i)
            {
                edtText = (EditText) findViewById(R.id.textViewSevenValue_7);
            }

            if (null != edtText)
            {
                String textValue = edtText.getText().toString();
                if (textValue.isEmpty())
                {
                    data.add(0.0);
                } else
                {
                    Double dValue;
                    try
                    {
                        // Double.valueOf accepts the English-format text written by
                        // SetInitDataFromArray, so a round trip keeps the value up to the shown
                        // decimals.
                        dValue = Double.valueOf(textValue);
                    } catch (NumberFormatException e)
                    {
                        dValue = 0.0;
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
        // Built on every finish, including the home arrow, so leaving the screen always returns
        // the current fields and flag with RESULT_OK.
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable("HeightFittingParamsArray", GetDataFromUI());
        data.putBoolean("HeightFittingParamShow", misUseHeightFittingParam);
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        super.finish();

        // Applied after super.finish to replace the default closing transition.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Routed through finish so the result is still set before super handles the item.
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        // Only the complete button is registered with this listener.
        if (R.id.btComplete == v.getId())
        {
            this.finish();
        }
    }
}
