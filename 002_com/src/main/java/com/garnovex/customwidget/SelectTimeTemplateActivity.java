/*
 * Activity that lets the user pick an hour and minute on a TimePicker and returns them to its
 * caller. onCreate reads a title and an integer list from the "data" bundle of the launching
 * intent. Items 0 and 1 of the list are the starting hour and minute, and item 3 turns on 24-hour
 * display when it equals 1. The picker's listener keeps mHour and mMin current, and the save
 * button puts them with a zero seconds value into the result intent before finish plays the slide
 * animation.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;

public class SelectTimeTemplateActivity extends Activity implements View.OnClickListener {
	/**
	 * mHour and mMin hold the picker's current value, first from the input list and then from each
	 * change.
	 */
	private int mHour;
	private int mMin;
	private int mSec;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_items_select_time_template_0);

		Intent intent = getIntent();
		String title = null;

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The title and the time list both come from a nested bundle under "data", not from
			// the top-level extras.
			Bundle dataBundle = bundle.getBundle("data");
			title = dataBundle.getString(ControlDataSourceGlobalUtil.main_template_title);
		}

		if (title != null) {
			TextView textViewTitle = (TextView)findViewById(R.id.textViewSelectTemplateTitle);
			textViewTitle.setText(title);
		}

		ArrayList<Integer> selectTimeArray = null;

		try
		{
			Bundle dataBundle = bundle.getBundle("data");

			selectTimeArray = (ArrayList<Integer>) dataBundle.getSerializable(ControlDataSourceGlobalUtil.main_template_select_time_array);
		}
		catch(Exception ex)
		{

		}

		TimePicker timePicker = (TimePicker)findViewById(R.id.timePickerTemplateSelect);
		if(timePicker!= null) {
			boolean bIs24HourView = false;
			// For example, the list [14, 30, 0, 1] shows 14:30 in 24-hour mode, and any value
			// other than 1 in item 3 uses the 12-hour view.
			if(selectTimeArray.get(3) == 1)
			{
				bIs24HourView = true;
			}
			timePicker.setIs24HourView(bIs24HourView);
			timePicker.setCurrentHour(selectTimeArray.get(0));
			timePicker.setCurrentMinute(selectTimeArray.get(1));

			mHour = selectTimeArray.get(0);
			mMin = selectTimeArray.get(1);


			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
					mHour = hourOfDay;
					mMin = minute;
				}
			});
		}

		Button btnSave = (Button)findViewById(R.id.buttonTemplateSave);
		if(btnSave != null)
		{
			btnSave.setOnClickListener(this);
		}
	}


	@Override
	public void finish() {
		super.finish();

		// The transition is applied after super.finish, so the exit uses these slide animations.
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}


	@Override
	public void onClick(View v) {
		TimePicker timePicker = (TimePicker)findViewById(R.id.timePickerTemplateSelect);
		if(timePicker!= null) {
				ArrayList<Integer> timeArray = new ArrayList<Integer>();

				timeArray.add(mHour);
				timeArray.add(mMin);
				// Seconds are always returned as 0; picking 09:05 returns [9, 5, 0] under the
				// date-array key.
				timeArray.add(0);

				Intent intent = new Intent();
				intent.putExtra(ControlDataSourceGlobalUtil.main_template_select_date_array, timeArray);
				setResult(RESULT_OK, intent);
				finish();
		}
	}
}
