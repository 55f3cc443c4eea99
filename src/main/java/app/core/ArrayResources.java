/*
 * Six public int constants. Four are set inline and two in the static block, so those two are not
 * compile-time constants: callers read them from this class when it loads instead of copying the
 * values in.
 */
package app.core;

public final class ArrayResources {

    public static final int event_descriptions = 2130903042;
    public static final int event_names = 2130903043;
    public static final int material_calendar_day_abbreviations_array;
    public static final int material_calendar_months_array;
    public static final int settings_notif_refresh_rate_values = 2130903055;
    public static final int settings_notif_refresh_rates = 2130903056;

    static {
        material_calendar_day_abbreviations_array = 2130903046;
        material_calendar_months_array = 2130903047;
    }
}
