/*
 * Checks the popup that opens for an app row. Its data-folder button either starts the file
 * explorer on the app's folder or, when no activity can take that intent, offers to install the
 * explorer from the store. Its backup button lists the app's backup folders. Robolectric's
 * checkActivities switches between the two outcomes, and SqliteDevice.waitFor or settle lets the
 * popup's background lookups answer before a button is checked.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.io.File;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import lib3c.app.sqlite.SqliteDevice;

/** The app popup of an app row: its folder button hands the folder to the explorer, or offers to install it. */
@RunWith(RobolectricTestRunner.class)
public class FilesAppPopupTest {
    @After
    public void reset() throws InterruptedException {
        FilesTestEnv.settleAndReset();
    }

    /**
     * Backup folders are created in this per-test folder, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs the queued main-looper work that shows the popup for com.example.app, and fails unless
     * the latest dialog is an AppLauncherDialog.
     */
    static Dialog openPopup(Activity act) {
        AndroidCompat.openAppManager(act, "com.example.app", true);
        ShadowLooper.idleMainLooper();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof AppLauncherDialog);
        return popup;
    }

    @Test
    public void folderButtonOpensTheExplorerOrOffersIt() throws InterruptedException {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();

        // no explorer installed: the install offer, then its store page; the popup closes
        shadowOf(act.getApplication()).checkActivities(true);
        Dialog popup = openPopup(act);
        // the app has no folder in Android/data: its button goes
        View ext = popup.findViewById(ViewIds2.button_open_ext);
        // The button is hidden only after the popup has looked for the folder, so the wait runs
        // until it is GONE.
        SqliteDevice.waitFor(() -> ext.getVisibility() == View.GONE);
        assertEquals(View.GONE, ext.getVisibility());
        popup.findViewById(ViewIds2.button_open_data).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer != popup && offer.isShowing());
        // Checks are switched off before the offer is accepted, so the store intent is recorded
        // instead of failing.
        shadowOf(act.getApplication()).checkActivities(false);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(act.getApplication()).getNextStartedActivity();
        // The store page is addressed by the explorer's package id at the end of the intent's
        // data.
        assertTrue(store.getDataString().endsWith("id=" + PackageNames.explorerPackage));
        // Accepting the offer also closes the popup.
        assertFalse(popup.isShowing());

        // with the explorer there, the app's data folder is handed to it
        openPopup(act).findViewById(ViewIds2.button_open_data).performClick();
        // This start is recorded on the activity, whereas the store page above was recorded on the
        // application.
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(PackageNames.explorerPackage, started.getComponent().getPackageName());
        assertEquals("/data/data/com.example.app", started.getData().getPath());
    }

    @Test
    public void backupsListsTheAppsBackupFoldersNewestFirst() throws Exception {
        File backups = tmp.newFolder("backups");
        // Creates two backup folders for the app, 1_1.0 and 2_1.1, and the listing is expected to
        // put 2_1.1 first.
        assertTrue(new File(backups, "com.example.app/1_1.0").mkdirs() && new File(backups, "com.example.app/2_1.1").mkdirs());
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The backup location preference points at the temporary folder with a trailing slash, and
        // commit writes it before the popup reads it.
        AppPrefs.getPrefs().edit().putString(act.getString(StringIds.PREFSKEY_BACKUP_LOCATION), backups.getPath() + "/").commit();

        Dialog popup = openPopup(act);
        View button = popup.findViewById(ViewIds2.button_open_backup);
        // the layout shows it before the backup listing has answered: wait for the listing
        SqliteDevice.settle();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        BackupSelectDialog select = (BackupSelectDialog) ShadowDialog.getLatestDialog();
        ExpandableListView list = select.findViewById(ViewIds2.elv_backups);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 0 holds the app's backups, and the wait ends once both folders are listed.
        SqliteDevice.waitFor(() -> adapter.getChildrenCount(0) >= 2);
        assertEquals("2_1.1", ((FileHandle) adapter.getChild(0, 0)).getName());
        assertEquals("1_1.0", ((FileHandle) adapter.getChild(0, 1)).getName());

        // a pick opens the backup folder in the explorer
        View row = adapter.getChildView(0, 1, false, null, list);
        // A child click on group 0, position 1 picks 1_1.0 and starts the explorer on that
        // folder's path.
        select.onChildClick(list, row, 0, 1, 1);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(new File(backups, "com.example.app/1_1.0").getPath(), started.getData().getPath());
    }
}
