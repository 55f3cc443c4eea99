/*
 * Holds integer view ids as public static final fields of a final class, each marked with the
 * androidx @IdRes annotation. The fields are declared in ASCII order of their names, with
 * uppercase before lowercase, and their values rise in that same order. That rising sequence also
 * includes the values set in the static block. Most fields get their value in the declaration, so
 * they are compile-time constants that the compiler copies into any code reading them. Thirteen
 * button fields are blank finals set in the static initializer instead, so they are read at run
 * time and reading them triggers class initialization.
 */
package app.core;

/**
 * View id constants.
 */
public final class ResourceIds2 {

    @androidx.annotation.IdRes
    public static final int ALT = 2131296256;

    /**
     * BOTTOM_END (2131296257) comes before BOTTOM_START (2131296258) only because 'E' sorts before
     * 'S'; position and value follow the spelling of the name.
     */
    @androidx.annotation.IdRes
    public static final int BOTTOM_END = 2131296257;

    @androidx.annotation.IdRes
    public static final int BOTTOM_START = 2131296258;

    @androidx.annotation.IdRes
    public static final int CTRL = 2131296259;

    @androidx.annotation.IdRes
    public static final int FUNCTION = 2131296260;

    @androidx.annotation.IdRes
    public static final int META = 2131296261;

    @androidx.annotation.IdRes
    public static final int SHIFT = 2131296262;

    @androidx.annotation.IdRes
    public static final int SYM = 2131296263;

    @androidx.annotation.IdRes
    public static final int TOP_END = 2131296264;

    /**
     * TOP_START (2131296265) is the last uppercase name, and abbreviationsBar continues at
     * 2131296266, so the uppercase and lowercase runs form one ascending sequence.
     */
    @androidx.annotation.IdRes
    public static final int TOP_START = 2131296265;

    /**
     * abbreviationsBar precedes every accessibility_ name because 'b' sorts before 'c' at the
     * second letter.
     */
    @androidx.annotation.IdRes
    public static final int abbreviationsBar = 2131296266;

    @androidx.annotation.IdRes
    public static final int accessibility_action_clickable_span = 2131296267;

    /**
     * The custom action values follow string order of the names, not the numeric suffix. For
     * example, _0 is 2131296268 and _1 is 2131296269, but _10 is 2131296270 and _2 is 2131296280.
     * Adding an index to _0 therefore lands on the wrong field: _0 plus 2 gives _10. Reach these
     * ids by field name instead.
     */
    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_0 = 2131296268;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_1 = 2131296269;

    /**
     * _10 through _19 take 2131296270 to 2131296279, right after _1, because "10" sorts before "2"
     * as text.
     */
    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_10 = 2131296270;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_11 = 2131296271;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_12 = 2131296272;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_13 = 2131296273;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_14 = 2131296274;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_15 = 2131296275;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_16 = 2131296276;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_17 = 2131296277;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_18 = 2131296278;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_19 = 2131296279;

    /**
     * _2 is 2131296280, one above _19 (2131296279), because the string "19" sorts before "2".
     */
    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_2 = 2131296280;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_20 = 2131296281;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_21 = 2131296282;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_22 = 2131296283;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_23 = 2131296284;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_24 = 2131296285;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_25 = 2131296286;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_26 = 2131296287;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_27 = 2131296288;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_28 = 2131296289;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_29 = 2131296290;

    /**
     * _3 follows _29 with 2131296291 for the same reason: text order puts "29" before "3".
     */
    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_3 = 2131296291;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_30 = 2131296292;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_31 = 2131296293;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_4 = 2131296294;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_5 = 2131296295;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_6 = 2131296296;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_7 = 2131296297;

    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_8 = 2131296298;

    /**
     * _9 closes the group at 2131296299, so the 32 custom action fields fill 2131296268 through
     * 2131296299 with no value repeated.
     */
    @androidx.annotation.IdRes
    public static final int accessibility_custom_action_9 = 2131296299;

    /**
     * action_bar starts at 2131296300, one past the last accessibility value, because "acc" sorts
     * before "act".
     */
    @androidx.annotation.IdRes
    public static final int action_bar = 2131296300;

    @androidx.annotation.IdRes
    public static final int action_bar_activity_content = 2131296301;

    @androidx.annotation.IdRes
    public static final int action_bar_container = 2131296302;

    @androidx.annotation.IdRes
    public static final int action_bar_root = 2131296303;

    @androidx.annotation.IdRes
    public static final int action_bar_spinner = 2131296304;

    @androidx.annotation.IdRes
    public static final int action_bar_subtitle = 2131296305;

    @androidx.annotation.IdRes
    public static final int action_bar_title = 2131296306;

    @androidx.annotation.IdRes
    public static final int action_container = 2131296307;

    @androidx.annotation.IdRes
    public static final int action_context_bar = 2131296308;

    @androidx.annotation.IdRes
    public static final int action_divider = 2131296309;

    @androidx.annotation.IdRes
    public static final int action_image = 2131296310;

    @androidx.annotation.IdRes
    public static final int action_menu_divider = 2131296311;

    @androidx.annotation.IdRes
    public static final int action_menu_presenter = 2131296312;

    @androidx.annotation.IdRes
    public static final int action_mode_bar = 2131296313;

    @androidx.annotation.IdRes
    public static final int action_mode_bar_stub = 2131296314;

    @androidx.annotation.IdRes
    public static final int action_mode_close_button = 2131296315;

    @androidx.annotation.IdRes
    public static final int action_text = 2131296316;

    @androidx.annotation.IdRes
    public static final int actions = 2131296317;

    /**
     * activity_chooser_view_content comes after actions because 'o' sorts before 'v' in the fifth
     * letter.
     */
    @androidx.annotation.IdRes
    public static final int activity_chooser_view_content = 2131296318;

    /**
     * adView (2131296319) comes before add (2131296320) because uppercase 'V' (code 86) sorts
     * before lowercase 'd' (100). The ordering is case-sensitive ASCII, not alphabetical ignoring
     * case.
     */
    @androidx.annotation.IdRes
    public static final int adView = 2131296319;

    @androidx.annotation.IdRes
    public static final int add = 2131296320;

    /**
     * alertTitle is 2131296321 and the next field, always, is 2131296323. Adding one to an id can
     * therefore produce a number, here 2131296322, that no field in this class holds.
     */
    @androidx.annotation.IdRes
    public static final int alertTitle = 2131296321;

    @androidx.annotation.IdRes
    public static final int always = 2131296323;

    @androidx.annotation.IdRes
    public static final int async = 2131296325;

    @androidx.annotation.IdRes
    public static final int auto = 2131296326;

    @androidx.annotation.IdRes
    public static final int beginning = 2131296328;

    @androidx.annotation.IdRes
    public static final int bidirectional = 2131296329;

    @androidx.annotation.IdRes
    public static final int blocking = 2131296330;

    @androidx.annotation.IdRes
    public static final int bottom = 2131296331;

    @androidx.annotation.IdRes
    public static final int browser_actions_header_text = 2131296332;

    @androidx.annotation.IdRes
    public static final int browser_actions_menu_item_icon = 2131296333;

    @androidx.annotation.IdRes
    public static final int browser_actions_menu_item_text = 2131296334;

    @androidx.annotation.IdRes
    public static final int browser_actions_menu_items = 2131296335;

    @androidx.annotation.IdRes
    public static final int browser_actions_menu_view = 2131296336;

    @androidx.annotation.IdRes
    public static final int button = 2131296337;

    /**
     * buttonPanel (2131296338) sits between button (2131296337) and button_abort (2131296339)
     * because 'P' (80) sorts before '_' (95).
     */
    @androidx.annotation.IdRes
    public static final int buttonPanel = 2131296338;

    @androidx.annotation.IdRes
    public static final int button_abort = 2131296339;

    @androidx.annotation.IdRes
    public static final int button_cancel = 2131296340;

    @androidx.annotation.IdRes
    public static final int button_delete = 2131296341;

    /**
     * button_details is a blank final that the static block sets to 2131296342, between
     * button_delete (2131296341) and button_favs (2131296343). Because it is not a constant
     * expression, it cannot appear as a case label in a switch on a view id, so callers must
     * compare it with if/else.
     */
    @androidx.annotation.IdRes
    public static final int button_details;

    @androidx.annotation.IdRes
    public static final int button_favs = 2131296343;

    @androidx.annotation.IdRes
    public static final int button_inapp = 2131296344;

    /**
     * button_logcat gets 2131296345 in the static block. Reading it from another class first runs
     * this class's static initializer if it has not run yet. Reading an initialized field such as
     * button_inapp does not, because the compiler has already copied that number into the caller.
     */
    @androidx.annotation.IdRes
    public static final int button_logcat;

    /**
     * button_market gets 2131296346 at class initialization. Callers read this field at run time,
     * so they see a changed value here without being recompiled. Initialized fields such as
     * button_middle (2131296347) keep their old number in already compiled callers until those
     * callers are rebuilt.
     */
    @androidx.annotation.IdRes
    public static final int button_market;

    @androidx.annotation.IdRes
    public static final int button_middle = 2131296347;

    @androidx.annotation.IdRes
    public static final int button_minus = 2131296348;

    @androidx.annotation.IdRes
    public static final int button_net = 2131296349;

    @androidx.annotation.IdRes
    public static final int button_no = 2131296350;

    @androidx.annotation.IdRes
    public static final int button_no_all = 2131296351;

    @androidx.annotation.IdRes
    public static final int button_ok = 2131296352;

    /**
     * button_open starts a run of eight blank finals, through button_open_sql. The static block
     * gives them the consecutive values 2131296353 to 2131296360 in declaration order.
     */
    @androidx.annotation.IdRes
    public static final int button_open;

    /**
     * button_open_app sorts after button_open because the longer name shares the whole shorter
     * prefix, and its value is one higher, 2131296354.
     */
    @androidx.annotation.IdRes
    public static final int button_open_app;

    @androidx.annotation.IdRes
    public static final int button_open_backup;

    @androidx.annotation.IdRes
    public static final int button_open_data;

    @androidx.annotation.IdRes
    public static final int button_open_ext;

    /**
     * button_open_firewall receives 2131296358, between button_open_ext (2131296357) and
     * button_open_log (2131296359), matching its name position.
     */
    @androidx.annotation.IdRes
    public static final int button_open_firewall;

    @androidx.annotation.IdRes
    public static final int button_open_log;

    /**
     * button_open_sql receives 2131296360. button_plus follows at 2131296361 as an ordinary
     * constant, so the static and declared values meet without a repeat.
     */
    @androidx.annotation.IdRes
    public static final int button_open_sql;

    /**
     * button_plus is a compile-time constant even though the fields on either side of it are not.
     * A switch can use it as a case label; the blank finals around it cannot.
     */
    @androidx.annotation.IdRes
    public static final int button_plus = 2131296361;

    @androidx.annotation.IdRes
    public static final int button_rename = 2131296362;

    @androidx.annotation.IdRes
    public static final int button_reset = 2131296363;

    /**
     * button_search is set to 2131296364 in the static block, one above button_reset (2131296363).
     */
    @androidx.annotation.IdRes
    public static final int button_search;

    /**
     * button_settings is set to 2131296365, one below button_yes (2131296366), so it also stays in
     * name order.
     */
    @androidx.annotation.IdRes
    public static final int button_settings;

    @androidx.annotation.IdRes
    public static final int button_yes = 2131296366;

    @androidx.annotation.IdRes
    public static final int button_yes_all = 2131296367;

    @androidx.annotation.IdRes
    public static final int calendarContainer = 2131296368;

    @androidx.annotation.IdRes
    public static final int calendarGridView = 2131296369;

    @androidx.annotation.IdRes
    public static final int calendarHeader = 2131296370;

    @androidx.annotation.IdRes
    public static final int calendarViewPager = 2131296371;

    @androidx.annotation.IdRes
    public static final int cancel_button = 2131296372;

    @androidx.annotation.IdRes
    public static final int cb_backup = 2131296373;

    @androidx.annotation.IdRes
    public static final int cb_browser_check = 2131296374;

    @androidx.annotation.IdRes
    public static final int cb_browser_delete = 2131296375;

    @androidx.annotation.IdRes
    public static final int cb_browser_edit = 2131296376;

    @androidx.annotation.IdRes
    public static final int cb_secure = 2131296377;

    @androidx.annotation.IdRes
    public static final int center = 2131296378;

    @androidx.annotation.IdRes
    public static final int center_vertical = 2131296380;

    /**
     * checkbox (2131296382) precedes checked (2131296383) because 'b' sorts before 'e' after the
     * shared "check".
     */
    @androidx.annotation.IdRes
    public static final int checkbox = 2131296382;

    @androidx.annotation.IdRes
    public static final int checked = 2131296383;

    @androidx.annotation.IdRes
    public static final int child_content = 2131296384;

    @androidx.annotation.IdRes
    public static final int chip = 2131296385;

    /**
     * chip1 through chip3 take 2131296386 to 2131296388, after chip (2131296385) and before
     * chip_group (2131296389). Digits (48 to 57) sort before '_' (95).
     */
    @androidx.annotation.IdRes
    public static final int chip1 = 2131296386;

    @androidx.annotation.IdRes
    public static final int chip2 = 2131296387;

    @androidx.annotation.IdRes
    public static final int chip3 = 2131296388;

    @androidx.annotation.IdRes
    public static final int chip_group = 2131296389;

    @androidx.annotation.IdRes
    public static final int chronometer = 2131296390;

    @androidx.annotation.IdRes
    public static final int circular = 2131296391;

    @androidx.annotation.IdRes
    public static final int classic = 2131296392;

    @androidx.annotation.IdRes
    public static final int clear_text = 2131296393;

    @androidx.annotation.IdRes
    public static final int collapseActionView = 2131296396;

    @androidx.annotation.IdRes
    public static final int color_a = 2131296397;

    @androidx.annotation.IdRes
    public static final int color_alpha = 2131296398;

    @androidx.annotation.IdRes
    public static final int color_blue = 2131296399;

    @androidx.annotation.IdRes
    public static final int color_cancel = 2131296400;

    @androidx.annotation.IdRes
    public static final int color_dialog = 2131296401;

    @androidx.annotation.IdRes
    public static final int color_gradient = 2131296402;

    @androidx.annotation.IdRes
    public static final int color_green = 2131296403;

    @androidx.annotation.IdRes
    public static final int color_middle = 2131296404;

    @androidx.annotation.IdRes
    public static final int color_ok = 2131296405;

    @androidx.annotation.IdRes
    public static final int color_red = 2131296406;

    @androidx.annotation.IdRes
    public static final int color_wheel = 2131296407;

    @androidx.annotation.IdRes
    public static final int confirm_button = 2131296408;

    @androidx.annotation.IdRes
    public static final int container = 2131296409;

    @androidx.annotation.IdRes
    public static final int content = 2131296410;

    @androidx.annotation.IdRes
    public static final int contentPanel = 2131296411;

    @androidx.annotation.IdRes
    public static final int content_frame = 2131296412;

    @androidx.annotation.IdRes
    public static final int content_view = 2131296413;

    @androidx.annotation.IdRes
    public static final int coordinator = 2131296414;

    /**
     * count1 and count2 differ only in a single trailing digit, so their text order and numeric
     * order agree: 2131296415 and 2131296416.
     */
    @androidx.annotation.IdRes
    public static final int count1 = 2131296415;

    @androidx.annotation.IdRes
    public static final int count2 = 2131296416;

    @androidx.annotation.IdRes
    public static final int currentDateLabel = 2131296418;

    @androidx.annotation.IdRes
    public static final int custom = 2131296419;

    @androidx.annotation.IdRes
    public static final int customPanel = 2131296420;

    @androidx.annotation.IdRes
    public static final int custom_title = 2131296421;

    @androidx.annotation.IdRes
    public static final int cut = 2131296422;

    @androidx.annotation.IdRes
    public static final int date_picker_actions = 2131296423;

    @androidx.annotation.IdRes
    public static final int dayIcon = 2131296424;

    @androidx.annotation.IdRes
    public static final int dayLabel = 2131296425;

    @androidx.annotation.IdRes
    public static final int dd_sds = 2131296429;

    @androidx.annotation.IdRes
    public static final int decor_content_parent = 2131296430;

    @androidx.annotation.IdRes
    public static final int default_activity_button = 2131296431;

    @androidx.annotation.IdRes
    public static final int design_bottom_sheet = 2131296432;

    @androidx.annotation.IdRes
    public static final int design_menu_item_action_area = 2131296433;

    @androidx.annotation.IdRes
    public static final int design_menu_item_action_area_stub = 2131296434;

    @androidx.annotation.IdRes
    public static final int design_menu_item_text = 2131296435;

    @androidx.annotation.IdRes
    public static final int design_navigation_view = 2131296436;

    @androidx.annotation.IdRes
    public static final int dialog_button = 2131296437;

    @androidx.annotation.IdRes
    public static final int disableHome = 2131296440;

    @androidx.annotation.IdRes
    public static final int disabler = 2131296441;

    @androidx.annotation.IdRes
    public static final int divider = 2131296442;

    /**
     * donate_1 is 2131296443. Because '0' (48) sorts before '_' (95), donate_10 (2131296444) and
     * donate_10_value (2131296445) come before donate_1_value (2131296446). An amount field and
     * its _value field therefore sit at no fixed distance; donate_1 plus 1 is donate_10.
     */
    @androidx.annotation.IdRes
    public static final int donate_1 = 2131296443;

    @androidx.annotation.IdRes
    public static final int donate_10 = 2131296444;

    @androidx.annotation.IdRes
    public static final int donate_10_value = 2131296445;

    /**
     * donate_1_value is 2131296446, three above donate_1, whereas donate_5_value is only one above
     * donate_5 (2131296451 and 2131296452). Any pairing must go through the field names.
     */
    @androidx.annotation.IdRes
    public static final int donate_1_value = 2131296446;

    @androidx.annotation.IdRes
    public static final int donate_2 = 2131296447;

    @androidx.annotation.IdRes
    public static final int donate_20 = 2131296448;

    @androidx.annotation.IdRes
    public static final int donate_20_value = 2131296449;

    /**
     * donate_2_value (2131296450) comes after donate_20_value (2131296449) because "20" sorts
     * before "2_".
     */
    @androidx.annotation.IdRes
    public static final int donate_2_value = 2131296450;

    @androidx.annotation.IdRes
    public static final int donate_5 = 2131296451;

    @androidx.annotation.IdRes
    public static final int donate_5_value = 2131296452;

    @androidx.annotation.IdRes
    public static final int drawer_layout = 2131296453;

    @androidx.annotation.IdRes
    public static final int dropdown_menu = 2131296454;

    @androidx.annotation.IdRes
    public static final int edit_domain = 2131296455;

    @androidx.annotation.IdRes
    public static final int edit_name = 2131296456;

    @androidx.annotation.IdRes
    public static final int edit_password = 2131296457;

    @androidx.annotation.IdRes
    public static final int edit_path = 2131296458;

    @androidx.annotation.IdRes
    public static final int edit_port = 2131296459;

    @androidx.annotation.IdRes
    public static final int edit_query = 2131296460;

    @androidx.annotation.IdRes
    public static final int edit_server = 2131296461;

    @androidx.annotation.IdRes
    public static final int edit_user = 2131296462;

    @androidx.annotation.IdRes
    public static final int elv_backups = 2131296463;

    @androidx.annotation.IdRes
    public static final int end = 2131296465;

    @androidx.annotation.IdRes
    public static final int expand_activities_button = 2131296470;

    @androidx.annotation.IdRes
    public static final int expanded_menu = 2131296471;

    @androidx.annotation.IdRes
    public static final int fade = 2131296472;

    @androidx.annotation.IdRes
    public static final int fill = 2131296473;

    @androidx.annotation.IdRes
    public static final int filled = 2131296476;

    @androidx.annotation.IdRes
    public static final int fixed = 2131296478;

    @androidx.annotation.IdRes
    public static final int floating = 2131296479;

    @androidx.annotation.IdRes
    public static final int forever = 2131296480;

    @androidx.annotation.IdRes
    public static final int forwardButton = 2131296481;

    @androidx.annotation.IdRes
    public static final int frameLayout = 2131296482;

    @androidx.annotation.IdRes
    public static final int fridayLabel = 2131296483;

    @androidx.annotation.IdRes
    public static final int ghost_view = 2131296484;

    @androidx.annotation.IdRes
    public static final int ghost_view_holder = 2131296485;

    @androidx.annotation.IdRes
    public static final int gone = 2131296486;

    @androidx.annotation.IdRes
    public static final int group_content = 2131296487;

    @androidx.annotation.IdRes
    public static final int group_divider = 2131296488;

    @androidx.annotation.IdRes
    public static final int group_img_left = 2131296489;

    @androidx.annotation.IdRes
    public static final int group_img_right = 2131296490;

    @androidx.annotation.IdRes
    public static final int gv_list = 2131296492;

    @androidx.annotation.IdRes
    public static final int gv_title = 2131296493;

    @androidx.annotation.IdRes
    public static final int home = 2131296495;

    @androidx.annotation.IdRes
    public static final int homeAsUp = 2131296496;

    @androidx.annotation.IdRes
    public static final int horizontal = 2131296497;

    @androidx.annotation.IdRes
    public static final int icon = 2131296498;

    @androidx.annotation.IdRes
    public static final int icon_group = 2131296499;

    @androidx.annotation.IdRes
    public static final int ifRoom = 2131296500;

    @androidx.annotation.IdRes
    public static final int image = 2131296501;

    @androidx.annotation.IdRes
    public static final int img = 2131296502;

    @androidx.annotation.IdRes
    public static final int imgAdView = 2131296503;

    @androidx.annotation.IdRes
    public static final int incoming = 2131296504;

    @androidx.annotation.IdRes
    public static final int indeterminate = 2131296505;

    @androidx.annotation.IdRes
    public static final int info = 2131296506;

    @androidx.annotation.IdRes
    public static final int info_name = 2131296507;

    @androidx.annotation.IdRes
    public static final int invisible = 2131296508;

    @androidx.annotation.IdRes
    public static final int italic = 2131296509;

    @androidx.annotation.IdRes
    public static final int item_touch_helper_previous_elevation = 2131296510;

    @androidx.annotation.IdRes
    public static final int iv_loading = 2131296511;

    @androidx.annotation.IdRes
    public static final int labeled = 2131296514;

    @androidx.annotation.IdRes
    public static final int largeLabel = 2131296515;

    @androidx.annotation.IdRes
    public static final int layoutMain = 2131296516;

    @androidx.annotation.IdRes
    public static final int layoutMainNoAds = 2131296517;

    @androidx.annotation.IdRes
    public static final int left = 2131296518;

    @androidx.annotation.IdRes
    public static final int left_drawer = 2131296519;

    /**
     * line1 (2131296520) and line3 (2131296521) hold consecutive values even though their suffixes
     * differ by two.
     */
    @androidx.annotation.IdRes
    public static final int line1 = 2131296520;

    @androidx.annotation.IdRes
    public static final int line3 = 2131296521;

    @androidx.annotation.IdRes
    public static final int linear = 2131296522;

    @androidx.annotation.IdRes
    public static final int listMode = 2131296523;

    @androidx.annotation.IdRes
    public static final int list_item = 2131296524;

    @androidx.annotation.IdRes
    public static final int ll = 2131296525;

    @androidx.annotation.IdRes
    public static final int ll_item = 2131296527;

    @androidx.annotation.IdRes
    public static final int ll_progress1 = 2131296528;

    @androidx.annotation.IdRes
    public static final int ll_progress2 = 2131296529;

    @androidx.annotation.IdRes
    public static final int lv_data = 2131296530;

    @androidx.annotation.IdRes
    public static final int lv_inapps = 2131296531;

    @androidx.annotation.IdRes
    public static final int many_days_picker = 2131296533;

    @androidx.annotation.IdRes
    public static final int masked = 2131296534;

    @androidx.annotation.IdRes
    public static final int menu_download = 2131296536;

    @androidx.annotation.IdRes
    public static final int menu_filter = 2131296538;

    @androidx.annotation.IdRes
    public static final int menu_filter_app = 2131296539;

    @androidx.annotation.IdRes
    public static final int menu_five = 2131296540;

    @androidx.annotation.IdRes
    public static final int menu_help = 2131296541;

    @androidx.annotation.IdRes
    public static final int menu_hide_all_item = 2131296542;

    @androidx.annotation.IdRes
    public static final int menu_hide_item = 2131296543;

    @androidx.annotation.IdRes
    public static final int menu_hide_tab = 2131296544;

    @androidx.annotation.IdRes
    public static final int menu_new = 2131296546;

    @androidx.annotation.IdRes
    public static final int menu_on_boot = 2131296547;

    @androidx.annotation.IdRes
    public static final int menu_one = 2131296548;

    @androidx.annotation.IdRes
    public static final int menu_play = 2131296551;

    @androidx.annotation.IdRes
    public static final int menu_reboot = 2131296552;

    @androidx.annotation.IdRes
    public static final int menu_recorder = 2131296553;

    @androidx.annotation.IdRes
    public static final int menu_reset = 2131296554;

    @androidx.annotation.IdRes
    public static final int menu_search = 2131296556;

    @androidx.annotation.IdRes
    public static final int menu_send = 2131296557;

    @androidx.annotation.IdRes
    public static final int menu_share = 2131296558;

    @androidx.annotation.IdRes
    public static final int menu_show_all_items = 2131296559;

    @androidx.annotation.IdRes
    public static final int menu_show_all_tabs = 2131296560;

    @androidx.annotation.IdRes
    public static final int menu_two = 2131296562;

    @androidx.annotation.IdRes
    public static final int message = 2131296563;

    @androidx.annotation.IdRes
    public static final int middle = 2131296564;

    @androidx.annotation.IdRes
    public static final int mini = 2131296565;

    @androidx.annotation.IdRes
    public static final int mondayLabel = 2131296566;

    @androidx.annotation.IdRes
    public static final int month_grid = 2131296567;

    @androidx.annotation.IdRes
    public static final int month_navigation_bar = 2131296568;

    @androidx.annotation.IdRes
    public static final int month_navigation_fragment_toggle = 2131296569;

    @androidx.annotation.IdRes
    public static final int month_navigation_next = 2131296570;

    @androidx.annotation.IdRes
    public static final int month_navigation_previous = 2131296571;

    @androidx.annotation.IdRes
    public static final int month_title = 2131296572;

    /**
     * mtrl_calendar_day_selector_frame begins a run of mtrl_ names that, together with the
     * mtrl_card, child, internal, motion and picker fields, take one value each from 2131296573 to
     * 2131296593.
     */
    @androidx.annotation.IdRes
    public static final int mtrl_calendar_day_selector_frame = 2131296573;

    @androidx.annotation.IdRes
    public static final int mtrl_calendar_days_of_week = 2131296574;

    @androidx.annotation.IdRes
    public static final int mtrl_calendar_frame = 2131296575;

    @androidx.annotation.IdRes
    public static final int mtrl_calendar_main_pane = 2131296576;

    @androidx.annotation.IdRes
    public static final int mtrl_calendar_months = 2131296577;

    @androidx.annotation.IdRes
    public static final int mtrl_calendar_selection_frame = 2131296578;

    @androidx.annotation.IdRes
    public static final int mtrl_calendar_text_input_frame = 2131296579;

    @androidx.annotation.IdRes
    public static final int mtrl_calendar_year_selector_frame = 2131296580;

    @androidx.annotation.IdRes
    public static final int mtrl_card_checked_layer_id = 2131296581;

    @androidx.annotation.IdRes
    public static final int mtrl_child_content_container = 2131296582;

    @androidx.annotation.IdRes
    public static final int mtrl_internal_children_alpha_tag = 2131296583;

    @androidx.annotation.IdRes
    public static final int mtrl_motion_snapshot_view = 2131296584;

    @androidx.annotation.IdRes
    public static final int mtrl_picker_fullscreen = 2131296585;

    @androidx.annotation.IdRes
    public static final int mtrl_picker_header = 2131296586;

    @androidx.annotation.IdRes
    public static final int mtrl_picker_header_selection_text = 2131296587;

    @androidx.annotation.IdRes
    public static final int mtrl_picker_header_title_and_selection = 2131296588;

    @androidx.annotation.IdRes
    public static final int mtrl_picker_header_toggle = 2131296589;

    @androidx.annotation.IdRes
    public static final int mtrl_picker_text_input_date = 2131296590;

    /**
     * mtrl_picker_text_input_range_end (2131296591) comes before range_start (2131296592) only
     * because "end" sorts before "start".
     */
    @androidx.annotation.IdRes
    public static final int mtrl_picker_text_input_range_end = 2131296591;

    @androidx.annotation.IdRes
    public static final int mtrl_picker_text_input_range_start = 2131296592;

    @androidx.annotation.IdRes
    public static final int mtrl_picker_title_text = 2131296593;

    @androidx.annotation.IdRes
    public static final int multiply = 2131296594;

    @androidx.annotation.IdRes
    public static final int navigation_header_container = 2131296596;

    @androidx.annotation.IdRes
    public static final int negative_button = 2131296597;

    @androidx.annotation.IdRes
    public static final int never = 2131296598;

    @androidx.annotation.IdRes
    public static final int none = 2131296600;

    @androidx.annotation.IdRes
    public static final int normal = 2131296601;

    @androidx.annotation.IdRes
    public static final int notification_background = 2131296602;

    @androidx.annotation.IdRes
    public static final int notification_main_column = 2131296603;

    @androidx.annotation.IdRes
    public static final int notification_main_column_container = 2131296604;

    @androidx.annotation.IdRes
    public static final int off = 2131296605;

    @androidx.annotation.IdRes
    public static final int ok_cancel = 2131296606;

    @androidx.annotation.IdRes
    public static final int on = 2131296607;

    @androidx.annotation.IdRes
    public static final int one_day_picker = 2131296608;

    @androidx.annotation.IdRes
    public static final int original = 2131296609;

    @androidx.annotation.IdRes
    public static final int outgoing = 2131296610;

    @androidx.annotation.IdRes
    public static final int outline = 2131296611;

    @androidx.annotation.IdRes
    public static final int packed = 2131296612;

    @androidx.annotation.IdRes
    public static final int pager_title_strip = 2131296613;

    @androidx.annotation.IdRes
    public static final int pager_title_strip_bottom = 2131296614;

    @androidx.annotation.IdRes
    public static final int parallax = 2131296615;

    @androidx.annotation.IdRes
    public static final int parent = 2131296616;

    @androidx.annotation.IdRes
    public static final int parentPanel = 2131296617;

    @androidx.annotation.IdRes
    public static final int parent_matrix = 2131296618;

    @androidx.annotation.IdRes
    public static final int password_toggle = 2131296619;

    /**
     * percent (2131296621) precedes percent1 and percent2 (2131296622 and 2131296623) because a
     * name that is a prefix of another sorts first.
     */
    @androidx.annotation.IdRes
    public static final int percent = 2131296621;

    @androidx.annotation.IdRes
    public static final int percent1 = 2131296622;

    @androidx.annotation.IdRes
    public static final int percent2 = 2131296623;

    @androidx.annotation.IdRes
    public static final int pin = 2131296624;

    @androidx.annotation.IdRes
    public static final int positive_button = 2131296625;

    @androidx.annotation.IdRes
    public static final int previousButton = 2131296626;

    @androidx.annotation.IdRes
    public static final int price_inapp = 2131296627;

    /**
     * progress1 and progress2 are 2131296628 and 2131296629. progress_circular follows at
     * 2131296630, since digits sort before '_'.
     */
    @androidx.annotation.IdRes
    public static final int progress1 = 2131296628;

    @androidx.annotation.IdRes
    public static final int progress2 = 2131296629;

    @androidx.annotation.IdRes
    public static final int progress_circular = 2131296630;

    @androidx.annotation.IdRes
    public static final int progress_horizontal = 2131296631;

    @androidx.annotation.IdRes
    public static final int progress_indicator = 2131296632;

    @androidx.annotation.IdRes
    public static final int progress_indicator_text = 2131296633;

    @androidx.annotation.IdRes
    public static final int pullToRefresh = 2131296634;

    @androidx.annotation.IdRes
    public static final int radio = 2131296635;

    @androidx.annotation.IdRes
    public static final int range_picker = 2131296636;

    @androidx.annotation.IdRes
    public static final int realtabcontent = 2131296637;

    @androidx.annotation.IdRes
    public static final int right = 2131296638;

    @androidx.annotation.IdRes
    public static final int right_icon = 2131296639;

    @androidx.annotation.IdRes
    public static final int right_side = 2131296640;

    @androidx.annotation.IdRes
    public static final int rounded = 2131296641;

    @androidx.annotation.IdRes
    public static final int row_domain = 2131296643;

    @androidx.annotation.IdRes
    public static final int row_index_key = 2131296644;

    @androidx.annotation.IdRes
    public static final int row_password = 2131296645;

    @androidx.annotation.IdRes
    public static final int row_port = 2131296646;

    @androidx.annotation.IdRes
    public static final int row_server = 2131296647;

    @androidx.annotation.IdRes
    public static final int row_user = 2131296648;

    @androidx.annotation.IdRes
    public static final int saturdayLabel = 2131296649;

    @androidx.annotation.IdRes
    public static final int save_non_transition_alpha = 2131296650;

    @androidx.annotation.IdRes
    public static final int save_overlay_view = 2131296651;

    @androidx.annotation.IdRes
    public static final int scale = 2131296652;

    @androidx.annotation.IdRes
    public static final int screen = 2131296653;

    @androidx.annotation.IdRes
    public static final int scrollIndicatorDown = 2131296655;

    @androidx.annotation.IdRes
    public static final int scrollIndicatorUp = 2131296656;

    @androidx.annotation.IdRes
    public static final int scrollView = 2131296657;

    @androidx.annotation.IdRes
    public static final int scrollable = 2131296658;

    @androidx.annotation.IdRes
    public static final int search_badge = 2131296659;

    @androidx.annotation.IdRes
    public static final int search_bar = 2131296660;

    @androidx.annotation.IdRes
    public static final int search_button = 2131296661;

    @androidx.annotation.IdRes
    public static final int search_close_btn = 2131296662;

    @androidx.annotation.IdRes
    public static final int search_edit_frame = 2131296663;

    @androidx.annotation.IdRes
    public static final int search_go_btn = 2131296664;

    @androidx.annotation.IdRes
    public static final int search_mag_icon = 2131296665;

    @androidx.annotation.IdRes
    public static final int search_plate = 2131296666;

    @androidx.annotation.IdRes
    public static final int search_src_text = 2131296667;

    @androidx.annotation.IdRes
    public static final int search_voice_btn = 2131296668;

    @androidx.annotation.IdRes
    public static final int select_dialog_listview = 2131296669;

    @androidx.annotation.IdRes
    public static final int selected = 2131296671;

    @androidx.annotation.IdRes
    public static final int sep = 2131296672;

    @androidx.annotation.IdRes
    public static final int settings = 2131296673;

    @androidx.annotation.IdRes
    public static final int shape_color = 2131296674;

    @androidx.annotation.IdRes
    public static final int shortcut = 2131296675;

    @androidx.annotation.IdRes
    public static final int showCustom = 2131296676;

    @androidx.annotation.IdRes
    public static final int showHome = 2131296677;

    @androidx.annotation.IdRes
    public static final int showTitle = 2131296678;

    @androidx.annotation.IdRes
    public static final int slide = 2131296680;

    @androidx.annotation.IdRes
    public static final int smallLabel = 2131296681;

    @androidx.annotation.IdRes
    public static final int snackbar_action = 2131296682;

    @androidx.annotation.IdRes
    public static final int snackbar_text = 2131296683;

    @androidx.annotation.IdRes
    public static final int sp_type = 2131296686;

    @androidx.annotation.IdRes
    public static final int spacer = 2131296687;

    @androidx.annotation.IdRes
    public static final int spinner = 2131296688;

    @androidx.annotation.IdRes
    public static final int split_action_bar = 2131296689;

    @androidx.annotation.IdRes
    public static final int spread = 2131296690;

    @androidx.annotation.IdRes
    public static final int spread_inside = 2131296691;

    /**
     * src (2131296693) sorts before src_atop, src_in and src_over, whose values rise by one in the
     * order 'a', 'i', 'o' of their fourth-letter suffixes.
     */
    @androidx.annotation.IdRes
    public static final int src = 2131296693;

    @androidx.annotation.IdRes
    public static final int src_atop = 2131296694;

    @androidx.annotation.IdRes
    public static final int src_in = 2131296695;

    @androidx.annotation.IdRes
    public static final int src_over = 2131296696;

    @androidx.annotation.IdRes
    public static final int start = 2131296698;

    @androidx.annotation.IdRes
    public static final int stretch = 2131296699;

    @androidx.annotation.IdRes
    public static final int submenuarrow = 2131296700;

    @androidx.annotation.IdRes
    public static final int submit_area = 2131296701;

    @androidx.annotation.IdRes
    public static final int sundayLabel = 2131296702;

    @androidx.annotation.IdRes
    public static final int support_view = 2131296703;

    @androidx.annotation.IdRes
    public static final int switch_header = 2131296704;

    @androidx.annotation.IdRes
    public static final int switch_pref = 2131296705;

    @androidx.annotation.IdRes
    public static final int tabMode = 2131296706;

    @androidx.annotation.IdRes
    public static final int tag_accessibility_actions = 2131296707;

    @androidx.annotation.IdRes
    public static final int tag_accessibility_clickable_spans = 2131296708;

    @androidx.annotation.IdRes
    public static final int tag_accessibility_heading = 2131296709;

    @androidx.annotation.IdRes
    public static final int tag_accessibility_pane_title = 2131296710;

    @androidx.annotation.IdRes
    public static final int tag_hue = 2131296711;

    @androidx.annotation.IdRes
    public static final int tag_list_item = 2131296712;

    @androidx.annotation.IdRes
    public static final int tag_screen_reader_focusable = 2131296713;

    @androidx.annotation.IdRes
    public static final int tag_transition_group = 2131296714;

    @androidx.annotation.IdRes
    public static final int tag_unhandled_key_event_manager = 2131296715;

    @androidx.annotation.IdRes
    public static final int tag_unhandled_key_listeners = 2131296716;

    @androidx.annotation.IdRes
    public static final int test_checkbox_android_button_tint = 2131296717;

    @androidx.annotation.IdRes
    public static final int test_checkbox_app_button_tint = 2131296718;

    @androidx.annotation.IdRes
    public static final int test_radiobutton_android_button_tint = 2131296719;

    @androidx.annotation.IdRes
    public static final int test_radiobutton_app_button_tint = 2131296720;

    /**
     * text (2131296721) and text2 (2131296722) are consecutive, and textSpacerNoButtons follows at
     * 2131296724, because '2' (50) sorts before 'S' (83).
     */
    @androidx.annotation.IdRes
    public static final int text = 2131296721;

    @androidx.annotation.IdRes
    public static final int text2 = 2131296722;

    @androidx.annotation.IdRes
    public static final int textSpacerNoButtons = 2131296724;

    @androidx.annotation.IdRes
    public static final int textSpacerNoTitle = 2131296725;

    @androidx.annotation.IdRes
    public static final int text_input_end_icon = 2131296727;

    @androidx.annotation.IdRes
    public static final int text_input_start_icon = 2131296728;

    @androidx.annotation.IdRes
    public static final int textinput_counter = 2131296729;

    @androidx.annotation.IdRes
    public static final int textinput_error = 2131296730;

    @androidx.annotation.IdRes
    public static final int textinput_helper_text = 2131296731;

    @androidx.annotation.IdRes
    public static final int textinput_placeholder = 2131296732;

    @androidx.annotation.IdRes
    public static final int textinput_prefix_text = 2131296733;

    @androidx.annotation.IdRes
    public static final int textinput_suffix_text = 2131296734;

    /**
     * thursdayLabel (2131296735) sorts after textinput_suffix_text (2131296734) because 'h'
     * follows 'e'. This is how the day label fields are spread through the class rather than
     * grouped together.
     */
    @androidx.annotation.IdRes
    public static final int thursdayLabel = 2131296735;

    @androidx.annotation.IdRes
    public static final int time = 2131296736;

    @androidx.annotation.IdRes
    public static final int title = 2131296737;

    @androidx.annotation.IdRes
    public static final int titleDividerNoCustom = 2131296738;

    @androidx.annotation.IdRes
    public static final int title_template = 2131296739;

    @androidx.annotation.IdRes
    public static final int today_button = 2131296740;

    @androidx.annotation.IdRes
    public static final int top = 2131296741;

    @androidx.annotation.IdRes
    public static final int topPanel = 2131296742;

    @androidx.annotation.IdRes
    public static final int touch_outside = 2131296743;

    @androidx.annotation.IdRes
    public static final int tp_time = 2131296744;

    @androidx.annotation.IdRes
    public static final int track = 2131296745;

    @androidx.annotation.IdRes
    public static final int transition_current_scene = 2131296746;

    @androidx.annotation.IdRes
    public static final int transition_layout_save = 2131296747;

    @androidx.annotation.IdRes
    public static final int transition_position = 2131296748;

    @androidx.annotation.IdRes
    public static final int transition_scene_layoutid_cache = 2131296749;

    @androidx.annotation.IdRes
    public static final int transition_transform = 2131296750;

    @androidx.annotation.IdRes
    public static final int translation = 2131296751;

    @androidx.annotation.IdRes
    public static final int translation_table = 2131296752;

    @androidx.annotation.IdRes
    public static final int tuesdayLabel = 2131296753;

    @androidx.annotation.IdRes
    public static final int tv_path = 2131296755;

    @androidx.annotation.IdRes
    public static final int tv_version = 2131296757;

    @androidx.annotation.IdRes
    public static final int unchecked = 2131296758;

    @androidx.annotation.IdRes
    public static final int uniform = 2131296759;

    @androidx.annotation.IdRes
    public static final int unlabeled = 2131296760;

    @androidx.annotation.IdRes
    public static final int up = 2131296761;

    @androidx.annotation.IdRes
    public static final int useLogo = 2131296762;

    @androidx.annotation.IdRes
    public static final int vertical = 2131296763;

    @androidx.annotation.IdRes
    public static final int view_offset_helper = 2131296764;

    @androidx.annotation.IdRes
    public static final int visible = 2131296765;

    @androidx.annotation.IdRes
    public static final int wednesdayLabel = 2131296766;

    @androidx.annotation.IdRes
    public static final int withText = 2131296767;

    @androidx.annotation.IdRes
    public static final int withinBounds = 2131296768;

    @androidx.annotation.IdRes
    public static final int wrap = 2131296769;

    @androidx.annotation.IdRes
    public static final int wrap_content = 2131296770;

    /**
     * zero_corner_chip is the last and largest value, 2131296771. All ids here lie between
     * 2131296256 and 2131296771, below Integer.MAX_VALUE (2147483647), so each one is a positive
     * int.
     */
    @androidx.annotation.IdRes
    public static final int zero_corner_chip = 2131296771;

    // These ids are assigned at class initialization, so they are not compile-time constants.
    static {
        // Each of the thirteen blank finals above must be assigned exactly once in this block. The
        // compiler rejects the class if an assignment is removed or repeated, or if one of these
        // fields is read here before its assignment. No line reads another field, so the order of
        // the lines can change without effect.
        button_details = 2131296342;
        button_logcat = 2131296345;
        button_market = 2131296346;
        // These eight lines give button_open through button_open_sql the values 2131296353 to
        // 2131296360 in the same name order as their declarations. They continue the sequence from
        // button_no_all and button_ok (2131296351 and 2131296352).
        button_open = 2131296353;
        button_open_app = 2131296354;
        button_open_backup = 2131296355;
        button_open_data = 2131296356;
        button_open_ext = 2131296357;
        button_open_firewall = 2131296358;
        button_open_log = 2131296359;
        button_open_sql = 2131296360;
        // button_search (2131296364) and button_settings (2131296365) fall between button_reset
        // (2131296363) and button_yes (2131296366). The static and declared values thus form one
        // strictly ascending sequence, in which no two fields share an id.
        button_search = 2131296364;
        button_settings = 2131296365;
    }
}
