/*
 * Collects the settings for a transform-parameter calculation and returns them to the caller. The
 * caller's intent extras fill the screen: coordinate system name, conversion type, height-fitting
 * type, the UseAssign flag and the two limits LimitV and LimitH. InitData must run before InitUI,
 * because InitUI indexes into the lists that InitData fills. The coordinate system is picked in
 * ProgramCoordinateSystemSelectActivity under request code 100, and the two types are picked in
 * CustomSelectTemplateDialog instances told apart by ids 200 and 300. Each finish writes the
 * current values back as a RESULT_OK bundle under the same keys that were read.
 */
package com.garnovex.basic.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystem;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.project.ProgramCoordinateSystemSelectActivity;
import com.garnovex.project.ProjectManage;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateTransformParameterSettingActivity extends CustomActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener{

	private TextView mtextViewCoordSystem;
	/**
	 * Index handed to the coordinate-system picker. Slot 0 is the "none" entry, so the system at
	 * position i of the name list is stored as i+1. The value stays -1 only when no .sys file was
	 * found.
	 */
	private int mnCoordinateSystemSeclect = -1;

	private TextView mtextViewCoordTransform;
	private TextView mtextViewHeightFitting;

	/**
	 * Position in mCoordTransform (0, 1 or 2); it also decides which layout rows are visible.
	 */
	private int mnCoordinateTransformSeclect = 0;
	/**
	 * Position in mHeightFitting, 0 to 3, returned as NiheType.
	 */
	private int mnHeightFittingSeclect = 0;
	/**
	 * Kept in step with the check box by onCheckedChanged; this field, not the box, is what finish
	 * returns.
	 */
	private boolean mbUseDifference = false;

	/**
	 * Dialog labels filled by InitData; their order gives the stored indices their meaning.
	 */
	private ArrayList<String> mCoordTransform = new ArrayList<String>();
	private ArrayList<String> mHeightFitting = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tool_calculate_transform_parameter_setting);
        getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.DownItemBarSetting);
		// Order matters: InitUI checks the selections against these list sizes and reads the
		// coordinate-system name list that InitData rebuilds.
		InitData();
		InitUI();
	}

	private void InitUI()
	{
    	View layoutCoordSystem = findViewById(R.id.layoutCoordSystem);
    	View layoutCoordTransform = findViewById(R.id.layoutCoordTransform);
    	View layoutHeightFitting = findViewById(R.id.layoutHeightFitting);
    	CheckBox checkBoxUseDifference = (CheckBox)findViewById(R.id.checkBoxUseDifference);

        findViewById(R.id.btComplete).setOnClickListener(this);

    	if(layoutCoordSystem!=null)
    	{
    		layoutCoordSystem.setOnClickListener(this);
    	}
    	if(layoutCoordTransform!=null)
    	{
    		layoutCoordTransform.setOnClickListener(this);
    	}
    	if(layoutHeightFitting!=null)
    	{
    		layoutHeightFitting.setOnClickListener(this);
    	}
    	if(checkBoxUseDifference!=null)
    	{
    		checkBoxUseDifference.setOnCheckedChangeListener(this);
    	}

    	final Bundle receiveBundle = getIntent().getExtras();

        String strCoordSystemName = receiveBundle.getString("CoordSystemName");
        mnCoordinateTransformSeclect = receiveBundle.getInt("ConvertType");
        mnHeightFittingSeclect = receiveBundle.getInt("NiheType");
        // The listener is attached above, before this setChecked, so a true UseAssign fires
        // onCheckedChanged and copies the value into mbUseDifference. A false value needs no
        // callback because the field already starts false.
        checkBoxUseDifference.setChecked(receiveBundle.getBoolean("UseAssign"));

    	LinearLayout layout1 = (LinearLayout)findViewById(R.id.layoutHeightFitting);

    	final LinearLayout layoutUseDisabledParameter = (LinearLayout)findViewById(R.id.layoutUseDisabledParameter);
    	// Conversion type 0 hides the disabled-parameter row and shows height fitting, 1 shows
    	// both, and 2 hides both. Any other value leaves the visibility set by the layout. The
    	// dialog callback applies the same mapping by label.
    	if(mnCoordinateTransformSeclect == 0)
    	{
    		if(layoutUseDisabledParameter!=null)
    		{
    			layoutUseDisabledParameter.setVisibility(View.GONE);
    		}
    		if(layoutHeightFitting!=null)
    		{
    			layoutHeightFitting.setVisibility(View.VISIBLE);
    		}
    	}
    	if(mnCoordinateTransformSeclect == 1)
    	{
    		if(layoutUseDisabledParameter!=null)
    		{
    			layoutUseDisabledParameter.setVisibility(View.VISIBLE);
    		}
    		if(layoutHeightFitting!=null)
    		{
    			layoutHeightFitting.setVisibility(View.VISIBLE);
    		}
    	}
    	if(mnCoordinateTransformSeclect == 2)
    	{
    		if(layoutUseDisabledParameter!=null)
    		{
    			layoutUseDisabledParameter.setVisibility(View.GONE);
    		}
    		if(layoutHeightFitting!=null)
    		{
    			layoutHeightFitting.setVisibility(View.GONE);
    		}
    	}

    	final EditText editTextCoordinateLeavel = (EditText)findViewById(R.id.EditTextCoordinateLeavel);
    	// Limits are formatted with Locale.ENGLISH, so the decimal separator is a dot whatever the
    	// device locale. The cursor is then moved to the end of the first field.
    	editTextCoordinateLeavel.setText(String.format(Locale.ENGLISH,
				CommonFunction.stringFormat, receiveBundle.getDouble("LimitV")));
    	setControlTxt(R.id.EditTextCoordinateHeight, String.format(Locale.ENGLISH, CommonFunction.stringFormat, receiveBundle.getDouble("LimitH")));
    	editTextCoordinateLeavel.setSelection(editTextCoordinateLeavel.getText().length());

        mtextViewCoordTransform = (TextView) findViewById(R.id.textViewCoordTransform);
        // The range check keeps an out-of-range ConvertType from throwing; in that case the text
        // view keeps its layout text.
        if(mnCoordinateTransformSeclect<mCoordTransform.size()&&mnCoordinateTransformSeclect>=0)
        {
            mtextViewCoordTransform.setText(mCoordTransform.get(mnCoordinateTransformSeclect));
        }

        mtextViewHeightFitting = (TextView)findViewById(R.id.textViewHeightFitting);
        if(mnHeightFittingSeclect<mHeightFitting.size()&&mnHeightFittingSeclect>=0)
        {
            mtextViewHeightFitting.setText(mHeightFitting.get(mnHeightFittingSeclect));
        }

		mtextViewCoordSystem = (TextView) findViewById(R.id.textViewCoordSystem);

		ControlDataSourceCoordinateSystem controlDataSourceCoordinateSystem = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();

		// With no .sys files, the index stays -1 and the coordinate-system text is left as the
		// layout sets it.
		if( controlDataSourceCoordinateSystem.GetCoordinateSystemNameList().size()!=0 )
		{
			mnCoordinateSystemSeclect = 0;
			if(receiveBundle == null)
			{
				InitCoordinateSystemShow();
			}
			else
			{
				if(strCoordSystemName.isEmpty())
				{
					InitCoordinateSystemShow();
				}
				else
				{
					// A saved name equal to the "none" label is treated like an empty one. Any
					// other name is searched in the list; for example, a match at position 2 gives
					// index 3, because slot 0 is reserved for "none". If nothing matches, the
					// index stays 0 and the text view is not changed.
					if( !strCoordSystemName.equals(getString(R.string.titleProgramCoordinateSystemModify1)))
					{
						for( int i  = 0; i < controlDataSourceCoordinateSystem.GetCoordinateSystemNameList().size(); i ++)
						{
							if(strCoordSystemName.compareTo(controlDataSourceCoordinateSystem.GetCoordinateSystemNameList().get(i)) == 0)
							{
								mnCoordinateSystemSeclect = i+1;
								mtextViewCoordSystem.setText(strCoordSystemName);
								break;
							}
						}
					}
					else
					{
						InitCoordinateSystemShow();
					}
				}
			}
		}
	}
    //初始化显示无
    private void InitCoordinateSystemShow()
    {
		mnCoordinateSystemSeclect = 0;
		mtextViewCoordSystem.setText(getString(R.string.titleProgramCoordinateSystemModify1));
    }

	private void InitData()
	{
		ControlDataSourceCoordinateSystem controlDataSourceCoordinateSystem;
		controlDataSourceCoordinateSystem = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();
		controlDataSourceCoordinateSystem.clear();
		// The shared name list is cleared first, so reopening the screen does not add duplicates.
		// File.getName keeps the ".sys" extension, so the incoming CoordSystemName must include it
		// to match.
		File []mfiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetCoordSysDataDirectory(), ".sys");
		for (int i = 0; i < mfiles.length; i++)
		{
			controlDataSourceCoordinateSystem.AddCoordinateSystemName(mfiles[i].getName());
		}

		if(mCoordTransform == null)
		{
			mCoordTransform = new ArrayList<String>();
		}
		mCoordTransform.clear();
		// The order of these three labels must match ConvertType 0, 1 and 2 as used for row
		// visibility.
		mCoordTransform.add(getResources().getString(R.string.CountToolTransformParameterSettingStringOne));
		mCoordTransform.add(getResources().getString(R.string.CountToolTransformParameterSettingStringTwo));
		mCoordTransform.add(getResources().getString(R.string.CountToolTransformParameterSettingSringSeven));

		if(mHeightFitting == null)
		{
			mHeightFitting = new ArrayList<String>();
		}
		mHeightFitting.clear();
		// Four height-fitting labels, indexed by NiheType.
		mHeightFitting.add(getResources().getString(R.string.CountToolTransformParameterSettingStringAddAvg));
		mHeightFitting.add(getResources().getString(R.string.CountToolTransformParameterSettingStringLeavel));
		mHeightFitting.add(getResources().getString(R.string.CountToolTransformParameterSettingStringSong));
		mHeightFitting.add(getResources().getString(R.string.CountToolTransformParameterSettingStringAuto));
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.layoutCoordSystem)
		{
			Intent newIntent = new Intent(this, ProgramCoordinateSystemSelectActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The current index is passed so the picker can mark it; the choice returns in
			// onActivityResult with request code 100.
			newIntent.putExtra("CoordinateSystemIndex", mnCoordinateSystemSeclect);
			startActivityForResult(newIntent, 100);
		}
		else if(v.getId()==R.id.layoutCoordTransform)
		{
			// Id 200 routes the choice to the conversion-type branch of
			// onNewCustomDialogSingleSelectedListener; 300 below routes to height fitting.
			CustomSelectTemplateDialog selectDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.CountToolTransformParameterSettingTextviewCoordTransform),
					mCoordTransform, mnCoordinateTransformSeclect, 200);
			selectDialog.show(getFragmentManager(), "SelectDialog");
		}
		else if(v.getId()==R.id.layoutHeightFitting )
		{
			CustomSelectTemplateDialog selectDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.CountToolTransformParameterSettingTextviewhHeightFitting),
					mHeightFitting, mnHeightFittingSeclect, 300);
			selectDialog.show(getFragmentManager(), "SelectDialog");
		}
        else if (v.getId() == R.id.btComplete) {
            finish();
        }
	}

	@Override
	public void finish()
	{
		// The result is set before super.finish so that the caller receives it. Both the Complete
		// button and the home item end here, so each of them returns RESULT_OK with the current
		// values.
		FinishDefaultTransformParameter();

		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

	private void FinishDefaultTransformParameter() {
    	EditText editTextCoordinateLeavel = (EditText) findViewById(R.id.EditTextCoordinateLeavel);
    	EditText editTextCoordinateHeight = (EditText) findViewById(R.id.EditTextCoordinateHeight);

        // The coordinate system is returned as its displayed text, not as
        // mnCoordinateSystemSeclect, so the "none" label is passed back unchanged.
        String strCoordinateSystem = mtextViewCoordSystem.getText().toString();
        // Limits are read back from the edit fields through StringToDouble, so the user's edits
        // are returned rather than the incoming values.
        double dCoordinateLeavel = StringToDouble(editTextCoordinateLeavel.getText().toString());
        double dCoordinateHeight = StringToDouble(editTextCoordinateHeight.getText().toString());

        Bundle bundle = new Bundle();
        bundle.putInt("NiheType", mnHeightFittingSeclect);
        bundle.putBoolean("UseAssign", mbUseDifference);
        bundle.putString("CoordSystemName", strCoordinateSystem);
        bundle.putInt("ConvertType", mnCoordinateTransformSeclect);
        bundle.putDouble("LimitV", dCoordinateLeavel);
        bundle.putDouble("LimitH", dCoordinateHeight);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(data != null)
		{
			if(requestCode == 100)
			{
				// The picker's name and index replace the current ones. Results without data are
				// ignored entirely, including the super call.
				mtextViewCoordSystem.setText(data.getExtras().getString("CoordinateSystemSelected"));
				mnCoordinateSystemSeclect = data.getExtras().getInt("CoordinateSystemIndex");
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean bUseDifference) {
		if(buttonView.getId()==R.id.checkBoxUseDifference)
		{
			mbUseDifference = bUseDifference;
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, final ArrayList<String> data) {
        if (uniqueIdentifier == 200) {
			mnCoordinateTransformSeclect = selectIndex;
			// The conversion-type index is also handed to the shared ProgramConfigWrapper through
			// setLimitState.
			ProgramConfigWrapper.GetInstance(null).setLimitState(selectIndex);

            if(mtextViewCoordTransform!=null)
            {
                mtextViewCoordTransform.setText(data.get(selectIndex));
            }

            LinearLayout layoutHeightFitting = (LinearLayout)findViewById(R.id.layoutHeightFitting);
            final LinearLayout layoutUseDisabledParameter = (LinearLayout)findViewById(R.id.layoutUseDisabledParameter);
            // Visibility is chosen by comparing the chosen label with the three string resources
            // InitData put into mCoordTransform, which gives the same 0/1/2 mapping as InitUI.
            if(getResources().getString(R.string.CountToolTransformParameterSettingStringOne).equals(data.get(selectIndex)))
            {
                if(layoutUseDisabledParameter!=null)
                {
                    layoutUseDisabledParameter.setVisibility(View.GONE);
                }
                if(layoutHeightFitting!=null)
                {
                    layoutHeightFitting.setVisibility(View.VISIBLE);
                }
            }
            else if(getResources().getString(R.string.CountToolTransformParameterSettingStringTwo).equals(data.get(selectIndex)))
            {
                if(layoutUseDisabledParameter!=null)
                {
                    layoutUseDisabledParameter.setVisibility(View.VISIBLE);
                }
                if(layoutHeightFitting!=null)
                {
                    layoutHeightFitting.setVisibility(View.VISIBLE);
                }
            }
            else if(getResources().getString(R.string.CountToolTransformParameterSettingSringSeven).equals(data.get(selectIndex)))
            {
                if(layoutUseDisabledParameter!=null)
                {
                    layoutUseDisabledParameter.setVisibility(View.GONE);
                }
                if(layoutHeightFitting!=null)
                {
                    layoutHeightFitting.setVisibility(View.GONE);
                }
            }
        }
        else if(uniqueIdentifier == 300)
        {
            // Only the index and its label change; height fitting has no effect on the layout.
            mnHeightFittingSeclect = selectIndex;

            if(mtextViewHeightFitting!=null)
            {
                mtextViewHeightFitting.setText(data.get(selectIndex));
            }
        }
    }
}
