/*
 * Holds 214 int constants, one per name, numbered consecutively from 0x7f060000 up to 0x7f0600d5
 * in the order the names are listed. No behavior lives here. Since every field is a static final
 * int with a constant initializer, Java compiles each value straight into the classes that read
 * it, so a changed value takes effect only after those classes are recompiled too.
 */
package app.core;

/**
 * Names are in character order, not by meaning, which is why each value is simply one more than
 * the constant above it.
 */
public final class ColorRes {
    /**
     * The abc_ group spans 0x7f060000 through 0x7f060017, twenty-four consecutive values.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060000;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060001;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060002;
    public static final int abc_btn_colored_text_material = 0x7f060003;
    public static final int abc_color_highlight_material = 0x7f060004;
    public static final int abc_hint_foreground_material_dark = 0x7f060005;
    public static final int abc_hint_foreground_material_light = 0x7f060006;
    public static final int abc_input_method_navigation_guard = 0x7f060007;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060008;
    public static final int abc_primary_text_disable_only_material_light = 0x7f060009;
    public static final int abc_primary_text_material_dark = 0x7f06000a;
    public static final int abc_primary_text_material_light = 0x7f06000b;
    public static final int abc_search_url_text = 0x7f06000c;
    public static final int abc_search_url_text_normal = 0x7f06000d;
    public static final int abc_search_url_text_pressed = 0x7f06000e;
    public static final int abc_search_url_text_selected = 0x7f06000f;
    public static final int abc_secondary_text_material_dark = 0x7f060010;
    public static final int abc_secondary_text_material_light = 0x7f060011;
    public static final int abc_tint_btn_checkable = 0x7f060012;
    public static final int abc_tint_default = 0x7f060013;
    public static final int abc_tint_edittext = 0x7f060014;
    public static final int abc_tint_seek_thumb = 0x7f060015;
    public static final int abc_tint_spinner = 0x7f060016;
    public static final int abc_tint_switch_track = 0x7f060017;
    /**
     * Values keep counting straight past the abc_ group; accent_material_dark is 0x7f060018, one
     * past abc_tint_switch_track at 0x7f060017.
     */
    public static final int accent_material_dark = 0x7f060018;
    public static final int accent_material_light = 0x7f060019;
    public static final int androidx_core_ripple_material_light = 0x7f06001a;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06001b;
    public static final int background_floating_material_dark = 0x7f06001c;
    public static final int background_floating_material_light = 0x7f06001d;
    public static final int background_material_dark = 0x7f06001e;
    public static final int background_material_light = 0x7f06001f;
    public static final int bright_foreground_disabled_material_dark = 0x7f060020;
    public static final int bright_foreground_disabled_material_light = 0x7f060021;
    public static final int bright_foreground_inverse_material_dark = 0x7f060022;
    public static final int bright_foreground_inverse_material_light = 0x7f060023;
    public static final int bright_foreground_material_dark = 0x7f060024;
    public static final int bright_foreground_material_light = 0x7f060025;
    public static final int browser_actions_bg_grey = 0x7f060026;
    public static final int browser_actions_divider_color = 0x7f060027;
    public static final int browser_actions_text_color = 0x7f060028;
    public static final int browser_actions_title_color = 0x7f060029;
    public static final int button_material_dark = 0x7f06002a;
    public static final int button_material_light = 0x7f06002b;
    public static final int cardview_dark_background = 0x7f06002c;
    public static final int cardview_light_background = 0x7f06002d;
    public static final int cardview_shadow_end_color = 0x7f06002e;
    public static final int cardview_shadow_start_color = 0x7f06002f;
    public static final int checkbox_themeable_attribute_color = 0x7f060030;
    /**
     * Uppercase letters sort before lowercase here, so colorBackground, colorSelection and
     * colorTransparent follow checkbox_themeable_attribute_color and precede currentMonthDayColor.
     */
    public static final int colorBackground = 0x7f060031;
    public static final int colorSelection = 0x7f060032;
    public static final int colorTransparent = 0x7f060033;
    public static final int currentMonthDayColor = 0x7f060034;
    /**
     * day_item_background_state_color sorts ahead of daysLabelColor because the underscore
     * character comes before "s" in character order.
     */
    public static final int day_item_background_state_color = 0x7f060035;
    public static final int daysLabelColor = 0x7f060036;
    public static final int defaultColor = 0x7f060037;
    /**
     * The design_ group runs from 0x7f060038 to 0x7f06005d, thirty-eight consecutive values.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f060038;
    public static final int design_box_stroke_color = 0x7f060039;
    public static final int design_dark_default_color_background = 0x7f06003a;
    public static final int design_dark_default_color_error = 0x7f06003b;
    public static final int design_dark_default_color_on_background = 0x7f06003c;
    public static final int design_dark_default_color_on_error = 0x7f06003d;
    public static final int design_dark_default_color_on_primary = 0x7f06003e;
    public static final int design_dark_default_color_on_secondary = 0x7f06003f;
    public static final int design_dark_default_color_on_surface = 0x7f060040;
    public static final int design_dark_default_color_primary = 0x7f060041;
    public static final int design_dark_default_color_primary_dark = 0x7f060042;
    public static final int design_dark_default_color_primary_variant = 0x7f060043;
    public static final int design_dark_default_color_secondary = 0x7f060044;
    public static final int design_dark_default_color_secondary_variant = 0x7f060045;
    public static final int design_dark_default_color_surface = 0x7f060046;
    /**
     * The design_default_ entries mirror the design_dark_default_ names listed just above them,
     * each with its own distinct value.
     */
    public static final int design_default_color_background = 0x7f060047;
    public static final int design_default_color_error = 0x7f060048;
    public static final int design_default_color_on_background = 0x7f060049;
    public static final int design_default_color_on_error = 0x7f06004a;
    public static final int design_default_color_on_primary = 0x7f06004b;
    public static final int design_default_color_on_secondary = 0x7f06004c;
    public static final int design_default_color_on_surface = 0x7f06004d;
    public static final int design_default_color_primary = 0x7f06004e;
    public static final int design_default_color_primary_dark = 0x7f06004f;
    public static final int design_default_color_primary_variant = 0x7f060050;
    public static final int design_default_color_secondary = 0x7f060051;
    public static final int design_default_color_secondary_variant = 0x7f060052;
    public static final int design_default_color_surface = 0x7f060053;
    public static final int design_error = 0x7f060054;
    public static final int design_fab_shadow_end_color = 0x7f060055;
    public static final int design_fab_shadow_mid_color = 0x7f060056;
    public static final int design_fab_shadow_start_color = 0x7f060057;
    public static final int design_fab_stroke_end_inner_color = 0x7f060058;
    public static final int design_fab_stroke_end_outer_color = 0x7f060059;
    public static final int design_fab_stroke_top_inner_color = 0x7f06005a;
    public static final int design_fab_stroke_top_outer_color = 0x7f06005b;
    public static final int design_icon_tint = 0x7f06005c;
    public static final int design_snackbar_background_color = 0x7f06005d;
    public static final int dim_foreground_disabled_material_dark = 0x7f06005e;
    public static final int dim_foreground_disabled_material_light = 0x7f06005f;
    public static final int dim_foreground_material_dark = 0x7f060060;
    public static final int dim_foreground_material_light = 0x7f060061;
    /**
     * disabledDialogButtonColor follows the dim_ entries because "dim" sorts before "dis".
     */
    public static final int disabledDialogButtonColor = 0x7f060062;
    public static final int error_color_material_dark = 0x7f060063;
    public static final int error_color_material_light = 0x7f060064;
    public static final int foreground_material_dark = 0x7f060065;
    public static final int foreground_material_light = 0x7f060066;
    public static final int highlighted_text_material_dark = 0x7f060067;
    public static final int highlighted_text_material_light = 0x7f060068;
    public static final int itemFocusedColor = 0x7f060069;
    public static final int itemHighlightColor = 0x7f06006a;
    /**
     * The material_ group runs from 0x7f06006b to 0x7f060086, twenty-eight consecutive values.
     */
    public static final int material_blue_grey_800 = 0x7f06006b;
    public static final int material_blue_grey_900 = 0x7f06006c;
    public static final int material_blue_grey_950 = 0x7f06006d;
    public static final int material_deep_teal_200 = 0x7f06006e;
    public static final int material_deep_teal_500 = 0x7f06006f;
    public static final int material_grey_100 = 0x7f060070;
    public static final int material_grey_300 = 0x7f060071;
    /**
     * Sorting is by text, not number, so material_grey_50 at 0x7f060072 comes after
     * material_grey_300 at 0x7f060071 and before material_grey_600 at 0x7f060073.
     */
    public static final int material_grey_50 = 0x7f060072;
    public static final int material_grey_600 = 0x7f060073;
    public static final int material_grey_800 = 0x7f060074;
    public static final int material_grey_850 = 0x7f060075;
    public static final int material_grey_900 = 0x7f060076;
    public static final int material_on_background_disabled = 0x7f060077;
    public static final int material_on_background_emphasis_high_type = 0x7f060078;
    public static final int material_on_background_emphasis_medium = 0x7f060079;
    public static final int material_on_primary_disabled = 0x7f06007a;
    public static final int material_on_primary_emphasis_high_type = 0x7f06007b;
    public static final int material_on_primary_emphasis_medium = 0x7f06007c;
    public static final int material_on_surface_disabled = 0x7f06007d;
    public static final int material_on_surface_emphasis_high_type = 0x7f06007e;
    public static final int material_on_surface_emphasis_medium = 0x7f06007f;
    public static final int material_on_surface_stroke = 0x7f060080;
    public static final int material_slider_active_tick_marks_color = 0x7f060081;
    public static final int material_slider_active_track_color = 0x7f060082;
    public static final int material_slider_halo_color = 0x7f060083;
    public static final int material_slider_inactive_tick_marks_color = 0x7f060084;
    public static final int material_slider_inactive_track_color = 0x7f060085;
    public static final int material_slider_thumb_color = 0x7f060086;
    /**
     * The mtrl_ group is the largest block, fifty-one values from 0x7f060087 to 0x7f0600b9.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f060087;
    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f060088;
    public static final int mtrl_bottom_nav_item_tint = 0x7f060089;
    public static final int mtrl_bottom_nav_ripple_color = 0x7f06008a;
    public static final int mtrl_btn_bg_color_selector = 0x7f06008b;
    public static final int mtrl_btn_ripple_color = 0x7f06008c;
    public static final int mtrl_btn_stroke_color_selector = 0x7f06008d;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f06008e;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f06008f;
    public static final int mtrl_btn_text_color_disabled = 0x7f060090;
    public static final int mtrl_btn_text_color_selector = 0x7f060091;
    public static final int mtrl_btn_transparent_bg_color = 0x7f060092;
    public static final int mtrl_calendar_item_stroke_color = 0x7f060093;
    public static final int mtrl_calendar_selected_range = 0x7f060094;
    public static final int mtrl_card_view_foreground = 0x7f060095;
    public static final int mtrl_card_view_ripple = 0x7f060096;
    public static final int mtrl_chip_background_color = 0x7f060097;
    public static final int mtrl_chip_close_icon_tint = 0x7f060098;
    public static final int mtrl_chip_ripple_color = 0x7f060099;
    public static final int mtrl_chip_surface_color = 0x7f06009a;
    public static final int mtrl_chip_text_color = 0x7f06009b;
    public static final int mtrl_choice_chip_background_color = 0x7f06009c;
    public static final int mtrl_choice_chip_ripple_color = 0x7f06009d;
    public static final int mtrl_choice_chip_text_color = 0x7f06009e;
    /**
     * mtrl_error at 0x7f06009f is the last value below 0x7f0600a0; from here the low byte's upper
     * hex digit moves to a.
     */
    public static final int mtrl_error = 0x7f06009f;
    public static final int mtrl_fab_bg_color_selector = 0x7f0600a0;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f0600a1;
    public static final int mtrl_fab_ripple_color = 0x7f0600a2;
    public static final int mtrl_filled_background_color = 0x7f0600a3;
    public static final int mtrl_filled_icon_tint = 0x7f0600a4;
    public static final int mtrl_filled_stroke_color = 0x7f0600a5;
    public static final int mtrl_indicator_text_color = 0x7f0600a6;
    public static final int mtrl_navigation_item_background_color = 0x7f0600a7;
    public static final int mtrl_navigation_item_icon_tint = 0x7f0600a8;
    public static final int mtrl_navigation_item_text_color = 0x7f0600a9;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0600aa;
    public static final int mtrl_outlined_icon_tint = 0x7f0600ab;
    public static final int mtrl_outlined_stroke_color = 0x7f0600ac;
    public static final int mtrl_popupmenu_overlay_color = 0x7f0600ad;
    public static final int mtrl_scrim_color = 0x7f0600ae;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f0600af;
    public static final int mtrl_tabs_icon_color_selector = 0x7f0600b0;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0600b1;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0600b2;
    public static final int mtrl_tabs_ripple_color = 0x7f0600b3;
    public static final int mtrl_text_btn_text_color_selector = 0x7f0600b4;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0600b5;
    public static final int mtrl_textinput_disabled_color = 0x7f0600b6;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0600b7;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0600b8;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0600b9;
    /**
     * nextMonthDayColor at 0x7f0600ba sits apart from currentMonthDayColor at 0x7f060034 because
     * placement follows the name, not any relation between entries.
     */
    public static final int nextMonthDayColor = 0x7f0600ba;
    public static final int notification_action_color_filter = 0x7f0600bb;
    public static final int notification_icon_bg_color = 0x7f0600bc;
    public static final int primary_dark_material_dark = 0x7f0600bd;
    public static final int primary_dark_material_light = 0x7f0600be;
    public static final int primary_material_dark = 0x7f0600bf;
    public static final int primary_material_light = 0x7f0600c0;
    public static final int primary_text_default_material_dark = 0x7f0600c1;
    public static final int primary_text_default_material_light = 0x7f0600c2;
    public static final int primary_text_disabled_material_dark = 0x7f0600c3;
    public static final int primary_text_disabled_material_light = 0x7f0600c4;
    public static final int radiobutton_themeable_attribute_color = 0x7f0600c5;
    public static final int ripple_material_dark = 0x7f0600c6;
    public static final int ripple_material_light = 0x7f0600c7;
    public static final int secondary_text_default_material_dark = 0x7f0600c8;
    public static final int secondary_text_default_material_light = 0x7f0600c9;
    public static final int secondary_text_disabled_material_dark = 0x7f0600ca;
    public static final int secondary_text_disabled_material_light = 0x7f0600cb;
    public static final int switch_thumb_disabled_material_dark = 0x7f0600cc;
    public static final int switch_thumb_disabled_material_light = 0x7f0600cd;
    public static final int switch_thumb_material_dark = 0x7f0600ce;
    public static final int switch_thumb_material_light = 0x7f0600cf;
    public static final int switch_thumb_normal_material_dark = 0x7f0600d0;
    public static final int switch_thumb_normal_material_light = 0x7f0600d1;
    /**
     * Both test_mtrl_ entries are ordinary constants in the same sequence, numbered 0x7f0600d2 and
     * 0x7f0600d3.
     */
    public static final int test_mtrl_calendar_day = 0x7f0600d2;
    public static final int test_mtrl_calendar_day_selected = 0x7f0600d3;
    public static final int tooltip_background_dark = 0x7f0600d4;
    /**
     * The last constant; a name added in sorted position would shift the values of every entry
     * after it by one.
     */
    public static final int tooltip_background_light = 0x7f0600d5;
}
