/*
 * Hosts a two-page ViewPager, basic project information and coordinate system, used either to
 * create a new project or to change the current project's coordinate system, as chosen by the
 * intent's "addNewProject" extra. The pages and this activity talk through greenrobot EventBus:
 * NewProjectValueEvent carries the typed project details, and NewCoordSystemCallBackEvent either
 * asks for a selection dialog or reports that the coordinate system was saved. A saved system
 * triggers startCreateProject in add mode, or closes with RESULT_OK in modify mode. Parameter
 * lists returned by sub-activities are compared with the held copies to set mbDataChange and are
 * then republished as events.
 */
package com.garnovex.basic.project;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceCoordinateSystem;
import com.garnovex.basiccommon.ControlDataSourceDictionary;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.MapMainActivityCommon;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.customwidget.SelectTemplateCameraOrPictureDialog;
import com.garnovex.event.NewProjectEvent;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectManage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class ProjectPageManageAddModifyActivity extends CustomActivity implements
		ViewPager.OnPageChangeListener, ActionBar.TabListener,
		SelectTemplateCameraOrPictureDialog.onCustomDialogCameraOrPictureListener,
		CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {

	// ----------------------基本信息-----------------------------------------//
	private ViewPager mPager;// 页卡内容

	// --------------------------修改使用的数据-------------------------------//
	boolean mbDataChange = false;
	/**
	 * Index of the chosen elevation fitting mode; seeded from an incoming event and updated when
	 * dialog 0 returns.
	 */
	private int mnElvCaleType = 0;// 高程拟合方式mode
	private int mnElvGridFile = 0;
	/**
	 * Last projective model index returned by request 1002; a different index marks the data as
	 * changed.
	 */
	private int mCurrentSelectProjectiveModeIndex = 0;
	private String mstrSelectElvCaletyle = "";// 当前高程拟合模式
	private String mstrElvGridFile = "";// 当前格网改正使用文件
	/**
	 * Stays -1 until startCreateProject finds at least one matching dictionary, then holds its
	 * position in the filtered list.
	 */
	private int mCurrentSelectCoverageTemplateIndex = -1;

	private ArrayList<Fragment> mfragmentList = null;
	/**
	 * 0 means create a new project, 1 means modify the current one; read from the intent before
	 * the UI is built.
	 */
	private int mCurrentOperation = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_project_manage_genaral_viewpage);
		// Must run before InitUI so the coordinate system UI data is loaded before the fragments
		// are created and read it.
		initActionBarTitle();
		// Registration lets the onEventMainThread methods below receive events on the main thread;
		// onDestroy unregisters.
		de.greenrobot.event.EventBus.getDefault().register(this);

		InitUI();
	}

	private void initActionBarTitle() {
		String strTile = "";
		Bundle dataBundle = this.getIntent().getExtras();
		if (dataBundle != null) {
			// A missing extras bundle leaves the default 0, so the screen opens in create mode.
			mCurrentOperation = dataBundle.getInt("addNewProject", 0);
		}
		if (0 == mCurrentOperation) {
			strTile = getResources()
					.getString(R.string.titleProgramNewPage);
			// Create mode starts from a fresh default parameter set with an empty project name.
			CCoordinateSystemManage temCoordSysManage = new CCoordinateSystemManage();
			CoordinateSystemParameter temParameter = temCoordSysManage
					.GetCoordinateSystemPar();
			ControlDataSourceCoordinateSystem.InitCoordSysUIdata("",
					temParameter);
		} else if (1 == mCurrentOperation) {
			strTile = getResources()
					.getString(R.string.project_modify_properties);
			// Modify mode opens the system file stored under the project directory, e.g.
			// "<projectDir>/<projName>", and shows its parameters.
			String strProjectSystemPath = ProjectManage.GetInstance()
					.GetProjectDirectory()
					+ "/"
					+ ProjectManage.GetInstance().getProjName();
			ProjectCoordSystemManage.GetInstance().OpenSystemFile(
					strProjectSystemPath);
			CoordinateSystemParameter temParameter = ProjectCoordSystemManage
					.GetInstance().GetCoordinateSystemPar();
			ControlDataSourceCoordinateSystem.InitCoordSysUIdata(ProjectManage
					.GetInstance().getProjName(), temParameter);
		}
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setTitle(strTile);
	}

	/**
	 * Receives the basic-information page's values and jumps to page 1, the coordinate system tab;
	 * the stored name is later passed to CreateNewProject.
	 */
	public void onEventMainThread(
			com.garnovex.event.NewProjectEvent.NewProjectValueEvent obj) {
		if (obj != null) {
			mPager.setCurrentItem(1);
			mstrProjectname = obj.getStrprojectname();
			mstrProjecttime = obj.getStrprojecttime();
			mstrProjectpeople = obj.getStrprojectpeople();
			mstrProjectremark = obj.getStrprojectremark();

			// Only a tip is shown; the pager has already moved, so an empty name does not block
			// the user.
			if (mstrProjectname.isEmpty()) {
				ShowTipsInfo(getString(R.string.ProgramItemNewProjectNoNameTips));
			}
		}
	}

	public void onEventMainThread(
			com.garnovex.event.NewProjectEvent.NewCoordSystemCallBackEvent obj) {
		if (obj != null) {
			// Dispatches on the event flag: two flags open a single-choice dialog, two report that
			// the coordinate system was saved.
			if (obj.getStrFlag().equalsIgnoreCase("elvcaletype")) {
				String[] list = getResources().getStringArray(
						R.array.elv_cale_type_array);
				ArrayList<String> listData = new ArrayList<String>();
				for (int i = 0; i < list.length; i++) {
					listData.add(list[i]);
				}

				// The event value becomes the dialog's preselected index; unique id 0 routes the
				// choice back to onNewCustomDialogSingleSelectedListener.
				mnElvCaleType = obj.getValue();
				CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog
						.newInstance(
								getString(R.string.setting_coordinate_system_add_elv_cale_type),
								listData, mnElvCaleType, 0);
				singleDialog.show(getFragmentManager(), "SingleDialg");
			} else if (obj.getStrFlag().equalsIgnoreCase("elvgridmodefile")) {
				ArrayList<String> listData = new ArrayList<String>();
				// Entry 0 is always the "no parameter" option, so grid files start at index 1,
				// with all .sgf files listed before all .ggf files.
				listData.add(getString(R.string.setting_coordinate_system_add_use_not_param));
				
				File[] files = IOFileManage.getChildFiles(
						ProjectManage.GetInstance().GetCoordSysDataDirectory(),
						".sgf");
				for (int i = 0; i < files.length; i++) {
					listData.add(files[i].getName());
				}
				
				files = IOFileManage.getChildFiles(
						ProjectManage.GetInstance().GetCoordSysDataDirectory(),
						".ggf");
				for (int i = 0; i < files.length; i++) {
					listData.add(files[i].getName());
				}
				// Preselects the row whose text matches the current grid file ignoring case; -1
				// when no row matches.
				int elvModeFile = -1;
				for (int i = 0; i < listData.size(); i++) {
					if (mstrElvGridFile.compareToIgnoreCase(listData.get(i)) == 0) {
						elvModeFile = i;
						break;
					}
				}

				CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog
						.newInstance(
								getString(R.string.setting_coordinate_system_add_elv_mode_file),
								listData, elvModeFile, 1);
				singleDialog.show(getFragmentManager(), "SingleDialg");
			} else if (obj.getStrFlag()
					.equalsIgnoreCase("NewCoordSystemSuccess")) {
				// Create path: the name of the saved coordinate system is kept and the project is
				// built from it together with the stored basic details.
				mstrCoordSysName = obj.getStrResult();
				startCreateProject();
			} else if (obj.getStrFlag().equalsIgnoreCase(
					"ModifyCoordSystemSuccess")) {
				// Modify path: the main screen reloads project data and the caller gets RESULT_OK
				// before this activity closes.
				MapMainActivityCommon.GetInstance(this).initProjectData();
				Intent calLBackIntent = new Intent();
				setResult(RESULT_OK,calLBackIntent);
				finish();
			}
		}
	}

	String mstrProjectname = "";
	String mstrProjecttime = "";
	String mstrProjectpeople = "";
	String mstrProjectremark = "";
	String mstrCoordSysName = "";

	/**
	 * Rebuilds the shared dictionary list from the .gdd files in the dictionary directory, picks
	 * one for the app language, then creates the project and reports the outcome.
	 */
	private void startCreateProject() {
		ControlDataSourceDictionary dictionary = ControlDataSourceManager
				.ShareInstance().GetControlDataSourceDictionary();
		// Cleared first so dictionaries from an earlier scan are not listed twice.
		dictionary.clear();
		File[] childFiles = IOFileManage.getChildFiles(
				ProjectManage.GetInstance().GetDicDataDirectory(), ".gdd");
		for (int i = 0; i < childFiles.length; i++) {
			dictionary.AddDictionaryName(childFiles[i].getName());
		}
		String strDictionaryName = "";
		LinkedList<String> nameList = dictionary.GetDictionaryNameList();
		LinkedList<String> temnameList = new LinkedList<String>();
		String strLanguageCode = getString(R.string.app_language_code);
		for (int i = 0; i < nameList.size(); i++) {
			// When the language code is "0", names with "_en" after their first character are
			// skipped; for any other code only such names are kept. For example "road_en.gdd" has
			// "_en" at index 4, so it is kept only for a non-"0" code, while a name starting with
			// "_en" (index 0) counts as non-English.
			if ((strLanguageCode.compareTo("0") == 0)
					&& nameList.get(i).indexOf("_en") > 0) {
				continue;
			} else if ((strLanguageCode.compareTo("0") != 0)
					&& nameList.get(i).indexOf("_en") <= 0) {
				continue;
			} else {
				temnameList.add(nameList.get(i));
			}
		}
		// With no matching dictionary the name stays empty and is passed to CreateNewProject
		// unchanged.
		if (temnameList.size() != 0) {
			mCurrentSelectCoverageTemplateIndex = 0;
			strDictionaryName = ProgramConfigWrapper.GetInstance(this)
					.getLastDicName();
			// Prefers the dictionary used last time; if it is not in the filtered list, the first
			// entry (index 0) is used.
			for (int i = 0; i < temnameList.size(); i++) {
				if (strDictionaryName.compareTo(temnameList.get(i)) == 0) {
					mCurrentSelectCoverageTemplateIndex = i;
					break;
				}
			}
			strDictionaryName = temnameList
					.get(mCurrentSelectCoverageTemplateIndex);
		}

		// 创建
		ProjectManage projManage = ProjectManage.GetInstance();
		int nReturn = projManage.CreateNewProject(mstrProjectname,
				strDictionaryName,mstrCoordSysName,mstrProjecttime,mstrProjectpeople,mstrProjectremark);
		// 0 is success: the name, dictionary and coordinate system are remembered as the last used
		// ones, and the main activity, if registered, is started with the create-project action.
		if (nReturn == 0) {
			ProgramConfigWrapper.GetInstance(ProjectPageManageAddModifyActivity.this).setLastProjectName(mstrProjectname);
			ProgramConfigWrapper
					.GetInstance(ProjectPageManageAddModifyActivity.this)
					.setLastDicName(strDictionaryName);
			ProgramConfigWrapper
			.GetInstance(ProjectPageManageAddModifyActivity.this)
			.setLastCoordSystemName(mstrCoordSysName);
			ShowTipsInfo(getString(R.string.ProjectNewSuccessTips));
			if (ControlDataSourceGlobalUtil.main_activity_class != null) {
				Intent intent = new Intent(this,
						ControlDataSourceGlobalUtil.main_activity_class);
				intent.putExtra(
						ControlDataSourceGlobalUtil.main_ui_do_something_type,
						ControlDataSourceGlobalUtil.type_do_create_new_project);
				startActivity(intent);
			}
		} else {
			String strFailedString = getResources().getString(
					R.string.ProgramItemNewProjectCreateFailed);
			// Codes 1 to 5 append their specific reason after " -- "; any other nonzero code shows
			// only the general failure text.
			switch (nReturn) {
			case 1: {
				strFailedString += String
						.format(" -- %s",
								getResources()
										.getString(
												R.string.ProgramItemNewProjectCreateFailed1));
				break;
			}
			case 2: {
				strFailedString += String
						.format(" -- %s",
								getResources()
										.getString(
												R.string.ProgramItemNewProjectCreateFailed2));
				break;
			}
			case 3: {
				strFailedString += String
						.format(" -- %s",
								getResources()
										.getString(
												R.string.ProgramItemNewProjectCreateFailed3));
				break;
			}
			case 4: {
				strFailedString += String
						.format(" -- %s",
								getResources()
										.getString(
												R.string.ProgramItemNewProjectCreateFailed4));
				break;
			}
			case 5: {
				strFailedString += String
						.format(" -- %s",
								getResources()
										.getString(
												R.string.ProgramItemNewProjectCreateFailed5));
				break;
			}
			}

			ShowTipsInfo(strFailedString);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item; only the home button acts, by closing the screen.
		int id = item.getItemId();
		if (android.R.id.home == id) {
			// leave
			finish();
		}
		return true;
	}

	@Override
	public void finish() {
		// Runs on every way out, including the home button and the modify-success path, so the
		// shared coordinate system item is cleared before the activity goes.
		ControlDataSourceManager.ShareInstance()
				.GetControlDataSourceCoordinateSystem()
				.SetControlDataSourceCoordinateSystemItem(null);
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so a destroyed activity no longer receives
		// events.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent Data) {
		super.onActivityResult(requestCode, resultCode, Data);
		// Results without an Intent, such as a cancelled sub-activity that set no data, are
		// ignored entirely.
		if (Data != null) {
			switch (requestCode) {
			case 1002: {
				// 投影模型
				GetArrayProjectiveParam();
				@SuppressWarnings("unchecked")
				ArrayList<Double> temParam;
				// Any failure while reading the "data" bundle or casting its list falls back to
				// the held list, which then compares as unchanged.
				try {
					temParam = (ArrayList<Double>) Data.getExtras()
							.getBundle("data")
							.getSerializable("CoordinateSystemProjectiveModeArrayParams");
				} catch (Exception e) {
					temParam = GetArrayProjectiveParam();
				}
				int nModeIndex = Data.getExtras()
						.getBundle("data")
						.getInt("CoordinateSystemProjectiveModeIndex");
				if (mCurrentSelectProjectiveModeIndex != nModeIndex) {
					mbDataChange = true;
				}
				mCurrentSelectProjectiveModeIndex = nModeIndex;
				// Compares element by element with a 1e-10 tolerance and stops at the first
				// difference or once the held list runs out. For example, held zeros and an
				// incoming first value 3.0 differ by 3.0, so the flag is set and the loop ends at
				// i = 0.
				for (int i = 0; i < temParam.size(); i++) {
					if (i < mArrayProjectiveParam.size()
							&& Math.abs(temParam.get(i)
									- mArrayProjectiveParam.get(i)) > 1e-10) {
						mbDataChange = true;
					}
					if (i >= mArrayProjectiveParam.size() || mbDataChange) {
						break;
					}
				}
				// The incoming list replaces the held one and is republished with the mode index
				// so listeners show the new values.
				mArrayProjectiveParam = temParam;
				NewProjectEvent.eventNewCoordSystemCallBackListEventEvent(
						"ProjectiveMode", mArrayProjectiveParam,
						mCurrentSelectProjectiveModeIndex, false);
			}
				break;
			case 1003: {
				// 七参数
				GetArraySevenParam();
				@SuppressWarnings("unchecked")
				ArrayList<Double> temSevenParam;
				try {
					temSevenParam = (ArrayList<Double>) Data.getExtras()
							.getBundle("data")
							.getSerializable("SevenParamsArray");
				} catch (Exception e) {
					temSevenParam = GetArraySevenParam();
				}
				// A null result keeps the held list, but the show flag is still read and the held
				// list republished.
				if (temSevenParam != null) {
					for (int i = 0; i < temSevenParam.size(); i++) {
						if (i < mArraySevenParam.size()
								&& Math.abs(temSevenParam.get(i)
										- mArraySevenParam.get(i)) > 1e-10) {
							mbDataChange = true;
						}
						if (i >= mArraySevenParam.size() || mbDataChange) {
							break;
						}
					}
					mArraySevenParam = temSevenParam;
				}
				// The show flag from the result travels with the list in the event.
				boolean bOpen = Data.getExtras().getBundle("data")
						.getBoolean("SevenParamShow");
				NewProjectEvent.eventNewCoordSystemCallBackListEventEvent(
						"SevenParam", mArraySevenParam, 0, bOpen);
			}
				break;
			case 1005: {
				// 四参数
				GetArrayFourParam();
				@SuppressWarnings("unchecked")
				ArrayList<Double> temFourParam;
				try {
					temFourParam = (ArrayList<Double>) Data.getExtras()
							.getBundle("data")
							.getSerializable("FourParamsArray");
				} catch (Exception e) {
					temFourParam = GetArrayFourParam();
				}
				for (int i = 0; i < temFourParam.size(); i++) {
					if (i < mArrayFourParam.size()
							&& Math.abs(temFourParam.get(i)
									- mArrayFourParam.get(i)) > 1e-10) {
						mbDataChange = true;
					}
					if (i >= mArrayFourParam.size() || mbDataChange) {
						break;
					}
				}
				mArrayFourParam = temFourParam;
				boolean bOpen = Data.getExtras().getBundle("data")
						.getBoolean("FourParamShow");
				NewProjectEvent.eventNewCoordSystemCallBackListEventEvent(
						"FourParam", mArrayFourParam, 0, bOpen);
			}
				break;
			case 1006: {
				// 校正
				GetArrayCorrectionParam();
				@SuppressWarnings("unchecked")
				ArrayList<Double> temCorrectionParam;
				try {
					temCorrectionParam = (ArrayList<Double>) Data.getExtras()
							.getBundle("data")
							.getSerializable("CorrectParamsArray");
				} catch (Exception e) {
					temCorrectionParam = GetArrayCorrectionParam();
				}
				for (int i = 0; i < temCorrectionParam.size(); i++) {
					if (i < mArrayCorrectionParam.size()
							&& Math.abs(temCorrectionParam.get(i)
									- mArrayCorrectionParam.get(i)) > 1e-10) {
						mbDataChange = true;
					}
					if (i >= mArrayCorrectionParam.size() || mbDataChange) {
						break;
					}
				}
				mArrayCorrectionParam = temCorrectionParam;
				boolean bOpen = Data.getExtras().getBundle("data")
						.getBoolean("CorrectParamsShow");
				NewProjectEvent.eventNewCoordSystemCallBackListEventEvent(
						"CorrectParam", mArrayCorrectionParam, 0, bOpen);
			}
				break;
			case 1007: {
				// 高程拟合
				GetArrayHeightFittingParam();
				@SuppressWarnings("unchecked")
				ArrayList<Double> temHeightFittingParam;
				try {
					temHeightFittingParam = (ArrayList<Double>) Data
							.getExtras().getBundle("data")
							.getSerializable("HeightFittingParamsArray");
				} catch (Exception e) {
					temHeightFittingParam = GetArrayHeightFittingParam();
				}
				for (int i = 0; i < temHeightFittingParam.size(); i++) {
					if (i < mArrayHeightFittingParam.size()
							&& Math.abs(temHeightFittingParam.get(i)
									- mArrayHeightFittingParam.get(i)) > 1e-10) {
						mbDataChange = true;
					}
					if (i >= mArrayHeightFittingParam.size() || mbDataChange) {
						break;
					}
				}
				mArrayHeightFittingParam = temHeightFittingParam;
				boolean bOpen = Data.getExtras().getBundle("data")
						.getBoolean("HeightFittingParamShow");
				NewProjectEvent.eventNewCoordSystemCallBackListEventEvent(
						"HeightFittingParam", mArrayHeightFittingParam, 0, bOpen);
			}
				break;
			case 101: {
				// 目标椭球
				String strSelectDestEclipsoid = Data.getExtras().getString(
						"CoordinateSystemDestEclipsoidSelected");
				int nSelectIndex = Data.getExtras().getInt(
						"CoordinateSystemDestEclipsoidIndex");
				NewProjectEvent.eventNewCoordSystemCallBackResultEvent(
						"DestEclipsoid", strSelectDestEclipsoid, nSelectIndex);
			}
				break;
			case 100: {
				// 加密
				String mbEncrypt = "false";
				if (Data.getBooleanExtra("isEncrypt", false)) {
					mbEncrypt = Data.getStringExtra("Encrypt");
				}
				NewProjectEvent.eventNewCoordSystemCallBackResultEvent(
						"CoordinateSystemParameterResult", mbEncrypt, 10);
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outBundle) {
		super.onSaveInstanceState(outBundle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private ArrayList<Double> mArraySevenParam;
	private ArrayList<Double> mArrayFourParam;
	private ArrayList<Double> mArrayHeightFittingParam;
	private ArrayList<Double> mArrayCorrectionParam;
	private ArrayList<Double> mArrayProjectiveParam;

	private void InitUI() {
		// Nothing is built if the layout has no pager, so mfragmentList stays null and tab
		// handling must not touch it.
		mPager = (ViewPager) findViewById(R.id.viewPaperProjectModifyProperse);
		if (mPager != null) {
			// Page 0 is basic information and page 1 is the coordinate system; event handlers and
			// tab tags depend on this order.
			mfragmentList = new ArrayList<Fragment>();
			Fragment basicInformationFragment = new ProjectItemPageBasicInformationFragment();
			mfragmentList.add(basicInformationFragment);
			Fragment coorSystemFragment = new ProjectItemPageCoorSysPageFragment();
			mfragmentList.add(coorSystemFragment);
			mPager.setAdapter(new SelfFragmentPagerAdapter(
					getSupportFragmentManager(), mfragmentList));
			mPager.setCurrentItem(0);
			mPager.setOnPageChangeListener(this);

			getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			// Tab order matches page order, and each tab's tag holds its index for onTabSelected.
			String[] temTabName = {
					getResources().getString(R.string.ToolsPanelBasicMessage),
					getResources().getString(
							R.string.setting_item_coordinate_system), };
			String[] tabName = temTabName;
			for (int i = 0; i < tabName.length; i++) {
				ActionBar.Tab tab = getActionBar().newTab();
				tab.setText(tabName[i]);
				tab.setTabListener(this);
				tab.setTag(i);
				getActionBar().addTab(tab);
			}
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onClickCameraOrPicture(int unique, int type) {

	}
	 @Override
     public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	 }
	
	 @Override
     public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		 // Tags are the integers set in InitUI; a tab without a tag is ignored.
		 if (tab.getTag()!=null) {
			 int  index = (Integer) tab.getTag();

			 // Switches only once the pager has child views and the index is within the fragment
			 // list.
			 if (mPager != null && mPager.getChildCount() > 0
						&& mfragmentList.size() > index) {
					
					// 项目名称为空时，通知需要先输入项目名称
					if (mstrProjectname.isEmpty()) {
						// With no project name yet, an event asks for the name, but the page still
						// switches afterwards.
						com.garnovex.event.NewProjectEvent
								.eventNewCoordSystemCallBackResultEvent(
										"ProjectNameEntry", ""
												, 0);
					}
					mPager.setCurrentItem(index);

				} 

		}

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/** 此方法在页面被选中时调用 **/
	@Override
	public void onPageSelected(int position) {
		// Keeps the tab bar in step with swipes; selecting the tab re-enters onTabSelected, which
		// sets the pager to the page it is already on.
		getActionBar().getTabAt(position).select();
		invalidateOptionsMenu();
	}

	/** 当ViewPager的状态发生变更的时候，此方法回得到通知 **/
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/** 此方法在页面正在滑动的时候，被不停的调用 **/
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Creates the list if null and pads it with 0.0 up to 7 entries; longer lists are returned
	 * unchanged, not trimmed. For example, a null field becomes seven zeros.
	 */
	private ArrayList<Double> GetArraySevenParam() {
		if (mArraySevenParam == null) {
			mArraySevenParam = new ArrayList<Double>();
		}
		while (mArraySevenParam.size() < 7) {
			mArraySevenParam.add(0.0);
		}
		return mArraySevenParam;
	}

	/**
	 * Same padding rule with a minimum of 6 entries.
	 */
	private ArrayList<Double> GetArrayFourParam() {
		if (mArrayFourParam == null) {
			mArrayFourParam = new ArrayList<Double>();
		}
		while (mArrayFourParam.size() < 6) {
			mArrayFourParam.add(0.0);
		}
		return mArrayFourParam;
	}

	/**
	 * Same padding rule with a minimum of 3 entries.
	 */
	private ArrayList<Double> GetArrayCorrectionParam() {
		if (mArrayCorrectionParam == null) {
			mArrayCorrectionParam = new ArrayList<Double>();
		}
		while (mArrayCorrectionParam.size() < 3) {
			mArrayCorrectionParam.add(0.0);
		}
		return mArrayCorrectionParam;
	}

	/**
	 * Same padding rule with a minimum of 8 entries.
	 */
	private ArrayList<Double> GetArrayHeightFittingParam() {
		if (mArrayHeightFittingParam == null) {
			mArrayHeightFittingParam = new ArrayList<Double>();
		}
		while (mArrayHeightFittingParam.size() < 8) {
			mArrayHeightFittingParam.add(0.0);
		}
		return mArrayHeightFittingParam;
	}

	/**
	 * Same padding rule with a minimum of 9 entries.
	 */
	private ArrayList<Double> GetArrayProjectiveParam() {
		if (mArrayProjectiveParam == null) {
			mArrayProjectiveParam = new ArrayList<Double>();
		}
		while (mArrayProjectiveParam.size() < 9) {
			mArrayProjectiveParam.add(0.0);
		}
		return mArrayProjectiveParam;
	}

	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {
		// The unique identifier tells the two dialogs apart: 0 is the elevation fitting mode, 1 is
		// the elevation grid file; other values are ignored.
		if (uniqueIdentifier == 0) {
			mnElvCaleType = selectIndex;
			TextView temTextView = (TextView) findViewById(R.id.textViewElvCaleType);
			if (temTextView != null) {
				// The chosen text is stored only when the view is found, so the event below may
				// carry the previous text with the new index.
				mstrSelectElvCaletyle = data.get(selectIndex);
				temTextView.setText(mstrSelectElvCaletyle);
			}
			com.garnovex.event.NewProjectEvent
					.eventNewCoordSystemCallBackResultEvent(
							"ElvCaleTypeSelectResult", mstrSelectElvCaletyle
									, selectIndex);
		} else if (uniqueIdentifier == 1) {
			// Index 0 here is the "no parameter" entry added ahead of the file names.
			mnElvGridFile = selectIndex;
			TextView temTextView = (TextView) findViewById(R.id.textViewElvGridModeFileName);
			if (temTextView != null) {
				mstrElvGridFile = data.get(selectIndex);
				temTextView.setText(mstrElvGridFile);
			}
			com.garnovex.event.NewProjectEvent
					.eventNewCoordSystemCallBackResultEvent(
							"ElvGridFileSelectResult", mstrElvGridFile
									, mnElvGridFile);
		}
	}

	/**
	 * Serves a fixed fragment list to the pager; all fragments are built up front in InitUI.
	 */
	public class SelfFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public SelfFragmentPagerAdapter(FragmentManager fManager,
				ArrayList<Fragment> arrayList) {
			super(fManager);
			list = arrayList;
		}

		@Override
		public int getCount() {
			// A null list is treated as having no pages.
			return (null == list) ? 0 : list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as moved, so a data-set change makes the pager rebuild each page.
			return POSITION_NONE;
		}

		/**
		 * Overrides the base detach, so a page's fragment is never detached once it has been
		 * attached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page view belongs to a fragment only when it is that fragment's root view.
			return view == ((Fragment) object).getView();
		}
	}
}
