/*
 * Maps each name to a distinct int through 646 public static final fields. The values form one
 * unbroken run from 2131755008 to 2131755653, with no repeats. Declarations follow the ascending
 * character-code order of the names, and each value is one more than the one declared before it,
 * so value order mirrors name order. Most fields get their value where they are declared. Twenty
 * are blank finals that the static initializer at the end assigns, and each fills the gap its
 * field left in the run.
 */
package app.core;

/**
 * The class has no methods and no mutable state; the static initializer is the only code that
 * runs. Fields with an initializer are constant variables, so the compiler copies their values
 * into every class that reads them, and those reads do not trigger initialization of this class.
 * Changing one of those numbers therefore has no effect on already-compiled callers until they are
 * recompiled. Reading any of the twenty blank-final fields instead loads the value at run time and
 * first runs the static initializer.
 */
public final class StringIds {

    /**
     * Upper-case names open the list because capital letters have lower character codes than
     * lower-case ones, so the 29 PREFSKEY_ entries take 2131755008 through 2131755036 before any
     * lower-case name. Inside the group the same rule applies: PREFSKEY_NOTIFICATION_SHORTCUT
     * precedes PREFSKEY_NOTIF_HIDDEN because 'I' sorts below '_', and PREFSKEY_LANGUAGE precedes
     * PREFSKEY_LANGUAGE_HELP because it is a prefix of it.
     */
    public static final int PREFSKEY_APP_COLORS = 2131755008;
    public static final int PREFSKEY_APP_DATA = 2131755009;
    public static final int PREFSKEY_BACKUP_ID = 2131755010;
    public static final int PREFSKEY_BACKUP_LOCATION = 2131755011;
    public static final int PREFSKEY_BATT_MONITORING = 2131755012;
    public static final int PREFSKEY_ESTIMATES_DURATION = 2131755013;
    public static final int PREFSKEY_FONT_SIZE = 2131755014;
    public static final int PREFSKEY_ICON_THEME = 2131755015;
    public static final int PREFSKEY_KERNEL_COLOR = 2131755016;
    public static final int PREFSKEY_LANGUAGE = 2131755017;
    public static final int PREFSKEY_LANGUAGE_HELP = 2131755018;
    public static final int PREFSKEY_LIGHT_THEME = 2131755019;
    public static final int PREFSKEY_LOG_DEBUG_COLOR = 2131755020;
    public static final int PREFSKEY_LOG_ERROR_COLOR = 2131755021;
    public static final int PREFSKEY_LOG_INFO_COLOR = 2131755022;
    public static final int PREFSKEY_LOG_WARN_COLOR = 2131755023;
    public static final int PREFSKEY_MAIN_BUTTONS = 2131755024;
    public static final int PREFSKEY_NOTIFICATION_SHORTCUT = 2131755025;
    public static final int PREFSKEY_NOTIF_HIDDEN = 2131755026;
    public static final int PREFSKEY_NOTIF_SETTINGS = 2131755027;
    public static final int PREFSKEY_RESET_NAV_BAR = 2131755028;
    public static final int PREFSKEY_RESET_YES_NO = 2131755029;
    public static final int PREFSKEY_SECONDARY_BACKUP_LOCATION = 2131755030;
    public static final int PREFSKEY_SYSTEM_COLOR = 2131755031;
    public static final int PREFSKEY_TAB_FONT_SIZE = 2131755032;
    public static final int PREFSKEY_TAB_STYLE = 2131755033;
    public static final int PREFSKEY_TEMPERATURE = 2131755034;
    public static final int PREFSKEY_USAGE_COLOR = 2131755035;
    public static final int PREFSKEY_USER_COLOR = 2131755036;
    /**
     * The abc_ entries hold the 27 values 2131755037 through 2131755063. Underscore sorts below
     * every lower-case letter. That is why abc_activity_chooser_view_see_all comes before
     * abc_activitychooserview_choose_application: where the two names first differ, '_' meets 'c'.
     */
    public static final int abc_action_bar_home_description = 2131755037;
    public static final int abc_action_bar_up_description = 2131755038;
    public static final int abc_action_menu_overflow_description = 2131755039;
    public static final int abc_action_mode_done = 2131755040;
    public static final int abc_activity_chooser_view_see_all = 2131755041;
    public static final int abc_activitychooserview_choose_application = 2131755042;
    public static final int abc_capital_off = 2131755043;
    public static final int abc_capital_on = 2131755044;
    public static final int abc_menu_alt_shortcut_label = 2131755045;
    public static final int abc_menu_ctrl_shortcut_label = 2131755046;
    public static final int abc_menu_delete_shortcut_label = 2131755047;
    public static final int abc_menu_enter_shortcut_label = 2131755048;
    public static final int abc_menu_function_shortcut_label = 2131755049;
    public static final int abc_menu_meta_shortcut_label = 2131755050;
    public static final int abc_menu_shift_shortcut_label = 2131755051;
    public static final int abc_menu_space_shortcut_label = 2131755052;
    public static final int abc_menu_sym_shortcut_label = 2131755053;
    public static final int abc_prepend_shortcut_label = 2131755054;
    public static final int abc_search_hint = 2131755055;
    public static final int abc_searchview_description_clear = 2131755056;
    public static final int abc_searchview_description_query = 2131755057;
    public static final int abc_searchview_description_search = 2131755058;
    public static final int abc_searchview_description_submit = 2131755059;
    public static final int abc_searchview_description_voice = 2131755060;
    public static final int abc_shareactionprovider_share_with = 2131755061;
    public static final int abc_shareactionprovider_share_with_application = 2131755062;
    public static final int abc_toolbar_collapse_description = 2131755063;
    /**
     * Five of the six activity_ names carry their value inline. The sixth, activity_table_editor,
     * is declared without one, yet the run still advances by one per line because the static
     * initializer supplies the skipped number.
     */
    public static final int activity_db_editor = 2131755064;
    public static final int activity_explorer = 2131755065;
    public static final int activity_row_editor = 2131755066;
    public static final int activity_sqlite = 2131755067;
    public static final int activity_sqlite_summary = 2131755068;
    /**
     * Blank final that receives 2131755069 in the static initializer, the only number between
     * activity_sqlite_summary (2131755068) and app_name (2131755070). Because it has no
     * initializer it is not a constant expression. It therefore cannot appear as a case label in a
     * switch or as an annotation element value, while its inline neighbours can.
     */
    public static final int activity_table_editor;
    /**
     * Resumes the inline run at 2131755070. Counting from the first value, 2131755070 - 2131755008
     * = 62, which matches this being the 63rd field declared, since one value per field is used
     * with no gaps.
     */
    public static final int app_name = 2131755070;
    public static final int appbar_scrolling_view_behavior = 2131755071;
    public static final int automatic = 2131755072;
    public static final int bottom_sheet_behavior = 2131755073;
    /**
     * The 30 button_ entries run from 2131755074 to 2131755103. A name that is a prefix of another
     * sorts first: button_test is 2131755100 and button_tests 2131755101, and button_usage is
     * 2131755102 with button_usage_full 2131755103 right after it.
     */
    public static final int button_backup = 2131755074;
    public static final int button_clear = 2131755075;
    public static final int button_details = 2131755076;
    public static final int button_filter = 2131755077;
    public static final int button_kill = 2131755078;
    public static final int button_multi_off = 2131755079;
    public static final int button_multi_on = 2131755080;
    public static final int button_open_app = 2131755081;
    public static final int button_open_backup = 2131755082;
    public static final int button_open_data = 2131755083;
    public static final int button_open_ext = 2131755084;
    public static final int button_optim = 2131755085;
    public static final int button_optim_battery = 2131755086;
    public static final int button_predefined = 2131755087;
    public static final int button_process_logcat = 2131755088;
    public static final int button_process_market = 2131755089;
    public static final int button_process_open_log = 2131755090;
    public static final int button_rename = 2131755091;
    public static final int button_reset = 2131755092;
    public static final int button_restore = 2131755093;
    public static final int button_rotate = 2131755094;
    public static final int button_savelog = 2131755095;
    public static final int button_share = 2131755096;
    public static final int button_sort_data = 2131755097;
    public static final int button_statistics = 2131755098;
    public static final int button_stop = 2131755099;
    public static final int button_test = 2131755100;
    public static final int button_tests = 2131755101;
    public static final int button_usage = 2131755102;
    public static final int button_usage_full = 2131755103;
    public static final int character_counter_content_description = 2131755104;
    public static final int character_counter_overflowed_content_description = 2131755105;
    public static final int character_counter_pattern = 2131755106;
    public static final int chip_text = 2131755107;
    public static final int clear_calllog = 2131755108;
    public static final int clear_sms = 2131755109;
    public static final int clear_text_end_icon_content_description = 2131755110;
    public static final int common_google_play_services_unknown_issue = 2131755111;
    public static final int debug_density = 2131755112;
    public static final int donate = 2131755113;
    public static final int drop_box_api_key = 2131755114;
    public static final int easy_debug_text = 2131755115;
    public static final int easy_debug_title = 2131755116;
    public static final int easy_donate_text = 2131755117;
    public static final int easy_rate_text = 2131755118;
    public static final int easy_rate_title = 2131755119;
    public static final int easy_reboot_title = 2131755120;
    public static final int easy_support_text = 2131755121;
    public static final int easy_support_title = 2131755122;
    public static final int easy_version_text = 2131755123;
    public static final int easy_version_title = 2131755124;
    public static final int error_icon_content_description = 2131755125;
    public static final int export_settings = 2131755126;
    public static final int export_settings_summary = 2131755127;
    public static final int exported_settings = 2131755128;
    public static final int exporting_settings = 2131755129;
    public static final int exposed_dropdown_menu_content_description = 2131755130;
    public static final int fab_transformation_scrim_behavior = 2131755131;
    public static final int fab_transformation_sheet_behavior = 2131755132;
    /**
     * Duration-named entries are placed by spelling rather than grouped by length. fifteen_minutes
     * (2131755133) sorts before five_minutes (2131755135) because "fif" precedes "fiv". one_minute
     * (2131755246) and two_minutes (2131755593) sit hundreds of values away. No arithmetic over
     * these values yields a time ordering.
     */
    public static final int fifteen_minutes = 2131755133;
    public static final int fifteen_seconds = 2131755134;
    public static final int five_minutes = 2131755135;
    public static final int five_seconds = 2131755136;
    public static final int from_provider = 2131755137;
    public static final int go_pro = 2131755138;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755139;
    public static final int icon_content_description = 2131755140;
    public static final int import_settings = 2131755141;
    public static final int import_settings_summary = 2131755142;
    public static final int imported_settings = 2131755143;
    public static final int importing_settings = 2131755144;
    public static final int inapp_owned = 2131755145;
    public static final int inapp_unsupported = 2131755146;
    /**
     * interval_daily, interval_monthly and interval_weekly take three consecutive values,
     * 2131755147 to 2131755149, in alphabetical order. Their numeric order does not follow the
     * length of the interval.
     */
    public static final int interval_daily = 2131755147;
    public static final int interval_monthly = 2131755148;
    public static final int interval_weekly = 2131755149;
    public static final int item_view_role_description = 2131755150;
    public static final int key_validation = 2131755151;
    public static final int label_data = 2131755152;
    public static final int label_reboot = 2131755153;
    public static final int locked = 2131755154;
    public static final int manage = 2131755155;
    public static final int manage_long = 2131755156;
    /**
     * The 19 material_calendar_ entries, 2131755157 through 2131755175, mix months and weekdays in
     * spelling order, not calendar order. material_calendar_january is 2131755162, while february
     * is 2131755160 and april 2131755157. Adding a month index to the january value gives an
     * unrelated field: 2131755162 + 1 = 2131755163, which is material_calendar_july. Mapping a
     * month or weekday number to one of these needs an explicit table rather than an offset.
     */
    public static final int material_calendar_april = 2131755157;
    public static final int material_calendar_august = 2131755158;
    public static final int material_calendar_december = 2131755159;
    public static final int material_calendar_february = 2131755160;
    public static final int material_calendar_friday = 2131755161;
    public static final int material_calendar_january = 2131755162;
    public static final int material_calendar_july = 2131755163;
    public static final int material_calendar_june = 2131755164;
    public static final int material_calendar_march = 2131755165;
    public static final int material_calendar_may = 2131755166;
    public static final int material_calendar_monday = 2131755167;
    public static final int material_calendar_november = 2131755168;
    public static final int material_calendar_october = 2131755169;
    public static final int material_calendar_saturday = 2131755170;
    public static final int material_calendar_september = 2131755171;
    public static final int material_calendar_sunday = 2131755172;
    public static final int material_calendar_thursday = 2131755173;
    public static final int material_calendar_tuesday = 2131755174;
    public static final int material_calendar_wednesday = 2131755175;
    /**
     * The 26 menu_ entries hold 2131755176 through 2131755201. menu_notif_settings_summary
     * directly follows menu_notif_settings because the shorter name is a prefix of the longer one,
     * and menu_select_all and menu_select_none are adjacent for the same reason.
     */
    public static final int menu_add = 2131755176;
    public static final int menu_clone = 2131755177;
    public static final int menu_copy = 2131755178;
    public static final int menu_disable = 2131755179;
    public static final int menu_download = 2131755180;
    public static final int menu_edit = 2131755181;
    public static final int menu_enable = 2131755182;
    public static final int menu_explore = 2131755183;
    public static final int menu_help = 2131755184;
    public static final int menu_info = 2131755185;
    public static final int menu_notif_settings = 2131755186;
    public static final int menu_notif_settings_summary = 2131755187;
    public static final int menu_on_boot = 2131755188;
    public static final int menu_online_help = 2131755189;
    public static final int menu_pause = 2131755190;
    public static final int menu_play = 2131755191;
    public static final int menu_record_delete_all = 2131755192;
    public static final int menu_reload = 2131755193;
    public static final int menu_reset = 2131755194;
    public static final int menu_run = 2131755195;
    public static final int menu_select_all = 2131755196;
    public static final int menu_select_none = 2131755197;
    public static final int menu_settings = 2131755198;
    public static final int menu_sort_memory = 2131755199;
    public static final int menu_sort_name = 2131755200;
    public static final int menu_text_search = 2131755201;
    /**
     * The 36 mtrl_ entries hold 2131755202 through 2131755237. Related names are adjacent only
     * when their spelling makes them so: mtrl_picker_date_header_selected (2131755211) and
     * mtrl_picker_date_header_unselected (2131755213) have mtrl_picker_date_header_title between
     * them.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755202;
    public static final int mtrl_chip_close_icon_content_description = 2131755203;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755204;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755205;
    public static final int mtrl_picker_a11y_next_month = 2131755206;
    public static final int mtrl_picker_a11y_prev_month = 2131755207;
    public static final int mtrl_picker_announce_current_selection = 2131755208;
    public static final int mtrl_picker_cancel = 2131755209;
    public static final int mtrl_picker_confirm = 2131755210;
    public static final int mtrl_picker_date_header_selected = 2131755211;
    public static final int mtrl_picker_date_header_title = 2131755212;
    public static final int mtrl_picker_date_header_unselected = 2131755213;
    public static final int mtrl_picker_day_of_week_column_header = 2131755214;
    public static final int mtrl_picker_invalid_format = 2131755215;
    public static final int mtrl_picker_invalid_format_example = 2131755216;
    public static final int mtrl_picker_invalid_format_use = 2131755217;
    public static final int mtrl_picker_invalid_range = 2131755218;
    public static final int mtrl_picker_navigate_to_year_description = 2131755219;
    public static final int mtrl_picker_out_of_range = 2131755220;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755221;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755222;
    public static final int mtrl_picker_range_header_selected = 2131755223;
    public static final int mtrl_picker_range_header_title = 2131755224;
    public static final int mtrl_picker_range_header_unselected = 2131755225;
    public static final int mtrl_picker_save = 2131755226;
    public static final int mtrl_picker_text_input_date_hint = 2131755227;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755228;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755229;
    public static final int mtrl_picker_text_input_day_abbr = 2131755230;
    public static final int mtrl_picker_text_input_month_abbr = 2131755231;
    public static final int mtrl_picker_text_input_year_abbr = 2131755232;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755233;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755234;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755235;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755236;
    public static final int mtrl_slider_range_content_description = 2131755237;
    public static final int no_permission = 2131755238;
    /**
     * Each notification_channel_ name is followed at the next value by the same name with _title
     * appended. For example, notification_channel_general is 2131755239 and
     * notification_channel_general_title is 2131755240. The hidden channel appears only with the
     * _title suffix, at 2131755241, so the pairing cannot be assumed for every channel name.
     */
    public static final int notification_channel_general = 2131755239;
    public static final int notification_channel_general_title = 2131755240;
    public static final int notification_channel_hidden_title = 2131755241;
    public static final int notification_channel_installation = 2131755242;
    public static final int notification_channel_installation_title = 2131755243;
    public static final int notification_channel_progress = 2131755244;
    public static final int notification_channel_progress_title = 2131755245;
    public static final int one_minute = 2131755246;
    public static final int open_long = 2131755247;
    public static final int password_toggle_content_description = 2131755248;
    public static final int path_password_eye = 2131755249;
    public static final int path_password_eye_mask_strike_through = 2131755250;
    public static final int path_password_eye_mask_visible = 2131755251;
    public static final int path_password_strike_through = 2131755252;
    public static final int period_since_boot = 2131755253;
    public static final int period_today = 2131755254;
    public static final int permission_alert = 2131755255;
    public static final int permission_read_external = 2131755256;
    public static final int permission_ringer = 2131755257;
    public static final int permission_write_settings = 2131755258;
    /**
     * The 67 prefs_ entries run from 2131755259 to 2131755325, the second-largest group after
     * text_.
     */
    public static final int prefs_app_data = 2131755259;
    public static final int prefs_app_data_summary = 2131755260;
    public static final int prefs_dark_theme = 2131755261;
    public static final int prefs_default_battery_monitoring = 2131755262;
    public static final int prefs_font_size_default = 2131755263;
    public static final int prefs_icon_theme = 2131755264;
    /**
     * prefs_icon_theme_3d sorts before prefs_icon_theme_android because the digit '3' has a lower
     * character code than any letter. Each of the two is followed at the next value by its _theme
     * variant: 2131755265 and 2131755266, then 2131755267 and 2131755268.
     */
    public static final int prefs_icon_theme_3d = 2131755265;
    public static final int prefs_icon_theme_3d_theme = 2131755266;
    public static final int prefs_icon_theme_android = 2131755267;
    public static final int prefs_icon_theme_android_theme = 2131755268;
    public static final int prefs_icon_theme_summary = 2131755269;
    public static final int prefs_inapp_summary = 2131755270;
    public static final int prefs_inapp_title = 2131755271;
    public static final int prefs_light_theme = 2131755272;
    public static final int prefs_light_theme_on = 2131755273;
    public static final int prefs_notif_hidden = 2131755274;
    public static final int prefs_notif_hidden_off = 2131755275;
    public static final int prefs_notif_hidden_on = 2131755276;
    public static final int prefs_notifs_summary = 2131755277;
    public static final int prefs_notifs_title = 2131755278;
    public static final int prefs_reset_nav_bar = 2131755279;
    public static final int prefs_reset_nav_bar_summary = 2131755280;
    public static final int prefs_reset_yes_no = 2131755281;
    public static final int prefs_reset_yes_no_summary = 2131755282;
    public static final int prefs_screen_active_tweaks = 2131755283;
    public static final int prefs_screen_active_tweaks_summary = 2131755284;
    public static final int prefs_screen_colors = 2131755285;
    public static final int prefs_screen_colors_summary = 2131755286;
    public static final int prefs_screen_general = 2131755287;
    public static final int prefs_screen_general_summary = 2131755288;
    public static final int prefs_screen_main_button = 2131755289;
    public static final int prefs_screen_main_button_summary = 2131755290;
    public static final int prefs_screen_theme = 2131755291;
    public static final int prefs_screen_theme_summary = 2131755292;
    public static final int prefs_shortcut_notif = 2131755293;
    public static final int prefs_shortcut_notif_remove = 2131755294;
    public static final int prefs_shortcut_notif_remove_summary = 2131755295;
    public static final int prefs_shortcut_notif_summary = 2131755296;
    /**
     * prefs_summary_ and prefs_title_ names share many suffixes but sit in separate blocks, and
     * the distance between partners varies. prefs_summary_kernel_color is 2131755300 and
     * prefs_title_kernel_color 2131755318, which are 18 apart. prefs_summary_user_color is
     * 2131755309 and prefs_title_user_color 2131755325, only 16 apart. A title id cannot be
     * derived from a summary id by a fixed offset.
     */
    public static final int prefs_summary_backup_location = 2131755297;
    public static final int prefs_summary_font_size = 2131755298;
    public static final int prefs_summary_general_font_size = 2131755299;
    public static final int prefs_summary_kernel_color = 2131755300;
    public static final int prefs_summary_language = 2131755301;
    public static final int prefs_summary_notif_refresh_rate = 2131755302;
    public static final int prefs_summary_refresh_rate_warning = 2131755303;
    public static final int prefs_summary_support = 2131755304;
    public static final int prefs_summary_system_color = 2131755305;
    public static final int prefs_summary_temperature = 2131755306;
    public static final int prefs_summary_translate = 2131755307;
    public static final int prefs_summary_usage_color = 2131755308;
    public static final int prefs_summary_user_color = 2131755309;
    public static final int prefs_system_theme = 2131755310;
    public static final int prefs_tab_font_size_summary = 2131755311;
    public static final int prefs_tab_font_size_title = 2131755312;
    public static final int prefs_tab_style_summary = 2131755313;
    public static final int prefs_tab_style_title = 2131755314;
    public static final int prefs_title_backup_location = 2131755315;
    public static final int prefs_title_font_size = 2131755316;
    public static final int prefs_title_help = 2131755317;
    public static final int prefs_title_kernel_color = 2131755318;
    public static final int prefs_title_language = 2131755319;
    public static final int prefs_title_support = 2131755320;
    public static final int prefs_title_system_color = 2131755321;
    public static final int prefs_title_temperature = 2131755322;
    public static final int prefs_title_translate = 2131755323;
    public static final int prefs_title_usage_color = 2131755324;
    public static final int prefs_title_user_color = 2131755325;
    public static final int privacy_policy_summary = 2131755326;
    public static final int privacy_policy_title = 2131755327;
    public static final int remove = 2131755328;
    public static final int required_permission = 2131755329;
    public static final int s1 = 2131755330;
    public static final int s2 = 2131755331;
    public static final int s3 = 2131755332;
    public static final int s4 = 2131755333;
    public static final int s5 = 2131755334;
    public static final int s6 = 2131755335;
    public static final int s7 = 2131755336;
    /**
     * The five screen_stat_ entries, 2131755337 to 2131755341, follow the spelling order high,
     * highest, low, lowest, medium. Their numeric order does not rank the levels they are named
     * after, so comparing these values with < or > does not compare those levels.
     */
    public static final int screen_stat_high = 2131755337;
    public static final int screen_stat_highest = 2131755338;
    public static final int screen_stat_low = 2131755339;
    public static final int screen_stat_lowest = 2131755340;
    public static final int screen_stat_medium = 2131755341;
    /**
     * Blank final assigned 2131755342 in the static initializer, between screen_stat_medium
     * (2131755341) and search_build_prop_hint (2131755343). Like activity_table_editor, it is read
     * at run time and cannot be used where a constant expression is required.
     */
    public static final int search_app_package_hint;
    public static final int search_build_prop_hint = 2131755343;
    public static final int search_menu_title = 2131755344;
    public static final int seconds = 2131755345;
    public static final int settings_file = 2131755346;
    public static final int show = 2131755347;
    public static final int space_not_supported = 2131755348;
    public static final int stat_type_since_charged = 2131755349;
    public static final int stat_type_since_ref = 2131755350;
    public static final int stat_type_since_unplugged = 2131755351;
    public static final int status_bar_notification_info_overflow = 2131755352;
    public static final int style_blue = 2131755353;
    public static final int style_button_color = 2131755354;
    public static final int style_hidden = 2131755355;
    public static final int style_ics = 2131755356;
    public static final int style_ics_engraved = 2131755357;
    public static final int style_material_dark = 2131755358;
    public static final int style_material_light = 2131755359;
    public static final int style_red = 2131755360;
    public static final int system_default = 2131755361;
    public static final int tab_style_bottom = 2131755362;
    public static final int tab_style_top = 2131755363;
    /**
     * temp_c, temp_f and temp_k take 2131755364, 2131755365 and 2131755366, a three-value run in
     * the letter order of their last character.
     */
    public static final int temp_c = 2131755364;
    public static final int temp_f = 2131755365;
    public static final int temp_k = 2131755366;
    public static final int ten_minutes = 2131755367;
    public static final int ten_seconds = 2131755368;
    /**
     * The text_ entries are the largest group: 215 names from 2131755369 to 2131755583, including
     * eighteen of the twenty blank finals. Inline values in this range skip each blank final's
     * number, so a jump bigger than one between inline neighbours marks where blank finals sit.
     * For example, text_blocked is 2131755390 and text_brightness 2131755394, with three blank
     * finals between them.
     */
    public static final int text_abort = 2131755369;
    public static final int text_aid = 2131755370;
    public static final int text_all = 2131755371;
    public static final int text_all_apps = 2131755372;
    public static final int text_all_succeeded_reboot = 2131755373;
    public static final int text_all_succeeded_reboot_required = 2131755374;
    public static final int text_allowed = 2131755375;
    public static final int text_analyzing_content = 2131755376;
    public static final int text_analyzing_prepare = 2131755377;
    public static final int text_app_data_android = 2131755378;
    public static final int text_app_data_custom = 2131755379;
    public static final int text_app_data_sd_root = 2131755380;
    public static final int text_app_id = 2131755381;
    public static final int text_applying = 2131755382;
    public static final int text_audio = 2131755383;
    public static final int text_auto = 2131755384;
    public static final int text_average = 2131755385;
    public static final int text_backup_call_log = 2131755386;
    public static final int text_backup_sms = 2131755387;
    /**
     * text_backup_call_log (2131755386) and text_backup_sms (2131755387) are far from the
     * similarly suffixed title_backup_call_log (2131755587) and title_backup_sms (2131755588). The
     * prefix decides placement, so matching suffixes give no fixed numeric relation.
     */
    public static final int text_backups = 2131755388;
    public static final int text_battery = 2131755389;
    public static final int text_blocked = 2131755390;
    /**
     * These three blank finals take 2131755391, 2131755392 and 2131755393 in the static
     * initializer, in declaration order. text_boosted_db precedes text_boosted_db_results because
     * it is a prefix of it, and both precede text_boosting_apps_db because 'e' sorts below 'i'.
     */
    public static final int text_boosted_db;
    public static final int text_boosted_db_results;
    public static final int text_boosting_apps_db;
    public static final int text_brightness = 2131755394;
    public static final int text_cell_standby = 2131755395;
    public static final int text_close_navbar = 2131755396;
    public static final int text_color_green = 2131755397;
    public static final int text_color_orange = 2131755398;
    public static final int text_color_white = 2131755399;
    /**
     * Blank final, 2131755400 from the static initializer. It sorts after text_color_white because
     * "colu" follows "colo", and before text_coming_soon because "col" precedes "com".
     */
    public static final int text_column_count;
    public static final int text_coming_soon = 2131755401;
    public static final int text_confirm_favs_delete = 2131755402;
    public static final int text_confirm_favs_uri_delete = 2131755403;
    public static final int text_confirm_net_delete = 2131755404;
    public static final int text_confirm_reboot = 2131755405;
    public static final int text_confirm_remove_nav_bar = 2131755406;
    public static final int text_confirm_reset = 2131755407;
    /**
     * Blank final given 2131755408 at class initialization, the value right after
     * text_confirm_reset (2131755407).
     */
    public static final int text_confirm_rows_delete;
    public static final int text_copy_to_clipboard = 2131755409;
    public static final int text_copying = 2131755410;
    public static final int text_cpu = 2131755411;
    public static final int text_cpu_freq = 2131755412;
    public static final int text_custom = 2131755413;
    public static final int text_custom_event = 2131755414;
    public static final int text_data = 2131755415;
    /**
     * Blank final given 2131755416, between text_data (2131755415) and text_delete (2131755417).
     */
    public static final int text_db_count;
    public static final int text_delete = 2131755417;
    public static final int text_device_idle = 2131755418;
    public static final int text_disable_wifi_ap = 2131755419;
    public static final int text_disabled = 2131755420;
    public static final int text_edit_net = 2131755421;
    /**
     * Blank final given 2131755422. It follows text_edit_net because, at the first differing
     * character, '_' sorts below 'o'.
     */
    public static final int text_editor;
    public static final int text_enabled = 2131755423;
    public static final int text_event_type = 2131755424;
    public static final int text_every = 2131755425;
    public static final int text_extra_large = 2131755426;
    public static final int text_failed_import_backup = 2131755427;
    public static final int text_failed_import_file = 2131755428;
    public static final int text_failed_import_settings = 2131755429;
    public static final int text_fav_path = 2131755430;
    public static final int text_favs = 2131755431;
    public static final int text_gpu = 2131755432;
    public static final int text_graphic_length = 2131755433;
    public static final int text_graphics = 2131755434;
    public static final int text_grid_length = 2131755435;
    public static final int text_group = 2131755436;
    public static final int text_hide_all_items = 2131755437;
    public static final int text_hide_item = 2131755438;
    public static final int text_iid = 2131755439;
    public static final int text_imported_file = 2131755440;
    public static final int text_importing_file = 2131755441;
    public static final int text_initd = 2131755442;
    public static final int text_install = 2131755443;
    public static final int text_install_feature = 2131755444;
    public static final int text_internal = 2131755445;
    public static final int text_jours = 2131755446;
    public static final int text_key = 2131755447;
    public static final int text_large = 2131755448;
    public static final int text_large_tablet = 2131755449;
    public static final int text_load = 2131755450;
    public static final int text_loading = 2131755451;
    public static final int text_maintenance = 2131755452;
    public static final int text_mark_type = 2131755453;
    public static final int text_memory = 2131755454;
    public static final int text_mobile = 2131755455;
    public static final int text_mobile_header = 2131755456;
    public static final int text_moving = 2131755457;
    /**
     * Blank final given 2131755458. The underscore after the n places it before text_name
     * (2131755459), since '_' sorts below 'a'.
     */
    public static final int text_n_a;
    public static final int text_name = 2131755459;
    public static final int text_net = 2131755460;
    public static final int text_net_domain = 2131755461;
    public static final int text_net_duplicate = 2131755462;
    public static final int text_net_firewall = 2131755463;
    public static final int text_net_optional_hint = 2131755464;
    public static final int text_net_password = 2131755465;
    public static final int text_net_path = 2131755466;
    public static final int text_net_port = 2131755467;
    public static final int text_net_required_hint = 2131755468;
    public static final int text_net_secure = 2131755469;
    public static final int text_net_server = 2131755470;
    public static final int text_net_server_hint = 2131755471;
    /**
     * text_network (2131755472) comes after every text_net_ name rather than next to text_net
     * (2131755460), because '_' sorts below 'w'.
     */
    public static final int text_network = 2131755472;
    public static final int text_new = 2131755473;
    public static final int text_next = 2131755474;
    public static final int text_no = 2131755475;
    public static final int text_no_access = 2131755476;
    public static final int text_no_all = 2131755477;
    public static final int text_no_applications = 2131755478;
    public static final int text_no_history = 2131755479;
    public static final int text_no_icon = 2131755480;
    public static final int text_no_service = 2131755481;
    public static final int text_no_stats = 2131755482;
    public static final int text_no_tests = 2131755483;
    public static final int text_no_usage = 2131755484;
    public static final int text_normal_tablet = 2131755485;
    public static final int text_not_available = 2131755486;
    public static final int text_notif_removed = 2131755487;
    public static final int text_off = 2131755488;
    public static final int text_on = 2131755489;
    public static final int text_on_boot = 2131755490;
    public static final int text_op_background = 2131755491;
    /**
     * text_op_failed is a blank final (2131755492), while text_op_failed_on right after it is an
     * inline constant (2131755493). A switch over these ids can use text_op_failed_on as a case
     * label but not text_op_failed. Comparisons with == work the same for both.
     */
    public static final int text_op_failed;
    public static final int text_op_failed_on = 2131755493;
    public static final int text_op_interrupted = 2131755494;
    public static final int text_op_path_error = 2131755495;
    public static final int text_op_success = 2131755496;
    /**
     * text_open follows text_op_success rather than preceding the text_op_ names, because
     * "text_op_" sorts before "text_ope" ('_' is below 'e').
     */
    public static final int text_open = 2131755497;
    public static final int text_open_app_stats = 2131755498;
    public static final int text_open_navbar = 2131755499;
    public static final int text_operation = 2131755500;
    public static final int text_others = 2131755501;
    public static final int text_overwrite = 2131755502;
    public static final int text_packages = 2131755503;
    public static final int text_paid_url = 2131755504;
    public static final int text_path = 2131755505;
    public static final int text_permissions = 2131755506;
    public static final int text_phone_idle = 2131755507;
    public static final int text_preparing = 2131755508;
    public static final int text_previous = 2131755509;
    public static final int text_processing = 2131755510;
    public static final int text_prop_edit = 2131755511;
    public static final int text_protecting_x_backups = 2131755512;
    public static final int text_read = 2131755513;
    public static final int text_reboot = 2131755514;
    public static final int text_refresh = 2131755515;
    public static final int text_remove_linked_backup = 2131755516;
    public static final int text_request_support = 2131755517;
    public static final int text_request_translation = 2131755518;
    public static final int text_requires_system_apk = 2131755519;
    public static final int text_requires_usage_stats = 2131755520;
    public static final int text_reset_yes_no_confirmation = 2131755521;
    /**
     * Blank final given 2131755522, between text_reset_yes_no_confirmation (2131755521) and
     * text_save_name (2131755523).
     */
    public static final int text_row_count;
    public static final int text_save_name = 2131755523;
    public static final int text_sd = 2131755524;
    public static final int text_search_nothing_found = 2131755525;
    public static final int text_select = 2131755526;
    public static final int text_select_app = 2131755527;
    public static final int text_select_info = 2131755528;
    /**
     * Blank final given 2131755529, inside the text_select_ run that otherwise carries inline
     * values from 2131755526 to 2131755534.
     */
    public static final int text_select_path;
    public static final int text_select_script = 2131755530;
    public static final int text_select_settings_import = 2131755531;
    public static final int text_select_shortcut = 2131755532;
    public static final int text_select_value = 2131755533;
    public static final int text_select_voltage = 2131755534;
    public static final int text_send = 2131755535;
    public static final int text_share_using = 2131755536;
    public static final int text_share_with = 2131755537;
    public static final int text_shortcut_separator_popups = 2131755538;
    public static final int text_show_all_items = 2131755539;
    public static final int text_shutdown = 2131755540;
    public static final int text_small = 2131755541;
    /**
     * The three text_sort_ fields are blank finals taking 2131755542, 2131755543 and 2131755544.
     * They sort before text_source (2131755545) because at the first differing character 't' is
     * below 'u'.
     */
    public static final int text_sort_count;
    public static final int text_sort_name;
    public static final int text_sort_size;
    public static final int text_source = 2131755545;
    /**
     * Blank final given 2131755546, between text_source (2131755545) and text_standard
     * (2131755547).
     */
    public static final int text_sql;
    public static final int text_standard = 2131755547;
    public static final int text_start_stop = 2131755548;
    public static final int text_startup_disable_ko = 2131755549;
    public static final int text_startup_disable_ok = 2131755550;
    public static final int text_startup_enable_ko = 2131755551;
    public static final int text_startup_enable_ok = 2131755552;
    /**
     * The text_stat_ names come before text_stats_starts because '_' sorts below 's'.
     * text_stat_wifi is 2131755556 and text_stats_starts 2131755557.
     */
    public static final int text_stat_awake = 2131755553;
    public static final int text_stat_bt = 2131755554;
    public static final int text_stat_screen = 2131755555;
    public static final int text_stat_wifi = 2131755556;
    public static final int text_stats_starts = 2131755557;
    public static final int text_storage_issue = 2131755558;
    public static final int text_store_url = 2131755559;
    public static final int text_summary = 2131755560;
    public static final int text_system = 2131755561;
    /**
     * text_table_count and text_tables are blank finals given 2131755562 and 2131755563. "table_"
     * precedes "tables" because '_' is below 's'.
     */
    public static final int text_table_count;
    public static final int text_tables;
    public static final int text_temperature = 2131755564;
    public static final int text_time = 2131755565;
    public static final int text_total = 2131755566;
    public static final int text_unaffected = 2131755567;
    /**
     * Blank final given 2131755568. It is the last blank final in declaration order and gets the
     * last assignment in the static initializer.
     */
    public static final int text_unknown;
    public static final int text_update_media = 2131755569;
    public static final int text_user = 2131755570;
    public static final int text_value = 2131755571;
    public static final int text_very_small = 2131755572;
    public static final int text_voice_calls = 2131755573;
    public static final int text_voltage = 2131755574;
    public static final int text_watch_profile = 2131755575;
    public static final int text_wifi = 2131755576;
    public static final int text_wifi_header = 2131755577;
    public static final int text_x_backups = 2131755578;
    public static final int text_yes = 2131755579;
    public static final int text_yes_all = 2131755580;
    public static final int text_yes_no_do_not_ask_again = 2131755581;
    public static final int text_yes_no_do_not_say_again = 2131755582;
    public static final int text_zipping = 2131755583;
    public static final int thank_you = 2131755584;
    public static final int thirty_minutes = 2131755585;
    public static final int thirty_seconds = 2131755586;
    public static final int title_backup_call_log = 2131755587;
    public static final int title_backup_sms = 2131755588;
    public static final int title_rename_file = 2131755589;
    public static final int title_rename_folder = 2131755590;
    public static final int translation = 2131755591;
    public static final int tripple_dots = 2131755592;
    public static final int two_minutes = 2131755593;
    /**
     * The 29 uid_name_ entries hold 2131755594 through 2131755622. uid_name_extmedia,
     * uid_name_extr and uid_name_extrw are consecutive because each shorter name sorts ahead of
     * the next.
     */
    public static final int uid_name_adb = 2131755594;
    public static final int uid_name_android_os = 2131755595;
    public static final int uid_name_bin = 2131755596;
    public static final int uid_name_bluetooth = 2131755597;
    public static final int uid_name_cache = 2131755598;
    public static final int uid_name_camera = 2131755599;
    public static final int uid_name_compass = 2131755600;
    public static final int uid_name_daemon = 2131755601;
    public static final int uid_name_dhcp = 2131755602;
    public static final int uid_name_diagnostic = 2131755603;
    public static final int uid_name_dns = 2131755604;
    public static final int uid_name_drm = 2131755605;
    public static final int uid_name_extmedia = 2131755606;
    public static final int uid_name_extr = 2131755607;
    public static final int uid_name_extrw = 2131755608;
    public static final int uid_name_gps = 2131755609;
    public static final int uid_name_input = 2131755610;
    public static final int uid_name_kernel = 2131755611;
    public static final int uid_name_keystore = 2131755612;
    public static final int uid_name_log = 2131755613;
    public static final int uid_name_media = 2131755614;
    public static final int uid_name_mount = 2131755615;
    public static final int uid_name_mtp = 2131755616;
    public static final int uid_name_nfc = 2131755617;
    public static final int uid_name_root = 2131755618;
    public static final int uid_name_shell = 2131755619;
    public static final int uid_name_telephony = 2131755620;
    public static final int uid_name_usb = 2131755621;
    public static final int uid_name_vpn = 2131755622;
    public static final int usage_type_screen_off = 2131755623;
    public static final int usage_type_screen_on = 2131755624;
    public static final int versioning_check_box = 2131755625;
    public static final int versioning_title = 2131755626;
    public static final int warning_phone_test_screen = 2131755627;
    /**
     * The 20 widget_ entries hold 2131755628 through 2131755647. Each widget_free_ entry and its
     * widget_used_ partner are 14 apart; for example, widget_free_int is 2131755630 and
     * widget_used_int 2131755644. That spacing holds only because thirteen names lie between each
     * pair, so a new widget_ name in that span would change it.
     */
    public static final int widget_cores = 2131755628;
    public static final int widget_free_extsd = 2131755629;
    public static final int widget_free_int = 2131755630;
    public static final int widget_free_mem = 2131755631;
    public static final int widget_free_sd = 2131755632;
    public static final int widget_free_sys = 2131755633;
    public static final int widget_freq = 2131755634;
    public static final int widget_gov = 2131755635;
    public static final int widget_gpu_freq = 2131755636;
    public static final int widget_gpu_load = 2131755637;
    public static final int widget_gpu_temp = 2131755638;
    public static final int widget_load = 2131755639;
    public static final int widget_pc = 2131755640;
    public static final int widget_sleep = 2131755641;
    public static final int widget_temp = 2131755642;
    public static final int widget_used_extsd = 2131755643;
    public static final int widget_used_int = 2131755644;
    public static final int widget_used_mem = 2131755645;
    public static final int widget_used_sd = 2131755646;
    public static final int widget_used_sys = 2131755647;
    /**
     * The six yes_no_ entries close the list. yes_no_remove_sd_protection_ok, at 2131755653, holds
     * the highest value in the class, and yes_no_remove_sd_protection_nok sorts before it because
     * 'n' is below 'o'.
     */
    public static final int yes_no_app_data_linked = 2131755648;
    public static final int yes_no_move_app_data = 2131755649;
    public static final int yes_no_permission_internet_firewall = 2131755650;
    public static final int yes_no_remove_sd_protection = 2131755651;
    public static final int yes_no_remove_sd_protection_nok = 2131755652;
    public static final int yes_no_remove_sd_protection_ok = 2131755653;

    static {
        // Runs once, when the class is first initialized, and assigns the twenty blank finals in
        // their declaration order. The compiler requires each blank static final to be definitely
        // assigned exactly once here, so both removing a line and adding a second assignment to
        // the same field fail compilation. Each number lands in the gap its field left in the
        // inline run; 2131755069, for example, sits between 2131755068 and 2131755070.
        activity_table_editor = 2131755069;
        search_app_package_hint = 2131755342;
        text_boosted_db = 2131755391;
        text_boosted_db_results = 2131755392;
        text_boosting_apps_db = 2131755393;
        text_column_count = 2131755400;
        text_confirm_rows_delete = 2131755408;
        text_db_count = 2131755416;
        text_editor = 2131755422;
        text_n_a = 2131755458;
        text_op_failed = 2131755492;
        text_row_count = 2131755522;
        text_select_path = 2131755529;
        text_sort_count = 2131755542;
        text_sort_name = 2131755543;
        text_sort_size = 2131755544;
        text_sql = 2131755546;
        text_table_count = 2131755562;
        text_tables = 2131755563;
        // After this last assignment all 646 fields hold distinct values. The static initializer
        // assigns nothing else and the fields are final, so every later read sees these same
        // numbers.
        text_unknown = 2131755568;
    }
}
