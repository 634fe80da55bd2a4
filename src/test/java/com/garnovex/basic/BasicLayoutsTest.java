package com.garnovex.basic;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.garnovex.egstar.LayoutCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layouts and menus of the project, road, setting, tool and user screens hold every view and
 * item their code looks up, with the class the code casts it to.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicLayoutsTest {

    /** Layout name, then "id:Class" for each view the code reads (no class: any View; ".": the root). */
    private static final String[] LAYOUTS = {
            "custom_select_dialog_singlechoice",
                ".:CheckedTextView",
            "layout_common_page_stakeout_add_point",
                "editTextStakeoutPointName:EditText editTextStakeoutRoadMileage:EditText " +
                "editTextStakeoutRoadOffset:EditText textviewResult:TextView textviewStartMileage:TextView " +
                "textviewEndMileage:TextView btComplete:Button",
            "layout_custom_basc_point_manage_page_list",
                "headHorizontalScrollView:com.garnovex.customwidget.CustomHScrollView layoutTextItems:LinearLayout " +
                "layoutTransformParameterDataTips textViewNoDataTips:TextView surfaceManagerListHead:LinearLayout " +
                "textViewShowPageIndex:TextView checkBoxAll:CheckBox textViewShowNumsRecord:TextView " +
                "textViewEdit:TextView barSurface listViewCommonFeatureItems:com.zallerel.listview.ZrcListView " +
                "barRemove btAdd btExport btImport btSetting layoutToolbarSurface listLayout " +
                "spinerPortFilter:Spinner imgButtonSearch barExport editTextFilter:EditText",
            "layout_item_page_point_select_in_detaile",
                "headTextProrces:TextView headTextValues:TextView",
            "layout_measure_manager",
                "layoutMeasurePoint layoutControlPoint layoutIndirect layoutAuto layoutStakeoutPoint " +
                "layoutStakeoutLine layoutStakeoutCurven",
            "layout_pointlibary_setting",
                "radiogroupSelectType:RadioGroup checkboxInputPoint:CheckBox checkboxMeasurePoint:CheckBox " +
                "checkboxCalculatePoint:CheckBox",
            "layout_project_coordinate_system_add_projective",
                "layoutProjectiveModeTm:LinearLayout layoutProjectiveModeMkt:LinearLayout " +
                "layoutProjectiveModeMktRso:LinearLayout layoutProjectiveModeMktTwo:LinearLayout " +
                "layoutProjectiveModeLamber:LinearLayout layoutcoordinatesystemaddprojectivemode:LinearLayout " +
                "btComplete TextViewCoorSysAddProjectiveMode:TextView EditTextValue_0:EditText " +
                "EditTextValue_1:EditText EditTextValue_2:EditText EditTextValue_3:EditText " +
                "EditTextValue_4:EditText EditTextValue_5:EditText EditTextValue_6:EditText " +
                "EditTextValue_7:EditText",
            "layout_project_coordinate_system_add_use_correction_param",
                "TextViewCaculate:TextView btComplete " +
                "uISwitchCoorSysAddIsUseCorrectionParam:com.garnovex.customwidget.UISwitch " +
                "layoutIsShowUseCorrectionParam textViewCorrectValue_0:EditText textViewCorrectValue_1:EditText " +
                "textViewCorrectValue_2:EditText",
            "layout_project_coordinate_system_add_use_four_param",
                "TextViewCaculate:TextView btComplete " +
                "uISwitchCoorSysAddIsUseFourParam:com.garnovex.customwidget.UISwitch layoutDisplayFourParam " +
                "textViewFourValue_0:EditText textViewFourValue_1:EditText textViewFourValue_2:EditText " +
                "textViewFourValue_3:EditText",
            "layout_project_coordinate_system_add_use_heightfitting_param",
                "btComplete uISwitchCoorSysAddIsUseHeightFittingParam:com.garnovex.customwidget.UISwitch " +
                "layoutDisplayHeightFittingParam textViewSevenValue_0:EditText textViewSevenValue_1:EditText " +
                "textViewSevenValue_2:EditText textViewSevenValue_3:EditText textViewSevenValue_4:EditText " +
                "textViewSevenValue_5:EditText textViewSevenValue_6:EditText textViewSevenValue_7:EditText",
            "layout_project_coordinate_system_add_use_seven_param",
                "layoutIsShowUseSevenParam:LinearLayout TextViewCaculate:TextView btComplete " +
                "uISwitchCoorSysAddIsUseSevenParam:com.garnovex.customwidget.UISwitch layoutDisplaySevenParam " +
                "textViewSevenValue_0:EditText textViewSevenValue_1:EditText textViewSevenValue_2:EditText " +
                "textViewSevenValue_3:EditText textViewSevenValue_4:EditText textViewSevenValue_5:EditText " +
                "textViewSevenValue_6:EditText",
            "layout_project_item_page_basic_imformation",
                "LayoutProjectDate layoutBasicInfoTips layoutspace btbasicinfosure:Button " +
                "modifyProjectName:EditText ModifyProjectDate:EditText modifyProjectPeople:EditText " +
                "modifyProjectRemark:EditText textview01:TextView textview03:TextView textview02:TextView " +
                "textview04:TextView",
            "layout_project_item_page_coor_system",
                "btcoorsyssure:Button layoutCoordinateComfirm:LinearLayout textviewCoordinateSystemList:TextView " +
                "LayoutProjectDestEllipsoid:LinearLayout LayoutProjectModeSetting:LinearLayout " +
                "ModifyProjectCoordinateSystem:EditText LayoutProjectSevenParam LayoutProjectFourParam " +
                "LayoutProjectCorrectionParam LayoutProjectHeightFittingParam " +
                "layoutcoordinatesystemelvcaletype:LinearLayout layoutcoordinatesystemelvgridmodefile:LinearLayout " +
                "ModifyProjectAddSevenParam:TextView ModifyProjectAddFourParam:TextView " +
                "ModifyProjectHeightFittingParam:TextView ModifyProjectCorrectParam:TextView " +
                "ModifyProjectCoorSysAddDestEllipsoid:TextView ModifyProjectAddProjectiveModeSetting:TextView " +
                "textViewElvCaleType:TextView textViewElvGridModeFileName:TextView layoutSpace " +
                "layoutCoordinateSystemList:LinearLayout layoutspace:LinearLayout " +
                "EditTextViewCoordinateSystemName:EditText btCaculate",
            "layout_project_manage",
                "LayoutProjectProperties LayoutProjectManager LayoutMeasurePoint LayoutControlPoint " +
                "LayoutStateOutPoint LayoutStateOutLine LayoutProjectCommondTool LayoutProjectFileExport",
            "layout_project_manage_genaral_viewpage",
                "viewPaperProjectModifyProperse:android.support.v4.view.ViewPager",
            "layout_project_manage_list",
                "listViewtrajectorymanager:ListView textViewNumber:TextView barRemove barNewFile " +
                "checkBoxAll:CheckBox textViewEdit:TextView layoutDataTips textViewNoDataTips:TextView layoutPath " +
                "barSurface layoutlistview layoutCurrentProject layoutProjectManagerLoading " +
                "layoutProjectManagerContent",
            "layout_project_manage_measuring_point_check_detail",
                "listViewCommonFeatureItems:ListView",
            "layout_project_manage_point_export",
                "imageviewEdit:ImageView listViewTrajectoryExportType:ListView " +
                "editTextTrajectoryExportFileName:TextView",
            "layout_project_manage_point_export_tools_panel_checkbox_item",
                "checkBoxEntityName:CheckBox",
            "layout_project_manage_properties",
                "BtProjectModifyProperse TextViewProjectName:TextView textviewCoordSys:TextView " +
                "textviewDestEllipsoid:TextView LayoutProjectiveMode textviewProjectiveMode:TextView " +
                "LayoutTranParm textviewTranParm:TextView LayoutTranParm4 textviewTranParm4:TextView " +
                "LayoutCorrectParm textviewCorrectParm:TextView LayoutHFitParm textviewHFitParm:TextView " +
                "LayoutElvCalcType textviewElvCalcType:TextView",
            "layout_road_manage",
                "layoutRoadDesignHorizontalCurve layoutRoadDesignChainEditor layoutRoadDesignLongitudinalCurve " +
                "layoutRoadDesignCrossSection layoutRoadSurfaceTransectPoint layoutRoadDesignStakeout",
            "layout_selector_eclipsoid_item",
                "textViewMainTitle:TextView textViewMajorSemiAxis:TextView textViewOblateness:TextView " +
                "imageViewIsShowSelect:ImageView",
            "layout_selector_item4",
                "textViewMainTitle:TextView checkTemplateIsSelected:CheckBox imageViewFlag:ImageView",
            "layout_selector_item4_with_eye_export",
                "imageViewExport checkBoxEye:CheckBox checkTemplateIsSelected:CheckBox",
            "layout_setteing_item_page_display_setting",
                "textViewSettingShowAngle:TextView layoutshowUnitLength layoutshowUnitArea layoutshowUnitAngle " +
                "textViewSettingShowLength:TextView textViewSettingShowArea:TextView",
            "layout_setting_auto_storage",
                "btSetting editTextPointName:EditText editTextPointCode:EditText layoutCollectConditionAntennaHigh " +
                "textViewCollectConditionAntennaHigh:TextView radioGroupSelectTimeOrDistance:RadioGroup radioTime " +
                "radioDistance textViewCollectConditionTimeInterval:TextView " +
                "textViewCollectConditionDistanceInterval:TextView layoutCollectConditionTime:LinearLayout " +
                "layoutCollectConditionDistance:LinearLayout btSure",
            "layout_setting_collect_condition2_antenna_high",
                "editTextInput:EditText radioGroupHigh:RadioGroup",
            "layout_setting_garnovex_setting",
                "layoutSettingDeviceGps UISwitchRTKShakeToShake:com.garnovex.customwidget.UISwitch " +
                "UISwitchRTKBackwardDifference:com.garnovex.customwidget.UISwitch",
            "layout_setting_manage",
                "layoutSettingPointStakeout layoutSettingLineStakeout layoutSettingCurveStakeout " +
                "layoutSettingRoadStakeout layoutSettingCommonStorage layoutSettingSmoothStorage " +
                "layoutSettingControlStorage layoutSettingAutoStorage layoutSettingAnnal layoutSettingShowType " +
                "layoutSettingDevice layoutCollectScreen textViewCollectScreen:TextView",
            "layout_setting_system",
                "textViewProjectRootPath:TextView layoutshowcoordinateshowtype:LinearLayout " +
                "layoutshowlanguage:LinearLayout switchIsUseScale:com.garnovex.customwidget.UISwitch " +
                "switchIsUseZoom:com.garnovex.customwidget.UISwitch textViewSettingShowCoordinateType:TextView " +
                "layoutShowScreenOrientation:LinearLayout textViewtScreenOrientationoContent:TextView " +
                "UISwitchScreenKeepOnContent:com.garnovex.customwidget.UISwitch " +
                "layoutShowScreenLanguageMode:LinearLayout textViewLanguageModeContent:TextView " +
                "UISwitchImageWatermark:com.garnovex.customwidget.UISwitch " +
                "UISwitchUseRTCM1021:com.garnovex.customwidget.UISwitch " +
                "UISwitchUseLevel:com.garnovex.customwidget.UISwitch " +
                "UISwitchUseSyn:com.garnovex.customwidget.UISwitch layoutUseSyn " +
                "UISwitchUseSurfaceCoordTip:com.garnovex.customwidget.UISwitch " +
                "layoutShowImageWatermark:LinearLayout layoutUseRTCM1021:LinearLayout " +
                "layoutShortcutKey:LinearLayout layoutSurfaceCoordTip:LinearLayout layoutshowUnitLength " +
                "layoutshowUnitArea layoutshowUnitAngle textViewSettingShowLength:TextView " +
                "textViewSettingShowArea:TextView textViewSettingShowAngle:TextView",
            "layout_survey_point_manage_page_add_point",
                "radioGroupSelect:RadioGroup textViewPointName:EditText textViewCode:EditText " +
                "textViewTitle_1:TextView textViewTitle_2:TextView textViewTitle_3:TextView " +
                "textViewControlCollectValue_1:com.garnovex.customwidget.CustomEditTextForNumeral " +
                "textViewControlCollectValue_2:com.garnovex.customwidget.CustomEditTextForNumeral " +
                "textViewControlCollectValue_3:EditText textViewNoth:EditText textViewEath:EditText layoutSpace " +
                "btComplete radioRourceNEH layoutSurfacePointCode layoutRadioGroup radioRourceBLH " +
                "layoutSurfacePointNorthCoor",
            "layout_tool_calculate_average_calculate_item",
                "textViewNumber:TextView textViewTransformParameterGroundX:TextView " +
                "textViewTransformParameterPlaneX:TextView textViewTransformParameterHRMS:TextView " +
                "checkTemplateIsSelected:CheckBox",
            "layout_tool_calculate_correction_param_add",
                "editTextSrcCoorB:com.garnovex.customwidget.CustomEditTextForNumeral " +
                "editTextSrcCoorL:com.garnovex.customwidget.CustomEditTextForNumeral editTextSrcCoorH:EditText " +
                "editTextDestCoorX:EditText editTextDestCoorY:EditText editTextDestCoorH:EditText " +
                "textViewCorrectParamResultX:TextView textViewCorrectParamResultY:TextView " +
                "textViewCorrectParamResultH:TextView btApply btCaculate layoutSourse layoutObject " +
                "layoutCoorectParamResult scrollView1:ScrollView",
            "layout_tool_calculate_four_parameter_add",
                "editTextCoordinateSrcX:EditText editTextCoordinateSrcY:EditText editTextCoordinateObjX:EditText " +
                "editTextCoordinateObjY:EditText layoutSourse layoutObject btComplete",
            "layout_tool_calculate_four_parameter_item",
                "textViewNumber:TextView textViewTransformParameterGroundX:TextView " +
                "textViewTransformParameterGroundY:TextView textViewTransformParameterPlaneX:TextView " +
                "textViewTransformParameterPlaneY:TextView textViewTransformParameterHRMS:TextView " +
                "checkTransformParameterTemplateIsSelected:CheckBox",
            "layout_tool_calculate_seven_parameter",
                "textViewTranformParamResult:TextView scrollView_tramform_parameter_1:ScrollView " +
                "layoutTransformParamResult listViewTransformParameterList:ListView textViewShowPageIndex:TextView " +
                "barRemove textViewShowNumsRecord:TextView btCaculate btApply btAdd checkBoxAll:CheckBox " +
                "textViewEdit:TextView layoutDataTips textViewNoDataTips:TextView barSurface barCaculate barSave",
            "layout_tool_calculate_seven_parameter_add",
                "EditTextCoordinateGroundH:EditText EditTextCoordinateLeavelN:EditText " +
                "EditTextCoordinateLeavelE:EditText EditTextCoordinateLeavelH:EditText layoutNEH layoutLevel " +
                "btComplete editTextCoordinateGroundB:com.garnovex.customwidget.CustomEditTextForNumeral " +
                "editTextCoordinateGroundL:com.garnovex.customwidget.CustomEditTextForNumeral",
            "layout_tool_calculate_transform_parameter_add",
                "EditTextCoordinateGroundH:EditText EditTextCoordinateLeavelN:EditText " +
                "EditTextCoordinateLeavelE:EditText EditTextCoordinateLeavelH:EditText " +
                "checkBoxUseElevation:CheckBox checkBoxUsePlane:CheckBox layoutNEH layoutLevel btComplete " +
                "editTextCoordinateGroundB:com.garnovex.customwidget.CustomEditTextForNumeral " +
                "editTextCoordinateGroundL:com.garnovex.customwidget.CustomEditTextForNumeral",
            "layout_tool_calculate_transform_parameter_item",
                "textViewNumber:TextView textViewTransformParameterGroundX:TextView " +
                "textViewTransformParameterGroundY:TextView textViewTransformParameterGroundH:TextView " +
                "textViewTransformParameterPlaneX:TextView textViewTransformParameterPlaneY:TextView " +
                "textViewTransformParameterPlaneH:TextView textViewTransformParameterHRMS:TextView " +
                "checkTransformParameterTemplateIsSelected:CheckBox textViewTransformParameterVRMS:TextView " +
                "textViewPrompt:TextView",
            "layout_tool_calculate_transform_parameter_setting",
                "layoutCoordSystem layoutCoordTransform layoutHeightFitting:LinearLayout " +
                "checkBoxUseDifference:CheckBox btComplete layoutUseDisabledParameter:LinearLayout " +
                "EditTextCoordinateLeavel:EditText EditTextCoordinateHeight:EditText " +
                "textViewCoordTransform:TextView textViewHeightFitting:TextView textViewCoordSystem:TextView",
            "layout_tool_manage",
                "layoutCommonCalculateTool layoutCalculateCoordinateDirect layoutCalculateCoordinateInverse " +
                "layoutCalculateDistanceMatrixing layoutCalculateAngleMatrixing layoutCalculateTriangleCalculate " +
                "layoutCalculateIntersectionAngle layoutSpaceDistance layoutCalculateArea " +
                "LayoutCalculateAverageCaculate layoutCalculateEquiDistance",
            "layout_tool_manage_calculate_average_calculate",
                "listViewTransformParameterList:ListView textViewShowPageIndex:TextView barRemove " +
                "textViewShowNumsRecord:TextView btCaculate btApply btAdd checkBoxAll:CheckBox " +
                "textViewEdit:TextView layoutDataTips textViewNoDataTips:TextView barSurface barCaculate barSave " +
                "textViewCaculateResult:TextView scrollViewResult:ScrollView layoutResult",
            "layout_tool_manage_common_tool",
                "LayoutCoordinateSystem LayoutCoordinateTransform LayoutSurfaceTransectPoint LayoutLayer " +
                "LayoutTransformParameter LayoutCorrectParamGuide LayoutToolCalculate",
            "layout_user_manage_about_system_feed_back",
                "layoutFeedBackSelectPhoto layoutFeedBackSelectImage layoutFeedBackSelectFile buttonSendFeedBack " +
                "textViewFeedBackHistory:TextView textViewSelectFilesNum:TextView textViewInputNumsRemain:TextView " +
                "editTextFeedBackDescription:EditText editTextFeedBackContract:TextView",
            "layout_user_manage_template",
                "LayoutTrajectoryManager LayoutRoadDesignManager LayoutStakeoutManager LayoutCoordinateSystem",
            "layout_user_manage_template_road_design_add_element",
                "radioGroupElementItemInfoType:RadioGroup radioGroupPrejudicedType:RadioGroup " +
                "checkBoxStart:CheckBox checkBoxEnd:CheckBox radioLine:RadioButton radioPrejudicedLeft:RadioButton " +
                "textViewControlCollectValue_1:EditText textViewControlCollectValue_2:EditText " +
                "textViewControlCollectValue_3:EditText layoutStartAll layoutEndAll layoutPrejudiced radioCurve " +
                "radioPrejudicedRight:RadioButton layoutStart radioBufferCurve",
            "layout_user_manage_template_road_design_element_setting",
                "radioGroupSettingType:RadioGroup radioGroupCircularType:RadioGroup checkBoxSubsection:CheckBox " +
                "textViewControlCollectValue_1:EditText textViewControlCollectValue_2:EditText " +
                "radioNumber:RadioButton radioDistance:RadioButton radioCircularCurve radioParabola",
            "layout_user_manage_template_road_design_intersect_horizontal",
                "barADD textViewRoadMileage:EditText radioGroup:RadioGroup radioCircularCurve radioParabola " +
                "layoutHead barCheck barSurface textViewRoadHeight:TextView " +
                "listViewTransformParameterList:ListView textViewShowPageIndex:TextView barRemove " +
                "textViewShowNumsRecord:TextView btCaculate btApply btAdd checkBoxAll:CheckBox " +
                "textViewEdit:TextView layoutDataTips textViewNoDataTips:TextView",
            "layout_user_manage_template_road_design_intersect_horizontal_add",
                "textViewControlCollectValue_1:EditText textViewControlCollectValue_2:EditText " +
                "textViewControlCollectValue_3:EditText textViewControlCollectValue_4:EditText " +
                "textViewControlCollectValue_5:EditText",
            "layout_user_manage_template_road_design_intersect_horizontal_item",
                "textViewRodeDesign1:TextView textViewRodeDesign2:TextView textViewRodeDesign3:TextView " +
                "textViewRodeDesign4:TextView textViewRodeDesign5:TextView checkTemplateIsSelected:CheckBox",
            "layout_user_manage_template_road_design_intersect_stop_edit",
                "barADD barSurface listViewTransformParameterList:ListView textViewShowPageIndex:TextView " +
                "barRemove textViewShowNumsRecord:TextView btCaculate btApply btAdd checkBoxAll:CheckBox " +
                "textViewEdit:TextView layoutDataTips textViewNoDataTips:TextView",
            "layout_user_manage_template_road_design_intersect_stop_edit_add",
                "textViewControlCollectValue_1:EditText textViewControlCollectValue_2:EditText",
            "layout_user_manage_template_road_design_intersect_stop_edit_item",
                "textViewBefore:TextView textViewAfter:TextView checkTemplateIsSelected:CheckBox",
            "layout_user_manage_template_road_design_nodical_add",
                "textViewIntersectionName:EditText textViewControlCollectValue_1:EditText " +
                "textViewControlCollectValue_2:EditText textViewIntersectItemInfoA1:EditText " +
                "textViewIntersectItemInfoA2:EditText textViewIntersectItemInfoRadius:EditText",
            "layout_user_manage_template_road_design_start_point_add",
                "textViewControlCollectValue_1:EditText textViewControlCollectValue_2:EditText " +
                "textViewControlCollectValue_3:com.garnovex.customwidget.CustomEditTextForNumeral",
            "layout_user_manage_template_stakeout_curve_caculate_setting",
                "checkBoxSubsection:CheckBox textViewControlCollectValue_1:EditText " +
                "textViewControlCollectValue_2:EditText",
            "layout_user_manage_template_stakeout_curve_calculate",
                "barCaculate layoutCaculateType radioGroupSelect:RadioGroup radioGroupPrejudiced:RadioGroup " +
                "ViewStartPoint ViewEndPoint layoutThreePoint latoutSeclectCaculateWay " +
                "textViewCaculateType:TextView textViewSeclectCaculateValue:TextView " +
                "textViewSeclectUnitShow:TextView radioTwoPoint:RadioButton radioStartPoint " +
                "textViewReuseValue_4:TextView textViewReuseValue_1:TextView textViewReuseValue_2:TextView " +
                "radioPrejudicedLeft radioPrejudicedRight layoutEndPointNE layouteditTextReuseValue_1 " +
                "layouteditTextReuseValue_2 layouteditTextReuseValue_3 layoutStart layoutEnd " +
                "checkBoxStart:CheckBox checkBoxEnd:CheckBox layoutInputType layoutPrejudiced layoutThreePointNE " +
                "latoutSeclectCaculateWayMian layoutReuseValue_4 " +
                "editTextReuseValue_4:com.garnovex.customwidget.CustomEditTextForNumeral layoutRadiusSeclect " +
                "editTextCoordinateSrcX:EditText editTextCoordinateSrcY:EditText editTextCoordinateObjX:EditText " +
                "editTextCoordinateObjY:EditText editTextReuseValue_2:EditText editTextReuseValue_3:EditText " +
                "editTextSeclectCaculateValue:EditText editTextRadiusSeclect:EditText " +
                "editTextCoordinateThreeX:EditText editTextCoordinateThreeY:EditText editTextReuseValue_1:EditText " +
                "textViewRadiusSeclect:TextView layoutCollectConditionTime textViewCoordiTitle1:TextView " +
                "textViewCoordiTitle2:TextView textViewReuseValue_3:TextView textViewCoordiTitle3:TextView",
            "layout_user_manage_template_stakeout_new_add_point",
                "textViewControlCollectValue_0:EditText textViewControlCollectValue_1:EditText " +
                "textViewControlCollectValue_2:EditText textViewControlCollectValue_3:EditText " +
                "textViewControlCollectValue_4:EditText layoutHight layoutMileage",
            "layout_user_manage_template_stakeout_new_select",
                "radioGroupStakeoutType:RadioGroup radioStakeoutPoint:RadioButton radioStakeoutLine:RadioButton " +
                "radioStakeoutCurve:RadioButton editTextStakeoutNewFileName:TextView",
            "layout_user_manage_template_trajectory_export",
                "listViewTrajectoryExportType:ListView editTextTrajectoryExportFileName:TextView",
            "layout_user_manage_template_trajectory_surface_feature_info_item_coor",
                "textViewSurfaceItemCoorHead1:TextView textViewSurfaceItemCoorHead2:TextView " +
                "textViewSurfaceItemCoorHead3:TextView listViewSurfaceCoordinate:ListView",
            "layout_user_register",
                "Register:Button TextViewReturnLogin:TextView editTextUserRgt:EditText editTextPswRgt:EditText " +
                "editTextPsw02Rgt:EditText",
            "layout_user_road_design",
                "btCaculate:TextView btSave btMore:Button btAdd:TextView barRemove " +
                "headHorizontalScrollView:com.garnovex.customwidget.CustomHScrollView layoutTextItems:LinearLayout " +
                "layoutTransformParameterDataTips textViewNoDataTips:TextView surfaceManagerListHead:LinearLayout " +
                "textViewShowPageIndex:TextView checkBoxAll:CheckBox textViewShowNumsRecord:TextView " +
                "textViewEdit:TextView barSurface listViewCommonFeatureItems:com.zallerel.listview.ZrcListView " +
                "btExport btImport btSetting layoutToolbarSurface listLayout",
            "layout_user_road_design_stakeout_list",
                "headHorizontalScrollView:com.garnovex.customwidget.CustomHScrollView layoutTextItems:LinearLayout " +
                "layoutTransformParameterDataTips textViewNoDataTips:TextView surfaceManagerListHead:LinearLayout " +
                "textViewShowPageIndex:TextView checkBoxAll:CheckBox textViewShowNumsRecord:TextView " +
                "textViewEdit:TextView barSurface listViewCommonFeatureItems:com.zallerel.listview.ZrcListView " +
                "barRemove btAdd btExport btImport btSetting layoutToolbarSurface listLayout",
    };

    /** Menu name, then the item ids its screen handles. */
    private static final String[] MENUS = {
            "template_title_menu_complete", "itemComplete",
            "template_title_menu_setting", "itemSetting",
            "template_title_menu_setting_other", "itemOther itemSetting",
            "template_title_menu_share", "menu_item_share_action_provider_action_bar",
    };

    @Test
    public void everyLookedUpViewIsThereWithItsClass() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.R.style.Theme_Holo_Light);
        for (int i = 0; i < LAYOUTS.length; i += 2) {
            LayoutCheck.layout(context, LAYOUTS[i], LAYOUTS[i + 1], View.class);
        }
        for (int i = 0; i < MENUS.length; i += 2) {
            LayoutCheck.menu(context, MENUS[i], MENUS[i + 1]);
        }
    }
}
