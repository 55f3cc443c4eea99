/*
 * Checks in the background whether the storage root holding a path accepts writes, and asks the
 * user for access when it does not. doInBackground builds a test directory "_.test_directory"
 * under the path and finds the first storage root that is a prefix of it. It then creates the
 * directory, writes a file "_.test_file" and deletes both; any failed step records that root's
 * index. onPostExecute reads storageIndex and notProtected, which doInBackground sets at its end,
 * so it must run after it.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public final class SdProtectionTask extends BackgroundTask {
    public final Activity activity;
    public final String path;
    public final int messageId;
    public final int actionId;
    // index of the storage root found write-protected, or -1
    public int storageIndex = -1;
    /**
     * Stays true when the path is not absolute or lies under no known storage root, so only a
     * failed write test on a matched root gives false.
     */
    public boolean notProtected = true;

    public SdProtectionTask(Activity activity, String path, int messageId, int actionId) {
        super(10);
        this.activity = activity;
        this.path = path;
        this.messageId = messageId;
        this.actionId = actionId;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The local name shadows the activity field; the storage root lookup only needs the
        // application context.
        Context activity = this.activity.getApplicationContext();
        // Paths under the legacy emulated mount are rewritten to the "0" directory first, e.g.
        // "/storage/emulated/legacy/Download" becomes
        // "/storage/emulated/0/Download/_.test_directory".
        FileHandle file = AndroidCompat.fileOf(AndroidCompat.fileOf(this.path).getRealPath().replace("/emulated/legacy", "/" + "emulated" + "/" + "0") + "/" + "_.test_directory");
        FileHandle testFile = PathUtils.getChild(file.getAbsolutePath(), "_.test_file");
        int storageRootPathIndex = -1;
        if (file.getAbsolutePath().startsWith("/")) {
            new ArrayList();
            ArrayList storageRootsList = new ArrayList();
            new ArrayList();
            new ArrayList();
            Context applicationContext = activity.getApplicationContext();
            storageRootsList.clear();
            storageRootsList.addAll(Arrays.asList(FileUtils.getStorageRoots(applicationContext)));
            String[] storageRootsArray = (String[])storageRootsList.toArray(new String[0]);
            int length = storageRootsArray.length;

            int index = 0;
            // Takes the first root that is a plain string prefix of the test path, so when one
            // root is a prefix of another, the order from FileUtils.getStorageRoots decides the
            // match; index ends at -1 when none matches.
            while(true) {
                if (index >= length) {
                    index = -1;
                    break;
                }

                String rootPath = storageRootsArray[index];
                if (file.getAbsolutePath().startsWith(rootPath)) {
                    break;
                }

                ++index;
            }

            if (index != -1) {
                // A test directory left from an earlier run is removed first; if that delete
                // fails, the root counts as not writable.
                boolean protection = file.exists() ? file.delete() : true;
                if (protection) {
                    protection = file.mkdirs(false);
                }

                if (protection) {
                    protection = file.exists();
                }

                if (protection) {
                    OutputStream stream = testFile.openOutputStream2();
                    // A null stream counts as a failure; errors from write and close are ignored,
                    // so only opening and deleting decide the outcome.
                    protection = stream != null;
                    if (stream != null) {
                        try {
                            stream.write(0);
                        } catch (IOException ignored) {
                        }
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }

                    if (protection) {
                        protection = testFile.delete();
                    }

                    // Removes the test directory when the file step did not succeed.
                    if (!protection) {
                        file.delete();
                    }
                }

                // The directory must also delete for the root to count as writable.
                protection = protection ? file.delete() : protection;
                if (!protection) {
                    storageRootPathIndex = index;
                }
            }
        }

        this.storageIndex = storageRootPathIndex;
        this.notProtected = storageRootPathIndex == -1;
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (!this.notProtected) {
            Activity act = this.activity;
            String path = this.path;
            int messageId = this.messageId;
            int actionId = this.actionId;
            // From API 21 the dialog shows the message formatted with the path, and its callback
            // passes the path, activity, actionId and the user's answer to
            // AndroidCompat.openDocumentTree; older versions show a fixed yes/no text with no
            // callback.
            if (Build.VERSION.SDK_INT >= 21) {
                new AskDialog(act, act.getString(messageId, path), granted -> {
                    AndroidCompat.openDocumentTree(path, act, actionId, granted);
                }, false, false);
            } else {
                new AskDialog(act, StringIds.yes_no_remove_sd_protection, null);
            }
        }

    }
}
