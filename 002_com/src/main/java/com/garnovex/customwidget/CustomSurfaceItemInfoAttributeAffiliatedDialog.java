/*
 * Shows an OK/Cancel dialog that wraps an attribute editor for one entity and record. On OK it
 * dismisses itself and publishes the editor's values on the default EventBus as a
 * SurfaceAffiliatedDataEvent. The entity, record, other and code integers ride in the arguments
 * bundle and pass through unchanged in the event, so subscribers can match it to its source
 * without a host callback.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.event.SurfaceAffiliatedDataEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CustomSurfaceItemInfoAttributeAffiliatedDialog extends DialogFragment {

	/**
	 * All four indexes default to -1, and the same value is used when an argument is absent.
	 */
	private int mEntity = -1;
	private int mRecord = -1;
	private int mOther = -1;
	private int mCode = -1;
	
	public static CustomSurfaceItemInfoAttributeAffiliatedDialog newInstance(String title, int entity, int record, int other, int code) {
		CustomSurfaceItemInfoAttributeAffiliatedDialog frag = new CustomSurfaceItemInfoAttributeAffiliatedDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putInt("Affiliated_Entity", entity);
		args.putInt("Affiliated_Record", record);
		args.putInt("Affiliated_Other", other);
		args.putInt("Affiliated_Code", code);	

		frag.setArguments(args);
		return frag;
	}	

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		String title = getArguments().getString("SelectTemplateTitle");	
		mEntity = getArguments().getInt("Affiliated_Entity", -1);
		mRecord = getArguments().getInt("Affiliated_Record", -1);
		mOther = getArguments().getInt("Affiliated_Other", -1);
		mCode = getArguments().getInt("Affiliated_Code", -1);
		
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
		builder.setTitle(title)
		.setNegativeButton(getString(R.string.global_cancel), null)
		.setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Dismissing first does not affect onSure, which reads values from the control
				// still held in mCusControl.
				CustomSurfaceItemInfoAttributeAffiliatedDialog.this.dismiss();				
				onSure();
			}
		});
		
		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_surface_affiliated, null);
		// The editor control is given the entity and record indexes and the activity as soon as
		// the layout is inflated.
		setupUI(view, mEntity, mRecord);
		builder.setView(view);
		
		return builder.create();
	}
	
	private CustomSurfaceItemInfoAttributeControl mCusControl;
	private void setupUI(View v, int entity, int record){
		if(v != null){
			mCusControl = (CustomSurfaceItemInfoAttributeControl)v.findViewById(R.id.customSurfaceItemInfoAttributeControlEditOrSave);
			mCusControl.setEntifyIndexAndRecordIndex(entity, record, getActivity());
		}
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }	

	private void onSure(){
		
		// GetValue is read when OK is pressed, so the event reflects the edits made in the control
		// up to that moment.
		ArrayList<String> valueString = mCusControl.GetValue();
		
		EventBus.getDefault().post(new SurfaceAffiliatedDataEvent(valueString, mEntity, mRecord, mOther, mCode));
	}
}
