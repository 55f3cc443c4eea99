/*
 * Builds sqlite_table_editor on the notes table of the database whose path SqliteDevice.useDevice
 * returns. It works the rows through the screen and then checks the file with SQL run by
 * SqliteDevice.value against the device folder. table sets up the editor and waits for its load.
 * editCell drives sqlite_row_editor as a user would: it taps a cell, fills the dialog's text field
 * and presses OK. Both tests rely on the notes table as useDevice lays it out, with three rows,
 * the second titled Ideas.
 */
package lib3c.app.sqlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.core.ViewIds2;
import lib3c.app.sqlite.activities.sqlite_row_editor;
import lib3c.app.sqlite.activities.sqlite_table_editor;
import lib3c.app.sqlite.widgets.sql_results_page;
import lib3c.ui.widgets.lib3c_list_view;

/** A table's rows: browse, delete, edit a cell, insert a row. */
@RunWith(RobolectricTestRunner.class)
public class SqliteRowsTest {
    /**
     * A fresh folder for each test; it serves as the device root for both the screens and the SQL
     * checks.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs after every test, pass or fail.
     */
    @After
    public void close() throws InterruptedException {
        SqliteDevice.closePrefs();
    }

    /**
     * The extras name table notes with 3 columns and 3 rows, matching the table useDevice makes;
     * settle lets the row load finish before any test reads the page.
     */
    sqlite_table_editor table() throws Exception {
        String path = SqliteDevice.useDevice(tmp.getRoot());
        Intent intent = new Intent().putExtra("sqlite.path", path).putExtra("sqlite.table", "notes")
                .putExtra("sqlite.columns", 3).putExtra("sqlite.rows", 3L).putExtra("app.package", SqliteDevice.PKG);
        sqlite_table_editor editor = Robolectric.buildActivity(sqlite_table_editor.class, intent).setup().get();
        SqliteDevice.settle();
        return editor;
    }

    /** Taps the cell of column position, types text and confirms. */
    static void editCell(sqlite_row_editor row, int position, String text) throws Exception {
        // The row editor reuses the lv_tables id for its list of cells.
        lib3c_list_view lv = row.findViewById(ViewIds2.lv_tables);
        ListAdapter adapter = lv.getAdapter();
        // onItemClick is called directly with the view the adapter builds, and position doubles as
        // the id; position 1 is the title cell, as the title checks after each edit show.
        row.onItemClick(lv, adapter.getView(position, null, lv), position, position);
        // The click's dialog is the latest alert dialog, and SqliteDevice.editText finds the text
        // field in its window's view tree.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SqliteDevice.editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits so the write the OK button starts has finished before any check reads the file.
        SqliteDevice.settle();
    }

    @Test
    public void browseAndDeleteRows() throws Exception {
        sqlite_table_editor editor = table();
        sql_results_page results = editor.findViewById(ViewIds2.sql_results);
        // Three rows on the page, as given by the sqlite.rows extra.
        assertEquals(3, results.getData().size());
        // Values come back as strings; row index 1 starts with 2, the rowid deleted below, and its
        // third value is the empty string.
        assertEquals(Arrays.asList("2", "Ideas", "", "5"), Arrays.asList(results.getData().get(1)));

        // a tap on the first cell selects the row and titles the editor
        lib3c_list_view lv = results.findViewById(ViewIds2.lv_tables);
        ((ViewGroup) lv.getAdapter().getView(1, null, lv).findViewById(ViewIds2.row)).getChildAt(0).performClick();
        // The title counts the selected rows.
        assertEquals("1 selected", editor.getTitle().toString());
        // Delete asks first; pressing the positive button confirms, and settle waits for the
        // delete.
        editor.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SqliteDevice.settle();
        // Two other rows remain and rowid 2 is gone, so exactly the tapped row was removed.
        assertEquals("2", SqliteDevice.value(tmp.getRoot(), "SELECT count(*) FROM notes WHERE rowid != 2"));
        assertEquals("0", SqliteDevice.value(tmp.getRoot(), "SELECT count(*) FROM notes WHERE rowid = 2"));
    }

    @Test
    public void editCellAndInsertRow() throws Exception {
        sqlite_table_editor editor = table();
        sql_results_page results = editor.findViewById(ViewIds2.sql_results);

        // edit: select row 1, menu edit, change its title
        results.getSelectedRows().add("1");
        // Adding key 1 to the selection set skips the tap; the edit item then starts the row
        // editor, and that intent is built into a real activity here.
        editor.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_edit));
        Intent edit = shadowOf(editor).getNextStartedActivity();
        // The editor is built from the very intent the table editor sent, so its extras decide
        // which row gets edited.
        sqlite_row_editor row = Robolectric.buildActivity(sqlite_row_editor.class, edit).setup().get();
        editCell(row, 1, "Groceries");
        // Reading the file shows the edit was written, not just shown.
        assertEquals("Groceries", SqliteDevice.value(tmp.getRoot(), "SELECT title FROM notes WHERE rowid = 1"));

        // insert: menu new, type a title, leave the editor
        results.getSelectedRows().clear();
        // With the selection cleared, the new item starts the row editor for an insert.
        editor.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_new));
        Intent insert = shadowOf(editor).getNextStartedActivity();
        // The controller is kept so the editor can be paused later.
        ActivityController<sqlite_row_editor> controller = Robolectric.buildActivity(sqlite_row_editor.class, insert).setup();
        editCell(controller.get(), 1, "Travel");
        // The database is read only after the pause, the point at which the editor is left.
        controller.pause();
        // Rowid 4 follows the three existing rows, and stars, never typed, reads 0.
        assertEquals("4", SqliteDevice.value(tmp.getRoot(), "SELECT rowid FROM notes WHERE title = 'Travel'"));
        assertEquals("0", SqliteDevice.value(tmp.getRoot(), "SELECT stars FROM notes WHERE title = 'Travel'"));
    }
}
