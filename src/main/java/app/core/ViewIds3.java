/*
 * Holds named int constants and no behaviour. The values rise strictly down the list while the
 * names follow character-code order (uppercase before underscore before lowercase, so buttonPanel
 * comes before button_delete), which keeps every value in this class distinct. Each is a static
 * final int set from a literal, so Java treats it as a compile-time constant and copies the value
 * into each class that reads it; a changed value reaches those classes only once they are
 * recompiled.
 */
package app.core;

public final class ViewIds3 {
    /**
     * abbreviationsBar holds the smallest value, 2131296266, and wrap_content the largest,
     * 2131296770, a span of 504. All lie below Integer.MAX_VALUE (2147483647), so none is
     * negative.
     */
    public static final int abbreviationsBar = 2131296266;
    public static final int accessibility_action_clickable_span = 2131296267;
    /**
     * The numbered actions are sorted as text, not as numbers: _0 is 2131296268, _1 is 2131296269,
     * _10 is 2131296270 and _2 is 2131296280. The value for N therefore cannot be computed as _0
     * plus N; _0 plus 2 gives 2131296270, which is _10. The 32 constants _0 to _31 fill 2131296268
     * to 2131296299 with no gap.
     */
    public static final int accessibility_custom_action_0 = 2131296268;
    public static final int accessibility_custom_action_1 = 2131296269;
    public static final int accessibility_custom_action_10 = 2131296270;
    public static final int accessibility_custom_action_11 = 2131296271;
    public static final int accessibility_custom_action_12 = 2131296272;
    public static final int accessibility_custom_action_13 = 2131296273;
    public static final int accessibility_custom_action_14 = 2131296274;
    public static final int accessibility_custom_action_15 = 2131296275;
    public static final int accessibility_custom_action_16 = 2131296276;
    public static final int accessibility_custom_action_17 = 2131296277;
    public static final int accessibility_custom_action_18 = 2131296278;
    public static final int accessibility_custom_action_19 = 2131296279;
    public static final int accessibility_custom_action_2 = 2131296280;
    public static final int accessibility_custom_action_20 = 2131296281;
    public static final int accessibility_custom_action_21 = 2131296282;
    public static final int accessibility_custom_action_22 = 2131296283;
    public static final int accessibility_custom_action_23 = 2131296284;
    public static final int accessibility_custom_action_24 = 2131296285;
    public static final int accessibility_custom_action_25 = 2131296286;
    public static final int accessibility_custom_action_26 = 2131296287;
    public static final int accessibility_custom_action_27 = 2131296288;
    public static final int accessibility_custom_action_28 = 2131296289;
    public static final int accessibility_custom_action_29 = 2131296290;
    public static final int accessibility_custom_action_3 = 2131296291;
    public static final int accessibility_custom_action_30 = 2131296292;
    public static final int accessibility_custom_action_31 = 2131296293;
    public static final int accessibility_custom_action_4 = 2131296294;
    public static final int accessibility_custom_action_5 = 2131296295;
    public static final int accessibility_custom_action_6 = 2131296296;
    public static final int accessibility_custom_action_7 = 2131296297;
    public static final int accessibility_custom_action_8 = 2131296298;
    public static final int accessibility_custom_action_9 = 2131296299;
    /**
     * The names from action_bar to actions take the unbroken run 2131296300 to 2131296317, one
     * value each in name order.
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
     * No constant here takes 2131296319, which lies between activity_chooser_view_content and add;
     * gaps like it recur through the list.
     */
    public static final int add = 2131296320;
    public static final int alertTitle = 2131296321;
    public static final int async = 2131296325;
    public static final int blocking = 2131296330;
    public static final int bottom = 2131296331;
    public static final int buttonPanel = 2131296338;
    public static final int button_delete = 2131296341;
    /**
     * The four calendar names take four consecutive values, 2131296368 to 2131296371, in the order
     * Container, GridView, Header, ViewPager.
     */
    public static final int calendarContainer = 2131296368;
    public static final int calendarGridView = 2131296369;
    public static final int calendarHeader = 2131296370;
    public static final int calendarViewPager = 2131296371;
    public static final int checkbox = 2131296382;
    public static final int checked = 2131296383;
    public static final int chronometer = 2131296390;
    public static final int classic = 2131296392;
    public static final int content = 2131296410;
    public static final int contentPanel = 2131296411;
    public static final int currentDateLabel = 2131296418;
    public static final int custom = 2131296419;
    public static final int customPanel = 2131296420;
    public static final int dayIcon = 2131296424;
    public static final int dayLabel = 2131296425;
    public static final int decor_content_parent = 2131296430;
    public static final int default_activity_button = 2131296431;
    public static final int dialog_button = 2131296437;
    public static final int divider = 2131296442;
    public static final int edit_query = 2131296460;
    public static final int end = 2131296465;
    public static final int expand_activities_button = 2131296470;
    public static final int expanded_menu = 2131296471;
    public static final int forever = 2131296480;
    public static final int forwardButton = 2131296481;
    /**
     * The weekday labels are spread by alphabet rather than by weekday: fridayLabel 2131296483,
     * mondayLabel 2131296566, saturdayLabel 2131296649, sundayLabel 2131296702, thursdayLabel
     * 2131296735, tuesdayLabel 2131296753, wednesdayLabel 2131296766. Picking one by day number
     * needs an explicit table, not arithmetic.
     */
    public static final int fridayLabel = 2131296483;
    public static final int gone = 2131296486;
    public static final int group_divider = 2131296488;
    public static final int home = 2131296495;
    public static final int icon = 2131296498;
    public static final int icon_group = 2131296499;
    public static final int image = 2131296501;
    public static final int info = 2131296506;
    public static final int invisible = 2131296508;
    public static final int italic = 2131296509;
    public static final int left = 2131296518;
    /**
     * line1 and line3 are adjacent (2131296520 and 2131296521), and no line2 is declared, so line3
     * is line1 plus 1, not plus 2.
     */
    public static final int line1 = 2131296520;
    public static final int line3 = 2131296521;
    public static final int listMode = 2131296523;
    public static final int list_item = 2131296524;
    public static final int many_days_picker = 2131296533;
    /**
     * The menu values follow the spelling of their names: menu_five 2131296540 is below menu_one
     * 2131296548, which is below menu_two 2131296562.
     */
    public static final int menu_five = 2131296540;
    public static final int menu_one = 2131296548;
    public static final int menu_recorder = 2131296553;
    public static final int menu_two = 2131296562;
    public static final int message = 2131296563;
    public static final int mondayLabel = 2131296566;
    public static final int multiply = 2131296594;
    public static final int negative_button = 2131296597;
    public static final int none = 2131296600;
    public static final int normal = 2131296601;
    public static final int notification_background = 2131296602;
    public static final int notification_main_column = 2131296603;
    public static final int notification_main_column_container = 2131296604;
    /**
     * off (2131296605) sorts before on (2131296607), and one_day_picker (2131296608) follows on
     * directly; no constant here holds 2131296606.
     */
    public static final int off = 2131296605;
    public static final int on = 2131296607;
    public static final int one_day_picker = 2131296608;
    public static final int packed = 2131296612;
    public static final int parent = 2131296616;
    public static final int parentPanel = 2131296617;
    public static final int percent = 2131296621;
    public static final int positive_button = 2131296625;
    public static final int previousButton = 2131296626;
    public static final int progress_circular = 2131296630;
    public static final int progress_horizontal = 2131296631;
    public static final int radio = 2131296635;
    public static final int range_picker = 2131296636;
    public static final int right = 2131296638;
    public static final int right_icon = 2131296639;
    public static final int right_side = 2131296640;
    public static final int saturdayLabel = 2131296649;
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
    public static final int spacer = 2131296687;
    public static final int split_action_bar = 2131296689;
    public static final int spread = 2131296690;
    public static final int spread_inside = 2131296691;
    /**
     * The three src names are consecutive, 2131296694 to 2131296696, in the order atop, in, over.
     */
    public static final int src_atop = 2131296694;
    public static final int src_in = 2131296695;
    public static final int src_over = 2131296696;
    public static final int start = 2131296698;
    public static final int submenuarrow = 2131296700;
    public static final int submit_area = 2131296701;
    public static final int sundayLabel = 2131296702;
    public static final int tabMode = 2131296706;
    /**
     * The tag names run from 2131296707 to 2131296716, except that 2131296711 and 2131296712 are
     * not declared here, between tag_accessibility_pane_title and tag_screen_reader_focusable.
     */
    public static final int tag_accessibility_actions = 2131296707;
    public static final int tag_accessibility_clickable_spans = 2131296708;
    public static final int tag_accessibility_heading = 2131296709;
    public static final int tag_accessibility_pane_title = 2131296710;
    public static final int tag_screen_reader_focusable = 2131296713;
    public static final int tag_transition_group = 2131296714;
    public static final int tag_unhandled_key_event_manager = 2131296715;
    public static final int tag_unhandled_key_listeners = 2131296716;
    /**
     * text and text2 are adjacent at 2131296721 and 2131296722; 2131296723 is skipped before
     * textSpacerNoButtons.
     */
    public static final int text = 2131296721;
    public static final int text2 = 2131296722;
    public static final int textSpacerNoButtons = 2131296724;
    public static final int textSpacerNoTitle = 2131296725;
    public static final int thursdayLabel = 2131296735;
    public static final int time = 2131296736;
    public static final int title = 2131296737;
    public static final int titleDividerNoCustom = 2131296738;
    public static final int title_template = 2131296739;
    public static final int today_button = 2131296740;
    public static final int top = 2131296741;
    public static final int topPanel = 2131296742;
    public static final int tuesdayLabel = 2131296753;
    public static final int unchecked = 2131296758;
    public static final int uniform = 2131296759;
    public static final int up = 2131296761;
    public static final int wednesdayLabel = 2131296766;
    /**
     * wrap and wrap_content close the list with the two highest values, 2131296769 and 2131296770.
     */
    public static final int wrap = 2131296769;
    public static final int wrap_content = 2131296770;
}
