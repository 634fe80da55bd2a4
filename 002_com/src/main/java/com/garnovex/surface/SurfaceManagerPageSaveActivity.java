/*
 * Collects or edits the attributes of one feature record. onCreate reads the entity and record
 * indices through ReadIndex and hands them to the attribute control, which builds the rows. Date,
 * time, multiple-choice, message and camera-or-picture dialogs, activity results and saved state
 * are all relayed to that control. Sure makes the control apply its values before closing, and
 * every close passes through finish, which returns the flag and indices written by PutResult.
 * Subclasses change which extras are read and written by overriding ReadIndex and PutResult.
 */
package com.garnovex.surface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSurfaceItemInfoAttributeControl;
import com.garnovex.customwidget.SelectDateTemplateDialog;
import com.garnovex.customwidget.SelectMultipleTemplateDialog;
import com.garnovex.customwidget.SelectTemplateCameraOrPictureDialog;
import com.garnovex.customwidget.SelectTemplateMessageDialog;
import com.garnovex.customwidget.SelectTimeTemplateDialog;

import java.util.ArrayList;

/**
 * The attributes of a feature record being collected (main_surface_save_or_attribute 0) or edited
 * (1): one row per dictionary field of its entity. Sure writes them to the record; the result
 * tells the map whether they were confirmed (main_surface_save_is_sure) and for which entity and
 * record. The rows' dialogs and pickers report back through this activity.
 */
public class SurfaceManagerPageSaveActivity extends CustomActivity implements View.OnClickListener,
		SelectDateTemplateDialog.onCustomDialogDateListener, SelectTimeTemplateDialog.onCustomDialogTimeListener,
		SelectMultipleTemplateDialog.onCustomDialogMultipleSelectedListener, SelectTemplateMessageDialog.onCustomDialogMessageListener,
		SelectTemplateCameraOrPictureDialog.onCustomDialogCameraOrPictureListener {

	/**
	 * Entity and record indices; both stay -1 when the intent carries no such extra.
	 */
	protected int mEntityIndex = -1;
	protected int mRecordIndex = -1;
	/**
	 * Set to true only by Sure, so Cancel or the back key return false.
	 */
	protected boolean mIsSaveData = false;
	protected CustomSurfaceItemInfoAttributeControl mAttributeControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_surface_save);
		getActionBar().setTitle(R.string.surface_save_title);

		// Must come before setEntifyIndexAndRecordIndex, which would otherwise receive -1 for both
		// indices.
		ReadIndex(getIntent());
		mAttributeControl = (CustomSurfaceItemInfoAttributeControl) findViewById(R.id.surfaceSaveAttributeControl);
		mAttributeControl.setEntifyIndexAndRecordIndex(mEntityIndex, mRecordIndex, this);

		findViewById(R.id.buttonSurfaceSaveSure).setOnClickListener(this);
		findViewById(R.id.buttonSurfaceSaveCancel).setOnClickListener(this);
	}

	protected void ReadIndex(Intent intent) {
		mEntityIndex = intent.getIntExtra(ControlDataSourceGlobalUtil.main_surface_save_entity_index, -1);
		mRecordIndex = intent.getIntExtra(ControlDataSourceGlobalUtil.main_surface_save_record_index, -1);
	}

	protected void PutResult(Intent intent) {
		intent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_is_sure, mIsSaveData);
		intent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_entity_index, mEntityIndex);
		intent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_record_index, mRecordIndex);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonSurfaceSaveSure) {
			// Values are applied before the flag is set and the activity finishes, so the record
			// already holds them when the result is built.
			mAttributeControl.applyValue();
			mIsSaveData = true;
			finish();
		} else if (v.getId() == R.id.buttonSurfaceSaveCancel) {
			finish();
		}
	}

	/**
	 * Every way out, whether Sure, Cancel, the back key or a subclass calling finish, returns
	 * RESULT_OK with the extras from PutResult. Callers tell a cancel from a confirm by the flag,
	 * not by the result code.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		PutResult(intent);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The control keeps its own row values across recreation. onRestoreInstanceState runs
		// after onCreate, so mAttributeControl is already set when it is restored.
		mAttributeControl.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mAttributeControl.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is handed to the control unchanged.
		mAttributeControl.OnActivityResultDelegate(requestCode, resultCode, data);
	}

	/**
	 * This and the dialog callbacks below pass their identifier and values to the control
	 * unchanged.
	 */
	@Override
	public void onCustomDialogDateListener(int uniqueIdentifier, int year, int month, int day) {
		mAttributeControl.onCustomDialogDateListener(uniqueIdentifier, year, month, day);
	}

	@Override
	public void onCustomDialogTimeListener(int uniqueIdentifier, int nHour, int nMinute, int nSeconds) {
		mAttributeControl.onCustomDialogTimeListener(uniqueIdentifier, nHour, nMinute, nSeconds);
	}

	@Override
	public void onCustomDialogSelectedListener(int uniqueIdentifier, ArrayList<Boolean> selectArray, ArrayList<String> itemList) {
		mAttributeControl.onCustomDialogSelectedListener(uniqueIdentifier, selectArray, itemList);
	}

	@Override
	public void onClickMessageSure(int uniqueID, String otherData) {
		mAttributeControl.onCustomDialogMessageClickListener(uniqueID, otherData);
	}

	@Override
	public void onClickCameraOrPicture(int uniqueIdentifier, int type) {
		mAttributeControl.onCustomDialogCameraOrPictureListener(uniqueIdentifier, type);
	}
}
