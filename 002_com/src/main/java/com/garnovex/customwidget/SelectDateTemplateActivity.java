/*
 * Shows a date picker with an optional title taken from the launching intent, and on save returns
 * the picked date to the caller as an activity result. The launcher nests its inputs in a Bundle
 * under the key "data". The result intent carries year, zero-based month and day as an
 * ArrayList<Integer> under the same date-array key.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;

public class SelectDateTemplateActivity  extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_items_select_date_template_0);

		String title 	=	null;
		Intent intent = getIntent();
		Bundle dataBundle =	intent.getExtras();

		if(dataBundle != null)
		{
			// The title comes from the Bundle nested under "data", not from the top-level extras.
			title	=	dataBundle.getBundle("data").getString(ControlDataSourceGlobalUtil.main_template_title);
		}

		if(title	!=	null)
		{
			TextView textViewTitle =  (TextView)findViewById(R.id.textViewSelectTemplateTitle);
			textViewTitle.setText(title);
		}

		ArrayList<Integer> selectDateArray = null;

		// Any exception while reading or casting the date list is swallowed, and selectDateArray
		// stays null.
		try
		{
			selectDateArray = (ArrayList<Integer> ) dataBundle.getBundle("data").getSerializable(ControlDataSourceGlobalUtil.main_template_select_date_array);
		}catch(Exception ex)
		{

		}

		DatePicker datePicker = (DatePicker)findViewById(R.id.datePickerTemplateSelect);


		if(datePicker != null && selectDateArray != null)
		{
			selectDateArray.size();
		}

		Button btnSave =  (Button)findViewById(R.id.buttonTemplateSave);

		if(btnSave != null)
		{
			btnSave.setOnClickListener(this);
		}
	}

	/**
	 * Overridden so that closing through finish, including the save path below, plays this exit
	 * animation pair.
	 */
	public void finish() {

		super.finish();

		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}

	@Override
	public void onClick(View view) {

		DatePicker datePicker = (DatePicker)findViewById(R.id.datePickerTemplateSelect);

		if(datePicker != null )
		{
			ArrayList<Integer> dateArray = new ArrayList<Integer>();

			dateArray.add(datePicker.getYear());
			// DatePicker months are zero-based (January is 0), and the value is passed on without
			// adjustment.
			dateArray.add(datePicker.getMonth());
			dateArray.add(datePicker.getDayOfMonth());

			Intent intent	=	new	Intent();
			intent.putExtra(ControlDataSourceGlobalUtil.main_template_select_date_array, dateArray);
			// The caller finds the list in the result intent under the same key that carried the
			// input.
			setResult(RESULT_OK, intent);

			finish();
		}
	}
}
