/*
 * Shows the current length, area and angle display units stored in ProgramConfigWrapper and lets
 * the user change them. The length and area rows open a unit picker activity for a result, with
 * request codes 100 and 200 and a "UnitType" of 0 or 1. The returned "StringUnit" text then
 * replaces the matching label. The angle row uses a single-choice dialog that saves the choice
 * directly. Stored length and area codes use the tens digit for the unit family and the rest for
 * an index within it, and setUnitShow decodes them into labels.
 */
package com.garnovex.basic.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.setting.SettingItemPageShowUnitSettingActivity;

import java.util.ArrayList;

public class SettingItemPageDisplaySetting extends CustomActivity implements View.OnClickListener {
    /**
     * Stored angle unit, used as an index into the two-entry label list: 0 is decimal degrees and
     * 1 is degrees-minutes-seconds.
     */
    private int mnUnitAngerSelect = -1;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_setteing_item_page_display_setting);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(getResources().getString(R.string.Setting_general_show));
		
		initData();
		initUI();
	}
	
	private void initData()
	{
		// The order of these labels must match the stored angle unit values, because the stored
		// value is used as the list index.
		ArrayList<String> listData = new ArrayList<>();

		listData.clear();

		listData.add(getString(R.string.ToolCalculateAngleMatrixingDegree) + "(ddd.dddddddd)");
		listData.add(getString(R.string.ToolCalculateAngleMatrixingDegreeOfNimute) + "(ddd°mm′ss.ssss″)");
        mnUnitAngerSelect = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
		setControlTxt(R.id.textViewSettingShowAngle, listData.get(mnUnitAngerSelect));

        TextView textViewSettingShowAngle = (TextView) findViewById(R.id.textViewSettingShowAngle);
        textViewSettingShowAngle.setText(listData.get(mnUnitAngerSelect));

		// Fills the length and area labels from the stored codes and sets the angle label again.
		setUnitShow();
	}
	
	private void initUI()
	{
		findViewById(R.id.layoutshowUnitLength).setOnClickListener(this);
		findViewById(R.id.layoutshowUnitArea).setOnClickListener(this);
		findViewById(R.id.layoutshowUnitAngle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.layoutshowUnitLength)
		{
			Intent newIntent = new Intent(SettingItemPageDisplaySetting.this, SettingItemPageShowUnitSettingActivity.class);
			Bundle bundle = new Bundle();

			bundle.putInt("UnitType", 0);
			newIntent.putExtras(bundle);
			// The request codes 100 and 200 tell onActivityResult which label to update.
			startActivityForResult(newIntent, 100);
		}
		else if(v.getId() == R.id.layoutshowUnitArea)
		{
			Intent newIntent = new Intent(SettingItemPageDisplaySetting.this, SettingItemPageShowUnitSettingActivity.class);
			Bundle bundle = new Bundle();

			bundle.putInt("UnitType", 1);
			newIntent.putExtras(bundle);
			startActivityForResult(newIntent, 200);
		}
		else if(v.getId() == R.id.layoutshowUnitAngle)
		{
			// Built in the same order as in initData, so the dialog positions match the stored
			// angle values.
			ArrayList<String> listData = new ArrayList<>();
			listData.clear();
			listData.add(getString(R.string.ToolCalculateAngleMatrixingDegree) + "(ddd.dddddddd)");
			listData.add(getString(R.string.ToolCalculateAngleMatrixingDegreeOfNimute) + "(ddd°mm′ss.ssss″)");
			CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this)
				.setTitle(getResources().getString(R.string.SystemSettingShowUnitAngle))
				.setSingleChoiceItems(listData.toArray(new CharSequence[listData.size()]), mnUnitAngerSelect,
					new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int selectIndex)
					{
						// The field, the label and the config are all updated so the next dialog
						// preselects the new choice.
						mnUnitAngerSelect = selectIndex;
						setControlTxt(R.id.textViewSettingShowAngle, listData.get(selectIndex));

						ProgramConfigWrapper.GetInstance(null).setUnitAngle(selectIndex);
						dialog.dismiss();
					}
				});

			builder.show();
		}
	}
	
	private void setUnitShow()
	{
		String[] mStringList = null;
		
		int nUnitTemp = ProgramConfigWrapper.GetInstance(null).getUnitLength();
		int nSelectIndex = 0;
		// The tens digit picks the unit family. For example, length code 12 gives 12/10 = 1, so
		// the second family's array is used with index 12 % 10 = 2.
		if (nUnitTemp / 10 == 0) { // 公制
			mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitLengthMetric);
			nSelectIndex = nUnitTemp;
		}
		else if (nUnitTemp / 10 == 1) { // 英制
			mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitLengthBritich);
			nSelectIndex = nUnitTemp % 10;
		}
		else if (nUnitTemp / 10 == 2) { // 市制
			mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitLengthMarkets);
			// For the third family, % 20 removes the tens. For example, 23 gives index 3.
			nSelectIndex = nUnitTemp % 20;
		}

        TextView textViewSettingShowLength = (TextView) findViewById(R.id.textViewSettingShowLength);
        textViewSettingShowLength.setText(mStringList[nSelectIndex]);

		nSelectIndex = 0;
		nUnitTemp = ProgramConfigWrapper.GetInstance(null).getUnitArea();
		if (nUnitTemp / 10 == 0) { // 公制
			mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitAreaMetric);
			nSelectIndex = nUnitTemp;
		}
		else if (nUnitTemp / 10 == 1) { // 英制
			mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitAreaBritich);
			nSelectIndex = nUnitTemp % 10;
		}
		else if (nUnitTemp / 10 == 2) { // 市制
			// This family has a single area label, so only code 20 gives index 0 here.
			mStringList = new String[]{getResources().getString(R.string.SystemSettingShowUnitMarketsAcre)};
			nSelectIndex = nUnitTemp % 20;
		}

		TextView textViewSettingShowArea = (TextView) findViewById(R.id.textViewSettingShowArea);
		textViewSettingShowArea.setText(mStringList[nSelectIndex]);

		ArrayList<String> listData = new ArrayList<>();

		listData.clear();

		listData.add(getString(R.string.ToolCalculateAngleMatrixingDegree) + "(ddd.dddddddd)");
		listData.add(getString(R.string.ToolCalculateAngleMatrixingDegreeOfNimute) + "(ddd°mm′ss.ssss″)");
		// The angle label is set from config here as well, so setUnitShow refreshes all three
		// labels.
		mnUnitAngerSelect = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
		setControlTxt(R.id.textViewSettingShowAngle, listData.get(mnUnitAngerSelect));

		TextView textViewSettingShowAngle = (TextView) findViewById(R.id.textViewSettingShowAngle);
		textViewSettingShowAngle.setText(listData.get(mnUnitAngerSelect));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker closes without a result intent; the labels then keep their
		// current text.
		if(data != null)
		{
			switch (requestCode) {
				case 100:
					if(data != null)
					{
						// The picker's returned text is shown as it comes, without being checked
						// against the stored code.
						setControlTxt(R.id.textViewSettingShowLength, data.getStringExtra("StringUnit"));
					}
					break;
				case 200:
					if(data != null)
					{
						setControlTxt(R.id.textViewSettingShowArea, data.getStringExtra("StringUnit"));
					}
					break;
			}
		}
	}

}
