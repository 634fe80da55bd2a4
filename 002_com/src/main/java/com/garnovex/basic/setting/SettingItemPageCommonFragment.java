/*
 * Builds the settings menu page, where each row either opens a settings activity or shows a dialog
 * that edits a stored value in place. Clicks on the four stakeout rows go through OnStakeSetting,
 * which packs the current values from the matching stake manager into extras and starts the
 * stakeout settings activity for a result. The two storage rows share one activity and tell it
 * which storage to show through a "CollectStorage" extra. The antenna height and screen type
 * dialogs read their starting values from ProgramConfigWrapper and write back to it only when a
 * choice is made. The static screen_lists holds the screen type labels; it is refilled each time
 * the view is built and indexed by the stored screen type.
 */
package com.garnovex.basic.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomFragment;
import com.garnovex.setting.SettingItemPageRoadDesignStakeoutSetActivity;
import com.garnovex.stakeout.CurveStakeManage;
import com.garnovex.stakeout.LineStakeManage;
import com.garnovex.stakeout.PointStakeManage;
import com.garnovex.stakeout.RoadStakeManage;

import java.util.ArrayList;
import java.util.Locale;

public class SettingItemPageCommonFragment extends CustomFragment implements View.OnClickListener {
	/**
	 * Antenna height shown in the dialog: loaded from config when the dialog opens and saved back
	 * on confirm.
	 */
	private float mAnnerhigh = 0;
	/**
	 * Index of the checked radio button in the antenna dialog, stored as the antenna height mode.
	 */
	int mnAnnerType = 0;

	/**
	 * Stored screen type, used as the preselected item in the screen dialog; stays -1 until
	 * inintUI reads the config.
	 */
	private int mScreenSelectIndex = -1;

	/**
	 * Static, so every instance shares it. Position in the list equals the stored screen type
	 * value.
	 */
	public static ArrayList<String> screen_lists = new ArrayList();
	private TextView mtxtScreenType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View mRootView = inflater.inflate(R.layout.layout_setting_manage, container, false);

		inintUI(mRootView);
		
		return mRootView;
	}

	/**
	 * Must run before any click, because the screen dialog and its callback index into
	 * screen_lists.
	 */
	private void inintUI(View mRootView) {
		if (null == screen_lists) {
			screen_lists = new ArrayList<String>();
		}

		if (null != screen_lists) {
			// Clearing first keeps the list at exactly two entries when the view is built again,
			// for example after a rotation with the retained instance.
			screen_lists.clear();

			screen_lists.add(getResources().getString(R.string.setting_item_collect_screen_map));
			screen_lists.add(getResources().getString(R.string.setting_item_collect_screen_catch));
		}

		// Every row routes to this fragment's onClick, which tells them apart by view id.
		mRootView.findViewById(R.id.layoutSettingPointStakeout).setOnClickListener(this);
		mRootView.findViewById(R.id.layoutSettingLineStakeout).setOnClickListener(this);
		mRootView.findViewById(R.id.layoutSettingCurveStakeout).setOnClickListener(this);
		mRootView.findViewById(R.id.layoutSettingRoadStakeout).setOnClickListener(this);
		mRootView.findViewById(R.id.layoutSettingCommonStorage).setOnClickListener(this);
		mRootView.findViewById(R.id.layoutSettingSmoothStorage).setOnClickListener(this);
		mRootView.findViewById(R.id.layoutSettingControlStorage).setOnClickListener(this);
        mRootView.findViewById(R.id.layoutSettingAutoStorage).setOnClickListener(this);
		mRootView.findViewById(R.id.layoutSettingAnnal).setOnClickListener(this);
		mRootView.findViewById(R.id.layoutSettingShowType).setOnClickListener(this);
		mRootView.findViewById(R.id.layoutSettingDevice).setOnClickListener(this);
		mRootView.findViewById(R.id.layoutCollectScreen).setOnClickListener(this);

		mtxtScreenType = (TextView)mRootView.findViewById(R.id.textViewCollectScreen);
		if (null != mtxtScreenType) {
			// The range check leaves the label unchanged for an out-of-range stored value. For
			// example, a stored 2 against the two entries is not shown.
			mScreenSelectIndex = ProgramConfigWrapper.GetInstance(null).getScreenType();

			if (mScreenSelectIndex < screen_lists.size() && mScreenSelectIndex >= 0) {
				mtxtScreenType.setText(screen_lists.get(mScreenSelectIndex));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The fragment object and its fields survive configuration changes while onCreateView runs
		// again, so inintUI repeats on the same instance.
		this.setRetainInstance(true);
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
	public void onClick(View v){

		if (v.getId() == R.id.layoutSettingPointStakeout) {
			// The numbers 1 to 4 select the matching case in OnStakeSetting; any other value would
			// return there without opening anything.
			OnStakeSetting(1);
		} else if (v.getId() == R.id.layoutSettingLineStakeout) {
			OnStakeSetting(2);
		} else if (v.getId() == R.id.layoutSettingCurveStakeout) {
			OnStakeSetting(3);
		} else if (v.getId() == R.id.layoutSettingRoadStakeout) {
			OnStakeSetting(4);
		} else if (v.getId() == R.id.layoutSettingCommonStorage) {
			// The "CollectStorage" extra is the only difference between this row and the smooth
			// storage row.
			Intent newIntent = new Intent(getActivity(), SettingItemPageCollectGeneralStoreActivity.class);
			Bundle dataBundle = new Bundle();
		
			dataBundle.putString("CollectStorage", "CommonStorage");
			newIntent.putExtras(dataBundle);
			
			getActivity().startActivity(newIntent);
			// Called straight after startActivity so the slide animation applies to this
			// transition.
			getActivity().overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		} else if (v.getId() == R.id.layoutSettingSmoothStorage) {
			Intent newIntent = new Intent(getActivity(), SettingItemPageCollectGeneralStoreActivity.class);
			Bundle dataBundle = new Bundle();

			dataBundle.putString("CollectStorage", "SmoothStorage");
			newIntent.putExtras(dataBundle);
			
			getActivity().startActivity(newIntent);
			getActivity().overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		} else if (v.getId() == R.id.layoutSettingControlStorage) {
			// Starts the activity with an empty extras bundle.
			Intent newIntent = new Intent(getActivity(), SettingItemPageCollectControStoreActivity.class);
			Bundle dataBundle = new Bundle();

			newIntent.putExtras(dataBundle);
			getActivity().startActivity(newIntent);
			getActivity().overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		} else if (v.getId() == R.id.layoutSettingAutoStorage) {
			Intent newIntent = new Intent(getActivity(), SettingItemPageCollectAutoStoreActivity.class);
			Bundle dataBundle = new Bundle();

			newIntent.putExtras(dataBundle);
			getActivity().startActivity(newIntent);
			getActivity().overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		} else if (v.getId() == R.id.layoutSettingAnnal) {
			// The antenna height dialog edits two values together: the height in the text field
			// and the mode from the radio group.
			CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity());
			
			View view = getActivity().getLayoutInflater().inflate(R.layout.layout_setting_collect_condition2_antenna_high, null);
			final EditText meditTextInput = (EditText)view.findViewById(R.id.editTextInput);
			final RadioGroup mradioGroupHigh = (RadioGroup)view.findViewById(R.id.radioGroupHigh);


			// Reloaded on every open, so values left by a cancelled earlier dialog are replaced
			// with the stored ones.
			mnAnnerType = ProgramConfigWrapper.GetInstance(null).getAntennaHighMode();
			mAnnerhigh = ProgramConfigWrapper.GetInstance(null).getAntennaHighValue();

			// Locale.ENGLISH forces '.' as the decimal mark, which Float.parseFloat on confirm
			// accepts. For example, 1.5 is shown as "1.50".
			meditTextInput.setText(String.format(Locale.ENGLISH, "%.2f",mAnnerhigh));
			// Requires the stored mode to be a valid child index of the radio group.
			mradioGroupHigh.check(mradioGroupHigh.getChildAt(mnAnnerType).getId());
			
			mradioGroupHigh.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {

				}
			});
			
			// Sets each button's state directly so that only the button at mnAnnerType is checked.
			for(int i=0; i<mradioGroupHigh.getChildCount(); ++i) {
				((RadioButton)mradioGroupHigh.getChildAt(i)).setChecked(mnAnnerType==i);
			}
			
			builder.setTitle(getString(R.string.setting_item_collect_conditionantenna_high))
					.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							String strHigh = meditTextInput.getText().toString();
							try {
								mAnnerhigh = Float.parseFloat(strHigh);
							} catch (NumberFormatException e) {
								// Empty or non-numeric input keeps the stored height.
								mAnnerhigh = ProgramConfigWrapper.GetInstance(null).getAntennaHighValue();
							}

							// The first checked button gives the mode. If none is checked,
							// mnAnnerType keeps the value loaded at open.
							for(int i=0; i<mradioGroupHigh.getChildCount(); ++i) {
								if(((RadioButton)mradioGroupHigh.getChildAt(i)).isChecked())
								{
									mnAnnerType = i;
									break;
								}
							}

							// Both values are saved only here. The negative button has a null
							// listener, so cancelling saves nothing.
							ProgramConfigWrapper.GetInstance(null).setAntennaHighMode(mnAnnerType);
							ProgramConfigWrapper.GetInstance(null).setAntennaHighValue(mAnnerhigh);
						}
					}).setNegativeButton(R.string.global_cancel, null);
			builder.setView(view);
			
			builder.show();
			
		} else if (v.getId() == R.id.layoutSettingShowType) {
			Intent newIntent = new Intent(getActivity(), SettingItemPageDisplaySetting.class);
			getActivity().startActivity(newIntent);
			getActivity().overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		} else if (v.getId() == R.id.layoutSettingDevice) {

			Intent newIntent = new Intent(getActivity(), GarnoVexManagerSetting.class);
			getActivity().startActivity(newIntent);
			getActivity().overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		} else if (v.getId() == R.id.layoutCollectScreen) {
			// The screen type dialog preselects the stored index. Picking an item saves it at once
			// and closes the dialog without a confirm button.
			CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
					.setTitle(getString(R.string.setting_item_collect_screen))
					.setSingleChoiceItems(screen_lists.toArray(new CharSequence[screen_lists.size()]),
							mScreenSelectIndex,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int select)
								{
									// select is a position in screen_lists, so it is stored
									// directly as the screen type and also used to look up the
									// label.
									mScreenSelectIndex = select;
									ProgramConfigWrapper.GetInstance(null).setScreenType(select);
									if (null != mtxtScreenType) {
										mtxtScreenType.setText(screen_lists.get(select));
									}
									dialog.dismiss();
								}
							});

			CustomAlertNewDialog dialog = (CustomAlertNewDialog)builder.create();

			dialog.show();
		}
	}
	
    /**
     * Each case adds "StakeoutMode" plus the values of one stake manager; the shared prompt and
     * zoom values are added after the switch.
     */
    public void OnStakeSetting(int StakeoutType) {
    	Intent newIntent = new Intent(getActivity(), SettingItemPageRoadDesignStakeoutSetActivity.class);
        Bundle sendBundle = new Bundle();
    	
    	switch (StakeoutType) {
    	case 1:
    		sendBundle.putInt("StakeoutMode", 1);
    		sendBundle.putBoolean("DisplayAllPoint", PointStakeManage.GetInstance().getDisplayAllPoint());
    		sendBundle.putBoolean("AutoStakeLastPoint", ProgramConfigWrapper.GetInstance(null).IsStakeLastPoint());
    		break;
    	case 2:
    		sendBundle.putInt("StakeoutMode", 2);
    		LineStakeManage.GetInstance().GetMileageInterval();
    		sendBundle.putDouble("MileageInterval", LineStakeManage.GetInstance().GetMileageInterval());
    		sendBundle.putBoolean("DisplayAllLine", LineStakeManage.GetInstance().getDisplayAllLine());
    		sendBundle.putBoolean("AutoStakeLastLine", ProgramConfigWrapper.GetInstance(null).IsStakeLastLine());
    		break;
    	case 3:
    		sendBundle.putInt("StakeoutMode", 3);
        	sendBundle.putBoolean("DisplayCurve", CurveStakeManage.GetInstance().getDisplayCurve());
    		sendBundle.putBoolean("DisplayAllPoint", CurveStakeManage.GetInstance().getDisplayAllPoint());
    		break;
    	case 4:
    	{
			// One-element arrays act as out parameters that GetMileageBound fills. Its boolean
			// return says whether the mileage limit is in use.
			double[] dStartMileage = new double[1];
			double[] dEndMileage = new double[1];
			boolean bUseMileageLimint = RoadStakeManage.GetInstance().GetMileageBound(dStartMileage, dEndMileage);
        	sendBundle.putInt("StakeoutMode", 4);
        	sendBundle.putDouble("VerticalLineLength", RoadStakeManage.GetInstance().getVerticalLineLength());
    		sendBundle.putBoolean("DisplayRoad", RoadStakeManage.GetInstance().getDisplayRoad());
    		sendBundle.putBoolean("DisplayIndentify", RoadStakeManage.GetInstance().getDisplayIndentify());
    		sendBundle.putBoolean("DisplayPluspeg", RoadStakeManage.GetInstance().getDisplayPluspeg());
    		sendBundle.putBoolean("DisplayCalculate", RoadStakeManage.GetInstance().getDisplayCalculate());
    		sendBundle.putBoolean("UseMileageLimit", bUseMileageLimint);
    		sendBundle.putDouble("StartMileage", dStartMileage[0]);
    		sendBundle.putDouble("EndMileage", dEndMileage[0]);
    		sendBundle.putBoolean("UseAssistVertical", RoadStakeManage.GetInstance().getDisplayAssistRoad());
    		sendBundle.putDouble("AssistRoadOffset", RoadStakeManage.GetInstance().getAssistRoadOffset());
    	}
    		break;
    	default:
    		// An unknown type returns before any activity is started.
    		return;
    	}

		// These two values are sent for every stakeout mode.
		sendBundle.putDouble("StakePromptBound", ProgramConfigWrapper.GetInstance(null).getStakePromptBound());
		sendBundle.putBoolean("StakeUseAutoZoom", ProgramConfigWrapper.GetInstance(null).getStakeUseAutoZoom());
		newIntent.putExtras(sendBundle);
        // Started from the host activity with its request code, so the host activity receives the
        // result.
        getActivity().startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_setting_stakeout);
        getActivity().overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }
}
