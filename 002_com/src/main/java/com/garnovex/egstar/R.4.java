package com.garnovex.egstar;

/**
 * Generated resource class R. The nested id and layout classes hold the resource
 * identifier constants for view ids and layout files.
 */
public final class R {

	public static final class id {
		public static final int title_template = 2131296345;
		public static final int topPanel = 2131296344;
		public static final int tv_title = 2131296259;
		public static final int tv_url_view = 2131296341;
		public static final int viewPaperMainStatues = 2131296285;
		public static final int viewPaperProjectModifyProperse = 2131296711;
		public static final int viewPaperRoadDesignInfo = 2131296896;
		public static final int viewPaperStakeoutInfo = 2131297418;
		public static final int viewPaperSurfaceItemInfo = 2131297048;
		public static final int viewPaperTrajectoryItemInfo = 2131296990;
		public static final int textviewTranParm4 = 2131296726;
		public static final int textviewTranParm = 2131296724;
		public static final int textviewSourceCoordinateSystem = 2131297153;
		public static final int textviewStartMileage = 2131296438;
		public static final int textviewStakeoutRoadHeigh = 2131296436;
		public static final int textviewShowAy = 2131297348;
		public static final int textviewShowCx = 2131297353;
		public static final int textviewShowCy = 2131297354;
		public static final int textviewShowBx = 2131297350;
		public static final int textviewShowBy = 2131297351;
		public static final int textviewStakeoutRoadOffset = 2131296433;
		public static final int textviewStakeoutRoadMileage = 2131296430;
		public static final int textviewTotal = 2131297035;

		public static final int tracks = 2131297568;
		public static final int textviewUser = 2131297448;

		public static final int tvRoadDesignHorizontalCurve = 2131296747;
		public static final int tvRoadDesignChainEditor = 2131296749;
		public static final int tvRoadDesignLongitudinalCurve = 2131296751;
		public static final int tvRoadDesignCrossSection = 2131296753;
		public static final int tvRoadDesignStakeout = 2131296755;
		//member use for setting

		public static final int tvSettingForInstrument = 2131296849;
		public static final int tvSettingAnnal	= 2131296851;
		public static final int tvSettingCommonStorage = 2131296857;
		public static final int tvSettingSmoothStorage = 2131296859;
		public static final int tvSettingControlStorage = 2131296861;
		public static final int tvSettingAutoStorage = 2131296863;
		public static final int tvSettingPointStakeout = 2131296865;
		public static final int tvSettingLineStakeout = 2131296867;
		public static final int tvSettingCurveStakeout = 2131296869;
		public static final int tvSettingRoadStakeout = 2131296871;
		public static final int tvSettingShowType = 2131296873;
		public static final int uISwitchShowValue2 = 2131296905;
		public static final int uISwitchShowValue3 = 2131296907;
		public static final int uISwitchShowValue4 = 2131296909;
		public static final int uISwitchShowValue5 = 2131296911;
		public static final int uISwitchShowValue7 = 2131296924;
		//coor system use
		public static final int uISwitchCoorSysAddIsUseFourParam = 2131296600;
		public static final int uISwitchCoorSysAddIsUseSevenParam = 2131296597;
		public static final int uISwitchCoorSysAddIsUseCorrectionParam = 2131296603;
		public static final int uISwitchCoorSysAddIsUseHeightFittingParam = 2131296606;

		public static final int vPager = 2131297399;
		public static final int viewpageStakeout = 2131297404;

		//calculate tools
		public static final int tvCommonCalculateTool = 2131297360;
		public static final int tvCalculateCoordinateDirect = 2131297362;
		public static final int tvCalculateCoordinateInverse = 2131297364;
		public static final int tvCalculateDistanceMatrixing = 2131297366;
		public static final int tvCalculateAngleMatrixing = 2131297368;
		public static final int tvCalculateTriangleCalculate = 2131297370;
		public static final int tvSpaceDistance = 2131297373;
		public static final int tvCalculateArea = 2131297375;

		public static final int tvCalculateAverageCaculate = 2131297377;

		public static final int tvCalculateEquiDistance = 2131297379;

		public static final int uISwitchAssistVertical = 2131296930;
		public static final int uiSwitchUseSort = 2131296880;

		public static final int uiSwitchUseOffsetAbs = 2131296881;

		public final static int timePickerTemplateSelect=2131296463;

		public final static int vPagerTemplateMulPage=2131296459;

		public static final int v_dot2 = 2131297017;
		public static final int v_dot1 = 2131297016;
		public static final int viewPager = 2131297014;
	}
	public static final class layout {
		public static final int action_item_horizontal = 2130903040;
		public static final int action_item_vertical = 2130903041;
		public static final int activity_egstar_main = 2130903042;

		public static final int activity_egstar_main_statue_1 = 2130903043;
		public static final int activity_egstar_map = 2130903044;
		public static final int activity_egstar_splash = 2130903045;
		public static final int activity_transect_survey_point_save = 2130903046;
		public static final int common_list_no_data_tips = 2130903047;
		public static final int common_url_textview = 2130903048;

		public static final int layout_custom_basc_point_manage_page_list = 2130903081;

		public static final int custom_action_spinner_dropdown_item=2130903049;
		public static final int custom_action_spinner_item=2130903050;
		public static final int custom_alert_dialog=2130903051;
		public static final int custom_alert_new_dialog=2130903052;
		public static final int custom_alert_title_correct_param=2130903053;
		public static final int custom_alert_title_with_all_select=2130903054;
		public static final int custom_alert_title_with_edit=2130903055;
		public static final int custom_alert_title_with_edit_new=2130903056;
		public static final int custom_alert_title_with_gps=2130903057;
		public static final int custom_popwindow_add_import=2130903058;
		public static final int custom_progress_dialog_content=2130903059;
		public static final int custom_select_dialog=2130903060;
		public static final int custom_select_dialog_camera_or_picture=2130903061;

		public static final int custom_select_dialog_edit=2130903062;
		public static final int custom_select_dialog_edit_numeral =2130903063;
		public static final int custom_select_dialog_edit_two =2130903064;

		public static final int custom_select_dialog_image=2130903065;
		public static final int custom_select_dialog_item=2130903066;
		public static final int custom_select_dialog_multichoice=2130903067;
		public static final int custom_select_dialog_singlechoice=2130903068;
		public static final int custom_select_dialog_singlechoice_new=2130903069;
		public static final int custom_select_new_dialog=2130903070;
		public static final int custom_show_other_popwindow=2130903071;
		public static final int customs_selector_item4=2130903072;
		public static final int horiz_separator=2130903073;

		public static final int layout_common_feature_manager_page=2130903074;

		public static final int layout_common_feature_manager_page_1 = 2130903075;
		public static final int layout_common_feature_manager_page_1_item = 2130903076;

		public static final int layout_common_feature_manager_page_list=2130903077;
		public static final int layout_common_feature_manager_page_list_item=2130903078;
		public static final int layout_common_feature_road_result_item_list=2130903079;
		public static final int layout_common_page_stakeout_add_point=2130903080;
		public static final int layout_custom_view_selector_item=2130903082;
		public static final int layout_feature_manager_page=2130903083;
		public static final int layout_image_show=2130903084;
		public static final int layout_item_page_point_select_in_detaile = 2130903085;
		public static final int layout_items_select_date_template_0 = 2130903086;
		public static final int layout_items_select_mul_page_item_template_0 = 2130903087;
		public static final int layout_items_select_mul_page_template_0= 2130903088;
		public static final int layout_items_select_mul_page_template_1= 2130903089;

		public static final int layout_items_select_mul_template_0 = 2130903090;


		public static final int layout_items_select_one_template_0 = 2130903091;
		public static final int layout_items_select_time_template_0 = 2130903092;



		public static final int layout_layer_configuration_back_ground_select=2130903093;
		public static final int layout_layer_manaer_page=2130903094;
		public static final int layout_layer_manager_configuration_label=2130903095;
		public static final int layout_layer_manager_configuration_page=2130903096;
		public static final int layout_layer_manager_custom_action_bar2=2130903097;
		public static final int layout_layer_manager_menu_item=2130903098;
		public static final int layout_layer_manager_page=2130903099;
		public static final int layout_layer_selector_item=2130903100;
		public static final int layout_main_point_coord_show_dialog=2130903101;
		public static final int layout_measure_manager=2130903102;
		public static final int layout_navigation_bar=2130903103;
		public static final int layout_no_data_tips = 2130903104;
		public static final int layout_pointlibary_setting = 2130903105;
		public static final int layout_popwindow_main_select_collect_save=2130903106;
		public static final int layout_program_coordinate_system_select=2130903107;
		public static final int layout_program_coverage_template_select=2130903108;
		public static final int layout_program_list_item2=2130903109;
		public static final int layout_program_manager_page=2130903110;
		public static final int layout_program_new=2130903111;
		public static final int layout_project_coordinate_system_add=2130903112;
		public static final int layout_project_coordinate_system_add_projective=2130903113;
		public static final int layout_project_coordinate_system_add_use_correction_param=2130903114;
		public static final int layout_project_coordinate_system_add_use_four_param=2130903115;
		public static final int layout_project_coordinate_system_add_use_heightfitting_param=2130903116;
		public static final int layout_project_coordinate_system_add_use_seven_param=2130903117;
		public static final int layout_project_current_info=2130903118;
		public static final int layout_project_current_info_item=2130903119;
		public static final int layout_project_item_page_basic_imformation = 2130903120;
		public static final int layout_project_item_page_coor_system = 2130903121;
		public static final int layout_project_item_page_operate_parameter = 2130903122;
		public static final int layout_project_manage=2130903123;
		public static final int layout_project_manage_genaral_viewpage=2130903124;
		public static final int layout_project_manage_list = 2130903125;


		public static final int layout_project_manage_measuring_point_check_detail = 2130903126;
		public static final int layout_project_manage_point_export = 2130903127;
		public static final int layout_project_manage_point_export_tools_panel_checkbox_item = 2130903128;
		public static final int layout_project_manage_properties = 2130903129;
		public static final int layout_project_manage_stakeout_line_add = 2130903130;
		public static final int layout_road_manage=2130903131;
		public static final int layout_selector_eclipsoid_item=2130903132;
		public static final int layout_selector_item=2130903133;
		public static final int layout_selector_item2 = 2130903134;
		public static final int layout_selector_item3 = 2130903135;
		public static final int layout_selector_item4=2130903136;
		public static final int layout_selector_item4_with_eye = 2130903137;
		public static final int layout_selector_item4_with_eye_export = 2130903138;
		public static final int layout_selector_item4_with_eye_stakeout = 2130903139;
		public static final int layout_selector_item5=2130903140;
		public static final int layout_setteing_item_page_display_setting = 2130903141;
		public static final int layout_setting_auto_storage = 2130903142;
		public static final int layout_setting_collect_condition2_antenna_high = 2130903143;
		public static final int layout_setting_collect_general_store = 2130903144;
		public static final int layout_setting_control_storage = 2130903145;
		public static final int layout_setting_coordinate_system=2130903146;
		public static final int layout_setting_coordinate_system_projective_mode_lambert=2130903147;
		public static final int layout_setting_coordinate_system_projective_mode_mkt=2130903148;
		public static final int layout_setting_coordinate_system_projective_mode_mkt_rso=2130903149;
		public static final int layout_setting_coordinate_system_projective_mode_mkt_two=2130903150;
		public static final int layout_setting_coordinate_system_projective_mode_tm=2130903151;
		public static final int layout_setting_data_dictionary=2130903152;
		public static final int layout_setting_data_dictionary_add=2130903153;
		public static final int layout_setting_data_dictionary_info=2130903154;
		public static final int layout_setting_data_dictionary_info_item=2130903155;
		public static final int layout_setting_data_dictionary_info_list_item=2130903156;
		public static final int layout_setting_data_dictionary_info_lst_item=2130903157;
		public static final int layout_setting_import_symbol_select=2130903158;
		public static final int layout_setting_import_trajectory_select=2130903159;
		public static final int layout_setting_manage = 2130903160;
		public static final int layout_setting_page_road_stakeout_export = 2130903161;


		public static final int layout_setting_road_design_item_graph = 2130903162;
		public static final int layout_setting_road_design_new_select = 2130903163;
		public static final int layout_setting_road_design_nodical_add = 2130903164;
		public static final int layout_setting_road_design_point_stakeout_dialog = 2130903165;
		public static final int layout_setting_road_design_result = 2130903166;
		public static final int layout_setting_road_design_start_point_add = 2130903167;
		public static final int layout_setting_road_design_statkeout_settingt = 2130903168;
		public static final int layout_setting_road_design_title_other = 2130903169;
		public static final int layout_setting_show_shortcut_key = 2130903170;
		public static final int layout_setting_show_unit_setting_dialog = 2130903171;
		public static final int layout_setting_garnovex_setting = 2130903172;
		public static final int layout_setting_statkeout_settingt = 2130903174;
		public static final int layout_setting_stakeout_new_add_point = 2130903173;

		public static final int layout_setting_symbol_library = 2130903175;
		public static final int layout_setting_symbol_library_item = 2130903176;
		public static final int layout_setting_system=2130903177;
		public static final int layout_setting_trajectory_export=2130903178;
		public static final int layout_setting_trajectory_info_item=2130903179;
		public static final int layout_setting_trajectory_manager=2130903180;
		public static final int layout_setting_update_progress=2130903181;
		public static final int layout_settings_page=2130903182;
		public static final int layout_slideshow=2130903183;
		public static final int layout_statist_analysis=2130903184;
		public static final int layout_statist_analysis_item=2130903185;
		public static final int layout_statist_analysis_seclect=2130903186;

		public static final int layout_surface_affiliated = 2130903187;
		public static final int layout_surface_attribute_affiliated_item = 2130903188;
		public static final int layout_surface_attribute_file_item = 2130903189;
		public static final int layout_surface_export = 2130903190;
		public static final int layout_surface_feature_info_item = 2130903191;
		public static final int layout_surface_feature_info_item_attr = 2130903192;
		public static final int layout_surface_feature_info_item_attr2 = 2130903193;
		public static final int layout_surface_feature_info_item_attr_item=2130903194;
		public static final int layout_surface_feature_info_item_attr_item_affiliated=2130903195;
		public static final int layout_surface_feature_info_item_attr_item_check=2130903196;


		public static final int layout_surface_feature_info_item_attr_item_date=2130903197;
		public static final int layout_surface_feature_info_item_attr_item_img=2130903198;
		public static final int layout_surface_feature_info_item_attr_item_select=2130903199;
		public static final int layout_surface_feature_info_item_attr_item_sound=2130903200;
		public static final int layout_surface_feature_info_item_coor=2130903201;
		public static final int layout_surface_feature_info_item_coor_item=2130903202;
		public static final int layout_surface_feature_info_item_graph=2130903203;
		public static final int layout_surface_feature_manager_page2=2130903204;
		public static final int layout_surface_feature_shape_info_item_attr=2130903205;
		public static final int layout_surface_filter2=2130903206;
		public static final int layout_surface_filter2_entity_item=2130903207;
		public static final int layout_surface_filter2_field_item=2130903208;
		public static final int layout_surface_list_item=2130903209;
		public static final int layout_surface_list_item_left=2130903210;
		public static final int layout_surface_manager=2130903211;
		public static final int layout_surface_page_point_add=2130903212;
		public static final int layout_surface_page_point_edit=2130903213;

		public static final int layout_surface_save=2130903214;
		public static final int layout_surface_show_qr_code=2130903215;
		public static final int layout_survey_export_customs_file_type=2130903216;
		public static final int layout_survey_point_manage_page_add_point=2130903217;
		public static final int layout_survey_point_save=2130903218;
		public static final int layout_test_page=2130903219;

		public static final int layout_tool_calculate_angle_matrixing=2130903220;
		public static final int layout_tool_calculate_average_calculate=2130903221;
		public static final int layout_tool_calculate_average_calculate_item=2130903222;
		public static final int layout_tool_calculate_coordinate_calculate=2130903223;
		public static final int layout_tool_calculate_coordinate_point_add=2130903224;
		public static final int layout_tool_calculate_coordinate_pointxy_add=2130903225;
		public static final int layout_tool_calculate_coordinate_transform=2130903226;
		public static final int layout_tool_calculate_correction_param_add=2130903227;
		public static final int layout_tool_calculate_distance_matrixing=2130903228;
		public static final int layout_tool_calculate_equi_distance=2130903229;
		public static final int layout_tool_calculate_four_parameter=2130903230;
		public static final int layout_tool_calculate_four_parameter_add=2130903231;
		public static final int layout_tool_calculate_four_parameter_item=2130903232;
		public static final int layout_tool_calculate_indirect_survey=2130903233;
		public static final int layout_tool_calculate_intersection_angle_calculate=2130903234;
		public static final int layout_tool_calculate_length_calculate=2130903235;
		public static final int layout_tool_calculate_seclect_manage=2130903236;
		public static final int layout_tool_calculate_seven_parameter = 2130903237;
		public static final int layout_tool_calculate_seven_parameter_add = 2130903238;
		public static final int layout_tool_calculate_transform_parameter=2130903239;
		public static final int layout_tool_calculate_transform_parameter_add=2130903240;
		public static final int layout_tool_calculate_transform_parameter_item=2130903241;
		public static final int layout_tool_calculate_transform_parameter_setting=2130903242;
		public static final int layout_tool_calculate_triangle_calculate=2130903243;
		public static final int layout_tool_indirect_collect_from_distance=2130903244;
		public static final int layout_tool_manage=2130903245;
		public static final int layout_tool_manage_calculate_average_calculate=2130903246;
		public static final int layout_tool_manage_common_tool=2130903247;
		public static final int layout_tools_item=2130903248;
		public static final int layout_tools_label_input=2130903249;
		public static final int layout_tools_main_ui_more=2130903250;
		public static final int layout_tools_manager=2130903251;
		public static final int layout_tools_page=2130903252;

		public static final int layout_tools_panel_checkbox_item=2130903253;
		public static final int layout_tools_panel_setting=2130903254;

		public static final int layout_tools_stakeout_detail=2130903255;
		public static final int layout_tools_stakeout_detail_direction = 2130903256;
		public static final int layout_tools_stakeout_detail_distance = 2130903257;
		public static final int layout_tools_stakeout_info = 2130903258;
		public static final int layout_tools_surface_select_collect=2130903259;
		public static final int layout_tools_surface_select_coverage = 2130903260;
		public static final int layout_tools_trajector_input = 2130903261;


		public static final int layout_trajectory_selector_item=2130903262;


		public static final int layout_user_login=2130903263;

		public static final int layout_user_manage=2130903264;
		public static final int layout_user_manage_about_system=2130903265;
		public static final int layout_user_manage_about_system_contract=2130903266;
		public static final int layout_user_manage_about_system_contract_item=2130903267;
		public static final int layout_user_manage_about_system_feed_back=2130903268;
		public static final int layout_user_manage_register=2130903269;
		public static final int layout_user_manage_template=2130903270;
		public static final int layout_user_manage_template_common_page_manager=2130903271;
		public static final int layout_user_manage_template_item_page_coordinate_select = 2130903272;
		public static final int layout_user_manage_template_road_design_add_element = 2130903273;
		public static final int layout_user_manage_template_road_design_element_setting = 2130903274;
		public static final int layout_user_manage_template_road_design_intersect_horizontal=2130903275;
		public static final int layout_user_manage_template_road_design_intersect_horizontal_add=2130903276;
		public static final int layout_user_manage_template_road_design_intersect_horizontal_item=2130903277;
		public static final int layout_user_manage_template_road_design_intersect_stop_edit=2130903278;
		public static final int layout_user_manage_template_road_design_intersect_stop_edit_add=2130903279;
		public static final int layout_user_manage_template_road_design_intersect_stop_edit_item=2130903280;
		public static final int layout_user_manage_template_road_design_item_page_graph=2130903281;
		public static final int layout_user_manage_template_road_design_new_select=2130903282;
		public static final int layout_user_manage_template_road_design_nodical_add=2130903283;
		public static final int layout_user_manage_template_road_design_start_point_add=2130903284;
		public static final int layout_user_manage_template_stakeout_curve_caculate_setting=2130903285;

		public static final int layout_user_manage_template_stakeout_curve_calculate=2130903286;
		public static final int layout_user_manage_template_stakeout_line_add=2130903287;
		public static final int layout_user_manage_template_stakeout_new_add_point=2130903288;
		public static final int layout_user_manage_template_stakeout_new_select=2130903289;
		public static final int layout_user_manage_template_trajectory_export=2130903290;


		public static final int layout_user_register=2130903293;
		public static final int layout_user_road_design=2130903294;

		public static final int layout_user_road_design_stakeout_list=2130903295;
		public static final int layout_user_manage_template_trajectory_surface_feature_info_item_coor	 =2130903291;
		public static final int layout_user_manage_template_trajectory_surface_feature_info_item_graph	 =2130903292;

		public static final int number_picker_with_selector_wheel = 2130903296;

		public static final int popup_horizontal=2130903297;
		public static final int popup_vertical=2130903298;
		public static final int tempfile=2130903299;
	}

}
