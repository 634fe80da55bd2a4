/*
 * Lets the user pick a map projection mode, edit that mode's numeric parameters, and hand the mode
 * index and edited values back to the calling screen. The starting index and parameter list arrive
 * in the intent's "data" bundle. The index selects one of five parameter layouts through
 * GetLayoutByIndex, and SetSpecialIndexData writes list positions into that layout's EditTextValue
 * fields. A new mode can come from the selection dialog, from a NewProjectEvent flagged
 * "ProjectiveMode", or from a request-1101 result; each path switches layouts before it updates
 * mCurrentSelectProjectiveModeIndex. On finish, GetSpecialIndexData reads the current mode's
 * fields back, and both values are returned with RESULT_OK.
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystemUtil;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.event.NewProjectEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectItemPageCoordinateSystemProjectiveModeActivity extends CustomActivity implements View.OnClickListener,
		CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {

	// 控件定义
	private LinearLayout mLayoutProjectiveModeTm, mLayoutProjectiveModeMkt,mLayoutProjectiveModeMktRso, mLayoutProjectiveModeMktTwo, mLayoutProjectiveModeLambert,mLayoutcoordinatesystemaddprojectivemode;

	// 全局变量

	// 投影方式索引
	private int mCurrentSelectProjectiveModeIndex = 0;

	/**
	 * Angle display setting taken from the program config. A value of 0 gives angle fields an
	 * empty show string in SetSpecialIndexData; any other value gives them the
	 * degree-minute-second template.
	 */
	private int angleFormatType = 0;

	// 类初始化
	public ProjectItemPageCoordinateSystemProjectiveModeActivity() {
		super();
	}

	/**
	 * Last parameter list loaded from the intent, an event or the dialog defaults, and it may be
	 * null. Mode switches refill the fields from this list, not from what was typed on screen.
	 */
	ArrayList<Double> arrayParams = null;

	/**
	 * 初始化分组布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_project_coordinate_system_add_projective);
		// 激活Action Bar右上角返回图标
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// 设置Action Bar上标题显示文字
		getActionBar().setTitle(R.string.setting_coordinate_system_add_projective_mode);
		// 注册消息队列
		EventBus.getDefault().register(this);
		// 初始化ui
		InitUI();
	}

	/**
	 * Only events whose flag is "ProjectiveMode" are handled. The event's list replaces
	 * arrayParams, and the event's value becomes the current mode.
	 */
	public void onEventMainThread(NewProjectEvent.NewCoordSystemCallBackListEvent obj) {
		if (obj != null && obj.getStrFlag().equalsIgnoreCase("ProjectiveMode")) {
			arrayParams = obj.getArrayParam();
			// 根据投影方式索引设置不同的投影控件的显示
			SetUIByProjectiveModeIndex(obj.getValue());
			// The index is stored only after the layout switch above, because that switch hides
			// the layout of the old index still held in this field.
			mCurrentSelectProjectiveModeIndex = obj.getValue();
			SetSpecialIndexData(mCurrentSelectProjectiveModeIndex, arrayParams);
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering pairs with the register call in onCreate, so the bus stops delivering
		// events to this finished activity.
		super.onDestroy();
		// 移除消息队列
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 初始化ui
	 */
	private void InitUI() {
		angleFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
		// 初始化投影布局
		mLayoutProjectiveModeTm = (LinearLayout) findViewById(R.id.layoutProjectiveModeTm);
		mLayoutProjectiveModeMkt = (LinearLayout) findViewById(R.id.layoutProjectiveModeMkt);
		mLayoutProjectiveModeMktRso = (LinearLayout) findViewById(R.id.layoutProjectiveModeMktRso);
		mLayoutProjectiveModeMktTwo = (LinearLayout) findViewById(R.id.layoutProjectiveModeMktTwo);
		mLayoutProjectiveModeLambert = (LinearLayout) findViewById(R.id.layoutProjectiveModeLamber);
		// 初始化投影显示册
		mLayoutcoordinatesystemaddprojectivemode = (LinearLayout) findViewById(R.id.layoutcoordinatesystemaddprojectivemode);
		mLayoutcoordinatesystemaddprojectivemode.setOnClickListener(this);

		findViewById(R.id.btComplete).setOnClickListener(this);

		// 加载先前数据
		Intent intent = getIntent();
		Bundle dataBundle = intent.getExtras();
		// The caller must supply a "data" bundle. A missing index key reads as 0.
		mCurrentSelectProjectiveModeIndex   = dataBundle.getBundle("data").getInt("CoordinateSystemProjectiveModeIndex");
		try {
			// An absent list, or one of the wrong type, leaves arrayParams null here, so
			// SetSpecialIndexData below fills nothing.
			arrayParams = (ArrayList<Double>) dataBundle.getBundle("data").getSerializable("CoordinateSystemProjectiveModeArrayParams");
		}catch (Exception e){

		}
		// Clamps an out-of-range index so ProjectType.values() can be indexed; for example, -1
		// becomes 0.
		if (mCurrentSelectProjectiveModeIndex < 0 || mCurrentSelectProjectiveModeIndex >= ProjectType.values().length) {
			mCurrentSelectProjectiveModeIndex = 0;
		}

		// 投影方式
		TextView textViewProjectiveName = (TextView) findViewById(R.id.TextViewCoorSysAddProjectiveMode);
		if (textViewProjectiveName != null) {
			textViewProjectiveName.setText(ControlDataSourceCoordinateSystemUtil
					.GetProjectiveModeDescribe(ProjectType.values()[mCurrentSelectProjectiveModeIndex]));
		}

		// The fields are filled first, then the stored mode's layout is shown. Because the field
		// already holds this index, SetUIByProjectiveModeIndex hides and then reshows the same
		// layout.
		SetSpecialIndexData(mCurrentSelectProjectiveModeIndex,arrayParams);

		// 根据投影方式索引设置不同的投影控件的显示
		SetUIByProjectiveModeIndex(mCurrentSelectProjectiveModeIndex);
	}

	// 设置特定 索引下 参数显示界面
	private void SetSpecialIndexData(int index  ,  ArrayList<Double> data) {
		// Fills the mode's fields from data, position i into EditTextValue_i, for indices 0 to 10
		// only. Index 0 has no layout, so nothing is shown. Only eight fields exist, and the first
		// position without a field ends the filling, so a padded ninth entry is never shown.
		if ((index < 0) || (index > 10 )) {
			return;
		}

		if (data ==null){
			return;
		}

		int nSize=data.size();
		if (GetLayoutByIndex(index) != null) {
			// Only list positions that exist are written. Fields past the list's end keep whatever
			// text they already held.
			for (int i = 0; i < nSize; i++) {
				EditText edtText = null;

				if (i == 0) {
					edtText = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_0);
				} else if (1 == i) {
					edtText = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_1);
				} else if (2 == i) {
					edtText = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_2);
				} else if (3 == i) {
					edtText = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_3);
				} else if (4 == i) {
					edtText = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_4);
				} else if (5 == i) {
					edtText = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_5);
				} else if (6 == i) {
					edtText = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_6);
				} else if (7 == i) {
					edtText = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_7);
				}
				if (edtText == null) {
					return;
				}
				// Angle positions are written as a degree string with 8 decimals, and the
				// show-string template depends on angleFormatType.
				if (IsCustomEditText(index, i)) {
					CustomEditTextForNumeral customEditText = (CustomEditTextForNumeral) edtText;
					if (angleFormatType == 0) {
						customEditText.SetShowString("");
					} else {
						customEditText.SetShowString("+000°00′00.0000″");
					}
					customEditText.setText(CommonFunction.getStrDegreeFromDecimalDegree(data.get(i), 8, true));
				} else {
					// Non-angle positions 0 and 1 get three decimals, so 500000.0 shows as
					// "500000.000". Other positions use String.valueOf, so 0.9996 stays "0.9996".
					if ((i == 0) || (i == 1)) {
						edtText.setText(String.format(Locale.ENGLISH, "%.3f", data.get(i)));
					} else {
						edtText.setText(String.valueOf(data.get(i)));
					}
				}
			}
		}
	}

	/**
	 * Reads GetNumsParamSpecialIndex(index) fields back into a list. An empty field counts as 0.0.
	 * Text that Double.valueOf cannot parse also counts as 0.0. Index 0 and
	 * indices outside 0 to 10 give an empty list.
	 */
	private ArrayList<Double> GetSpecialIndexData(int index) {
		ArrayList<Double> data = new ArrayList<Double>();
		if ((index < 0) || (index > 10 )) {
			return data;
		}

		if (GetLayoutByIndex(index) != null) {
			// The number of fields read comes from GetNumsParamSpecialIndex, not from the layout;
			// for example, mode 5 reads positions 0 to 7 and mode 3 reads 0 to 4. A position whose
			// field is missing adds nothing, so the list can come out shorter.
			for (int i = 0; i < GetNumsParamSpecialIndex(index); i++) {
				EditText textViewNumber = null;
				if (i == 0) {
					textViewNumber = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_0);
				} else if (1 == i) {
					textViewNumber = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_1);
				} else if (2 == i) {
					textViewNumber = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_2);
				} else if (3 == i) {
					textViewNumber = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_3);
				} else if (4 == i) {
					textViewNumber = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_4);
				} else if (5 == i) {
					textViewNumber = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_5);
				} else if (6 == i) {
					textViewNumber = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_6);
				} else if (7 == i) {
					textViewNumber = (EditText) GetLayoutByIndex(index).findViewById(R.id.EditTextValue_7);
				}

				if (textViewNumber != null) {
					String textValue = textViewNumber.getText().toString();
					if (textValue.isEmpty()) {
						data.add(0.0);
					} else {
						// Angle fields bypass the NumberFormatException guard below, and their
						// text goes to the degree parser instead.
						if (IsCustomEditText(index, i)) {
							data.add(CommonFunction.getDecimalDegreeFromStrDegree(textValue));
						} else {
							try {
								data.add(Double.valueOf(textValue));
							} catch (NumberFormatException e) {
								data.add(0.0);
							}
						}
					}
				}
			}
		}
		return data;
	}

	/**
	 * Gives the number of fields GetSpecialIndexData reads for each mode. An unknown mode gets -1,
	 * so the read loop runs zero times. Mode 8 shares the layout of modes 1, 2 and 7 but reads one
	 * more field than they do.
	 */
	private int GetNumsParamSpecialIndex(int index) {
		int nResult = -1;
		switch (index) {
		case 0:
		case 1:
		case 2:
		case 7:
			nResult = 6;
			break;
		case 3:
		case 4:
			nResult = 5;
			break;
		case 5:
		case 6:
			nResult = 8;
			break;
		case 8:
		case 9:
		case 10:
			nResult = 7;
			break;
		default:
			break;
		}
		return nResult;
	}

	/**
	 * Maps a mode index to one of five parameter layouts, and several modes share a layout. Index
	 * 0, or any index outside 1 to 10, gives null, which callers treat as nothing to show, fill or
	 * read.
	 */
	private LinearLayout GetLayoutByIndex(int index) {
		LinearLayout temLinearLayout = null;
		switch (index) {
		case 0:
			break;
		case 1:
		case 2:
		case 7:
		case 8:
			temLinearLayout = mLayoutProjectiveModeTm;
			break;
		case 3:
		case 4:
			temLinearLayout = mLayoutProjectiveModeMkt;
			break;
		case 5:
			temLinearLayout = mLayoutProjectiveModeMktRso;
			break;
		case 6:
			temLinearLayout = mLayoutProjectiveModeMktTwo;
			break;
		case 9:
		case 10:
			temLinearLayout = mLayoutProjectiveModeLambert;
			break;
		default:
			break;
		}
		return temLinearLayout;
	}

	// 判断指定投影方式下该参数输入框是否为角度输入控件
	private boolean IsCustomEditText(int index, int nEditTextIndex) {
		// Tells which field positions hold angles for a mode; for example, mode 6 has angles at
		// positions 2 to 6 and mode 5 at positions 2 to 4. Positions 0 and 1 are never angles, and
		// mode 0 and unknown modes have none.
		switch (index) {
		case 0:
			break;
		case 1:
		case 2:
		case 7:
		case 8:
			if (nEditTextIndex == 2 || nEditTextIndex == 3) {
				return true;
			}
			break;
		case 3:
		case 4:
			if (nEditTextIndex == 2 || nEditTextIndex == 3) {
				return true;
			}
			break;
		case 5:
			if (nEditTextIndex == 2 || nEditTextIndex == 3 || nEditTextIndex == 4) {
				return true;
			}
			break;
		case 6:
			if (nEditTextIndex == 2 || nEditTextIndex == 3 || nEditTextIndex == 4
					|| nEditTextIndex == 5 || nEditTextIndex == 6) {
				return true;
			}
			break;
		case 9:
		case 10:
			if (nEditTextIndex == 2 || nEditTextIndex == 3 || nEditTextIndex == 4
					|| nEditTextIndex == 5) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private void SetUIByProjectiveModeIndex(int index) {
		LinearLayout temLinearLayout = null;
		// Hides the layout of the index still held in mCurrentSelectProjectiveModeIndex, so
		// callers must call this before storing the new index. Storing first would leave the old
		// layout visible beside the new one.
		temLinearLayout = GetLayoutByIndex(mCurrentSelectProjectiveModeIndex);
		if (temLinearLayout != null) {
			temLinearLayout.setVisibility(View.GONE);
		}
		temLinearLayout = GetLayoutByIndex(index);
		if (temLinearLayout != null) {
			temLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 重新整理 finish 实现
	 * 
	 */
	@Override
	public void finish() {
		// 建立传递数组对象
		Intent intent = new Intent();
		Bundle data = new Bundle();
		ArrayList<Double> dataArrayList;
		// Values are read from the current mode's fields at this moment, so the caller receives
		// the on-screen edits. The home arrow and the complete button both call this method.
		dataArrayList = GetSpecialIndexData(mCurrentSelectProjectiveModeIndex);
		// 传递信息数组到另一个activity
		data.putSerializable("CoordinateSystemProjectiveModeArrayParams", dataArrayList);
		data.putInt("CoordinateSystemProjectiveModeIndex", mCurrentSelectProjectiveModeIndex);
		intent.putExtra("data", data);

		// finish always reports RESULT_OK, whichever way the screen is left.
		setResult(RESULT_OK, intent);
		// 结束本次activity
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}

	/**
	 * 界面协会参数更新
	 * 
	 * @param requestCode
	 *            返回的请求码
	 * @param resultCode
	 *            是否成功
	 * @param data
	 *            返回数据包含
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 当返回不为空时
		if (data != null) {
			// 判断返回的请求码
			if (requestCode == 1101) {
				int nSelectIndex = data.getExtras().getInt("CoordinateSystemProjectiveModeIndex");
				// 刷新
				if (nSelectIndex != mCurrentSelectProjectiveModeIndex) {
					// With request 1101 and a changed index, the parameters come from the shared
					// coordinate system item in ControlDataSourceManager, not from the returned
					// intent. This local list does not replace the arrayParams field.
					ArrayList<Double> arrayParams = ControlDataSourceManager.ShareInstance()
							.GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem()
							.getProjectiveModeParams();

					// 投影方式设置
					TextView textViewProjectiveName = (TextView) findViewById(R.id.TextViewCoorSysAddProjectiveMode);
					if (textViewProjectiveName != null) {
						textViewProjectiveName.setText(ControlDataSourceCoordinateSystemUtil
								.GetProjectiveModeDescribe(ProjectType.values()[nSelectIndex]));
					}

					// 设置特定投影类型索引的资料
					SetSpecialIndexData(nSelectIndex, arrayParams);

					// 根据投影方式索引设置不同投影控件的显示
					SetUIByProjectiveModeIndex(nSelectIndex);

					mCurrentSelectProjectiveModeIndex = nSelectIndex;
				}

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 导航选项
	 * 
	 * @param item
	 *            导航图标选项
	 * @return 是否成功选择
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (android.R.id.home == itemId) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 *            点击控件项
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layoutcoordinatesystemaddprojectivemode) {// 投影方式
			ArrayList<String> listData = new ArrayList<String>();
			// Descriptions are listed in ProjectType order, so the position chosen in the dialog
			// is the mode index used everywhere else. The current mode is preselected.
			for (int nIndex = 0; nIndex < ProjectType.values().length; nIndex++) {
				listData.add(ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[nIndex]));
			}

			CustomSelectTemplateDialog dialog = CustomSelectTemplateDialog
					.newInstance(getString(R.string.setting_coordinate_system_add_projective_mode), listData, mCurrentSelectProjectiveModeIndex, 10);
			dialog.show(getFragmentManager(), "Dialog");
		} else if (v.getId() == R.id.btComplete) {
			finish();
		}
	}

	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		// Re-selecting the current mode changes nothing, so typed values stay as they are.
		if (selectIndex != mCurrentSelectProjectiveModeIndex) {
			// Pads the list with zeros to at least nine entries, so the defaults below can set
			// positions 4 to 7 without an index error. A longer list is left as is.
			if (arrayParams == null || arrayParams.size() < 9) {
				if (arrayParams == null) {
					arrayParams = new ArrayList<Double>();
				}
				while (arrayParams.size() < 9) {
					arrayParams.add(0.0);
				}
			}
			// Writes defaults for the new mode at positions 4 to 7. For example, choosing mode 2
			// with no list gives nine entries with 0.9996 at position 4 and 0 elsewhere.
			if (selectIndex == 9 || selectIndex == 10) {
				arrayParams.set(4, 0.0);
				arrayParams.set(6, 1.0);
			} else {
				arrayParams.set(6, 0.0);
				if (selectIndex == 2) {
					arrayParams.set(4, 0.9996);
				} else if (selectIndex >= 3 && selectIndex <= 6) {
					arrayParams.set(4, 0.0);
					if (selectIndex == 4) {
						arrayParams.set(5, 1.0);
					} else if (selectIndex == 5) {
						arrayParams.set(5, 1.0);
					} else if (selectIndex == 6) {
						arrayParams.set(7, 1.0);
					}
				} else {
					arrayParams.set(4, 1.0);
				}
			}

			setControlTxt(R.id.TextViewCoorSysAddProjectiveMode, ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[selectIndex]));
			// The layout switch runs while the old index is still stored, so the old mode's layout
			// is hidden before the new one appears.
			SetUIByProjectiveModeIndex(selectIndex);
			SetSpecialIndexData(selectIndex, arrayParams);

			mCurrentSelectProjectiveModeIndex = selectIndex;
		}
	}
}
