/*
 * Fills in a project's basic information form in one of two modes, chosen by the "addNewProject"
 * int extra of the host activity's Intent. With 0, or no extras at all, the form is for a new
 * project: name, operator and remark are editable, the creation time is fixed to the current time,
 * and the confirm button is shown. With 1, it shows the current project's stored values from the
 * ProjectManage singleton. A confirm tap, or an EventBus result event flagged "ProjectNameEntry",
 * hands the four field values to NewProjectEvent. The fragment is retained across configuration
 * changes and stays registered with EventBus until onDestroy.
 */
package com.garnovex.basic.project;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomFragment;
import com.garnovex.event.NewProjectEvent;
import com.garnovex.project.ProjectManage;
import com.garnovex.util.StringUtil;

import de.greenrobot.event.EventBus;

public class ProjectItemPageBasicInformationFragment extends CustomFragment implements View.OnClickListener {
	/**
	 * 0 means a new project and 1 means the current project; any other value leaves every view as
	 * the layout defines it.
	 */
	private int mCurrentOperation=0;
    EditText  mprojectName;
    EditText mprojectTime;
    EditText mprojectPeople;
    EditText mprojectRemark;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

    	//register EventBus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		View mRootView= inflater.inflate(R.layout.layout_project_item_page_basic_imformation, container, false);
		inintUI(mRootView);
		
        return mRootView;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here rather than in onDestroyView keeps the instance subscribed while its
		// view is rebuilt, and the EditText fields are reassigned to the newly inflated views each
		// time.
		EventBus.getDefault().unregister(this);
	}
	
	private void inintUI(View mRootView){
		View layoutProjectDateView= mRootView.findViewById(R.id.LayoutProjectDate);
		View layoutBasicInfoTips= mRootView.findViewById(R.id.layoutBasicInfoTips);
		View layoutspace= mRootView.findViewById(R.id.layoutspace);
        Button btbasicinfosure=(Button)mRootView.findViewById(R.id.btbasicinfosure);
		mprojectName=(EditText)mRootView.findViewById(R.id.modifyProjectName);
		mprojectTime=(EditText)mRootView.findViewById(R.id.ModifyProjectDate);
		mprojectPeople=(EditText)mRootView.findViewById(R.id.modifyProjectPeople);
		mprojectRemark=(EditText)mRootView.findViewById(R.id.modifyProjectRemark);
        
        // getExtras returns null when the Intent carries no extras, in which case
        // mCurrentOperation keeps 0 and the form opens in new-project mode.
        Bundle dataBundle = getActivity().getIntent().getExtras();
   
        if (dataBundle != null) {
        	mCurrentOperation= dataBundle.getInt("addNewProject",0);           
        }
        if(mCurrentOperation==0)
        {
        	mprojectName.setEnabled(true);
        	mprojectPeople.setEnabled(true);
			mprojectRemark.setEnabled(true);
        	btbasicinfosure.setVisibility(View.VISIBLE);
			layoutspace.setVisibility(View.VISIBLE);
			btbasicinfosure.setOnClickListener(this);

			// The creation time cannot be edited, so its field gets a timestamp in the pattern
			// shown on the next line.
			layoutProjectDateView.setClickable(false);
			mprojectTime.setEnabled(false);
			layoutBasicInfoTips.setVisibility(View.GONE);
			mprojectTime.setText(StringUtil.getCurrentDataTime("yyyy-MM-dd HH:mm:ss"));
        	TextView textViewprojectname=(TextView)mRootView.findViewById(R.id.textview01);
        	textViewprojectname.setTextColor(getResources().getColor(R.color.ui_signal_perference_text_color));
        	TextView textViewprojectpeople=(TextView)mRootView.findViewById(R.id.textview03);
        	textViewprojectpeople.setTextColor(getResources().getColor(R.color.ui_signal_perference_text_color));
        	TextView textview02=(TextView)mRootView.findViewById(R.id.textview02);
        	textview02.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
        	TextView textViewprojectremark=(TextView)mRootView.findViewById(R.id.textview04);
        	textViewprojectremark.setTextColor(getResources().getColor(R.color.ui_signal_perference_text_color));
			try {
                 PackageManager manager = getActivity().getPackageManager();
                 PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                 // The remark defaults to "V " followed by the app's versionName; if the package
                 // lookup fails, it is set to an empty string instead.
                 mprojectRemark.setText("V "+info.versionName);
             } catch (PackageManager.NameNotFoundException ex) {
         		 mprojectRemark.setText("");
            }

			InitData();
        }
        else if(mCurrentOperation==1)
        {
			// In this mode the confirm button never gets a click listener, so the fields only show
			// the stored values.
			layoutspace.setVisibility(View.GONE);
        	mprojectName.setText(ProjectManage.GetInstance().GetProjectName());
        	mprojectTime.setText(ProjectManage.GetInstance().getCreateTime());
        	mprojectPeople.setText(ProjectManage.GetInstance().getOperator());
        	mprojectRemark.setText(ProjectManage.GetInstance().getRemark());
        }
	}

    /**
     * Sets the default name to today's date as eight digits (year, month, day) and puts the cursor
     * after the last character, so typing appends to it. The operator is filled in from the
     * current project.
     */
    private  void InitData(){
    	String strTemString=StringUtil.getCurrentDataTime("yyyyMMdd");
    	mprojectName.setText(strTemString);
    	mprojectName.setSelection(strTemString.length());
    	mprojectPeople.setText(ProjectManage.GetInstance().getOperator());
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Keeps this instance when the activity is recreated, which is why registration in
        // onCreateView is guarded.
        setRetainInstance(true);
    }


	@Override
	public void onPause() {
		super.onPause();
	}

	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btbasicinfosure) {
			String strprojectname=mprojectName.getText().toString();
			String strprojecttime=mprojectTime.getText().toString();
			String strprojectpeople=mprojectPeople.getText().toString();
			String strprojectremark=mprojectRemark.getText().toString();
			// isEmpty only checks length, so a name made of spaces passes; an empty name shows a
			// tip and sends nothing.
			if(strprojectname.isEmpty())
			{
				ShowTipsInfo(getString(R.string.ProgramItemNewProjectNoNameTips));
			}
			else {
				   NewProjectEvent.eventNewProjectValueEvent(strprojectname, strprojecttime,strprojectpeople,strprojectremark);
			}
		}
	}

	/**
	 * greenrobot EventBus calls methods named onEventMainThread on the UI thread, so reading the
	 * EditTexts here is allowed. The flag is matched ignoring case, and unlike the confirm button
	 * this path sends the values without checking for an empty name.
	 */
	public  void onEventMainThread(NewProjectEvent.NewCoordSystemCallBackResultEvent obj) {
		if (obj != null && obj.getStrFlag().equalsIgnoreCase("ProjectNameEntry")) {
			String strprojectname=mprojectName.getText().toString();
			String strprojecttime=mprojectTime.getText().toString();
			String strprojectpeople=mprojectPeople.getText().toString();
			String strprojectremark=mprojectRemark.getText().toString();
            NewProjectEvent.eventNewProjectValueEvent(strprojectname, strprojecttime,strprojectpeople,strprojectremark);
		}
	}
}
