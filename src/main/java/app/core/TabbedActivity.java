/*
 * Base for screens whose pages are fragments in a view pager, one per TabSpec in tabs, with an
 * optional title strip. Tabs can be hidden from a long-press menu: the hidden tab tags are kept as
 * a pipe-separated preference keyed by getLabel(), loaded into hiddenTabs in onCreate and mirrored
 * in each TabSpec's selected flag, and only tabs without that flag become visible items of the
 * TabPagerAdapter. Pager positions therefore differ from indexes in tabs and are converted with
 * toActualPosition and toVisiblePosition throughout. Lifecycle calls forward refresh, reload and
 * search reset to the fragment on the current page.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_pager_tab_strip;
import lib3c.ui.widgets.lib3c_view_pager;

@SuppressLint("InlinedApi")
public abstract class TabbedActivity extends DrawerActivity implements ViewPager.OnPageChangeListener, View.OnLongClickListener, LabelProvider {
    /**
     * Every tab in order, hidden or not; indexes here are actual positions.
     */
    public ArrayList<TabSpec>       tabs = new ArrayList<>();
    public lib3c_view_pager         viewPager = null;
    public lib3c_pager_tab_strip    tabStrip = null;
    /**
     * Actual index of the long-pressed tab while its context menu is open, -1 otherwise.
     */
    public int                      menuTabIndex = -1;
    /**
     * Must be non-null before addTab or updateTabVisibility run; onCreate sets it first.
     */
    public String[]                 hiddenTabs;

    @Override
    public void onConfigurationUpdated(Configuration configuration) {
        super.onConfigurationUpdated(configuration);

        if (tabStrip != null) {
            tabStrip.scheduleLayoutPass();
        }
    }

    /**
     * Registers a tab and marks it hidden when its name is in hiddenTabs; viewPager must already
     * be set. Before setupPager there is no adapter, so the tab only joins the list that
     * setupPager later hands to the adapter. Afterwards a non-hidden tab also joins the visible
     * items, its fragment is created and attached if missing, and the adapter is notified.
     */
    public void addTab(String name, String tabName, Class<?> fragmentClass, Bundle args) {
        TabSpec tab = new TabSpec(name, tabName, fragmentClass, args);
        tabs.add(tab);

        for (String hidden : hiddenTabs) {
            if (hidden.equals(name)) {
                tab.selected = true;
                break;
            }
        }

        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            if (!tab.selected)
                adapter.visibleItems.add(tab);
            FragmentActivity activity = adapter.activityRef.get();
            FragmentManager fm = activity.getSupportFragmentManager();

            if (tab.fragment == null) {
                FragmentTransaction ft = fm.beginTransaction();
                if (tab.arguments != null) {
                    tab.fragment = (SearchFilterFragment) Fragment.instantiate(activity, tab.fragmentClass.getName(), tab.arguments);
                } else {
                    tab.fragment = (SearchFilterFragment) Fragment.instantiate(activity, tab.fragmentClass.getName());
                }
                ft.attach(tab.fragment);
                // Tolerates state loss, so a tab can be added even after the activity state has
                // been saved.
                ft.commitAllowingStateLoss();
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes every selected flag from hiddenTabs by tag, setting it for listed tags and
     * clearing it for the rest; nothing happens while there are no tabs.
     */
    public final void updateTabVisibility() {
        if (tabs.size() == 0)
            return;

        int numberOfTabs = tabs.size();
        int hiddenTabsCount = hiddenTabs.length;
        for (int i = 0; i < numberOfTabs; i++) {
            TabSpec tab = tabs.get(i);
            boolean found = false;
            for (String hidden : hiddenTabs) {
                if (hidden.equals(tab.tag)) {
                    found = true;
                    tab.selected = true;
                    break;
                }
            }
            if (!found)
                tab.selected = false;
        }
    }

    /**
     * Runs after each setContentView. The tab style preference picks the strip: 0 the top one, 1
     * the bottom one, 2 none is looked up. The current fragment is resumed only when no pager had
     * been found on an earlier call.
     */
    public final void initViews() {
        boolean firstSetup = viewPager == null;
        viewPager = super.findViewById(ViewIds2.realtabcontent);
        Context context = getApplicationContext();
        String style = AppPrefs.getPrefs().getString(context.getString(StringIds.PREFSKEY_TAB_STYLE), "0");
        int tabStyle = Integer.parseInt(style);
        if (tabStyle == 2) {
            // hidden!
        } else {
            if (tabStyle == 0)
                tabStrip = super.findViewById(ViewIds2.pager_title_strip);
            else
                tabStrip = super.findViewById(ViewIds2.pager_title_strip_bottom);

            if (tabStrip != null) {
                if (tabStyle == 1)
                    tabStrip.setBottomStrip(true);
                tabStrip.setBackgroundColor(AppPrefs.getTranslucentUsageColor());
            }
        }

        if (firstSetup && viewPager != null) {
            resumeCurrentFragment();
        }
    }

    /**
     * Builds the adapter over tabs and routes page changes through the strip when there is one,
     * otherwise straight from the pager. The cache starts at one neighbor and is raised to three
     * half a second later.
     */
    public void setupPager() {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, tabs);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        if (tabStrip != null) {
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(this);
            tabStrip.setOnLongClickListener(this);
        } else {
            viewPager.addOnPageChangeListener(this);
        }

        new Handler().postDelayed(this::applyOffscreenLimit, 500);
    }

    /**
     * Increase cache size to cover neighboring tabs
     */
    public void applyOffscreenLimit() {
        // The delayed call can arrive after the activity started finishing, so it is skipped then.
        if (isFinishing())
            return;

        try {
            viewPager.setOffscreenPageLimit(3);
        } catch (Exception e) {
            Log.e("3c.ui", "Failed to set off screen limit", e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    /**
     * Converts the pager's visible item to an actual index before looking up the fragment. A
     * fragment with a container refreshes its filter text now; one without is flagged with
     * reloadPending instead.
     */
    public final void resumeCurrentFragment() {
        if (viewPager != null) {
            int currentTabIndex = viewPager.getCurrentItem();
            TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
            if (adapter != null) {
                currentTabIndex = adapter.toActualPosition(currentTabIndex);
            }
            if (currentTabIndex >= 0 && currentTabIndex < tabs.size()) {
                SearchFilterFragment currentTab = tabs.get(currentTabIndex).fragment;
                if (currentTab != null) {
                    if (currentTab.container != null) {
                        currentTab.refreshFilterText();
                    } else {
                        Log.w("3c.ui", "resume - call_onshow set to fragment " + currentTab);
                        currentTab.reloadPending = true;
                    }
                }
            }
        }
    }

    /**
     * Select a specific tab
     *
     * @param id Identifier of that fragment
     */
    public void selectTab(String id) {
        int numberOfTabs = tabs.size();
        for (int i = 0; i < numberOfTabs; i++) {
            String tabTag = tabs.get(i).tag;
            if (tabTag != null && tabTag.equals(id)) {
                // calculate position
                TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
                // Hidden tabs are not pages, so the actual index is converted to its visible
                // position; without an adapter the index is used as is.
                int visiblePosition = i;
                if (adapter != null) {
                    visiblePosition = adapter.toVisiblePosition(i);
                }

                viewPager.setCurrentItem(visiblePosition);
                break;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds2.menu_hide_tab) {
            // Hiding a tab requires passing the in-app check for managing tabs.
            if (InAppDialog.checkInApp(this, LicenseChecker.getInApps().getManageTabsID())) {
                String label = getLabel();
                String tab = tabs.get(menuTabIndex).tag;
                String str = AppPrefs.getPrefs().readString(label, "", false);
                // Appends the tag to the stored list: an empty value becomes just the tag, and a|b
                // plus c becomes a|b|c.
                if (str.length() != 0)
                    str = Strings.concat3(str, "|", tab);
                else
                    str = "" + tab;
                PrefsEditor editor = new PrefsEditor(AppPrefs.getPrefs());
                editor.putValue(label, str);
                AppPrefs.commitEditor(editor);

                // Reloaded from the saved preference so hiddenTabs matches what was stored.
                hiddenTabs = AndroidCompat.splitPipeSetting(label);
                updateTabVisibility();

                TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
                if (adapter != null) {
                    tabs.get(menuTabIndex).selected = true;
                    adapter.refresh();
                    adapter.notifyDataSetChanged();

                    // cleanup
                    int currentTabIndex = viewPager.getCurrentItem();
                    int expectedTabIndex = adapter.toVisiblePosition(menuTabIndex);
                    if (expectedTabIndex < currentTabIndex && currentTabIndex > 0) {
                        viewPager.setCurrentItem(currentTabIndex - 1);
                    }
                }

                if (tabStrip != null)
                    tabStrip.populateTabs();
            }

            return true;
        }

        // Clears the stored list and every selected flag, then refreshes the pager and strip so
        // all tabs return.
        if (id == ViewIds2.menu_show_all_tabs) {
            String prefName = getLabel();
            PrefsEditor editor = new PrefsEditor(AppPrefs.getPrefs());
            editor.putValue(prefName, "");
            AppPrefs.commitEditor(editor);

            hiddenTabs = new String[0];
            updateTabVisibility();

            TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
            if (adapter != null) {
                int count = tabs.size();
                for (int i = 0; i < count; i++) {
                    if (!tabs.get(i).selected) {
                        tabs.get(i).selected = false;
                        adapter.refresh();
                    }
                }
                adapter.notifyDataSetChanged();
            }

            if (tabStrip != null)
                tabStrip.populateTabs();

            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        // Reset so later context menus on other views go to the superclass.
        menuTabIndex = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loaded before super.onCreate so hiddenTabs is set before anything that call triggers.
        hiddenTabs = AndroidCompat.splitPipeSetting(getLabel());
        updateTabVisibility();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (menuTabIndex != -1) {
            getMenuInflater().inflate(MenuRes.at_menu_tabs, menu);
            // Show all is removed when nothing is hidden; hide is removed when only one tab would
            // stay visible or there is a single tab. With four tabs and three hidden, only show
            // all is offered.
            if (hiddenTabs.length == 0) {
                // remove show all tabs
                menu.removeItem(ViewIds2.menu_show_all_tabs);
            } else if (hiddenTabs.length == tabs.size() - 1 || tabs.size() == 1) {
                // remove hide current tab
                menu.removeItem(ViewIds2.menu_hide_tab);
            }
        } else {
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static filter state shared by the fragments so it does not carry over to the
        // next screen.
        SearchFilterFragment.currentFilterText = null;
        SearchFilterFragment.lastQueries.clear();

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }

        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public boolean onLongClick(View v) {
        if (tabStrip != null) {
            // The strip child index is a visible position and is converted to an actual index;
            // with one page or fewer no menu appears and the long click is not consumed.
            menuTabIndex = tabStrip.indexOfChild(v);
            TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                menuTabIndex = adapter.toActualPosition(menuTabIndex);
                ThemeUtils.showContextMenu(this, v);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds2.menu_help) {
            if (viewPager != null) {
                SearchFilterFragment fragment = null;
                int currentTabIndex = viewPager.getCurrentItem();
                TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
                if (adapter != null) {
                    currentTabIndex = adapter.toActualPosition(currentTabIndex);
                }
                if (currentTabIndex != -1 && currentTabIndex < tabs.size())
                    fragment = tabs.get(currentTabIndex).fragment;

                if (fragment != null) {
                    String url;
                    // When the fragment's help lookup throws, a fixed fallback page opens instead.
                    try {
                        url = fragment.getHelpUrl();
                    } catch (Exception e) {
                        url = "https://support.example/android/?q=node/456";
                    }
                    ThemeUtils.startViewIntent(getApplicationContext(), url);
                    return true;
                } else {
                    Log.w("3c.ui", "Could not find current fragment for help page");
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen resets the search of the fragment on the current page.
        if (viewPager != null) {
            int currentTabIndex = viewPager.getCurrentItem();
            TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
            if (adapter != null) {
                currentTabIndex = adapter.toActualPosition(currentTabIndex);
            }
            if (currentTabIndex >= 0 && currentTabIndex < tabs.size()) {
                SearchFilterFragment fragment = tabs.get(currentTabIndex).fragment;
                if (fragment != null) {
                    fragment.resetSearch();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null) {
            resumeCurrentFragment();
        }
    }

    /**
     * Stores only a marker value; the superclass state is not saved.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }
}
