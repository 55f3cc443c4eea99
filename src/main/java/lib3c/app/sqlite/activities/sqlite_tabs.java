/*
 * Hosts the SQLite database browser as a single "editor" tab and remembers which tab was last
 * shown. onCreate shows a loading layout and reads an optional app package. onRefresh builds the
 * real layout, picks the tab to open from the intent extra or the saved preference, drops that tab
 * from the stored hidden list, and adds the editor tab with the package in its arguments when one
 * was given. onPause saves the visible tab's tag for the next refresh, and onNewIntent switches
 * tabs on request.
 */
package lib3c.app.sqlite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.core.AndroidCompat;
import ccc71.sm.R;
import app.core.AppPrefs;
import app.core.PrefsEditor;
import app.core.SqliteDbFragment;
import app.core.StringIds;
import app.core.TabPagerAdapter;
import app.core.TabbedActivity;
import app.core.ViewIds2;

public class sqlite_tabs extends TabbedActivity {
    /**
     * Preference key holding the tag of the tab visible at the last pause.
     */
    public final String lastScreenKey = "lastSqliteScreen";
    /**
     * From the app.package extra in onCreate; when set, the editor tab's bundle carries it.
     */
    public String app_package;

    @Override
    public void onRefresh() {
        /* if we are quitting anyway don't do anything */
        if (isFinishing()) {
            return;
        }

        // load intent
        Intent intent = getIntent();

        /* Load the layout */
        setContentView(R.layout.at_fragment_tabs);

        // load last saved category
        String default_category = null;

        // see if we need to go to a specific tab
        default_category = AppPrefs.readString(lastScreenKey, null);
        // A tab named in the intent takes precedence over the saved one.
        if (intent != null) {
            String requested = intent.getStringExtra("ccc71.at.sqlite_id");
            if (requested != null) {
                default_category = requested;
            }
        }

        if (default_category != null) {
            // unhide default category if hidden
            String hiddenKey = getLabel();
            String[] hidden = AndroidCompat.splitPipeSetting(hiddenKey);
            // Removes only the first matching entry, e.g. hidden a, b, c with b requested: a is
            // copied to slot 0, b skipped, c shifted to slot 1.
            for (int item = 0, length = hidden.length; item < length; item++) {
                if (hidden[item].equals(default_category)) {
                    String[] values = new String[hidden.length - 1];
                    for (int index = 0, count = hidden.length; index < count; index++) {
                        if (index > item) {
                            values[index - 1] = hidden[index];
                        } else if (index != item) {
                            values[index] = hidden[index];
                        }
                    }
                    hidden = values;
                    // The shortened list is written back joined by '|', e.g. "a|c".
                    if (hiddenKey != null) {
                        PrefsEditor editor = new PrefsEditor(AppPrefs.getPrefs());
                        StringBuilder result = new StringBuilder();
                        for (String s : hidden) {
                            if (s != null) {
                                if (result.length() != 0) {
                                    result.append('|');
                                }
                                result.append(s);
                            }
                        }
                        editor.putValue(hiddenKey, result.toString());
                        AppPrefs.commitEditor(editor);
                    }
                    break;
                }
            }
            // Hidden tabs are refreshed only when a tab was requested or saved.
            hiddenTabs = hidden;
            updateTabVisibility();
        }

        if (app_package != null) {
            // get database browser for this app package
            Bundle screen_bundle = new Bundle();
            screen_bundle.putString("app.package", app_package);
            addTab("editor", getString(StringIds.text_editor), SqliteDbFragment.class, screen_bundle);
        } else {
            // get database browser for all dbs
            addTab("editor", getString(StringIds.text_editor), SqliteDbFragment.class, null);
        }

        View pager_title_strip = findViewById(ViewIds2.pager_title_strip);
        // The title strip is hidden when the layout has one.
        if (pager_title_strip != null) {
            pager_title_strip.setVisibility(View.GONE);
        }
        setupPager();
        selectTab(default_category);
        if (this.tabStrip != null) {
            this.tabStrip.scheduleLayoutPass();
        }
    }

    @Override
    public String getLabel() {
        // Also serves as the preference key under which hidden tab tags are stored.
        return "ui.hidden.tabs.sqlite";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Show a loading layout until the tabs are set up */
        setContentView(R.layout.at_loading);

        Intent intent = getIntent();
        if (intent != null) {
            app_package = intent.getStringExtra("app.package");
        }
    }

    @Override
    public String getHelpUrl() {
        return "https://docs.example/android/?q=node/2759";
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A missing extra passes null to selectTab.
        selectTab(intent.getStringExtra("ccc71.at.sqlite_id"));
    }

    @Override
    public void onPause() {
        String currentScreen = null;
        if (this.viewPager != null) {
            // The pager position is mapped through the adapter before reading the tag; with no
            // pager, null is stored.
            int pos = this.viewPager.getCurrentItem();
            Log.w("3c.ui", "Get current page without position: " + tabs.get(pos).tag);
            TabPagerAdapter ca = (TabPagerAdapter) this.viewPager.getAdapter();
            if (ca != null) {
                pos = ca.toActualPosition(pos);
            }
            Log.w("3c.ui", "Get current page: " + tabs.get(pos).tag);
            currentScreen = tabs.get(pos).tag;
        }

        // Save the last viewed page
        AppPrefs.storeString(lastScreenKey, currentScreen);
        super.onPause();
    }
}
