/*
 * Runs a ProgressTask started from a plain activity and follows its progress to three places: the
 * lib3c_ui_progress screen it starts, its item in lib3c_progress_service.progressItems, and the
 * notification posted by lib3c_ui_progress_service. doWork blocks on the release latch so the task
 * is still running while the checks run. The finally block releases it even when a check fails,
 * and the last wait expects the item list to empty once the task ends.
 */
package lib3c.ui.progress;

import static lib3c.app.sqlite.SqliteDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import app.core.ProgressTask;

@RunWith(RobolectricTestRunner.class)
public class UiProgressTest {
    @Test
    public void taskFromAScreenOpensItsDialogAndInBackgroundShowsItsNotification() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch release = new CountDownLatch(1);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressTask task = new ProgressTask(screen, "Copying", 0) {
            @Override
            public void doWork() {
                // A total of 4 with 1 done gives 1 of 4, the 25 percent checked below.
                publishDeterminate(4, 1, "one");
                // Holds the worker until release; an interrupt just ends the wait.
                try { release.await(); } catch (InterruptedException ignored) { }
            }

            @Override
            public void onPostExecute(Object result) {
                clearNotification(null);
            }
        };
        task.execute();
        try {
        Intent dialog = shadowOf(screen).getNextStartedActivity();
        // The start may be recorded on the activity or on the application, so both are checked.
        if (dialog == null) dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(lib3c_ui_progress.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Copying", dialog.getStringExtra(Intent.EXTRA_TITLE));
        // The screen gets the task's notification id as its activity id.
        assertEquals(task.notificationId, dialog.getIntExtra("ccc71.background.activity_id", 0));

        // progress is kept on the task's item: 1 of 4
        waitFor(() -> task.progress == 1);
        // get(0) takes the first item, which must be this task's.
        lib3c_progress_service.ProgressItem item = lib3c_progress_service.progressItems.get(0);
        assertEquals(25, item.percent);

        // sent to the background: the service shows it in its notification
        lib3c_ui_progress_service service = Robolectric.buildService(lib3c_ui_progress_service.class).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // waitFor polls until a notification with id 4 exists.
        waitFor(() -> shadowOf(nm).getNotification(4) != null);
        Notification n = shadowOf(nm).getNotification(4);
        assertEquals("Copying", shadowOf(n).getContentTitle().toString());
        assertEquals(25, shadowOf(n).getProgress());

        } finally {
            // Release always lets doWork return, so the task can end and clear its item.
            release.countDown();
        }
        waitFor(() -> lib3c_progress_service.progressItems.isEmpty());
    }
}
