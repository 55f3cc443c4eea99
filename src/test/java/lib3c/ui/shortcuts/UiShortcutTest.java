/*
 * Covers both ways a settings shortcut is made with lib3c_shortcut_create. pickSettings builds
 * that activity from a start intent, clicks the group titled SHORTCUT_SETTINGS and returns the
 * result intent, which must come back as RESULT_OK. For a home-screen shortcut, the result must
 * carry an intent to lib3c_ui_settings, a name and the shortcut id. For the notification shortcut,
 * the result is passed to the notification fragment. Its task must store the id, and the refreshed
 * service must post a notification that opens settings. A NotificationShortcutTask removing it
 * must then store -1 and stop the service.
 */
package lib3c.ui.shortcuts;

import static lib3c.app.sqlite.SqliteDevice.settle;
import static lib3c.app.sqlite.SqliteDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.core.AppPrefs;
import app.core.BackgroundTask;
import app.core.NavBarAdapter;
import app.core.NotificationShortcutTask;
import lib3c.ui.lib3c_shortcuts;
import lib3c.ui.settings.UiSettingsTest;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

@RunWith(RobolectricTestRunner.class)
public class UiShortcutTest {
    /** Picks the settings screen in the shortcut list and returns the activity's result */
    static Intent pickSettings(Intent start) throws InterruptedException {
        lib3c_shortcut_create create = Robolectric.buildActivity(lib3c_shortcut_create.class, start).setup().get();
        // The list view and its adapter are checked until both exist, since the group loop below
        // needs the adapter.
        waitFor(() -> create.listView != null && create.listView.getExpandableListAdapter() != null);
        NavBarAdapter adapter = (NavBarAdapter) create.listView.getExpandableListAdapter();
        // Every group whose title is SHORTCUT_SETTINGS gets clicked; when none matches, no result
        // is set and the RESULT_OK check fails.
        for (int g = 0; g < adapter.getGroupCount(); g++)
            if (adapter.groups[g].titleResId == lib3c_shortcuts.SHORTCUT_SETTINGS)
                create.onGroupClick(create.listView, null, g, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        return shadowOf(create).getResultIntent();
    }

    @Test
    public void homeScreenShortcutResult() throws InterruptedException {
        Context ctx = RuntimeEnvironment.getApplication();
        // Started with ACTION_CREATE_SHORTCUT, as a launcher would start it.
        Intent result = pickSettings(new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(ctx, lib3c_shortcut_create.class));
        Intent opens = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(lib3c_ui_settings.class.getName(), opens.getComponent().getClassName());
        assertNotNull(result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The id travels under the "ccc71.shortcut.ID" extra; the default -1 would show that it is
        // missing.
        assertEquals(lib3c_shortcuts.SHORTCUT_SETTINGS, result.getIntExtra("ccc71.shortcut.ID", -1));
    }

    @Test
    public void notificationShortcutPostedAndRemoved() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // as the notification screen asks for it
        Intent result = pickSettings(new Intent(app, lib3c_shortcut_create.class).setAction("ccc71.at.get.notif.shortcut").putExtra("no.input", true));
        PreferenceFragment f = UiSettingsTest.open("lib3c_base_notification_fragment");
        // The picked result goes to the fragment with request code 10 and RESULT_OK.
        f.onActivityResult(10, Activity.RESULT_OK, result);
        // its task stores the shortcut, then starts the service: let it finish
        settle();
        assertEquals(lib3c_shortcuts.SHORTCUT_SETTINGS, AppPrefs.getNotificationShortcut(app));

        // the service follows the stored shortcut
        lib3c_shortcut_service.refresh(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(lib3c_shortcut_service.class.getName(), started.getComponent().getClassName());
        // The service is created and then sent one start command, with flags 0 and start id 1.
        Robolectric.buildService(lib3c_shortcut_service.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted notification is looked up by the service's NOTIFICATION_ID, and its content
        // intent must lead to settings.
        Notification n = shadowOf(nm).getNotification(lib3c_shortcut_service.NOTIFICATION_ID);
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(lib3c_ui_settings.class.getName(), opens.getComponent().getClassName());

        // remove it: the task stores -1 before it stops the service, so wait for the task itself
        BackgroundTask<?, ?, ?> removal = new NotificationShortcutTask(null, (lib3c_ui_settings) f.getActivity()).executeOnAltPool();
        // The loop ends only when the task's status is FINISHED, which comes after both the stored
        // -1 and the service stop.
        waitFor(() -> removal.status == BackgroundTask.Status2.FINISHED);
        assertEquals(-1, AppPrefs.getNotificationShortcut(app));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(lib3c_shortcut_service.class.getName(), stopped.getComponent().getClassName());
    }
}
