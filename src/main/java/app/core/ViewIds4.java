/*
 * Holds integer id constants, one public static final int per name, in two groups: one written in
 * decimal and one in hexadecimal, and within each group the values rise in the same order as the
 * names. Every field but four has a constant initializer, so the compiler copies its value into
 * any class that reads it. The four others, adView, frameLayout, imgAdView and layoutMain, are
 * blank finals filled by the static block at class initialization, so they are read at run time
 * instead.
 */
package app.core;

public final class ViewIds4 {
  
	
	/**
	 * Decimal group: values increase line by line but are not contiguous, for example alertTitle
	 * is 2131296321 and always is 2131296323, so code must look ids up by name rather than step
	 * through a numeric range. As compile-time constants, a changed value only reaches classes
	 * that read it after they are recompiled.
	 */
	public static final int action_bar = 2131296300;
	public static final int action_bar_activity_content = 2131296301;
	public static final int action_bar_container = 2131296302;
	public static final int action_bar_root = 2131296303;
	public static final int action_bar_spinner = 2131296304;
	public static final int action_bar_subtitle = 2131296305;
	public static final int action_bar_title = 2131296306;
	public static final int action_container = 2131296307;
	public static final int action_context_bar = 2131296308;
	public static final int action_divider = 2131296309;
	public static final int action_image = 2131296310;
	public static final int action_menu_divider = 2131296311;
	public static final int action_menu_presenter = 2131296312;
	public static final int action_mode_bar = 2131296313;
	public static final int action_mode_bar_stub = 2131296314;
	public static final int action_mode_close_button = 2131296315;
	public static final int action_text = 2131296316;
	public static final int actions = 2131296317;
	public static final int activity_chooser_view_content = 2131296318;
	/**
	 * Blank final with no initializer: the compiler requires exactly one assignment, made in the
	 * static block below, and since the field is not a constant expression it cannot serve as a
	 * switch case label.
	 */
	public static final int adView;
	public static final int add = 2131296320;
	public static final int alertTitle = 2131296321;
	public static final int always = 2131296323;
	public static final int async = 2131296325;
	public static final int beginning = 2131296328;
	public static final int blocking = 2131296330;
	public static final int bottom = 2131296331;
	public static final int browser_actions_header_text = 2131296332;
	public static final int browser_actions_menu_item_icon = 2131296333;
	public static final int browser_actions_menu_item_text = 2131296334;
	public static final int browser_actions_menu_items = 2131296335;
	public static final int browser_actions_menu_view = 2131296336;
	public static final int buttonPanel = 2131296338;
	public static final int center_vertical = 2131296380;
	public static final int checkbox = 2131296382;
	public static final int checked = 2131296383;
	public static final int chronometer = 2131296390;
	public static final int collapseActionView = 2131296396;
	public static final int content = 2131296410;
	public static final int contentPanel = 2131296411;
	public static final int custom = 2131296419;
	public static final int customPanel = 2131296420;
	public static final int decor_content_parent = 2131296430;
	public static final int default_activity_button = 2131296431;
	public static final int dialog_button = 2131296437;
	public static final int disableHome = 2131296440;
	public static final int edit_query = 2131296460;
	public static final int end = 2131296465;
	public static final int expand_activities_button = 2131296470;
	public static final int expanded_menu = 2131296471;
	public static final int forever = 2131296480;
	/**
	 * Also a blank final; its value, 2131296482, falls between forever at 2131296480 and
	 * group_divider at 2131296488, so the group stays in ascending order once the static block
	 * runs.
	 */
	public static final int frameLayout;
	public static final int group_divider = 2131296488;
	public static final int home = 2131296495;
	public static final int homeAsUp = 2131296496;
	public static final int icon = 2131296498;
	public static final int icon_group = 2131296499;
	public static final int ifRoom = 2131296500;
	public static final int image = 2131296501;
	/**
	 * Blank final set in the static block to 2131296503, between image at 2131296501 and info at
	 * 2131296506.
	 */
	public static final int imgAdView;
	public static final int info = 2131296506;
	public static final int italic = 2131296509;
	/**
	 * Blank final set in the static block to 2131296516, between italic at 2131296509 and left at
	 * 2131296518.
	 */
	public static final int layoutMain;
	public static final int left = 2131296518;
	public static final int line1 = 2131296520;
	public static final int line3 = 2131296521;
	public static final int listMode = 2131296523;
	public static final int list_item = 2131296524;
	public static final int message = 2131296563;
	public static final int middle = 2131296564;
	public static final int multiply = 2131296594;
	public static final int never = 2131296598;
	public static final int none = 2131296600;
	public static final int normal = 2131296601;
	public static final int notification_background = 2131296602;
	public static final int notification_main_column = 2131296603;
	public static final int notification_main_column_container = 2131296604;
	public static final int off = 2131296605;
	public static final int on = 2131296607;
	public static final int parentPanel = 2131296617;
	public static final int progress_circular = 2131296630;
	public static final int progress_horizontal = 2131296631;
	public static final int radio = 2131296635;
	public static final int right = 2131296638;
	public static final int right_icon = 2131296639;
	public static final int right_side = 2131296640;
	public static final int screen = 2131296653;
	public static final int scrollIndicatorDown = 2131296655;
	public static final int scrollIndicatorUp = 2131296656;
	public static final int scrollView = 2131296657;
	public static final int search_badge = 2131296659;
	public static final int search_bar = 2131296660;
	public static final int search_button = 2131296661;
	public static final int search_close_btn = 2131296662;
	public static final int search_edit_frame = 2131296663;
	public static final int search_go_btn = 2131296664;
	public static final int search_mag_icon = 2131296665;
	public static final int search_plate = 2131296666;
	public static final int search_src_text = 2131296667;
	public static final int search_voice_btn = 2131296668;
	public static final int select_dialog_listview = 2131296669;
	public static final int shortcut = 2131296675;
	public static final int showCustom = 2131296676;
	public static final int showHome = 2131296677;
	public static final int showTitle = 2131296678;
	public static final int spacer = 2131296687;
	public static final int split_action_bar = 2131296689;
	public static final int src_atop = 2131296694;
	public static final int src_in = 2131296695;
	public static final int src_over = 2131296696;
	public static final int start = 2131296698;
	public static final int submenuarrow = 2131296700;
	public static final int submit_area = 2131296701;
	public static final int tabMode = 2131296706;
	public static final int text = 2131296721;
	public static final int text2 = 2131296722;
	public static final int textSpacerNoButtons = 2131296724;
	public static final int textSpacerNoTitle = 2131296725;
	public static final int time = 2131296736;
	public static final int title = 2131296737;
	public static final int titleDividerNoCustom = 2131296738;
	public static final int title_template = 2131296739;
	public static final int top = 2131296741;
	public static final int topPanel = 2131296742;
	public static final int unchecked = 2131296758;
	public static final int uniform = 2131296759;
	public static final int up = 2131296761;
	public static final int useLogo = 2131296762;
	public static final int withText = 2131296767;
	public static final int wrap_content = 2131296770;

	/**
	 * Hexadecimal group: same int type as the decimal ones, only written in another notation.
	 * Names sort by character code, so uppercase names such as ALT and SYM come before every
	 * lowercase name, and values rise along that order with gaps, for example ALT at 0x7f090000
	 * and CTRL at 0x7f090003.
	 */
	public static final int ALT = 0x7f090000;
	public static final int CTRL = 0x7f090003;
	public static final int FUNCTION = 0x7f090004;
	public static final int META = 0x7f090005;
	public static final int SHIFT = 0x7f090006;
	public static final int SYM = 0x7f090007;
	public static final int accessibility_action_clickable_span = 0x7f09000b;
	/**
	 * Numbered names are ordered as strings, not as numbers: 0, 1, 10 to 19, then 2, 20 and so on.
	 * So accessibility_custom_action_2 is 0x7f090018, just above accessibility_custom_action_19 at
	 * 0x7f090017, and an action's id cannot be worked out by adding its number to a base value.
	 */
	public static final int accessibility_custom_action_0 = 0x7f09000c;
	public static final int accessibility_custom_action_1 = 0x7f09000d;
	public static final int accessibility_custom_action_10 = 0x7f09000e;
	public static final int accessibility_custom_action_11 = 0x7f09000f;
	public static final int accessibility_custom_action_12 = 0x7f090010;
	public static final int accessibility_custom_action_13 = 0x7f090011;
	public static final int accessibility_custom_action_14 = 0x7f090012;
	public static final int accessibility_custom_action_15 = 0x7f090013;
	public static final int accessibility_custom_action_16 = 0x7f090014;
	public static final int accessibility_custom_action_17 = 0x7f090015;
	public static final int accessibility_custom_action_18 = 0x7f090016;
	public static final int accessibility_custom_action_19 = 0x7f090017;
	public static final int accessibility_custom_action_2 = 0x7f090018;
	public static final int accessibility_custom_action_20 = 0x7f090019;
	public static final int accessibility_custom_action_21 = 0x7f09001a;
	public static final int accessibility_custom_action_22 = 0x7f09001b;
	public static final int accessibility_custom_action_23 = 0x7f09001c;
	public static final int accessibility_custom_action_24 = 0x7f09001d;
	public static final int accessibility_custom_action_25 = 0x7f09001e;
	public static final int accessibility_custom_action_26 = 0x7f09001f;
	public static final int accessibility_custom_action_27 = 0x7f090020;
	public static final int accessibility_custom_action_28 = 0x7f090021;
	public static final int accessibility_custom_action_29 = 0x7f090022;
	public static final int accessibility_custom_action_3 = 0x7f090023;
	public static final int accessibility_custom_action_30 = 0x7f090024;
	public static final int accessibility_custom_action_31 = 0x7f090025;
	public static final int accessibility_custom_action_4 = 0x7f090026;
	public static final int accessibility_custom_action_5 = 0x7f090027;
	public static final int accessibility_custom_action_6 = 0x7f090028;
	public static final int accessibility_custom_action_7 = 0x7f090029;
	public static final int accessibility_custom_action_8 = 0x7f09002a;
	public static final int accessibility_custom_action_9 = 0x7f09002b;
	/**
	 * Values jump here from 0x7f09002b to 0x7f0901c3; only the ascending order is kept, not
	 * adjacency.
	 */
	public static final int tag_accessibility_actions = 0x7f0901c3;
	public static final int tag_accessibility_clickable_spans = 0x7f0901c4;
	public static final int tag_accessibility_heading = 0x7f0901c5;
	public static final int tag_accessibility_pane_title = 0x7f0901c6;
	public static final int tag_screen_reader_focusable = 0x7f0901c9;
	public static final int tag_transition_group = 0x7f0901ca;
	public static final int tag_unhandled_key_event_manager = 0x7f0901cb;
	public static final int tag_unhandled_key_listeners = 0x7f0901cc;

	static {
		// Runs once when the class is initialized, which the JVM does before another class can
		// read one of these static fields, so such readers see the assigned values. adView's
		// 2131296319 sits between activity_chooser_view_content at 2131296318 and add at
		// 2131296320.
		adView = 2131296319;
		frameLayout = 2131296482;
		imgAdView = 2131296503;
		// Each of the four blank finals is assigned exactly once in this block; a missing or
		// second assignment is a compile error.
		layoutMain = 2131296516;
	}
}
