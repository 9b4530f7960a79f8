package com.jalvotia.entertainment.kids_animal;

public final class R {

    public static final class string {
        public static final int text_seven = 0x7f130533;
        public static final int text_six = 0x7f130534;
        public static final int text_ten = 0x7f130535;
        public static final int text_three = 0x7f130536;
        public static final int text_two = 0x7f130537;
        public static final int thank_you_in_advance_for_respecting = 0x7f130538;
        public static final int the_password_is_wrong = 0x7f130539;
        public static final int the_rewarded_ad_wasn_t_ready_yet = 0x7f13053a;
        public static final int the_video_has_not_been_downloaded = 0x7f13053b;
        public static final int the_video_was_deleted = 0x7f13053c;
        public static final int thickness_of_the_pen = 0x7f13053d;
        public static final int this_video_is_not_saved_offline = 0x7f13053e;
        public static final int time = 0x7f13053f;
        public static final int title_activity_main2 = 0x7f130540;
        public static final int title_activity_settings = 0x7f130541;
        public static final int titr_gif_show = 0x7f130542;
        public static final int tools_header = 0x7f130543;
        public static final int total_price = 0x7f130546;
        public static final int touch_the_bubble_with_the_correct_answer = 0x7f130547;
        public static final int true_answer = 0x7f130548;
        public static final int try_again = 0x7f130549;
        public static final int two_player = 0x7f13054a;
        public static final int txtResources = 0x7f13054b;
        public static final int type_yourcomment = 0x7f13054c;
        public static final int unblock = 0x7f13054d;
        public static final int unsuccess_save = 0x7f13054e;
        public static final int update = 0x7f13054f;
        public static final int update_text = 0x7f130550;
        public static final int username = 0x7f130551;
        public static final int version = 0x7f130552;
        public static final int vote = 0x7f130553;
        public static final int vote1 = 0x7f130554;
        public static final int wait = 0x7f130555;
        public static final int warning_permission_text = 0x7f130556;
        public static final int wating = 0x7f130557;
        public static final int well_done_my_dear = 0x7f130558;
        public static final int well_done_thats_right = 0x7f130559;
        public static final int whats_new = 0x7f13055a;
        public static final int whatsapp = 0x7f13055b;
        public static final int white_paper = 0x7f13055c;
        public static final int wiate_kid = 0x7f13055d;
        public static final int width = 0x7f13055e;
        public static final int women = 0x7f13055f;
        public static final int word_game = 0x7f130560;
        public static final int write_english_only = 0x7f130561;
        public static final int write_english_persian = 0x7f130562;
        public static final int write_persian_only = 0x7f130563;
        public static final int yes = 0x7f130568;
        public static final int yes_delete = 0x7f130569;
        public static final int you_have_played_this_before = 0x7f13056a;
        public static final int your_answer_was_wrong = 0x7f13056b;

        private string() {}
    }

    public static final class style {
        public static final int AiImageFullScreenDialog = 0x7f140000;
        public static final int AppBaseTheme = 0x7f14000c;
        public static final int AppCompatAlertDialogStyle = 0x7f14000d;
        public static final int AppTheme = 0x7f14000e;
        public static final int AppTheme_Template_Base = 0x7f14000f;
        public static final int BottomRoundedShape = 0x7f140132;
        public static final int Button = 0x7f140133;
        public static final int CustomDialog = 0x7f140137;
        public static final int CustomDialogAnimation = 0x7f140138;
        public static final int CustomDialogStyle = 0x7f140139;
        public static final int RatingBar = 0x7f1401ba;
        public static final int RoundedImageView_12dp = 0x7f1401bb;
        public static final int RoundedImageView_36dp = 0x7f1401bc;
        public static final int SearchAutoCompleteTextView = 0x7f1401ce;
        public static final int ShapeAppearanceOverlay_Gogoli_MainBottomAction = 0x7f14021d;
        public static final int TextAppearance = 0x7f140259;
        public static final int ThemeMenu = 0x7f1403b7;
        public static final int ThemeTabLayout = 0x7f140459;
        public static final int Theme_Dialog2 = 0x7f14045a;
        public static final int Theme_Dialog_close = 0x7f14045b;
        public static final int Theme_Ghooghooli = 0x7f140311;
        public static final int Theme_KidsAnimal_ImageEdit = 0x7f140312;
        public static final int ToolbarStyle = 0x7f14045c;
        public static final int Universal_Widget_ProgressBar = 0x7f14045d;
        public static final int Widget_DiscreteIndicatorTextAppearance = 0x7f1404b4;
        public static final int Widget_DiscreteSeekBar = 0x7f1404b5;
        public static final int Widget_GifView = 0x7f1404b6;
        public static final int Widget_Gogoli_MainBottomAction = 0x7f1404b7;
        public static final int actionbar = 0x7f14065a;
        public static final int animationName = 0x7f14065b;
        public static final int app_bar = 0x7f14065c;
        public static final int bottomSheet = 0x7f14065d;
        public static final int circleImageView = 0x7f14065e;
        public static final int conditionDialog = 0x7f14065f;
        public static final int conditionDialogAnimation = 0x7f140660;
        public static final int noActionBarFullScreen = 0x7f14066a;
        public static final int round_12 = 0x7f14066b;
        public static final int searchViewTheme = 0x7f14066c;
        public static final int your_theme = 0x7f14066d;

        private style() {}
    }

    public static final class styleable {
        public static final int CustomTheme_gifViewStyle = 0;
        public static final int DiscreteSeekBar_dsb_allowTrackClickToDrag = 0;
        public static final int DiscreteSeekBar_dsb_indicatorColor = 1;
        public static final int DiscreteSeekBar_dsb_indicatorElevation = 2;
        public static final int DiscreteSeekBar_dsb_indicatorFormatter = 3;
        public static final int DiscreteSeekBar_dsb_indicatorPopupEnabled = 4;
        public static final int DiscreteSeekBar_dsb_indicatorSeparation = 5;
        public static final int DiscreteSeekBar_dsb_indicatorTextAppearance = 6;
        public static final int DiscreteSeekBar_dsb_max = 7;
        public static final int DiscreteSeekBar_dsb_min = 8;
        public static final int DiscreteSeekBar_dsb_mirrorForRtl = 9;
        public static final int DiscreteSeekBar_dsb_progressColor = 10;
        public static final int DiscreteSeekBar_dsb_rippleColor = 11;
        public static final int DiscreteSeekBar_dsb_scrubberHeight = 12;
        public static final int DiscreteSeekBar_dsb_thumbSize = 13;
        public static final int DiscreteSeekBar_dsb_trackColor = 14;
        public static final int DiscreteSeekBar_dsb_trackHeight = 15;
        public static final int DiscreteSeekBar_dsb_value = 16;
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
        public static final int MovingButton_mb_event_volume = 0;
        public static final int MovingButton_mb_move_direction = 1;
        public static final int MovingButton_mb_movement = 2;
        public static final int MovingButton_mb_movement_bottom = 3;
        public static final int MovingButton_mb_movement_left = 4;
        public static final int MovingButton_mb_movement_right = 5;
        public static final int MovingButton_mb_movement_top = 6;
        public static final int MovingButton_mb_offset_inner = 7;
        public static final int MovingButton_mb_offset_outer = 8;
        public static final int MovingButton_mb_vibration_duration = 9;
        public static final int NiceSpinner_arrowTint = 0;
        public static final int NiceSpinner_backgroundSelector = 1;
        public static final int NiceSpinner_hideArrow = 2;
        public static final int NiceSpinner_textTint = 3;
        public static final int PageIndicatorView_piv_animationDuration = 0;
        public static final int PageIndicatorView_piv_animationType = 1;
        public static final int PageIndicatorView_piv_autoVisibility = 2;
        public static final int PageIndicatorView_piv_count = 3;
        public static final int PageIndicatorView_piv_dynamicCount = 4;
        public static final int PageIndicatorView_piv_interactiveAnimation = 5;
        public static final int PageIndicatorView_piv_orientation = 6;
        public static final int PageIndicatorView_piv_padding = 7;
        public static final int PageIndicatorView_piv_radius = 8;
        public static final int PageIndicatorView_piv_rtl_mode = 9;
        public static final int PageIndicatorView_piv_scaleFactor = 10;
        public static final int PageIndicatorView_piv_select = 11;
        public static final int PageIndicatorView_piv_selectedColor = 12;
        public static final int PageIndicatorView_piv_strokeWidth = 13;
        public static final int PageIndicatorView_piv_unselectedColor = 14;
        public static final int PageIndicatorView_piv_viewPager = 15;
        public static final int SliderView_sliderAnimationDuration = 0;
        public static final int SliderView_sliderAutoCycleDirection = 1;
        public static final int SliderView_sliderAutoCycleEnabled = 2;
        public static final int SliderView_sliderIndicatorAnimationDuration = 3;
        public static final int SliderView_sliderIndicatorEnabled = 4;
        public static final int SliderView_sliderIndicatorGravity = 5;
        public static final int SliderView_sliderIndicatorMargin = 6;
        public static final int SliderView_sliderIndicatorMarginBottom = 7;
        public static final int SliderView_sliderIndicatorMarginLeft = 8;
        public static final int SliderView_sliderIndicatorMarginRight = 9;
        public static final int SliderView_sliderIndicatorMarginTop = 10;
        public static final int SliderView_sliderIndicatorOrientation = 11;
        public static final int SliderView_sliderIndicatorPadding = 12;
        public static final int SliderView_sliderIndicatorRadius = 13;
        public static final int SliderView_sliderIndicatorRtlMode = 14;
        public static final int SliderView_sliderIndicatorSelectedColor = 15;
        public static final int SliderView_sliderIndicatorUnselectedColor = 16;
        public static final int SliderView_sliderScrollTimeInSec = 17;
        public static final int SliderView_sliderStartAutoCycle = 18;
        public static final int TextViewPlus_customFont = 0;
        public static final int Theme_discreteSeekBarStyle = 0;
        public static final int[] CustomTheme = {2130969224};
        public static final int[] DiscreteSeekBar = {2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070};
        public static final int[] GifView = {2130969223, 2130969769};
        public static final int[] MovingButton = {2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581};
        public static final int[] NiceSpinner = {2130968641, 2130968663, 2130969248, 2130970131};
        public static final int[] PageIndicatorView = {2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795};
        public static final int[] SliderView = {2130969933, 2130969934, 2130969935, 2130969936, 2130969937, 2130969938, 2130969939, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944, 2130969945, 2130969946, 2130969947, 2130969948, 2130969949, 2130969950, 2130969951};
        public static final int[] TextViewPlus = {2130968990};
        public static final int[] Theme = {2130969022};

        private styleable() {}
    }

    public static final class xml {
        public static final int ai_image_file_paths = 0x7f160000;
        public static final int backup_rules = 0x7f160001;
        public static final int data_extraction_rules = 0x7f160002;
        public static final int prefs = 0x7f16000a;
        public static final int provider_paths = 0x7f16000b;
        public static final int searchable = 0x7f16000c;

        private xml() {}
    }
}
