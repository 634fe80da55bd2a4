/*
 * Shows the raw data a GNSS receiver sends as a scrolling list, and sends commands back to the
 * receiver. The listener registered in InitData turns each received buffer into text or hex and
 * wraps it in a Message. mHandler delivers that Message to PostDataToUI, which appends the string
 * to mSerialListItem and refreshes SerialDataItemAdapter. The click handlers toggle mbShowHex and
 * mbStart, which the listener reads on every callback, and they also drive file saving, clearing
 * and free-text sending. The options menu sends preset commands or opens the register-code dialog,
 * whose result arrives in onCustomDialogInputListener.
 */
package com.garnovex.setting;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.Register.RegisterManage;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.southgnssserver.R;
import com.garnovex.topdevice.FileManage;
import com.garnovex.topdevice.GnssCommandTrimble;
import com.garnovex.topdevice.ReceiverListener;
import com.garnovex.topdevice.TopDataIOFactory;
import com.garnovex.topdevice.TopDeviceManage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingPageDebugActivity extends CustomActivity implements View.OnClickListener, com.garnovex.customwidget.SelectInputTemplateDialog.onCustomDialogInputListener
{
	ListView mSerialDataListView;
	
	SerialDataItemAdapter mAdapter;
	LocationManager mLocationManager;
	
	/**
	 * Backing list for the adapter, shared by PostDataToUI, the clear button and getView; every
	 * access in this class locks on the list itself.
	 */
	private ArrayList<String> mSerialListItem = new ArrayList<String>();
	
	/**
	 * Read by the receiver callback when it converts a buffer, so toggling it changes only data
	 * that arrives afterwards.
	 */
	private boolean	mbShowHex = false;
	
	/**
	 * True means received data is shown; while false, the callback drops buffers instead of
	 * queueing them.
	 */
	private boolean mbStart = true;

    /**
     * Menu item ids for the short-command submenu; onOptionsItemSelected switches on the same
     * values.
     */
    private final int unknow_command_1 = 200;
    private final int unknow_command_2 = 201;
    private final int unknow_command_3 = 202;
    private final int box_register = 203;
    private final int unknow_command_5 = 205;
    private final int unknow_command_6 = 206;
    private final int unknow_command_7 = 207;
    private final int unknow_command_8 = 208;
    private final int unknow_command_9 = 209;
    private final int unknow_command_10 = 210;
    /**
     * Identifier passed to the register-code dialog and checked in onCustomDialogInputListener to
     * recognise that dialog's result.
     */
    private final int unique_box_reigster = 500;
	
	/**
	 * PostDataToUI clears the list once it holds more than this many entries, so at most 501 lines
	 * are ever shown.
	 */
	private static final int list_max = 500;
	private static final int serial_data = 1;
	
	/**
	 * Created with no Looper argument while the activity is being constructed, so messages run on
	 * the main thread, where touching the list view is allowed.
	 */
	private Handler mHandler = new Handler()
	{
        @Override
        public void handleMessage(Message msg) 
        {
        	switch (msg.what)
        	{
        	case serial_data:
        	{
        		PostDataToUI(msg.getData().getString("serial_data"));
        		break;
        	}
        		
        	default:
        		break;
        	}
		}     
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Set before super.onCreate so that CustomActivity sees the value during its own setup.
        is_initEvent = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_debug);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.setting_rtk_serial_debug);		

		// InitData runs before InitUI, so the listener may fire while mAdapter is still null;
		// PostDataToUI stores the line in that case but skips the refresh.
		InitData();
		InitUI();
	}
	
	/**
	 * 保存系统销毁前Activity的状态
	 * @param outState
	 */
	@Override   
	protected void onSaveInstanceState(Bundle outState)
	{
	    super.onSaveInstanceState(outState);
	    outState.putBoolean("IsShowHex", mbShowHex);
	    outState.putBoolean("IsShowStart", mbStart);
	}
	//当视图销毁前数据的恢复
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// onRestoreInstanceState runs after onCreate, which already drew the default labels, so
		// the restored flags must be re-applied to the views.
		super.onRestoreInstanceState(savedInstanceState);
	    mbShowHex = savedInstanceState.getBoolean("IsShowHex");
	    mbStart = savedInstanceState.getBoolean("IsShowStart");
	    
	    UpdateUIShowHex(mbShowHex);
	    UpdateUIShowStart(mbStart);
	}
	
	public void onResume()
	{
		super.onResume();
		
	}
	
	public void onPause()
	{
		super.onPause();		
	}

	@Override
	public void finish() 
	{
		// Unregisters the receiver listener before the activity closes, so no more callbacks post
		// into this activity's handler.
		TopDeviceManage.GetInstance(null, null).UnReceiverListener();
		
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
	}
	
	private void PostMessageData(String strData)
	{
		// Packs the string into a Bundle under "serial_data", the key that handleMessage reads
		// back.
		Message msg = new Message();

		msg.what = serial_data;
		
		Bundle b = new Bundle(); 
		
		b.putString("serial_data", strData);
		
		msg.setData(b);
		
		if (mHandler != null)
		{
			mHandler.sendMessage(msg);
		}
	}
	
	private void PostDataToUI(String strData)
	{
		if (mSerialListItem != null)
		{
			synchronized (mSerialListItem) 
		    {
				// Clears all lines rather than trimming old ones: with 501 entries stored, the
				// next line empties the list and leaves 1 entry.
				if (mSerialListItem.size() > list_max)
				{
					mSerialListItem.clear();
				}
				
				mSerialListItem.add(strData);
			}
			
			if (mAdapter != null)
			{
				mAdapter.notifyDataSetChanged();
					
			}			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) 
	{		
		com.actionbarsherlock.view.SubMenu subMenu1 = menu.addSubMenu(getString(R.string.ShortCommand));
		// For a LOCAL or SERIALPORT data link, the preset commands depend on the board type read
		// from the machine ID. Other link types can get only the register item.
		if (TopDataIOFactory.DataLinkerType.LOCAL == TopDeviceManage.GetInstance(null, null).GetSelectedDataLinker() || 
                TopDataIOFactory.DataLinkerType.SERIALPORT == TopDeviceManage.GetInstance(null, null).GetSelectedDataLinker())
		{
		    // -1 (unparsable ID) matches no case, so the submenu stays empty.
		    int broadType = getBroadType();
			switch (broadType) 
			{
			case 23:
			case 86:
			{
                subMenu1.add(0, unknow_command_1, 0, getString(R.string.UnknowCommand_1));
                subMenu1.add(0, unknow_command_2, 0, getString(R.string.UnknowCommand_2));
                subMenu1.add(0, unknow_command_3, 0, getString(R.string.UnknowCommand_3));
				break;
			}
			case 78:
            {
                subMenu1.add(0, unknow_command_5, 0, "M8 Init BD");
                subMenu1.add(0, unknow_command_6, 0, "M8 only GPS");
                subMenu1.add(0, unknow_command_7, 0, "M8 only GLONASS");
                subMenu1.add(0, unknow_command_8, 0, "M8 only BD");
                subMenu1.add(0, unknow_command_9, 0, "M8 GPS+GLONASS");
                subMenu1.add(0, unknow_command_10, 0, "M8 GPS+BD");
                break;
            }
            default:
                    break;
			}
		}
		else 
		{
			// For non-LOCAL, non-serial links the register item is offered only when the device
			// parameters are not SicVersion20.
			if (TopDataIOFactory.DataLinkerType.LOCAL != TopDeviceManage.GetInstance(null, null).GetSelectedDataLinker() && !DeviceParManage.GetInstance().IsSicVersion20())
			{
			    subMenu1.add(0, box_register, 0, getString(R.string.BoxRegister));
			}
		}
		
        // Shows the submenu as an always-visible action-bar icon, even when it has no items.
        com.actionbarsherlock.view.MenuItem subMenu1Item = subMenu1.getItem();  	      
    	subMenu1Item.setIcon(R.drawable.mm_title_btn_menu_normal2);
    	subMenu1Item.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);			
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) 
	{
	    String strCommand = null;
	    
		// Items 200–202 send commands built by GnssCommandTrimble. Items 205–210 send fixed hex
		// byte strings. The register item opens a dialog and sends nothing yet.
		switch (item.getItemId()) 
		{
		case unknow_command_1:
		{
			strCommand = GnssCommandTrimble.GetResetBoardCommand();
			TopDeviceManage.GetInstance(null, null).SendCommand(strCommand);;
			break;
		}
		case unknow_command_2:
		{
			strCommand = GnssCommandTrimble.GetInitializeCommand();
			TopDeviceManage.GetInstance(null, null).SendCommand(strCommand);;
			break;
		}
		case unknow_command_3:
		{
			strCommand = GnssCommandTrimble.GetUnLogAllCommand();
			TopDeviceManage.GetInstance(null, null).SendCommand(strCommand);;
			break;
		}
		case box_register:
		{
			// The final argument 1 and the id unique_box_reigster go to the dialog; the entered
			// code comes back through onCustomDialogInputListener.
			SelectInputTemplateDialog inputDialog = SelectInputTemplateDialog.newInstance(getString(R.string.PleaseInputRegisterCode),
					unique_box_reigster, 1);
			inputDialog.show(this.getFragmentManager(), "BoxRegisterDialog");
			break;
		}	
		case unknow_command_5:
        {
            // Sent as a space-separated hex text string through the same SendCommand used for
            // plain text commands.
            strCommand = "B5 62 06 17 0C 00 00 41 00 02 00 00 00 00 00 00 00 00 6C 3E";
            TopDeviceManage.GetInstance(null, null).SendCommand(strCommand);;
            break;
        }
        case unknow_command_6:
        {
            strCommand = "B5 62 06 3E 1C 00 00 00 20 03 00 08 10 00 01 00 01 01 03 08 10 00 00 00 01 01 06 08 10 00 00 00 01 01 DB CA";
            TopDeviceManage.GetInstance(null, null).SendCommand(strCommand);;
            break;
        }
        case unknow_command_7:
        {
            strCommand = "B5 62 06 3E 1C 00 00 00 20 03 00 08 10 00 00 00 01 01 03 08 10 00 00 00 01 01 06 08 10 00 01 00 01 01 DB BA";
            TopDeviceManage.GetInstance(null, null).SendCommand(strCommand);;
            break;
        }
        case unknow_command_8:
        {
            strCommand = "B5 62 06 3E 1C 00 00 00 20 03 00 08 10 00 00 00 01 01 03 08 10 00 01 00 01 01 06 08 10 00 00 00 01 01 DB C2";
            TopDeviceManage.GetInstance(null, null).SendCommand(strCommand);;
            break;
        }
        case unknow_command_9:
        {
            strCommand = "B5 62 06 3E 1C 00 00 00 20 03 00 08 10 00 01 00 01 01 03 08 10 00 00 00 01 01 06 08 10 00 01 00 01 01 DC CE";
            TopDeviceManage.GetInstance(null, null).SendCommand(strCommand);;
            break;
        }
        case unknow_command_10:
        {
            strCommand = "B5 62 06 3E 1C 00 00 00 20 03 00 08 10 00 01 00 01 01 03 08 10 00 01 00 01 01 06 08 10 00 00 00 01 01 DC D6";
            TopDeviceManage.GetInstance(null, null).SendCommand(strCommand);;
            break;
        }
		case android.R.id.home:
		{
			// finish() also unregisters the receiver listener.
			finish();
		}
		default:
			break;
		}
		
		// Returns true for every id, so the event is always treated as handled here.
		return true;
	}
	
	private void InitData()
	{
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// This call passes the context and location manager; other calls in this class pass nulls.
		String strProviderName = TopDeviceManage.GetInstance(this, mLocationManager).GetLocationProviderName();
		// The listener is registered only when a provider name exists and that provider is
		// enabled; otherwise the list never receives data.
		if (strProviderName != null && mLocationManager.isProviderEnabled(strProviderName))
		{
			TopDeviceManage.GetInstance(null, null).RegReceiverListener(new ReceiverListener()
			{	
				@Override
				public void OnReceiverCallBack(int nLength, byte[] buffers) 
				{
					// The callback hands the string to PostMessageData instead of touching the
					// list directly, so all list changes go through the main-thread handler.
					if (mbStart)
					{
					    String strDebugString = null;
					    if (mbShowHex)
						{
							strDebugString = getHexString(buffers, nLength);				    
						}
					    else 
						{
							// Decodes with the platform default charset and only the first nLength
							// bytes; the rest of the buffer is ignored.
							strDebugString = new String(buffers, 0, nLength);
						}
					    
						PostMessageData(strDebugString);
					}
				}
			});
		}
	}
	
	private void InitUI()
	{
		mSerialDataListView = (ListView)findViewById(R.id.listViewSerialData);
		
		// Always-scroll transcript mode keeps the list pinned to the newest line each time the
		// adapter changes.
		mSerialDataListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		
		mAdapter = new SerialDataItemAdapter(SettingPageDebugActivity.this);
	
		mSerialDataListView.setAdapter(mAdapter);	

		View isShowHexView = findViewById(R.id.layoutDebugIsShowHex);
		
		View startOrStopView = findViewById(R.id.layoutDebugIsStartOrStop);
		
		View saveView = findViewById(R.id.layoutDebugIsSave);
		
		View clearView = findViewById(R.id.layoutDebugClear);
		
		View sendviView = findViewById(R.id.buttonDebugSend);
		
		if (isShowHexView != null)
		{
			isShowHexView.setOnClickListener(this);
		}
		
		if (startOrStopView != null) 
		{
			startOrStopView.setOnClickListener(this);
		}
		
		if (saveView != null)
		{
			saveView.setOnClickListener(this);
		}
		
		if (clearView != null)
		{
			clearView.setOnClickListener(this);
		}
		
		if (sendviView != null)
		{
			sendviView.setOnClickListener(this);
		}
		
		UpdateUIShowHex(mbShowHex);
		
		UpdateUIShowStart(mbStart);
		
		// The save button state comes from FileManage, so it reflects a file left open from an
		// earlier session.
		UpdateUISaveStart(FileManage.GetInstance().IsOpen());
	}
	
	/**
	 * Only the caption changes; the list content is left as it is.
	 */
	private void UpdateUIShowHex(boolean bIsHex)
	{
	    String strTextView = "";
	    
	    TextView hexTitleTextView = (TextView)this.findViewById(R.id.textViewDebugHex);
	    
		if (bIsHex)
		{
	   
	        if (hexTitleTextView  != null)
	        {
	        	strTextView = this.getString(R.string.setting_rtk_serial_debug_data_hex);
	        	hexTitleTextView.setText(strTextView);
	        }
		}
		else
		{
            if (hexTitleTextView  != null)
            {
            	strTextView = this.getString(R.string.setting_rtk_serial_debug_data_str);
            	hexTitleTextView.setText(strTextView);
            }
		}		
	}
	
	private void UpdateUIShowStart(boolean bIsStart)
	{
		ImageView img = (ImageView)this.findViewById(R.id.imageViewDebugStartOrStop);
		
		TextView titleView = (TextView)this.findViewById(R.id.textViewDebugStartOrStop);
		
		if (null != img && null != titleView)
		{
			// When running, the button offers "pause"; when paused, it offers "start". The icon
			// and label show the action a tap will take.
			img.setBackgroundResource(bIsStart ? R.drawable.data_pause : R.drawable.data_start);
			
			int nTitleResId = bIsStart ? R.string.setting_rtk_serial_debug_data_pause : R.string.setting_rtk_serial_debug_data_start;
			
			titleView.setText(nTitleResId);
		}
	}
	
	private void UpdateUISaveStart(boolean bIsSave)
	{
		ImageView img = (ImageView)this.findViewById(R.id.imageViewDebugSaveOrStop);
		
		TextView titleView = (TextView)this.findViewById(R.id.textViewDebugSaveOrStop);
		
		if (null != img && null != titleView)
		{
			// When saving, the button offers "stop saving"; otherwise it offers "save".
			img.setBackgroundResource(bIsSave ? R.drawable.data_not_save : R.drawable.data_save);
			
			int nTitleResId = bIsSave ? R.string.setting_rtk_serial_debug_data_no_save : R.string.setting_rtk_serial_debug_data_save;
			
			titleView.setText(nTitleResId);
		}
	}
	
    /**
     * Formats each byte as two uppercase hex digits and a space. For bytes {0x0A, (byte)0xFF} with
     * nLength 2, the result is "0A FF ", trailing space included. Negative bytes print as their
     * unsigned value.
     */
    private String getHexString(byte[] buffers, int nLength)
    {
        String strTemString = "";
        for (int receiverIndex = 0;receiverIndex < nLength;receiverIndex ++)
        {
            strTemString += String.format("%02X ", buffers[receiverIndex]);
        }
        return strTemString;
    }
    
    /**
     * Builds list rows from mSerialListItem; each row is one received chunk, not one line of text.
     */
    private class SerialDataItemAdapter extends BaseAdapter
	{
		private Context mContext = null;
		private LayoutInflater mLayoutInflater = null;

		public SerialDataItemAdapter(Context context) 
		{
			mContext = context;

			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() 
		{
			return mSerialListItem.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Reuses the recycled row view when the ListView supplies one, and inflates a new one
			// only otherwise.
			if (null == convertView) 
			{
				convertView = mLayoutInflater.inflate(R.layout.layout_setting_debug_list_item, null);
			}

			TextView infoTextView = (TextView)convertView.findViewById(R.id.textViewInfo);
			
			if (infoTextView != null)
			{
				String strData = new String();
				
				synchronized (mSerialListItem) 
			    {
			        // When the position is beyond the current size, the row shows an empty string
			        // instead of reading out of range.
			        if (position < mSerialListItem.size())
			        {
			        	strData = mSerialListItem.get(position);
			        }
				}
				
				infoTextView.setText(strData);
			}

			return convertView;
		}
	}
    
	@Override
	public void onClick(View v) {
		
		
		if (v.getId() == R.id.layoutDebugIsShowHex)
		{
			// Entries already stored keep the format they were converted in; the refresh only
			// redraws them.
			mbShowHex = !mbShowHex;
			
			UpdateUIShowHex(mbShowHex);
			
			if (mAdapter != null)
			{
				mAdapter.notifyDataSetChanged();
			}
			
		}
		else if (v.getId() == R.id.layoutDebugIsStartOrStop)
		{			
		    // Only the flag changes; the listener stays registered while paused.
		    mbStart = !mbStart;
		    
			UpdateUIShowStart(mbStart);
		}
		else if (v.getId() == R.id.layoutDebugIsSave)
		{	
			
			// The same button closes an open file or starts a new one.
			if (FileManage.GetInstance().IsOpen())
			{
				FileManage.GetInstance().Close();
			}
			else
			{
				String strFileName = FileManage.GetInstance().getFilePathString();
				String strTemString;
				
				// The file name is the base path, then "/debug/", then a 14-digit yyyyMMddHHmmss
				// timestamp and ".txt".
				strFileName += "/debug"; 
								
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");  
				strTemString = dateFormat.format(date);
								
				strFileName += String.format("/%s.txt", strTemString);
				
				ShowTipsInfo(strFileName);

				FileManage.GetInstance().Create(strFileName);					
			}
			
			// The button state is read back from FileManage instead of assumed, so a failed Create
			// leaves it showing "save".
			UpdateUISaveStart(FileManage.GetInstance().IsOpen());
		}
		else if (v.getId() == R.id.layoutDebugClear)
		{
			// Locked on the same list as PostDataToUI and getView.
			synchronized (mSerialListItem) 
			{
				mSerialListItem.clear();
			}
			
			if (mAdapter != null)
			{
				mAdapter.notifyDataSetChanged();
			}			

		}
		else if (v.getId() == R.id.buttonDebugSend)
		{
		    EditText sendTextView = (EditText) this
			    .findViewById(R.id.editTextDebug);

		    if (sendTextView != null)
		    {
				String data = sendTextView.getText().toString();
				
			    // Appends CR LF so the typed text is sent as a complete line; an empty field still
			    // sends "\r\n".
			    TopDeviceManage.GetInstance(null, null).SendCommand(data + "\r\n");
		    }
		}
	}

    @Override
    public void onCustomDialogInputListener(int uniqueIdentifier, String data) 
    {
        // Results from other dialogs, and null input, are ignored.
        if (uniqueIdentifier == unique_box_reigster)
        {
        	if (data != null)
        	{
        		data = data.replace(" ", "");
        		
        		// Spaces are removed first, so "AB 12" becomes "#sic,,set,device.regi,AB12\r\n".
        		String strCommand = "#sic,,set,device.regi," + data + "\r\n";

        		TopDeviceManage.GetInstance(null, null).SendCommand(strCommand);        		
        	}
        	
        }	
    }
	
    /**
     * Returns -1 unless the ID is exactly 15 characters and characters 7–8 parse as an integer.
     */
    private int getBroadType() 
    {
        int nType = -1;

        String strSN = RegisterManage.GetInstance(this).getMachineID();
        
        // the board type is the two digits at index 7-8 of a 15-character machine ID
        if (strSN.length() == 15) 
        {
            try 
            {
                // substring(7, 9) takes the characters at indices 7 and 8. For example,
                // "XXXXXXX78YYYYYY" gives 78. Non-numeric text throws, is caught, and leaves -1.
                nType = Integer.valueOf(strSN.substring(7, 9));
            } 
            catch (Exception e) 
            {
                
            }
        }
        
        return nType;
    }  
}
