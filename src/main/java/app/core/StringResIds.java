/*
 * Holds integer ids for string resources as public static final int fields grouped by name prefix,
 * with no methods. Most are compile-time constants, so the compiler copies their values into each
 * class that reads them, and any class that reads one must be recompiled when its value changes.
 * text_aid and text_iid are blank finals assigned in the static block at the end, so readers load
 * those two at run time.
 */
package app.core;

final public class StringResIds
{
  /**
   * The abc_ ids are not listed in numeric order, so find an entry by its name rather than by its
   * position.
   */
  public static final int abc_capital_on = 0x7f100024;
  public static final int abc_capital_off = 0x7f100023;
  public static final int abc_action_menu_overflow_description = 0x7f10001f;
  public static final int abc_activitychooserview_choose_application = 0x7f100022;
  public static final int abc_search_hint = 0x7f10002f;
  public static final int abc_activity_chooser_view_see_all = 0x7f100021;
  public static final int abc_shareactionprovider_share_with_application = 0x7f100036;
  public static final int abc_action_bar_up_description = 0x7f10001e;
  public static final int abc_searchview_description_clear = 0x7f100030;
  public static final int abc_searchview_description_search = 0x7f100032;
  public static final int abc_searchview_description_submit = 0x7f100033;
  public static final int abc_toolbar_collapse_description = 0x7f100037;
  public static final int abc_shareactionprovider_share_with = 0x7f100035;
  public static final int abc_searchview_description_voice = 0x7f100034;
  public static final int abc_searchview_description_query = 0x7f100031;
  public static final int abc_action_mode_done = 0x7f100020;
  
  /**
   * This is a second abc_ run, made up mostly of the shortcut_label ids plus
   * abc_action_bar_home_description.
   */
  public static final int abc_prepend_shortcut_label = 0x7f10002e;
  public static final int abc_menu_meta_shortcut_label = 0x7f10002a;
  public static final int abc_menu_shift_shortcut_label = 0x7f10002b;
  public static final int abc_menu_enter_shortcut_label = 0x7f100028;
  public static final int abc_menu_delete_shortcut_label = 0x7f100027;
  public static final int abc_menu_sym_shortcut_label = 0x7f10002d;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f100026;
  public static final int abc_menu_alt_shortcut_label = 0x7f100025;
  public static final int abc_action_bar_home_description = 0x7f10001d;
  public static final int abc_menu_function_shortcut_label = 0x7f100029;
  public static final int abc_menu_space_shortcut_label = 0x7f10002c;


  
  /**
   * The uid_name_ ids are split into two runs, and the rest come further down after
   * common_google_play_services_unknown_issue.
   */
  public static final int uid_name_root = 0x7f100262;
  public static final int uid_name_bluetooth = 0x7f10024d;
  public static final int uid_name_input = 0x7f10025a;
  public static final int uid_name_camera = 0x7f10024f;
  public static final int uid_name_log = 0x7f10025d;
  public static final int uid_name_compass = 0x7f100250;
  public static final int uid_name_mount = 0x7f10025f;
  public static final int uid_name_adb = 0x7f10024a;
  public static final int uid_name_cache = 0x7f10024e;
  public static final int uid_name_media = 0x7f10025e;
  public static final int uid_name_dhcp = 0x7f100252;
  public static final int uid_name_android_os = 0x7f10024b;
  public static final int uid_name_keystore = 0x7f10025c;
  public static final int uid_name_gps = 0x7f100259;
  public static final int uid_name_shell = 0x7f100263;
  public static final int uid_name_dns = 0x7f100254;
  public static final int uid_name_nfc = 0x7f100261;



  public static final int status_bar_notification_info_overflow = 0x7f100158;

  public static final int key_validation = 0x7f10008f;

  /**
   * The text_ run mixes constants that have initializers with two blank finals whose values come
   * from the static block.
   */
  public static final int text_graphics = 0x7f1001aa;
  public static final int text_jours = 0x7f1001b6;
  public static final int text_audio = 0x7f100177;
  /**
   * This field has no initializer and is assigned once in the static block, so it is not a
   * constant expression and cannot serve as a switch case label.
   */
  public static final int text_aid;
  public static final int text_app_id = 0x7f100175;
  public static final int text_install = 0x7f1001b3;
  /**
   * Like text_aid, this is a blank final that gets its value in the static block.
   */
  public static final int text_iid;
  public static final int text_system = 0x7f100229;
  public static final int text_store_url = 0x7f100227;

  /**
   * These ids are declared out of order, but their values rise by one per suffix digit, from s1 at
   * 0x7f100142 to s7 at 0x7f100148.
   */
  public static final int s2 = 0x7f100143;
  public static final int s3 = 0x7f100144;
  public static final int s1 = 0x7f100142;
  public static final int s5 = 0x7f100146;
  public static final int s4 = 0x7f100145;
  public static final int s7 = 0x7f100148;
  public static final int s6 = 0x7f100147;



  public static final int search_menu_title = 0x7f100150;


  public static final int common_google_play_services_unknown_issue = 0x7f100067;

  /**
   * This is the second run of uid_name_ ids and continues the group above.
   */
  public static final int uid_name_drm = 0x7f100255;
  public static final int uid_name_usb = 0x7f100265;
  public static final int uid_name_daemon = 0x7f100251;
  public static final int uid_name_kernel = 0x7f10025b;
  public static final int uid_name_vpn = 0x7f100266;
  public static final int uid_name_mtp = 0x7f100260;
  public static final int uid_name_extrw = 0x7f100258;
  public static final int uid_name_telephony = 0x7f100264;
  public static final int uid_name_extr = 0x7f100257;
  public static final int uid_name_diagnostic = 0x7f100253;
  public static final int uid_name_extmedia = 0x7f100256;
  public static final int uid_name_bin = 0x7f10024c;

  /**
   * Runs once at class initialization, after the constant fields already hold their values, and
   * gives each blank final its single required assignment; dropping a line here is a compile
   * error.
   */
  static
  {
    text_aid = 0x7f10016a;
    text_iid = 0x7f1001af;
  }
}
