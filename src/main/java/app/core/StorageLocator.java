/*
 * Finds the shared external storage root and the folder that holds per-app data folders.
 * getStorageRoot works the root out once and keeps it in the static cachedRoot, so later calls
 * return that File without checking again. getAndroidDataDir falls back on that root when the
 * app's own external files directory cannot be resolved.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageLocator {
	/**
	 * Set by the first getStorageRoot call that finds a root. Nothing here clears it.
	 */
	public static File cachedRoot;
	
	@SuppressWarnings("SdCardPath")
    public static String getAndroidDataDir(Context context) {
		File file = context.getExternalFilesDir(null);
		if (file != null) {
		    file = file.getParentFile();
		    if (file != null) {
                // getExternalFilesDir gives .../Android/data/<package>/files, so its parent is
                // named after the package, and that folder's parent, .../Android/data, is
                // returned.
                if (file.getName().equals(context.getPackageName())) {
                    return file.getParentFile().getAbsolutePath();
                }
                return file.getAbsolutePath();
            }
			return getStorageRoot(context) + "/Android/data";
		}
		return getStorageRoot(context) + "/Android/data";
	}

	public static File getStorageRoot(Context context) {
		
		// Cached value
		if (cachedRoot != null) return cachedRoot;
		
		// Use the app-specific external directories when available
		if (Build.VERSION.SDK_INT >= 19 && context != null) {
			File[] list = null;
			try {
				list = context.getExternalFilesDirs("");
			} catch (Exception e) {
				// ignore
				list = new File[0];
			}
			if (list.length != 0 && list[0] != null) {
				// Removing the app-specific suffix from the first volume's files directory leaves
				// that volume's root.
				cachedRoot = new File(list[0].getPath().replace("/Android/data/" + context.getPackageName() + "/files", ""));
				try {
					cachedRoot = cachedRoot.getCanonicalFile();
				} catch (IOException e) {
					// ignore
				}
				
				// Before API 23, prefer the legacy mount point if it exists
				File legacy = null;
				if (Build.VERSION.SDK_INT < 23) {
					// String.replace changes every "/0" in the path, so a root ending in
					// /emulated/0 becomes /emulated/legacy.
					legacy = new File(cachedRoot.getPath().replace("/0", "/legacy"));
					if (legacy.exists() && legacy.isDirectory()) {
						cachedRoot = legacy;
						return legacy;
					}
				}
				
				// Done
				return cachedRoot;
			}
		}

		// Backward compatible method
		File root = Environment.getExternalStorageDirectory();

		// When root is null, cachedRoot is still null here, so null is returned and the next call
		// tries again.
		if (root != null) {
			// Always try to get legacy if it exists
			File legacy = new File(root.getPath().replace("/0", "/legacy"));
			cachedRoot = root;
			if (legacy.exists() && legacy.isDirectory()) {
				cachedRoot = legacy;
			}
		}

		return cachedRoot;
	}
}
