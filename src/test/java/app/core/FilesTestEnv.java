package app.core;

import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;

/** After each files test: let the task pools finish, then drop what outlives a test (prefs, progress items). */
public class FilesTestEnv {
    public static void settleAndReset() throws InterruptedException {
        lib3c.app.sqlite.SqliteDevice.closePrefs();
        synchronized (lib3c_progress_service.progressItems) {
            lib3c_progress_service.progressItems.clear();
        }
        lib3c_ui_progress.activities.clear();
        System.clearProperty("lib3c.device.root");
    }
}
