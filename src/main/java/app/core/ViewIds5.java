/*
 * Defines a fixed table of named int identifiers that other code reads as static constants. There
 * are no methods, so the only code that runs here is the one-time static initialization. Every
 * value shares the high half 0x7f09 and differs only in the low 16 bits, which rise down the list
 * from 0x0000 to 0x0203, so each name maps to a distinct number. Most fields get their value in
 * the declaration. Nine are declared blank and filled in by the static block at the end, which
 * changes how the compiler treats them where they are used.
 */
package app.core;

/**
 * Holds only static final int fields, so nothing in it changes after class initialization. A field
 * whose declaration carries a literal is a constant variable, so javac copies its number into
 * every class that reads it. Changing such a value here therefore takes effect elsewhere only
 * after those classes are recompiled. The nine blank finals are read from this class at run time
 * instead, and only their assignment in the static block needs to change.
 */
public final class ViewIds5 {
    /**
     * Names that start with capitals come first because the list is in character-code order, where
     * 'A'..'Z' sort before 'a'..'z'. This entry is the base of the range: 0x7f090000 is 127 *
     * 16777216 + 9 * 65536 = 2131296256 in decimal. Its top byte 0x7f is below 0x80, so this value
     * and all later ones, up to 0x7f090203, stay positive as a Java int.
     */
    public static final int ALT = 0x7f090000;
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    public static final int CTRL = 0x7f090003;
    public static final int FUNCTION = 0x7f090004;
    public static final int META = 0x7f090005;
    public static final int SHIFT = 0x7f090006;
    public static final int SYM = 0x7f090007;
    public static final int TOP_END = 0x7f090008;
    public static final int TOP_START = 0x7f090009;
    /**
     * The first lowercase name picks up right after TOP_START at 0x7f090009, so the low part is
     * 0x0a, decimal 10, and the full value is 2131296256 + 10 = 2131296266.
     */
    public static final int abbreviationsBar = 0x7f09000a;
    public static final int accessibility_action_clickable_span = 0x7f09000b;
    /**
     * The numbered names are sorted as text, not as numbers. After _1 come _10 through _19, and
     * only then _2, so _2 is 0x7f090018 while _10 is 0x7f09000e. The id for index n therefore
     * cannot be computed as _0 + n. For n = 2 that sum gives 0x7f09000e, which is _10's value, not
     * _2's.
     */
    public static final int accessibility_custom_action_0 = 0x7f09000c;
    public static final int accessibility_custom_action_1 = 0x7f09000d;
    public static final int accessibility_custom_action_10 = 0x7f09000e;
    public static final int accessibility_custom_action_11 = 0x7f09000f;
    public static final int accessibility_custom_action_12 = 0x7f090010;
    public static final int accessibility_custom_action_13 = 0x7f090011;
    public static final int accessibility_custom_action_14 = 0x7f090012;
    public static final int accessibility_custom_action_15 = 0x7f090013;
    public static final int accessibility_custom_action_16 = 0x7f090014;
    public static final int accessibility_custom_action_17 = 0x7f090015;
    public static final int accessibility_custom_action_18 = 0x7f090016;
    public static final int accessibility_custom_action_19 = 0x7f090017;
    public static final int accessibility_custom_action_2 = 0x7f090018;
    public static final int accessibility_custom_action_20 = 0x7f090019;
    public static final int accessibility_custom_action_21 = 0x7f09001a;
    public static final int accessibility_custom_action_22 = 0x7f09001b;
    public static final int accessibility_custom_action_23 = 0x7f09001c;
    public static final int accessibility_custom_action_24 = 0x7f09001d;
    public static final int accessibility_custom_action_25 = 0x7f09001e;
    public static final int accessibility_custom_action_26 = 0x7f09001f;
    public static final int accessibility_custom_action_27 = 0x7f090020;
    public static final int accessibility_custom_action_28 = 0x7f090021;
    public static final int accessibility_custom_action_29 = 0x7f090022;
    public static final int accessibility_custom_action_3 = 0x7f090023;
    public static final int accessibility_custom_action_30 = 0x7f090024;
    public static final int accessibility_custom_action_31 = 0x7f090025;
    public static final int accessibility_custom_action_4 = 0x7f090026;
    public static final int accessibility_custom_action_5 = 0x7f090027;
    public static final int accessibility_custom_action_6 = 0x7f090028;
    public static final int accessibility_custom_action_7 = 0x7f090029;
    public static final int accessibility_custom_action_8 = 0x7f09002a;
    public static final int accessibility_custom_action_9 = 0x7f09002b;
    /**
     * A worked decimal conversion, for matching numbers printed in decimal: the low part 0x2c is
     * 44, so this value is 2131296256 + 44 = 2131296300.
     */
    public static final int action_bar = 0x7f09002c;
    public static final int action_bar_activity_content = 0x7f09002d;
    public static final int action_bar_container = 0x7f09002e;
    public static final int action_bar_root = 0x7f09002f;
    public static final int action_bar_spinner = 0x7f090030;
    public static final int action_bar_subtitle = 0x7f090031;
    public static final int action_bar_title = 0x7f090032;
    public static final int action_container = 0x7f090033;
    public static final int action_context_bar = 0x7f090034;
    public static final int action_divider = 0x7f090035;
    public static final int action_image = 0x7f090036;
    public static final int action_menu_divider = 0x7f090037;
    public static final int action_menu_presenter = 0x7f090038;
    public static final int action_mode_bar = 0x7f090039;
    public static final int action_mode_bar_stub = 0x7f09003a;
    public static final int action_mode_close_button = 0x7f09003b;
    public static final int action_text = 0x7f09003c;
    public static final int actions = 0x7f09003d;
    public static final int activity_chooser_view_content = 0x7f09003e;
    public static final int adView = 0x7f09003f;
    public static final int add = 0x7f090040;
    public static final int alertTitle = 0x7f090041;
    /**
     * The low part jumps from 0x41 on alertTitle to 0x43 here, and then to 0x45 on async. The
     * values are not contiguous, so a neighbour's id cannot be found by adding or subtracting 1.
     */
    public static final int always = 0x7f090043;
    public static final int async = 0x7f090045;
    public static final int auto = 0x7f090046;
    public static final int beginning = 0x7f090048;
    public static final int bidirectional = 0x7f090049;
    public static final int blocking = 0x7f09004a;
    public static final int bottom = 0x7f09004b;
    public static final int browser_actions_header_text = 0x7f09004c;
    public static final int browser_actions_menu_item_icon = 0x7f09004d;
    public static final int browser_actions_menu_item_text = 0x7f09004e;
    public static final int browser_actions_menu_items = 0x7f09004f;
    public static final int browser_actions_menu_view = 0x7f090050;
    public static final int button = 0x7f090051;
    public static final int buttonPanel = 0x7f090052;
    public static final int button_abort = 0x7f090053;
    public static final int button_cancel = 0x7f090054;
    public static final int button_delete = 0x7f090055;
    /**
     * Another gap: button_delete is 0x55 and this is 0x57, so 0x56 is not assigned to any field of
     * this class.
     */
    public static final int button_favs = 0x7f090057;
    public static final int button_inapp = 0x7f090058;
    public static final int button_middle = 0x7f09005b;
    public static final int button_minus = 0x7f09005c;
    public static final int button_net = 0x7f09005d;
    public static final int button_no = 0x7f09005e;
    public static final int button_no_all = 0x7f09005f;
    /**
     * Declared without a value and assigned 0x7f090060 in the static block, so it is not a
     * constant expression. Its number is not copied into other classes, and it cannot be used as a
     * case label in a switch, which requires a compile-time constant. That value still fits the
     * ascending order, between button_no_all at 0x5f and button_plus at 0x69.
     */
    public static final int button_ok;
    public static final int button_plus = 0x7f090069;
    public static final int button_rename = 0x7f09006a;
    public static final int button_reset = 0x7f09006b;
    public static final int button_yes = 0x7f09006e;
    public static final int button_yes_all = 0x7f09006f;
    public static final int calendarContainer = 0x7f090070;
    public static final int calendarGridView = 0x7f090071;
    public static final int calendarHeader = 0x7f090072;
    public static final int calendarViewPager = 0x7f090073;
    public static final int cancel_button = 0x7f090074;
    /**
     * Another blank final, set to 0x7f090075 in the static block. That lies between cancel_button
     * at 0x74 and cb_browser_check at 0x76, so every low part from 0x74 to 0x79 is taken. The same
     * switch-label limit as button_ok applies.
     */
    public static final int cb_backup;
    public static final int cb_browser_check = 0x7f090076;
    public static final int cb_browser_delete = 0x7f090077;
    public static final int cb_browser_edit = 0x7f090078;
    public static final int cb_secure = 0x7f090079;
    public static final int center = 0x7f09007a;
    public static final int center_vertical = 0x7f09007c;
    public static final int checkbox = 0x7f09007e;
    public static final int checked = 0x7f09007f;
    public static final int child_content = 0x7f090080;
    public static final int chip = 0x7f090081;
    public static final int chip1 = 0x7f090082;
    public static final int chip2 = 0x7f090083;
    public static final int chip3 = 0x7f090084;
    public static final int chip_group = 0x7f090085;
    public static final int chronometer = 0x7f090086;
    public static final int circular = 0x7f090087;
    public static final int classic = 0x7f090088;
    public static final int clear_text = 0x7f090089;
    public static final int collapseActionView = 0x7f09008c;
    public static final int color_a = 0x7f09008d;
    public static final int color_alpha = 0x7f09008e;
    public static final int color_blue = 0x7f09008f;
    public static final int color_cancel = 0x7f090090;
    public static final int color_dialog = 0x7f090091;
    public static final int color_gradient = 0x7f090092;
    public static final int color_green = 0x7f090093;
    public static final int color_middle = 0x7f090094;
    public static final int color_ok = 0x7f090095;
    public static final int color_red = 0x7f090096;
    public static final int color_wheel = 0x7f090097;
    public static final int confirm_button = 0x7f090098;
    public static final int container = 0x7f090099;
    public static final int content = 0x7f09009a;
    public static final int contentPanel = 0x7f09009b;
    public static final int content_frame = 0x7f09009c;
    public static final int content_view = 0x7f09009d;
    public static final int coordinator = 0x7f09009e;
    public static final int count1 = 0x7f09009f;
    public static final int count2 = 0x7f0900a0;
    public static final int currentDateLabel = 0x7f0900a2;
    public static final int custom = 0x7f0900a3;
    public static final int customPanel = 0x7f0900a4;
    public static final int custom_title = 0x7f0900a5;
    public static final int cut = 0x7f0900a6;
    public static final int date_picker_actions = 0x7f0900a7;
    public static final int dayIcon = 0x7f0900a8;
    public static final int dayLabel = 0x7f0900a9;
    /**
     * The low part jumps from 0xa9 on dayLabel to 0xad here, skipping three numbers. This is a
     * further reason not to derive one id from another by offset.
     */
    public static final int dd_sds = 0x7f0900ad;
    public static final int decor_content_parent = 0x7f0900ae;
    public static final int default_activity_button = 0x7f0900af;
    public static final int design_bottom_sheet = 0x7f0900b0;
    public static final int design_menu_item_action_area = 0x7f0900b1;
    public static final int design_menu_item_action_area_stub = 0x7f0900b2;
    public static final int design_menu_item_text = 0x7f0900b3;
    public static final int design_navigation_view = 0x7f0900b4;
    public static final int dialog_button = 0x7f0900b5;
    public static final int disableHome = 0x7f0900b8;
    public static final int disabler = 0x7f0900b9;
    public static final int divider = 0x7f0900ba;
    /**
     * Text order puts '0' (0x30) before '_' (0x5f), so the sequence runs donate_1, donate_10,
     * donate_10_value, donate_1_value. The distance from a name to its _value partner is not
     * fixed: donate_1 0xbb to donate_1_value 0xbe is +3, while donate_10 0xbc to donate_10_value
     * 0xbd is +1. Pair them by name, not by arithmetic.
     */
    public static final int donate_1 = 0x7f0900bb;
    public static final int donate_10 = 0x7f0900bc;
    public static final int donate_10_value = 0x7f0900bd;
    public static final int donate_1_value = 0x7f0900be;
    public static final int donate_2 = 0x7f0900bf;
    public static final int donate_20 = 0x7f0900c0;
    public static final int donate_20_value = 0x7f0900c1;
    public static final int donate_2_value = 0x7f0900c2;
    public static final int donate_5 = 0x7f0900c3;
    public static final int donate_5_value = 0x7f0900c4;
    public static final int drawer_layout = 0x7f0900c5;
    public static final int dropdown_menu = 0x7f0900c6;
    public static final int edit_domain = 0x7f0900c7;
    public static final int edit_name = 0x7f0900c8;
    public static final int edit_password = 0x7f0900c9;
    public static final int edit_path = 0x7f0900ca;
    public static final int edit_port = 0x7f0900cb;
    public static final int edit_query = 0x7f0900cc;
    public static final int edit_server = 0x7f0900cd;
    public static final int edit_user = 0x7f0900ce;
    /**
     * A blank final whose value, 0x7f0900cf, comes from the static block. It sits after edit_user
     * at 0xce, and the next declared field, end, is at 0xd1, leaving 0xd0 unused here.
     */
    public static final int elv_backups;
    public static final int end = 0x7f0900d1;
    public static final int expand_activities_button = 0x7f0900d6;
    public static final int expanded_menu = 0x7f0900d7;
    public static final int fade = 0x7f0900d8;
    public static final int fill = 0x7f0900d9;
    public static final int filled = 0x7f0900dc;
    public static final int fixed = 0x7f0900de;
    public static final int floating = 0x7f0900df;
    public static final int forever = 0x7f0900e0;
    public static final int forwardButton = 0x7f0900e1;
    public static final int frameLayout = 0x7f0900e2;
    public static final int fridayLabel = 0x7f0900e3;
    public static final int ghost_view = 0x7f0900e4;
    public static final int ghost_view_holder = 0x7f0900e5;
    public static final int gone = 0x7f0900e6;
    public static final int group_content = 0x7f0900e7;
    public static final int group_divider = 0x7f0900e8;
    public static final int group_img_left = 0x7f0900e9;
    public static final int group_img_right = 0x7f0900ea;
    public static final int gv_list = 0x7f0900ec;
    public static final int gv_title = 0x7f0900ed;
    public static final int home = 0x7f0900ef;
    public static final int homeAsUp = 0x7f0900f0;
    public static final int horizontal = 0x7f0900f1;
    public static final int icon = 0x7f0900f2;
    public static final int icon_group = 0x7f0900f3;
    public static final int ifRoom = 0x7f0900f4;
    public static final int image = 0x7f0900f5;
    /**
     * A blank final set to 0x7f0900f6 in the static block, between image at 0xf5 and imgAdView at
     * 0xf7. It has the same limits at use sites as the other blank finals.
     */
    public static final int img;
    public static final int imgAdView = 0x7f0900f7;
    public static final int incoming = 0x7f0900f8;
    public static final int indeterminate = 0x7f0900f9;
    public static final int info = 0x7f0900fa;
    public static final int info_name = 0x7f0900fb;
    public static final int invisible = 0x7f0900fc;
    public static final int italic = 0x7f0900fd;
    public static final int item_touch_helper_previous_elevation = 0x7f0900fe;
    /**
     * A blank final set to 0x7f0900ff in the static block. The next declared field, labeled, is at
     * 0x102, so 0x100 and 0x101 are not used by this class.
     */
    public static final int iv_loading;
    public static final int labeled = 0x7f090102;
    public static final int largeLabel = 0x7f090103;
    public static final int layoutMain = 0x7f090104;
    public static final int layoutMainNoAds = 0x7f090105;
    public static final int left = 0x7f090106;
    public static final int left_drawer = 0x7f090107;
    public static final int line1 = 0x7f090108;
    public static final int line3 = 0x7f090109;
    public static final int linear = 0x7f09010a;
    public static final int listMode = 0x7f09010b;
    public static final int list_item = 0x7f09010c;
    public static final int ll = 0x7f09010d;
    public static final int ll_item = 0x7f09010f;
    public static final int ll_progress1 = 0x7f090110;
    public static final int ll_progress2 = 0x7f090111;
    /**
     * A blank final set to 0x7f090112 in the static block, between ll_progress2 at 0x111 and
     * lv_inapps at 0x113.
     */
    public static final int lv_data;
    public static final int lv_inapps = 0x7f090113;
    public static final int many_days_picker = 0x7f090115;
    public static final int masked = 0x7f090116;
    public static final int menu_download = 0x7f090118;
    public static final int menu_filter = 0x7f09011a;
    public static final int menu_filter_app = 0x7f09011b;
    public static final int menu_five = 0x7f09011c;
    public static final int menu_help = 0x7f09011d;
    public static final int menu_hide_all_item = 0x7f09011e;
    public static final int menu_hide_item = 0x7f09011f;
    public static final int menu_hide_tab = 0x7f090120;
    public static final int menu_new = 0x7f090122;
    public static final int menu_on_boot = 0x7f090123;
    public static final int menu_one = 0x7f090124;
    public static final int menu_play = 0x7f090127;
    public static final int menu_reboot = 0x7f090128;
    public static final int menu_recorder = 0x7f090129;
    public static final int menu_reset = 0x7f09012a;
    /**
     * The low parts skip again, from 0x12a on menu_reset to 0x12c here, and earlier 0x121 and
     * 0x125..0x126 do not appear among the menu_ names. Menu ids here form no even-stepped run.
     */
    public static final int menu_search = 0x7f09012c;
    public static final int menu_send = 0x7f09012d;
    public static final int menu_share = 0x7f09012e;
    public static final int menu_show_all_items = 0x7f09012f;
    public static final int menu_show_all_tabs = 0x7f090130;
    public static final int menu_two = 0x7f090132;
    public static final int message = 0x7f090133;
    public static final int middle = 0x7f090134;
    public static final int mini = 0x7f090135;
    public static final int mondayLabel = 0x7f090136;
    public static final int month_grid = 0x7f090137;
    public static final int month_navigation_bar = 0x7f090138;
    public static final int month_navigation_fragment_toggle = 0x7f090139;
    public static final int month_navigation_next = 0x7f09013a;
    public static final int month_navigation_previous = 0x7f09013b;
    public static final int month_title = 0x7f09013c;
    public static final int mtrl_calendar_day_selector_frame = 0x7f09013d;
    public static final int mtrl_calendar_days_of_week = 0x7f09013e;
    public static final int mtrl_calendar_frame = 0x7f09013f;
    public static final int mtrl_calendar_main_pane = 0x7f090140;
    public static final int mtrl_calendar_months = 0x7f090141;
    public static final int mtrl_calendar_selection_frame = 0x7f090142;
    public static final int mtrl_calendar_text_input_frame = 0x7f090143;
    public static final int mtrl_calendar_year_selector_frame = 0x7f090144;
    public static final int mtrl_card_checked_layer_id = 0x7f090145;
    public static final int mtrl_child_content_container = 0x7f090146;
    public static final int mtrl_internal_children_alpha_tag = 0x7f090147;
    public static final int mtrl_motion_snapshot_view = 0x7f090148;
    public static final int mtrl_picker_fullscreen = 0x7f090149;
    public static final int mtrl_picker_header = 0x7f09014a;
    public static final int mtrl_picker_header_selection_text = 0x7f09014b;
    public static final int mtrl_picker_header_title_and_selection = 0x7f09014c;
    public static final int mtrl_picker_header_toggle = 0x7f09014d;
    public static final int mtrl_picker_text_input_date = 0x7f09014e;
    public static final int mtrl_picker_text_input_range_end = 0x7f09014f;
    public static final int mtrl_picker_text_input_range_start = 0x7f090150;
    public static final int mtrl_picker_title_text = 0x7f090151;
    public static final int multiply = 0x7f090152;
    public static final int navigation_header_container = 0x7f090154;
    public static final int negative_button = 0x7f090155;
    public static final int never = 0x7f090156;
    public static final int none = 0x7f090158;
    public static final int normal = 0x7f090159;
    public static final int notification_background = 0x7f09015a;
    public static final int notification_main_column = 0x7f09015b;
    public static final int notification_main_column_container = 0x7f09015c;
    public static final int off = 0x7f09015d;
    /**
     * A blank final set to 0x7f09015e in the static block, which fills the slot between off at
     * 0x15d and on at 0x15f.
     */
    public static final int ok_cancel;
    public static final int on = 0x7f09015f;
    public static final int one_day_picker = 0x7f090160;
    public static final int original = 0x7f090161;
    public static final int outgoing = 0x7f090162;
    public static final int outline = 0x7f090163;
    public static final int packed = 0x7f090164;
    public static final int pager_title_strip = 0x7f090165;
    public static final int pager_title_strip_bottom = 0x7f090166;
    public static final int parallax = 0x7f090167;
    public static final int parent = 0x7f090168;
    public static final int parentPanel = 0x7f090169;
    public static final int parent_matrix = 0x7f09016a;
    public static final int password_toggle = 0x7f09016b;
    public static final int percent = 0x7f09016d;
    public static final int percent1 = 0x7f09016e;
    public static final int percent2 = 0x7f09016f;
    public static final int pin = 0x7f090170;
    public static final int positive_button = 0x7f090171;
    public static final int previousButton = 0x7f090172;
    public static final int price_inapp = 0x7f090173;
    public static final int progress1 = 0x7f090174;
    public static final int progress2 = 0x7f090175;
    public static final int progress_circular = 0x7f090176;
    public static final int progress_horizontal = 0x7f090177;
    public static final int progress_indicator = 0x7f090178;
    public static final int progress_indicator_text = 0x7f090179;
    public static final int pullToRefresh = 0x7f09017a;
    public static final int radio = 0x7f09017b;
    public static final int range_picker = 0x7f09017c;
    public static final int realtabcontent = 0x7f09017d;
    public static final int right = 0x7f09017e;
    public static final int right_icon = 0x7f09017f;
    public static final int right_side = 0x7f090180;
    public static final int rounded = 0x7f090181;
    public static final int row_domain = 0x7f090183;
    public static final int row_index_key = 0x7f090184;
    public static final int row_password = 0x7f090185;
    public static final int row_port = 0x7f090186;
    public static final int row_server = 0x7f090187;
    public static final int row_user = 0x7f090188;
    public static final int saturdayLabel = 0x7f090189;
    public static final int save_non_transition_alpha = 0x7f09018a;
    public static final int save_overlay_view = 0x7f09018b;
    public static final int scale = 0x7f09018c;
    public static final int screen = 0x7f09018d;
    public static final int scrollIndicatorDown = 0x7f09018f;
    public static final int scrollIndicatorUp = 0x7f090190;
    public static final int scrollView = 0x7f090191;
    public static final int scrollable = 0x7f090192;
    public static final int search_badge = 0x7f090193;
    public static final int search_bar = 0x7f090194;
    public static final int search_button = 0x7f090195;
    public static final int search_close_btn = 0x7f090196;
    public static final int search_edit_frame = 0x7f090197;
    public static final int search_go_btn = 0x7f090198;
    public static final int search_mag_icon = 0x7f090199;
    public static final int search_plate = 0x7f09019a;
    public static final int search_src_text = 0x7f09019b;
    public static final int search_voice_btn = 0x7f09019c;
    public static final int select_dialog_listview = 0x7f09019d;
    public static final int selected = 0x7f09019f;
    public static final int sep = 0x7f0901a0;
    public static final int settings = 0x7f0901a1;
    public static final int shape_color = 0x7f0901a2;
    public static final int shortcut = 0x7f0901a3;
    public static final int showCustom = 0x7f0901a4;
    public static final int showHome = 0x7f0901a5;
    public static final int showTitle = 0x7f0901a6;
    public static final int slide = 0x7f0901a8;
    public static final int smallLabel = 0x7f0901a9;
    public static final int snackbar_action = 0x7f0901aa;
    public static final int snackbar_text = 0x7f0901ab;
    public static final int sp_type = 0x7f0901ae;
    public static final int spacer = 0x7f0901af;
    public static final int spinner = 0x7f0901b0;
    public static final int split_action_bar = 0x7f0901b1;
    public static final int spread = 0x7f0901b2;
    public static final int spread_inside = 0x7f0901b3;
    public static final int src = 0x7f0901b5;
    public static final int src_atop = 0x7f0901b6;
    public static final int src_in = 0x7f0901b7;
    public static final int src_over = 0x7f0901b8;
    public static final int start = 0x7f0901ba;
    public static final int stretch = 0x7f0901bb;
    public static final int submenuarrow = 0x7f0901bc;
    public static final int submit_area = 0x7f0901bd;
    public static final int sundayLabel = 0x7f0901be;
    public static final int support_view = 0x7f0901bf;
    public static final int switch_header = 0x7f0901c0;
    public static final int switch_pref = 0x7f0901c1;
    public static final int tabMode = 0x7f0901c2;
    public static final int tag_accessibility_actions = 0x7f0901c3;
    public static final int tag_accessibility_clickable_spans = 0x7f0901c4;
    public static final int tag_accessibility_heading = 0x7f0901c5;
    public static final int tag_accessibility_pane_title = 0x7f0901c6;
    public static final int tag_hue = 0x7f0901c7;
    public static final int tag_list_item = 0x7f0901c8;
    public static final int tag_screen_reader_focusable = 0x7f0901c9;
    public static final int tag_transition_group = 0x7f0901ca;
    public static final int tag_unhandled_key_event_manager = 0x7f0901cb;
    public static final int tag_unhandled_key_listeners = 0x7f0901cc;
    public static final int test_checkbox_android_button_tint = 0x7f0901cd;
    public static final int test_checkbox_app_button_tint = 0x7f0901ce;
    public static final int test_radiobutton_android_button_tint = 0x7f0901cf;
    public static final int test_radiobutton_app_button_tint = 0x7f0901d0;
    public static final int text = 0x7f0901d1;
    public static final int text2 = 0x7f0901d2;
    public static final int textSpacerNoButtons = 0x7f0901d4;
    public static final int textSpacerNoTitle = 0x7f0901d5;
    public static final int text_input_end_icon = 0x7f0901d7;
    public static final int text_input_start_icon = 0x7f0901d8;
    public static final int textinput_counter = 0x7f0901d9;
    public static final int textinput_error = 0x7f0901da;
    public static final int textinput_helper_text = 0x7f0901db;
    public static final int textinput_placeholder = 0x7f0901dc;
    public static final int textinput_prefix_text = 0x7f0901dd;
    public static final int textinput_suffix_text = 0x7f0901de;
    public static final int thursdayLabel = 0x7f0901df;
    public static final int time = 0x7f0901e0;
    public static final int title = 0x7f0901e1;
    public static final int titleDividerNoCustom = 0x7f0901e2;
    public static final int title_template = 0x7f0901e3;
    public static final int today_button = 0x7f0901e4;
    public static final int top = 0x7f0901e5;
    public static final int topPanel = 0x7f0901e6;
    public static final int touch_outside = 0x7f0901e7;
    public static final int tp_time = 0x7f0901e8;
    public static final int track = 0x7f0901e9;
    public static final int transition_current_scene = 0x7f0901ea;
    public static final int transition_layout_save = 0x7f0901eb;
    public static final int transition_position = 0x7f0901ec;
    public static final int transition_scene_layoutid_cache = 0x7f0901ed;
    public static final int transition_transform = 0x7f0901ee;
    public static final int translation = 0x7f0901ef;
    public static final int translation_table = 0x7f0901f0;
    public static final int tuesdayLabel = 0x7f0901f1;
    /**
     * A blank final set to 0x7f0901f3 in the static block, after tuesdayLabel at 0x1f1.
     */
    public static final int tv_path;
    /**
     * A blank final set to 0x7f0901f5 in the static block. Together with tv_path this leaves 0x1f2
     * and 0x1f4 unused before unchecked at 0x1f6.
     */
    public static final int tv_version;
    public static final int unchecked = 0x7f0901f6;
    public static final int uniform = 0x7f0901f7;
    public static final int unlabeled = 0x7f0901f8;
    public static final int up = 0x7f0901f9;
    public static final int useLogo = 0x7f0901fa;
    public static final int vertical = 0x7f0901fb;
    public static final int view_offset_helper = 0x7f0901fc;
    public static final int visible = 0x7f0901fd;
    public static final int wednesdayLabel = 0x7f0901fe;
    public static final int withText = 0x7f0901ff;
    public static final int withinBounds = 0x7f090200;
    public static final int wrap = 0x7f090201;
    public static final int wrap_content = 0x7f090202;
    /**
     * This is the last and highest value. Its low part 0x203 is 515, so the range 0x0000..0x0203
     * has 516 slots. With 454 fields, one per declaration from ALT down to here, and all values
     * distinct, 62 slots in that range belong to no field of this class.
     */
    public static final int zero_corner_chip = 0x7f090203;

    static {
        // Runs once, during class initialization, before any other class can read these fields
        // through ViewIds5. The nine assignments do not depend on each other, so their order here
        // does not matter. Each value lands in the gap its name holds in the ascending list.
        // Nothing checks for clashes, so a new or edited value has to be compared against the
        // declarations above by hand to keep every id distinct.
        button_ok = 0x7f090060;
        cb_backup = 0x7f090075;
        elv_backups = 0x7f0900cf;
        img = 0x7f0900f6;
        iv_loading = 0x7f0900ff;
        lv_data = 0x7f090112;
        ok_cancel = 0x7f09015e;
        tv_path = 0x7f0901f3;
        tv_version = 0x7f0901f5;
    }
}
