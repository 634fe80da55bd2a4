package com.garnovex.egstar;

public final class R {
	public static final class string {
		public static final int setting_item_register_mid = 2131100039;
		public static final int setting_item_register_mid_value = 2131100040;
		public static final int setting_item_register_pid = 2131100041;
		public static final int setting_item_register_pid_value = 2131100042;
		public static final int setting_item_register_time = 2131100043;
		public static final int setting_item_register_time_value = 2131100044;
		public static final int setting_item_register_sn = 2131100045;
		public static final int setting_item_register_sn_hit = 2131100046;
		public static final int setting_item_register_text_time = 2131100047;
		public static final int setting_item_register_perpetual = 2131100048;

		public static final int setting_item_register_true = 2131100050;
		public static final int setting_item_register_false = 2131100051;
		public static final int setting_item_register_length_error = 2131100052;
		public static final int setting_item_register_error = 2131100053;
		public static final int setting_item_register_tip_0 = 2131100054;
		public static final int setting_item_register_tip_1 = 2131100055;
		public static final int setting_item_register = 2131100049;

		public static final int setting_item_check_file_validity_check = 2131100037;
		public static final int setting_item_check_file_validity_check_fail = 2131100038;

		public static final int setting_item_progress_tip = 2131100036;
		public static final int setting_item_check_update_tip = 2131100035;

		public static final int setting_item_check_update_button_tip = 2131100026;
		public static final int setting_item_check_update_button_cancel_tip = 2131100027;
		public static final int setting_item_check_update_content = 2131100028;
		public static final int setting_item_check_update_is_newest = 2131100029;
		public static final int setting_item_check_update_content_failed = 2131100030;
		public static final int setting_item_check_update_content_success = 2131100031;
		public static final int setting_item_check_update_content_down_ing = 2131100032;
		public static final int setting_item_check_update_content_down_failed = 2131100033;
		public static final int setting_item_check_update_down_file_failed_of_sd = 2131100034;

		public static final int setting_item_collect_initialization_gps = 2131100134;
		public static final int setting_item_collect_condition_control = 2131100140;
		public static final int setting_item_collect_condition_control_m = 2131100135;
		public static final int setting_item_collect_condition_control_n = 2131100136;
		public static final int setting_item_collect_condition_control_l = 2131100137;
		public static final int setting_item_collect_condition_control_hlim = 2131100138;
		public static final int setting_item_collect_condition_control_vlim = 2131100139;
		public static final int setting_item_collect_condition_lim = 2131100141;
		public static final int setting_item_collect_condition_lim2 = 2131100142;

		public static final int setting_item_collect_condition_oblique_high = 2131100504;
		public static final int setting_item_collect_condition_straight_high = 2131100503;
		public static final int setting_item_collect_condition_pole_high = 2131100505;
		public static final int setting_item_collect_condition_pole_side = 2131100746;
		
		public static final int setting_item_collect_condition_HRMS_limit = 2131099746;
		public static final int setting_item_collect_condition_HRMS_limit_hint = 2131099747;
		public static final int setting_item_collect_condition_VRMS_limit = 2131099748;
		public static final int setting_item_collect_condition_status_limit = 2131099744;
		public static final int setting_item_collect_condition_status_limit_3d = 2131099761;
		public static final int setting_item_collect_condition_status_limit_diff = 2131099762;
		public static final int setting_item_collect_condition_status_limit_float = 2131099763;
		public static final int setting_item_collect_condition_status_limit_fix = 2131099764;
		public static final int setting_item_collect_condition_status_fixedpos = 2131099765;
		public static final int setting_item_collect_conditionantenna_high = 2131099766;
		public static final int setting_item_collect_HRMS_limit_NO = 2131099767;
		public static final int setting_item_collect_condition_PDOP_limit = 2131099745;
		public static final int setting_item_collect_condition_user_slide = 2131099743;
		public static final int setting_item_collect_condition_trajectory_change = 2131099742;
		public static final int setting_item_coordinate_system = 2131099721;
		public static final int setting_item_collect_indirect = 2131100484;

		public static final int setting_item_stakeout_manager  = 2131100130;
		public static final int setting_item_road_design_manager = 2131100187;
		public static final int setting_item_collect_condition_time_interval = 2131099754;
		public static final int setting_item_collect_condition_time_interval_hint = 2131099756;
		public static final int setting_item_collect_condition_distance_interval = 2131099755;
		public static final int setting_item_collect_condition_distance_interval_hint = 2131099757;
		public static final int setting_item_collect_condition_smooth_nums_title = 2131099759;
		public static final int setting_item_collect_condition_smooth_hint = 2131099760;
		public static final int setting_item_collect_condition_auto = 2131099749;
		public static final int setting_item_collect_condition_smooth = 2131099758;
		public static final int setting_item_collect_condition_distance = 2131099753;
		public static final int setting_item_collect_condition_distance_title = 2131099752;
		public static final int setting_item_collect_condition_time_title = 2131099751;
		public static final int setting_item_collect_condition_time = 2131099750;

		public static final int setting_item_collect_condition = 2131099720;

		public static final int setting_coordinate_system_add_ellipsoid_oblateness = 2131099801;
		public static final int setting_coordinate_system_add_elv_cale_type = 2131100309;
		public static final int setting_coordinate_system_add_elv_mode_file = 2131100310;
		public static final int setting_coordinate_system_add_exists_tips = 2131100658;
		public static final int setting_coordinate_system_add_no_name_tips = 2131100085;
		public static final int setting_coordinate_system_add_projective_mode = 2131099802;
		public static final int setting_coordinate_system_add_src_ellipsoid = 2131099795;
		public static final int setting_coordinate_system_add_src_ellipsoid_tip = 2131099796;
		public static final int setting_coordinate_system_add_use_correction_parm = 2131099805;
		public static final int setting_coordinate_system_add_use_four_parm = 2131099804;
		public static final int setting_coordinate_system_add_use_heightfitting_parm = 2131099806;
		public static final int setting_coordinate_system_add_use_not_param = 2131099798;
		public static final int setting_coordinate_system_add_use_param = 2131099797;
		public static final int setting_coordinate_system_add_use_seven_parm = 2131099803;
		public static final int setting_coordinate_system_list = 2131099967;
		public static final int setting_coordinate_system_set_projective_param = 2131099968;
		public static final int setting_coordinate_system_parm_X = 2131099969;
		public static final int setting_coordinate_system_parm_Y = 2131099970;
		public static final int setting_coordinate_system_parm_Z = 2131099971;
		public static final int setting_coordinate_system_parm_A = 2131099972;
		public static final int setting_coordinate_system_parm_B = 2131099973;
		public static final int setting_coordinate_system_parm_R = 2131099974;
		public static final int setting_coordinate_system_parm7_Scale = 2131099975;
		public static final int setting_coordinate_system_parm4_Scale = 2131099976;
		public static final int setting_coordinate_system_height = 2131099977;
		public static final int setting_coordinate_system_pt_null = 2131099979;
		public static final int setting_coordinate_system_pt_gauss = 2131099980;
		public static final int setting_coordinate_system_pt_mkt_tang = 2131099982;
		public static final int setting_coordinate_system_pt_mkt_cut = 2131099983;
		public static final int setting_coordinate_system_pt_olique_mercator_rso = 2131099984;
		public static final int setting_coordinate_system_pt_oblique_mercator_two = 2131099985;
		public static final int setting_coordinate_system_pt_stereo_graphic = 2131099986;
		public static final int setting_coordinate_system_pt_dual_stereo = 2131099987;
		public static final int setting_coordinate_system_pt_lambert = 2131099988;
		public static final int setting_coordinate_system_pt_lambert_dual_lat = 2131099989;
		public static final int setting_coordinate_system_pt_utm = 2131099981;
		public static final int setting_coordinate_system_pt_stereo_graphic_70 = 2131100691;
		public static final int setting_coordinate_system_pt_stereo_graphic_30 = 2131100692;

		public static final int setting_item_show = 2131099729;
		public static final int setting_item_show_use_scale = 2131099730;
		public static final int setting_item_show_use_pointer = 2131099731;
		public static final int setting_item_show_use_zoom = 2131099732;
		public static final int setting_item_show_tip = 2131099733;
		public static final int setting_item_show_coordinate_type = 2131099734;
		public static final int setting_item_show_screen_ratate = 2131099735;
		public static final int setting_item_show_screen_light = 2131099736;
		public static final int setting_item_show_sound_tip = 2131099737;
		public static final int setting_item_show_message_notity = 2131099738;
		public static final int setting_item_show_language_select = 2131099739;
		public static final int setting_item_show_project_path = 2131099740;
		public static final int setting_item_about = 2131099741;
		public static final int setting_item_about_function_introduction = 2131099991;
		public static final int setting_item_about_help_info = 2131099992;
		public static final int setting_item_about_suggestion = 2131099993;
		public static final int switchEnglishTips = 2131100078;

		public static final int setting_item_collect_screen = 2131100570;
		public static final int setting_item_collect_screen_map = 2131100571;
		public static final int setting_item_collect_screen_catch = 2131100572;

		public static final int setting_item_dictionary = 2131099835;
		public static final int setting_data_dictionary_list = 2131099821;
		public static final int setting_data_dictionary_check = 2131099822;
		public static final int setting_data_dictionary_coverage_list = 2131099823;
		public static final int setting_data_dictionary_check_attribute = 2131099824;
		public static final int setting_data_dictionary_type_int32 = 2131099825;
		public static final int setting_data_dictionary_type_double = 2131099826;
		public static final int setting_data_dictionary_type_text = 2131099827;
		public static final int setting_data_dictionary_type_menu = 2131099828;
		public static final int setting_data_dictionary_type_check_box = 2131099829;
		public static final int setting_data_dictionary_type_mul_check_box = 2131099830;
		public static final int setting_data_dictionary_type_date = 2131099831;
		public static final int setting_data_dictionary_type_time = 2131099832;
		public static final int setting_data_dictionary_type_file = 2131099833;
		public static final int setting_item_data_dictionary_copy_file_tip = 2131100057;
		public static final int setting_item_trajectory_manager = 2131099836;
		public static final int setting_item_trajectory_manager_export = 2131099837;
		public static final int setting_item_trajectory_manager_export_success = 2131099838;
		public static final int setting_item_trajectory_manager_export_fail = 2131099839;
		public static final int setting_item_symbol_library = 2131099840;
		public static final int setting_item_system_register = 2131099841;
		public static final int setting_item_check_update = 2131099842;
		public static final int setting_item_select_language = 2131099728;
		public static final int setting_item_coverage_template = 2131099727;
		public static final int setting_item_symbol_library_list = 2131099768;

		public static final int setting_item_trajectory_list = 2131099990;
		public static final int setting_item_coordinate_system_hit = 2131099978;

		public static final int setting_item_feedback_answer = 2131100169;
		public static final int setting_item_feedback_ask = 2131100168;
		public static final int setting_item_feedback_contract = 2131100063;
		public static final int setting_item_feedback_contract_hit = 2131100064;
		public static final int setting_item_feedback_description = 2131100058;
		public static final int setting_item_feedback_failed = 2131100070;
		public static final int setting_item_feedback_file_manager_select_title = 2131100071;
		public static final int setting_item_feedback_history_list = 2131100165;
		public static final int setting_item_feedback_history_list_refresh_failed = 2131100166;
		public static final int setting_item_feedback_history_list_refresh_success = 2131100167;
		public static final int setting_item_feedback_select_files = 2131100067;
		public static final int setting_item_feedback_submit = 2131100065;
		public static final int setting_item_feedback_submit_content = 2131100066;
		public static final int setting_item_feedback_success = 2131100069;
		public static final int setting_item_feedback_upload_img = 2131100059;
		public static final int setting_item_feedback_upload_img_file = 2131100062;
		public static final int setting_item_feedback_upload_img_photo = 2131100060;
		public static final int setting_item_feedback_upload_img_pic = 2131100061;
		public static final int setting_item_feedback_write_des_tip = 2131100068;
		public static final int setting_item_image_watermark = 2131100381;
		public static final int setting_item_use_rtcm_1021_1027 = 2131100656;
		public static final int string_delete = 2131099715;
		public static final int string_open = 2131099714;

		public static final int titleAttributeEdit = 2131099876;
		public static final int titleExit = 2131099881;
		public static final int titleImportRoadFile = 2131100498;
		public static final int titlePorgramCovergeTemplateSelect = 2131099791;
		public static final int titlePorgramCurveTemplateSelect = 2131100488;
		public static final int titlePorgramLineTemplateSelect = 2131100487;
		public static final int titlePorgramPointTemplateSelect = 2131100486;
		public static final int titlePorgramRoadTemplateSelect = 2131100454;
		public static final int titleProgramAboutSystem = 2131099863;
		public static final int titleProgramAboutSystemHelp = 2131100077;
		public static final int titleProgramCoordSystemProj = 2131099879;
		public static final int titleProgramCoordinateSystemAdd = 2131099792;
		public static final int titleProgramCoordinateSystemModify = 2131099793;
		public static final int titleProgramCoordinateSystemModify1 = 2131099794;
		public static final int titleProgramCoordinateSystemSelect = 2131099834;
		public static final int titleProgramDataDictionary = 2131099844;
		public static final int titleProgramDataDictionaryAdd = 2131099855;
		public static final int titleProgramDestEclipsoid = 2131099850;
		public static final int titleProgramImportSymbol = 2131099857;
		public static final int titleProgramImportTrajectory = 2131099856;
		public static final int titleProgramImportTrajectorySingal = 2131100056;
		public static final int titleProgramLayer = 2131099864;
		public static final int titleProgramLayerBackGround = 2131099871;
		public static final int titleProgramLayerConfiguration = 2131099865;
		public static final int titleProgramLayerImport = 2131099872;
		public static final int titleProgramLayerLabel = 2131099867;
		public static final int titleProgramLayerLabelFields = 2131099869;
		public static final int titleProgramLayerLabelFontSize = 2131099870;
		public static final int titleProgramLayerScale = 2131099868;
		public static final int titleProgramLayerSymbol = 2131099866;
		public static final int titleProgramNewPage = 2131099790;
		public static final int titleProgramPage = 2131099716;
		public static final int titleProgramRoadDesignManager = 2131100186;
		public static final int titleProgramShow = 2131099858;
		public static final int titleProgramShowCoordinateType = 2131099859;
		public static final int titleProgramShowLanguageType = 2131099860;
		public static final int titleProgramSrcEclipsoid = 2131099849;
		public static final int titleProgramStakeoutManager = 2131100129;
		public static final int titleProgramStatusLimit = 2131099846;
		public static final int titleProgramSurfaceFeature = 2131099875;
		public static final int titleProgramSurfaceFeatureDelete = 2131099880;
		public static final int titleProgramSurfaceTransectPoint = 2131100382;
		public static final int titleProgramSymbolLibrary = 2131099843;
		public static final int titleProgramTrajectoryChange = 2131099847;
		public static final int titleProgramTrajectoryManager = 2131099845;
		public static final int titleProgramUseCorrectionParam = 2131099854;
		public static final int titleProgramUseFourParam = 2131099852;
		public static final int titleProgramUseHeightFittingParam = 2131099853;
		public static final int titleProgramUseSevenParam = 2131099851;
		public static final int titleProgramUseSlide = 2131099848;
		public static final int titleSettingCollectCondition = 2131099769;
		public static final int titleSettingsMore = 2131099719;
		public static final int titleSettingsPage = 2131100875;
		public static final int titleStakeFileTemplateSelect = 2131100553;
		public static final int toolCalculateOperation = 2131100855;
		public static final int tool_coordinate_transform_error = 2131100558;
		public static final int tool_indirect_collect_angle = 2131100452;
		public static final int tool_indirect_collect_distance = 2131100451;
		public static final int tool_indirect_collect_error = 2131100453;
		public static final int tool_indirect_collect_form_distance = 2131100450;
		public static final int toolsSelectEntityTitle = 2131099994;
		public static final int userExit = 2131100767;
		public static final int userItemSureExit = 2131100768;
	}
	
	
	public static final class style {
		public static final int ActionBarTabStyle_Originaltheme = 2131165235;
		public static final int ActionBarTabTextStyle_Originaltheme = 2131165236;
		public static final int ActionBar_Solid_Originaltheme = 2131165230;
		public static final int ActionBar_TitleTextStyle_Originaltheme = 2131165231;
		public static final int ActionBar_Transparent_Originaltheme = 2131165232;
		public static final int ActionButton_CloseMode_Originaltheme = 2131165239;
		public static final int AlertDialog_WindowTitleStyle = 2131165229;
		public static final int AlertDialog_WindowTitle_Originaltheme = 2131165228;
		public static final int AlertDialog_apptheme = 2131165227;
		public static final int AnimBottom = 2131165197;
		public static final int AnimFade = 2131165196;
		public static final int AnimTop2 = 2131165198;
		public static final int Anim_style = 2131165199;
		public static final int Anim_style2 = 2131165200;
		public static final int Animations = 2131165211;
		public static final int Animations_PopDownMenu = 2131165212;
		public static final int Animations_PopDownMenu_Center = 2131165213;
		public static final int Animations_PopDownMenu_Center2 = 2131165214;
		public static final int Animations_PopDownMenu_Left = 2131165215;
		public static final int Animations_PopDownMenu_Reflect = 2131165217;
		public static final int Animations_PopDownMenu_Right = 2131165216;
		public static final int Animations_PopUpMenu = 2131165218;
		public static final int Animations_PopUpMenu_Center = 2131165219;
		public static final int Animations_PopUpMenu_Left = 2131165220;
		public static final int Animations_PopUpMenu_Reflect = 2131165222;
		public static final int Animations_PopUpMenu_Right = 2131165221;
		public static final int AppBaseTheme = 2131165184;
		public static final int AppTheme = 2131165185;
		public static final int CustomCheckboxDarkTheme = 2131165223;
		public static final int CustomCheckboxMultiSelectTheme = 2131165225;
		public static final int CustomCheckboxTheme3 = 2131165207;
		public static final int CustomCheckboxTheme4 = 2131165209;
		public static final int CustomCheckboxTheme5 = 2131165210;
		public static final int CustomDialog = 2131165186;
		public static final int CustomProgressDialog = 2131165187;
		public static final int CustomRadioButtonDarkTheme = 2131165224;
		public static final int CustomRadioButtonTheme1 = 2131165208;
		public static final int DropDownListView_Originaltheme = 2131165234;
		public static final int DropDownNav_Originaltheme = 2131165237;
		public static final int MyDialogStyle = 2131165201;
		public static final int MyDialogStyleBottom = 2131165204;
		public static final int MyDialogStyleFade = 2131165202;
		public static final int MyDialogStyleHoloFade = 2131165203;
		public static final int MyDialogStyleTop = 2131165205;
		public static final int MyProgressBar = 2131165206;
		public static final int NPWidget = 2131165188;
		public static final int NPWidget_Holo_Light_NumberPicker = 2131165191;
		public static final int NPWidget_Holo_NumberPicker = 2131165190;
		public static final int NPWidget_NumberPicker = 2131165189;
		public static final int OriginalAlertDialogTheme = 2131165242;
		public static final int OriginalThemeActionBarStyle = 2131165244;
		public static final int OriginalThemeActionBarTitleTextStyle = 2131165245;
		public static final int OriginalThemeMenu = 2131165243;
		public static final int PopupMenu_Originaltheme = 2131165233;
		public static final int ProgressBar_Originaltheme = 2131165238;
		public static final int TextAppearance_ActionBar_Menu_Originaltheme = 2131165241;
		public static final int Theme_Originaltheme_Widget = 2131165240;
		public static final int Theme_apptheme = 2131165226;
		public static final int chat_content_date_style = 2131165194;
		public static final int chat_text_date_style = 2131165193;
		public static final int chat_text_name_style = 2131165195;
		public static final int dialogWindowAnim = 2131165192;
	}
	
	public static final class styleable {
		public static final int[] ListView = {
			16842930, 16843049, 16843050, 16843310,
			16843311, 16843458, 16843459
		};
		public static final int ListView_android_entries = 0;
		public static final int ListView_android_divider = 1;
		public static final int ListView_android_dividerHeight = 2;
		public static final int ListView_android_headerDividersEnabled = 3;
		public static final int ListView_android_footerDividersEnabled = 4;
		public static final int ListView_android_overScrollHeader = 5;
		public static final int ListView_android_overScrollFooter = 6;

		public static final int[] NumberPicker = {
			2130771969, 2130771970, 2130771971,
			2130771972, 2130771973, 2130771974,
			2130771975, 2130771976, 2130771977,
			2130771978
		};
		public static final int NumberPicker_solidColor = 0;
		public static final int NumberPicker_selectionDivider = 1;
		public static final int NumberPicker_selectionDividerHeight = 2;
		public static final int NumberPicker_selectionDividersDistance = 3;
		public static final int NumberPicker_internalMinHeight = 4;
		public static final int NumberPicker_internalMaxHeight = 5;
		public static final int NumberPicker_internalMinWidth = 6;
		public static final int NumberPicker_internalMaxWidth = 7;
		public static final int NumberPicker_internalLayout = 8;
		public static final int NumberPicker_virtualButtonPressedDrawable = 9;
		
		public static final int[] ZrcAbsListView = {
			16843003, 16843004, 16843005, 16843006,
			16843008, 16843009, 16843051, 16843313
		};
		public static final int ZrcAbsListView_android_listSelector = 0;
		public static final int ZrcAbsListView_android_drawSelectorOnTop = 1;
		public static final int ZrcAbsListView_android_stackFromBottom = 2;
		public static final int ZrcAbsListView_android_scrollingCache = 3;
		public static final int ZrcAbsListView_android_transcriptMode = 4;
		public static final int ZrcAbsListView_android_cacheColorHint = 5;
		public static final int ZrcAbsListView_android_choiceMode = 6;
		public static final int ZrcAbsListView_android_smoothScrollbar = 7;
	}
}
