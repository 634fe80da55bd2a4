/*
 * Checks Android layouts under Robolectric by walking a fixed table: each row names a layout and
 * lists the view ids the screen code reads from it, and each id may carry the class that code
 * casts it to. The single test takes the table row by row. It hands the layout name, the id string
 * and View.class to LayoutCheck.layout together with the Robolectric Application. The table and
 * the test share no state, so keeping them right only means keeping the row format below.
 */
package com.garnovex.toolcalculate;

import android.view.View;

import com.garnovex.egstar.LayoutCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each layout that the tools, settings, layer and transect screens open inflates, and holds every
 * view their code looks up, of the class the code casts it to.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsLayoutsTest {

    /** Layout name, then the ids its code reads, each with the class it is cast to (View if none). */
    private static final String[][] LAYOUTS = {
        {"layout_tool_calculate_seclect_manage", "LayoutPageUnit LayoutPageAngle LayoutPageTriangle LayoutPageIntersectionAngle"
                + " LayoutPageLength LayoutPageArea LayoutPageAverage LayoutPageCoordinateDirect LayoutPageCoordinateInverse LayoutPageEquiDistance"},
        {"layout_tool_calculate_distance_matrixing", "latoutSeclectUnit textViewSeclectUnit:TextView editTextUnitValue:EditText"
                + " textViewSeclectUnitShow:TextView buttonCalculate:Button layoutKilometer editTextKilometer:TextView layoutMeter"
                + " editTextMeter:TextView layoutCentimeter editTextCentimeter:TextView layoutMatrMile editTextMile:TextView layoutMatrCode"
                + " editTextMatrCode:TextView layoutMatrFeet editTextMatrFeet:TextView layoutMatrInch editTextMatrInch:TextView"},
        {"layout_tool_calculate_angle_matrixing", "latoutSeclectUnit textViewSeclectUnit:TextView editTextUnitValue:CustomEditTextForNumeral"
                + " textViewSeclectUnitShow:TextView buttonAngleStartMatrixing:Button layoutRadian editTextRadian:TextView layoutDegree"
                + " editTextDegree:TextView layoutDegreeOfNimute editTextDegreeOfNimute:TextView"},
        {"layout_tool_calculate_triangle_calculate", "scrollView_length_calculate:ScrollView layoutSeclectCalculateMethod"
                + " TextViewSeclectCalculateMethodShow:TextView layoutTriangleCalculate textViewSeclectShow1:TextView textViewSeclectShow2:TextView"
                + " textViewSeclectShow3:TextView textViewTriangleCalculateValue_1:EditText textViewTriangleCalculateValue_2:EditText"
                + " textViewTriangleCalculateValue_3:EditText layoutPointCalculate layoutPointCalculateA layoutPointCalculateB layoutPointCalculateC"
                + " textviewShowAx:TextView textviewShowAy:TextView textviewShowBx:TextView textviewShowBy:TextView textviewShowCx:TextView"
                + " textviewShowCy:TextView buttonAverageCaculate layoutFourParamResult textViewCaculateResult:TextView"},
        {"layout_tool_calculate_length_calculate", "scrollView_length_calculate:ScrollView radioGroupLengthCaculate:RadioGroup"
                + " radioPlaneDistance radioSpaceDistance LengthStartExternalobtain LengthEndExternalobtain TextViewStart1:TextView"
                + " TextViewStart2:TextView TextViewStart3:TextView textViewEnd1:TextView textViewEnd2:TextView textViewEnd3:TextView"
                + " editTextStart1:CustomEditTextForNumeral editTextStart2:CustomEditTextForNumeral editTextStart3:EditText"
                + " editTextEnd1:CustomEditTextForNumeral editTextEnd2:CustomEditTextForNumeral editTextEnd3:EditText buttonAverageCaculate"
                + " layoutFourParamResult textViewCaculateResult:TextView"},
        {"layout_tool_calculate_coordinate_calculate", "StartExternalobtain EndExternalobtain layoutEndCoordinate1 layoutDirect"
                + " textViewCoordinateValue_1:EditText textViewCoordinateValue_2:EditText textViewCoordinateValue_3:EditText"
                + " textViewCoordinateValue_4:EditText textViewCoordinateValue_5:EditText textViewCoordinateValue_6:EditText"
                + " textViewCoordinateValue_7:CustomEditTextForNumeral textViewCoordinateValue_8:EditText textViewCoordinateValue_9:EditText"
                + " buttonCaculate layoutResult textViewCaculateResult:TextView"},
        {"layout_tool_calculate_coordinate_point_add", "textViewControlCollectValue_1:EditText textViewControlCollectValue_2:EditText"
                + " textViewControlCollectValue_3:EditText"},
        {"layout_tool_calculate_coordinate_pointxy_add", "textViewControlCollectValue_1:EditText textViewControlCollectValue_2:EditText"},
        {"layout_setting_road_design_start_point_add", "textViewControlCollectValue_1:EditText textViewControlCollectValue_2:EditText"
                + " textViewControlCollectValue_3:CustomEditTextForNumeral"},
        {"custom_alert_title_with_gps", "alertTitle:TextView gps"},
        {"layout_tool_calculate_coordinate_transform", "layoutInputSourceCoordinate layoutOutputObjectCoordinate layoutSourse layoutObject"
                + " textviewSourceCoordinateSystem:TextView textviewObjectCoordinateSystem:TextView radioGroupSourceCoordinate:RadioGroup"
                + " radioGroupObjectCoordinate:RadioGroup radioRourceXYH radioRourceXYZ radioRourceBLH radioObjectXYH radioObjectXYZ radioObjectBLH"
                + " TextViewIntputX:TextView TextViewIntputY:TextView TextViewIntputH:TextView textViewOutputX:TextView textViewOutputY:TextView"
                + " textViewOutputH:TextView EditTextInputX:EditText EditTextInputY:EditText EditTextOutputX:EditText EditTextOutputY:EditText"
                + " editTextCoordinateInputX:CustomEditTextForNumeral editTextCoordinateInputY:CustomEditTextForNumeral"
                + " editTextCoordinateOutputX:CustomEditTextForNumeral editTextCoordinateOutputY:CustomEditTextForNumeral"
                + " EditTextCoordinateInputH:EditText EditTextCoordinateOutputH:EditText buttonForwardSolution:Button buttonBackCalculation:Button"},
        {"layout_tool_calculate_equi_distance", "scrollViewIndirectSurvey:ScrollView TextViewPointA:TextView TextViewPointB:TextView"
                + " layoutToolCalculateCommonA layoutToolCalculateCommonB layoutToolCalculateCommonContentA layoutToolCalculateCommonContentB"
                + " TextViewCoordrA1:EditText TextViewCoordrA2:EditText TextViewCoordrA3:EditText TextViewCoordrB1:EditText"
                + " TextViewCoordrB2:EditText TextViewCoordrB3:EditText editTextInterval:EditText buttonIndirectSurveyCaculate"
                + " buttonIndirectSurveySave layoutIndirectSurveyResult textViewIndirectSurveyResult:TextView"},
        {"layout_tool_calculate_intersection_angle_calculate", "scrollView_length_calculate:ScrollView TextViewPointA:TextView"
                + " TextViewPointB:TextView TextViewPointC:TextView layoutToolCalculateCommonA layoutToolCalculateCommonB layoutToolCalculateCommonC"
                + " layoutToolCalculateCommonContentA layoutToolCalculateCommonContentB layoutToolCalculateCommonContentC"
                + " TextViewCoordrA1:EditText TextViewCoordrA2:EditText TextViewCoordrA3:EditText TextViewCoordrB1:EditText"
                + " TextViewCoordrB2:EditText TextViewCoordrB3:EditText TextViewCoordrC1:EditText TextViewCoordrC2:EditText"
                + " TextViewCoordrC3:EditText checkBoxVertailAngle:CheckBox layoutDistanceShow buttonAverageCaculate layoutFourParamResult"
                + " textViewCaculateResult:TextView"},
        {"layout_tool_calculate_indirect_survey", "scrollViewIndirectSurvey:ScrollView layoutIndirectSurveySeclect"
                + " TextViewIndirectSurveyMethodShow:TextView imageviewMethodShow:ImageView layoutIndirectSurveyPoint layoutToolCalculatePointA"
                + " TextViewPointA1:EditText TextViewPointA2:EditText TextViewPointA3:EditText editTextPointAngleAlpha:CustomEditTextForNumeral"
                + " editTextPointLine:EditText editTextPointLineH:EditText layoutIndirectSurveyOrdinary TextViewPointA:TextView"
                + " TextViewPointB:TextView TextViewPointC:TextView TextViewPointD:TextView layoutToolCalculateCommonA layoutToolCalculateCommonB"
                + " layoutToolCalculateCommonC layoutToolCalculateCommonD layoutToolCalculateCommonContentA layoutToolCalculateCommonContentB"
                + " layoutToolCalculateCommonContentC layoutToolCalculateCommonContentD TextViewCoordrA1:EditText TextViewCoordrA2:EditText"
                + " TextViewCoordrA3:EditText TextViewCoordrB1:EditText TextViewCoordrB2:EditText TextViewCoordrB3:EditText"
                + " TextViewCoordrC1:EditText TextViewCoordrC2:EditText TextViewCoordrC3:EditText TextViewCoordrD1:EditText"
                + " TextViewCoordrD2:EditText TextViewCoordrD3:EditText layoutIndirectSurveySeclect1 layoutIndirectSurveySeclect2"
                + " TextViewCoordR1:TextView TextViewCoordR2:TextView editTextAngle1:CustomEditTextForNumeral editTextAngle2:CustomEditTextForNumeral"
                + " editTextLine1:TextView editTextLine2:TextView buttonIndirectSurveyCaculate buttonIndirectSurveySave layoutIndirectSurveyResult"
                + " textViewIndirectSurveyResult:TextView"},
        {"layout_tool_calculate_average_calculate", "listViewTransformParameterList:ListView textViewShowPageIndex:TextView barRemove"
                + " textViewShowNumsRecord:TextView barCaculate barSave checkBoxAll:CheckBox textViewEdit:TextView imageViewAdd:ImageView"
                + " layoutDataTips textViewNoDataTips:TextView barSurface scrollViewResult:ScrollView layoutResult textViewCaculateResult:TextView"},
        {"layout_tools_manager", "layourToolsManagerRoot cursor:ImageView textCommon:TextView textOther:TextView vPager:ViewPager"},
        {"layout_tools_page", "gridViewToolsmenu:GridView"},
        {"layout_tools_item", "item_image:ImageView item_text:TextView"},
        {"layout_tools_panel_checkbox_item", "checkBoxEntityName:CheckBox"},
        {"layout_tools_surface_select_collect", "layoutCollectTypeScreen layoutCollectTypeImme layoutCollectTypeSmooth layoutCollectTypeAuto"
                + " layoutCollectTypeControl layoutCollectTypeIndirect ImageViewCollectTypeScreen:ImageView ImageViewCollectTypeImme:ImageView"
                + " ImageViewCollectTypeSmooth:ImageView ImageViewCollectTypeAuto:ImageView ImageViewCollectTypeControl:ImageView"
                + " ImageViewCollectTypeIndirect:ImageView TextViewCollectTypeScreen:TextView TextViewCollectTypeImme:TextView"
                + " TextViewCollectTypeSmooth:TextView TextViewCollectTypeAuto:TextView TextViewCollectTypeControl:TextView"
                + " TextViewCollectTypeIndirect:TextView"},
        {"layout_popwindow_main_select_collect_save", "layoutCollectTypeScreen layoutCollectTypeImme layoutCollectTypeSmooth"},
        {"layout_tools_surface_select_coverage", "listViewCoverageItems:ListView"},
        {"layout_selector_item2", "textViewMainTitle:TextView imageViewIsShowSelect:ImageView"},
        {"layout_selector_item3", "textViewMainTitle:TextView checkTemplateIsSelected:CheckBox"},
        {"layout_setting_road_design_title_other", "layoutToolOtherHorizontal:LinearLayout"},
        {"layout_tools_stakeout_detail", "textViewStakeoutDirection:TextView textViewStakeoutDistance:TextView"
                + " textViewStakeoutDxOrHeading:TextView textViewStakeoutDyOrSpeed:TextView textViewStakeoutDxOrHeadingTips:TextView"
                + " textViewStakeoutDyOrSpeedTips:TextView imageViewPageIndex0:ImageView imageViewPageIndex1:ImageView"
                + " textViewStakeoutTitle:TextView imageViewClose viewpageStakeout:ViewPager"},
        {"layout_tools_stakeout_detail_direction", "imageViewCompassBk:ImageView imageViewCompassDirection:ImageView"},
        {"layout_tools_stakeout_info", "viewPaperStakeoutInfo:ViewPager"},
        {"layout_surface_feature_info_item_coor", "textViewSurfaceItemCoorHead1:TextView textViewSurfaceItemCoorHead2:TextView"
                + " textViewSurfaceItemCoorHead3:TextView listViewSurfaceCoordinate:ListView"},
        {"layout_surface_feature_info_item_coor_item", "textViewSurfaceCoorValue0:TextView textViewSurfaceCoorValue1:TextView"
                + " textViewSurfaceCoorValue2:TextView textViewSurfaceCoorValue3:TextView"},
        {"layout_tools_trajector_input", "btnTrajectorInputCancel:Button btnTrajectorInputSure:Button editTextTrajectorInput:EditText"},
        {"activity_transect_survey_point_save", "radioGroupHigh:RadioGroup textViewPointName:EditText textViewResultStatus:TextView"
                + " textViewResultHRMS:TextView textViewResultVRMS:TextView textViewResultN:TextView textViewResultE:TextView"
                + " textViewResultNEH:TextView textViewResultMileage:TextView textViewResultPointMileage:TextView"
                + " textViewResultRoadOffset:TextView textViewConditionantennaHigh:EditText radioStraigh radioOblique radioPole"
                + " buttonSurfaceSaveSure:Button buttonSurfaceSaveCancel:Button"},
        {"layout_setting_show_unit_setting_dialog", "textViewUnitTitle:TextView listViewUnit:ListView textViewMetric:TextView"
                + " textViewBritich:TextView textViewMarkets:TextView"},
        {"layout_setting_show_shortcut_key", "layoutShortcutKeySave layoutShortcutKeyPre layoutShortcutKeyNext"
                + " textViewShortcutKeySave:TextView textViewShortcutKeyPre:TextView textViewShortcutKeyNext:TextView"},
        {"layout_setting_symbol_library", "listViewSymbolLibrary:ListView"},
        {"layout_layer_manager_custom_action_bar2", "spinnerMenu:Spinner textViewTitle:TextView"},
        {"layout_layer_manager_menu_item", "textViewInfo:TextView"},
        {"custom_action_spinner_item", ""},
        {"custom_action_spinner_dropdown_item", ""},
        {"layout_setting_import_symbol_select", "listViewSelectItems:ListView"},
        {"layout_setting_import_trajectory_select", "listViewSelectItems:ListView"},
        {"layout_items_select_one_template_0", "textViewSelectTemplateTitle:TextView listViewTemplateSelectItems:ListView"},
        {"layout_custom_view_selector_item", "checkTemplateIsSelected:CheckBox customLayerView:CustomLayerSymbolView"},
        {"layout_setting_data_dictionary_info", "listViewDataDictionaryCoverageInfo:LinearLayout"},
        {"layout_setting_data_dictionary_info_lst_item", "textViewFilterField:TextView"},
        {"layout_setting_road_design_result", "viewPaperRoadDesignInfo:ViewPager"},
        {"layout_setting_road_design_item_graph", ""},
        {"layout_setting_road_design_point_stakeout_dialog", "textViewPointName:TextView textViewNoth:TextView textViewEath:TextView"
                + " textViewMileage:TextView textViewAzimuth:TextView"},
        {"layout_setting_trajectory_export", "listViewTrajectoryExportType:ListView editTextTrajectoryExportFileName:TextView"},
        {"layout_setting_trajectory_info_item", "viewPaperTrajectoryItemInfo:ViewPager"},
        {"layout_layer_manager_page", "listViewLayerList:ListView textViewNumber:TextView barRemove checkBoxAll:CheckBox"
                + " textViewEdit:TextView barInport LayoutLayerBackGround LayoutLayerBackGround2 checkBoxIsShowLayerBackGround:CheckBox"
                + " checkBoxIsShowLayerBackGround2:CheckBox textViewTitle barSurface"},
        {"layout_tools_panel_setting", "gridViewBaseInfo:CustomGridView gridViewOtherInfo:CustomGridView buttonSurfaceSaveCancel:Button"
                + " buttonSurfaceSaveSure:Button textViewSurfaceSaveOrAttributeTitle:TextView"},
        {"layout_setting_data_dictionary_info_item", "textViewTitle:TextView listViewField:GridView"},
        {"layout_tools_stakeout_detail_distance", "customCompassMeatureView:CustomCompassMeatureView"
                + " customCompassPostionView:CustomCompassPostionView imageViewCompassMeatureBk:ImageView"},
        {"layout_setting_page_road_stakeout_export", "editTextFileName:EditText textViewResultFormate:TextView"
                + " textViewDifferenceWay:TextView buttonExport:Button layoutExportResultFormate layoutExportDifferenceWay"
                + " editTextDistanceRange:EditText uiSwitchUseSort:UISwitch uiSwitchUseOffsetAbs:UISwitch"},
        {"layout_setting_road_design_statkeout_settingt", "UISwitchUseAutoZoom:UISwitch editTextTipRange:EditText layoutValue0"
                + " editTextLineLength:EditText layoutValue7 layoutAssistVertical layoutCollectDistance switchShowAllPoint:UISwitch"
                + " switchShowPrePoint:UISwitch TextViewValue0:TextView textviewNearest:TextView switchShowAllLine:UISwitch"
                + " switchShowPreLine:UISwitch switchShowCenterCurve:UISwitch switchShowAllCurve:UISwitch layoutSelectNearestPoint"
                + " uISwitchShowValue2:UISwitch uISwitchShowValue3:UISwitch uISwitchShowValue4:UISwitch uISwitchShowValue5:UISwitch"
                + " layoutStartMileage layoutEndMileage uISwitchShowValue7:UISwitch editTextStartMileage:EditText editTextEndMileage:EditText"
                + " uISwitchAssistVertical:UISwitch radioGroupSelectDirect:RadioGroup radioleft radioright textViewCollectDistance:TextView"
                + " layoutSelectDistance switchSelectNearest:UISwitch btComplete layoutRoadMain layoutStakeoutPoint layoutStakeoutLine"
                + " layoutStakeoutCurve"},
        {"layout_common_feature_road_result_item_list", "surfaceManagerListHead:LinearLayout headListOperate layoutBottomToolbar"
                + " listViewCommonFeatureItems:ZrcListView headHorizontalScrollView:CustomHScrollView textIndex:TextView"
                + " layoutTextItems:LinearLayout layoutTransformParameterDataTips textViewNoDataTips:TextView textViewShowPageIndex:TextView"
                + " checkBoxAll:CheckBox textViewShowNumsRecord:TextView textViewEdit:TextView barSurface barRemove btAdd btExport btImport"
                + " btSetting layoutToolbarSurface listLayout barMoreSelectImport"},
    };

    /**
     * Every row runs inside this one test method, so the report names only the method; finding
     * which layout or id failed depends on the message LayoutCheck gives. Layout names are plain
     * strings rather than R.layout fields, so the compiler can't catch a renamed or removed
     * layout. The same goes for the ids and the class names after each colon, which are simple
     * names mixing framework views such as TextView with the program's own views such as UISwitch
     * or CustomEditTextForNumeral.
     */
    @Test
    public void eachLayoutHoldsTheViewsItsCodeLooksUp() throws Exception {
        // Row format: row[0] is the layout name and row[1] one string of space-separated tokens,
        // each an id or an id:Class pair. Every continuation literal in the table starts with a
        // space, and dropping that space would join the last id of one literal to the first of the
        // next into a single token. Some rows, such as custom_action_spinner_item, have an empty
        // id string and pass only the layout name. The same id, such as textViewCaculateResult,
        // can appear in several rows, and each row is checked only against its own layout.
        for (String[] row : LAYOUTS) {
            // All rows share the same Application and the same View.class third argument. Only the
            // row's two strings change from call to call. If a call throws, the loop stops there
            // and no later row is checked in that run. A failure in an early row can therefore
            // hide faults in the rows after it until it is put right.
            LayoutCheck.layout(RuntimeEnvironment.getApplication(), row[0], row[1], View.class);
        }
    }
}
