/*
 * Adds a stakeout point by name, mileage and offset on the road design (identifier 1) or curve
 * design (identifier 2), each held by a singleton manager. initUI shows the start mileage and the
 * mileage of the last valid curve node. Each edit of either number field calls calculate, which
 * asks the chosen manager for the node at that mileage and offset. calculate shows north, east and
 * azimuth and enables the complete button only on success. Complete returns the three texts; any
 * other exit goes through the overridden finish and returns RESULT_OK with no extras.
 */
package com.garnovex.basic.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.VectorInt;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.stakeout.CurveStakeManage;
import com.garnovex.stakeout.RoadStakeManage;

import java.util.Locale;

public class CommonItemPageStatkeoutAddPointActivity extends CustomActivity implements View.OnClickListener {

    protected EditText mEditTextStakeoutPointName;
    protected EditText mEditTextStakeoutMileage;
    protected EditText mEditTextStakeoutOffset;
    protected TextView mTextViewResult;
    /**
     * Stays -1 when no extras arrive; any value other than 1 or 2 leaves calculate unable to
     * succeed, so the complete button stays disabled.
     */
    private int mUniqueIdentifier = -1;
    /**
     * Filled by the manager's GetValidIndexList; its last entry picks the node whose mileage is
     * shown as the end mileage.
     */
    private VectorInt mIndexListvectorInt = new VectorInt();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_common_page_stakeout_add_point);
        getActionBar().setTitle(getResources().getString(R.string.RoadStakeBarAddPoint));

        initData();
        initUI();
    }

    private void initData() {
        Bundle receiveBundle = getIntent().getExtras();
        // getInt yields 0 when the key is missing from a present bundle.
        if (receiveBundle != null)
            mUniqueIdentifier = receiveBundle.getInt("UniqueIdentifier");
    }

    private void initUI() {
        mEditTextStakeoutPointName = (EditText) findViewById(R.id.editTextStakeoutPointName);
        mEditTextStakeoutMileage = (EditText) findViewById(R.id.editTextStakeoutRoadMileage);
        mEditTextStakeoutOffset = (EditText) findViewById(R.id.editTextStakeoutRoadOffset);
        mTextViewResult = (TextView) findViewById(R.id.textviewResult);

        if (mUniqueIdentifier == 1) {
            RoadStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, true, true, false);
            tagCurveNode temCurveNode = new tagCurveNode();
            // Passes -1 when no valid index exists instead of reading past an empty list.
            RoadStakeManage.GetInstance().GetCurveNodeItem(mIndexListvectorInt.size() > 0 ? mIndexListvectorInt.get((int) (mIndexListvectorInt.size() - 1)) : -1, temCurveNode);
            setControlTxt(R.id.textviewStartMileage, ":" + CommonFunction.GetValueString(RoadStakeManage.GetInstance().GetStartMileage()));
            setControlTxt(R.id.textviewEndMileage, ":" + CommonFunction.GetValueString(temCurveNode.getMileage()));
        } else if (mUniqueIdentifier == 2) {
            CurveStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, true, true, false);
            tagCurveNode temCurveNode = new tagCurveNode();
            CurveStakeManage.GetInstance().GetCurveNodeItem(mIndexListvectorInt.size() > 0 ? mIndexListvectorInt.get((int) (mIndexListvectorInt.size() - 1)) : -1, temCurveNode);
            setControlTxt(R.id.textviewStartMileage, ":" + CommonFunction.GetValueString(CurveStakeManage.GetInstance().GetStartMileage()));
            setControlTxt(R.id.textviewEndMileage, ":" + CommonFunction.GetValueString(temCurveNode.getMileage()));
        }

        Button buttonSaveSure = (Button) findViewById(R.id.btComplete);
        if (buttonSaveSure != null)
            buttonSaveSure.setOnClickListener(this);
        // Disabled until calculate succeeds for the current input.
        buttonSaveSure.setEnabled(false);

        mEditTextStakeoutMileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher reads the other field's current text so any edit recomputes with
                // both values.
                calculate(s.toString(), mEditTextStakeoutOffset.getText().toString());
            }
        });

        mEditTextStakeoutOffset.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculate(mEditTextStakeoutMileage.getText().toString(), s.toString());
            }
        });
    }

    /**
     * Returns without changing the result or button while either field is empty. Text that
     * Double.valueOf cannot parse, such as "-", throws; the catch shows the invalid-input message
     * and disables the button.
     */
    private void calculate(String mileage, String offest) {
        Button buttonSaveSure = (Button) findViewById(R.id.btComplete);
        if (mileage == null || offest == null || mileage.isEmpty() || offest.isEmpty())
            return;

        tagCurveNode temCurveNode = new tagCurveNode();
        boolean bSucced = false;
        try {
            if (mUniqueIdentifier == 1)
                bSucced = RoadStakeManage.GetInstance().GetNodeformMileage(Double.valueOf(mileage), Double.valueOf(offest), temCurveNode);
            else if (mUniqueIdentifier == 2)
                bSucced = CurveStakeManage.GetInstance().GetNodeformMileage(Double.valueOf(mileage), Double.valueOf(offest), temCurveNode);
            if (!bSucced) {
                buttonSaveSure.setEnabled(false);
                mTextViewResult.setText(getString(R.string.InputValueIsUnvalid));
                return;
            }
        } catch (Exception e) {
            buttonSaveSure.setEnabled(false);
            mTextViewResult.setText(getString(R.string.InputValueIsUnvalid));
            return;
        }
        buttonSaveSure.setEnabled(true);
        mTextViewResult.setText(getString(R.string.RoadDesignStakeoutItemInfoNorth) + ":" + String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temCurveNode.getNorth()) +
                "\n" + getString(R.string.RoadDesignStakeoutItemInfoEast) + ":" + String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temCurveNode.getEast()) + "\n" +
                getString(R.string.RoadDesignStakeoutItemInfoAzimuth) + ":" + CommonFunction.getStrDegreeFromDecimalDegree(temCurveNode.getAzimuth(), 8, false) + "\n");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // 返回按钮
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void finish() {
        Intent senIntent = new Intent();
        setResult(RESULT_OK, senIntent);
        super.finish();
    }

    /**
     * Stays on screen if any field is empty; mileage and offset are returned as typed, not
     * reparsed.
     */
    private void onSure() {
        String strName = mEditTextStakeoutPointName.getText().toString();
        String mileage = mEditTextStakeoutMileage.getText().toString();
        String offest = mEditTextStakeoutOffset.getText().toString();
        if (strName.isEmpty() || mileage.isEmpty() || offest.isEmpty())
            return;

        Intent senIntent = new Intent();
        Bundle sendBundle = new Bundle();
        sendBundle.putString("pointName", strName);
        sendBundle.putString("mileage", mileage);
        sendBundle.putString("offest", offest);
        senIntent.putExtras(sendBundle);
        setResult(RESULT_OK, senIntent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btComplete) {
            onSure();
        }
    }
}
