/*
 * Follows the open-database flow from the main screen. The menu's open item shows a
 * FileBrowserDialog at /data/data, clicks move into folders and back up through the ".." row, and
 * picking a .db file starts the database editor. A temporary folder named by
 * ShadowLib3c.ROOT_PROPERTY holds the device tree the browser sees. A second test checks the path
 * drop-down's storage roots and the explorer button when no explorer can start. Each step waits
 * for the grid's adapter, which is only there once a listing has loaded.
 */
package app.core;

import static lib3c.app.sqlite.SqliteDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;


import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import lib3c.app.sqlite.activities.sqlite_database_editor;
import lib3c.app.sqlite.activities.sqlite_tabs;
import standin.ShadowLib3c;

/** Opening a database by path from the main screen: the browser at /data/data with the *.db filter, into folders, up with "..", pick. */
@RunWith(RobolectricTestRunner.class)
public class FilesBrowseTest {
    @After
    public void reset() throws InterruptedException {
        FilesTestEnv.settleAndReset();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Position 0 of the grid is the ".." row and is named as such; every other item is a
     * FileHandle shown by its name.
     */
    static ArrayList<String> shown(FileBrowserDialog dlg) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < dlg.gridView.getAdapter().getCount(); i++)
            names.add(i == 0 ? ".." : ((FileHandle) dlg.gridView.getAdapter().getItem(i)).getName());
        return names;
    }

    /**
     * Clicks a grid position, then waits until a listing is shown and the dialog's current folder
     * is expectedDir, so the next assertion sees the new folder.
     */
    static void open(FileBrowserDialog dlg, int position, String expectedDir) throws InterruptedException {
        dlg.gridView.performItemClick(null, position, position);
        waitFor(() -> dlg.gridView.getAdapter() != null && expectedDir.equals(dlg.currentEntry.getAbsolutePath()));
    }

    @Test
    public void mainScreenOpensADatabaseByPath() throws Exception {
        File dev = tmp.newFolder("device");
        // The property names the folder that device paths resolve under, so files made under
        // dev/data/data appear at /data/data.
        System.setProperty(ShadowLib3c.ROOT_PROPERTY, dev.getPath());
        File dbs = new File(dev, "data/data/com.example.app/databases");
        assertTrue(dbs.mkdirs() && new File(dev, "data/data/com.example.app/files").mkdirs());
        // notes.txt sits beside notes.db so that the *.db filter has something to leave out.
        assertTrue(new File(dbs, "notes.db").createNewFile() && new File(dbs, "notes.txt").createNewFile());

        // main screen, menu "open"
        sqlite_tabs main = Robolectric.buildActivity(sqlite_tabs.class).setup().get();
        // The main screen's database list fragment handles the open menu item.
        SqliteDbFragment list = lib3c.app.sqlite.SqliteDevice.dbList(main);
        list.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menu_open));
        FileBrowserDialog dlg = (FileBrowserDialog) ShadowDialog.getLatestDialog();
        // Waits for more than the ".." row, that is, for the listing of /data/data.
        waitFor(() -> dlg.gridView.getAdapter() != null && dlg.gridView.getAdapter().getCount() > 1);
        assertEquals("[.., com.example.app]", shown(dlg).toString());

        // into the folders, up with "..", down again, pick the database (*.db only)
        open(dlg, 1, "/data/data/com.example.app");
        assertEquals("[.., databases, files]", shown(dlg).toString());
        open(dlg, 1, "/data/data/com.example.app/databases");
        assertEquals("[.., notes.db]", shown(dlg).toString());
        // Position 0 is "..", which goes up to the app folder.
        open(dlg, 0, "/data/data/com.example.app");
        open(dlg, 1, "/data/data/com.example.app/databases");
        // Picking notes.db starts the editor with the file's full path and the package
        // com.example.app, and closes the browser.
        dlg.gridView.performItemClick(null, 1, 1);

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(sqlite_database_editor.class.getName(), editor.getComponent().getClassName());
        assertEquals("/data/data/com.example.app/databases/notes.db", editor.getStringExtra("sqlite.path"));
        assertEquals("com.example.app", editor.getStringExtra("app.package"));
        assertFalse(dlg.isShowing());
    }

    @Test
    public void storageRootsAndExplorerButton() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // Activity checks make starting the absent explorer fail, which leads to the install
        // offer.
        shadowOf(act.getApplication()).checkActivities(true);
        // The listener ignores picks, since only the dialog's drop-down and buttons are checked.
        FileBrowserDialog dlg = new FileBrowserDialog(act, "open", "/data/data", false, new FileSelectListener() {
            public void onSelected(FileHandle file) { }
        });
        dlg.show();
        waitFor(() -> dlg.gridView.getAdapter() != null);

        // slot 0 is the starting folder, the storage roots follow
        String[] roots = FileUtils.getStorageRoots(act);
        assertEquals(roots.length + 1, dlg.pathDropDown.getEntries().length);
        assertEquals("/data/data", dlg.pathDropDown.getEntries()[0]);

        // the explorer button (no explorer here): the offer to install it
        ViewGroup content = (ViewGroup) dlg.gridView.getParent().getParent().getParent();
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != dlg && ShadowDialog.getLatestDialog().isShowing());
    }
}
