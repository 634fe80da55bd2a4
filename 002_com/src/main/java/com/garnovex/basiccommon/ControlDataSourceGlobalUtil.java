/*
 * Gathers app-wide values and helpers, all reached through static members. The mutable globals
 * cover app identity, timeouts and endpoints, and there are integer codes paired with string keys.
 * The stateless helpers cover symbol lookup, screen orientation and wake, UI language, text
 * filtering, hex formatting, hashing, file copying and list sizing. The identity fields keep their
 * declared defaults until InitAppParameter sets the version, theme, identifier, app name and
 * helper endpoint. getAppVersion writes app_version as a side effect. md5sum formats through
 * toHexString, while getSHA formats through bytesToHexStrings, and the two differ on empty input.
 */
package com.garnovex.basiccommon;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garnovex.draw.SymbolBase;
import com.garnovex.draw.SymbolManage;
import com.zallerel.util.XJNotificationExtend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

public class ControlDataSourceGlobalUtil
{
	public enum collect_type
	{
		collect_type_none, collect_type_screen, collect_type_immediately, collect_type_smooth, collect_type_control, collect_type_auto, collect_type_indirect, collect_type_end
	}

	/**
	 * THEME is written by InitAppParameter; app_logo_id is not set by any method here and stays -1
	 * until other code assigns it.
	 */
	public static int THEME = -1;
	public static int app_logo_id = -1;
	/**
	 * Public and non-final, so any caller can overwrite these; InitAppParameter and getAppVersion
	 * replace the name and version.
	 */
	public static String app_name = "android_gistar";
	public static String app_version = "1.02.000000";
	public static int app_identifier = 0;

	public static int surface_page_once_count = 20;
	public static int timer_check_gps_status_second = 3 * 1000;
	public static int surface_attribute_item_files_max = 5;

	//接收机命令等待时间（毫秒）
	public static long once_wait_time = 10 * 1000;
	/**
	 * 30 * 1000 is 30000 ms, three times the single-command wait above.
	 */
	public static long accept_point_wait_time = 30 * 1000;
	public static long wifi_list_wait_time = 20 * 1000;

	//接收机命令状态
	public static final int command_none = 0;
	public static final int command_wait = 1;
	public static final int command_success = 2;
	public static final int command_failed = 3;

	/**
	 * Created once when the class loads and shared by every user of this field.
	 */
	public static XJNotificationExtend s_NotificationExtend = new XJNotificationExtend();

	/**
	 * The string fields from here on are key names; each integer code_ field sits with the keys of
	 * the same flow, and all the integer codes in this class are distinct.
	 */
	public static String main_language_changed = "LanguageChanged";
	public static String main_connection_type_select_index = "ConnectionTypeSelectIndex";
	public static String main_sequipment_type_select_index = "EquipmentTypeSelectIndex";
	public static String main_select_blue_item_name = "SelectBlueItemName";
	public static String main_select_blue_item_address = "SelectBlueItemAddress";
	public static String main_select_wifi_item = "SelectWifiItem";
	public static String main_select_wifi_item_index = "SelectWifiItemIndex";

	public static int code_main_surface_save = 601;
	public static String main_surface_save_entity_index = "SurfaceSaveEntityIndex";
	public static String main_surface_save_record_index = "SurfaceSaveRecordIndex";
	public static String main_surface_save_or_attribute = "SurfaceSaveOrAttribute";
	public static String main_surface_save_is_sure = "SurfaceSaveDataIsSure";
	public static String main_surface_source_data_type = "SurfaceSourceDataType";
	public static String main_surface_default_entity_type = "SurfaceDefaultEntityType";

	public static int code_main_surface_manager = 602;
	public static String main_surface_item_info_back_home = "SurfaceItemInfoBackHome";
	public static String main_surface_item_info_entity_index = "SurfaceItemInfoBackHomeEntityIndex";
	public static String main_surface_item_info_record_index = "SurfaceItemInfoBackHomeRecordIndex";

	public static int code_main_create_new_project = 610;
	public static int code_main_current_project_changed = 611;
	public static int code_main_current_Layer_changed = 612;
	public static String main_create_new_project_status = "CreateNewProjectStatus";
	public static String main_current_project_changed_status = "CurrentProjectChangedStatus";
	public static int code_main_new_project_select_coverage = 620;
	public static String main_project_manager_thumb_image_path = "ProjectManagerThumbImagePath";

	public static int code_main_indirect_survey = 1000;
	public static int code_main_setting_stakeout = 1001;
	public static int code_main_setting_road_stakeout = 1002;
	public static int code_main_setting_curve_stakeout = 1003;
	public static int code_main_transform_parameter = 1006;
	public static int code_main_correct_param_guide = 1007;
	public static int code_main_setting_coorsystem_add_or_edit = 1700;
	public static String main_setting_coorsystem_add_or_edit_back_status = "SettingCoorSystemAddOrEditBackStatus";
	public static int code_main_setting_trajectory_view_info = 1800;
	public static String main_setting_trajectory_select_index = "SettingTrajectoryIndex";
	public static String main_setting_trajectory_select_file_name = "SettingTrajectoryFileName";
	public static int code_main_create_track = 630;
	/**
	 * Despite the code_ prefix, this and code_main_create_Remark_name hold strings, not integer
	 * codes.
	 */
	public static String code_main_create_track_name = "CreateTrackName";
	public static int code_main_create_Remark = 631;
	public static String code_main_create_Remark_name = "CreateRemarkName";

	public static int code_main_setting_back = 640;

	// 数据字典
	public static int code_data_dictionary_item_info = 1301;
	public static String data_diction_item_info_name = "DataDictionaryItemName";

	// 图层管理
	public static int code_layer_manger_configuration = 700;
	public static String layer_manager_configuration_select_index = "SelectLayerIndex";
	public static String layer_manager_configutation_data_is_modify = "DataIsChanged";

	public static int code_layer_configuration_symbol_select = 710;
	public static String layer_configuration_symbol_type = "SymbolType";
	public static String layer_configuration_select_index = "SymbolSelectIndex";
	public static int code_layer_configuration_field_select = 720;

	public static int code_layer_configuration_color_select = 730;
	public static String layer_configuration_color_select_index = "ColorSelectIndex";

	public static int code_layer_configuration_font_size_select = 750;
	public static String layer_configuration_font_size_select_index = "FontSizeSelectIndex";

	public static int code_layer_configuration_back_ground_select = 751;

	public static int code_setting_LayoutShow = 1500;

	public static int code_setting_show_coordinate_type = 1601;

	public static int code_setting_show_language_type = 1602;

	// 订制选择界面
	public static int code_main_template_select = 10000;
	public static String main_template_select_index = "TemplateSelectIndex";
	public static String main_template_list_data = "TemplateListData";
	public static String main_template_title = "TemplateTitle";

	public static int code_main_template_select_multiple_page = 10001;
	public static String main_template_select_index_array_each_page = "TemplateSelectIndexArrayEachPage";

	public static int code_main_template_select_multiple = 10002;
	public static String main_template_select_index_array = "TemplateSelectIndexArray";

	public static int code_main_template_select_date = 10003;
	public static String main_template_select_date_array = "TemplateSelectDateArray";

	public static int code_main_template_select_time = 10005;
	public static String main_template_select_time_array = "TemplateSelectTimeArray";
	
	public static int code_main_template_surface_attr_menu = 10006;

	/**
	 * Unlike the non-final code_ fields, these are compile-time constants, so they can serve as
	 * switch case labels.
	 */
	public static final int type_do_none = 0;
	public static final int type_do_statke_out_file = 100;
	public static final int type_do_change_language = 101;
	public static final int type_do_create_new_project = 102;
	public static final int type_do_change_current_project = 103;
	public static final int type_do_road_stakeout = 105;
	public static final int type_do_point_stakeout = 106;
	public static final int type_do_line_stakeout = 107;
	public static final int type_do_curve_stakeout = 108;
	public static final int type_do_apk_exit = 110;
	public static final int type_do_change_measure_step = 121;
	public static final int type_do_change_measure_control = 122;
	public static final int type_do_change_measure_indirect = 123;
	public static final int type_do_change_measure_auto = 124;

	/**
	 * Null until other code assigns them, so readers must check before use; map_activity_context
	 * keeps its Activity reachable for as long as it stays set.
	 */
	public static Class<?> main_activity_class = null;
	public static Class<?> map_activity_class = null;
	public static Activity map_activity_context = null;
	public static String main_ui_do_something_type = "MainUIDoSomeThingType";
	public static String main_ui_stakeout_filename = "MainUIStakeOutFileName";
	public static String main_ui_stakeout_type = "MainUIStakeoutType";
	public static String main_ui_stakeout_index = "MainUIStakeoutIndex";

	/**
	 * Endpoint strings kept whole; in this class only url_helper is reassigned, by
	 * InitAppParameter.
	 */
	public static String url_checkversion = "http://203.0.113.10:2011/p4/index.php?s=/home/addons/execute/_addons/AppUpdateControl/_controller/AppUpdateControl/_action/getNeedUpdateInfo";
	public static String url_downfile = "http://203.0.113.10:2011/p4/index.php?s=/home/addons/execute/_addons/AppUpdateControl/_controller/AppUpdateControl/_action/downFile";
	public static String url_feedback = "http://203.0.113.10:2011/p4/index.php?s=/home/addons/execute/_addons/AppUpdateControl/_controller/AppUpdateControl/_action/submitFeedBackInfo";
	public static String url_feedback_inter = "http://203.0.113.10:2011/p4/index.php?s=/home/addons/execute/_addons/AppUpdateControl/_controller/AppUpdateControl/_action/getAccountInteractionHistoryList";
	public static String url_submitdump = "http://203.0.113.10:2011/p4/index.php?s=/home/addons/execute/_addons/AppUpdateControl/_controller/AppUpdateControl/_action/submitDumpInfo";
	public static String url_helper = "http://203.0.113.10:2011/p4/index.php?s=/home/Addons/execute/_addons/AppUpdateControl/_controller/AppUpdateControl/_action/showHelper/app_name/android_gistar";
	public static String url_contact = "http://203.0.113.20:2000/index.php?s=/home/Addons/execute/_addons/AppUpdateControl/_controller/AppUpdateControl/_action/getContactList";

	/**
	 * Built once and reused by setApplicationLauguageType for choices 3 to 6.
	 */
	private static final Locale Locale_Russia = new Locale("ru", "RU", "");
	private static final Locale Locale_Spanish = new Locale("ES", "es", "");
	private static final Locale Locale_Korean = new Locale("ko", "KR", "");
	private static final Locale Locale_Magyar = new Locale("HU", "hu", "");

	/**
	 * The address of one of the app's servers: the system properties egstar.<service>.host and
	 * egstar.<service>.port, read on each call, take the place of the host and port it names.
	 */
	public static String getServerAddress(String service, String address)
	{
		// A malformed address makes URI.create throw IllegalArgumentException, and an address with
		// no scheme or authority fails with a NullPointerException further down.
		URI uri = URI.create(address);
		String host = System.getProperty("egstar." + service + ".host", uri.getHost());
		// Integer.getInteger falls back to uri.getPort(), which is -1 when the address names no
		// port; then no colon is written.
		int port = Integer.getInteger("egstar." + service + ".port", uri.getPort());
		// The tail is cut from the raw text by skipping the scheme, the three characters of "://"
		// and the raw authority, so the path and query keep their original encoding. For example,
		// a 4-letter scheme and a 14-character authority put the cut at index 21.
		return uri.getScheme() + "://" + host + (port < 0 ? "" : ":" + port)
				+ address.substring(uri.getScheme().length() + 3 + uri.getRawAuthority().length());
	}

	public static String getAppVersion(Context context)
	{
		// With a null context nothing is queried, and the current app_version is returned
		// unchanged.
		if(context != null)
		{
			PackageManager manager = context.getPackageManager();
			try {
				// Flag 0 asks for no extra package details; only versionName is read, and it is
				// stored into the shared field.
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				app_version = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// Fallback used when the package manager does not know this package name.
				app_version = "1.00.000000";
			}
		}
		return app_version;
	}
	
	public static void InitAppParameter(Context context, int themeID,
			int identifier)
	{
		// The version is read first, so a null context keeps the previous app_version while the
		// theme and identifier are still stored.
		app_version = getAppVersion(context);
		THEME = themeID;
		app_identifier = identifier;

		// Only identifiers 21, 23, 25 and 26 are recognized, and each sets its own app name and
		// helper endpoint. Any other value clears both to empty strings; for example, 22 leaves
		// app_name empty.
		switch (identifier)
		{
		case 21:
			app_name = "android_gistar";
			url_helper = "http://203.0.113.10:2011/p4/index.php?s=/home/Addons/execute/_addons/AppUpdateControl/_controller/AppUpdateControl/_action/showHelper/app_name/android_gistar";

			break;
		case 23:
			app_name = "android_egstar";
			url_helper = "http://203.0.113.10:2011/p4/index.php?s=/home/Addons/execute/_addons/AppUpdateControl/_controller/AppUpdateControl/_action/showHelper/app_name/android_egstar";

			break;
		case 25:
			app_name = "android_railstar";
			url_helper = "http://203.0.113.10:2011/p4/index.php?s=/home/Addons/execute/_addons/AppUpdateControl/_controller/AppUpdateControl/_action/showHelper/app_name/android_railstar";

			break;
		case 26:
			app_name = "android_epstar";
			url_helper = "http://203.0.113.10:2011/p4/index.php?s=/home/Addons/execute/_addons/AppUpdateControl/_controller/AppUpdateControl/_action/showHelper/app_name/android_epstar";

			break;
		default:
			app_name = "";
			url_helper = "";
		}
	}

	/**
	 * type picks the symbol family: 0 point, 1 line, 2 polygon. Any other type returns null
	 * without touching SymbolManage, and the index is passed on unchecked.
	 */
	public static SymbolBase GetSymbolBase(int type, int index)
	{
		SymbolBase base = null;

		if (type == 0)
		{
			base = SymbolManage.GetInstance().getSymbolPoint(index);
		} else if (type == 1)
		{
			base = SymbolManage.GetInstance().getSymbolLine(index);
		} else if (type == 2)
		{
			base = SymbolManage.GetInstance().getSymbolPolygon(index);
		}

		return base;
	}

	/**
	 * Uses the same family numbering as GetSymbolBase; any value other than 0, 1 or 2 yields 0.
	 */
	public static int GetSymbolCount(int index)
	{
		int nSymbolCount = 0;

		if (index == 0)
		{
			nSymbolCount = SymbolManage.GetInstance().getSymbolPointSize();
		} else if (index == 1)
		{
			nSymbolCount = SymbolManage.GetInstance().getSymbolLineSize();
		} else if (index == 2)
		{
			nSymbolCount = SymbolManage.GetInstance().getSymbolPolygonSize();
		}

		return nSymbolCount;
	}

	public static int dip2px(Context context, float dpValue)
	{
		return CommonFunction.dip2px(context, dpValue);
	}

	/**
	 * The keep-screen-on flag stays on this activity's window until a later false call clears it.
	 */
	public static void setScreenKeepOn(Activity activity, boolean isKeepOn)
	{
		if (isKeepOn)
		{
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else
		{
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public static void setScreenOrientation(Activity activity, int type)
	{
		// Landscape is the starting value, so any type other than 0, 1 or 2 also yields landscape;
		// 0 lets the sensor rotate the screen freely.
		int screenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		if (type == 0)
		{
			screenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		} else if (type == 1)
		{
			screenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if (type == 2)
		{
			screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}

		activity.setRequestedOrientation(screenType);
	}

	public static void setApplicationLauguageType(Context context,
			int languageType)
	{
		// 设置页面显示语言
		if (context == null)
		{
			return;
		}
		// The configuration from getResources is edited in place, then passed back through
		// updateConfiguration, which applies the new locale to this context's resources.
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();

		// Both 0 and any unlisted number mean the device default locale; 1 to 6 pick fixed
		// locales.
		switch (languageType)
		{
		case 0:
			config.locale = Locale.getDefault();
			break;
		case 1:
			config.locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 2:
			config.locale = Locale.ENGLISH;
			break;
		case 3:
			config.locale = Locale_Russia;
			break;
		case 4:
			config.locale = Locale_Spanish;
			break;
		case 5:
			config.locale = Locale_Korean;
			break;
		case 6:
			config.locale = Locale_Magyar;
			break;
		default:
			config.locale = Locale.getDefault();
		}

		resources.updateConfiguration(config, dm);
	}

	public static String stringFilter(String str, int nLength)
	{
		// Keeps only ASCII letters, digits, underscore and characters in the CJK range U+4E00 to
		// U+9FA5.
		String regExString = "[^a-zA-Z0-9_\\u4e00-\\u9fa5]";
		Pattern pattern = Pattern.compile(regExString);
		String strTemString = pattern.matcher(str).replaceAll("").trim();
		int tempSubLength = nLength;
		// The limit counts bytes in the platform default charset, not characters; under UTF-8 each
		// kept CJK character costs 3 bytes.
		int subStrByteLength = strTemString.getBytes().length;

		// Drops characters from the end until the byte count fits. For example, "ab中" with nLength
		// 4 is 5 bytes in UTF-8. At tempSubLength 3 nothing changes, because the string is 3
		// characters long. At 2 it is cut to "ab", which is 2 bytes, so the loop ends.
		while (subStrByteLength > nLength)
		{
			tempSubLength--;
			if (strTemString.length() > tempSubLength)
			{
				strTemString = strTemString.substring(0, tempSubLength);
				subStrByteLength = strTemString.getBytes().length;
			}
		}

		return strTemString;
	}

	// 人名输入过滤
	public static String stringFilterPersonName(String str, int nLength)
	{
		// Inside the brackets, \s and * keep whitespace and literal asterisks, so spaces, tabs and
		// asterisks survive; the result is not trimmed.
		String regExString = "[^\\s*a-zA-Z0-9_\\u4e00-\\u9fa5]";
		Pattern pattern = Pattern.compile(regExString);
		String strTemString = pattern.matcher(str).replaceAll("");

		return strTemString;
	}

	public static String stringFilterReg(String str)
	{
		// Keeps only hexadecimal digits; the loop below upper-cases a to f by shifting each from
		// 'a' to 'A'.
		String regExString = "[^a-fA-F0-9]";
		Pattern pattern = Pattern.compile(regExString);
		String strTemString = pattern.matcher(str).replaceAll("").trim();
		StringBuffer strBuffer = new StringBuffer("");

		for (int i = 0; i < strTemString.length(); i++)
		{
			if (strTemString.charAt(i) >= 'a' && strTemString.charAt(i) <= 'f')
			{
				strBuffer
						.append((char) (strTemString.charAt(i) - 'a' + 'A'));
			} else
			{
				strBuffer.append(strTemString.charAt(i));
			}
			// The loop stops after 36 digits or at the input's end, before any separator is added,
			// so no trailing space appears. Otherwise a space follows every fourth digit. For
			// example, "ab-cd12ef" filters to "abcd12ef" and becomes "ABCD 12EF". The longest
			// result is 9 groups and 8 spaces, 44 characters.
			if (i + 1 == 36 || i + 1 == strTemString.length())
			{
				break;
			}
			if ((i + 1) % 4 == 0)
			{
				strBuffer.append(' ');
			}
		}

		return strBuffer.toString();
	}

	/**
	 * Does nothing when the source is missing; otherwise the target is created or overwritten. Any
	 * exception is printed and swallowed, so callers cannot tell success from failure.
	 */
	public static void copyFile(String oldPath, String newPath)
	{
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) // 文件存在时
			{
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						// Each read fills up to 1444 bytes, and only the byteread bytes actually
						// filled are written; the printed number is the total copied so far.
						byte[] buffer = new byte[1444];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; // 字节数 文件大小
							System.out.println(bytesum);
							fs.write(buffer, 0, byteread);
						}
					} finally {
						// The nested finally blocks close the output before the input, and each
						// stream is closed even when a read or write throws.
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes two uppercase digits per byte, high nibble first. Masking with 0xf0 before the
	 * unsigned shift keeps negative bytes in range, so (byte) -1 gives "FF" and 10 gives "0A". An
	 * empty array gives an empty string.
	 */
	public static String toHexString(byte[] b) { // byte[] to hex String
		final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D','E', 'F' };
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0xf]);
		}
		return sb.toString();
	}

	/**
	 * Feeds the file to an MD5 digest in 1024-byte chunks and returns 32 uppercase hex digits. Any
	 * failure, such as a missing file, prints "error" and returns null.
	 */
	public static String md5sum(String filename) {
		InputStream fis; // 因为要一边读取 一边计算哈希值 所以必须是 InputStream
		byte[] buffer = new byte[1024];
		int numRead = 0;
		String s = null;
		MessageDigest md5;
		try {
			fis = new FileInputStream(filename);
			md5 = MessageDigest.getInstance("MD5"); // 如果想使用 SHA-1 或 SHA-256,
													// 则传入
													// SHA-1,SHA-256
			while ((numRead = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}
			fis.close();
			s = toHexString(md5.digest()); // 二进制转 16进制
		} catch (Exception e) {
			System.out.println("error");
			return null;
		}
		return s;
	}

	/**
	 * Sizes the list to show every row at once. The adapter builds each row fresh, and each row is
	 * measured with unspecified constraints (measure spec 0). For example, 3 rows of 40 px with a
	 * 2 px divider give 120 + 2 × 2 = 124. The cost grows with the row count, since no view is
	 * reused.
	 */
	public static void ReCalListViewHeightBasedOnChildren(ListView listView)
	{
		if (listView == null)
			return;

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;

		int nTotalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			nTotalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, and Math.max keeps an empty adapter from giving a
		// negative divider count.
		params.height = nTotalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Hashes the string's bytes, in the default charset, with SHA-1 and returns 40 uppercase hex
	 * digits. If SHA-1 were unavailable, the digest stays null and the result is null.
	 */
	public static String getSHA(String val) {
		MessageDigest md5;
		byte[] m = null;
		try {
			md5 = MessageDigest.getInstance("SHA-1");
			md5.update(val.getBytes());
			m = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return bytesToHexStrings(m);
	}

	/**
	 * Returns null for a null or empty array, where toHexString returns an empty string. Otherwise
	 * %02X turns each byte into two uppercase digits and treats negatives as unsigned, so -1 gives
	 * "FF".
	 */
	public static String bytesToHexStrings(byte[] src) {
		String str = null;
		if (src != null && src.length > 0) {
			str = "";
			for (int i = 0; i < src.length; i++) {
				str += String.format("%02X", src[i]);
			}
		}
		return str;
	}
}
