package com.zallerel.ui;

public final class R {
    public static final class anim {
        public static final int loading_animation 		= 0x7f040012;
    }
    public static final class attr {
        public static final int internalLayout 			= 0x7f010009;
        public static final int internalMaxHeight 		= 0x7f010006;
        public static final int internalMaxWidth 		= 0x7f010008;
        public static final int internalMinHeight 		= 0x7f010005;
        public static final int internalMinWidth 		= 0x7f010007;
        public static final int numberPickerStyle 		= 0x7f010000;
        public static final int selectionDivider 		= 0x7f010002;
        public static final int selectionDividerHeight 	= 0x7f010003;
        public static final int selectionDividersDistance = 0x7f010004;
        public static final int solidColor 				= 0x7f010001;
        public static final int virtualButtonPressedDrawable = 0x7f01000a;
    }
    public static final class color {
        public static final int back 					= 0x7f080001;
        public static final int transparent 			= 0x7f080002;
        public static final int white 					= 0x7f080000;
    }
    public static final class drawable {
        public static final int custom_loading 			= 0x7f020083;
        public static final int ic_launcher 			= 0x7f0200b8;
        public static final int item_background_holo_dark = 0x7f0200f4;
        public static final int item_background_holo_light = 0x7f0200f5;
        public static final int list_focused_holo 		= 0x7f0200fd;
        public static final int list_longpressed_holo 	= 0x7f020100;
        public static final int list_pressed_holo_dark 	= 0x7f020101;
        public static final int list_pressed_holo_light = 0x7f020102;
        public static final int list_selector_background_transition_holo_dark = 0x7f020104;
        public static final int list_selector_background_transition_holo_light = 0x7f020105;
        public static final int list_selector_disabled_holo_dark = 0x7f020106;
        public static final int list_selector_disabled_holo_light = 0x7f020107;
        public static final int loading_bg 				= 0x7f02010c;
        public static final int np_numberpicker_selection_divider = 0x7f020147;
        public static final int shape_bk 				= 0x7f02017c;
    }
    public static final class id {
        public static final int imageViewProgreeDialogLoading = 0x7f09006b;
        public static final int np__numberpicker_input 			= 0x7f09051e;
        public static final int np__increment 					= 0x7f090000;
        public static final int np__decrement 					= 0x7f090001;
        public static final int textViewProgressDialogMsg 		= 0x7f09006c;
    }
    public static final class layout {
        public static final int custom_progress_dialog_content 	= 0x7f030013;
        public static final int number_picker_with_selector_wheel = 0x7f030100;
    }
    public static final class string {
    	public static final int app_name 			= 0x7f060000;
    }
    public static final class style {
    	public static final int AppBaseTheme 		= 0x7f070000;
    	public static final int AppTheme 			= 0x7f070001;
        public static final int CustomDialog 		= 0x7f070002;
        public static final int CustomProgressDialog = 0x7f070003;
        public static final int NPWidget 			= 0x7f070004;
        public static final int NPWidget_NumberPicker = 0x7f070005;
        public static final int NPWidget_Holo_NumberPicker = 0x7f070006;
        public static final int NPWidget_Holo_Light_NumberPicker = 0x7f070007;
    }
    public static final class styleable {
    	
		public static final int[] ZrcAbsListView 	= { 0x010100fb, 0x010100fc, 0x010100fd,
				0x010100fe, 0x01010100, 0x01010101, 0x0101012b, 0x01010231 };
		public static final int ZrcAbsListView_android_cacheColorHint 	= 5;
		public static final int ZrcAbsListView_android_choiceMode 		= 6;
		public static final int ZrcAbsListView_android_drawSelectorOnTop = 1;
		public static final int ZrcAbsListView_android_listSelector 	= 0;
		public static final int ZrcAbsListView_android_scrollingCache 	= 3;
		public static final int ZrcAbsListView_android_smoothScrollbar 	= 7;
		public static final int ZrcAbsListView_android_stackFromBottom 	= 2;
		public static final int ZrcAbsListView_android_transcriptMode 	= 4;

		public static final int[] ListView 			= { 0x010100b2, 0x01010129, 0x0101012a,
				0x0101022e, 0x0101022f, 0x010102c2, 0x010102c3 };
		public static final int ListView_android_divider 				= 1;
		public static final int ListView_android_dividerHeight 			= 2;
		public static final int ListView_android_entries 				= 0;
		public static final int ListView_android_footerDividersEnabled 	= 4;
		public static final int ListView_android_headerDividersEnabled 	= 3;
		public static final int ListView_android_overScrollFooter 		= 6;
		public static final int ListView_android_overScrollHeader 		= 5;
		
		public static final int[] NumberPicker 		= { 
			   0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			   0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
		};
		public static final int NumberPicker_internalLayout 	= 8;
		public static final int NumberPicker_internalMaxHeight 	= 5;
		public static final int NumberPicker_internalMaxWidth 	= 7;
		public static final int NumberPicker_internalMinHeight 	= 4;
		public static final int NumberPicker_internalMinWidth 	= 6;
		public static final int NumberPicker_selectionDivider 	= 1;
		public static final int NumberPicker_selectionDividerHeight = 2;
		public static final int NumberPicker_selectionDividersDistance = 3;
		public static final int NumberPicker_solidColor 		= 0;
		public static final int NumberPicker_virtualButtonPressedDrawable = 9;
   }
}
