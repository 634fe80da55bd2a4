/*
 * Runs the screen that creates a new project. On start it rescans the dictionary (.gdd) and
 * coordinate-system (.er, .sys) files into the shared name lists. It then preselects the last-used
 * template and coordinate system and fills in a date-based project name and the current operator.
 * A template is picked in a SelectTemplateDialog that answers through
 * onCustomDialogSingleSelectedListener, and a coordinate system is picked in another activity that
 * answers through onActivityResult. Finish checks both names and loads the chosen
 * coordinate-system file into mSystemManage. An encrypted file needs a password, given through
 * onCustomDialogInputListener, before OnComplete creates the project and returns to the main
 * activity.
 */
package com.garnovex.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystem;
import com.garnovex.basiccommon.ControlDataSourceDictionary;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.customwidget.SelectTemplateDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class ProgramNewPageActivity extends CustomActivity implements View.OnClickListener, SelectTemplateDialog.onCustomDialogSelectedListener, SelectInputTemplateDialog.onCustomDialogInputListener {
	private LinearLayout mLayoutCoverageTemplate;
	private TextView mTextViewCoverageTemplateDescribe;
	private LinearLayout mLaoutCoordinateSystem;
	private TextView mTextViewCoordinateSystemDescribe;
	
	private TextView mTextViewCreateProjectTime;
	
	/**
	 * Index of the chosen template in the language-filtered name list that the template dialog
	 * shows; -1 until InitUIFromControlDataSource finds at least one template.
	 */
	private int mCurrentSelectCoverageTemplateIndex = -1;
	/**
	 * Index of the chosen entry in the coordinate-system name list; -1 while that list is empty.
	 */
	private int mCurrentCoordinateSystemIndex = -1;
	
	/**
	 * Filled on Finish to test whether the chosen file is encrypted, and unlocked later in
	 * onCustomDialogInputListener, so its loaded state must survive from onClick to the password
	 * callback.
	 */
	private final CCoordinateSystemManage mSystemManage = new CCoordinateSystemManage();
	
	/**
	 * Identifier given to the password dialog and matched in onCustomDialogInputListener to
	 * recognise its reply.
	 */
	final int midentifierUnEncrypt = 88;
	
	EditText mTxtViewProjectName;
    EditText mTxtViewOperateName;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.layout_program_new);
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	    getActionBar().setTitle(R.string.titleProgramNewPage);
	    
	    // Must run before InitUIFromControlDataSource, which reads the name lists that InitData
	    // rebuilds.
	    InitData();
	    
	    mLayoutCoverageTemplate = (LinearLayout)findViewById(R.id.layoutcoveragetemplate);
		if(mLayoutCoverageTemplate != null) {
			mLayoutCoverageTemplate.setOnClickListener(this);
		}	
		
		mLaoutCoordinateSystem = (LinearLayout)findViewById(R.id.layoutcoordinatesystem);
		if(mLaoutCoordinateSystem != null) {
			mLaoutCoordinateSystem.setOnClickListener(this);
		}	
		
		// With app_identifier 23 the template row is hidden, but its text is still filled and sent
		// to CreateProject; the coordinate-system row gets the same background in both branches.
		if(ControlDataSourceGlobalUtil.app_identifier == 23){
		    mLayoutCoverageTemplate.setVisibility(View.GONE);
		    mLaoutCoordinateSystem.setBackgroundResource(R.drawable.new_white_background);
		}
		else{
		    mLayoutCoverageTemplate.setVisibility(View.VISIBLE);
	        mLaoutCoordinateSystem.setBackgroundResource(R.drawable.new_white_background);
		}
        
	    findViewById(R.id.buttonFinish).setOnClickListener(this);
	    
	    // Needs both row layouts found above, because it looks up their child text views.
	    InitUIFromControlDataSource();
	    
		//默认的项目名称为年月日
		mTxtViewProjectName = (EditText)findViewById(R.id.editviewProjectName);
		mTxtViewOperateName = (EditText)findViewById(R.id.editviewProjectCreatePersonName);

		Date date = new Date(System.currentTimeMillis());  
		   
		// Eight digits, four of year then two each of month and day, so the default name changes
		// once a day.
		SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd");
		String strTemString = simple.format(date);
		
		mTxtViewProjectName.setText(strTemString);
		// Puts the caret after the default text so typing appends to it.
		mTxtViewProjectName.setSelection(strTemString.length());
		
		mTxtViewProjectName.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				// The text is filtered with a limit argument of 50 and written back only if the
				// result differs; setText fires this watcher again, and the compare ends that
				// round as long as filtering already-filtered text leaves it unchanged.
				String string = ControlDataSourceGlobalUtil.stringFilter(text.toString(), 50);
				if(string.compareTo(text.toString())!=0){
					mTxtViewProjectName.setText(string);
					mTxtViewProjectName.setSelection(string.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}});
		
		mTxtViewOperateName.setText(ProjectManage.GetInstance().getOperator());
	
		mTxtViewOperateName.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				// Same write-back scheme as the project name, using the person-name filter with a
				// limit argument of 30.
				String string = ControlDataSourceGlobalUtil.stringFilterPersonName(text.toString(), 30);
				if(string.compareTo(text.toString())!=0){
					mTxtViewOperateName.setText(string);
					mTxtViewOperateName.setSelection(string.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}});
    }
	
	/**
	 * Shows the creation time and preselects the template and coordinate system from the lists
	 * InitData built.
	 */
	private void InitUIFromControlDataSource(){
		mTextViewCreateProjectTime = (TextView)findViewById(R.id.textViewCreateProjectTime);
		
		Date date=new Date(System.currentTimeMillis());  
		   
		// The shown text is what OnComplete later passes to CreateProject as the creation time.
		SimpleDateFormat simpleFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strCurrentTime = simpleFormat.format(date);
		mTextViewCreateProjectTime.setText(strCurrentTime);
		
		mTextViewCoverageTemplateDescribe = (TextView)   mLayoutCoverageTemplate.findViewById(R.id.textViewCoveragteTemplate);
		
		ControlDataSourceDictionary dictionary  = ControlDataSourceManager.ShareInstance().GetControlDataSourceDictionary();
		LinkedList<String> nameList = dictionary.GetDictionaryNameList();
		
		LinkedList<String> temnameList = new LinkedList<String>();
		
		String strLanguageCode = this.getString(R.string.app_language_code);
		
		// Language code "0" keeps only names without "_en" after the first character; any other
		// code keeps only names with it, so "Base_en.gdd" is shown only under a non-"0" code, and
		// a name starting with "_en" is treated as non-English.
		for(int i = 0; i < nameList.size(); i++){
			if(strLanguageCode.compareTo("0") == 0 && nameList.get(i).indexOf("_en") > 0)
				continue;
			else if(strLanguageCode.compareTo("0") != 0 && nameList.get(i).indexOf("_en") <= 0)
				continue;
			
			temnameList.add(nameList.get(i));
		}
		
		if(temnameList.size() != 0){
			
			// If the last-used name is not in the filtered list, the index stays 0 and the first
			// entry is shown.
			String strDictionaryName = ProgramConfigWrapper.GetInstance(this).getLastDicName();
			
			mCurrentSelectCoverageTemplateIndex = 0;
			
			for(int i = 0; i < temnameList.size(); i++){
				if(strDictionaryName.compareTo(temnameList.get(i)) == 0){
					mCurrentSelectCoverageTemplateIndex = i;
					break;
				}
			}
			
			strDictionaryName = temnameList.get(mCurrentSelectCoverageTemplateIndex);
			mTextViewCoverageTemplateDescribe.setText(strDictionaryName);
		}
		
		mTextViewCoordinateSystemDescribe = (TextView)   mLaoutCoordinateSystem.findViewById(R.id.TextViewCoordinateSystem);
		
		ControlDataSourceCoordinateSystem coordinateSystem = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();
		// Same preselection as the template, but with no language filter, so the index refers to
		// the full coordinate-system list.
		if(coordinateSystem.GetCoordinateSystemNameList().size() != 0){
			
			String strCoordSystemName = ProgramConfigWrapper.GetInstance(this).getLastCoordSystemName();
			
			mCurrentCoordinateSystemIndex = 0;
			
			for(int i = 0; i < coordinateSystem.GetCoordinateSystemNameList().size(); i++){
				if(strCoordSystemName.compareTo(coordinateSystem.GetCoordinateSystemNameList().get(i)) == 0){
					mCurrentCoordinateSystemIndex = i;
					break;
				}
			}
			
			strCoordSystemName = coordinateSystem.GetCoordinateSystemNameList().get(mCurrentCoordinateSystemIndex);
			mTextViewCoordinateSystemDescribe.setText(strCoordSystemName);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// A result with no Intent is ignored, and then super.onActivityResult is not called
		// either.
		if(data != null) {
	    // Request code 100 takes both the template name and its index from the extras.
	    if (requestCode == 100) {		    	
	    	mTextViewCoverageTemplateDescribe.setText(data.getExtras().getString("CoverageTemplateSelected"));
	    	mCurrentSelectCoverageTemplateIndex = data.getExtras().getInt("CoverageTemplateIndex");
	    }
	    else if (requestCode == 200) {		    	
	    	mTextViewCoordinateSystemDescribe.setText(data.getExtras().getString("CoordinateSystemSelected"));
	    	mCurrentCoordinateSystemIndex = data.getExtras().getInt("CoordinateSystemIndex");
	    }
	    else if (requestCode == ControlDataSourceGlobalUtil.code_main_new_project_select_coverage) {
    		mCurrentSelectCoverageTemplateIndex = data.getExtras().getInt(ControlDataSourceGlobalUtil.main_template_select_index);
    		mTextViewCoverageTemplateDescribe.setText(ControlDataSourceManager.ShareInstance().GetControlDataSourceDictionary().GetDictionaryNameList().get(mCurrentSelectCoverageTemplateIndex));
    	}
	    super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	/**
	 * Takes the template and coordinate system from the names shown on screen, not from the stored
	 * indices.
	 */
	private void OnComplete(){
		ProjectManage projManage = ProjectManage.GetInstance();
		ProjectFileManage.GetInstance();
		String strDateTime = "";
		String strRemark = "";
		String strDictionaryName = "";
		String strCoordSystemName = "";
		
		String strProjectName = mTxtViewProjectName.getText().toString();
		String strProjectOperateName = mTxtViewOperateName.getText().toString();
		
		if (mTextViewCreateProjectTime != null) {
   		 strDateTime = mTextViewCreateProjectTime.getText().toString();
		}
		
		if(mTextViewCoverageTemplateDescribe != null) {
			strDictionaryName = mTextViewCoverageTemplateDescribe.getText().toString();
		}
		
		if(mTextViewCoordinateSystemDescribe != null) {
			strCoordSystemName = mTextViewCoordinateSystemDescribe.getText().toString();
		}
		
		// Zero means success. Codes 1 to 5 add a specific reason after " -- ", and any other
		// non-zero code shows only the general failure text.
		int nReturn = projManage.CreateProject(strProjectName, strDictionaryName, strCoordSystemName, strDateTime, strProjectOperateName, strRemark);
		
		if(nReturn != 0){
			String strFailedString = getResources().getString(R.string.ProgramItemNewProjectCreateFailed);
			
			switch(nReturn){
				case 1:
					strFailedString += String.format(" -- %s", getResources().getString(R.string.ProgramItemNewProjectCreateFailed1));
					break;
				case 2:
					strFailedString += String.format(" -- %s", getResources().getString(R.string.ProgramItemNewProjectCreateFailed2));
					break;
				case 3:
					strFailedString += String.format(" -- %s", getResources().getString(R.string.ProgramItemNewProjectCreateFailed3));
					break;
				case 4:
					strFailedString += String.format(" -- %s", getResources().getString(R.string.ProgramItemNewProjectCreateFailed4));
					break;
				case 5:
					strFailedString += String.format(" -- %s", getResources().getString(R.string.ProgramItemNewProjectCreateFailed5));
					break;
			}
			Toast toast = Toast.makeText(this, strFailedString, Toast.LENGTH_SHORT);					 
			toast.show();
			
		}
		else{
			// These saved names are what InitUIFromControlDataSource reads the next time this
			// screen opens to preselect its entries.
			ProgramConfigWrapper.GetInstance(this).setLastProjectName(strProjectName);
			ProgramConfigWrapper.GetInstance(this).setLastDicName(strDictionaryName);
			ProgramConfigWrapper.GetInstance(this).setLastCoordSystemName(strCoordSystemName);
			
			//提示新建项目已经成功
			ShowTipsInfo(getString(R.string.ProjectNewSuccessTips));

			// With no main activity class registered, the project is still created but this screen
			// stays open.
			if(ControlDataSourceGlobalUtil.main_activity_class != null) {
				Intent intent = new Intent(this, ControlDataSourceGlobalUtil.main_activity_class);
				intent.putExtra(ControlDataSourceGlobalUtil.main_ui_do_something_type, ControlDataSourceGlobalUtil.type_do_create_new_project);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Applies the same language filter as InitUIFromControlDataSource so that
		// mCurrentSelectCoverageTemplateIndex points into the same list; identifier 0 is the one
		// onCustomDialogSingleSelectedListener accepts.
		if(R.id.layoutcoveragetemplate == v.getId()) {
			String strLanguageCode = this.getString(R.string.app_language_code);
			ArrayList<String> selectString = new ArrayList<String>();
			ControlDataSourceDictionary dictionary  = ControlDataSourceManager.ShareInstance().GetControlDataSourceDictionary();
			LinkedList<String> nameList = dictionary.GetDictionaryNameList();
			for(String nameItemString : nameList){
				if(strLanguageCode.compareTo("0") == 0 && nameItemString.indexOf("_en") > 0)
					continue;
				else if(strLanguageCode.compareTo("0") != 0 && nameItemString.indexOf("_en") <= 0)
					continue;
				
				selectString.add(nameItemString);
			}
			SelectTemplateDialog singleDialog = SelectTemplateDialog.newInstance(getString(R.string.titlePorgramCovergeTemplateSelect),selectString,mCurrentSelectCoverageTemplateIndex, 0);
	        singleDialog.show(getSupportFragmentManager(), "singleDialog");
		}
		else if(R.id.layoutcoordinatesystem == v.getId()) {
			Intent intent = new Intent(this, ProgramCoordinateSystemSelectActivity.class);	
			// Sends the current index so the selector can mark it; the answer comes back through
			// onActivityResult with code 200.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("CoordinateSystemIndex", mCurrentCoordinateSystemIndex);
			startActivityForResult(intent, 200);
		}
		else if(R.id.buttonFinish == v.getId() && mTxtViewProjectName != null && mTxtViewOperateName != null) {
			if (mTxtViewProjectName.getText().toString().isEmpty()) {
				ShowTipsInfo(getString(R.string.ProgramItemNewProjectNoNameTips));
			} else {
				if (mTxtViewOperateName.getText().toString().isEmpty()) {
					ShowTipsInfo(getString(R.string.CoordSystemParameterOperateName));
				} else {
					//加密的坐标系需要先输入密码才能新建项目
					String strRoadDir = ProjectManage.GetInstance().GetCoordSysDataDirectory();
					String strCoordSystemName = "";
					if(mTextViewCoordinateSystemDescribe != null) {
						strCoordSystemName =  mTextViewCoordinateSystemDescribe.getText().toString();
					}
					
					// With no coordinate system shown, the path ends in "/" and the load is
					// expected to fail, showing the failure message.
					if(!mSystemManage.LoadformFile(strRoadDir + "/" + strCoordSystemName))
						DialogTipMessage(getString(R.string.EncryptCoordSystemParameterFaile));	
					else{
						// For an encrypted file, project creation waits for the password callback;
						// an unencrypted file goes straight to OnComplete.
						if(mSystemManage.isEncrypt()) {
							SelectInputTemplateDialog dialog = SelectInputTemplateDialog.newInstance(getString(R.string.EncryptCoordSystemParameterPassword),
								midentifierUnEncrypt, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.EncryptCoordSystemParameterInputPassword));
							dialog.show(getFragmentManager(), "InputAddDialog");
						}
						else{
							OnComplete();
						}
					}
				}
			}	
		}
	}
	
	@Override
	public void onCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex,
			ArrayList<String> data) {
		// Only the template dialog, identifier 0, is handled; selectIndex indexes the filtered
		// list passed to that dialog.
		if(uniqueIdentifier == 0) {
			mCurrentSelectCoverageTemplateIndex = selectIndex;
			mTextViewCoverageTemplateDescribe.setText(data.get(selectIndex));
		} 
	}
	
	/**
	 * Clears both lists before rescanning so that a repeated onCreate does not add names twice;
	 * .er names are added before .sys names, which sets the index order.
	 */
	private void InitData() {
		ControlDataSourceDictionary dictionary  = ControlDataSourceManager.ShareInstance().GetControlDataSourceDictionary();
		dictionary.clear();
		File[] file = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetDicDataDirectory(), ".gdd");
		for(int i = 0; i < file.length; ++i) {
			dictionary.AddDictionaryName(file[i].getName());
		}
		
		ControlDataSourceCoordinateSystem coordinateSystem = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();
		coordinateSystem.clear();
		file = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetCoordSysDataDirectory(), ".er");			
		for(int i = 0; i < file.length; ++i) {
			coordinateSystem.AddCoordinateSystemName(file[i].getName());
		}
		
		file = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetCoordSysDataDirectory(), ".sys");			
		for(int i = 0; i < file.length; ++i) {
			coordinateSystem.AddCoordinateSystemName(file[i].getName());
		}
	}
	
	@Override
	public void onCustomDialogInputListener(int uniqueIdentifier,
			String strTextString) {		
		switch (uniqueIdentifier) {
		case midentifierUnEncrypt: {
			// An empty password is dropped with no message and the dialog result is lost.
			if(!strTextString.isEmpty() && mSystemManage.isEncrypt()) {
				if(mSystemManage.unEncrypt(strTextString)){
					// The password must unlock the file and the file must pass isUseable for this
					// device's machine ID. Only then is the password saved and the project
					// created.
					if(mSystemManage.isUseable(RegisterManage.GetInstance(this).getMachineID())){
						ProgramConfigWrapper.GetInstance(this).setCoordSystemPassword(strTextString);
						OnComplete();
					}
					else
						DialogTipMessage(getString(R.string.EncryptCoordSystemParameterFaile));	
				}
				else
					DialogTipMessage(getString(R.string.EncryptCoordSystemParameterPasswordError));		
				
			}	
			break;
		}
		}	
	}

}
