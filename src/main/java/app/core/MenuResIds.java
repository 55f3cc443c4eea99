/*
 * Holds integer ids for menu resources as public static final int fields, with no methods. Most
 * are compile-time constants, so the compiler copies their values into each class that reads them.
 */
package app.core;

final public class MenuResIds
{

  public static final int menu_play_choice = 0x7f0d000c;

  public static final int menu_share_play = 0x7f0d000d;

  public static final int at_menu = 0x7f0d0001;
  /**
   * These four are blank finals set in the static block below, so they are not constant
   * expressions: readers load them at run time and cannot use them as switch case labels.
   */
  public static final int menu_sqlite_db;
  public static final int menu_sqlite_manage;
  public static final int menu_sqlite_edit;
  public static final int menu_sqlite_sql;

  static
  {
    menu_sqlite_db = 0x7f0d000e;
    menu_sqlite_manage = 0x7f0d0010;
    menu_sqlite_edit = 0x7f0d000f;
    menu_sqlite_sql = 0x7f0d0011;
  }

  public static final int at_icon_pack_menu = 0x7f0d0000;
  public static final int at_menu_reboot = 0x7f0d0006;
  public static final int at_menu_on_boot = 0x7f0d0005;
  public static final int at_menu_filter = 0x7f0d0002;
  public static final int at_menu_tabs = 0x7f0d0008;
  public static final int at_new_item = 0x7f0d000a;
  public static final int at_menu_light = 0x7f0d0003;
  public static final int at_menu_translate = 0x7f0d0009;
  public static final int at_process_menu = 0x7f0d000b;
  public static final int at_menu_nav_bar_item = 0x7f0d0004;
  public static final int at_menu_reset = 0x7f0d0007;


}
