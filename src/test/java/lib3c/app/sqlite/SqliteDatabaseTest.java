package lib3c.app.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.core.DatabaseCleaner;
import app.core.SqlConsoleFragment;
import app.core.SqliteTablesFragment;
import app.core.StringIds;
import app.core.ViewIds2;
import lib3c.app.sqlite.activities.sqlite_database_editor;
import lib3c.app.sqlite.widgets.sql_results_page;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_list_view;

/** One database opened: its tables, its SQL console, optimize. */
@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() throws InterruptedException {
        SqliteDevice.closePrefs();
    }

    FragmentActivity open() throws Exception {
        String path = SqliteDevice.useDevice(tmp.getRoot());
        Intent intent = new Intent().putExtra("sqlite.path", path).putExtra("sqlite.size", 8192L)
                .putExtra("app.package", SqliteDevice.PKG).putExtra(DatabaseCleaner.TAG, "Notes");
        FragmentActivity activity = Robolectric.buildActivity(sqlite_database_editor.class, intent).setup().get();
        SqliteDevice.settle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void tablesWithColumnAndRowCounts() throws Exception {
        FragmentActivity activity = open();
        SqliteTablesFragment tables = fragment(activity, SqliteTablesFragment.class);
        lib3c_list_view lv = tables.container.findViewById(ViewIds2.lv_tables);
        SqliteTablesFragment.SqliteTableListAdapter adapter = (SqliteTablesFragment.SqliteTableListAdapter) lv.getAdapter();
        assertEquals(Arrays.asList("notes", "tags"), adapter.tableNames);
        assertEquals(Arrays.asList(3, 1), adapter.columnCounts);
        assertEquals(Arrays.asList(3L, 0L), adapter.rowCounts);
    }

    @Test
    public void optimizeOneDatabase() throws Exception {
        FragmentActivity activity = open();
        SqliteTablesFragment tables = fragment(activity, SqliteTablesFragment.class);
        tables.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_optimize));
        SqliteDevice.settle();
        assertEquals(activity.getString(StringIds.text_boosted_db), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sqlConsoleQueryErrorAndHistory() throws Exception {
        FragmentActivity activity = open();
        SqlConsoleFragment console = fragment(activity, SqlConsoleFragment.class);
        lib3c_edit_text sql = console.container.findViewById(ViewIds2.et_sql);
        sql_results_page results = console.container.findViewById(ViewIds2.sql_results);

        sql.setText("SELECT title, body FROM notes ORDER BY title");
        console.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_run));
        SqliteDevice.settle();
        assertEquals(Arrays.asList("title", "body"), console.columns);
        assertEquals(3, results.getData().size());
        assertEquals(Arrays.asList("Books", "to read"), Arrays.asList(results.getData().get(0)));
        assertEquals(Arrays.asList("Ideas", ""), Arrays.asList(results.getData().get(1)));

        sql.setText("SELECT nope FROM notes");
        console.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_run));
        SqliteDevice.settle();
        assertEquals(1, console.columns.size());
        assertTrue(console.columns.get(0), console.columns.get(0).startsWith("Error: no such column: nope"));

        // history: both queries kept, the first loaded back, then the editor cleared
        assertEquals(Arrays.asList("SELECT title, body FROM notes ORDER BY title", "SELECT nope FROM notes"), console.history);
        console.handleContextItem(new RoboMenuItem(0));
        assertEquals("SELECT title, body FROM notes ORDER BY title", sql.getText().toString());
        console.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_delete));
        assertEquals("", sql.getText().toString());
    }

    @Test
    public void tabsHideIsPaidShowAllAndHelp() throws Exception {
        sqlite_database_editor activity = (sqlite_database_editor) open();
        // long-press the SQL tab, hide it: the paid gate refuses, nothing is stored
        activity.menuTabIndex = 1;
        activity.onContextItemSelected(new RoboMenuItem(ViewIds2.menu_hide_tab));
        assertEquals("", app.core.AppPrefs.getPrefs().readString(activity.getLabel(), "", false));
        assertEquals(2, activity.viewPager.getAdapter().getCount());

        // show all clears a stored hidden list
        app.core.PrefsEditor editor = new app.core.PrefsEditor(app.core.AppPrefs.getPrefs());
        editor.putValue(activity.getLabel(), "sql");
        app.core.AppPrefs.commitEditor(editor);
        activity.onContextItemSelected(new RoboMenuItem(ViewIds2.menu_show_all_tabs));
        assertEquals("", app.core.AppPrefs.getPrefs().readString(activity.getLabel(), "", false));

        // help opens the current tab's help page
        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_help));
        Intent view = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(fragment(activity, SqliteTablesFragment.class).getHelpUrl(), view.getDataString());
    }
}
