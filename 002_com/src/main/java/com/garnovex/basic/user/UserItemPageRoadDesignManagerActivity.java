package com.garnovex.basic.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customtemplete.CustomListviewAdapterActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.stakeout.RoadDesignFileManage;
import com.garnovex.stakeout.RoadFileEdit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The project's road design files (*.rd in its road folder). A new file is designed by elements
 * or by intersection points; a tapped file opens in the editor of its kind (intersection points
 * if it has any). The editors work on RoadFileEdit and take the file name in RoadDesignFileName.
 */
public class UserItemPageRoadDesignManagerActivity extends CustomListviewAdapterActivity {

	private static final int REQUEST_EDIT = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(R.string.TitleRoadDesign);
		mstrNodataShow = getString(R.string.road_design_manager_no_file);
		setControlTxt(R.id.textviewPath, ProjectManage.GetInstance().GetRoadDataDirectory());
		RoadDesignFileManage.GetInstance().InitRoadData();
		onInitOrChange();
	}

	@Override
	public int getListViewCount() {
		return RoadDesignFileManage.GetInstance().GetSize();
	}

	@Override
	public void setListviewSeclectItem() {
		String fileName = RoadDesignFileManage.GetInstance().GetFileName(mnSeclectItem);
		RoadFileEdit.GetInstance().ClearFile();
		RoadFileEdit.GetInstance().OpenRoadFile(ProjectManage.GetInstance().GetRoadDataDirectory() + "/" + fileName);
		OpenEditor(fileName, RoadFileEdit.GetInstance().GetIntersectCount() > 0);
	}

	private void OpenEditor(String fileName, boolean byIntersect) {
		Intent intent = new Intent(this, byIntersect ? UserItemPageRoadDesignNewIntersectFileActivity.class
				: UserItemPageRoadDesignNewElementFileActivity.class);
		intent.putExtra("RoadDesignFileName", fileName);
		startActivityForResult(intent, REQUEST_EDIT);
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}

	@Override
	public void setListviewRemove(int nIndex) {
		RoadDesignFileManage.GetInstance().DeleteRoadFile(nIndex);
	}

	@Override
	public View getListviewAdapterView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
		View rowView = (convertView != null) ? convertView : inflater.inflate(R.layout.layout_selector_item4, null);
		((TextView) rowView.findViewById(R.id.textViewMainTitle)).setText(RoadDesignFileManage.GetInstance().GetFileName(position));
		return rowView;
	}

	@Override
	public CheckBox getCheckBoxView(View rowView) {
		return (CheckBox) rowView.findViewById(R.id.checkTemplateIsSelected);
	}

	/**
	 * Asks for the new file's name and design method. An empty name takes the hint; a name in use
	 * gets a number, e.g. road_1.rd after road.rd.
	 */
	@Override
	public void onNew() {
		View view = getLayoutInflater().inflate(R.layout.layout_user_manage_template_road_design_new_select, null);
		final EditText editTextName = (EditText) view.findViewById(R.id.editTextRoadDesignNewFileName);
		final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroupRoadDesign);
		editTextName.setHint(getString(R.string.ExportDefaultName) + "_" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()));
		new CustomAlertNewDialog.Builder(this)
				.setTitle(R.string.TitleSettingRoadDesignNewFile)
				.setView(view)
				.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = editTextName.getText().toString().trim();
						if (name.isEmpty()) {
							name = editTextName.getHint().toString();
						}
						String fileName = name + ".rd";
						for (int n = 1; RoadDesignFileManage.GetInstance().FileExistsList(fileName); n++) {
							fileName = name + "_" + n + ".rd";
						}
						RoadFileEdit.GetInstance().ClearFile();
						OpenEditor(fileName, radioGroup.getCheckedRadioButtonId() == R.id.radioTypeJoinPoint);
					}
				})
				.setNegativeButton(R.string.global_cancel, null)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The editors save on their own; the folder is read again to list a new file.
		if (requestCode == REQUEST_EDIT) {
			RoadDesignFileManage.GetInstance().InitRoadData();
			onInitOrChange();
		}
	}
}
