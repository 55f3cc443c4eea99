/*
 * Checks in the background whether a path on a storage root can be listed, then on completion asks
 * for external storage permissions when it cannot. doInBackground resolves the path, takes the
 * first storage root whose real path prefixes it and lists the local directory, writing
 * storageRoot and canRead; onPostExecute then reads canRead. Because canRead starts true, a path
 * outside every root or without a local File never triggers a request.
 */
package app.core;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StoragePermissionTask extends BackgroundTask<Void, Void, Void> {
    public final Activity activity;
    public final SearchFilterFragment permissionCallback;
    public final int requestCode;
    public boolean canRead = true;
    public String storageRoot;
    public final String path;

    public StoragePermissionTask(String path, Activity activity, SearchFilterFragment permissionCallback, int requestCode) {
        super(10);

        this.path = path;
        this.activity = activity;
        this.permissionCallback = permissionCallback;
        this.requestCode = requestCode;
    }

    @Override
    public Void doInBackground(Void... params) {
        // Get SD storage path from given path
        FileHandle file = AndroidCompat.fileOf(AndroidCompat.fileOf(path).getRealPath().replace("/emulated/legacy", "/emulated/0"));
        // verify read access to single storage
        Context appContext = activity.getApplicationContext();
        List<String> currentRoots = new ArrayList<>();
        {
            // collect storage roots
            Context context = appContext.getApplicationContext();
            currentRoots.clear();
            currentRoots.addAll(Arrays.asList(FileUtils.getStorageRoots(context)));

            // find the storage root containing the path
            for (String root : currentRoots.toArray(new String[0])) {
                // Both sides use real paths, and the path was already rewritten from
                // /emulated/legacy to /emulated/0, so a root and a path reached through different
                // aliases can still match.
                String pdst = AndroidCompat.fileOf(root).getRealPath();
                // Plain string prefix test; the first matching root in the order getStorageRoots
                // returns wins and the loop stops there.
                if (file.getRealPath().startsWith(pdst)) {
                    storageRoot = root;
                    break;
                }
            }

            if (storageRoot == null) {
                Log.w("3c.ui", "NOT Verifying read access to non-SD path " + file.getDisplayPath());
            } else {
                // check access by listing files
                File local = file.toFile();
                // No local File means the directory cannot be listed, so canRead keeps its prior
                // value.
                if (local == null) {
                    Log.w("3c.ui", "NOT Verifying read access to non-local path " + file.getDisplayPath());
                } else {
                    canRead = file.isDirectory();
                    String[] files = local.list();
                    // File.list returns null for a non-directory or an I/O error, and an empty
                    // directory also counts as unreadable, so any of these cases leads to a
                    // permission request.
                    canRead = (files != null && files.length != 0);
                }
            }
        }
        // The result travels through the canRead and storageRoot fields, not the return value.
        return null;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onPostExecute(Void result) {
        // Both branches request read and write external storage with the same rationale string and
        // requestCode; they differ only in passing the fragment callback or null.
        if (!canRead) {
            if (permissionCallback != null) {
                AndroidCompat.requestPermissions(activity,
                        permissionCallback,
                        new String[] {
                                permission.READ_EXTERNAL_STORAGE,
                                permission.WRITE_EXTERNAL_STORAGE
                        },
                        StringResources2.permission_read_external,
                        requestCode);
            }
            else {
                AndroidCompat.requestPermissions(activity,
                        null,
                        new String[] {
                                permission.READ_EXTERNAL_STORAGE,
                                permission.WRITE_EXTERNAL_STORAGE
                        },
                        StringResources2.permission_read_external,
                        requestCode);
            }
        }
    }
}
