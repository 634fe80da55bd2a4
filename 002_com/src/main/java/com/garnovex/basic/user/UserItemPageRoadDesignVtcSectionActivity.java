/*
 * Shows and edits the vertical-section items held by the RoadFileEdit singleton, filling in the
 * list hooks of CustomListviewAdapterCaculateActivity: count, row view, selection and removal. The
 * add button and the edit entry of the item menu open UserItemPageRoadDesignVtcSectionAddDialog
 * with identifier 1 or 2. Its callback adds or replaces an item in RoadFileEdit and then refreshes
 * the list. A radio group writes the circular or parabola calculation mode straight to
 * RoadFileEdit. A mileage field looks up and shows the road height at that mileage. The "entral"
 * launch flag decides the title suffix and what finish reports.
 */
package com.garnovex.basic.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basic.tool.CustomListviewAdapterCaculateActivity;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.eVtcSectionMode;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.curvelib.tagVtcSectionItem;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.stakeout.RoadFileEdit;
import com.garnovex.stakeout.RoadStakeManage;

import java.util.ArrayList;
import java.util.Locale;

public class UserItemPageRoadDesignVtcSectionActivity extends CustomListviewAdapterCaculateActivity implements
		View.OnClickListener, UserItemPageRoadDesignVtcSectionAddDialog.onRoadDesignVtcSectionAddListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Static, so it is shared by every instance and outlives the activity. InitUI clears it before
	 * adding, so afterwards it holds two labels: index 0 circular, index 1 parabola.
	 */
	public static ArrayList<String> mCalculate_mode = new ArrayList<String>();
	/**
	 * 0 means circular and 1 means parabola, matching both the swigValue read from RoadFileEdit
	 * and the mapping in onCheckedChanged.
	 */
	private int mVtcSectionMode = 0;

	private EditText mtextViewRoadMileage = null;
	/**
	 * Stays -1 without an "entral" bundle and becomes 0 when the key is missing. Only 1 and 100
	 * change the title and the behaviour of finish.
	 */
	private int mnFlag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is assigned before super.onCreate, so it is already set while the base
		// class is created.
		nRoomView = R.layout.layout_user_manage_template_road_design_intersect_horizontal;
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle currentEntral = intent.getBundleExtra("entral");
		if (currentEntral != null) {
			mnFlag = currentEntral.getInt("RoadListEntral", 0);
		}

		String strTitle = getString(R.string.Longitudinal_curve_design);
		if (mnFlag == 1) {
			// currentEntral cannot be null here, because mnFlag can be 1 only after being read
			// from it.
			strTitle = strTitle + "-" + currentEntral.getString("FileName");
		}
		else if (mnFlag == 100) {
			strTitle = strTitle + "-" + RoadStakeManage.GetInstance().getStakeRoadFile();
		}
		getActionBar().setTitle(strTitle);

		InitUI();

		mstrNodataShow = getResources().getString(
				R.string.RoadDesignNoDataVertical);

		View navCach = findViewById(R.id.barADD);
		navCach.setOnClickListener(this);
	}

	private void InitUI() {
		if(mCalculate_mode==null){
			mCalculate_mode = new ArrayList<String>();
		}
		mCalculate_mode.clear();
		mCalculate_mode.add(this.getResources().getString(
				R.string.RoadDesignAddElementSettingCircularCurve));
		mCalculate_mode.add(this.getResources().getString(
				R.string.RoadDesignAddElementSettingParabola));

		// With two labels and the mode starting at 0, this condition holds, so the stored mode is
		// read from RoadFileEdit on each InitUI.
		if(mCalculate_mode.size()!=0&&mVtcSectionMode<=mCalculate_mode.size())
		{
			mVtcSectionMode = RoadFileEdit.GetInstance().GetVtcSectionMode()
					.swigValue();
		}

        mtextViewRoadMileage = (EditText) findViewById(R.id.textViewRoadMileage);
		mtextViewRoadMileage.addTextChangedListener(editWatcher);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);

        // Calling the listener directly checks the matching radio button and writes the mode back
        // to RoadFileEdit. Any other stored value leaves the radios untouched.
        if (mVtcSectionMode == 0) {
            onCheckedChanged(radioGroup, R.id.radioCircularCurve);
        } else if (mVtcSectionMode == 1) {
            onCheckedChanged(radioGroup, R.id.radioParabola);
        }

		SetActionBarStatus(0);
		// The screen starts in normal browsing layout, not in multi-select.
		setShowRemove(false);
	}

	private void onAddData() {
		// Identifier 1 means add. The five zeros are mileage, elevation, slope ratio 1, slope
		// ratio 2 and radius, in the order EditSpecialData passes them.
		UserItemPageRoadDesignVtcSectionAddDialog addInfoDialog = UserItemPageRoadDesignVtcSectionAddDialog
				.newInstance(getString(R.string.SettingStakeoutMenuAdd), 1, 0,
						0, 0, 0, 0);
		addInfoDialog.show(getFragmentManager(), "RoadDesignIntersectStopEditAdd");
	}

	private void EditSpecialData(tagVtcSectionItem tempVtcSectionItem) {
		if(tempVtcSectionItem!=null)
		{
			// Identifier 2 means edit, and the dialog answers through
			// onRoadDesignVtcSectionAddListener.
			UserItemPageRoadDesignVtcSectionAddDialog addInfoDialog = UserItemPageRoadDesignVtcSectionAddDialog
					.newInstance(getString(R.string.SettingStakeoutMenuAdd), 2,
							tempVtcSectionItem.getMileage(), tempVtcSectionItem.getElevation(), tempVtcSectionItem.getSlopeRatio1(),
							tempVtcSectionItem.getSlopeRatio2(),tempVtcSectionItem.getRadius());
			addInfoDialog.show(getFragmentManager(), "RoadDesignIntersectHorizontalAdd");
		}
	}

	/**
	 * Identifier 1 appends the item. Identifier 2 replaces the item at mnSeclectItem, which
	 * onItemClick set before the menu opened. Either way the list is refreshed and returned to
	 * browsing layout.
	 */
	@Override
	public void onRoadDesignVtcSectionAddListener(int nUniqueIdentifier,
			tagVtcSectionItem tempVtcSectionItem) {
		if (nUniqueIdentifier == 1) {    // Add
			RoadFileEdit.GetInstance().AddVtcSectionItem(tempVtcSectionItem);
		}
		if (nUniqueIdentifier == 2) {    // Edit
			RoadFileEdit.GetInstance().SetVtcSectionItem(mnSeclectItem, tempVtcSectionItem);
		}

		super.onInitOrChange();
		setShowRemove(false);
	}

	@Override
	public int getListViewCount() {
		// The count is read live from RoadFileEdit on every call; the list keeps no copy of its
		// own.
		int nReturnResult = RoadFileEdit.GetInstance().GetVtcSectionCount();
		return nReturnResult;
	}

	@Override
	public void setListviewSeclectItem() {
		// A fresh item is filled by GetVtcSectionItem, and the edit dialog opens only when the
		// lookup returns true.
		tagVtcSectionItem tempVtcSectionItem = new tagVtcSectionItem();
        if (RoadFileEdit.GetInstance().GetVtcSectionItem(
                mnSeclectItem, tempVtcSectionItem)) {
			EditSpecialData(tempVtcSectionItem);
        }
	}

	@Override
	public View getListviewAdapterView(int position, View convertView,
			ViewGroup parent, LayoutInflater layoutInflater) {
		ViewHolder vHolder;
		View view = convertView;
		// Each new row caches its five text views in a ViewHolder tag, so a recycled row skips the
		// findViewById calls.
		if (view == null) {
			view = layoutInflater
					.inflate(
							R.layout.layout_user_manage_template_road_design_intersect_horizontal_item,
							null);
			vHolder = new ViewHolder();
			vHolder.textViewMileage = (TextView) view
					.findViewById(R.id.textViewRodeDesign1);
			vHolder.textViewElevation = (TextView) view
					.findViewById(R.id.textViewRodeDesign2);
			vHolder.textViewSlopeRatio1 = (TextView) view
					.findViewById(R.id.textViewRodeDesign3);
			vHolder.textViewSlopeRatio2 = (TextView) view
					.findViewById(R.id.textViewRodeDesign4);
			vHolder.textViewRadius = (TextView) view
					.findViewById(R.id.textViewRodeDesign5);
			view.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) view.getTag();
		}

		tagVtcSectionItem tempVtcSectionItem = new tagVtcSectionItem();
        if (RoadFileEdit.GetInstance().GetVtcSectionItem(position,
                tempVtcSectionItem)) {
			// Every value uses CommonFunction.stringFormat with Locale.ENGLISH, so a decimal point
			// is shown whatever the device locale is.
			String strMileage = String.format(Locale.ENGLISH, CommonFunction.stringFormat,
					tempVtcSectionItem.getMileage());
			String strElevation = String.format(Locale.ENGLISH, CommonFunction.stringFormat,
					tempVtcSectionItem.getElevation());
			String strRatio1 = String.format(Locale.ENGLISH, CommonFunction.stringFormat,
					tempVtcSectionItem.getSlopeRatio1());
			String strRatio2 = String.format(Locale.ENGLISH, CommonFunction.stringFormat,
					tempVtcSectionItem.getSlopeRatio2());
			String strRadius = String.format(Locale.ENGLISH, CommonFunction.stringFormat,
					tempVtcSectionItem.getRadius());

			vHolder.textViewMileage.setText(strMileage);
			vHolder.textViewElevation.setText(strElevation);
			vHolder.textViewSlopeRatio1.setText(strRatio1);
			vHolder.textViewSlopeRatio2.setText(strRatio2);
			vHolder.textViewRadius.setText(strRadius);
		}
		return view;
	}

	@Override
	public CheckBox getCheckBoxView(View view) {
		CheckBox isSelectedCheckBox = (CheckBox) view
				.findViewById(R.id.checkTemplateIsSelected);
		return isSelectedCheckBox;
	}

	@Override
	public void setListviewRemove(int position) {
		// Deletes only from RoadFileEdit; the caller refreshes the list afterwards with
		// onInitOrChange.
		RoadFileEdit.GetInstance().DeleteVtcSectionItem(position);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own buttons first; only barADD is added here.
		super.onClick(v);

		if (v.getId() == R.id.barADD)
		{
			onAddData();
		}
	}

	@Override
	protected void setShowRemove(boolean isRemove) {
		// True shows the select-all box and the counter and swaps the header and check bar for the
		// surface bar; false reverses this.
		if (isRemove) {
			mCheckBoxAllBox.setVisibility(View.VISIBLE);
			mtextViewNumber.setVisibility(View.VISIBLE);
			findViewById(R.id.layoutHead).setVisibility(View.GONE);
			findViewById(R.id.barCheck).setVisibility(View.GONE);
			findViewById(R.id.barSurface).setVisibility(View.VISIBLE);

		} else {
			mCheckBoxAllBox.setVisibility(View.GONE);
			mtextViewNumber.setVisibility(View.GONE);
			findViewById(R.id.layoutHead).setVisibility(View.VISIBLE);
			findViewById(R.id.barCheck).setVisibility(View.VISIBLE);
			findViewById(R.id.barSurface).setVisibility(View.GONE);
			if(getListViewCount()==0)
			{
				// INVISIBLE rather than GONE keeps the layout space while there are no items to
				// edit.
				mTextViewEdit.setVisibility(View.INVISIBLE);
			}
			else
			{
				mTextViewEdit.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Needed when InitUI calls this method directly. The listener call that check triggers
		// does not recurse further, because RadioGroup ignores a check of the id that is already
		// checked.
		group.check(checkedId);
		eVtcSectionMode eSectionMode = null;
        if (checkedId == R.id.radioCircularCurve) {
            mVtcSectionMode = 0;
            eSectionMode = eVtcSectionMode.SCD_VCURVE_CALC_MODE_CIRCULAR;
        } else if (checkedId == R.id.radioParabola) {
            mVtcSectionMode = 1;
            eSectionMode = eVtcSectionMode.SCD_VCURVE_CALC_MODE_PARABOLA;
        }

		// Every change of choice is written straight to RoadFileEdit, with no confirm step.
		RoadFileEdit.GetInstance().SetVtcSectionMode(eSectionMode);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The menu is rebuilt on every click so entries do not pile up. Index 0 edits and index 2
		// removes.
		mCurrentOperation.clear();
		mCurrentOperation.add(getString(R.string.menu_edit));
		mCurrentOperation.add("插入");
		mCurrentOperation.add(getString(R.string.menu_remove));
		// A nonzero status means multi-select mode: the click toggles the item's stored flag and
		// its checkbox instead of opening the menu.
		if (mCurrentListViewStatus != 0) {
			CheckBox isSelectedCheckBox = getCheckBoxView(view);
			ItemStatus itemData = GetItemsExtendData().get(position);
			if (itemData != null) {
				itemData.mIsCheckBoxSelected = !itemData.mIsCheckBoxSelected;

				if(isSelectedCheckBox!=null)
				{
					isSelectedCheckBox.setChecked(itemData.mIsCheckBoxSelected);
				}
			}
		} else {
			// Remembered for the edit callback and for removal, both of which act on this
			// position.
			mnSeclectItem = position;
			CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(
					this)
					.setTitle(getResources().getString(
							R.string.toolCalculateOperation))
					.setSingleChoiceItems(mCurrentOperation
									.toArray(new CharSequence[mCurrentOperation
											.size()]), -1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int select) {
									// 0 copies the item out and opens the edit dialog. 2 deletes
									// it and rebuilds the list.
									switch (select) {
										case 0:
											setListviewSeclectItem();
											break;
										case 2:
											setListviewRemove(mnSeclectItem);
											onInitOrChange();
											break;
										default:
											break;
									}
									dialog.dismiss();
								}
							});
			builder.setNegativeButton(
					getResources().getString(R.string.ProgramItemDialogTipCancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.show();
		}
	}

	@Override public void finish() {
		// With flag 100 the caller gets RESULT_OK with an empty intent. With flag 1 and at least
		// one item, a save tip is shown.
		if(mnFlag==100){
			Intent reIntent = new Intent();
			setResult(RESULT_OK,reIntent);
		}
		else if(mnFlag==1 && getListViewCount()>0){
			ShowTipsInfo(getResources().getString(R.string.global_save_success));
		}
		super.finish();
	}

	private class ViewHolder {
		TextView textViewMileage;
		TextView textViewElevation;
		TextView textViewSlopeRatio1;
		TextView textViewSlopeRatio2;
		TextView textViewRadius;
	}


	protected TextWatcher editWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			TextView textViewRoadHeight = (TextView) findViewById(R.id.textViewRoadHeight);
			// An empty field clears the height. Input that cannot be parsed yet also clears it, in
			// the catch below.
			if (mtextViewRoadMileage.getText().toString().length() > 0) {
				double dRoadMileage;
				try {
					dRoadMileage = Double.valueOf(mtextViewRoadMileage.getText()
							.toString());
				} catch (NumberFormatException e) {
					// partial input such as "-" or "." is not a number yet
					textViewRoadHeight.setText("");
					return;
				}
				tagCurveNode temCurveNode = new tagCurveNode();
				// Fills a node for the typed mileage, with 0 as the second argument, and shows its
				// height. For example, typing "150" shows the height at mileage 150.
				RoadFileEdit.GetInstance().GetNodeformMileage(dRoadMileage, 0, temCurveNode);

				double dCollectPointHCoordinate = temCurveNode.getHeight();
				textViewRoadHeight.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, temCurveNode.getHeight()));
			} else {
				textViewRoadHeight.setText("");
			}
		}
	};

}
