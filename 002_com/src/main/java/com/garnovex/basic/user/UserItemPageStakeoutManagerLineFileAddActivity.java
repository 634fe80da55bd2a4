package com.garnovex.basic.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;

/**
 * Adds or edits one stakeout line: its name and the north and east of its start and end points,
 * typed or taken from the point library. The values come in and go back, as text, under
 * StakeoutLineName, StartNoth, StartEath, EndNoth and EndEath; leaving without confirming returns
 * no data.
 */
public class UserItemPageStakeoutManagerLineFileAddActivity extends CustomActivity implements View.OnClickListener {

	private static final String[] KEYS = {"StakeoutLineName", "StartNoth", "StartEath", "EndNoth", "EndEath"};
	private static final int[] EDITS = {R.id.editTextStakeoutLineName, R.id.editTextStartNorth, R.id.editTextStartEast,
			R.id.editTextEndNorth, R.id.editTextEndEast};
	private static final int REQUEST_START_POINT = 100;
	private static final int REQUEST_END_POINT = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_manage_template_stakeout_line_add);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.stakeout_line_add_title);

		Bundle extras = getIntent().getExtras();
		if (extras != null && savedInstanceState == null) {
			for (int i = 0; i < KEYS.length; i++) {
				setControlTxt(EDITS[i], extras.getString(KEYS[i]));
			}
		}
		findViewById(R.id.buttonStartPoint).setOnClickListener(this);
		findViewById(R.id.buttonEndPoint).setOnClickListener(this);
		findViewById(R.id.buttonLineAddSure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonStartPoint) {
			CustomExternalCoordinateManageNew.GetInstance(this).onIntentSurveyPointManager(REQUEST_START_POINT);
		} else if (v.getId() == R.id.buttonEndPoint) {
			CustomExternalCoordinateManageNew.GetInstance(this).onIntentSurveyPointManager(REQUEST_END_POINT);
		} else if (v.getId() == R.id.buttonLineAddSure) {
			Intent intent = new Intent();
			for (int i = 0; i < KEYS.length; i++) {
				String value = ((EditText) findViewById(EDITS[i])).getText().toString().trim();
				// A line needs a name and four coordinates that read as numbers.
				if (value.isEmpty() || (i > 0 && !CommonFunction.isNumber(value))) {
					ShowTipsInfo(getString(R.string.stakeout_line_add_invalid));
					return;
				}
				intent.putExtra(KEYS[i], value);
			}
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null || data.getExtras() == null) {
			return;
		}
		if (requestCode == REQUEST_START_POINT || requestCode == REQUEST_END_POINT) {
			int first = (requestCode == REQUEST_START_POINT) ? 1 : 3;
			setControlTxt(EDITS[first], data.getExtras().getString("ItemNorth"));
			setControlTxt(EDITS[first + 1], data.getExtras().getString("ItemEast"));
		}
	}
}
