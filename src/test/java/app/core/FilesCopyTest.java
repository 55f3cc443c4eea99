/*
 * Runs a MoveFilesTask from a source folder into a destination that already holds two of its
 * files, and answers the conflict prompts it raises. The task reports through the progress screen,
 * which binds two services, so startMove registers their binders with Robolectric before starting
 * it. prompt drives the main looper one task at a time, starts the progress activity when its
 * intent appears, and returns the prompt that names the expected file. After the answers, settle
 * lets the copy finish, and the tests compare the contents of both folders.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;
import lib3c.ui.progress.lib3c_ui_progress_service;

/** Moving a folder's files as the data-folder move does: conflicts are asked about (overwrite, skip). */
@RunWith(RobolectricTestRunner.class)
public class FilesCopyTest {
    @After
    public void reset() throws InterruptedException {
        FilesTestEnv.settleAndReset();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8, replacing any existing file.
     */
    static File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Runs the looper one task at a time, opens the progress screen as soon as it is started (before
     * the task's confirmation request is handled: Robolectric's SystemClock.sleep doesn't give it the
     * time that the task waits for it), until a copy prompt for name shows.
     */
    Dialog prompt(Activity act, String name, Dialog previous) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Gives up after 30 seconds of wall time. When the looper is idle it sleeps 20 ms so the
        // task's thread can post its next request.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            if (main.isIdle()) Thread.sleep(20);
            else main.runOneTask();
            Intent started = shadowOf(act.getApplication()).getNextStartedActivity();
            // Only an intent for the progress activity is built into a running activity; any other
            // started intent is consumed by this read and ignored.
            if (started != null && lib3c_ui_progress.class.getName().equals(started.getComponent().getClassName()))
                Robolectric.buildActivity(lib3c_ui_progress.class, started).setup();
            Dialog d = ShadowDialog.getLatestDialog();
            // A match must differ from previous, so the prompt just answered is not returned
            // again, and its info_name text must equal name.
            if (d != previous && d != null && d.isShowing() && d.findViewById(ViewIds2.info_name) != null
                    && name.equals(((TextView) d.findViewById(ViewIds2.info_name)).getText().toString()))
                return d;
        }
        throw new AssertionError("no prompt for " + name);
    }

    /** Moves old/ (a.txt, b.txt, c.txt) into new/ (older b.txt and c.txt) as the data-folder move does. */
    @SuppressWarnings("unchecked")
    Activity startMove(File src, File dst) throws Exception {
        // a.txt has no counterpart in new/, while b.txt and c.txt exist in both folders with
        // different text, which gives exactly two conflicts.
        write(src, "a.txt", "A");
        write(src, "b.txt", "B2");
        write(dst, "b.txt", "B1");
        write(src, "c.txt", "C2");
        write(dst, "c.txt", "C1");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // the progress screen talks to its service through a Messenger
        for (Class<?> c : new Class<?>[] { lib3c_progress_service.class, lib3c_ui_progress_service.class }) {
            // Each service is created and its onBind binder is handed to the shadow application,
            // so a bindService for that component name connects to it.
            android.app.Service svc = Robolectric.buildService((Class<android.app.Service>) c).create().get();
            ComponentName cn = new ComponentName(act.getPackageName(), c.getName());
            shadowOf(act.getApplication()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(cn), cn, svc.onBind(new Intent()));
        }

        // The destination is passed first and the source second.
        new MoveFilesTask(AndroidCompat.fileOf(dst.getPath()), AndroidCompat.fileOf(src.getPath()), act).execute();
        return act;
    }

    @Test
    public void moveAsksBeforeOverwritingAndSkips() throws Exception {
        File src = tmp.newFolder("old");
        File dst = tmp.newFolder("new");
        Activity act = startMove(src, dst);
        Dialog first = prompt(act, "b.txt", null);
        // Yes on b.txt overwrites the destination copy with the source's text.
        first.findViewById(ViewIds2.button_yes).performClick();
        Dialog second = prompt(act, "c.txt", first);
        // No on c.txt keeps the destination copy and leaves the source file in place.
        second.findViewById(ViewIds2.button_no).performClick();
        // b.txt left the source before c.txt was asked: wait for the copy task itself
        lib3c.app.sqlite.SqliteDevice.settle();

        assertEquals("A", read(new File(dst, "a.txt")));
        assertEquals("B2", read(new File(dst, "b.txt")));
        assertEquals("C1", read(new File(dst, "c.txt")));
        // a.txt and b.txt were moved, so they are gone from the source.
        assertFalse(new File(src, "a.txt").exists());
        assertFalse(new File(src, "b.txt").exists());
        assertTrue(new File(src, "c.txt").exists());
    }

    @Test
    public void noToAllKeepsTheAskedFileAndTheRest() throws Exception {
        File src = tmp.newFolder("old");
        File dst = tmp.newFolder("new");
        Activity act = startMove(src, dst);
        // No-to-all on the first conflict also answers c.txt without a second prompt, while a.txt,
        // which has no conflict, is still moved.
        prompt(act, "b.txt", null).findViewById(ViewIds2.button_no_all).performClick();
        lib3c.app.sqlite.SqliteDevice.settle();

        assertEquals("A", read(new File(dst, "a.txt")));
        assertEquals("B1", read(new File(dst, "b.txt")));
        assertEquals("C1", read(new File(dst, "c.txt")));
        assertTrue(new File(src, "b.txt").exists());
    }
}
