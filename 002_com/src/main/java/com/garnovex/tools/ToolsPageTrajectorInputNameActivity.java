/*
 * Asks the user for a trajectory name and hands it back to the calling screen. The text field's
 * watcher passes every edit through ControlDataSourceGlobalUtil.stringFilter and replaces the text
 * when the filter changes it. The confirm button returns the name as a RESULT_OK extra, while
 * cancel and the home item close through the overridden finish with its slide animation.
 */
package com.garnovex.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;

public class ToolsPageTrajectorInputNameActivity extends FragmentActivity implements View.OnClickListener {
	EditText edtTrajectorInputName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tools_trajector_input);

		InitUI();
	}

	private void InitUI() {
		Button btnCancle= (Button) this
				.findViewById(R.id.btnTrajectorInputCancel);
		Button btnSure = (Button) this
				.findViewById(R.id.btnTrajectorInputSure);
		if (btnCancle != null) {
			btnCancle.setOnClickListener(this);
		}
		if (btnSure != null) {
			btnSure.setOnClickListener(this);
		}
		
		edtTrajectorInputName = (EditText) this
				.findViewById(R.id.editTextTrajectorInput);
		edtTrajectorInputName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The text is rewritten only when the filter returns something different, and the
				// cursor is then put at the end so typing continues after the replaced text.
				String string = ControlDataSourceGlobalUtil.stringFilter(s.toString(),50);
				if (string.compareTo(s.toString()) != 0) {
					edtTrajectorInputName.setText(string);
					edtTrajectorInputName.setSelection(string.length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Every exit, whether cancel, confirm or home, passes here and plays the same slide-out
		// animation.
		overridePendingTransition(R.anim.push_left_n100_0,
				R.anim.push_left_0_100);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnTrajectorInputCancel) {
			// Cancel leaves without setResult, so the caller receives Android's default
			// RESULT_CANCELED.
			finish();
			return;
		}
		if (v.getId() == R.id.btnTrajectorInputSure) {
			// An empty name keeps the screen open and returns nothing.
			if (edtTrajectorInputName==null||edtTrajectorInputName.getText().toString().isEmpty()) {
				return;
			}
			Intent intent = new Intent();
			// The caller reads the name under the code_main_create_track_name key.
			intent.putExtra(ControlDataSourceGlobalUtil.code_main_create_track_name, edtTrajectorInputName.getText().toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
  		}
	}
}
