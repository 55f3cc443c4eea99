/*
 * Checks what the application Robolectric builds from the manifest does at start-up and on system
 * events. Each test sets off one start path or event: application start, the launcher activity, a
 * TimedTask, a broadcast, a binder call or a configuration change. Where the work is queued, it
 * waits with settle or an idle of the main looper. Afterwards it reads static state left on the
 * core classes, such as AndroidCompat's handler and log path, HueDrawables' cache or
 * lib3c_ui_receiver's handler map. closePrefs runs after every test.
 */
package lib3c.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.core.AndroidCompat;
import app.core.AppPrefs;
import app.core.HueDiskCache;
import app.core.HueDrawables;
import app.core.SignatureVerifier;
import app.core.ThemeUtils;
import app.core.TimedTask;
import lib3c.app.sqlite.activities.sqlite_tabs;
import lib3c.services.lib3c_ui_receiver;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.services.ui_service;

@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {

    /** Runs what the main thread has queued until both task pools have stayed idle for 200 ms. */
    static void settle() throws InterruptedException {
        // Delegates so these tests wait exactly as the sqlite tests do.
        lib3c.app.sqlite.SqliteDevice.settle();
    }

    @After
    public void closePrefs() throws InterruptedException {
        lib3c.app.sqlite.SqliteDevice.closePrefs();
    }

    @Test
    public void applicationStartInstallsCrashHandlerAndKeepsSignatureCheckFailing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, so this checks the
        // manifest wiring.
        assertTrue(app instanceof lib3c_application);
        settle();

        assertNotNull(AndroidCompat.originalExceptionHandler);
        // The stored handler must be the very object now installed as the thread default.
        assertSame(AndroidCompat.originalExceptionHandler, Thread.getDefaultUncaughtExceptionHandler());
        // written where the support request reads it
        String crashFile = AppPrefs.getDataDirectory(app) + "support/crash_reports.txt";
        // The path must equal the data directory followed by support/crash_reports.txt, with
        // nothing added between them.
        assertEquals(crashFile, AndroidCompat.logFilePath);
        // The probe message is unique, so finding it in the file shows this call wrote to that
        // path.
        AndroidCompat.logCrashReport(new IllegalStateException("core-start-probe"), true);
        assertTrue(new String(Files.readAllBytes(new File(crashFile).toPath())).contains("core-start-probe"));

        // Under Robolectric the signature check is expected to fail.
        assertFalse(SignatureVerifier.isSignatureValid(app));
        // Start-up must have filled the shortcut table.
        assertTrue(ThemeUtils.shortcuts.length > 0);
    }

    @Test
    public void launcherActivityShowsItsTabsOnceTheAppIsInitialized() throws Exception {
        // setup runs the activity through create, start and resume; settle then lets the app's
        // start-up work finish before the tabs are read.
        sqlite_tabs activity = Robolectric.buildActivity(sqlite_tabs.class).setup().get();
        settle();

        assertTrue(ThemeUtils.initialized);
        assertNotNull(activity.viewPager);
        assertFalse(activity.tabs.isEmpty());
    }

    /**
     * The sleep in the constructor leaves a 100 ms gap after super(10) returns; the test passes
     * only if TimedTask starts run after construction ends.
     */
    static class LabelledTask extends TimedTask {
        final String label;
        volatile String seen;
        /**
         * done lets the test wait for the body, and seen is volatile so a write from whatever
         * thread runs the body is visible to the test thread.
         */
        final CountDownLatch done = new CountDownLatch(1);

        LabelledTask(String label) {
            super(10);
            // a body started before the constructor ends would see no label
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            this.label = label;
        }

        @Override
        public void run() {
            seen = label;
            done.countDown();
        }
    }

    @Test
    public void timedTaskRunsItsBodyAfterTheSubclassConstructor() throws Exception {
        LabelledTask task = new LabelledTask("set-in-constructor");
        // Runs any work TimedTask posted to the main looper, then waits at most 5 s for the body.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.done.await(5, TimeUnit.SECONDS));
        assertEquals("set-in-constructor", task.seen);
    }

    @Test
    public void packageReplacedBroadcastClearsTheHueCaches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fills both caches: disk entry hue.7, a 4x4 red drawable, with the cache closed before
        // the broadcast, and memory entry 7 in HueDrawables.bitmapCache.
        HueDiskCache disk = new HueDiskCache(app);
        disk.saveDrawable("hue.7", new ColorDrawable(Color.RED), 4, 4);
        assertNotNull(disk.loadDrawable("hue.7"));
        disk.close();
        HueDrawables.bitmapCache.put(7, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));

        // setPackage limits the broadcast to this app, as the system does for
        // ACTION_MY_PACKAGE_REPLACED.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        settle();

        assertEquals(0, HueDrawables.bitmapCache.size());
        // A new cache object reads from disk, so null means the entry was removed on disk and not
        // just dropped by an old object.
        disk = new HueDiskCache(app);
        assertNull(disk.loadDrawable("hue.7"));
        disk.close();
    }

    @Test
    public void uiServiceBinderAddsAndRemovesAnAction() throws Exception {
        // onBind gives the service's binder; each call sends code 1 with the interface token, an
        // action name and an int flag.
        IBinder binder = Robolectric.setupService(ui_service.class).onBind(new Intent());
        // Runs with adding 1, then 0: the first call must register the action and the second must
        // remove it.
        for (int adding = 1; adding >= 0; adding--) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken("lib3c.services.ui_interface");
            data.writeString("core.test.action");
            data.writeInt(adding);
            // transact returns true only when the binder handled code 1.
            assertTrue(binder.transact(1, data, reply, 0));
            assertEquals(adding == 1, lib3c_ui_receiver.actionHandlers.containsKey("core.test.action"));
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * recreate is overridden to count calls, so the activity stays in place and the test only
     * reads recreated.
     */
    public static class CountingActivity extends Activity {
        int recreated;

        @Override
        public void recreate() {
            recreated++;
        }
    }

    @Test
    public void languageChangeRecreatesTheRunningActivities() {
        lib3c_application app = (lib3c_application) RuntimeEnvironment.getApplication();
        CountingActivity activity = Robolectric.buildActivity(CountingActivity.class).setup().get();
        // Registers the activity so the application's recreate pass can reach it.
        lib3c_activity_control.trackRunning(activity);
        // Copies the current configuration so the locale is the only difference.
        Configuration cfg = new Configuration(app.getResources().getConfiguration());
        cfg.setLocale(Locale.FRENCH);

        app.onConfigurationChanged(cfg);

        assertEquals("fr", app.currentLanguage);
        // One change must recreate the activity exactly once.
        assertEquals(1, activity.recreated);
    }

    @Test
    public void recreateBroadcastRecreatesTheRunningActivities() {
        CountingActivity activity = Robolectric.buildActivity(CountingActivity.class).setup().get();
        lib3c_activity_control.trackRunning(activity);

        // The receiver is called directly with action recreate; no broadcast goes through the
        // system.
        new lib3c_ui_receiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("recreate"));

        assertEquals(1, activity.recreated);
    }
}
