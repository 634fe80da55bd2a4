/*
 * Shows a dialog for adding or editing a survey point. The point has a name, a code, either plane
 * north/east or geodetic latitude/longitude values, and a height. newInstance packs the caller's
 * point into the fragment arguments. onCreateDialog builds the custom alert dialog, and setupUI
 * binds the views and fills them from those arguments; text saved by onSaveInstanceState then
 * overwrites the filled values when the fragment is recreated. The selected mode (mnRadioSelect)
 * and a shared text watcher drive onEditTextInputLangth, which enables the confirm button only
 * when the active fields are valid. On confirm, onSure parses the active fields into a
 * PointManagerAdd and passes it to the host activity, which must implement the listener interface.
 */
package com.garnovex.basic.project;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.project.SurveyPointManage;

import java.util.Locale;

public class SurveyPointManagePageAddDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * Host activity, cast in onAttach; if the cast fails it stays null and onSure delivers
	 * nothing.
	 */
	private onSurveyPointManagePageAddListener mOnListener;
	/**
	 * Identifier passed back to the listener; when it is 2, onSure also copies the record ID from
	 * the arguments.
	 */
	private int mUniqueIdentifier = -1;
	private EditText mEditTextPointName;
	private EditText mEditTextPointCode;
	private TextView mTxtNorthTitle,mTxtEastTitle,mTxtHighTitle;
	/**
	 * Geodetic input fields, visible only in mode 1; onCheckedChanged sets their display mask from
	 * the angle-unit setting.
	 */
	private CustomEditTextForNumeral mEditTextNorth,mEditTextEast;
	private EditText mEditTextHigh;
	/**
	 * Plane input fields, visible only in mode 0.
	 */
	private EditText mEditTextNorthNEH,mEditTextEastNEH;
	// 0 = plane coordinates (NEH), 1 = geodetic coordinates (BLH)
	private int mnRadioSelect=-1;
	/**
	 * Stays null until the dialog's onCreateComplete callback runs; the enable check skips it
	 * while it is null.
	 */
	protected Button mButtonPositive;

	public interface onSurveyPointManagePageAddListener
	{
		public void onPointManagerPagePointAddListener(int nTemplateIdentifier,PointManagerAdd pointAdd);
	}
	/**
	 * In mode 0, dTemp0/dTemp1 are north/east; in mode 1 they are latitude/longitude in decimal
	 * degrees. dTemp2 is the height in both modes, and nRecordID is filled only for identifier 2.
	 */
	public static class PointManagerAdd
	{
		public int		nRadioSelect = 0;
		public int      nRecordID = -1;
		public String	strPointName = "";
		public String	strPointCode = "";
		public double   dTemp0 = 0;
		public double   dTemp1 = 0;
		public double   dTemp2 = 0;
	}
	/**
	 * Copies every field of pointAdd into the argument bundle so the values survive fragment
	 * recreation; pointAdd must be non-null.
	 */
	public static SurveyPointManagePageAddDialog newInstance(String strTemplateTitle,int nTemplateIdentifier,PointManagerAdd pointAdd)
	{
		SurveyPointManagePageAddDialog f = new SurveyPointManagePageAddDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", strTemplateTitle);
		args.putInt("MultipleTemplateIdentifier",nTemplateIdentifier);
		args.putString("PointName",pointAdd.strPointName);
		args.putString("PointCode",pointAdd.strPointCode);
		args.putInt("RadioSelect",pointAdd.nRadioSelect);
		args.putInt("RecordID",pointAdd.nRecordID);
		args.putDouble("Temp0",pointAdd.dTemp0);
		args.putDouble("Temp1",pointAdd.dTemp1);
		args.putDouble("Temp2",pointAdd.dTemp2);
		f.setArguments(args);
		return f;
	}
	/**
	 * Saves the raw text of all seven inputs, including the hidden ones, so half-typed or invalid
	 * entries come back unchanged in onCreateDialog.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		
		// Assumes setupUI has bound these fields; the save relies on onCreateDialog having run
		// first.
		outState.putString("InputPointName", mEditTextPointName.getText().toString());
		outState.putString("InputPointCode", mEditTextPointCode.getText().toString());
		outState.putString("InputNorth", mEditTextNorth.getText().toString());
		outState.putString("InputEast", mEditTextEast.getText().toString());
		outState.putString("InputHigh", mEditTextHigh.getText().toString());
		outState.putString("InputNorthNEH", mEditTextNorthNEH.getText().toString());
		outState.putString("InputEastNEH",mEditTextEastNEH.getText().toString());
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String strTemplateTitle = getArguments().getString("SelectTemplateTitle");
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		
		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity()).setTitle(strTemplateTitle).setPositiveButton(
				R.string.global_sure, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						onSure();
					}
				}).setNegativeButton(R.string.global_cancel, null);

			LayoutInflater inflater = getActivity().getLayoutInflater();
			View layout = inflater.inflate(R.layout.layout_surface_page_point_add, null);
			// setupUI runs before the saved-state block, so restored text overrides the values
			// taken from the arguments.
			setupUI(layout);

			// Each field is restored only if its key is present; the mode set by setupUI from the
			// arguments is not changed here.
			if (savedInstanceState != null)
			{
				 String strPointName = savedInstanceState.getString("InputPointName");
				 if(strPointName != null)
					 mEditTextPointName.setText(strPointName);
				 String strPointCode = savedInstanceState.getString("InputPointCode");
				 if(strPointCode != null)
					 mEditTextPointCode.setText(strPointCode);
				 String strNorth = savedInstanceState.getString("InputNorth");
				 if(strNorth != null)
					 mEditTextNorth.setText(strNorth);
				 String strEast = savedInstanceState.getString("InputEast");
				 if(strEast != null)
					 mEditTextEast.setText(strEast);
				 String strHigh = savedInstanceState.getString("InputHigh");
				 if(strHigh != null)
					 mEditTextHigh.setText(strHigh);
				 String strNEHNorth = savedInstanceState.getString("InputNorthNEH");
				 if(strNEHNorth != null)
					 mEditTextNorthNEH.setText(strNEHNorth);
				 String strNEHEast = savedInstanceState.getString("InputEastNEH");
				 if(strNEHEast != null)
					 mEditTextEastNEH.setText(strNEHEast);
			}
			builder.setView(layout);
			
			CustomAlertNewDialog customAlertNewDialog =  (CustomAlertNewDialog) builder.create(); 
			// The positive button exists only after the dialog is created, so it is fetched here
			// and the first enable check runs now instead of in setupUI.
			customAlertNewDialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated()
			{
				@Override
				public void onCreateComplete(Dialog dlg)
				{
					CustomAlertNewDialog customAlertNewDialog = (CustomAlertNewDialog)dlg;
					mButtonPositive = customAlertNewDialog.GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
					onEditTextInputLangth();
				}
			});
			
			return customAlertNewDialog;
	}
	
	private void setupUI(View layout) 
	{
		// A null layout leaves every field unbound.
		if(layout == null)
		{
			return;
		}
		
		RadioGroup radioGroupSelect = (RadioGroup) layout.findViewById(R.id.radioGroupSelect);
		radioGroupSelect.setOnCheckedChangeListener(this);
		mEditTextPointName = (EditText) layout.findViewById(R.id.textViewPointName);
		mEditTextPointCode = (EditText) layout.findViewById(R.id.textViewCode);

		mTxtNorthTitle = (TextView)layout.findViewById(R.id.textViewTitle_1);
		mTxtEastTitle = (TextView)layout.findViewById(R.id.textViewTitle_2);
		mTxtHighTitle = (TextView)layout.findViewById(R.id.textViewTitle_3);
		mEditTextNorth = (CustomEditTextForNumeral) layout.findViewById(R.id.textViewControlCollectValue_1);
		mEditTextEast = (CustomEditTextForNumeral) layout.findViewById(R.id.textViewControlCollectValue_2);
		mEditTextHigh = (EditText) layout.findViewById(R.id.textViewControlCollectValue_3);
		mEditTextNorthNEH = (EditText)layout.findViewById(R.id.textViewNoth);
		mEditTextEastNEH = (EditText)layout.findViewById(R.id.textViewEath);
		
		// An empty name is replaced by the next name from SurveyPointManage; in both branches the
		// caret is placed at the end of the text.
		String strPtName = getArguments().getString("PointName");
		if(strPtName.isEmpty())
		{
			strPtName = SurveyPointManage.GetInstance().GetNextPtName();
			mEditTextPointName.setText(strPtName);
			mEditTextPointName.setSelection(mEditTextPointName.getText().toString().length());
		}
		else
		{
			mEditTextPointName.setText(strPtName);
			mEditTextPointName.setSelection(mEditTextPointName.getText().toString().length());
		}
		mEditTextPointCode.setText(getArguments().getString("PointCode"));
		
		// Any stored mode other than 1 is treated as plane mode 0.
		int nRadioSelect = getArguments().getInt("RadioSelect");
		if(nRadioSelect != 1)
			nRadioSelect = 0;
		
			if(nRadioSelect == 0)
			{
				// Calling onCheckedChanged directly sets the mode, titles and visibility, and
				// clears the other mode's fields before values are filled in.
				onCheckedChanged(radioGroupSelect, R.id.radioRourceNEH);
				
				// A value whose magnitude is at most 1e-10 leaves the field blank, so a default of
				// 0 shows as empty rather than as formatted zero.
				if(Math.abs(getArguments().getDouble("Temp0")) > 1e-10)
				{
					mEditTextNorthNEH.setText(String.format(Locale.ENGLISH,CommonFunction.stringFormat, getArguments().getDouble("Temp0")));
				}
				
				if(Math.abs(getArguments().getDouble("Temp1")) > 1e-10)
				{
					mEditTextEastNEH.setText(String.format(Locale.ENGLISH,CommonFunction.stringFormat, getArguments().getDouble("Temp1")));
				}				
			}
			else if(nRadioSelect == 1)
			{
				onCheckedChanged(radioGroupSelect, R.id.radioRourceBLH);
				// Decimal degrees are turned into a degree string with 8 decimals; unlike the
				// plane branch, zero is written out, not left blank.
				mEditTextNorth.setText(CommonFunction.getStrDegreeFromDecimalDegree(getArguments().getDouble("Temp0"),8, true));
				mEditTextEast.setText(CommonFunction.getStrDegreeFromDecimalDegree(getArguments().getDouble("Temp1"),8, true));
			}
			// The height applies to both modes.
			if(Math.abs(getArguments().getDouble("Temp2")) > 1e-10)
			{
				mEditTextHigh.setText(String.format(Locale.ENGLISH,CommonFunction.stringFormat, getArguments().getDouble("Temp2")));
			}
		
		// The watchers are attached only after the fields are filled, so the setText calls above
		// do not trigger the enable check.
		mEditTextPointName.addTextChangedListener(editWatcher);
		mEditTextNorthNEH.addTextChangedListener(editWatcher);
		mEditTextEastNEH.addTextChangedListener(editWatcher);
		mEditTextNorth.addTextChangedListener(editWatcher);
		mEditTextEast.addTextChangedListener(editWatcher);
		mEditTextHigh.addTextChangedListener(editWatcher);
		
	}
	
	 /**
	  * Every edit to a watched field reruns the enable check once the text has changed.
	  */
	 protected TextWatcher editWatcher = new TextWatcher() 
	 {
		 public void onTextChanged(CharSequence s, int start, int before, int count)
		 {
			
		 }
		public void beforeTextChanged(CharSequence s, int start, int count,int after)
		{
        
		}
		public void afterTextChanged(Editable s)
		{
			onEditTextInputLangth();
		}
	 };
	    
    /**
     * The result depends on the mode. In mode 0, both plane fields must be non-empty and numeric.
     * In mode 1, both geodetic strings must parse to a nonzero angle. Any other mode value leaves
     * the button disabled. An empty height is allowed in either mode.
     */
    private void onEditTextInputLangth()
	{
    	boolean bButtonEnable = false;
		if (mnRadioSelect != 2)
		{
			if (mnRadioSelect == 0)
			{
				// In plane mode, both fields must be non-empty and parse as numbers to enable the
				// button.
				if (mEditTextNorthNEH.getText().toString().length() > 0
						&& mEditTextEastNEH.getText().toString().length() > 0
						&& isNumberOrEmpty(mEditTextNorthNEH.getText().toString())
						&& isNumberOrEmpty(mEditTextEastNEH.getText().toString()))
				{
			    	bButtonEnable = true;
				}
			}
			else if (mnRadioSelect == 1)
			{
				if (mEditTextNorth.getText().toString().length() > 0
						&& mEditTextEast.getText().toString().length() > 0)
				{
					double dLatitude = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextNorth.getText().toString());
					double dLongitude = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextEast.getText().toString());
					// For example, a latitude of 0°00′00″ parses to 0, which fails the 1e-8 test
					// and keeps the button disabled even with a valid longitude.
					if(Math.abs(dLongitude) > 1e-8 && Math.abs(dLatitude) > 1e-8)
					{
						bButtonEnable = true;
					}
				}
			}
		}
        
		// A height that is not a number keeps the button disabled in either mode.
		if (bButtonEnable && !isNumberOrEmpty(mEditTextHigh.getText().toString()))
		{
			bButtonEnable = false;
		}

		if(mButtonPositive != null)
		{
        	mButtonPositive.setEnabled(bButtonEnable);
		}
	}
    
    /**
     * An empty string counts as valid, which lets the height stay blank; onSure then stores it as
     * 0.
     */
    private static boolean isNumberOrEmpty(String str)
    {
    	return str.isEmpty() || CommonFunction.isNumber(str);
    }
    
    @Override
	public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try 
        {
        	// A host that does not implement the listener closes the dialog immediately.
        	mOnListener = (onSurveyPointManagePageAddListener) activity;
        }
        catch (ClassCastException e) 
        {
            dismiss();
        }
    }
    
    private void onSure()
    {
    	// A blank name falls back to the field's hint text.
    	String strPointName = mEditTextPointName.getText().toString().trim();
    	if(strPointName.isEmpty())
    	{
    		strPointName = mEditTextPointName.getHint().toString().trim();
    	}
    	String strPointCode = mEditTextPointCode.getText().toString();
    	String strHigh = mEditTextHigh.getText().toString();
    	
    	double dTemp0 = 0,dTemp1 = 0,dTemp2 = 0;
    	try 
    	{
	    	// Empty plane fields become 0, although the enable check requires both fields to be
	    	// non-empty before the button can be pressed.
	    	if(mnRadioSelect == 0)
	    	{
	    		String strNorth = mEditTextNorthNEH.getText().toString();
	    		String strEast = mEditTextEastNEH.getText().toString();
	    		
	    		if(strNorth.isEmpty())
	    			dTemp0 = 0;
	    		else
	    			dTemp0 = Double.valueOf(strNorth);
	    		if(strEast.isEmpty())
	    			dTemp1 = 0;
	    		else
	    			dTemp1 = Double.valueOf(strEast);
			} 
	    	else if(mnRadioSelect == 1)
	    	{
	    		dTemp0 =  CommonFunction.getDecimalDegreeFromStrDegree(mEditTextNorth.getText().toString());
		    	dTemp1 =  CommonFunction.getDecimalDegreeFromStrDegree(mEditTextEast.getText().toString());
		    	
		    	// The bounds are open: a latitude of exactly 90 or a longitude of exactly -180 is
		    	// rejected with a toast, and the listener is not called.
		    	if(dTemp0 <= -90 || dTemp0 >= 90 || dTemp1 <= -180 || dTemp1 >= 180)
		    	{
		    		Toast.makeText(getActivity(), getResources().getString(R.string.ValueOverrange), Toast.LENGTH_SHORT).show();
		    		return;
		    	}
	    	}
	    	if (strHigh.isEmpty())
	    		dTemp2 = 0;
	    	else 
	    		dTemp2 = Double.valueOf(strHigh);
		} 
    	catch (Exception e)
    	{
			// Any parse failure, such as a non-numeric height, ends the confirm silently without a
			// callback.
			return;
		}
    	
    	PointManagerAdd pointAdd = new PointManagerAdd();
    	pointAdd.strPointName = strPointName;
    	pointAdd.strPointCode = strPointCode;
    	// The mode is copied so the receiver knows how to read dTemp0 and dTemp1.
    	pointAdd.nRadioSelect = mnRadioSelect;
    	pointAdd.dTemp0 = dTemp0;
    	pointAdd.dTemp1 = dTemp1;
    	pointAdd.dTemp2 = dTemp2;
    	// Only identifier 2 carries the record ID; otherwise nRecordID stays -1.
    	if(mUniqueIdentifier == 2)
    	{
    		pointAdd.nRecordID = getArguments().getInt("RecordID");
    	}
    	
    	if(mOnListener != null)
    	{
    		mOnListener.onPointManagerPagePointAddListener(mUniqueIdentifier,pointAdd);
    	}
    }


	/**
	 * Handles both user clicks and direct calls from setupUI. The explicit check keeps the radio
	 * selection in line with checkedId on a direct call.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// An angle unit of 0 means the geodetic fields get no display mask; any other value gives
		// them a degree-minute-second mask.
		int aUnitAngle = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
		RadioGroup selectRadioGroup = group;
		selectRadioGroup.check(checkedId);

		if (checkedId == R.id.radioRourceNEH)
		{
			mnRadioSelect = 0;
			mTxtNorthTitle.setText(this.getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
			mTxtEastTitle.setText(this.getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
			mTxtHighTitle.setText(this.getString(R.string.SurfaceManagerIteInfoCoorType1Head2));
			mEditTextNorthNEH.setVisibility(View.VISIBLE);
			mEditTextEastNEH.setVisibility(View.VISIBLE);
			
			// Switching to plane mode clears the geodetic entries, and the clearing runs the
			// watcher, which re-evaluates the button.
			mEditTextNorth.SetShowString("");
			mEditTextEast.SetShowString("");
			
			mEditTextNorth.setText("");
			mEditTextEast.setText("");
			mEditTextNorth.setVisibility(View.GONE);
			mEditTextEast.setVisibility(View.GONE);
		}
		else if (checkedId == R.id.radioRourceBLH)
		{
			mnRadioSelect = 1;
			// In geodetic mode the first field holds latitude, matching the ±90 range check that
			// onSure applies to dTemp0.
			mTxtNorthTitle.setText(this.getString(R.string.SurfaceManagerIteInfoCoorType0Head1));
			mTxtEastTitle.setText(this.getString(R.string.SurfaceManagerIteInfoCoorType0Head0));
			mTxtHighTitle.setText(this.getString(R.string.SurfaceManagerIteInfoCoorType0Head2));
			
			// Switching to geodetic mode discards any typed plane values in the same way.
			mEditTextNorthNEH.setText("");
			mEditTextEastNEH.setText("");
			mEditTextNorthNEH.setVisibility(View.GONE);
			mEditTextEastNEH.setVisibility(View.GONE);
			mEditTextNorth.setVisibility(View.VISIBLE);
			mEditTextEast.setVisibility(View.VISIBLE);
			// The mask string is passed as the display string for the numeral widget.
			if (aUnitAngle == 0)
			{
				mEditTextNorth.SetShowString("");
				mEditTextEast.SetShowString("");
			}
			else
			{
				mEditTextNorth.SetShowString("+000°00′00.0000″");
				mEditTextEast.SetShowString("+000°00′00.0000″");
			}
		}
	}
}
