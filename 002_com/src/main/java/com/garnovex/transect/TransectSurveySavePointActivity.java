/*
 * Shows the results of a transect point before it is saved and returns the chosen name to the
 * caller. InitUI fills the fields from the launching intent's extras, and changes to the antenna
 * height mode or value update the program configuration and recompute the displayed height. The
 * save button or Enter sets mIsSaveData before finish, which then copies the name, transect
 * mileage and offset into the RESULT_OK intent; cancel and back return RESULT_OK with no extras.
 */
package com.garnovex.transect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.egstar.R;
import com.garnovex.location.SouthLocation;

import java.util.Locale;

/**
 * 横断测量保存点的界面
 * 
 */
public class TransectSurveySavePointActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	private Bundle mBundle;
	
	/**
	 * Decides in finish whether the result carries the point data; only the save button and the
	 * Enter key set it true.
	 */
	private boolean mIsSaveData = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transect_survey_point_save);
		InitUI();
	}

    /**
     * 初始化控件
     */
	private void InitUI(){
		mBundle = getIntent().getExtras();
		// Without extras, nothing is filled in and no listener is attached.
		if(mBundle != null){
			RadioGroup radioGroupHigh = (RadioGroup)findViewById(R.id.radioGroupHigh);
			radioGroupHigh.setOnCheckedChangeListener(this);
			
			EditText editPointName = (EditText) findViewById(R.id.textViewPointName);
			editPointName.setText(mBundle.getString("TransectSurveyPointName",""));
			editPointName.setSelection(editPointName.getText().toString().length());
			setControlTxt( R.id.textViewResultStatus ,SouthLocation.GetInstance().getStatus(mBundle.getInt("TransectSurveySolutionType")));
			setControlTxt( R.id.textViewResultHRMS ,String.format(Locale.ENGLISH,CommonFunction.stringFormat,mBundle.getDouble("TransectSurveyHrms")));
			setControlTxt( R.id.textViewResultVRMS ,String.format(Locale.ENGLISH,CommonFunction.stringFormat,mBundle.getDouble("TransectSurveyVrms")));
			setControlTxt( R.id.textViewResultN ,String.format(Locale.ENGLISH,CommonFunction.stringFormat,mBundle.getDouble("TransectSurveyNorth")));
			setControlTxt( R.id.textViewResultE ,String.format(Locale.ENGLISH,CommonFunction.stringFormat,mBundle.getDouble("TransectSurveyEast")));
			setControlTxt( R.id.textViewResultNEH ,String.format(Locale.ENGLISH,CommonFunction.stringFormat,mBundle.getDouble("TransectSurveyHigh")));
			
			setControlTxt( R.id.textViewResultMileage ,String.format(Locale.ENGLISH,CommonFunction.stringFormat,mBundle.getDouble("TransectSurveyMileage")));
			setControlTxt( R.id.textViewResultPointMileage ,String.format(Locale.ENGLISH,CommonFunction.stringFormat,mBundle.getDouble("TransectSurveyTransectMileage")));
			setControlTxt( R.id.textViewResultRoadOffset ,String.format(Locale.ENGLISH,CommonFunction.stringFormat,mBundle.getDouble("TransectSurveyOffset")));
			
			mEditConditionantennaHigh = (EditText) findViewById(R.id.textViewConditionantennaHigh);//杆高
			mdAntennaHighOld = SouthLocation.GetInstance().getAntennaHigh();
			mdHeigh = mBundle.getDouble("TransectSurveyHigh");
			// The watcher is added after this setText, so filling the field does not store the
			// value back or recompute.
			mEditConditionantennaHigh.setText(String.format(Locale.ENGLISH,"%.2f",ProgramConfigWrapper.GetInstance(this).getAntennaHighValue()));
			mEditConditionantennaHigh.addTextChangedListener(editWatcher);
			
			// Modes 0, 1 and 2 check the straight, oblique and pole buttons and recompute through
			// onCheckedChanged; any other mode leaves the group unchanged.
			switch(ProgramConfigWrapper.GetInstance(null).getAntennaHighMode()){
			case 0:
				this.onCheckedChanged(radioGroupHigh, R.id.radioStraigh);
				break;
			case 1:
				this.onCheckedChanged(radioGroupHigh, R.id.radioOblique);
				break;
			case 2:
				this.onCheckedChanged(radioGroupHigh, R.id.radioPole);
				break;
			}
			
			Button btnSave = (Button) this.findViewById(R.id.buttonSurfaceSaveSure);
			Button btnCancel = (Button) this.findViewById(R.id.buttonSurfaceSaveCancel);
			if(btnSave != null){
				btnSave.setOnClickListener(this);
			}
			
			if(btnCancel != null){
				btnCancel.setOnClickListener(this);
			}
		}
	}
	
	
	@Override
	public void finish() {
		Intent intent = new Intent();
		// Only a save includes data; the name is read from the field so the user's edits are
		// returned, while mileage and offset are copied unchanged from the incoming extras.
		if (mIsSaveData) {
			EditText text = (EditText) findViewById(R.id.textViewPointName);
			intent.putExtra("TransectSurveyPointName", text.getText().toString());
			intent.putExtra("TransectSurveyTransectMileage", mBundle.getDouble("TransectSurveyTransectMileage", 0));
			intent.putExtra("TransectSurveyOffset", mBundle.getDouble("TransectSurveyOffset", 0));
		}
		// RESULT_OK is set on every close, so save and cancel differ only in whether these extras
		// are present.
		setResult(Activity.RESULT_OK, intent);
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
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
	
	/**
	 * Missing views and ids that are not TextViews are skipped silently, and null text shows as
	 * empty.
	 */
	public void setControlTxt(int Rid ,String txt){
		try{
			TextView txtTextView = (TextView)findViewById(Rid);
			if(txtTextView != null){
				txtTextView.setText(txt == null ? "" : txt);
			}
		}catch(ClassCastException e){
			
		}
	}
	
	@Override public void onCheckedChanged(RadioGroup group, int checkedId) { 
		group.check(checkedId); int nSelectIndex = -1; 
		// The mode stored is the checked button's position among the group's children, so the
		// layout order has to agree with the 0, 1, 2 mapping in InitUI.
		for(int i = 0;i < group.getChildCount(); i++){
			if(checkedId == group.getChildAt(i).getId()){ nSelectIndex = i; break; } 
		}
		if(nSelectIndex != -1){
			ProgramConfigWrapper.GetInstance(null).setAntennaHighMode(nSelectIndex);
			HeightCaculate();//重新计算
		}
	}

	protected TextWatcher editWatcher = new TextWatcher() { 
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			
		} 
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
		} 
		@Override public void afterTextChanged(Editable s) { 
			// An empty field stores nothing, and text that does not parse is stored as 0.
			if(mEditConditionantennaHigh.getText().toString().length() > 0){
				ProgramConfigWrapper.GetInstance(null).setAntennaHighValue((float) StringToDouble( mEditConditionantennaHigh.getText().toString())); 
				HeightCaculate();//重新计算
			} 
		} 
	}; 
	
	private EditText mEditConditionantennaHigh;
	/**
	 * Antenna height read from SouthLocation when the screen opened; together with mdHeigh, the
	 * height received in the extras, it lets HeightCaculate shift the height to a new antenna
	 * height.
	 */
	private double mdAntennaHighOld; 
	private double mdHeigh; 

	private void HeightCaculate(){
		double dAntennaHighNew = SouthLocation.GetInstance().getAntennaHigh();
		// Moves the received height by the change in antenna height: with height 50.000, old
		// antenna height 1.800 and new 2.000, the result is 49.800, which replaces the initially
		// shown height.
		double dCaculateHight = mdHeigh + mdAntennaHighOld - dAntennaHighNew;
		setControlTxt( R.id.textViewResultNEH , String.format(Locale.ENGLISH , CommonFunction.stringFormat,dCaculateHight));
	}

	private double StringToDouble(String value){
		// Any parse failure, including null or text such as "1.5a", gives 0.
		Double resultValue = (double) 0;
		try{
			resultValue = Double.valueOf(value);
		}catch(Exception e){
			resultValue = (double) 0;
		}
		return resultValue;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonSurfaceSaveSure) {
			mIsSaveData = true;
			finish();
		} else if (v.getId() == R.id.buttonSurfaceSaveCancel) {
			mIsSaveData = false;
			finish();
		}
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		int keyCode = event.getKeyCode();
		
		switch (keyCode) {
		// Any Enter key event saves and closes, and returning true keeps it from reaching the
		// focused view; other keys take the normal dispatch.
		case KeyEvent.KEYCODE_ENTER:
			mIsSaveData = true;
			finish();
			ret = true;
			break;
		default:
			ret = super.dispatchKeyEvent(event);
			break;
		}

		return ret;
	}
}
