package com.garnovex.setting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.garnovex.southgnssserver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layouts and menus of 001_com's screens (receiver settings, GNSS information, network
 * configuration, receiver search): each inflates and holds every view its code looks up, of the
 * type the code casts it to.
 */
@RunWith(RobolectricTestRunner.class)
public class Part001LayoutsTest {

	private static final String UI = "com.garnovex.customwidget.UISwitch";
	private static final String PICKER = "com.zallerel.numberpicker.NumberPicker";
	private static final String NUMERAL = "com.garnovex.customwidget.CustomEditTextForNumeral";
	private static final String SVR = "com.garnovex.southgnssserver.GnssSvrInfoView";
	private static final String SKY = "com.garnovex.southgnssserver.GnssSatelliteInfoView";
	private static final String PAGER = "android.support.v4.view.ViewPager";

	private static final String POINT = "textInfoViewGnssLon textInfoViewGnssLat textInfoViewGnssHigh textInfoViewGnssHrms"
			+ " textInfoViewGnssSpeed textInfoViewGnssDirection";
	private static final String BASE = "textBaseInfoView11 textBaseInfoView12 textBaseInfoView13 textBaseInfoView21"
			+ " textBaseInfoView22 textBaseInfoView23";
	private static final String SATELLITE_MAP = "textInfoState textViewTime textViewLoadingTips GnssSvrInfoView:" + SVR
			+ " GnssSatelliteInfoView:" + SKY + " checkBoxGps:CheckBox checkBoxBd:CheckBox checkBoxGlanass:CheckBox"
			+ " checkBoxGalileo:CheckBox viewPaperPointBaseStationInfo:" + PAGER
			+ " imageViewPage_0:ImageView imageViewPage_1:ImageView imageViewPage_2:ImageView layoutAll:View";
	private static final String NET = " textViewSettingRtkNetConfigAcceptPointContent layoutSettingRtkNetConfigMode:View"
			+ " layoutSettingRtkNetConfigAcceptPoint:View buttonConnect:Button buttonDisConnect:Button"
			+ " editTextSettingRtkNetConfigIpContent:EditText editTextSettingRtkNetConfigPortContent:EditText"
			+ " editTextSettingRtkNetConfigUserContent:EditText editTextSettingRtkNetConfigPasswordContent:EditText";

	/** Layout name, then the ids its code reads as id[:Type] (TextView when no type is given). */
	private static final String[][] LAYOUTS = {
		{"layout_setting_rtk_manager", "switchIsStartBluetoothConnect:" + UI + " switchIsStart:" + UI
			+ " layoutSettingRtkWork:View layoutSettingRtkStaticCollect:View layoutSettingRtkNet:View"
			+ " layoutSatelliteControl:View layoutSatelliteMonitor:View layoutSatellite:View layoutAboutMachine:View"
			+ " layoutAboutMachineStatus:View layoutSettingRtkWorkMode:View layoutSettingRtkBaseStation:View"
			+ " layoutSettingRtkRoverStation:View layoutSettingRtkDataLink:View layoutSettingRtkNetConfig:View"
			+ " textViewSettingSelectWorkModeContent textViewSettingRtkDataLinkContent LayoutUpdateCheckVersion:View"
			+ " textViewUpdateNewVersionTip LayoutAboutSystem:View LinearLayoutRegister:View"
			+ " layoutShowScreenLanguageMode:LinearLayout textViewLanguageModeContent textViewRegister"},
		{"layout_setting_base_station", "textViewBaseStationDifferenceFormateContent textViewBaseStationSendIntervalContent"
			+ " textViewBaseStationCoordinateContent textViewBaseStationAntennaHighContent textViewBaseStationClosingAngleContent"
			+ " textViewBaseStationPdopContent layoutBaseStationDifferenceFormate:View layoutBaseStationSendInterval:View"
			+ " layoutBaseStationCoordinate:View layoutBaseStationAntennaHigh:View layoutBaseStationClosingAngle:View"
			+ " layoutBaseStationPdop:View buttonBasicStationConnect:Button buttonBasicStationDisConnect:Button"},
		{"layout_setting_base_station_coordinate_start", "editTextCoordinateStartNorth:" + NUMERAL
			+ " editTextCoordinateStartEast:" + NUMERAL + " editTextCoordinateStartHigh:EditText"
			+ " uISwitchCoordinateStartRepeat:" + UI},
		{"layout_setting_static_collect", "textViewStaticCollectIntervalContent textViewStaticCollectAntennaHighContent"
			+ " textViewStaticCollectClosingAngleContent textViewStaticCollectPdopContent uISwitchAutoRecord:" + UI
			+ " buttonStaticCollectConnect:Button buttonStaticCollectDisConnect:Button layoutStaticCollectInterval:View"
			+ " layoutStaticCollectAntennaHigh:View layoutStaticCollectClosingAngle:View layoutStaticCollectPdop:View"},
		{"layout_setting_static_collect_antenna_high", "editTextAntennaHigh radioGroupType:RadioGroup"},
		{"layout_setting_rover_station", "textViewRoverStationDifferenceFormateContent textViewRoverStationClosingAngleContent"
			+ " layoutRoverStationDifferenceFormate:View layoutRoverStationClosingAngle:View"
			+ " uISwitchIsAcclivitousEqualize:" + UI},
		{"layout_setting_register", "editTextRegisterSn:EditText buttonRegister:Button TextViewCaculate TextView02"
			+ " TextView04 TextView06"},
		{"layout_setting_debug", "listViewSerialData:ListView layoutDebugIsShowHex:View layoutDebugIsStartOrStop:View"
			+ " layoutDebugIsSave:View layoutDebugClear:View buttonDebugSend:View textViewDebugHex"
			+ " imageViewDebugStartOrStop:ImageView textViewDebugStartOrStop imageViewDebugSaveOrStop:ImageView"
			+ " textViewDebugSaveOrStop editTextDebug:EditText"},
		{"layout_setting_debug_list_item", "textViewInfo"},
		{"layout_setting_gnss_info_satellite_map", SATELLITE_MAP},
		{"layout_setting_gnss_info_satellite_map_640", SATELLITE_MAP},
		{"layout_setting_gnss_info_satellite_map_800", SATELLITE_MAP},
		{"layout_setting_gnss_info_point_detail", POINT},
		{"layout_setting_gnss_info_base_station_detail", BASE},
		{"layout_setting_gnss_info_other_detail", "textInfo1 textInfo2 textInfo3 textInfo4 textInfo5 textInfo6"},
		{"layout_setting_gnss_info_satellite_map_detail", POINT + " " + BASE + " textInfo1 textInfo2 textInfo3 textInfo4 textViewTime"},
		{"layout_setting_gnss_info_satellite_list", "listViewSatelliteList:ListView"},
		{"layout_setting_gnss_info_satellite_list_item", "TextViewSateNum textViewSnrl textViewElevatingAngle"
			+ " textViewAzimuthalAngle textViewStatus"},
		{"layout_setting_satellite_control", "layoutSatelliteControlGps:View layoutSatelliteControlBds:View"
			+ " layoutSatelliteControlSbas:View layoutSatelliteControlQzss:View layoutSatelliteControlGlonass:View"
			+ " layoutSatelliteControlGalileo:View UISwitchSateControlGps:" + UI + " UISwitchSateControlBds:" + UI
			+ " UISwitchSateControlSbas:" + UI + " UISwitchSateControlQzss:" + UI + " UISwitchSateControlGlonass:" + UI
			+ " UISwitchSateControlGalileo:" + UI},
		{"layout_setting_satellite_monitor", "layoutSatelliteMonitorGps:View layoutSatelliteMonitorBds:View"
			+ " layoutSatelliteMonitorSbas:View layoutSatelliteMonitorQzss:View layoutSatelliteMonitorGlonass:View"
			+ " layoutSatelliteMonitorGalileo:View textViewSatelliteMonitorGpsContent textViewSatelliteMonitorBdsContent"
			+ " textViewSatelliteMonitorSbasContent textViewSatelliteMonitorQzssContent"
			+ " textViewSatelliteMonitorGlonassContent textViewSatelliteMonitorGalileoContent"},
		{"layout_setting_rtk_about_machine", "layoutSettingAboutMachineSelectLangu:View layoutSettingAboutMachineSelfCheck:View"
			+ " layoutSettingAboutMachineReg:View layoutSettingAboutMachineUpdate:View layoutSettingAboutMachineDiskFormate:View"
			+ " layoutSettingAboutMachineRestoreFactory:View textViewSettingAboutMachineSelfCheckContent"
			+ " textViewSettingAboutMachineRegContent textViewSettingAboutMachineSelectLanguContent uISwitchIsUseSound:" + UI},
		{"layout_setting_rtk_about_machine_reg", "TextView02 TextView04 TextView06 buttonMachineRegister:Button"
			+ " layoutRegisterOnline:View autoCompleteTextViewRegisterSn:AutoCompleteTextView"},
		{"layout_setting_rtk_about_machine_status", "textViewAboutMachineVersion textViewAboutMachineRegEndTime"
			+ " textViewAboutMachineTmp textViewAboutMachinePower textViewAboutMachineDisk"},
		{"layout_setting_net_config", "layoutSettingRtkNetConfigApn:View textViewSettingRtkNetConfigModeContent"
			+ " textViewSettingRtkNetConfigApnContent" + NET},
		{"layout_setting_net_config_bluetooth", "switchIsAutoConnect:" + UI + NET},
		{"layout_setting_net_config_wifi", "layoutSettingRtkNetConfigWifiMode:View layoutSettingRtkNetConfigWifiAcceptPoint:View"
			+ " layoutSettingRtkNetConfigWifiConfig:View editTextSettingRtkNetConfigWifiIpContent:EditText"
			+ " editTextSettingRtkNetConfigWifiPortContent:EditText editTextSettingRtkNetConfigWifiUserContent:EditText"
			+ " editTextSettingRtkNetConfigWifiPasswordContent:EditText textViewSettingRtkNetConfigWifiModeContent"
			+ " textViewSettingRtkNetConfigWifiAcceptPointContent textViewSettingRtkNetConfigWifiContent"
			+ " buttonConnect:Button buttonDisConnect:Button"},
		{"layout_setting_net_config_in_radiostation", "layoutSettingRtkNetConfigINRSGallery:View"
			+ " layoutSettingRtkNetConfigINRSPower:View layoutSettingRtkNetConfigINRSAirBaud:View"
			+ " layoutSettingRtkNetConfigINRSDeal:View editTextSettingRtkNetConfigINRSGalleryContent"
			+ " editTextSettingRtkNetConfigINRSPowerContent editTextSettingRtkNetConfigINRSAirBaudContent"
			+ " editTextSettingRtkNetConfigINRSDealContent"},
		{"layout_setting_net_config_apn", "editTextApnConfigServer:EditText editTextApnConfigUser:EditText"
			+ " editTextApnConfigPasswd:EditText"},
		{"layout_setting_net_config_accept_point", "listViewAcceptPoint:ListView editTextSelectTemplate:EditText"},
		{"layout_setting_net_config_accept_point_item", "textViewMainTitle checkBoxSelected:CheckBox"},
		{"layout_setting_net_config_wifi_list", "listView1:ListView editTextSelectTemplate:EditText"},
		{"layout_setting_net_config_wifi_list_item", "textViewMainTitle ImageViewWifiEncryption:ImageView"
			+ " imageViewWifiSignal:ImageView checkBoxWifi:CheckBox"},
		{"layout_setting_net_data_manager", "listViewBasicNetData:ListView imageViewBasicNetData:ImageView textViewBasicNetData"},
		{"layout_setting_net_data_item", "textViewSaveName"},
		{"layout_blue_search_connect", "listViewBlueSearchEqui:ListView buttonBlueSearch:Button buttonBlueStopSearch:Button"
			+ " imageViewLoading:ImageView textViewLoadingTips"},
		{"layout_blue_search_connect_item", "textViewBlueName imageViewBlue:ImageView"},
		{"layout_wifi_search_connect", "listViewWifi:ListView imageViewLoadingWifi:ImageView layoutSearchWifi:View"},
		{"custom_alert_title_with_all_select", "checkBoxAllSelect:CheckBox alertTitle"},
		{"custom_alert_title_with_refresh", "pen:ImageView alertTitle"},
		{"custom_select_dialog_ip_port", "editTextIp:EditText editTextPort:EditText"},
		{"custom_select_dialog_serial", "serialNamePicker:" + PICKER + " serialPortPicker:" + PICKER},
	};

	/** Menu, then the item ids its screen's onOptionsItemSelected handles. */
	private static final int[][] MENUS = {
		{R.menu.gnss_menu, R.id.itemGnssList, R.id.itemGnssData, R.id.itemGnssDetail},
		{R.menu.main_menu_more, R.id.menu_more},
		{R.menu.setting_net_config_menu, R.id.itemNetConfigManage, R.id.itemNetConfigSave},
		{R.menu.wifi_menu, R.id.itemWifiAdd, R.id.itemWifiSystemSetting},
	};

	@Test
	public void everyLayoutHoldsTheViewsItsCodeLooksUp() throws Exception {
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (String[] layout : LAYOUTS) {
			int layoutId = context.getResources().getIdentifier(layout[0], "layout", context.getPackageName());
			View root = inflater.inflate(layoutId, null);
			for (String entry : layout[1].split(" ")) {
				String[] idType = entry.split(":");
				String type = idType.length == 1 ? "android.widget.TextView"
						: idType[1].contains(".") ? idType[1]
						: ("View".equals(idType[1]) ? "android.view." : "android.widget.") + idType[1];
				View view = root.findViewById(context.getResources().getIdentifier(idType[0], "id", context.getPackageName()));
				assertNotNull(layout[0] + " lacks " + idType[0], view);
				assertTrue(layout[0] + ": " + idType[0] + " is no " + type, Class.forName(type).isInstance(view));
			}
		}
		for (int[] menu : MENUS) {
			Menu items = new PopupMenu(context, new View(context)).getMenu();
			new MenuInflater(context).inflate(menu[0], items);
			for (int i = 1; i < menu.length; i++) {
				assertNotNull(context.getResources().getResourceEntryName(menu[i]), items.findItem(menu[i]));
			}
		}
	}
}
