/*
 * Edits NTRIP caster settings (address, port, user, password, mount point) and connects or
 * disconnects through the CorsClientManage singleton. Values start from ProgramConfigWrapper and
 * are held in a parcelable ConfigData, which the widgets, instance state, saved database entries
 * and dialog callbacks all read or replace. Connecting first runs setApnSomeParam, which validates
 * the fields, persists them and hands them to CorsClientManage; the outcome arrives later through
 * the NetConfigNtripEvent handlers at the bottom, which close the loading dialog and switch the
 * connect/disconnect buttons. The menu opens a manager page for saved entries, whose choice comes
 * back through onActivityResult, or saves the current fields under a name typed into a dialog.
 */
package com.garnovex.setting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.customwidget.SelectTemplateWithAcceptPointRefreshDialog;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.db.NetBlueItems;
import com.garnovex.db.SelfDbManager;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.glue.NetConfigNtripEvent;
import com.garnovex.network.CorsClientManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.southgnssserver.R;

import java.util.ArrayList;

public class SettingPageRtkManagerNetConfigBluetooth extends CustomActivity
        implements
        View.OnClickListener,
        SelectTemplateDialog.onCustomDialogSelectedListener,
        SelectTemplateWithAcceptPointRefreshDialog.onCustomDialogWithAcceptPointRefreshListener,
        SelectInputTemplateDialog.onCustomDialogInputListener {

    private EditText mIpEditText;
    private EditText mPorEditText;
    private EditText mUserEditText;
    private EditText mPasswdEditText;
    private TextView mAcceptTextView;

    private Button mConnectButton;
    private Button mDisconnectButton;

    /**
     * Snapshot of the five form fields, used to survive activity recreation and to move values
     * between the widgets, the config store and saved entries.
     */
    private static class ConfigData implements Parcelable {
        public String mIpString = new String();
        public String mPortString = new String();
        public String mUserString = new String();
        public String mPasswdString = new String();
        public String mAcceptPointString = new String();

        public static final Parcelable.Creator<ConfigData> CREATOR = new Creator<ConfigData>() {
            @Override
            public ConfigData createFromParcel(Parcel source) {
                return new ConfigData(source);
            }

            @Override
            public ConfigData[] newArray(int size) {
                return new ConfigData[size];
            }
        };

        /**
         * The read order must match the write order in writeToParcel, field for field, or values
         * land in the wrong fields after a restore.
         */
        public ConfigData(Parcel in) {
            mIpString = in.readString();
            mPortString = in.readString();
            mUserString = in.readString();
            mPasswdString = in.readString();
            mAcceptPointString = in.readString();
        }

        public ConfigData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mIpString);
            dest.writeString(mPortString);
            dest.writeString(mUserString);
            dest.writeString(mPasswdString);
            dest.writeString(mAcceptPointString);
        }
    }

    private ConfigData mConfigData = new ConfigData();
    /**
     * Database id of the saved entry last loaded from the manager page, or -1 when none was
     * loaded. OnSave uses it to prefill the name dialog.
     */
    private int mDbId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_net_config_bluetooth);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.setting_rtk_net_bluetooth_title);
        InitData();
        InitUI();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Copies the current widget text into mConfigData first, so that unsaved edits survive
        // recreation, not only the values loaded at start.
        mConfigData.mIpString = mIpEditText.getText().toString();
        mConfigData.mPortString = mPorEditText.getText().toString();
        mConfigData.mUserString = mUserEditText.getText().toString();
        mConfigData.mPasswdString = mPasswdEditText.getText().toString();
        mConfigData.mAcceptPointString = mAcceptTextView.getText().toString();
        outBundle.putParcelable("UIStatusConfigData", mConfigData);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the snapshot built in InitData, and UpdateUI then overwrites all five widgets
        // with the restored values.
        mConfigData = savedInstanceState.getParcelable("UIStatusConfigData");
        UpdateUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A LayoutInflater accepts its factory only once, so one is installed only when none is
        // set yet.
        if (null == super.getLayoutInflater().getFactory()) {
            getLayoutInflater().setFactory(new LayoutInflater.Factory() {
                @Override
                public View onCreateView(String name, Context context,
                                         AttributeSet attrs) {

                    // Only the framework's menu item views are restyled with the action bar text
                    // colour, a pixel text size and the default typeface. Returning null for any
                    // other view, or after an inflation error, lets the inflater create it the
                    // normal way.
                    if (name
                            .equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")
                            || name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
                        LayoutInflater f = getLayoutInflater();
                        try {
                            final View view = f.createView(name, null, attrs);

                            if (view instanceof TextView) {
                                ((TextView) view).setTextColor(getResources().
                                        getColor(R.color.action_bar_menu_text_color));
                                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        getResources().getDimensionPixelSize(R.dimen.menu_text_size));
                                ((TextView) view).setTypeface(Typeface.DEFAULT);
                            }
                            return view;
                        } catch (InflateException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    return null;
                }
            });
        }

        MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.setting_net_config_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item still falls through to the superclass call below.
        switch (item.getItemId()) {
            case R.id.itemNetConfigManage:
                OnManager();
                break;
            case R.id.itemNetConfigSave:
                OnSave();
                break;

            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void InitData() {
        if (null == mConfigData) {
            mConfigData = new ConfigData();
        }

        // Loads the stored NTRIP parameters; the numeric port becomes text so that all five fields
        // are strings like the widgets.
        mConfigData.mIpString = ProgramConfigWrapper.GetInstance(null).GetNTRIPParaIP();
        mConfigData.mPortString = String.valueOf(ProgramConfigWrapper.GetInstance(null).GetNTRIPParaPort());
        mConfigData.mUserString = ProgramConfigWrapper.GetInstance(null).GetNTRIPParaUserName();
        mConfigData.mPasswdString = ProgramConfigWrapper.GetInstance(null).GetNTRIPParaPassword();
        mConfigData.mAcceptPointString = ProgramConfigWrapper.GetInstance(null).GetNTRIPParaMountPoint();
    }

    private void UpdateUI(){
        mIpEditText.setText(mConfigData.mIpString);
        mPorEditText.setText(mConfigData.mPortString);
        mUserEditText.setText(mConfigData.mUserString);
        mPasswdEditText.setText(mConfigData.mPasswdString);
        mAcceptTextView.setText(mConfigData.mAcceptPointString);
    }

    private void InitUI() {
        //system mode
        View view = findViewById(R.id.layoutSettingRtkNetConfigMode);
        if (view != null) {
            view.setOnClickListener(this);
        }

        //Access point
        view = findViewById(R.id.layoutSettingRtkNetConfigAcceptPoint);
        if (view != null) {
            view.setOnClickListener(this);
        }

        //ip user passwd editText
        mIpEditText = (EditText)findViewById(R.id.editTextSettingRtkNetConfigIpContent);
        mPorEditText = (EditText)findViewById(R.id.editTextSettingRtkNetConfigPortContent);
        mUserEditText = (EditText)findViewById(R.id.editTextSettingRtkNetConfigUserContent);
        mPasswdEditText = (EditText)findViewById(R.id.editTextSettingRtkNetConfigPasswordContent);
        mAcceptTextView = (TextView)findViewById(R.id.textViewSettingRtkNetConfigAcceptPointContent);

        mConnectButton = (Button)findViewById(R.id.buttonConnect);
        mDisconnectButton = (Button)findViewById(R.id.buttonDisConnect);

        if (mConnectButton != null) {
            mConnectButton.setOnClickListener(this);
        }
        if (mDisconnectButton != null) {
            mDisconnectButton.setOnClickListener(this);
        }

        // Sets the buttons from the connection state at page open, before any connect event has
        // arrived.
        UpdateUIConnectStatus(CorsClientManage.GetInstance().IsConnected());


        mIpEditText.setText(mConfigData.mIpString);
        mPorEditText.setText(mConfigData.mPortString);
        mUserEditText.setText(mConfigData.mUserString);
        mPasswdEditText.setText(mConfigData.mPasswdString);
        mAcceptTextView.setText(mConfigData.mAcceptPointString);

        UISwitch switchButton = (UISwitch) findViewById(R.id.switchIsAutoConnect);
        boolean bAutoConnect = ProgramConfigWrapper.GetInstance(null).IsNTRIPAutoConnect();
        if (switchButton != null) {
            switchButton.setChecked(bAutoConnect);
            // Each toggle is written to the config store at once, with no separate save step.
            switchButton.setOnChangedListener(new UISwitch.OnChangedListener() {
                @Override
                public void onChanged(boolean CheckState) {
                    ProgramConfigWrapper.GetInstance(null).SetNTRIPAutoConnect(CheckState);
                }
            });
        }
    }

    private void UpdateUIConnectStatus(boolean status) {
        if (mConnectButton != null && mDisconnectButton != null) {
            // Exactly one of the two buttons is visible at a time. INVISIBLE keeps the hidden
            // button's layout space, so the layout does not shift.
            if (status) {
                mConnectButton.setVisibility(View.INVISIBLE);
                mDisconnectButton.setVisibility(View.VISIBLE);
            } else {
                mConnectButton.setVisibility(View.VISIBLE);
                mDisconnectButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Mount points can be chosen only when the system mode is not "BASE" (case-insensitive).
        // The dialog gets the list CorsClientManage holds now; the 5 is its identifier.
        if (view.getId() == R.id.layoutSettingRtkNetConfigAcceptPoint) {
            if (!DeviceParManage.GetInstance().GetCurSysMode().equalsIgnoreCase("BASE")) {
                ArrayList<String> listdata = GetNetConfigAcceptPointList();
                SelectTemplateWithAcceptPointRefreshDialog dialog = SelectTemplateWithAcceptPointRefreshDialog.newInstance(getString(R.string.setting_rtk_net_config_accept_point), listdata, -1, 5);
                dialog.show(getSupportFragmentManager(), "AcceptDialog");
            }
        } else if (view.getId() == R.id.buttonConnect) {
            // If a session is already open, only the buttons are corrected. Otherwise the fields
            // must pass setApnSomeParam before login starts; the loading dialog is closed by the
            // connect or disconnect event handlers below.
            if (CorsClientManage.GetInstance().IsConnected()) {
                UpdateUIConnectStatus(true);
            } else {
                if (setApnSomeParam(false)) {
                    ShowLoadingDialog(-1, -1, getString(R.string.setting_rtk_net_connect_doing));
                    CorsClientManage.GetInstance().onCorsLogin();
                }
            }
        } else if (view.getId() == R.id.buttonDisConnect) {
            // With no session, only the buttons are corrected. Closing an open session is reported
            // back through DeviceNTRIPDisConnectEvent.
            if (!CorsClientManage.GetInstance().IsConnected()) {
                UpdateUIConnectStatus(false);
            } else {
                CorsClientManage.GetInstance().Close();
            }
        }
    }

    @Override
    public void onCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
        // For identifier 7, a fresh ConfigData replaces the snapshot, so user, password, port and
        // mount point become empty and only the IP is set: index 0 gives the first address and any
        // other index the second. For every identifier the widgets are then rewritten from
        // mConfigData.
        if (uniqueIdentifier == 7) {
            ConfigData configData = new ConfigData();
            if (selectIndex == 0) {
                configData.mIpString = "192.168.0.11";
            } else {
                configData.mIpString = "192.168.0.111";
            }
            mConfigData = configData;
        }

        UpdateUI();
    }

    private void OnManager() {
        Intent newIntent = new Intent(SettingPageRtkManagerNetConfigBluetooth.this, SettingPageRtkManagerNetDataManager.class);
        // DataType 3 selects the kind of entries the manager page shows. Request code 2000 is the
        // one onActivityResult checks.
        newIntent.putExtra("DataType", 3);

        startActivityForResult(newIntent, 2000);
        overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    private void OnSave() {
        String defaultContent = "";
        // When an entry was loaded earlier, its save name is offered as the default, so saving
        // again under the same name overwrites it.
        if (mDbId != -1) {
            NetBlueItems netBlueItem = SelfDbManager.getInstance().getBlueDao().load((long) mDbId);
            defaultContent = netBlueItem.getSave_name();
        }

        // Identifier 6 routes the typed name to onCustomDialogInputListener.
        SelectInputTemplateDialog saveNameInputDialog = SelectInputTemplateDialog.newInstance(getString(R.string.SaveName), defaultContent, 6, 1);
        saveNameInputDialog.show(getFragmentManager(), "SaveNameInputDialog");
    }

    private ArrayList<String> GetNetConfigAcceptPointList() {
        return CorsClientManage.GetInstance().GetMountPointList();
    }

    private boolean setApnSomeParam(boolean bUpdate){
        boolean bResult = false;
        // Reads the widgets directly rather than mConfigData, so the values used are what is on
        // screen now.
        String Ip = mIpEditText.getText().toString();
        String Por = mPorEditText.getText().toString();
        String User = mUserEditText.getText().toString();
        String PassWd = mPasswdEditText.getText().toString();
        String AcceptPoint = mAcceptTextView.getText().toString();
        // IP is checked first, then port. Only the first failing check shows a tip, and user,
        // password and mount point are not checked and may be empty.
        if(Ip.length() == 0){
            ShowTipsInfo(R.string.IpCanNotIsNull);
        }else if(Por.length() == 0){
            ShowTipsInfo(R.string.PortCanNotIsNull);
        }else {
            int port;
            try {
                // Only the integer format is checked: "2101" gives 2101, while "21a" shows a tip
                // and returns false before anything is stored.
                port = Integer.parseInt(Por);
            } catch (NumberFormatException e) {
                ShowTipsInfo(R.string.IpOrPortFormateIsUnValid);
                return false;
            }
            // On success the values are both stored for later sessions and given to the live
            // client, so a following login or mount point refresh uses them.
            ProgramConfigWrapper.GetInstance(SettingPageRtkManagerNetConfigBluetooth.this).SetNTRIPPara(Ip, port,
                    User, PassWd, AcceptPoint);

            CorsClientManage.GetInstance().setNetworkParameter(Ip, port, User, PassWd, AcceptPoint);
            bResult = true;
        }

        return bResult;
    }

    @Override
    public void onCustomDialogWithAcceptPointSelectListener(
            int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
        Log.e("onCustomDialogWithAcceptPointSelectListener", "选择接入点事件");
        // The chosen mount point goes into the snapshot and the label only; the other widgets keep
        // any typed but unsaved text.
        mConfigData.mAcceptPointString = data.get(selectIndex);
        setControlTxt(R.id.textViewSettingRtkNetConfigAcceptPointContent, mConfigData.mAcceptPointString);
    }

    @Override
    public void onCustomDialogWithAcceptPointRefreshPleaseListener() {
        Log.e("onCustomDialogWithAcceptPointRefreshPleaseListener", "选择刷新接入点事件");
        // The typed caster settings are applied first, so the mount point list is fetched from the
        // address on screen. The loading dialog is closed by the DeviceNTRIPAcceptPointEvent
        // handler.
        if(setApnSomeParam(true)){
            ShowLoadingDialog(-1, -1, getString(R.string.AcceptPointrefreshPlease));
            CorsClientManage.GetInstance().onUpdateMountPoint();
        }
    }

    @Override
    public void onCustomDIalogWithAcceptPointEditInputListener(int uniqueIdentifier, String data) {
        Log.e("onCustomDIalogWithAcceptPointEditInputListener", "手动输入接入点事件");
        // Empty input is ignored. Only the mount point is shown again, so typed fields stay.
        if(data.length() != 0){
            mConfigData.mAcceptPointString = data;
            setControlTxt(R.id.textViewSettingRtkNetConfigAcceptPointContent, mConfigData.mAcceptPointString);
        }
    }

    @Override
    public void onCustomDialogInputListener(int uniqueIdentifier, String data) {
        if (uniqueIdentifier == 6) {
            // A null or empty name saves nothing.
            if (null != data
                    && data.length() != 0) {
                String originalName = "";
                long originalId = -1;
                // Scans the saved entries for a name equal to the typed one, ignoring case, and
                // stops at the first match. After the loop originalName holds the last name read,
                // which is "" when there are no rows.
                Cursor cursor = SelfDbManager.getInstance().getBlueItemsCursor(true);
                while (cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex("SAVE_NAME");
                    originalName = cursor.getString(columnIndex);

                    if (originalName.compareToIgnoreCase(data) == 0) {
                        columnIndex = cursor.getColumnIndex("_id");
                        // The _id column is read as text and parsed to get the row key.
                        originalId = Integer.parseInt(cursor.getString(columnIndex));
                        break;
                    }
                }
                // The cursor is closed before any DAO write.
                cursor.close();

                // The mount point is not re-read here because the dialog callbacks keep
                // mConfigData.mAcceptPointString in step with its label.
                mConfigData.mIpString = mIpEditText.getText().toString();
                mConfigData.mPortString = mPorEditText.getText().toString();
                mConfigData.mUserString = mUserEditText.getText().toString();
                mConfigData.mPasswdString = mPasswdEditText.getText().toString();

                NetBlueItems configItems = new NetBlueItems();
                configItems.setSave_name(data);
                configItems.setIp(mConfigData.mIpString);
                configItems.setPort(mConfigData.mPortString);
                configItems.setUser_name(mConfigData.mUserString);
                configItems.setUser_passwd(mConfigData.mPasswdString);
                configItems.setAccept_point(mConfigData.mAcceptPointString);

                // an entry with the same name is overwritten, otherwise a new one is added
                if (originalName.compareToIgnoreCase(data) == 0) {
                    configItems.setId(originalId);
                    SelfDbManager.getInstance().getBlueDao().update(configItems);
                    return;
                }
                SelfDbManager.getInstance().getBlueDao().insert(configItems);
                return;
            }
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the manager page started by OnManager, carrying extras, is
        // handled.
        if (data != null && resultCode == RESULT_OK && requestCode == 2000) {
            Bundle bundleResult = data.getExtras();
            // The id comes as a long and is narrowed to int, then widened back for the DAO lookup.
            int SelectItemId = (int) bundleResult.getLong("SelectItemId");

            NetBlueItems netBlueItems = SelfDbManager.getInstance().getBlueDao().load((long) SelectItemId);
            // If no row has that id, the page and mDbId are left unchanged.
            if (netBlueItems != null) {
                // Remembering the id lets the next save prefill this entry's name.
                mDbId = SelectItemId;
                Log.i("Show", String.valueOf(mDbId));
                mConfigData.mIpString = netBlueItems.getIp();
                mConfigData.mPortString = netBlueItems.getPort();
                mConfigData.mUserString = netBlueItems.getUser_name();
                mConfigData.mPasswdString = netBlueItems.getUser_passwd();
                mConfigData.mAcceptPointString = netBlueItems.getAccept_point();
                UpdateUI();
            }
        }
    }

    public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPAcceptPointEvent obj) {
        if(obj != null){
            // The loading dialog opened by the refresh request is closed whatever the outcome.
            HideLoadingDialog();
            if(obj.getStatus()){
                ShowTipsInfo(R.string.AcceptPointListSuccess);
            }else{
                ShowTipsInfo(R.string.AcceptPointListFailed);
            }
        }
    }

    public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPConnectEvent obj) {
        if (obj != null) {
            HideLoadingDialog();
            if (obj.getStatus()) {
                ShowTipsInfo(R.string.setting_rtk_net_connect_success);
            } else{
                ShowTipsInfo(R.string.setting_rtk_net_connect_failed);
            }
            // Success shows the disconnect button and failure shows the connect button again.
            UpdateUIConnectStatus(obj.getStatus());
        }
    }

    public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPDisConnectEvent obj) {
        if (obj != null) {
            HideLoadingDialog();
            if (obj.getStatus()) {
                ShowTipsInfo(R.string.setting_rtk_net_disconnect_success);
            } else {
                ShowTipsInfo(R.string.setting_rtk_net_disconnect_failed);
            }

            // A successful disconnect means no session, hence the inverted status.
            UpdateUIConnectStatus(!obj.getStatus());
        }
    }

    public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPLogInEvent obj) {
        if(obj != null) {
            // Unlike the other handlers, this one does not close the loading dialog; it only shows
            // the login result and sets the buttons from it.
            if (obj.getStatus()) {
                ShowTipsInfo(R.string.setting_rtk_net_login_success);
            }else{
                ShowTipsInfo(R.string.setting_rtk_net_login_failed);
            }

            UpdateUIConnectStatus(obj.getStatus());
        }
    }
}
