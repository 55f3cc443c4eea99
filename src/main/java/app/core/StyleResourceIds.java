/*
 * Table of int constants with no behaviour, rising and distinct, copied into callers at compile
 * time, so a changed value reaches only recompiled code.
 */
package app.core;

public final class StyleResourceIds {

    public static final int at_hcs_general = 2131951616;

    public static final int at_hcs_general_colors = 2131951617;

    public static final int at_hcs_notification = 2131951619;

    public static final int at_hcs_support = 2131951620;

    public static final int at_hcs_theme = 2131951621;

    public static final int lib3c_searchable = 2131951623;

    public static final int provider_paths = 2131951624;

    public static final int standalone_badge = 2131951625;

    /**
     * The three standalone_badge_gravity_ entries hold consecutive values, 2131951626 to
     * 2131951628.
     */
    public static final int standalone_badge_gravity_bottom_end = 2131951626;

    public static final int standalone_badge_gravity_bottom_start = 2131951627;

    public static final int standalone_badge_gravity_top_start = 2131951628;

    public static final int standalone_badge_offset = 2131951629;
}
