/*
 * Robolectric tests of the sqlite_tabs main screen against a temporary device folder built by
 * SqliteDevice. Each test installs the example notes database, starts the activity and lets
 * background work settle. It then drives either the database list's swipe refresh or the side
 * drawer and checks the result. The @After step clears the static search text and the prefs so
 * that nothing carries over to the next test.
 */
package lib3c.app.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import app.core.ShortcutInfo2;
import app.core.SqliteDbFragment;
import app.core.ViewIds2;
import lib3c.app.sqlite.activities.sqlite_tabs;
import lib3c.ui.widgets.lib3c_expandable_list_view;

@RunWith(RobolectricTestRunner.class)
public class SqliteDrawerTest {
    /**
     * TemporaryFolder gives each test a fresh root, so a database created in one test never shows
     * up in another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() throws InterruptedException {
        SqliteDevice.closePrefs();
    }

    @Test
    public void pullToRefreshListsANewDatabase() throws Exception {
        SqliteDevice.useDevice(tmp.getRoot());
        sqlite_tabs activity = Robolectric.buildActivity(sqlite_tabs.class).setup().get();
        SqliteDbFragment fragment = SqliteDevice.dbList(activity);
        lib3c_expandable_list_view list = activity.findViewById(ViewIds2.elv_dbs);
        // At this point notes.db is the only database under the device folder, so the first group
        // counts one child.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // This second, empty database beside notes.db is what the refresh must pick up; closing it
        // at once frees the file before the app reads it.
        SQLiteDatabase.openOrCreateDatabase(new File(tmp.getRoot(),
                "data/data/" + SqliteDevice.PKG + "/databases/more.db"), null).close();
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // field is read by reflection and its onRefresh is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.swipeRefresh)).onRefresh();
        // The refresh work runs on the background task pools, so the pools must go idle before the
        // count is read.
        SqliteDevice.settle();
        // The adapter is fetched again after settling, so the count comes from whatever adapter
        // the list holds now.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(0));
    }

    @Test
    public void drawerSettingsItemOpensSettings() throws Exception {
        SqliteDevice.useDevice(tmp.getRoot());
        sqlite_tabs activity = Robolectric.buildActivity(sqlite_tabs.class).setup().get();
        SqliteDevice.settle();
        ExpandableListView drawer = activity.findViewById(ViewIds2.left_drawer);
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        assertNotNull(adapter);
        // This drains any activity started during setup, so the later getNextStartedActivity
        // returns only what the click starts.
        shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Passing null as convertView builds a fresh group view, whose tag holds its
            // ShortcutInfo2; only the group with the settings title id is clicked.
            View v = adapter.getGroupView(i, false, null, drawer);
            ShortcutInfo2 s = (ShortcutInfo2) v.getTag();
            if (s != null && s.titleResId == lib3c.ui.lib3c_shortcuts.SHORTCUT_SETTINGS) {
                drawer.performItemClick(v, i, adapter.getGroupId(i));
            }
        }
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("lib3c.ui.settings.lib3c_ui_settings", intent.getComponent().getClassName());
    }
}
