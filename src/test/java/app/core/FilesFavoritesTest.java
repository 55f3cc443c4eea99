/*
 * Drives the file browser's favorites list, which FavsDialogTask opens as an AlertDialog backed by
 * a FavoritesAdapter. Each change is checked both in the adapter's names and paths arrays and in a
 * newly opened ExplorerFavorites store. Row 0 of the list is the "new" row, so favorite i sits at
 * list position i + 1. Changes go through a row button or icon, then a dialog's positive button,
 * and because the store can lag behind the adapter the tests poll a fresh store. A second test
 * adds a folder granted through the document-tree picker as a URI favorite.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

/** Favorites of the file browser: add, pick, edit and delete, kept in the files database. */
@RunWith(RobolectricTestRunner.class)
public class FilesFavoritesTest {
    @After
    public void reset() throws InterruptedException {
        FilesTestEnv.settleAndReset();
    }

    /**
     * Waits as SqliteDevice does, then runs the main looper once more so that work posted by the
     * finished background step reaches the dialog.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        lib3c.app.sqlite.SqliteDevice.waitFor(done);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fills the latest dialog's name and path fields and presses its positive button, so the
     * caller must have just opened the edit dialog.
     */
    static AlertDialog fillAndSave(String name, String path) {
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) edit.findViewById(ViewIds2.edit_name)).setText(name);
        ((EditText) edit.findViewById(ViewIds2.edit_path)).setText(path);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return edit;
    }

    @Test
    public void addPickEditDeleteKeptAcrossRestarts() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[1];
        // The callback records the path of a picked favorite.
        new FavsDialogTask(act, path -> picked[0] = path).executeOnAltPool();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        FavoritesAdapter adapter = (FavoritesAdapter) list.getListView().getAdapter();
        // The store may already hold favorites, so counts are taken relative to this seed. The
        // delete step below needs at least one favorite besides Docs.
        int seeded = adapter.favorites.names.length;

        // add: the "new" row's button, then name and path
        adapter.newItem.newButton.performClick();
        fillAndSave("Docs", "/docs");
        waitFor(() -> Arrays.asList(adapter.favorites.names).contains("Docs"));
        // getCount includes the "new" row, hence the minus one.
        assertEquals(seeded + 1, adapter.getCount() - 1);
        int docs = Arrays.asList(adapter.favorites.names).indexOf("Docs");
        assertEquals("/docs", adapter.favorites.paths[docs]);

        // pick: row 0 is the "new" row
        ListView lv = list.getListView();
        lv.performItemClick(lv, docs + 1, docs + 1);
        assertEquals("/docs", picked[0]);

        // edit the path through the row's edit icon
        lib3c_browse_edit_item row = (lib3c_browse_edit_item) adapter.getView(docs + 1, null, lv);
        row.findViewById(ViewIds2.cb_browser_edit).performClick();
        fillAndSave("Docs", "/docs2");
        waitFor(() -> Arrays.asList(adapter.favorites.paths).contains("/docs2"));
        assertFalse(Arrays.asList(adapter.favorites.paths).contains("/docs"));

        // delete another one through its delete icon and the confirmation
        int other = docs == 0 ? 1 : 0;
        String gone = adapter.favorites.names[other];
        row = (lib3c_browse_edit_item) adapter.getView(other + 1, null, lv);
        row.findViewById(ViewIds2.cb_browser_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The adapter drops the favorite at once, and a new ExplorerFavorites is polled until the
        // store no longer lists it.
        assertFalse(Arrays.asList(adapter.favorites.names).contains(gone));
        waitFor(() -> !Arrays.asList(new ExplorerFavorites(act).getNames()).contains(gone));

        // after a restart the store reads the same favorites back
        ExplorerFavorites favs = new ExplorerFavorites(act.getApplicationContext());
        // A new store on the application context must read back the same arrays in the same order,
        // and it is closed afterwards.
        assertArrayEquals(adapter.favorites.names, favs.getNames());
        assertArrayEquals(adapter.favorites.paths, favs.getPaths());
        favs.close();
    }

    @Test
    public void folderGrantBecomesAUriFavorite() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        new FavsDialogTask(act, path -> { }).executeOnAltPool();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        FavoritesAdapter adapter = (FavoritesAdapter) ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().getAdapter();

        // The provider button starts the document-tree picker for a result, with request code
        // 10001.
        adapter.newItem.fromProviderButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(10001, picker.requestCode);

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocs");
        // The picker's answer is fed back as a successful result carrying the tree URI.
        AndroidCompat.handleStorageResult(act, Activity.RESULT_OK, new Intent().setData(tree));
        // The favorite is named "URI:" followed by the decoded document id primary:Docs. Its path
        // is the full tree URI, which fileOf opens as a SafFile.
        waitFor(() -> Arrays.asList(adapter.favorites.names).contains("URI:primary:Docs"));
        int i = Arrays.asList(adapter.favorites.names).indexOf("URI:primary:Docs");
        assertEquals(tree.toString(), adapter.favorites.paths[i]);
        assertTrue(AndroidCompat.fileOf(adapter.favorites.paths[i]) instanceof SafFile);
        waitFor(() -> Arrays.asList(new ExplorerFavorites(act).getNames()).contains("URI:primary:Docs"));
    }
}
