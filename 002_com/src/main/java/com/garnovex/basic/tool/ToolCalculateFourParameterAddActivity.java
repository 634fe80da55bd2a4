/*
 * Edits one pair of control coordinates for a four-parameter calculation: a source north/east and
 * a target north/east, held as text in four fields named X (north) and Y (east). The fields start
 * from the launching intent's extras. The user can refill either pair through the external
 * coordinate manager, which answers in onNewCustomDialogSingleSelectedListener tagged 100 for
 * source or 200 for target, or through the point picker, whose data comes back in onActivityResult
 * under codes 10 and 11. Complete returns all four strings under the same keys with RESULT_OK.
 */
package com.garnovex.basic.tool;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateDialog;

import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateFourParameterAddActivity extends CustomActivity implements android.view.View.OnClickListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {
	
	private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.layout_tool_calculate_four_parameter_add);
		
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// This flag only picks the title, and the fields are filled from extras either way; edit
		// callers leave the key out, and Bundle.getBoolean then returns false, which gives the
		// edit title.
		boolean isAdd= getIntent().getExtras().getBoolean("IsAddPointFour");
		if(isAdd) {
			this.getActionBar().setTitle(R.string.TitleSettingStakeoutNewPoint);
		} else {
			this.getActionBar().setTitle(R.string.TitleSettingStakeoutEditPoint);
		}
		
		InitUI();
	}
	
	protected void InitUI() {
		// The manager is fetched before the click listeners that call it are attached.
		mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			meditTextCoordinateSrcX = (EditText) findViewById(R.id.editTextCoordinateSrcX);
			meditTextCoordinateSrcY = (EditText) findViewById(R.id.editTextCoordinateSrcY);
			meditTextCoordinateObjX = (EditText) findViewById(R.id.editTextCoordinateObjX);
			meditTextCoordinateObjY = (EditText) findViewById(R.id.editTextCoordinateObjY);
			String tempCoordSrcX = bundle.getString("TemplateCoordSrcX");
			String tempCoordSrcY = bundle.getString("TemplateCoordSrcY");
			String tempCoordObjX = bundle.getString("TemplateCoordObjX");
			String tempCoordObjY = bundle.getString("TemplateCoordObjY");
			// A new pair arrives as four empty strings, so the fields start blank; in edit mode
			// they arrive as numbers already formatted by the caller.
			meditTextCoordinateObjX.setText(tempCoordObjX.isEmpty() ? "" : tempCoordObjX);
			meditTextCoordinateObjY.setText(tempCoordObjY.isEmpty() ? "" : tempCoordObjY);
			meditTextCoordinateSrcX.setText(tempCoordSrcX.isEmpty() ? "" : tempCoordSrcX);
			meditTextCoordinateSrcY.setText(tempCoordSrcY.isEmpty() ? "" : tempCoordSrcY);
			
			// The cursor is put after the existing source north value, so typing continues after
			// it.
			meditTextCoordinateSrcX.setSelection(meditTextCoordinateSrcX.getText().length());
			
			final View btReadSurvey = findViewById(R.id.layoutSourse);
			btReadSurvey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Code 100 tags the source pair; the user's choice comes back to
					// onNewCustomDialogSingleSelectedListener with this identifier.
					mExternalCoordinateManage.onCustomDialogSelected1(-1, 100);
				}
			});
			
			final View btPreview = findViewById(R.id.layoutObject);
			btPreview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Code 200 tags the target pair in the same callback.
					mExternalCoordinateManage.onCustomDialogSelected1(-1, 200);
				}
			});
			
			final View btnComplete = findViewById(R.id.btComplete);
			btnComplete.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					FinishAddParameter();
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// Every close gets the slide animation, whether through the home button or through
		// Complete.
		this.overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		
		// Going up sets no result, so the caller receives null data and keeps its pairs unchanged.
		if(android.R.id.home == itemId)	{
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Sends back the four field texts exactly as typed; no number parsing happens here, so the
	 * caller turns the strings into doubles.
	 */
	private void FinishAddParameter() {
		String strSRC1 = "";
		String strSRC2 = "";
		String strOBJ1 = "";
		String strOBJ2 = "";
		if(this.meditTextCoordinateSrcX.getText().toString() == null) {
			strSRC1 = "0";
		} else {
			strSRC1 = this.meditTextCoordinateSrcX.getText().toString();
		}
		
		if(this.meditTextCoordinateSrcY.getText().toString() == null) {
			strSRC2 = "0";
		} else {
			strSRC2 = this.meditTextCoordinateSrcY.getText().toString();
		}
		
		if(this.meditTextCoordinateObjX.getText().toString() == null) {
			strOBJ1 = "0";
		} else {
			strOBJ1 = this.meditTextCoordinateObjX.getText().toString();
		}
		
		if(this.meditTextCoordinateObjY.getText().toString() == null) {
			strOBJ2 = "0";
		} else {
			strOBJ2 = this.meditTextCoordinateObjY.getText().toString();
		}
		
		Intent intentSend = new Intent();
		Bundle bundleSend = new Bundle();
		bundleSend.putString("TemplateCoordSrcX", strSRC1);
		bundleSend.putString("TemplateCoordSrcY", strSRC2);
		bundleSend.putString("TemplateCoordObjX", strOBJ1);
		bundleSend.putString("TemplateCoordObjY", strOBJ2);
		intentSend.putExtras(bundleSend);
		// The result must be set before finish so the caller's onActivityResult sees RESULT_OK and
		// the four keys.
		setResult(RESULT_OK, intentSend);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {	
        if(dataReceive != null) {
        	Bundle bundleReceive=dataReceive.getExtras();
        	
        	// Code 10 fills the source pair and 11 the target pair; ItemNorth goes into the X
        	// field and ItemEast into Y, matching the north/east order the caller reads back.
        	if(requestCode == 10) {
        		meditTextCoordinateSrcX.setText(bundleReceive.getString("ItemNorth"));
        		meditTextCoordinateSrcY.setText(bundleReceive.getString("ItemEast"));
                meditTextCoordinateSrcX.setSelection(meditTextCoordinateSrcX.getText().length());
        	} else if (requestCode == 11) {
        		meditTextCoordinateObjX.setText(bundleReceive.getString("ItemNorth"));
        		meditTextCoordinateObjY.setText(bundleReceive.getString("ItemEast"));
        	}
        	
            super.onActivityResult(requestCode, resultCode, dataReceive);
        }
	}
		
	private EditText meditTextCoordinateSrcX;
	private EditText meditTextCoordinateSrcY;
	private EditText meditTextCoordinateObjX;
	private EditText meditTextCoordinateObjY;

	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		// Choice 0 copies the manager's current coordinates straight into the pair; choice 1 opens
		// the point picker with code 10 for source or 11 for target, so the point arrives later in
		// onActivityResult.
		if(uniqueIdentifier == 100) {
			if(selectIndex == 0) {
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				// Only a three-element result is used; elements 0 and 1 fill the X and Y fields
				// and the third is dropped.
				if(srcExtentGet.length == 3) {
					meditTextCoordinateSrcX.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]));
					meditTextCoordinateSrcY.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]));
					meditTextCoordinateSrcX.setSelection(meditTextCoordinateSrcX.getText().length());
				}
			} else if(selectIndex == 1) {
				mExternalCoordinateManage.onIntentSurveyPointManager(10);
			} 
		} else if(uniqueIdentifier == 200) {
			if(selectIndex == 0) {
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if(srcExtentGet.length == 3) {
					meditTextCoordinateObjX.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]));
					meditTextCoordinateObjY.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]));
				}
			} else if(selectIndex == 1) {
				mExternalCoordinateManage.onIntentSurveyPointManager(11);
			} 
		}
		
	}
}
