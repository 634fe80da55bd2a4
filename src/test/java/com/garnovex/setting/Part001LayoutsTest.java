/*
 * Inflates each layout and menu used by the receiver settings, GNSS information, network
 * configuration and receiver search screens, and checks every view id their code looks up. Each
 * layout is paired with a space-separated list of ids, each with an optional type after a colon;
 * ids without a type are checked as TextView. Some id lists are kept in shared constants, because
 * several layouts carry the same views. LayoutCheck does the inflating and type checks, and this
 * class only supplies the tables and walks them. Menus are stored as flat name and item-id pairs.
 */
package com.garnovex.setting;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.garnovex.egstar.LayoutCheck;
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

	/**
	 * The custom switch class; an id written as "switchIsStart:" + UI becomes
	 * "switchIsStart:com.garnovex.customwidget.UISwitch", so the view must be of that class.
	 */
	private static final String UI = "com.garnovex.customwidget.UISwitch";
	/**
	 * Used for the two pickers of custom_select_dialog_serial.
	 */
	private static final String PICKER = "com.zallerel.numberpicker.NumberPicker";
	/**
	 * Used for the north and east fields of the base-station start coordinate, whose height field
	 * is checked as a plain EditText instead.
	 */
	private static final String NUMERAL = "com.garnovex.customwidget.CustomEditTextForNumeral";
	/**
	 * With SKY below, this is one of the two custom views of the satellite map layouts.
	 */
	private static final String SVR = "com.garnovex.southgnssserver.GnssSvrInfoView";
	private static final String SKY = "com.garnovex.southgnssserver.GnssSatelliteInfoView";
	/**
	 * The satellite map layouts hold their point and base-station pages in this support-library
	 * pager.
	 */
	private static final String PAGER = "android.support.v4.view.ViewPager";

	/**
	 * No id here has a type, so all six are checked as TextView; the list is used alone for the
	 * point detail layout and again inside the satellite map detail list.
	 */
	private static final String POINT = "textInfoViewGnssLon textInfoViewGnssLat textInfoViewGnssHigh textInfoViewGnssHrms"
			+ " textInfoViewGnssSpeed textInfoViewGnssDirection";
	/**
	 * Also all TextView; joined to POINT with a single space in the satellite map detail entry so
	 * the ids stay apart.
	 */
	private static final String BASE = "textBaseInfoView11 textBaseInfoView12 textBaseInfoView13 textBaseInfoView21"
			+ " textBaseInfoView22 textBaseInfoView23";
	/**
	 * Shared by the default, 640 and 800 satellite map layouts, so each screen-size variant must
	 * hold every one of these views with the same types.
	 */
	private static final String SATELLITE_MAP = "textInfoState textViewTime textViewLoadingTips GnssSvrInfoView:" + SVR
			+ " GnssSatelliteInfoView:" + SKY + " checkBoxGps:CheckBox checkBoxBd:CheckBox checkBoxGlanass:CheckBox"
			+ " checkBoxGalileo:CheckBox viewPaperPointBaseStationInfo:" + PAGER
			+ " imageViewPage_0:ImageView imageViewPage_1:ImageView imageViewPage_2:ImageView layoutAll:View";
	/**
	 * Starts with a space because it is appended straight after another list, as in
	 * "...ApnContent" + NET; without it the last id there and the first id here would merge into
	 * one unknown id.
	 */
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
	private static final String[] MENUS = {
		"gnss_menu", "itemGnssList itemGnssData itemGnssDetail",
		"main_menu_more", "menu_more",
		"setting_net_config_menu", "itemNetConfigManage itemNetConfigSave",
		"wifi_menu", "itemWifiAdd itemWifiSystemSetting",
	};

	/**
	 * One test covers every entry, so the first layout or menu that fails stops the rest from
	 * being checked.
	 */
	@Test
	public void everyLayoutHoldsTheViewsItsCodeLooksUp() throws Exception {
		// Inflation goes through a context with the app theme, since layouts may take their
		// attributes from the theme.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		for (String[] layout : LAYOUTS) {
			// layout[0] is the resource name and layout[1] the id list; TextView.class is the type
			// for ids written without a colon.
			LayoutCheck.layout(context, layout[0], layout[1], TextView.class);
		}
		// MENUS is a flat list of name and item-id pairs, so it steps by two and must keep an even
		// length, or MENUS[i + 1] runs past the end.
		for (int i = 0; i < MENUS.length; i += 2) {
			// For example, gnss_menu must hold the items itemGnssList, itemGnssData and
			// itemGnssDetail.
			LayoutCheck.menu(context, MENUS[i], MENUS[i + 1]);
		}
	}
}
