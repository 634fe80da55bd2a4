/*
 * Shows a dialog where the user picks one export format from a single-choice list, names the
 * output file, and exports the given survey point records through ExportSurveyPointManage.
 * onCreateDialog reads the arguments stored by newInstance, registers on EventBus, builds a
 * CustomAlertNewDialog around the inflated layout, and setupUI fills the format list. The
 * selection lives in mSelectIndex, which the adapter's click and check handlers, the edit icon's
 * visibility and OnSure all share. The positive button runs OnSure, which exports, shows a toast
 * and reports the result to the host activity. A ProgressBarEvent with message 1 reloads the
 * format list.
 */
package com.garnovex.basic.project;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.event.ProgressBarEvent;
import com.garnovex.export.ExportFormatItem;
import com.garnovex.export.ExportSurveyPointManage;
import com.garnovex.project.ProjectManage;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

/**
 * 测量点导出的弹出框
 */
public class SurveyPointManagerPageExportDialog extends DialogFragment implements View.OnClickListener {

	// 对话框监听器
	public interface onCustomDialogSurveyExportListener {
		/**
		 * Receives the identifier given to newInstance, unchanged, and true only when ExportFile
		 * returned 0.
		 */
		void onCustomDialogSurveyExportResultListener(int requestCode, boolean oSaveSuccess);
	}

	private int mUniqueIdentifier = -1; // 唯一标识符
	/**
	 * The list position, also used as the format index for ExportFile. Index 0 is the editable
	 * custom format: the edit icon shows only for 0, and the edit screen always loads format 0. At
	 * -1, OnSure does nothing.
	 */
	private int mSelectIndex = -1;   //当前选择的文件模板索引

	private Button mButtonPositive;

	private TextView mExportFileName;
	private ImageView mimageviewEdit;

	/**
	 * Passed unchanged to ExportFile and may be null if the caller gave none.
	 */
	private ArrayList<Integer> mExportRecordIndexList;
	private SelectorItemAdapter mSelectorItemAdapter;

	/**
	 * The keys written here must match the ones read back in onCreateDialog, or the values there
	 * fall back to null or 0.
	 */
	public static SurveyPointManagerPageExportDialog newInstance(String strDialogTitle, int nDefaultSelected,  int uniqueIdentifier, ArrayList<Integer> nExportRecordIndexList) {
		SurveyPointManagerPageExportDialog fDialog = new SurveyPointManagerPageExportDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", strDialogTitle);
		args.putInt("SelectTemplateDefault", nDefaultSelected);
		args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
		args.putIntegerArrayList("ExportRecordIndexList", nExportRecordIndexList);
		fDialog.setArguments(args);
		return fDialog;
	}

	private onCustomDialogSurveyExportListener mOnListener;

	// onAttach在fragment和Activity关联的时候调用（此处将监听器赋值）
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement the listener, the dialog is dismissed and
			// mOnListener stays null, so OnSure skips the callback.
			mOnListener = (onCustomDialogSurveyExportListener) activity;
		} catch (ClassCastException e) {
			dismiss();
		}
	}

	// 关闭时注销EventBus
	@Override
	public void dismiss() {
		// This unregisters without checking. It covers closing through this method, while
		// onDismiss covers the dialog closing by itself.
		EventBus.getDefault().unregister(this);
		super.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The check avoids a second unregister when dismiss() has already unregistered before
		// onDismiss runs.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onDismiss(dialog);
	}

	// onCreateDialog（）方法来创建弹出对话框
	@Override  public Dialog onCreateDialog(Bundle saveInstanceState) {
		// Registered here and unregistered when the dialog is dismissed, so ProgressBarEvent callbacks reach this
		// dialog only while it is shown.
		EventBus.getDefault().register(this);
		String strDialogTitle = getArguments().getString("SelectTemplateTitle");
		// The caller's default selection drives both the checked row and whether the edit icon
		// starts visible.
		mSelectIndex = getArguments().getInt("SelectTemplateDefault");
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		mExportRecordIndexList =  getArguments().getIntegerArrayList("ExportRecordIndexList");

		CustomAlertNewDialog.Builder builder=
				new CustomAlertNewDialog.Builder(getActivity()).setTitle(strDialogTitle);
		builder.setPositiveButton(getString(R.string.global_sure),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which){
				OnSure();
			}
		});
		builder.setNegativeButton(getString(R.string.global_cancel),null);

		// 获取布局填充器 Layout
		LayoutInflater layoutInflater=getActivity().getLayoutInflater();
		// 传人null是因为只是我们只是用它inflate布局，所以这里只需要填null
		View view=layoutInflater.inflate(R.layout.layout_project_manage_point_export,null);

		// 为该接口的界面view设置布局
		builder.setView(view);

		// The list is filled and sized before create(), so the dialog shows it complete.
		setupUI(view);

		CustomAlertNewDialog customAlertNewDialog = (CustomAlertNewDialog) builder.create();
		customAlertNewDialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
			@Override
			public void onCreateComplete(Dialog dialog) {
				// The positive button can be looked up only after the alert has been created, so
				// it is fetched in this callback.
				mButtonPositive = ((CustomAlertNewDialog) dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
			}
		});
		return  customAlertNewDialog;
	}

	/**
	 * 初始化SetupUI组件信息
	 */
	private void setupUI(View v){
		if (v != null) {
			ImageView mImageviewEdit = (ImageView) v.findViewById(R.id.imageviewEdit);
			// The edit icon is visible only when the starting selection is the custom format at
			// index 0.
			mImageviewEdit.setVisibility(mSelectIndex == 0 ? View.VISIBLE : View.GONE);
			mSelectorItemAdapter = new SelectorItemAdapter(getActivity());
			ListView listViewTrajectoryExportType = (ListView) v.findViewById(R.id.listViewTrajectoryExportType);
			if (listViewTrajectoryExportType != null) {
				listViewTrajectoryExportType.setAdapter(mSelectorItemAdapter);
				// The same icon is kept in a field so the adapter handlers can toggle it later.
				mimageviewEdit = (ImageView) v.findViewById(R.id.imageviewEdit);
				mimageviewEdit.setOnClickListener(this);
				InitList();
				// Recomputes the ListView height from its rows after InitList has added them, so
				// the height covers every format.
				ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(listViewTrajectoryExportType);
				mExportFileName = (TextView) v.findViewById(R.id.editTextTrajectoryExportFileName);
				if (mExportFileName != null) {
					Date currentTime = new Date(System.currentTimeMillis());
					// yyyyMMddHHmmss gives a 14-digit timestamp, so each default name is unique to
					// the second.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
					String strTemString = formatter.format(currentTime);

					String defaultName = getString(R.string.ExportDefaultName) + "_" + strTemString;
					// Set as a hint, not as text. OnSure falls back to the hint when the field is
					// left empty.
					mExportFileName.setHint(defaultName);
					mExportFileName.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							// When the filter changes the text, the text is replaced and the
							// cursor is moved back by the number of removed characters. For
							// example, typing 3 characters at start 10 into a 20-character result,
							// where the filter drops 2, gives cursor 10+3-2=11, clamped to the new
							// length of 18. The setText call fires this listener again.
							String string = ControlDataSourceGlobalUtil.stringFilter(s.toString(), 50);
							if(string.compareTo(s.toString())!=0) {
								int cursor = start + count - (s.length() - string.length());
								mExportFileName.setText(string);
								if (mExportFileName instanceof EditText)
									((EditText) mExportFileName).setSelection(Math.max(0, Math.min(cursor, string.length())));
							}
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}

					});

				}
			}
		}
	}

	/**
	 * Clears the list before rebuilding it, so repeated calls from onEventMainThread do not
	 * duplicate rows. A format named CSV with suffix csv shows as "CSV(*.csv)". The caller must
	 * notify the adapter afterwards.
	 */
	private void InitList() {
		int nCount = ExportSurveyPointManage.GetInstance().getFormatSize();
		mSelectorItemAdapter.getItemsInfoLinkedList().clear();
		for (int i = 0; i < nCount; i++) {
			ExportFormatItem fItem = ExportSurveyPointManage.GetInstance().getExportFormat(i);
			mSelectorItemAdapter.getItemsInfoLinkedList()
					.add(String.format("%s(*.%s)", fItem.strFormatNameString, fItem.strSuffixNameString));
		}
	}

	private void OnSure() {
		if(mExportFileName != null){
			String strName = mExportFileName.getText().toString();
			// With no format selected, nothing is exported and the listener is not called.
			if (mSelectIndex >= 0) {
				// 文件名为空时使用默认提示名
				if (strName.isEmpty()) {
					strName = mExportFileName.getHint().toString();
					// If the hint is empty as well, this returns without exporting or reporting.
					if (strName.isEmpty())
						return;
				}

				// A result of 0 means success, and any other value is reported as a failure.
				int nResult = ExportSurveyPointManage.GetInstance().ExportFile(mSelectIndex, strName, mExportRecordIndexList);
				Toast tips = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
				if (nResult == 0) {
					String strFilePath = ProjectManage.GetInstance().GetExportDataDirectory();
					// The format with id 6 is written to the stakeout directory. All other formats
					// go to the export directory. The path shown is directory/name.suffix.
					if (ExportSurveyPointManage.GetInstance().getExportFormat(mSelectIndex).id ==6)
						strFilePath = ProjectManage.GetInstance().GetStakeoutDataDirectory();
					String strFilePathString = String.format("%s/%s.%s", strFilePath,
							strName, ExportSurveyPointManage.GetInstance().getExportFormat(mSelectIndex).strSuffixNameString);
					tips.setText(getString(R.string.setting_item_trajectory_manager_export_success) + strFilePathString);

				} else {
					tips.setText(getString(R.string.setting_item_trajectory_manager_export_fail));
				}
				tips.show();
				// The listener runs only after an export attempt, never on the early returns
				// above.
				if (mOnListener != null)
					mOnListener.onCustomDialogSurveyExportResultListener(mUniqueIdentifier, nResult == 0);
			}
		}
	}


	// 单选框的列表adapter
	private class SelectorItemAdapter extends  BaseAdapter implements View.OnClickListener,CompoundButton.OnCheckedChangeListener
	{
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		//标准信息数据
		private LinkedList<String> mItemInfoLinkedList;
		/**
		 * Creates the list lazily, so InitList can add rows before anything has read them. Until
		 * then, getCount returns 0.
		 */
		public LinkedList<String> getItemsInfoLinkedList() {
			if (mItemInfoLinkedList==null) {
				mItemInfoLinkedList = new LinkedList<String>();
			}
			return mItemInfoLinkedList;
		}

		public SelectorItemAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mItemInfoLinkedList==null?0:mItemInfoLinkedList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows keep old tags and state, so the tag, visibility, title and checkbox
			// are all reset below for each position.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.layout_selector_item3, null);
			}

			TextView textViewCustomsHint = (TextView) convertView.findViewById(R.id.textViewCustomsHint);
			// The hint text appears only on row 0, the custom format row.
			if (position == 0){
				textViewCustomsHint.setVisibility(View.VISIBLE);
			}else {
				textViewCustomsHint.setVisibility(View.GONE);
			}
			// The row's onClick reads the position back from this tag.
			convertView.setTag(position);
			convertView.setOnClickListener(this);

			TextView titleTextView = (TextView) convertView.findViewById(R.id.textViewMainTitle);
			titleTextView.setText(mItemInfoLinkedList.get(position));

			CheckBox isSelected = (CheckBox)convertView.findViewById(R.id.checkTemplateIsSelected);
			if(isSelected!=null)
			{
				// The tag is updated before setChecked, so any check callback fired here sees this
				// row's own position.
				isSelected.setTag(position);
				// Checked state is derived only from mSelectIndex, so at most one row shows as
				// checked.
				isSelected.setChecked(mSelectIndex == position);
				isSelected.setOnCheckedChangeListener(this);
			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Clicking anywhere on a row selects it. The refresh below redraws the other rows
			// unchecked.
			int nSelectorPosition = (int) v.getTag();
			CheckBox isSelected = (CheckBox)v.findViewById(R.id.checkTemplateIsSelected);
			if(isSelected != null)
				isSelected.setChecked(true);
			mSelectIndex = nSelectorPosition;

			if (mSelectIndex == 0){
				mimageviewEdit.setVisibility(View.VISIBLE);
			}else{
				mimageviewEdit.setVisibility(View.GONE);
			}

			mSelectorItemAdapter.notifyDataSetChanged();
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checking a box selects its row. Unchecking the selected box leaves mSelectIndex
			// unchanged and re-checks it below. For example, with mSelectIndex at 2, unchecking
			// row 2 restores the check, so the current selection cannot be cleared.
			CheckBox isSelect = (CheckBox)buttonView;
			if(isSelect!=null)
			{
				int nSelectorPosition = (int) isSelect.getTag();
				if(isChecked)
				{
					if(nSelectorPosition!=mSelectIndex)
					{
						mSelectIndex = nSelectorPosition;
					}
				}

				if(isSelect!=null)
					isSelect.setChecked(mSelectIndex == nSelectorPosition);

				if (mSelectIndex == 0){
					mimageviewEdit.setVisibility(View.VISIBLE);
				}else{
					mimageviewEdit.setVisibility(View.GONE);
				}

				notifyDataSetChanged();
			}
		}

	}



	@Override
	public void onClick(View v) {
		//启动自定义文件格式的编辑界面
		if(v.getId() == R.id.imageviewEdit){
			// Always edits format 0 and passes its fields to the custom file type screen as
			// extras.
			ExportFormatItem fItem = ExportSurveyPointManage.GetInstance().getExportFormat(0);
			String strFormatName = fItem.strFormatNameString;
			String strSuffixName = fItem.strSuffixNameString;
			String strDescription = fItem.strDescription;
			int nAngleFormat = fItem.nAngleFormat;
			int nSeparator = fItem.nSeparator;
			Intent newIntent = new Intent();
			newIntent.setClass(getActivity(), SurveyPointManagerPageCustomsFileTypeActivity.class);
			Bundle newBundle = new Bundle();
			newBundle.putString("FormatName", strFormatName);
			newBundle.putString("SuffixName", strSuffixName);
			newBundle.putString("Description", strDescription);
			newBundle.putInt("AngleFormat", nAngleFormat);
			newBundle.putInt("Separator", nSeparator);
			newIntent.putExtras(newBundle);
			startActivity(newIntent);
			getActivity().overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);

		}

	}

	//异步回调
	public void onEventMainThread(ProgressBarEvent obj){
		// Delivered on the main thread only while the dialog is registered. Only message 1 reloads
		// and redraws the list, and other messages are ignored.
		if(obj == null)
			return;
		if(obj.getMessage() == 1){
			InitList();
			mSelectorItemAdapter.notifyDataSetChanged();
		}
	}

}
