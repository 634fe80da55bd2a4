/*
 * Checks, under Robolectric, that a fixed table of layouts inflates and holds the views their
 * screens look up, each an instance of the class named for it. Each table entry is a layout name,
 * a colon, then blank-separated "id=Class" pairs. The single test cuts each entry at its colon and
 * rewrites the pairs into the "id:Class" form that LayoutCheck.layout reads. LayoutCheck then
 * resolves layout and view ids by name in the application's package, inflates the layout with no
 * parent and asserts on each view. Class names with no dot are looked up in LayoutCheck's package
 * list, and dotted ones are loaded as written.
 */
package com.garnovex.egstar;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layouts of the main group's screens (egstar, project, surface, customtemplete,
 * customwidget, zallerel) inflate and hold every view their code looks up, with the type the code
 * casts it to.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLayoutsTest {

    /** "layout: id=Type id=Type ..." (LayoutCheck's classes). */
    private static final String[] LAYOUTS = {
        "activity_egstar_splash:",
        "activity_egstar_main: layoutMainUIToolBarProject=Button layoutMainUIToolBarSetting=Button"
            + " layoutMainUIToolBarMeasure=Button layoutMainUIToolBarRoad=Button layoutMainUIToolBarTool=Button"
            + " layoutMainUIToolBarMy=Button",
        "activity_egstar_main_statue_1: textViewInfo1=TextView textViewInfo2=TextView textViewInfo3=TextView"
            + " textViewInfo4=TextView textViewInfo5=TextView textViewInfo6=TextView",
        "layout_setting_trajectory_manager: listViewtrajectorymanager=ListView textViewNumber=TextView barRemove=View"
            + " barNewFile=View checkBoxAll=CheckBox textViewEdit=TextView layoutDataTips=View textViewNoDataTips=TextView"
            + " layoutPath=View barSurface=View layoutlistview=View",
        "layout_user_manage_template_common_page_manager: listViewtrajectorymanager=ListView textViewNumber=TextView"
            + " barRemove=View barNewFile=View checkBoxAll=CheckBox textViewEdit=TextView layoutDataTips=View"
            + " textViewNoDataTips=TextView layoutPath=View barSurface=View layoutlistview=View",
        "layout_program_manager_page: layoutCurrentProject=LinearLayout textCurrentProgramName=TextView"
            + " texCurrentProjectCreatePerson=TextView textCurrentProjectCreateTime=TextView imageviewCurrentProject=ImageView"
            + " layoutProjectManagerLoading=View layoutProjectManagerContent=View listViewtrajectorymanager=ListView"
            + " textViewNumber=TextView barRemove=View barNewFile=View checkBoxAll=CheckBox textViewEdit=TextView"
            + " layoutDataTips=View layoutPath=View barSurface=View layoutlistview=View",
        "layout_program_list_item2: textProgramName=TextView textProgramSystemName=TextView imageProgram=ImageView"
            + " texProgramCreatePerson=TextView textProgramCreateTime=TextView checkBoxIsSelected=CheckBox",
        "layout_program_coordinate_system_select: listViewSelectItems=ListView buttonAdd=View",
        "layout_project_current_info: textViewCurrentProjectName=TextView textViewCreateProjectTime=TextView"
            + " textViewCurrentProjectOperatorName=TextView textViewCoveragteTemplate=TextView"
            + " textViewCoordinateSystem=TextView layoutCurrentProjectRoot=View controlCurrentProjectInfoSure=View"
            + " layoutcoveragetemplate=LinearLayout",
        "layout_program_new: layoutcoveragetemplate=LinearLayout layoutcoordinatesystem=LinearLayout buttonFinish=View"
            + " editviewProjectName=EditText editviewProjectCreatePersonName=EditText textViewCreateProjectTime=TextView"
            + " textViewCoveragteTemplate=TextView TextViewCoordinateSystem=TextView",
"layout_user_login: buttonLogin=Button"
            + " TextViewFgtPws=com.garnovex.customwidget.CustomTextViewURL"
            + " TextViewForRegister=TextView editTextUser=EditText editTextPsw=EditText",
        "layout_common_feature_manager_page: textViewShowPageIndex=TextView"
            + " checkBoxAll=CheckBox textViewShowNumsRecord=TextView"
            + " textViewEdit=TextView barSurface=View"
            + " layoutTransformParameterDataTips=View textViewNoDataTips=TextView"
            + " surfaceManagerListHead=LinearLayout layoutTextItems=LinearLayout"
            + " barRemove=View listLayout=View barSurfaceManagerSelectPages=View"
            + " listViewCommonFeatureItems=ListView left_container_listview=ListView"
            + " headHScrollView=com.garnovex.customwidget.SyncHorizontalScrollView"
            + " listItemHScrollView=com.garnovex.customwidget.SyncHorizontalScrollView"
            + " buttonTestUp=View buttonTestDown=View"
            + " seekBarSurfaceManagerPages=com.garnovex.customwidget.CustomPageSeekBar"
            + " barExport=View imageViewAdd=ImageView barMoreSelectImport=View",
        "layout_feature_manager_page: textViewShowPageIndex=TextView checkBoxAll=CheckBox"
            + " textViewShowNumsRecord=TextView textViewEdit=TextView barSurface=View"
            + " layoutTransformParameterDataTips=View textViewNoDataTips=TextView"
            + " surfaceManagerListHead=LinearLayout layoutTextItems=LinearLayout"
            + " barRemove=View listLayout=View barSurfaceManagerSelectPages=View"
            + " listViewCommonFeatureItems=ListView left_container_listview=ListView"
            + " headHScrollView=com.garnovex.customwidget.SyncHorizontalScrollView"
            + " listItemHScrollView=com.garnovex.customwidget.SyncHorizontalScrollView"
            + " buttonTestUp=View buttonTestDown=View"
            + " seekBarSurfaceManagerPages=com.garnovex.customwidget.CustomPageSeekBar"
            + " barExport=View imageViewAdd=ImageView",
        "layout_surface_feature_manager_page2: textViewShowPageIndex=TextView"
            + " checkBoxAll=CheckBox textViewShowNumsRecord=TextView"
            + " textViewEdit=TextView barSurface=View"
            + " layoutTransformParameterDataTips=View textViewNoDataTips=TextView"
            + " surfaceManagerListHead=LinearLayout layoutTextItems=LinearLayout"
            + " barRemove=View listLayout=View barSurfaceManagerSelectPages=View"
            + " listViewCommonFeatureItems=ListView left_container_listview=ListView"
            + " headHScrollView=com.garnovex.customwidget.SyncHorizontalScrollView"
            + " listItemHScrollView=com.garnovex.customwidget.SyncHorizontalScrollView"
            + " buttonTestUp=View buttonTestDown=View"
            + " seekBarSurfaceManagerPages=com.garnovex.customwidget.CustomPageSeekBar"
            + " barExport=View textIndex=TextView left_container=LinearLayout"
            + " layoutProgramManagerMainView=View layoutSurfaceManagerAlpha=View",
        "layout_common_feature_manager_page_list: textViewShowPageIndex=TextView"
            + " checkBoxAll=CheckBox textViewShowNumsRecord=TextView"
            + " textViewEdit=TextView barSurface=View"
            + " layoutTransformParameterDataTips=View textViewNoDataTips=TextView"
            + " surfaceManagerListHead=LinearLayout layoutTextItems=LinearLayout"
            + " barRemove=View listLayout=View"
            + " headHorizontalScrollView=com.garnovex.customwidget.CustomHScrollView"
            + " listViewCommonFeatureItems=com.zallerel.listview.ZrcListView"
            + " textIndex=TextView btAdd=View btExport=View btImport=View btSetting=View"
            + " layoutToolbarSurface=View headListOperate=View layoutBottomToolbar=View",
        "layout_common_feature_manager_page_list_item: layoutItem=LinearLayout"
            + " checkBoxIsSelected=CheckBox"
            + " headHorizontalScrollView=com.garnovex.customwidget.CustomHScrollView"
            + " imageviewPointStyle=ImageView textIndex=TextView"
            + " layoutTextItems=LinearLayout",
        "layout_common_feature_manager_page_1_item: layoutItem=LinearLayout"
            + " headHorizontalScrollView=com.garnovex.customwidget.CustomHScrollView"
            + " textIndex=TextView layoutTextItems=LinearLayout",
        "layout_survey_export_customs_file_type:"
            + " gridViewCandidateField=com.garnovex.customwidget.CustomGridView"
            + " layoutExtensions=View layoutAngleFormat=View buttonSelectClear=Button"
            + " checkBoxSelectAll=CheckBox editTextFileName=EditText"
            + " textViewAngleFormat=TextView radioGroupFieldSeparator=RadioGroup"
            + " radioComma=RadioButton radioBlank=RadioButton textViewExtensions=TextView"
            + " textViewCandidateShow=TextView btComplete=View",
        "layout_items_select_mul_page_template_0: textViewSelectTemplateTitle=TextView"
            + " vPagerTemplateMulPage=com.garnovex.customwidget.CustomViewPager"
            + " buttonTemplatePageBack=Button",
        "layout_items_select_mul_page_template_1: textViewSelectTemplateTitle=TextView"
            + " vPagerTemplateMulPage=com.garnovex.customwidget.CustomViewPager"
            + " buttonTemplatePageBack=Button",
        "layout_surface_list_item: layoutItem=LinearLayout layoutTextItems=LinearLayout",
        "layout_surface_list_item_left: layoutItem=LinearLayout checkBoxIsSelected=CheckBox textIndexLeft=TextView",
        "layout_surface_show_qr_code: imageViewPointProductCode=ImageView buttonSurfaceSaveSure=View"
            + " buttonSurfaceSaveCancel=View",
        "layout_survey_point_save: radioGroupHigh=RadioGroup textViewPointName=EditText textViewCode=EditText"
            + " textViewResultStatus=TextView textViewResultHRMS=TextView textViewResultVRMS=TextView"
            + " textViewResultB=TextView textViewResultL=TextView textViewResultBLH=TextView textViewResultN=TextView"
            + " textViewResultE=TextView textViewResultNEH=TextView textViewConditionantennaHigh=EditText"
            + " radioStraigh=RadioButton radioOblique=RadioButton radioPole=RadioButton radioSide=RadioButton"
            + " buttonSurfaceSaveSure=Button buttonSurfaceSaveCancel=Button",
        "layout_surface_export: textViewSurfaceExportTitle=TextView editTextSurfaceExportFileName=EditText"
            + " listViewExportType=ListView btnSurfaceExportSure=Button btnSurfaceExportCancel=Button",
        "layout_surface_page_point_add: radioGroupSelect=RadioGroup textViewPointName=EditText textViewCode=EditText"
            + " textViewTitle_1=TextView textViewTitle_2=TextView textViewTitle_3=TextView"
            + " textViewControlCollectValue_1=com.garnovex.customwidget.CustomEditTextForNumeral"
            + " textViewControlCollectValue_2=com.garnovex.customwidget.CustomEditTextForNumeral"
            + " textViewControlCollectValue_3=EditText textViewNoth=EditText textViewEath=EditText"
            + " radioRourceNEH=RadioButton radioRourceBLH=RadioButton",
        "layout_surface_page_point_edit: textViewPointName=EditText textViewCode=EditText"
            + " textViewControlCollectValue_1=EditText textViewControlCollectValue_2=EditText"
            + " textViewControlCollectValue_3=EditText",
        "custom_popwindow_add_import: layoutToolOtherAdd=View layoutToolOtherInport=View",
        "layout_main_point_coord_show_dialog: textViewNoth=TextView textViewEath=TextView textViewB=TextView"
            + " textViewL=TextView",
        "custom_select_dialog_edit: editTextSelectTemplate=EditText",
        "custom_select_dialog_edit_numeral: editTextSelectTemplate=com.garnovex.customwidget.CustomEditTextForNumeral",
        "custom_select_dialog_edit_two: editTextInput_1=EditText editTextInput_2=EditText",
        "custom_alert_title_with_edit: pen=View alertTitle=TextView",
        "custom_alert_title_with_edit_new: pen=View alertTitle=TextView",
        "custom_select_dialog_image: progressBarLoading=ProgressBar imageViewShow=ImageView",
        "layout_image_show: imageViewShow=ImageView progressBarShow=ProgressBar",
        "layout_items_select_date_template_0: textViewSelectTemplateTitle=TextView datePickerTemplateSelect=DatePicker"
            + " buttonTemplateSave=Button",
        "layout_items_select_time_template_0: textViewSelectTemplateTitle=TextView timePickerTemplateSelect=TimePicker"
            + " buttonTemplateSave=Button",
        "layout_items_select_mul_template_0: listViewTemplateSelectItems=ListView textViewSelectTemplateTitle=TextView"
            + " buttonTemplateSave=Button",
        "layout_items_select_mul_page_item_template_0: listViewTemplate=ListView",
        "layout_selector_item: textViewMainTitle=TextView imageViewIsShowSelect=ImageView",
        "custom_progress_dialog_content: imageViewProgreeDialogLoading=ImageView textViewProgressDialogMsg=TextView",
        "layout_tool_calculate_transform_parameter: listViewTransformParameterList=ListView"
            + " textViewShowPageIndex=TextView barRemove=View textViewShowNumsRecord=TextView barCaculate=View"
            + " barSave=View checkBoxAll=CheckBox textViewEdit=TextView imageViewAdd=ImageView layoutDataTips=View"
            + " textViewNoDataTips=TextView barSurface=View btCaculate=View btApply=View btAdd=View",
        "layout_surface_feature_info_item_attr_item: editTextValue=EditText textViewTitle=TextView layoutValue=View"
            + " imageViewGetInfo=ImageView",
        "layout_surface_feature_info_item_attr_item_check: checkBoxTemplateValue=CheckBox textViewTitle=TextView",
        "layout_surface_feature_info_item_attr_item_date: textViewAttrItemSelectValue=TextView textViewTitle=TextView"
            + " layoutAttrItemSelect=View",
        "layout_surface_feature_info_item_attr_item_select: textViewAttrItemSelectValue=TextView"
            + " textViewTitle=TextView layoutAttrItemSelect=View",
        "layout_surface_feature_info_item_attr_item_sound: textViewTitle=TextView buttonSoundStartRecord=Button"
            + " buttonSoundStopRecord=Button buttonSoundPlayRecord=Button layoutSoundRecord=View layoutSoundPlay=View"
            + " imageViewSoundRecord=ImageView imageViewSoundPlay=ImageView textViewSoundTip=TextView",
        "layout_surface_feature_info_item_attr_item_img: textViewTitle=TextView HroScrTemplateImg=View"
            + " gridViewTemplateImg=GridView imageViewTemplatePhoto=View",
        "layout_surface_feature_info_item_attr_item_affiliated: textViewTitle=TextView HroScrTemplateImg=View"
            + " gridViewTemplateImg=GridView",
        "layout_surface_attribute_file_item: item_image=ImageView item_text=TextView",
        "layout_surface_attribute_affiliated_item: item_image=ImageView item_num=View textViewNum=TextView",
    };

    /**
     * One test covers the whole table, and assertions throw, so the first layout that fails stops
     * the run. Layouts after it in the table are not checked until that one passes, and the
     * failure message names the layout and the id or class that failed.
     */
    @Test
    public void everyLayoutHoldsTheViewsItsCodeLooksUp() throws Exception {
        // Entries are checked in table order. An entry with nothing after its colon, such as
        // "activity_egstar_splash:", still has its layout id resolved and inflated. LayoutCheck
        // trims the empty view list and skips the empty token it splits into, so only inflation is
        // checked there.
        for (String entry : LAYOUTS) {
            // The first colon separates the layout name from its views, since neither ids nor
            // class names hold a colon. For example, "layout_surface_show_qr_code:
            // imageViewPointProductCode=ImageView ..." has its colon at index 27, so the name is
            // characters 0 to 26. An entry without any colon gives -1 here, and substring(0, -1)
            // then throws StringIndexOutOfBoundsException.
            int colon = entry.indexOf(':');
            // Replacing '=' by ':' turns "editTextSelectTemplate=EditText" into
            // "editTextSelectTemplate:EditText", which LayoutCheck splits into an id and the class
            // android.widget.EditText, the first of its packages that has it. The blank left after
            // the entry's colon is dropped by LayoutCheck's trim. A pair such as "barRemove=View"
            // only checks that the id exists, since every view is a View. View.class is the class
            // for any id written without one, though every pair in this table names a class.
            LayoutCheck.layout(RuntimeEnvironment.getApplication(), entry.substring(0, colon), entry.substring(colon + 1).replace('=', ':'), View.class);
        }
    }
}
