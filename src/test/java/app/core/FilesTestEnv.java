package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;

/** After each files test: let the task pools finish, then drop what outlives a test (prefs, progress items). */
public class FilesTestEnv {
    public static void settleAndReset() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundTask.POOL_EXECUTOR;
        ThreadPoolExecutor alt = (ThreadPoolExecutor) BackgroundTask.ALT_POOL_EXECUTOR;
        for (int idle = 0, i = 0; idle < 20 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() + alt.getActiveCount() != 0 || !pool.getQueue().isEmpty() || !alt.getQueue().isEmpty();
            idle = busy ? 0 : idle + 1;
            Thread.sleep(10);
        }
        if (AppPrefs.instance != null) AppPrefs.instance.close();
        AppPrefs.instance = null;
        synchronized (lib3c_progress_service.progressItems) {
            lib3c_progress_service.progressItems.clear();
        }
        lib3c_ui_progress.activities.clear();
        System.clearProperty("lib3c.device.root");
    }
}
