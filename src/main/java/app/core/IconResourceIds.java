/*
 * Table of int constants with no behaviour. As static final ints they are copied into calling code
 * at compile time, so an edit here reaches only code recompiled against this class. Values rise
 * strictly in the order the names are listed, so no two constants share a value.
 */
package app.core;

public final class IconResourceIds {
    public static final int apk = 2131230817;

    public static final int audio = 2131230824;

    public static final int camera = 2131230904;

    public static final int collections_collection = 2131230907;

    /**
     * Each _light name holds the value one above its base name, e.g. collections_collection
     * 2131230907 and collections_collection_light 2131230908.
     */
    public static final int collections_collection_light = 2131230908;

    public static final int collections_collection_zip = 2131230909;

    public static final int collections_collection_zip_light = 2131230910;

    public static final int content_paste = 2131230918;

    public static final int content_paste_light = 2131230919;

    public static final int details = 2131230939;

    public static final int file = 2131230963;

    public static final int ic_action_camera = 2131231020;

    public static final int ic_action_camera_light = 2131231021;

    public static final int ic_action_video = 2131231070;

    public static final int ic_action_video_light = 2131231071;

    public static final int ic_action_volume_on = 2131231072;

    public static final int ic_action_volume_on_light = 2131231073;

    public static final int ic_backup = 2131231080;

    public static final int ic_backup_light = 2131231081;

    /**
     * The twelve notification and notify_panel entries form one unbroken run, 2131231194 through
     * 2131231205.
     */
    public static final int notification_action_background = 2131231194;

    public static final int notification_bg = 2131231195;

    public static final int notification_bg_low = 2131231196;

    public static final int notification_bg_low_normal = 2131231197;

    public static final int notification_bg_low_pressed = 2131231198;

    public static final int notification_bg_normal = 2131231199;

    public static final int notification_bg_normal_pressed = 2131231200;

    public static final int notification_icon_background = 2131231201;

    public static final int notification_template_icon_bg = 2131231202;

    public static final int notification_template_icon_low_bg = 2131231203;

    public static final int notification_tile_bg = 2131231204;

    public static final int notify_panel_notification_icon_bg = 2131231205;

    public static final int shortcut_zip = 2131231239;

    public static final int sqlite3 = 2131231245;

    public static final int up_folder = 2131231259;

    public static final int video = 2131231261;
}
