/*
 * Holds named int identifiers for text resources: labels for system user IDs, a few category and
 * install texts, a notification overflow text and key_validation. Every field is static final, and
 * all of them except key_validation are set by constant expressions.
 */
package app.core;

public final class ResourceIds3 {
    /**
     * Assigned in the static block rather than inline, so it is not a compile-time constant. Other
     * classes read it from this class at run time instead of copying the value into their own
     * code, and it cannot serve as a switch case label.
     */
    public static final int key_validation;

    // strings
    public static final int uid_name_adb = 0x7f10024a;
    /**
     * The values are fixed literals, so they match the resources of the same names only as long as
     * those resource IDs do not change.
     */
    public static final int uid_name_root = 0x7f100262;
    public static final int uid_name_shell = 0x7f100263;
    public static final int uid_name_kernel = 0x7f10025b;
    public static final int uid_name_gps = 0x7f100259;
    public static final int uid_name_input = 0x7f10025a;
    public static final int uid_name_keystore = 0x7f10025c;
    public static final int uid_name_bluetooth = 0x7f10024d;
    public static final int uid_name_android_os = 0x7f10024b;
    public static final int uid_name_camera = 0x7f10024f;
    public static final int uid_name_compass = 0x7f100250;
    public static final int uid_name_drm = 0x7f100255;
    public static final int uid_name_media = 0x7f10025e;
    public static final int uid_name_nfc = 0x7f100261;
    public static final int uid_name_mount = 0x7f10025f;
    public static final int uid_name_mtp = 0x7f100260;
    public static final int uid_name_log = 0x7f10025d;
    public static final int uid_name_extmedia = 0x7f100256;
    public static final int text_system = 0x7f100229;
    public static final int text_audio = 0x7f100177;
    public static final int text_graphics = 0x7f1001aa;
    public static final int status_bar_notification_info_overflow = 0x7f100158;

    /**
     * Further identifiers for user ID names, in the same form as those above.
     */
    public static final int uid_name_extr = 0x7f100257;
    public static final int uid_name_extrw = 0x7f100258;
    public static final int uid_name_diagnostic = 0x7f100253;
    public static final int uid_name_usb = 0x7f100265;
    public static final int uid_name_vpn = 0x7f100266;
    public static final int uid_name_daemon = 0x7f100251;
    public static final int uid_name_bin = 0x7f10024c;
    public static final int uid_name_telephony = 0x7f100264;
    public static final int uid_name_dns = 0x7f100254;
    public static final int uid_name_dhcp = 0x7f100252;
    public static final int uid_name_cache = 0x7f10024e;

    public static final int text_install = 0x7f1001b3;
    public static final int text_jours = 0x7f1001b6;

    static {
        // Runs once when the class is initialized, before any read of key_validation completes.
        key_validation = 0x7f10008f;
    }
}
