/*
 * Shows and edits the RTK base-station settings: differential format, send interval, start
 * coordinate, antenna height, mask angle and PDOP. It also starts or stops the base station. A
 * click on a setting row opens a dialog tagged with a numeric identifier, and the dialog callback
 * routes by that identifier to a setter, which shows a loading dialog and passes the value to the
 * DeviceParManage singleton. The device's reply comes back as a BaseStationEvent on the main
 * thread, where the handler hides the loading dialog, shows a success or failure tip and refreshes
 * the row. The start coordinate and the antenna settings each produce two replies, so two status
 * arrays record which half has answered before one result is reported.
 */
package com.garnovex.setting;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.devicepar.CommonFunction;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.glue.BaseStationEvent;
import com.garnovex.glue.ExternalObtainEvent;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.southgnssserver.R;
import com.garnovex.topdevice.TopDeviceManage;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingPageBaseStationActivity extends CustomActivity
	implements View.OnClickListener, SelectTemplateDialog.onCustomDialogSelectedListener, SelectInputTemplateDialog.onCustomDialogInputListener,
	SettingPagAntennaHighDialog.onAntennaHighListener, SettingPagCoordinateStartDialog.onCoordinateStartListener 
{	
	/**
	 * Outcome of the two replies to a start-coordinate change: slot 0 for the start-mode reply,
	 * slot 1 for the start-position reply, each holding a ControlDataSourceGlobalUtil
	 * command_wait, command_success, command_failed or command_none value.
	 * onCoordinateStartListener sets both slots, and each event handler reads the other handler's
	 * slot to decide whether it may close the loading dialog.
	 */
	private int[] mStartMethodPositionStatus = new int[2];
	/**
	 * Same scheme for the antenna settings: slot 0 tracks the antenna-method reply and slot 1 the
	 * antenna-height reply. Both are set to wait in onAntennaHighListener before the command goes
	 * out.
	 */
	private int[] mAntennaMethodHighStatus = new int[2]; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_setting_base_station);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);  
		getSupportActionBar().setTitle(R.string.setting_rtk_base_station_title);          
		
		// Listeners and the connect buttons are wired first, then the rows are filled from the
		// values DeviceParManage currently holds.
		InitUI();
		InitData();
	}	
	
	@Override
	public void finish() 
	{
		super.finish();
		// Replaces the default exit animation with a slide, so every way out (the up arrow, a
		// successful connect) uses the same transition.
		overridePendingTransition( R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {      
        // The action-bar up arrow only closes the page, like Back.
        case android.R.id.home:
        	finish();
            break;            
        default:
            break;
        }
               
        return super.onOptionsItemSelected(item);
    }
    
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Both status arrays are saved so that a reply arriving after a recreation is still
		// compared against the slots set before the command was sent.
		outState.putIntArray("StartMethodPositionStatus", mStartMethodPositionStatus);
		outState.putIntArray("AntennaMethodHighStatus", mAntennaMethodHighStatus);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Replaces the arrays created by the field initialisers with the saved ones.
		mStartMethodPositionStatus = savedInstanceState.getIntArray("StartMethodPositionStatus");
		mAntennaMethodHighStatus = savedInstanceState.getIntArray("AntennaMethodHighStatus");
	}
	
	private void InitData()
	{		
		UpdateUI();		
	}
	
	/**
	 * Copies each current value from DeviceParManage into its text row; a row missing from the
	 * layout is skipped by its null check.
	 */
	private void UpdateUI()
	{
		TextView differenceFormateTextView = (TextView)findViewById(R.id.textViewBaseStationDifferenceFormateContent);
		if (differenceFormateTextView != null)
		{
			differenceFormateTextView.setText(DeviceParManage.GetInstance().GetBaseDiffFormat());
		}
		
		TextView sendIntervalTextView = (TextView)findViewById(R.id.textViewBaseStationSendIntervalContent);
		if (sendIntervalTextView != null)
		{
			sendIntervalTextView.setText(String.valueOf(DeviceParManage.GetInstance().GetBaseSendInterval()));
		}
		
		TextView coodinateStartTextView = (TextView)findViewById(R.id.textViewBaseStationCoordinateContent);
		if (coodinateStartTextView != null)
		{
			// The coordinate and antenna rows use the same formatters that the event handlers call
			// when they refresh after a reply.
			coodinateStartTextView.setText(GetBaseStationCoordinateStartInfoString());
		}	
		
		TextView antennaHighTextView = (TextView)findViewById(R.id.textViewBaseStationAntennaHighContent);
		if (antennaHighTextView != null)
		{
			antennaHighTextView.setText(GetBaseStationAntennaHighInfoString());
		}	
		
		TextView closingAngleTextView = (TextView)findViewById(R.id.textViewBaseStationClosingAngleContent);
		if (closingAngleTextView != null)
		{
			closingAngleTextView.setText(String.valueOf(DeviceParManage.GetInstance().GetMaskAngle()));
		}	
		
		TextView pdopTextView = (TextView)findViewById(R.id.textViewBaseStationPdopContent);
		if (pdopTextView != null)
		{
			pdopTextView.setText(String.valueOf(DeviceParManage.GetInstance().GetBaseStationPDOP()));
		}		
	}
	
	/**
	 * Every setting row sends its click to onClick; the start and stop buttons are wired
	 * separately by UpdateUIDeviceConnectStatus.
	 */
	private void InitUI()
	{
		View differenceFormateView = findViewById(R.id.layoutBaseStationDifferenceFormate);
		if (differenceFormateView != null)
		{
			differenceFormateView.setOnClickListener(this);
		}
		
		View sendIntervalView = findViewById(R.id.layoutBaseStationSendInterval);
		if (sendIntervalView != null)
		{
			sendIntervalView.setOnClickListener(this);
		}
		
		View coordinateStartView = findViewById(R.id.layoutBaseStationCoordinate);
		if (coordinateStartView != null)
		{
			coordinateStartView.setOnClickListener(this);
		}
		
		View antennaHighView = findViewById(R.id.layoutBaseStationAntennaHigh);
		if (antennaHighView != null)
		{
			antennaHighView.setOnClickListener(this);
		}
		
		View closingAngleView = findViewById(R.id.layoutBaseStationClosingAngle);
		if (closingAngleView != null)
		{
			closingAngleView.setOnClickListener(this);
		}
		
		View pdopView = findViewById(R.id.layoutBaseStationPdop);
		if (pdopView != null)
		{
			pdopView.setOnClickListener(this);
		}
		
        // The initial button state follows the base-station start flag cached by DeviceParManage.
        UpdateUIDeviceConnectStatus(DeviceParManage.GetInstance().GetBaseStationStart());
	}
		
    /**
     * Shows exactly one of the two buttons: the disconnect button while the station is started,
     * the connect button otherwise. It is called at start-up and again after connect and
     * disconnect replies; re-setting the listener replaces the previous one.
     */
    private void UpdateUIDeviceConnectStatus(boolean isStart)
    {
    	Button connectDeivceButton = (Button)findViewById(R.id.buttonBasicStationConnect);
    	Button disconnectDeivceButton = (Button)findViewById(R.id.buttonBasicStationDisConnect);
    	
    	if (connectDeivceButton != null)
    	{
    		connectDeivceButton.setOnClickListener(this);
    	}
    	
    	if (disconnectDeivceButton != null)
    	{
    		disconnectDeivceButton.setOnClickListener(this);
    	}
    	
    	// INVISIBLE rather than GONE keeps the hidden button's space in the layout.
    	connectDeivceButton.setVisibility(isStart ? View.INVISIBLE:View.VISIBLE);
    	disconnectDeivceButton.setVisibility(isStart ? View.VISIBLE:View.INVISIBLE);
    }
	
    /**
     * Fixed choices for the send interval. The chosen entry is parsed back to an int in
     * onCustomDialogSingleSelectedListener, so the entries must stay integer strings.
     */
    private ArrayList<String> GetBaseStationSendIntervalSelectData()
    {
    	ArrayList<String> availableIntervalDatas = new ArrayList<String>(); 
    	availableIntervalDatas.add("1");
    	availableIntervalDatas.add("2");
    	
    	return availableIntervalDatas;
    }
    
    /**
     * Maps the dialog index back into the same list that built the dialog; an index outside the
     * list, such as -1, sends nothing and shows no loading dialog.
     */
    private void SetBaseStationDifferenceFormate(int index, String selectData)
    {
    	ArrayList<String> differenceFormate = DeviceParManage.GetInstance().GetAvailableleDiffType();
 
    	if (index >= 0 && index < differenceFormate.size())
    	{
            ShowLoadingDialog(-1, -1);
            DeviceParManage.GetInstance().SetBaseDiffFormat(differenceFormate.get(index));
    	}
    }
    
    /**
     * The argument is the parsed interval value, so choosing "2" passes 2, not the list position
     * 1.
     */
    private void SetBaseStationSendInterval(int index)
    {
    		ShowLoadingDialog(-1, -1);
    		DeviceParManage.GetInstance().SetBaseSendInterval(index);
    }
    
    /**
     * When the device repeats its start position, the row shows a fixed string. Otherwise it shows
     * latitude and longitude converted by CommonFunction.getStrDegreeFromDecimalDegree plus the
     * altitude, joined by commas. Each call also logs an analytics event for the mode displayed,
     * so every refresh after a reply logs again.
     */
    private String GetBaseStationCoordinateStartInfoString()
    {
    	String strCoordinateStartInfo = "";
    	
    	if (DeviceParManage.GetInstance().GetBaseStartInfoRepeat())
    	{
    		MobclickAgent.onEvent(this, "station_base_repetition");
    		
    		strCoordinateStartInfo = getResources().getString(R.string.setting_rtk_base_station_coordinate_repeat);
    	}
    	else
    	{
    		MobclickAgent.onEvent(this, "station_base_hand");
    		
    		// Locale.ENGLISH forces a dot as the decimal separator, so an altitude of 12.5 prints
    		// as "12.5000" whatever the device locale.
    		strCoordinateStartInfo = CommonFunction.getStrDegreeFromDecimalDegree(DeviceParManage.GetInstance().GetBaseStartInfoLatitude(), 1, 8) + ","
				+ CommonFunction.getStrDegreeFromDecimalDegree(DeviceParManage.GetInstance().GetBaseStartInfoLongtitude(), 1, 8) + ","
				+ String.format(Locale.ENGLISH, "%.4f", DeviceParManage.GetInstance().GetBaseStartInfoAltitude());
    	}
    	
    	return strCoordinateStartInfo;
    }
    
    /**
     * Like every setter here, this shows the loading dialog before sending, so the dialog is
     * already up when the reply event hides it.
     */
    private void SetBaseStationCoordinateStartInfo(boolean bRepeat, double dLatitude, double dLongtitude, double dAltitude)
    {
    	ShowLoadingDialog(-1, -1);
    	DeviceParManage.GetInstance().SetBaseStartInfo(bRepeat, dLatitude, dLongtitude, dAltitude);
    }
    
    /**
     * Uses the antenna method as an index into the setting_antenna_high string array and appends
     * the height with three decimals; index 1 and height 1.5 give "<entry 1>, 1.500". An index
     * outside the array yields an empty string instead of an exception.
     */
    private String GetBaseStationAntennaHighInfoString()
    {
    	String strAntennaHighInfo = "";
    	
    	int nMethod = DeviceParManage.GetInstance().GetAntennaMethod();
    	
    	final String[] availableAntennaHighMethods = getResources().getStringArray(R.array.setting_antenna_high);
    	
    	if (nMethod >= 0 && nMethod < availableAntennaHighMethods.length)
    	{
    		strAntennaHighInfo = String.format("%s, %.3f", availableAntennaHighMethods[nMethod], DeviceParManage.GetInstance().GetAntennaHeight());
    	}
    	
    	return strAntennaHighInfo;
    }
    
    private void SetBaseStationAntennaHighInfo(int nMethod, Double height)
    {
    	ShowLoadingDialog(-1, -1);
    	DeviceParManage.GetInstance().SetAntennaMethodAndHeight(nMethod, height);
    }
    
    private void SetBaseStationClosingAngle(int angle)
    {
    	ShowLoadingDialog(-1, -1);
    	DeviceParManage.GetInstance().SetMaskAngle(angle);
    }
    
    private void SetBaseStationPDOP(double pdop)
    {
    	ShowLoadingDialog(-1, -1);
    	DeviceParManage.GetInstance().SetBaseStationPDOP(pdop);
    }
    
    private void StartBaseStation()
    {
    	ShowLoadingDialog(-1, -1);
    	// Start and stop share one call with a flag; the reply arrives as a DeviceConnectEvent or
    	// a DeviceDisconnectEvent.
    	DeviceParManage.GetInstance().SetBaseStationStart(true);
    }
    
    private void StopBaseStation()
    {
    	ShowLoadingDialog(-1, -1);
    	DeviceParManage.GetInstance().SetBaseStationStart(false);
    }
    
	/**
	 * Each row opens a dialog with an identifier that the callbacks below switch on: 0
	 * differential format, 1 send interval, 2 start coordinate, 3 antenna height, 4 mask angle, 5
	 * PDOP. The external-source selection dialog also uses 5, but its result arrives through the
	 * single-select callback while PDOP arrives through the input callback, so the two never meet.
	 */
	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.layoutBaseStationDifferenceFormate)
		{
			ArrayList<String> differenceFormate = DeviceParManage.GetInstance().GetAvailableleDiffType();
			// The preselected position is the current format's index in the available list; if the
			// current format is not listed, indexOf gives -1 and nothing is preselected.
			SelectTemplateDialog singleDialog = SelectTemplateDialog.newInstance(
					getString(R.string.setting_rtk_base_station_difference_formate), 
					differenceFormate, 
					differenceFormate.indexOf(DeviceParManage.GetInstance().GetBaseDiffFormat()), 
					0);
			singleDialog.show(getSupportFragmentManager(), "SingleDialg");
		}
		else if (v.getId() == R.id.layoutBaseStationSendInterval)
		{
			// Turns the interval into the same text form as the list entries so indexOf can
			// preselect it: 1.0 gives "1", 0.5 gives "0.5", 0.05 gives "0.05". Only "1" and "2"
			// are listed, so a fractional interval leaves nothing preselected.
			double dInterval = DeviceParManage.GetInstance().GetBaseSendInterval();
			String strInterval = String.format(Locale.ENGLISH, "%.2f", dInterval);
			if (dInterval >= 1.0)
			{
				strInterval = String.format(Locale.ENGLISH, "%.0f", dInterval); 
			}
			else if (dInterval >= 0.1)
			{
				strInterval = String.format(Locale.ENGLISH, "%.1f", dInterval);
			}
			
			ArrayList<String> sendIntervals = GetBaseStationSendIntervalSelectData();
			
			SelectTemplateDialog singleDialog = SelectTemplateDialog.newInstance(
					getString(R.string.setting_rtk_base_station_send_interval), 
					sendIntervals, 
					sendIntervals.indexOf(strInterval), 
					1);
			singleDialog.show(getSupportFragmentManager(), "SingleDialg");
		}
		else if (v.getId() == R.id.layoutBaseStationCoordinate)
		{
			// The dialog is seeded with the stored start latitude, longitude and altitude.
			SettingPagCoordinateStartDialog coordinateStartDialog = SettingPagCoordinateStartDialog.newInstance(
					getString(R.string.setting_rtk_base_station_coordinate), 
					2, 
					DeviceParManage.GetInstance().GetBaseStartInfoLatitude(),
					DeviceParManage.GetInstance().GetBaseStartInfoLongtitude(),
					DeviceParManage.GetInstance().GetBaseStartInfoAltitude());
			coordinateStartDialog.show(getSupportFragmentManager(), "CoordinateStartDialog");
		}
		else if (v.getId() == R.id.layoutBaseStationAntennaHigh)
		{
			SettingPagAntennaHighDialog antennaHighDialog = SettingPagAntennaHighDialog.newInstance(
					getString(R.string.setting_rtk_static_collect_antenna_high),
					3);
			antennaHighDialog.show(getSupportFragmentManager(), "AntennaHighDialog");
		}
		else if (v.getId() == R.id.layoutBaseStationClosingAngle)
		{
			// The mask-angle field accepts digits only, which matches the Integer.parseInt in
			// onCustomDialogInputListener.
			SelectInputTemplateDialog inputDialog = SelectInputTemplateDialog.newInstance(
					getString(R.string.setting_rtk_static_collect_closing_angle),
					4,
					InputType.TYPE_CLASS_NUMBER);
			inputDialog.show(getFragmentManager(), "InputDialog");
		}
		else if (v.getId() == R.id.layoutBaseStationPdop)
		{
			// The PDOP field allows a decimal point; the range is checked after input.
			SelectInputTemplateDialog inputDialog = SelectInputTemplateDialog.newInstance(
					getString(R.string.setting_rtk_static_collect_pdop),
					5,
					InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			inputDialog.show(getFragmentManager(), "InputDialog");
		}
		else if (v.getId() == R.id.buttonBasicStationConnect)
		{
			StartBaseStation();
		}
		else if (v.getId() == R.id.buttonBasicStationDisConnect)
		{
			StopBaseStation();
		}
	}
	
	@Override
	public void onCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {
		// Identifier 5 comes from the external-source dialog. Position 0 posts the receiver's
		// current latitude, longitude and altitude from TopDeviceManage as an ExternalObtainEvent;
		// position 1 fetches a point from another app's activity.
		if (uniqueIdentifier == 0)
		{
			SetBaseStationDifferenceFormate(selectIndex, data.get(selectIndex));
		}
		else if (uniqueIdentifier == 1)
		{
			// A non-numeric entry returns before any command is sent, so only a parsed value
			// reaches SetBaseStationSendInterval.
			int nSendInterval = 1;
			try
			{
				nSendInterval = Integer.parseInt(data.get(selectIndex));
			}
			catch (NumberFormatException e)
			{
				return;
			}
			SetBaseStationSendInterval(nSendInterval);
		}
		else if (uniqueIdentifier == 5)
		{
			// 点击了类型项目
			if(selectIndex == 0)
			{
				//实时坐标数据
				EventBus.getDefault().post(new ExternalObtainEvent(true,TopDeviceManage.GetInstance(null, null).getCurLatitude(), 
						TopDeviceManage.GetInstance(null, null).getCurLongitude(), 
						TopDeviceManage.GetInstance(null, null).getCurAltitude()));
				
			}else if(selectIndex == 1)
			{
				//点测量表
				String strAppPackageString = "com.garnovex.egstar";	
				String strAppClassActivity = "com.garnovex.surface.SurveyPointManagerPageInputActivity";
				
				// The other app's activity is launched only if one of its processes is running;
				// request code 11 ties its result to onActivityResult.
				ComponentName componetName = new ComponentName(strAppPackageString,strAppClassActivity);
				ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
				
				if (list!=null) {
					// Scans the running processes. The first match launches the activity and ends
					// the loop, and the "not running" tip appears only when the last process is
					// reached without a match. An empty list shows nothing.
					for (int i = 0;i < list.size(); i++)
					{
						if (strAppPackageString.matches(list.get(i).processName))
						{
							try
							{
								String strAppClass = componetName.getClassName();
								Log.e("Show", strAppClass);
								Intent intent = new Intent("com.garnovex.surface");
								intent.setComponent(componetName);
								startActivityForResult(intent, 11);
								break;
							}
							catch(Exception e)
							{
								// If the launch throws, for example because the activity cannot be
								// found, a tip is shown instead.
								ShowTipsInfo(getString(R.string.NoFindApplication));
								break;
							}
						}
						else if (i == list.size()-1)
						{
							ShowTipsInfo(getString(R.string.EgistarFindApplication));
						}   
					}
				}
			}
		}
	}

	/**
	 * Input-dialog results: 4 is the mask angle, 5 is PDOP. Text that does not parse returns
	 * silently, with no command sent.
	 */
	@Override
	public void onCustomDialogInputListener(int uniqueIdentifier, String data) 
	{
		if (uniqueIdentifier == 4)
		{
			// No range check is applied to the mask angle; any parsed int is sent.
			int nClosingAngle = 7;
			try
			{
				nClosingAngle = Integer.parseInt(data);
			}
			catch (NumberFormatException e)
			{
				return;
			}
			SetBaseStationClosingAngle(nClosingAngle);
		}
		else if (uniqueIdentifier == 5)
		{
			double dPDOP = 2;
			try
			{
				dPDOP = Double.parseDouble(data);
			}
			catch (NumberFormatException e)
			{
				return;
			}
			// Accepts PDOP in (0, 99]: "2.5" is sent, while "0" or "120" shows an out-of-range tip
			// and skips the setter, so no loading dialog appears.
			if (dPDOP <= 99 && dPDOP > 0)
			{
				SetBaseStationPDOP(dPDOP);
			}
			else
			{
				ShowTipsInfo(getString(R.string.ValueOverrange));
			}
		}
	}	

	/**
	 * An empty height shows a hint and sends nothing. Otherwise both antenna slots are reset to
	 * wait before one call sets the method and height together.
	 */
	@Override
	public void onAntennaHighListener(int uniqueIdentifier, String strHeight, int selectIndex) {
		if (uniqueIdentifier == 3)
		{
			if (strHeight.isEmpty())
			{
				ShowTipsInfo(getString(R.string.setting_rtk_static_collect_antenna_high_hint));
			}
			else
			{
				double height = 0.0;
				try
				{
					height = Double.parseDouble(strHeight);
				}
				catch (NumberFormatException e)
				{
					return;
				}
				
		    	// Both slots must be reset before sending. If a slot still held success from an
		    	// earlier change, the first reply to arrive would close the loading dialog and
		    	// report success before its partner answered.
		    	mAntennaMethodHighStatus[0] = ControlDataSourceGlobalUtil.command_wait; 
		    	mAntennaMethodHighStatus[1] = ControlDataSourceGlobalUtil.command_wait; 
		    	
				SetBaseStationAntennaHighInfo(selectIndex, height);
			}
		}
	}
	
	/**
	 * Single-reply settings: the loading dialog is hidden at once, the row is updated only on
	 * success using the value echoed by the event, and a success or failure tip is shown.
	 */
	public void onEventMainThread(BaseStationEvent.DeviceDiffFormatEvent event)
	{
		if (event != null)
		{
			HideLoadingDialog();
			if (event.getStatus())
			{
				setControlTxt(R.id.textViewBaseStationDifferenceFormateContent, event.getDiffFormat());
			}
			ShowTipsInfo(event.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
		}
	}
	
	public void onEventMainThread(BaseStationEvent.DeviceSendIntervalEvent event)
	{
		if (event != null)
		{
			HideLoadingDialog();
			if (event.getStatus())
			{
				setControlTxt(R.id.textViewBaseStationSendIntervalContent, String.valueOf(event.getSendInterval()));
			}
			ShowTipsInfo(event.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
		}
	}	
	
	/**
	 * Start-mode reply. In repeat mode the result is reported at once. Otherwise, a successful
	 * reply is reported only once the position slot has answered: a partner of success or none
	 * reports success, a failed partner reports failure, and a partner still waiting leaves the
	 * loading dialog up. A failed reply reports failure unless the partner is still waiting.
	 */
	public void onEventMainThread(BaseStationEvent.DeviceStartModeEvent event)
	{
		if (event != null)
		{
			if (event.getIsRepeat())
			{
				HideLoadingDialog();
				ShowTipsInfo(event.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
				mStartMethodPositionStatus[0] = event.getStatus() ? ControlDataSourceGlobalUtil.command_none : ControlDataSourceGlobalUtil.command_none;
			}
			else
			{
				if (event.getStatus())
				{
					if (mStartMethodPositionStatus[1] == ControlDataSourceGlobalUtil.command_success || mStartMethodPositionStatus[1] == ControlDataSourceGlobalUtil.command_none)
					{
						HideLoadingDialog();
						ShowTipsInfo(R.string.ParamSetSuccess);
					}
					else if (mStartMethodPositionStatus[1] == ControlDataSourceGlobalUtil.command_failed)
					{
						HideLoadingDialog();
						ShowTipsInfo(R.string.ParamSetFail);
					}
				}
				else
				{
					if (mStartMethodPositionStatus[1] != ControlDataSourceGlobalUtil.command_wait)
					{
						HideLoadingDialog();
						ShowTipsInfo(R.string.ParamSetFail);
					}
				}
			}
			
			// Records this reply's outcome for the position handler, then redraws the row from
			// DeviceParManage whatever the outcome.
			mStartMethodPositionStatus[0] = event.getStatus() ? ControlDataSourceGlobalUtil.command_success : ControlDataSourceGlobalUtil.command_failed;
			setControlTxt(R.id.textViewBaseStationCoordinateContent, GetBaseStationCoordinateStartInfoString());
		}
	}
	
	/**
	 * Mirror of the mode handler: it checks slot 0 and writes slot 1. Example: the mode reply
	 * succeeds first while slot 1 is waiting, so nothing is shown and slot 0 becomes success; the
	 * position reply then succeeds, finds slot 0 at success, hides the dialog and shows the
	 * success tip.
	 */
	public void onEventMainThread(BaseStationEvent.DeviceStartPositionEvent event)
	{
		if (event != null)
		{
			if (event.getStatus())
			{
				if (mStartMethodPositionStatus[0] == ControlDataSourceGlobalUtil.command_success || mStartMethodPositionStatus[0] == ControlDataSourceGlobalUtil.command_none)
				{
					HideLoadingDialog();
					ShowTipsInfo(R.string.ParamSetSuccess);
				}
				else if (mStartMethodPositionStatus[0] == ControlDataSourceGlobalUtil.command_failed)
				{
					HideLoadingDialog();
					ShowTipsInfo(R.string.ParamSetFail);
				}
			}
			else
			{
				if (mStartMethodPositionStatus[0] != ControlDataSourceGlobalUtil.command_wait)
				{
					HideLoadingDialog();
					ShowTipsInfo(R.string.ParamSetFail);
				}
			}
			
			mStartMethodPositionStatus[1] = event.getStatus() ? ControlDataSourceGlobalUtil.command_success : ControlDataSourceGlobalUtil.command_failed;
			setControlTxt(R.id.textViewBaseStationCoordinateContent, GetBaseStationCoordinateStartInfoString());
		}
	}
	
	/**
	 * Antenna-method reply, paired with the height reply by the same rules as the start-coordinate
	 * pair: it reads slot 1 and writes slot 0.
	 */
	public void onEventMainThread(BaseStationEvent.DeviceAntennaMethodEvent event)
	{
		if (event != null)
		{
			if (event.getStatus())
			{
				if (mAntennaMethodHighStatus[1] == ControlDataSourceGlobalUtil.command_success || mAntennaMethodHighStatus[1] == ControlDataSourceGlobalUtil.command_none)
				{
					HideLoadingDialog();
					ShowTipsInfo(R.string.ParamSetSuccess);
				}
				else if (mAntennaMethodHighStatus[1] == ControlDataSourceGlobalUtil.command_failed)
				{
					HideLoadingDialog();
					ShowTipsInfo(R.string.ParamSetFail);
				}
			}
			else
			{
				if (mAntennaMethodHighStatus[1] != ControlDataSourceGlobalUtil.command_wait)
				{
					HideLoadingDialog();
					ShowTipsInfo(R.string.ParamSetFail);
				}
			}
			
			mAntennaMethodHighStatus[0] = event.getStatus() ? ControlDataSourceGlobalUtil.command_success : ControlDataSourceGlobalUtil.command_failed;
			setControlTxt(R.id.textViewBaseStationAntennaHighContent, GetBaseStationAntennaHighInfoString());
		}
	}
	
	/**
	 * Antenna-height reply: it reads slot 0 and writes slot 1. Example: the method reply fails
	 * first while slot 1 is waiting, so no tip appears and slot 0 becomes failed; a later
	 * successful height reply finds slot 0 failed and reports failure.
	 */
	public void onEventMainThread(BaseStationEvent.DeviceAntennaHeightEvent event)
	{
		if (event != null)
		{
			if (event.getStatus())
			{
				if (mAntennaMethodHighStatus[0] == ControlDataSourceGlobalUtil.command_success || mAntennaMethodHighStatus[0] == ControlDataSourceGlobalUtil.command_none)
				{
					HideLoadingDialog();
					ShowTipsInfo(R.string.ParamSetSuccess);
				}
				else if (mAntennaMethodHighStatus[0] == ControlDataSourceGlobalUtil.command_failed)
				{
					HideLoadingDialog();
					ShowTipsInfo(R.string.ParamSetFail);
				}
			}
			else
			{
				if (mAntennaMethodHighStatus[0] != ControlDataSourceGlobalUtil.command_wait)
				{
					HideLoadingDialog();
					ShowTipsInfo(R.string.ParamSetFail);
				}
			}
			
			mAntennaMethodHighStatus[1] = event.getStatus() ? ControlDataSourceGlobalUtil.command_success : ControlDataSourceGlobalUtil.command_failed;
			setControlTxt(R.id.textViewBaseStationAntennaHighContent, GetBaseStationAntennaHighInfoString());
		}
	}
	
	public void onEventMainThread(BaseStationEvent.DeviceMaskAngleEvent event)
	{
		if (event != null)
		{
			HideLoadingDialog();
			if (event.getStatus())
			{
				setControlTxt(R.id.textViewBaseStationClosingAngleContent, String.valueOf(event.getMaskAngle()));
			}
			ShowTipsInfo(event.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
		}
	}
	
	public void onEventMainThread(BaseStationEvent.DevicePDOPEvent event)
	{
		if (event != null)
		{
			HideLoadingDialog();
			if (event.getStatus())
			{
				setControlTxt(R.id.textViewBaseStationPdopContent, String.valueOf(event.getPDOP()));
			}
			ShowTipsInfo(event.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
		}
	}
	
	/**
	 * A successful connect swaps the buttons and closes the page. A failure shows its tip and
	 * leaves the connect button visible.
	 */
	public void onEventMainThread(BaseStationEvent.DeviceConnectEvent event)
	{
		if (event != null)
		{
			HideLoadingDialog();
			ShowTipsInfo(event.getStatus() ? R.string.setting_rtk_base_station_connect_success  : R.string.setting_rtk_base_station_connect_failed); 
			UpdateUIDeviceConnectStatus(event.getStatus());
			if (event.getStatus())
			{
				finish();
			}
		}
	}
	
	/**
	 * Only a successful disconnect changes the buttons; after a failure the disconnect button
	 * stays visible.
	 */
	public void onEventMainThread(BaseStationEvent.DeviceDisconnectEvent event)
	{
		if (event != null)
		{
			HideLoadingDialog();
			ShowTipsInfo(event.getStatus() ? R.string.setting_rtk_base_station_disconnect_success : R.string.setting_rtk_base_station_disconnect_failed); 
			if (event.getStatus())
			{
				UpdateUIDeviceConnectStatus(false);
			}
		}
	}

	/**
	 * Coordinates from the dialog are forwarded only for identifier 2 with repeat off; otherwise
	 * zeros are sent along with the repeat flag. In repeat mode slot 1 starts as none, the value
	 * the mode handler's pairing treats as already answered. With a manual coordinate, both slots
	 * start at wait.
	 */
	@Override
	public void onCoordinateStartListener(int uniqueIdentifier, boolean bRepeat, double dLatitude, double dLongitude, double dAltitude) 
	{
		double dSettingLatitude = 0;
		double dSettingLongtitude = 0;
		double dSettingAltitude = 0;
		if (uniqueIdentifier == 2)
		{
			if (!bRepeat)
			{
				dSettingLatitude = dLatitude;
				dSettingLongtitude = dLongitude;
				dSettingAltitude = dAltitude;
			}
		}
		
    	mStartMethodPositionStatus[0] = ControlDataSourceGlobalUtil.command_wait; 
    	mStartMethodPositionStatus[1] = bRepeat ? ControlDataSourceGlobalUtil.command_none : ControlDataSourceGlobalUtil.command_wait; 
    	
		SetBaseStationCoordinateStartInfo(bRepeat, dSettingLatitude, dSettingLongtitude, dSettingAltitude);
	}
	
	/**
	 * Offers two sources for an external coordinate in a single-choice dialog with no preselection
	 * (-1) and identifier 5; the choice is handled in onCustomDialogSingleSelectedListener.
	 */
	@Override
	public void onExternalCoordinatePointListener(int uniqueIdentifier, boolean bShowExternal)
	{
		if(bShowExternal)
		{
			ArrayList<String> data = new ArrayList<String>();
			data.clear();
			data.add(getString(R.string.ExternalLocatal));
			data.add(getString(R.string.ExternalPoint));

			SelectTemplateDialog singleDialog = SelectTemplateDialog.newInstance(getString(R.string.ExternalTitle), data, -1, 5);
			singleDialog.show(getSupportFragmentManager(), "SingleDialg");
		}
	}

	/**
	 * Handles the result of the point-picking activity launched with request code 11. The three
	 * string extras are parsed as doubles and posted as an ExternalObtainEvent, the same event the
	 * live-position choice posts. When no Intent comes back, nothing is done, and
	 * super.onActivityResult is not called either.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,  
		        Intent data) 
	{
		if(data!=null)
		{
		Bundle extras=data.getExtras(); 
		if(requestCode==11)
		{
		
			EventBus.getDefault().post(new ExternalObtainEvent(true, 
					Double.valueOf(extras.getString("ItemLatitude")), 
					Double.valueOf(extras.getString("ItemLongitude")),
					Double.valueOf(extras.getString("ItemAltitude"))));		
		}
		super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
