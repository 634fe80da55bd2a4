package com.zallerel.ui;

public final class R {

    public static final class anim {
        public static final int loading_animation = 2130968599;
    }

    public static final class attr {
        public static final int internalLayout = 2130771977;
        public static final int internalMaxHeight = 2130771974;
        public static final int internalMaxWidth = 2130771976;
        public static final int internalMinHeight = 2130771973;
        public static final int internalMinWidth = 2130771975;
        public static final int numberPickerStyle = 2130771968;
        public static final int selectionDivider = 2130771970;
        public static final int selectionDividerHeight = 2130771971;
        public static final int selectionDividersDistance = 2130771972;
        public static final int solidColor = 2130771969;
        public static final int virtualButtonPressedDrawable = 2130771978;
    }

    public static final class color {
        public static final int back = 2131230721;
        public static final int transparent = 2131230722;
        public static final int white = 2131230720;
    }

    public static final class drawable {
        public static final int custom_loading = 2130837667;
        public static final int ic_launcher = 2130837684;
        public static final int item_background_holo_dark = 2130837709;
        public static final int item_background_holo_light = 2130837710;
        public static final int list_focused_holo = 2130837713;
        public static final int list_longpressed_holo = 2130837716;
        public static final int list_pressed_holo_dark = 2130837717;
        public static final int list_pressed_holo_light = 2130837718;
        public static final int list_selector_background_transition_holo_dark = 2130837720;
        public static final int list_selector_background_transition_holo_light = 2130837721;
        public static final int list_selector_disabled_holo_dark = 2130837722;
        public static final int list_selector_disabled_holo_light = 2130837723;
        public static final int loading_bg = 2130837725;
        public static final int np_numberpicker_selection_divider = 2130837735;
        public static final int shape_bk = 2130837756;
    }

    public static final class id {
        public static final int imageViewProgreeDialogLoading = 2131296332;
        public static final int np__decrement = 2131296257;
        public static final int np__increment = 2131296256;
        public static final int np__numberpicker_input = 2131296646;
        public static final int textViewProgressDialogMsg = 2131296333;
    }

    public static final class layout {
        public static final int custom_progress_dialog_content = 2130903067;
        public static final int number_picker_with_selector_wheel = 2130903121;
    }

    public static final class string {
        public static final int app_name = 2131099648;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int CustomDialog = 2131165186;
        public static final int CustomProgressDialog = 2131165187;
        public static final int NPWidget = 2131165188;
        public static final int NPWidget_Holo_Light_NumberPicker = 2131165191;
        public static final int NPWidget_Holo_NumberPicker = 2131165190;
        public static final int NPWidget_NumberPicker = 2131165189;
    }

    public static final class styleable {
        public static final int NumberPicker_internalLayout = 8;
        public static final int NumberPicker_internalMaxHeight = 5;
        public static final int NumberPicker_internalMaxWidth = 7;
        public static final int NumberPicker_internalMinHeight = 4;
        public static final int NumberPicker_internalMinWidth = 6;
        public static final int NumberPicker_selectionDivider = 1;
        public static final int NumberPicker_selectionDividerHeight = 2;
        public static final int NumberPicker_selectionDividersDistance = 3;
        public static final int NumberPicker_solidColor = 0;
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;
        public static final int[] NumberPicker = {R.attr.solidColor, R.attr.selectionDivider, R.attr.selectionDividerHeight, R.attr.selectionDividersDistance, R.attr.internalMinHeight, R.attr.internalMaxHeight, R.attr.internalMinWidth, R.attr.internalMaxWidth, R.attr.internalLayout, R.attr.virtualButtonPressedDrawable};
    }
}
