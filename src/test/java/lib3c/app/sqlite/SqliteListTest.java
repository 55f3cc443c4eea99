/*
 * Drives the database list in sqlite_tabs under Robolectric against a device folder made inside a
 * JUnit temporary folder. SqliteDevice.useDevice points the app at that folder before each
 * activity is built, and SqliteDevice.dbList takes the list fragment from the built activity.
 * Tests then press menu items or click on the fragment, wait with SqliteDevice.settle, and check
 * the expandable list, the started intent, the latest toast or the files on disk. start bundles
 * the set-up the later tests share, and close runs after every test.
 */
package lib3c.app.sqlite;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.ViewIds2;
import lib3c.app.sqlite.activities.sqlite_tabs;
import android.content.Intent;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import app.core.SqliteDbFragment;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import lib3c.ui.widgets.lib3c_expandable_list_view;

@RunWith(RobolectricTestRunner.class)
public class SqliteListTest {
    /**
     * A fresh folder for each test, deleted by JUnit afterwards; files under it mirror the device
     * paths the intents carry, such as data/data/com.example.notes/databases/notes.db.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    public void close() throws InterruptedException {
        SqliteDevice.closePrefs();
    }

    @Test
    public void listsDatabasesGroupedByApp() throws Exception {
        // Called before the activity is built, as start also does; the one database the checks
        // below expect sits under this folder.
        SqliteDevice.useDevice(tmp.getRoot());
        sqlite_tabs activity = Robolectric.buildActivity(sqlite_tabs.class).setup().get();
        SqliteDbFragment fragment = SqliteDevice.dbList(activity);
        lib3c_expandable_list_view list = activity.findViewById(ViewIds2.elv_dbs);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // One app group holding one database, notes.db of com.example.notes, as the extras checked
        // below show.
        assertEquals(1, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));

        // a child click opens the database editor on that file
        fragment.onChildClick(list, adapter.getChildView(0, 0, true, null, list), 0, 0, 0);
        // getNextStartedActivity hands back the intent the fragment passed to startActivity, or
        // null if nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("lib3c.app.sqlite.activities.sqlite_database_editor", intent.getComponent().getClassName());
        // The path extra has the on-device form, while the size check below reads the same file
        // under the tmp root.
        assertEquals("/data/data/com.example.notes/databases/notes.db", intent.getStringExtra("sqlite.path"));
        assertEquals(SqliteDevice.PKG, intent.getStringExtra("app.package"));
        // The default of -1 makes a missing extra fail, because File.length never returns a
        // negative number.
        assertEquals(new java.io.File(tmp.getRoot(), "data/data/com.example.notes/databases/notes.db").length(),
                intent.getLongExtra("sqlite.size", -1));
    }

    /**
     * Shared set-up: device folder first, then a fully set up activity, returning its list
     * fragment; a test that needs more databases creates them before calling this.
     */
    SqliteDbFragment start() throws Exception {
        SqliteDevice.useDevice(tmp.getRoot());
        return SqliteDevice.dbList(Robolectric.buildActivity(sqlite_tabs.class).setup().get());
    }

    @Test
    public void optimizeAllDatabases() throws Exception {
        SqliteDbFragment fragment = start();
        // The file is made writable before the optimise item is pressed; the toast expected below
        // counts 1 database.
        new java.io.File(tmp.getRoot(), "data/data/com.example.notes/databases/notes.db").setWritable(true);
        fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_optimize));
        SqliteDevice.settle();
        // getString formats text_boosted_db_results with 1, so the check holds only if exactly one
        // database was reported and that toast was the latest one shown.
        assertEquals(fragment.getString(app.core.StringIds.text_boosted_db_results, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortIsPaidAndRefused() throws Exception {
        SqliteDbFragment fragment = start();
        fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_sort));
        SqliteDevice.settle();
        // After the sort item and settle the order must still read Name, so the test passes only
        // if the press left it unchanged.
        assertEquals(SqliteDbFragment.SortOrder.Name, fragment.sortOrder);
    }

    @Test
    public void searchAndAppTypeFilter() throws Exception {
        // A second app's database is created before start so both are on the device when the list
        // first loads; close releases the new SQLite file.
        java.io.File sys = new java.io.File(tmp.getRoot(), "data/data/com.example.sys/databases");
        sys.mkdirs();
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(new java.io.File(sys, "sys.db"), null).close();
        SqliteDbFragment fragment = start();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.example.sys";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // FLAG_SYSTEM marks com.example.sys as a system app, while com.example.notes gets no such
        // entry, giving the filter two sides to tell apart.
        info.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        info.applicationInfo.nonLocalizedLabel = "sys";
        shadowOf(fragment.getActivity().getPackageManager()).installPackage(info);
        lib3c_expandable_list_view list = fragment.getActivity().findViewById(ViewIds2.elv_dbs);

        // Indexed by the ordinal of the filter type each press lands on, not by the loop count;
        // for example, ordinal 1 must show only notes and ordinal 2 only sys.
        String[] expected = {"[notes, sys]", "[notes]", "[sys]"};
        for (int i = 0; i < 3; i++) {
            fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_filter_app));
            SqliteDevice.settle();
            // The filter's name is the assertion message, so a failure tells which type showed the
            // wrong groups.
            assertEquals(fragment.filterType.name(), expected[fragment.filterType.ordinal()], groups(list));
        }

        // Set back to All so only the query narrows the list; the query is SYS while the label is
        // sys, so the match must ignore case.
        fragment.filterType = app.core.SearchFilterFragment.FilterType.All;
        fragment.onQueryTextSubmit("SYS");
        SqliteDevice.settle();
        assertEquals("[sys]", groups(list));
    }

    @Test
    public void appsCacheOfAnOlderVersionIsUpgraded() throws Exception {
        // lib3c_apps.db is created in the app's database folder before start, with two tables and
        // version 2; start must leave it at version 4.
        java.io.File file = org.robolectric.RuntimeEnvironment.getApplication().getDatabasePath("lib3c_apps.db");
        // getDatabasePath only names the file; mkdirs creates its folder so openOrCreateDatabase
        // can create the file there.
        file.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table icons (package text primary key not null, icon blob not null)");
        db.execSQL("create table names (package text primary key not null, name text not null)");
        // setVersion writes SQLite's user_version, the number SQLiteOpenHelper compares with its
        // own to decide whether to upgrade.
        db.setVersion(2);
        db.close();
        start();
        // Opened read-only so the check itself cannot change the version.
        db = android.database.sqlite.SQLiteDatabase.openDatabase(file.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        assertEquals(4, db.getVersion());
        db.close();
    }

    /**
     * Joins the group labels in adapter order in List.toString form, for example [notes, sys], or
     * [] when the list has no groups.
     */
    static String groups(lib3c_expandable_list_view list) {
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Every group must be an AppDbInfo, or the cast throws ClassCastException.
        for (int i = 0; i < adapter.getGroupCount(); i++) names.add(((app.core.AppDbInfo) adapter.getGroup(i)).label);
        return names.toString();
    }
}
