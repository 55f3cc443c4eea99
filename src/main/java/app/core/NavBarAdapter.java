/*
 * Builds and runs an expandable navigation drawer of shortcuts. The constructor turns a flat
 * shortcut array into groups and children. Each enabled entry becomes a group, and the disabled
 * entries after it become that group's children, filtered by the saved hidden-item list. The
 * static helpers wrap an activity's content in the drawer layout and wire the drawer's listeners.
 * They also load the shortcut list in a background task and then install a new adapter. Three
 * preferences link these methods: a '_'-joined hidden-item string, a comma-separated list of
 * expanded group positions, and one packed int holding scroll position and checked item. Views are
 * tagged with their shortcut, so late background label and icon loads only update views that still
 * show that item.
 */
package app.core;

import ccc71.sm.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import lib3c.ui.widgets.lib3c_drawer_layout;
import lib3c.ui.widgets.lib3c_image_view;

/**
 * An expandable list adapter for shortcuts
 *
 */
public class NavBarAdapter extends ExpandableAdapter implements View.OnClickListener    {
    /**
     * Enabled shortcuts in input order. The array index is the group position used by the list and
     * by the saved expanded-group string.
     */
    public ShortcutInfo2[]                               groups;
    /**
     * Maps each group to its child array. The constructor gives every group an entry, which may be
     * an empty array.
     */
    public HashMap<ShortcutInfo2, ShortcutInfo2[]>       childrenMap;
    /**
     * The activity and list view are held weakly; every use checks get() for null before going on.
     */
    public WeakReference<Activity>                             activityRef;
    public WeakReference<ExpandableListView>                   listViewRef;
    public boolean                                       showAltLabel;
    public boolean                                       clickEnabled;
    /**
     * A cell whose titleResId equals this value gets a grey highlight. Cells with titleResId -1
     * are handled first and never highlighted, so the -1 passed by buildDrawerToggle highlights
     * nothing.
     */
    public int                                           selectedId;
    /**
     * Chooses which ShortcutInfo2 field supplies the icon in loadIcon, from 0 to 4. Values of 3
     * and above also tint the icon with tintColor.
     */
    public int                                           iconType;
    public int                                           tintColor;

    /**
     * Constructor for an expandable adapter for shortcuts
     *
     * @param activity The activity to use to load icons
     * @param shortcuts The current list of shortcuts
     * @param forcedDisabled Whether to show all children, including hidden ones
     * @param altLabel Whether to show the names as label
     * @param click Whether items are clickable
     *
     */
    public NavBarAdapter(Activity activity, ShortcutInfo2[] shortcuts, int id, boolean forcedDisabled, boolean altLabel, boolean click, int icons, int tint) {
        // Delegates with no list view, so onClick will later pass a null list view to closeDrawer.
        this (activity, null, shortcuts, id, forcedDisabled, altLabel, click, icons, tint);
    }

    /**
     * Constructor for an expandable adapter for shortcuts
     *
     * @param activity The activity to use to load icons
     * @param listview The listview we're built for
     * @param shortcuts The current list of shortcuts to show
     * @param forcedDisabled Whether to show all children, including hidden ones
     * @param altLabel Whether to show the names as label
     * @param click Whether items are clickable
     *
     */
    public NavBarAdapter(Activity activity, ExpandableListView listview, ShortcutInfo2[] shortcuts, int id, boolean forcedDisabled,
            boolean altLabel, boolean click, int icons, int tint) {
        // Passes the application context to the superclass; the activity itself is only held
        // weakly in activityRef.
        super(activity.getApplicationContext(), false);
        
        activityRef = new WeakReference<>(activity);
        listViewRef = new WeakReference<>(listview);
        showAltLabel = altLabel;
        clickEnabled = click;
        // Groups show the expand indicator only when items are clickable.
        showExpandIcon = click;
        selectedId = id;
        iconType = icons;
        tintColor = tint;
        
        // get hidden and expanded item lists
        String hiddenStr = AppPrefs.readString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
        int[] hiddenItems;
        if (hiddenStr != null && hiddenStr.length() != 0) {
            String[] hiddenToks = AndroidCompat.splitString(hiddenStr, '_');
            ArrayList<Integer> list = new ArrayList<>();
            for (String hiddenTok : hiddenToks) {
                try {
                    int pos = Integer.parseInt(hiddenTok);
                    if (pos < 0)
                        list.add(pos);
                } catch (NumberFormatException ignored) {
                }
            }
            int listsz = list.size();
            hiddenItems = new int[listsz];
            for (int i=0; i<listsz; i++) {
                hiddenItems[i] = list.get(i);
            }
        } else {
            hiddenItems = new int[0];
        }
        // Counting enabled entries first lets groups be sized exactly before the second pass fills
        // it.
        int enabled = 0;
        for (ShortcutInfo2 ik : shortcuts) {
            if (ik != null && ik.enabled) {
                enabled++;
            }
        }
        // The expanded list holds group positions joined by ','. A token that does not parse
        // becomes -1, which never matches, because group ids start at 0.
        String expandedStr = AppPrefs.readString("PREFS.NAV.BAR.HIDDEN.EXPANDED", null);
        
        int[] expandedItems;
        if (expandedStr != null && expandedStr.length() != 0) {
            String[] expandedGroups = AndroidCompat.splitString(expandedStr, ',');
            
            expandedItems = new int[expandedGroups.length];
            for (int i = 0; i < expandedGroups.length; i++) {
                try {
                    expandedItems[i] = Integer.parseInt(expandedGroups[i]);
                } catch (NumberFormatException e) {
                    expandedItems[i] = -1;
                }
            }
        } else {
            expandedItems = new int[0];
        }
        
        groups = new ShortcutInfo2[enabled];
        // Starts at -1 so the first enabled entry becomes group 0. Disabled entries that come
        // before any enabled entry fail the groupid >= 0 check and are dropped.
        int groupid = -1;
        HashMap<ShortcutInfo2, ArrayList<ShortcutInfo2>> kidsMap = new HashMap<>();
        childrenMap = new HashMap<>();
        for (ShortcutInfo2 ik : shortcuts) {
            if (ik != null) {
                if (ik.enabled) {
                    groupid++;
                    groups[groupid] = ik;
                    
                    // make sure we remember if this group was expanded
                    for (int expanded : expandedItems) {
                        if (expanded == groupid) {
                            ik.checked = true;
                            break;
                        }
                    }
                } else {
                    // Each disabled entry becomes a child of the most recent enabled entry before
                    // it in the array.
                    if (groupid >= 0) {
                        // add disabled items as children
                        ArrayList<ShortcutInfo2> kids = kidsMap.get(groups[groupid]);
                        if (kids == null) {
                            kids = new ArrayList<>();
                            kidsMap.put(groups[groupid], kids);
                        }
                        
                        // check if hidden
                        boolean hidden = false;
                        // The hidden list only applies when clicks are enabled. With the hidden
                        // string "-5_-12", a child with titleResId 12 matches because -(-12) ==
                        // 12.
                        if (clickEnabled) {
                            for (int hid : hiddenItems) {
                                if (-hid == ik.titleResId) {
                                    hidden = true;
                                    break;
                                }
                            }
                        }
                        
                        // add item accordingly (or display all)
                        if (forcedDisabled || (!hidden && (ik.order & 1) == 0))
                            kids.add(ik);
                    }
                }
            }
        }
        // Turns each group's list into an array. Groups without children get an empty array, so
        // the getters never see a missing entry for a real group.
        for (ShortcutInfo2 ik : groups) {
            ArrayList<ShortcutInfo2> list = kidsMap.get(ik);
            if (list != null) {
                childrenMap.put(ik, list.toArray(new ShortcutInfo2[0]));
            } else {
                childrenMap.put(ik, new ShortcutInfo2[0]);
            }
        }
    }

    /**
     * Returns either the original view unchanged, or a new drawer layout with the view inside its
     * content frame. The caller must use whichever view is returned.
     */
    @SuppressLint("InflateParams")
    public static View attachNavBar(AppCompatActivity activity, View view) {
        // Show the nav bar for standard activities only
        Class<?> cls = ThemeUtils.getActivityProvider().getMainActivityPopupClass();
        if ((cls != null && cls.isInstance(activity)) || activity instanceof ThemedActivity) {
            return view;
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // setDisplayOptions(options, mask) changes only the bits in the mask: home and title
            // are shown, while logo and home-as-up are cleared.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE,
                    ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        }
        
        // Check if hidden items contains the fake item for hidden everything
        String hiddenStr = AppPrefs.readString("PREFS.NAV.BAR.HIDDEN.ITEMS", "");
        // A string ending in "_*" (as written by hideNavigationItems) turns the drawer off
        // entirely. The home, logo and up options are cleared and the content is not wrapped.
        if (hiddenStr.endsWith("_*")) {
            if (actionBar != null) {
                actionBar.setDisplayOptions(0, ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            }
            return view;
        }
        
        // Inflate our UI from its XML layout description.
        LayoutInflater inflater = activity.getLayoutInflater();
        View leftView;
        // The inflated layout depends on whether the activity is a DrawerActivity. Both layouts
        // must contain content_frame.
        if (activity instanceof DrawerActivity) {
            leftView = inflater.inflate(R.layout.at_navigation_bar, null, false);
        } else {
            leftView = inflater.inflate(R.layout.at_navigation_bar_with_shadow, null, false);
        }
        
        // add the view to content frame
        FrameLayout frame = leftView.findViewById(ViewIds2.content_frame);
        // Without a content frame, the inflated layout is thrown away and the original view is
        // returned after a warning.
        if (frame!=null) {
            // Index 0 makes the content the frame's first child, so FrameLayout draws it beneath
            // any children already in the layout.
            frame.addView(view, 0);
        } else {
            Log.w("3c.ui", "NOT in content frame = null");
            return view;
        }
        
        return leftView;
    }

    /**
     * Hides the navigation drawer for all activities
     */
    public static void hideNavigationItems(Activity activity) {
        // Check context
        if (ThemeUtils.shortcuts == null)
            return;
        
        // Replaces the whole hidden list with "_*", which drops any individually hidden ids. This
        // is the suffix attachNavBar checks on later screens.
        AppPrefs.storeString("PREFS.NAV.BAR.HIDDEN.ITEMS", "_*");
        
        // remove drawer
        ViewGroup drawerLayout = activity.findViewById(ViewIds2.drawer_layout);
        if (drawerLayout != null) {
            View leftView = activity.findViewById(ViewIds2.left_drawer);
            if (leftView != null)
                drawerLayout.removeView(leftView);
        }
        
        // remove action bar
        AppCompatActivity actionBarActivity = (AppCompatActivity)activity;
        Class<?> cls = ThemeUtils.getActivityProvider().getMainActivityClass();
        // The main activity loses home, logo and up entirely. Every other activity keeps the home
        // option while logo and up are cleared.
        if (cls != null && cls.isInstance(actionBarActivity)) {
            ActionBar actionBar = actionBarActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(0, ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP); 
            }
        } else {
            ActionBar actionBar = actionBarActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            }
        }
    }
    
    /**
     * To hide one item
     */
    public static void hideItem(Activity activity, int id) {
        // add new shortcut ID as hidden
        String hiddenStr = AppPrefs.readString("PREFS.NAV.BAR.HIDDEN.ITEMS", "");
        // Appends the negated id, adding a '_' separator only when the string is not empty. Hiding
        // 7 and then 9 yields "-7_-9", which the constructor negates back when matching
        // titleResId.
        String hiddenStr2;
        if (hiddenStr.length() == 0) {
            hiddenStr2 = Strings.newBuilderFrom(hiddenStr).append(-id).toString();
        } else {
            hiddenStr2 = Strings.newBuilder2(hiddenStr, "_").append(-id).toString();
        }
        AppPrefs.storeString("PREFS.NAV.BAR.HIDDEN.ITEMS", hiddenStr2);
        
        // restore default position next time
        saveScrollState(activity);
    }
    
    /**
     * Remember the current scroll state of the drawer
     */
    public static void saveScrollState(Activity activity) {
        // save scroll position 
        if (activity == null)
            return;
        // left_drawer is an ExpandableListView in createDrawerToggle; that class extends ListView,
        // so this lookup works for it.
        ListView listView = activity.findViewById(ViewIds2.left_drawer);
        if (listView!=null) {
            int top = listView.getFirstVisiblePosition();
            // getFirstVisiblePosition returns -1 when the list has no position; in that case
            // nothing is saved.
            if (top != -1) {
                // Packs the first visible position into the high 16 bits and the checked position
                // into the low 16. No checked item (-1) is clamped to 0. Example: top 3 and
                // checked 7 give (3 << 16) + 7 = 196615. Readers unpack with & 0xFFFF and >> 16,
                // so positions must stay below 65536.
                AppPrefs.storeInt("PREFS.NAV.BAR.ITEM.POSITIONS", (top << 16) + Math.max(0, listView.getCheckedItemPosition()));
            }
        }
    }
    
    /**
     * On drawer item long click handler
     * 
     */
    public static boolean selectItem(AdapterView<?> parent, View view, int position, long id) {
        // mark the long-pressed item as checked
        ListView listView = (ListView)parent;
        if (listView != null) {
            listView.clearChoices();
            listView.setItemChecked(position, true);
            // The context-menu listener in buildDrawerToggle receives the list view itself, so it
            // reads the pressed shortcut from this tag.
            listView.setTag(view.getTag()); // remember the item's shortcut
        }
        // Returning false leaves the long click unconsumed, so the list goes on to show the
        // context menu.
        return false;
    }

    /**
     * Initialize the left nav bar with shortcuts
     */
    public static void setupDrawer(AppCompatActivity activity) {
        // set list adapter    
        buildDrawerToggle(activity, null, activity.findViewById(ViewIds2.left_drawer));
    }

    public static void resetPreferences() {
        // Clears hidden items and resets the saved position to 0, meaning top 0 and checked 0. The
        // expanded-group list is not touched.
        PrefsEditor editor = (PrefsEditor) AppPrefs.newEditor();
        editor.putValue("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
        editor.putInt("PREFS.NAV.BAR.ITEM.POSITIONS", 0);
        AppPrefs.commitEditor(editor);
    }

    /**
     * For activities that already have a drawer layout, see if we got a left_drawer layout, if so, join the two
     * @return The action bar drawer toggle to link to the drawer layout
     */
    public static ActionBarDrawerToggle createDrawerToggle(AppCompatActivity activity) {
        // The drawer layout may be missing; buildDrawerToggle then returns null but still fills
        // the list.
        lib3c_drawer_layout leftDrawerLayout = activity.findViewById(ViewIds2.drawer_layout);
        ExpandableListView leftDrawerList = activity.findViewById(ViewIds2.left_drawer);
        if (leftDrawerList != null) {
            // set new width, determined by device screen size
            setDrawerWidth(activity.getApplicationContext(), leftDrawerList);
            
            // The list gets a solid white or black background to match the app theme.
            if (AppPrefs.isLightTheme())
                leftDrawerList.setBackgroundColor(Color.WHITE);
            else
                leftDrawerList.setBackgroundColor(Color.BLACK);
            
            // join layout with action bar
            return buildDrawerToggle(activity, leftDrawerLayout, leftDrawerList);
        }
        // Without a left_drawer list there is nothing to wire up, so no toggle exists.
        return null;
    }
    
    /**
     * The toggle and all click, long-click and context-menu listeners are created only when both
     * the layout and the list exist. The shortcut load and adapter install run whenever the list
     * exists. Returns the toggle or null.
     */
    public static ActionBarDrawerToggle buildDrawerToggle(AppCompatActivity activity, lib3c_drawer_layout leftDrawerLayout, ExpandableListView leftDrawerList) {
        // Only the application context and a weak activity reference are captured by the listeners
        // and the background task.
        final Context context = activity.getApplicationContext();
        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        final ActionBarDrawerToggle drawerToggle;
        
        // Should we make it or not
        if (leftDrawerLayout != null && leftDrawerList != null) {
            // ActionBarDrawerToggle ties together the proper interactions between the sliding drawer and the action bar app icon
            drawerToggle = new ActionBarDrawerToggle(activity, leftDrawerLayout, StringIds.text_open_navbar, StringIds.text_close_navbar) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    // restore the last checked item and scroll position
                    int pos = AppPrefs.readInt("PREFS.NAV.BAR.ITEM.POSITIONS", 0);
                    // Unpacks the value written by saveScrollState: 196615 gives checked 7 and top
                    // 3.
                    int checked = pos & 0xFFFF;
                    int top = pos >> 16;
                    // The list is only changed when it differs from the saved state, which avoids
                    // needless re-selection and scroll jumps.
                    if (leftDrawerList.getCheckedItemPosition() != checked)
                        leftDrawerList.setItemChecked(checked, true);
                    if (leftDrawerList.getFirstVisiblePosition() != top)
                        leftDrawerList.setSelectionFromTop(top, 0);
                }
    
                @Override
                public void onDrawerClosed(View drawerView) {
                    // remember scroll position
                    saveScrollState(weakActivity.get());
                }
            };
            
            // make context menu work on drawer icons
            leftDrawerList.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
                // v is the list view; selectItem copied the long-pressed shortcut into its tag
                // just before this runs.
                Log.w("3c.ui", "Opening context menu for shortcut " + v.getTag() + " (" + v + ") - ");
                Activity activity1 = weakActivity.get();
                if (activity1 == null)
                    return;
                // The activity's own handler runs first, but the menu is then cleared, so only the
                // nav-bar item menu is shown.
                activity1.onCreateContextMenu(menu, (ListView) v, menuInfo);
                menu.clear();
                activity1.getMenuInflater().inflate(MenuRes.at_menu_nav_bar_item, menu);
                // entries without a shortcut id cannot be hidden
                ShortcutInfo2 sk = (ShortcutInfo2) v.getTag();
                // Entries with titleResId -1 cannot be hidden, so that menu item is removed for
                // them.
                if (sk!=null && sk.titleResId == -1) {
                    menu.removeItem(ViewIds2.menu_hide_item);
                }
            });
            leftDrawerList.setOnItemLongClickListener(NavBarAdapter::selectItem);
            
            // on click handlers 
            leftDrawerList.setOnGroupClickListener((parent, v, groupPosition, id) -> {
                Activity activity1 = weakActivity.get();
                if (activity1 == null)
                    return false;
                NavBarAdapter adapter = (NavBarAdapter)parent.getExpandableListAdapter();
                // Returning true consumes the click, so a non-clickable drawer neither launches
                // nor expands groups.
                if (adapter!=null && !adapter.clickEnabled)
                    return true;
                
                ShortcutInfo2 ik = (ShortcutInfo2) v.getTag();
                // Only a group with no children launches its shortcut. A group with children falls
                // through to the expand/collapse bookkeeping below.
                if (ik !=null && ik.titleResId != -1 && adapter != null && adapter.getChildrenCount(groupPosition) == 0) {
                    parent.getExpandableListAdapter();
                    AndroidCompat.launchShortcut(activity1, ik.titleResId);
                    activity1.getWindow().setWindowAnimations(0);
                    activity1.overridePendingTransition(0, 0);
                    saveScrollState(activity1);
                    leftDrawerList.setSelectedGroup(groupPosition);
                    // leftDrawerLayout is non-null here, because this listener is only installed
                    // when both layout and list exist.
                    leftDrawerLayout.closeDrawer(leftDrawerList);
                } else if (ik != null && ik.enabled) {
                    // Flips the flag to match the expand or collapse that the list does after this
                    // listener returns false.
                    ik.checked = !ik.checked;
                    
                    // update the list of expanded groups
                    String expanded = "";
                    String exp = AppPrefs.readString("PREFS.NAV.BAR.HIDDEN.EXPANDED", "");
                    if (ik.checked) {
                        // Appends the position with a comma when the list is not empty: "0,3" plus
                        // group 5 gives "0,3,5", and "" plus group 5 gives "5".
                        expanded = Strings.concatInt(exp.length() != 0 ? Strings.concat(exp, ",") : exp, groupPosition);
                    } else if (exp.contains(",")) {
                        // Wrapping in commas lets whole tokens be matched. Removing 3 from "0,3,5"
                        // turns ",0,3,5," into ",0,5,", and trimming the outer commas gives "0,5".
                        // Math.max keeps the substring valid when the result is just ",".
                        expanded = ("," + exp + ",").replace("," + groupPosition + ",", ",");
                        expanded = expanded.substring(1, Math.max(1, expanded.length() - 1));
                    }
                    // When collapsing and the stored list has no comma (one entry at most),
                    // expanded stays "" and the list is cleared.
                    AppPrefs.storeString("PREFS.NAV.BAR.HIDDEN.EXPANDED", expanded);
                }
                // Returning false lets the ExpandableListView do its default expand or collapse.
                return false;
            });
            leftDrawerList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                Activity activity1 = weakActivity.get();
                if (activity1 == null)
                    return false;
                ShortcutInfo2 ik = (ShortcutInfo2) v.getTag();
                // Children with titleResId -1 are not launched, and returning false leaves the
                // click unconsumed.
                if (ik != null && ik.titleResId != -1) {
                    AndroidCompat.launchShortcut(activity1, ik.titleResId);
                    activity1.getWindow().setWindowAnimations(0);
                    activity1.overridePendingTransition(0, 0);
                    saveScrollState(activity1);
                    leftDrawerList.setSelectedChild(groupPosition, childPosition, true);
                    leftDrawerLayout.closeDrawer(leftDrawerList);
                    return true;
                }
                return false;
            });

            // The overridden toggle is the layout's listener, so onDrawerOpened and onDrawerClosed
            // restore and save the scroll state.
            leftDrawerLayout.setDrawerListener(drawerToggle);
        } else {
            drawerToggle = null;
        }
        
        // Asynch loading of Nav Bar shortcut list
        if (leftDrawerList != null) {
            new BackgroundTask(10) {
                @Override
                public Object doInBackground(Object[] params) {
                    // Fills ThemeUtils.shortcuts, which the adapter built in onPostExecute reads.
                    ThemeUtils.loadShortcuts(context);
                    return null;
                }
                
                @Override
                public void onPostExecute(Object result) {
                    AppCompatActivity activity1 = (AppCompatActivity) weakActivity.get();
                    // Skips the adapter if the activity was released or is finishing when loading
                    // completes.
                    if (activity1 == null || activity1.isFinishing()) return;
                    
                    // set list adapter    
                    NavBarAdapter adapter = new NavBarAdapter(activity1, leftDrawerList, ThemeUtils.shortcuts, -1, false, true,
                            true, AppPrefs.isIconThemeA() ? (AppPrefs.isIconThemeB() ? 3 : (AppPrefs.isLightTheme() ? 1 : 0)) :
                                    (AppPrefs.isIconThemeB() ? 4 : 2), AppPrefs.getUsageColor());
                    adapter.leftAlignIcons = true;
                    leftDrawerList.setAdapter(adapter);
                    
                    // expand groups that were expanded before
                    for (int i=0; i<adapter.groups.length; i++) {
                        // checked was set in the constructor from the saved expanded positions, so
                        // the groups open as they were last left.
                        if (adapter.groups[i].checked) {
                            leftDrawerList.expandGroup(i);
                        }
                    }
                    
                    ActionBar actionBar = activity1.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME,
                                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME); 
                    }
                    
                    // restore last scroll position
                    int pos = AppPrefs.readInt("PREFS.NAV.BAR.ITEM.POSITIONS", 0);
                    // Restores the packed position. With no saved value (0), item 0 is checked and
                    // the list starts at the top.
                    leftDrawerList.setItemChecked(pos & 0xFFFF, true);
                    leftDrawerList.setSelectionFromTop(pos >> 16, 0);
                }
            }.execute(new Void[0]);
        }
        
        return drawerToggle;
    }
    
    /**
     * Determine the best width of the nav drawer based on device size
     */
    public static void setDrawerWidth(Context context, ListView listView) {
        // set new width, determined by device screen size
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The starting 0.8 is replaced in every branch of the switch below.
        double drawerRatio = .8;
        // Width ratios: large screens use 0.35 in landscape and 0.6 in portrait, extra-large 0.3
        // and 0.4, and other sizes 0.4 and 0.8.
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                drawerRatio = .35;
            } else {
                drawerRatio = .6;
            }
            break;
        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                drawerRatio = .3;
            } else {
                drawerRatio = .4;
            }
            break;
        default:
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                drawerRatio = .4;
            } else {
                drawerRatio = .8;
            }
        }
        // Example: a normal-size portrait screen 1080 px wide gives (int)(0.8 * 1080) = 864 px.
        // The layout params are changed in place.
        listView.getLayoutParams().width = (int) (drawerRatio * (double) screenWidth);
    }
    
    /**
     * Clear list of hidden items
     */
    public static void clearHiddenItems(Activity activity) {
        // Unlike hideNavigationItems, this drops the "_*" marker as well as the individual ids.
        AppPrefs.storeString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
        // restore default position next time
        saveScrollState(activity);
    }

    @Override
    public View createChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // If the activity was released or the child is missing, the recycled view is returned, or
        // a blank view when there is none.
        Activity activity = activityRef.get();
        ShortcutInfo2 ik = (ShortcutInfo2) getChild(groupPosition, childPosition);
        if (activity == null || ik == null) {
            return convertView != null ? convertView : new View(parent.getContext());
        }

        View cell = convertView;
        if (cell == null) {
            cell = activity.getLayoutInflater().inflate(R.layout.at_nav_bar_item, parent, false);
            // Padding is applied only when a cell is first inflated; recycled cells keep it.
            cell.setPadding(5,2,5,2);
        }
        
        setLabel(activity, cell.findViewById(ViewIds2.text), ik);

        // Setting the icon if needed
        lib3c_image_view imageView = cell.findViewById(ViewIds2.img);
        
        // The cell tag is read by the child-click listener, and the image tag lets loadIcon's
        // background result check whether this view still shows the item.
        cell.setTag(ik);
        imageView.setTag(ik);
        loadIcon(activity, imageView, ik);
        // Entries with titleResId -1 are shown as disabled, never highlighted. 0x80808080 is a
        // half-transparent grey used for the selected entry.
        if (ik.titleResId == -1) {
            cell.setEnabled(false);
            cell.setBackgroundColor(Color.TRANSPARENT);
        } else {
            cell.setEnabled(true);
            if (ik.titleResId == selectedId)
                cell.setBackgroundColor(0x80808080);
            else
                cell.setBackgroundColor(Color.TRANSPARENT);
        }

        return cell;
    }

    @Override
    public View createGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // Same fallback as for children when the activity is gone or the group slot is null.
        Activity activity = activityRef.get();
        ShortcutInfo2 ik = groups[groupPosition];
        if (activity == null || ik == null) {
            return convertView != null ? convertView : new View(parent.getContext());
        }

        View cell = convertView;
        if (cell == null) {
            cell = activity.getLayoutInflater().inflate(R.layout.at_nav_bar_header, parent, false);
            cell.setPadding(5,2,5,2);
        }

        TextView textView = cell.findViewById(ViewIds2.text);
        setLabel(activity, textView, ik);
        // setLabel's background lookup compares this tag with the item before writing, so a
        // recycled view is not given another item's label.
        textView.setTag(ik);

        // Setting the icon if needed
        lib3c_image_view imageView = cell.findViewById(ViewIds2.img);
        imageView.setTag(ik);
        loadIcon(activity, imageView, ik);
        // The group-click listener in buildDrawerToggle reads this tag to decide between launching
        // and expanding.
        cell.setTag(ik);
        if (ik.titleResId== -1) {
            cell.setEnabled(false);
            cell.setBackgroundColor(Color.TRANSPARENT);
        } else {
            cell.setEnabled(true);
            if (ik.titleResId == selectedId)
                cell.setBackgroundColor(0x80808080);
            else
                cell.setBackgroundColor(Color.TRANSPARENT);
        }

        // only real shortcuts open on click
        if (ik.titleResId == -1 || !clickEnabled) {
            cell.setOnClickListener(null);
            cell.setFocusable(false);
            cell.setClickable(false);
        } else {
            cell.setOnClickListener(this);
        }
        
        return cell;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position itself is the group id; hasStableIds promises these ids do not change.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null if a group has no map entry; the constructor gives every group one.
        ShortcutInfo2[] children = childrenMap.get(groups[groupPosition]);
        return children != null ? children[childPosition] : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        ShortcutInfo2[] children = childrenMap.get(groups[groupPosition]);
        // The child's hashCode serves as its id, or 0 when there is no entry.
        return children != null ? children[childPosition].hashCode() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ShortcutInfo2[] children = childrenMap.get(groups[groupPosition]);
        // Group expansion and leaf-group launching in the click listener both rely on this count.
        return children != null ? children.length : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }
    
    public final void setLabel(final Context ctx, final TextView textView, final ShortcutInfo2 item) {
        // Built-in entries (no key, or with an activity class) are labelled at once. With
        // showAltLabel, name is preferred over description; otherwise description is preferred,
        // and each falls back to the other.
        if (item.key==null || item.activityClass!=null) {
            // default
            if (textView != null) {
                textView.setPadding(5,2,5,2);
                if (showAltLabel) {
                    textView.setText(item.name != null ? item.name : item.description);
                } else {
                    textView.setText(item.description != null ? item.description : item.name);
                }
                textView.setTextSize(16);
            }
            
            return;
        }
        
        // If we have a description, use this
        if (item.description!=null) {
            // An external entry whose description is known, including one filled by an earlier
            // background lookup below, is labelled without a lookup.
            textView.setText(item.description);
            textView.setTextSize(16);
            return;
        }
        
        // if not, get the label from the package Manager
        new BackgroundTask(10) {
            public String label;
            
            @Override
            public Object doInBackground(Object[] params) {
                // The key is split at its first '/' into package and activity class:
                // "pkg/pkg.Main" gives package "pkg" and activity "pkg.Main". With no '/', label
                // stays null.
                int sep = item.key.indexOf('/');
                if (sep != -1) {
                    String packageName = item.key.substring(0, sep);
                    String activityName = item.key.substring(sep + 1);
                     
                    try {
                        ComponentName cn = new ComponentName(packageName, activityName);
                        ActivityInfo info = ctx.getPackageManager().getActivityInfo(cn, 0);
                        if (info != null) {
                            // The "3C " text is removed from the loaded label. The result is
                            // stored as both description and name, so the next bind takes the
                            // synchronous description path.
                            label = ((String) info.loadLabel(ctx.getPackageManager())).replace("3C ", "");
                            item.description = label;
                            item.name = label;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // An unknown component is only logged; label stays null.
                        Log.e("3c.ui", "Failed to get name for " + packageName + " / " + activityName, e);
                    }
                }

                return null;
            }
            
            @Override
            public void onPostExecute(Object result) {
                // set the label if the view still shows this item
                if (textView.getTag()==item) {
                    textView.setText(label);
                }
            }
        }.execute(new Void[0]);
        
        // The size is set at once so the text size is already correct before the label arrives.
        textView.setTextSize(16);
    }

    @Override
    public void onClick(View v) {
        // When clicks are disabled, or the view has no shortcut tag, the superclass handles the
        // click.
        if (!clickEnabled) {
            super.onClick(v);
            return;
        }
        
        Activity activity = activityRef.get();
        if (activity == null)
            return;

        ExpandableListView listView = listViewRef.get();
        ShortcutInfo2 sk = (ShortcutInfo2) v.getTag();
        if (sk == null) {
            super.onClick(v);
            return;
        }
        
        int id = sk.titleResId;
        // Entries with titleResId -1 do nothing when clicked.
        if (id != -1) { // not for empty cells
            AndroidCompat.launchShortcut(activity, id);
            activity.getWindow().setWindowAnimations(0);
            activity.overridePendingTransition(0, 0);
            saveScrollState(activity);
            // The drawer is closed only if the activity has a drawer_layout.
            lib3c_drawer_layout drawerLayout = activity.findViewById(ViewIds2.drawer_layout);
            if (drawerLayout != null)
                drawerLayout.closeDrawer(listView);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, including disabled ones; the child-click listener filters out
        // titleResId -1 itself.
        return true;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }

    public final void loadIcon(final Context ctx, final lib3c_image_view imageView, final ShortcutInfo2 item) {
        // An external activity's icon (key set, no activity class) is loaded in the background.
        // The view is cleared first, so a recycled view does not show the previous item's icon
        // meanwhile.
        if (item.activityClass == null && item.key != null) {
            // icon of an external activity, loaded and cached in the background
            imageView.setBackgroundResource(0);
            imageView.setImageResource(0);
            new BackgroundTask(10) {
                public Drawable icon;
                
                @Override
                public Object doInBackground(Object[] params) {
                    HueDiskCache cache = new HueDiskCache(NavBarAdapter.this.context);
                    // The disk cache is tried first, under "hue." plus the key. Only on a miss is
                    // the icon fetched from the package manager.
                    if ((icon = cache.loadDrawable("hue." + item.key)) == null) {
                        int sep = item.key.indexOf('/');
                        if (sep != -1) {
                            String packageName = item.key.substring(0, sep);
                            String activityName = item.key.substring(sep + 1);
                             
                            try {
                                ComponentName cn = new ComponentName(packageName, activityName);
                                Drawable activityIcon = icon = ctx.getPackageManager().getActivityIcon(cn);
                                // For icon types 3 and 4 the fetched icon is colorized with
                                // tintColor, and the colorized form is what gets cached.
                                if (NavBarAdapter.this.iconType >= 3)
                                    icon = HueDrawables.colorizeDrawable(ctx, activityIcon, NavBarAdapter.this.tintColor, this);
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }
                        }

                        if (icon != null) {
                            String cached = "hue." + item.key;
                            // Saved at the drawable's intrinsic size, so later binds load it from
                            // the cache.
                            cache.saveDrawable(cached, icon, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                        }
                    }
                    // The cache is closed after both hit and miss, before returning.
                    cache.close();
                    return null;
                }
                
                @Override
                public void onPostExecute(Object result) {
                    // set new icon if tag still matches 
                    if (imageView.getTag()==item)
                        imageView.setImageDrawable(icon);
                }
            }.execute(new Void[0]);
            return;
        }

        // Types 0 and 3 use priority, 1 uses level, and 2 and 4 use iconResId. Type 3 tints with a
        // color filter and type 4 through HueDrawables. A zero field clears the image, and any
        // other iconType leaves the view as it is.
        switch (iconType) {
        case 0:
            if (item.priority != 0) {
                imageView.setImageResource(item.priority);
            } else {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(0);
            }
            break;
        case 1:
            if (item.level != 0) {
                imageView.setImageResource(item.level);
            } else {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(0);
            }
            break;
        case 2:
            if (item.iconResId != 0) {
                imageView.setImageResource(item.iconResId);
            } else {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(0);
            }
            break;
        case 3:
            if (item.priority != 0) {
                imageView.setImageResource(item.priority);
                imageView.setColorFilter(tintColor);
            } else {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(0);
            }
            break;
        case 4:
            if (item.iconResId != 0) {
                HueDrawables.setHueIcon(ctx, imageView, item.iconResId, tintColor);
            } else {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(0);
            }
            break;
        }
        
        // making sure we still show the icon in case we hid it by forking cases
        imageView.setVisibility(View.VISIBLE);
    }
    
    
}
