/*
 * Integer resource identifiers, gathered as named constants: preference keys, default values, UI
 * texts and user-ID names. The values are in ascending order by name group. Each one must equal
 * the ID that the resource table gives the same name, or lookups through these constants return a
 * different resource. Every field except PREFSKEY_BACKUP_ID is a compile-time constant.
 */
package app.core;

public final class StringResourceIds3 {
    /**
     * Compile-time constants are copied into each class that reads them when that class is
     * compiled. After a value here changes, those classes must be recompiled to see it.
     */
    public static final int PREFSKEY_APP_COLORS = 2131755008;
    public static final int PREFSKEY_APP_DATA = 2131755009;
    /**
     * Declared without an initializer and set in the static block, so it is not a compile-time
     * constant. Readers fetch it at run time, and it cannot be used as a switch case label.
     */
    public static final int PREFSKEY_BACKUP_ID;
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
    public static final int PREFSKEY_NOTIFICATION_SHORTCUT = 2131755025;
    public static final int PREFSKEY_NOTIF_HIDDEN = 2131755026;
    public static final int PREFSKEY_NOTIF_SETTINGS = 2131755027;
    public static final int PREFSKEY_SECONDARY_BACKUP_LOCATION = 2131755030;
    public static final int PREFSKEY_SYSTEM_COLOR = 2131755031;
    public static final int PREFSKEY_TAB_FONT_SIZE = 2131755032;
    public static final int PREFSKEY_TAB_STYLE = 2131755033;
    public static final int PREFSKEY_TEMPERATURE = 2131755034;
    public static final int PREFSKEY_USAGE_COLOR = 2131755035;
    public static final int PREFSKEY_USER_COLOR = 2131755036;
    /**
     * The same rules apply to the general string IDs below.
     */
    public static final int app_name = 2131755070;
    public static final int drop_box_api_key = 2131755114;
    public static final int key_validation = 2131755151;
    public static final int prefs_default_battery_monitoring = 2131755262;
    public static final int prefs_font_size_default = 2131755263;
    public static final int status_bar_notification_info_overflow = 2131755352;
    public static final int text_analyzing_content = 2131755376;
    public static final int text_analyzing_prepare = 2131755377;
    public static final int text_audio = 2131755383;
    public static final int text_graphics = 2131755434;
    public static final int text_install = 2131755443;
    public static final int text_jours = 2131755446;
    public static final int text_system = 2131755561;
    /**
     * The uid_name entries form one run in name order.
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

    static {
        // Runs when the class is initialized, the first time another class reads this field.
        PREFSKEY_BACKUP_ID = 2131755010;
    }
}
