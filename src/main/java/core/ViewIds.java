/*
 * Declares a fixed table of named int identifiers, all public static final members of one class
 * that has no methods. Some fields get their value in the declaration. The rest are blank finals
 * that receive their value once, in the static initializer at the end, which the JVM runs when the
 * class is initialized. Across both groups the values rise with the ASCII sort order of the names,
 * with some numbers left unused, so a name's place in that order predicts its value. The two
 * groups behave differently for callers: inline values are compile-time constants, while
 * block-assigned ones are read at run time.
 */
package core;

/**
 * Being final, the class cannot be subclassed, and every member is static, so callers read values
 * through the class name. Changing an inline value here does not reach callers that are already
 * compiled until they are recompiled, because the compiler copies constant variables into the code
 * that uses them. A value assigned in the static block is read at run time instead.
 */
public final class ViewIds {

    /**
     * SYM stands apart from the other upper-case names in the source, yet its value 2131296263
     * fits between SHIFT (2131296262) and TOP_END (2131296264). The numbering therefore follows
     * sort order, not declaration order.
     */
    public static final int SYM = 2131296263;
    /**
     * Blank final with no initializer here; the static block gives it 2131296688. Without a
     * constant initializer it is not a constant expression, so it cannot appear as a switch case
     * label or an annotation value. Reading it from another class also triggers initialization of
     * this class.
     */
    public static final int spinner;
    public static final int custom;
    public static final int custom_title;
    /**
     * This is the largest value in the table, 2131296771, one above wrap_content (2131296770),
     * which fits with this name sorting last among all fields.
     */
    public static final int zero_corner_chip = 2131296771;
    /**
     * The value 2131296470 lies between end (2131296465) and expanded_menu (2131296471). In ASCII
     * the underscore in expand_ sorts before the letter e in expanded, so this name comes first.
     * No field here takes 2131296466 to 2131296469.
     */
    public static final int expand_activities_button = 2131296470;
    public static final int action_container = 2131296307;
    /**
     * percent1 and percent2 get 2131296622 and 2131296623 in the static block, directly after
     * percent (2131296621), which is declared inline further down. Mixing the two kinds of
     * declaration does not change the numbering.
     */
    public static final int percent1;
    public static final int percent2;
    public static final int count2;
    public static final int count1;
    public static final int group_content;
    /**
     * This inline constant, 2131296499, sits between icon (2131296498) and ifRoom (2131296500). It
     * can be used as a case label, unlike the blank group_ fields declared nearby.
     */
    public static final int icon_group = 2131296499;
    public static final int sep;
    public static final int child_content;
    public static final int translation;
    public static final int group_img_left;
    public static final int group_img_right;
    public static final int ll;
    public static final int gv_list;
    public static final int drawer_layout;
    public static final int left_drawer;
    public static final int layoutMain;
    public static final int layoutMainNoAds;
    public static final int img;
    public static final int text;
    public static final int switch_header;
    public static final int tp_time;
    public static final int message;
    public static final int switch_pref;
    public static final int disabler;
    public static final int color_cancel;
    public static final int color_ok;
    public static final int color_blue;
    public static final int color_green;
    public static final int color_red;
    public static final int color_alpha;
    public static final int color_a;
    public static final int color_middle;
    /**
     * shape_color (2131296674) is inline, while its predecessor settings (2131296673) is assigned
     * in the static block. Check each field's kind on its own before using it in a constant
     * context.
     */
    public static final int shape_color = 2131296674;
    public static final int translation_table;
    /**
     * adView at 2131296319 falls between activity_chooser_view_content (2131296318) and add
     * (2131296320), because the upper-case V sorts before the lower-case d.
     */
    public static final int adView = 2131296319;
    public static final int imgAdView = 2131296503;
    public static final int textSpacerNoTitle = 2131296725;
    public static final int titleDividerNoCustom = 2131296738;

    /**
     * ALT holds the smallest value, 2131296256. The upper-case names come first because upper-case
     * letters sort before lower-case ones in ASCII, and the run ends with TOP_START at 2131296265,
     * just before abbreviationsBar at 2131296266.
     */
    public static final int ALT = 2131296256;
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int CTRL = 2131296259;
    public static final int FUNCTION = 2131296260;
    public static final int META = 2131296261;
    public static final int SHIFT = 2131296262;
    public static final int TOP_END = 2131296264;
    public static final int TOP_START = 2131296265;
    public static final int abbreviationsBar = 2131296266;
    public static final int accessibility_action_clickable_span = 2131296267;
    public static final int accessibility_custom_action_0 = 2131296268;
    public static final int accessibility_custom_action_1 = 2131296269;
    /**
     * Numbering follows character order, not numeric order. accessibility_custom_action_1 is
     * 2131296269, then _10 to _19 take 2131296270 to 2131296279, and _2 comes only after them, at
     * 2131296280. Adding a suffix number to the value of _0 (2131296268) therefore hits the right
     * field only for _0 and _1.
     */
    public static final int accessibility_custom_action_10 = 2131296270;
    public static final int accessibility_custom_action_11 = 2131296271;
    public static final int accessibility_custom_action_12 = 2131296272;
    public static final int accessibility_custom_action_13 = 2131296273;
    public static final int accessibility_custom_action_14 = 2131296274;
    public static final int accessibility_custom_action_15 = 2131296275;
    public static final int accessibility_custom_action_16 = 2131296276;
    public static final int accessibility_custom_action_17 = 2131296277;
    public static final int accessibility_custom_action_18 = 2131296278;
    public static final int accessibility_custom_action_19 = 2131296279;
    public static final int accessibility_custom_action_2 = 2131296280;
    public static final int accessibility_custom_action_20 = 2131296281;
    public static final int accessibility_custom_action_21 = 2131296282;
    public static final int accessibility_custom_action_22 = 2131296283;
    public static final int accessibility_custom_action_23 = 2131296284;
    public static final int accessibility_custom_action_24 = 2131296285;
    public static final int accessibility_custom_action_25 = 2131296286;
    public static final int accessibility_custom_action_26 = 2131296287;
    public static final int accessibility_custom_action_27 = 2131296288;
    public static final int accessibility_custom_action_28 = 2131296289;
    public static final int accessibility_custom_action_29 = 2131296290;
    public static final int accessibility_custom_action_3 = 2131296291;
    public static final int accessibility_custom_action_30 = 2131296292;
    public static final int accessibility_custom_action_31 = 2131296293;
    public static final int accessibility_custom_action_4 = 2131296294;
    public static final int accessibility_custom_action_5 = 2131296295;
    public static final int accessibility_custom_action_6 = 2131296296;
    public static final int accessibility_custom_action_7 = 2131296297;
    public static final int accessibility_custom_action_8 = 2131296298;
    public static final int accessibility_custom_action_9 = 2131296299;
    /**
     * This blank final is set to 2131296300 in the static block. It still slots between
     * accessibility_custom_action_9 (2131296299) and action_bar_activity_content (2131296301), so
     * late assignment does not break the ordering.
     */
    public static final int action_bar;
    public static final int action_bar_activity_content = 2131296301;
    public static final int action_bar_container = 2131296302;
    public static final int action_bar_root = 2131296303;
    public static final int action_bar_spinner = 2131296304;
    public static final int action_bar_subtitle = 2131296305;
    public static final int action_bar_title = 2131296306;
    public static final int action_context_bar = 2131296308;
    public static final int action_divider = 2131296309;
    public static final int action_image = 2131296310;
    public static final int action_menu_divider = 2131296311;
    public static final int action_menu_presenter = 2131296312;
    public static final int action_mode_bar = 2131296313;
    public static final int action_mode_bar_stub = 2131296314;
    public static final int action_mode_close_button = 2131296315;
    public static final int action_text = 2131296316;
    public static final int actions = 2131296317;
    public static final int activity_chooser_view_content = 2131296318;
    public static final int add = 2131296320;
    public static final int alertTitle = 2131296321;
    public static final int always = 2131296323;
    public static final int async = 2131296325;
    public static final int auto = 2131296326;
    public static final int beginning = 2131296328;
    public static final int bidirectional = 2131296329;
    public static final int blocking = 2131296330;
    public static final int bottom = 2131296331;
    public static final int browser_actions_header_text = 2131296332;
    public static final int browser_actions_menu_item_icon = 2131296333;
    public static final int browser_actions_menu_item_text = 2131296334;
    public static final int browser_actions_menu_items = 2131296335;
    public static final int browser_actions_menu_view = 2131296336;
    /**
     * button (2131296337, set in the static block) comes before buttonPanel (2131296338) and
     * button_abort (2131296339). A shorter prefix sorts before its extensions, and upper-case P
     * sorts before the underscore.
     */
    public static final int button;
    public static final int buttonPanel = 2131296338;
    public static final int button_abort;
    public static final int button_cancel;
    /**
     * Among the button_ fields, only button_delete is inline, at 2131296341. button_favs is
     * 2131296343, so no field here uses 2131296342.
     */
    public static final int button_delete = 2131296341;
    public static final int button_favs;
    public static final int button_inapp;
    public static final int button_middle;
    public static final int button_minus;
    public static final int button_net;
    public static final int button_no;
    public static final int button_no_all;
    public static final int button_ok;
    /**
     * button_plus gets 2131296361 in the static block, which leaves 2131296353 to 2131296360 after
     * button_ok (2131296352) unused by any field here.
     */
    public static final int button_plus;
    public static final int button_rename;
    public static final int button_reset;
    public static final int button_yes;
    public static final int button_yes_all;
    public static final int calendarContainer = 2131296368;
    public static final int calendarGridView = 2131296369;
    public static final int calendarHeader = 2131296370;
    public static final int calendarViewPager = 2131296371;
    public static final int cancel_button = 2131296372;
    public static final int cb_browser_check;
    public static final int cb_browser_delete;
    public static final int cb_browser_edit;
    /**
     * cb_secure is inline at 2131296377, while the three cb_browser_ fields just above take
     * 2131296374 to 2131296376 from the static block.
     */
    public static final int cb_secure = 2131296377;
    public static final int center = 2131296378;
    public static final int center_vertical = 2131296380;
    public static final int checkbox = 2131296382;
    public static final int checked = 2131296383;
    public static final int chip = 2131296385;
    public static final int chip1 = 2131296386;
    public static final int chip2 = 2131296387;
    public static final int chip3 = 2131296388;
    public static final int chip_group = 2131296389;
    public static final int chronometer = 2131296390;
    public static final int circular = 2131296391;
    public static final int classic = 2131296392;
    public static final int clear_text = 2131296393;
    public static final int collapseActionView = 2131296396;
    /**
     * color_dialog, color_gradient and color_wheel are blank finals. Together with the color_
     * fields near the top, they form one unbroken run: color_a at 2131296397 through color_wheel
     * at 2131296407, ordered by name.
     */
    public static final int color_dialog;
    public static final int color_gradient;
    public static final int color_wheel;
    public static final int confirm_button = 2131296408;
    public static final int container = 2131296409;
    public static final int content = 2131296410;
    public static final int contentPanel = 2131296411;
    public static final int content_frame;
    public static final int content_view;
    public static final int coordinator = 2131296414;
    public static final int currentDateLabel = 2131296418;
    public static final int customPanel = 2131296420;
    public static final int cut = 2131296422;
    public static final int date_picker_actions = 2131296423;
    public static final int dayIcon = 2131296424;
    public static final int dayLabel = 2131296425;
    public static final int dd_sds;
    public static final int decor_content_parent = 2131296430;
    public static final int default_activity_button = 2131296431;
    public static final int design_bottom_sheet = 2131296432;
    public static final int design_menu_item_action_area = 2131296433;
    public static final int design_menu_item_action_area_stub = 2131296434;
    public static final int design_menu_item_text = 2131296435;
    public static final int design_navigation_view = 2131296436;
    public static final int dialog_button = 2131296437;
    public static final int disableHome = 2131296440;
    public static final int divider = 2131296442;
    /**
     * The donate fields show character ordering again: donate_1 (2131296443), donate_10
     * (2131296444), donate_10_value (2131296445), then donate_1_value (2131296446). The digit 0
     * sorts before the underscore.
     */
    public static final int donate_1 = 2131296443;
    public static final int donate_10 = 2131296444;
    public static final int donate_10_value = 2131296445;
    public static final int donate_1_value = 2131296446;
    public static final int donate_2 = 2131296447;
    public static final int donate_20 = 2131296448;
    public static final int donate_20_value = 2131296449;
    public static final int donate_2_value = 2131296450;
    public static final int donate_5 = 2131296451;
    public static final int donate_5_value = 2131296452;
    public static final int dropdown_menu = 2131296454;
    public static final int edit_domain = 2131296455;
    public static final int edit_name;
    public static final int edit_password = 2131296457;
    public static final int edit_path;
    public static final int edit_port = 2131296459;
    public static final int edit_query = 2131296460;
    public static final int edit_server = 2131296461;
    public static final int edit_user = 2131296462;
    public static final int end = 2131296465;
    public static final int expanded_menu = 2131296471;
    public static final int fade = 2131296472;
    public static final int fill = 2131296473;
    public static final int filled = 2131296476;
    public static final int fixed = 2131296478;
    public static final int floating = 2131296479;
    public static final int forever = 2131296480;
    public static final int forwardButton = 2131296481;
    public static final int frameLayout = 2131296482;
    public static final int fridayLabel = 2131296483;
    public static final int ghost_view = 2131296484;
    public static final int ghost_view_holder = 2131296485;
    public static final int gone = 2131296486;
    public static final int group_divider = 2131296488;
    public static final int gv_title;
    public static final int home = 2131296495;
    public static final int homeAsUp = 2131296496;
    public static final int horizontal = 2131296497;
    public static final int icon = 2131296498;
    public static final int ifRoom = 2131296500;
    public static final int image = 2131296501;
    public static final int incoming = 2131296504;
    public static final int indeterminate = 2131296505;
    public static final int info = 2131296506;
    public static final int info_name;
    public static final int invisible = 2131296508;
    public static final int italic = 2131296509;
    public static final int item_touch_helper_previous_elevation = 2131296510;
    public static final int labeled = 2131296514;
    public static final int largeLabel = 2131296515;
    public static final int left = 2131296518;
    /**
     * line1 and line3 hold consecutive values, 2131296520 and 2131296521, although no line2 field
     * exists. The numbering follows the set of names present, not any number inside them.
     */
    public static final int line1 = 2131296520;
    public static final int line3 = 2131296521;
    public static final int linear = 2131296522;
    public static final int listMode = 2131296523;
    public static final int list_item = 2131296524;
    public static final int ll_progress1;
    public static final int ll_progress2;
    public static final int lv_inapps;
    public static final int many_days_picker = 2131296533;
    public static final int masked = 2131296534;
    public static final int menu_download = 2131296536;
    /**
     * menu_filter and menu_filter_app (2131296538 and 2131296539) come from the static block,
     * while their neighbours menu_download (2131296536) and menu_five (2131296540) are inline. No
     * field here holds 2131296537.
     */
    public static final int menu_filter;
    public static final int menu_filter_app;
    public static final int menu_five = 2131296540;
    public static final int menu_help;
    public static final int menu_hide_all_item;
    public static final int menu_hide_item;
    public static final int menu_hide_tab;
    public static final int menu_new = 2131296546;
    public static final int menu_on_boot = 2131296547;
    public static final int menu_one = 2131296548;
    public static final int menu_play = 2131296551;
    public static final int menu_reboot = 2131296552;
    public static final int menu_recorder = 2131296553;
    public static final int menu_reset = 2131296554;
    public static final int menu_search;
    public static final int menu_send;
    public static final int menu_share = 2131296558;
    public static final int menu_show_all_items;
    public static final int menu_show_all_tabs;
    public static final int menu_two = 2131296562;
    public static final int middle = 2131296564;
    public static final int mini = 2131296565;
    public static final int mondayLabel = 2131296566;
    public static final int month_grid = 2131296567;
    public static final int month_navigation_bar = 2131296568;
    public static final int month_navigation_fragment_toggle = 2131296569;
    public static final int month_navigation_next = 2131296570;
    public static final int month_navigation_previous = 2131296571;
    public static final int month_title = 2131296572;
    public static final int mtrl_calendar_day_selector_frame = 2131296573;
    public static final int mtrl_calendar_days_of_week = 2131296574;
    public static final int mtrl_calendar_frame = 2131296575;
    public static final int mtrl_calendar_main_pane = 2131296576;
    public static final int mtrl_calendar_months = 2131296577;
    public static final int mtrl_calendar_selection_frame = 2131296578;
    public static final int mtrl_calendar_text_input_frame = 2131296579;
    public static final int mtrl_calendar_year_selector_frame = 2131296580;
    public static final int mtrl_card_checked_layer_id = 2131296581;
    public static final int mtrl_child_content_container = 2131296582;
    public static final int mtrl_internal_children_alpha_tag = 2131296583;
    public static final int mtrl_motion_snapshot_view = 2131296584;
    public static final int mtrl_picker_fullscreen = 2131296585;
    public static final int mtrl_picker_header = 2131296586;
    public static final int mtrl_picker_header_selection_text = 2131296587;
    public static final int mtrl_picker_header_title_and_selection = 2131296588;
    public static final int mtrl_picker_header_toggle = 2131296589;
    public static final int mtrl_picker_text_input_date = 2131296590;
    public static final int mtrl_picker_text_input_range_end = 2131296591;
    public static final int mtrl_picker_text_input_range_start = 2131296592;
    public static final int mtrl_picker_title_text = 2131296593;
    public static final int multiply = 2131296594;
    public static final int navigation_header_container = 2131296596;
    public static final int negative_button = 2131296597;
    public static final int never = 2131296598;
    public static final int none = 2131296600;
    public static final int normal = 2131296601;
    public static final int notification_background = 2131296602;
    public static final int notification_main_column = 2131296603;
    public static final int notification_main_column_container = 2131296604;
    public static final int off = 2131296605;
    public static final int ok_cancel = 2131296606;
    public static final int on = 2131296607;
    public static final int one_day_picker = 2131296608;
    /**
     * original is a blank final assigned 2131296609, between one_day_picker (2131296608) and
     * outgoing (2131296610).
     */
    public static final int original;
    public static final int outgoing = 2131296610;
    public static final int outline = 2131296611;
    public static final int packed = 2131296612;
    public static final int pager_title_strip;
    public static final int pager_title_strip_bottom;
    public static final int parallax = 2131296615;
    public static final int parent = 2131296616;
    public static final int parentPanel = 2131296617;
    public static final int parent_matrix = 2131296618;
    public static final int password_toggle = 2131296619;
    public static final int percent = 2131296621;
    public static final int pin = 2131296624;
    public static final int positive_button = 2131296625;
    public static final int previousButton = 2131296626;
    public static final int price_inapp;
    /**
     * progress1 and progress2 (2131296628 and 2131296629) are blank, while progress_circular and
     * progress_horizontal after them are inline. Digits sort before the underscore, which explains
     * this order.
     */
    public static final int progress1;
    public static final int progress2;
    public static final int progress_circular = 2131296630;
    public static final int progress_horizontal = 2131296631;
    public static final int progress_indicator;
    public static final int progress_indicator_text;
    public static final int pullToRefresh;
    public static final int radio = 2131296635;
    public static final int range_picker = 2131296636;
    public static final int realtabcontent;
    public static final int right = 2131296638;
    public static final int right_icon = 2131296639;
    public static final int right_side = 2131296640;
    public static final int rounded = 2131296641;
    public static final int row_domain = 2131296643;
    public static final int row_index_key = 2131296644;
    public static final int row_password = 2131296645;
    public static final int row_port = 2131296646;
    public static final int row_server = 2131296647;
    public static final int row_user = 2131296648;
    public static final int saturdayLabel = 2131296649;
    public static final int save_non_transition_alpha = 2131296650;
    public static final int save_overlay_view = 2131296651;
    public static final int scale = 2131296652;
    public static final int screen = 2131296653;
    public static final int scrollIndicatorDown = 2131296655;
    public static final int scrollIndicatorUp = 2131296656;
    public static final int scrollView = 2131296657;
    public static final int scrollable = 2131296658;
    public static final int search_badge = 2131296659;
    public static final int search_bar = 2131296660;
    /**
     * search_button and search_close_btn (2131296661 and 2131296662) are assigned in the static
     * block, but search_edit_frame (2131296663) is inline. Only the latter is usable as a case
     * label.
     */
    public static final int search_button;
    public static final int search_close_btn;
    public static final int search_edit_frame = 2131296663;
    public static final int search_go_btn = 2131296664;
    public static final int search_mag_icon = 2131296665;
    public static final int search_plate = 2131296666;
    public static final int search_src_text;
    public static final int search_voice_btn = 2131296668;
    public static final int select_dialog_listview = 2131296669;
    public static final int selected = 2131296671;
    public static final int settings;
    public static final int shortcut = 2131296675;
    public static final int showCustom = 2131296676;
    public static final int showHome = 2131296677;
    public static final int showTitle = 2131296678;
    public static final int slide = 2131296680;
    public static final int smallLabel = 2131296681;
    public static final int snackbar_action = 2131296682;
    public static final int snackbar_text = 2131296683;
    public static final int sp_type = 2131296686;
    public static final int spacer = 2131296687;
    public static final int split_action_bar = 2131296689;
    public static final int spread = 2131296690;
    public static final int spread_inside = 2131296691;
    public static final int src;
    public static final int src_atop = 2131296694;
    public static final int src_in = 2131296695;
    public static final int src_over = 2131296696;
    public static final int start = 2131296698;
    public static final int stretch = 2131296699;
    public static final int submenuarrow = 2131296700;
    public static final int submit_area = 2131296701;
    public static final int sundayLabel = 2131296702;
    public static final int support_view = 2131296703;
    public static final int tabMode = 2131296706;
    public static final int tag_accessibility_actions = 2131296707;
    public static final int tag_accessibility_clickable_spans = 2131296708;
    public static final int tag_accessibility_heading = 2131296709;
    public static final int tag_accessibility_pane_title = 2131296710;
    /**
     * tag_hue and tag_list_item get 2131296711 and 2131296712 in the static block. They sit
     * between tag_accessibility_pane_title (2131296710) and tag_screen_reader_focusable
     * (2131296713).
     */
    public static final int tag_hue;
    public static final int tag_list_item;
    public static final int tag_screen_reader_focusable = 2131296713;
    public static final int tag_transition_group = 2131296714;
    public static final int tag_unhandled_key_event_manager = 2131296715;
    public static final int tag_unhandled_key_listeners = 2131296716;
    public static final int test_checkbox_android_button_tint = 2131296717;
    public static final int test_checkbox_app_button_tint = 2131296718;
    public static final int test_radiobutton_android_button_tint = 2131296719;
    public static final int test_radiobutton_app_button_tint = 2131296720;
    public static final int text2 = 2131296722;
    public static final int textSpacerNoButtons = 2131296724;
    public static final int text_input_end_icon = 2131296727;
    public static final int text_input_start_icon = 2131296728;
    public static final int textinput_counter = 2131296729;
    public static final int textinput_error = 2131296730;
    public static final int textinput_helper_text = 2131296731;
    public static final int textinput_placeholder = 2131296732;
    public static final int textinput_prefix_text = 2131296733;
    public static final int textinput_suffix_text = 2131296734;
    public static final int thursdayLabel = 2131296735;
    public static final int time = 2131296736;
    /**
     * title is assigned 2131296737 in the static block. titleDividerNoCustom (2131296738, declared
     * near the top) and title_template (2131296739) follow it, because upper-case D sorts before
     * the underscore.
     */
    public static final int title;
    public static final int title_template = 2131296739;
    public static final int today_button = 2131296740;
    public static final int top = 2131296741;
    public static final int topPanel = 2131296742;
    public static final int touch_outside = 2131296743;
    public static final int track;
    public static final int transition_current_scene = 2131296746;
    public static final int transition_layout_save = 2131296747;
    public static final int transition_position = 2131296748;
    public static final int transition_scene_layoutid_cache = 2131296749;
    public static final int transition_transform = 2131296750;
    public static final int tuesdayLabel = 2131296753;
    public static final int unchecked = 2131296758;
    public static final int uniform = 2131296759;
    public static final int unlabeled = 2131296760;
    public static final int up = 2131296761;
    public static final int useLogo = 2131296762;
    public static final int vertical = 2131296763;
    public static final int view_offset_helper = 2131296764;
    public static final int visible = 2131296765;
    public static final int wednesdayLabel = 2131296766;
    public static final int withText = 2131296767;
    public static final int withinBounds = 2131296768;
    public static final int wrap = 2131296769;
    /**
     * wrap_content, at 2131296770, is the last value in the alphabetical list. Only
     * zero_corner_chip, declared near the top, is higher.
     */
    public static final int wrap_content = 2131296770;

    static {
        // Runs once, when the class is initialized, and gives each blank final declared above its
        // only value. The compiler rejects the class if any blank final is left unassigned here or
        // assigned twice, so a new blank field needs a matching line in this block. The lines are
        // in name order, which is also ascending value order, from 2131296300 here to 2131296752
        // at the end.
        action_bar = 2131296300;
        button = 2131296337;
        button_abort = 2131296339;
        button_cancel = 2131296340;
        button_favs = 2131296343;
        button_inapp = 2131296344;
        button_middle = 2131296347;
        button_minus = 2131296348;
        button_net = 2131296349;
        button_no = 2131296350;
        button_no_all = 2131296351;
        button_ok = 2131296352;
        button_plus = 2131296361;
        button_rename = 2131296362;
        button_reset = 2131296363;
        button_yes = 2131296366;
        button_yes_all = 2131296367;
        cb_browser_check = 2131296374;
        cb_browser_delete = 2131296375;
        cb_browser_edit = 2131296376;
        child_content = 2131296384;
        color_a = 2131296397;
        color_alpha = 2131296398;
        color_blue = 2131296399;
        color_cancel = 2131296400;
        color_dialog = 2131296401;
        color_gradient = 2131296402;
        color_green = 2131296403;
        color_middle = 2131296404;
        color_ok = 2131296405;
        color_red = 2131296406;
        color_wheel = 2131296407;
        // content_frame and content_view take 2131296412 and 2131296413. They fall after
        // contentPanel (2131296411) and before coordinator (2131296414), because upper-case P
        // sorts before the underscore.
        content_frame = 2131296412;
        content_view = 2131296413;
        count1 = 2131296415;
        count2 = 2131296416;
        custom = 2131296419;
        custom_title = 2131296421;
        dd_sds = 2131296429;
        disabler = 2131296441;
        drawer_layout = 2131296453;
        edit_name = 2131296456;
        edit_path = 2131296458;
        group_content = 2131296487;
        group_img_left = 2131296489;
        group_img_right = 2131296490;
        gv_list = 2131296492;
        gv_title = 2131296493;
        img = 2131296502;
        info_name = 2131296507;
        layoutMain = 2131296516;
        layoutMainNoAds = 2131296517;
        left_drawer = 2131296519;
        ll = 2131296525;
        ll_progress1 = 2131296528;
        ll_progress2 = 2131296529;
        lv_inapps = 2131296531;
        // Six consecutive menu_ assignments start here, with values from 2131296538 to 2131296544.
        // menu_five (2131296540) and menu_new (2131296546) are inline in the declarations, so the
        // gaps in this block's values are filled by fields declared elsewhere.
        menu_filter = 2131296538;
        menu_filter_app = 2131296539;
        menu_help = 2131296541;
        menu_hide_all_item = 2131296542;
        menu_hide_item = 2131296543;
        menu_hide_tab = 2131296544;
        // menu_search and menu_send take 2131296556 and 2131296557, immediately before the inline
        // menu_share at 2131296558.
        menu_search = 2131296556;
        menu_send = 2131296557;
        menu_show_all_items = 2131296559;
        menu_show_all_tabs = 2131296560;
        message = 2131296563;
        // 2131296609 places original between one_day_picker and outgoing, whose inline values are
        // one lower and one higher.
        original = 2131296609;
        pager_title_strip = 2131296613;
        pager_title_strip_bottom = 2131296614;
        percent1 = 2131296622;
        percent2 = 2131296623;
        price_inapp = 2131296627;
        progress1 = 2131296628;
        progress2 = 2131296629;
        progress_indicator = 2131296632;
        progress_indicator_text = 2131296633;
        // pullToRefresh is 2131296634 and realtabcontent is 2131296637. The inline radio
        // (2131296635) and range_picker (2131296636) fill the numbers between them.
        pullToRefresh = 2131296634;
        realtabcontent = 2131296637;
        search_button = 2131296661;
        search_close_btn = 2131296662;
        search_src_text = 2131296667;
        sep = 2131296672;
        settings = 2131296673;
        // spinner gets 2131296688, between spacer (2131296687) and split_action_bar (2131296689),
        // both declared inline.
        spinner = 2131296688;
        src = 2131296693;
        switch_header = 2131296704;
        switch_pref = 2131296705;
        tag_hue = 2131296711;
        tag_list_item = 2131296712;
        text = 2131296721;
        // title's value here, 2131296737, is one below titleDividerNoCustom. That field is inline
        // and therefore fixed in any caller compiled against it.
        title = 2131296737;
        tp_time = 2131296744;
        track = 2131296745;
        translation = 2131296751;
        // translation_table, at 2131296752, is the last blank-final assignment. The inline
        // tuesdayLabel follows at 2131296753, keeping the combined sequence ascending through the
        // end of the name order.
        translation_table = 2131296752;
    }

}
