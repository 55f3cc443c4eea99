/*
 * Holds integer IDs for array resources, in one consecutive run from 0x7f030000 to 0x7f03001a.
 * Most are set by their initializers. Three are assigned in the static block instead, so the whole
 * run can be read only by taking both parts together.
 */
package app.core;

public final class ResourceIds {
    public static final int data_location_entries = 0x7f030000;
    public static final int data_location_values = 0x7f030001;
    public static final int event_descriptions = 0x7f030002;
    public static final int event_names = 0x7f030003;
    public static final int icon_theme_entries = 0x7f030004;
    public static final int icon_theme_values = 0x7f030005;
    public static final int material_calendar_day_abbreviations_array = 0x7f030006;
    public static final int material_calendar_months_array = 0x7f030007;
    public static final int notif_shortcut_theme_entries;
    public static final int settings_button_entries = 0x7f030009;
    public static final int settings_button_values = 0x7f03000a;
    public static final int settings_font_size_entries = 0x7f03000b;
    public static final int settings_font_size_values = 0x7f03000c;
    public static final int settings_language_entries = 0x7f03000d;
    public static final int settings_language_values = 0x7f03000e;
    public static final int settings_notif_refresh_rate_values = 0x7f03000f;
    public static final int settings_notif_refresh_rates = 0x7f030010;
    public static final int settings_tab_font_size_entries = 0x7f030011;
    public static final int settings_tab_font_size_values = 0x7f030012;
    public static final int settings_tab_styles_entries = 0x7f030013;
    public static final int settings_tab_styles_values = 0x7f030014;
    public static final int settings_temperature_entries = 0x7f030015;
    public static final int settings_temperature_values = 0x7f030016;
    public static final int shortcut_theme_entries;
    public static final int theme_entries = 0x7f030018;
    public static final int theme_values = 0x7f030019;
    public static final int versions_array;

    static {
        notif_shortcut_theme_entries = 0x7f030008;
        shortcut_theme_entries = 0x7f030017;
        versions_array = 0x7f03001a;
    }
}
