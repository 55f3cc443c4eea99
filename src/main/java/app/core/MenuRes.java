/*
 * Holds named int constants, one for each menu, which other code can use in place of the raw
 * numbers.
 */
package app.core;

public final class MenuRes {
    /**
     * The values are consecutive integers in declaration order.
     */
    public static final int at_icon_pack_menu = 2131558400;
    public static final int at_menu = 2131558401;
    public static final int at_menu_filter = 2131558402;
    public static final int at_menu_light = 2131558403;
    public static final int at_menu_nav_bar_item = 2131558404;
    public static final int at_menu_on_boot = 2131558405;
    public static final int at_menu_reboot = 2131558406;
    public static final int at_menu_reset = 2131558407;
    public static final int at_menu_tabs = 2131558408;
    public static final int at_menu_translate = 2131558409;
    public static final int at_new_item = 2131558410;
    public static final int at_process_menu = 2131558411;
    public static final int menu_play_choice = 2131558412;
    public static final int menu_share_play = 2131558413;
}
