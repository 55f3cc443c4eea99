/*
 * Caches application icons and labels for packages, in memory and in the "icons" and "names"
 * tables of the database that getDatabase() returns. getIcon checks a per-instance map first, then
 * the stored PNG, and then renders the icon from the installed package or from the APK file at its
 * path, scaling it to 128x128 and writing it back through saveIconToDb. getLabel works the same
 * way for labels, using one map of all stored names that is shared by every instance and filled
 * once under cacheLock by loadLabelsFromDb. close2 closes the database and drops the shared maps
 * when refCount falls from one to zero.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import lib3c.lib3c;

/**
 * This class allows to cache icons and labels of packages into an SQLite
 * database for retrieval without reading the APK.
 */
public class PackageIconCache extends DatabaseManager {
    /**
     * Per-instance icons keyed by package name, guarded by synchronizing on the map itself rather
     * than on cacheLock.
     */
    public final HashMap<Object, BitmapDrawable> iconCache = new HashMap<>();
    /**
     * Guards nameCache, objectCache and refCount across all instances.
     */
    public static final Object cacheLock = new Object();
    /**
     * Static map of package name to label, null until loadLabelsFromDb fills it and reset to null
     * by close2.
     */
    public static HashMap<String, String> nameCache;
    public static HashMap<String, Object> objectCache;
    /**
     * Only decremented here, and never below zero; reaching zero clears the shared maps.
     */
    public static Integer refCount = 0;

    public PackageIconCache(final Context context) {
        /**
         * Constructor
         *
         * @param context The application context
         */
        super(context, new AppsDatabaseHelper());
    }

    public void close2() {
        // call parent's super
        super.close();

        synchronized (cacheLock) {
            // A count that is already zero is left alone, so an extra close2 call cannot make it
            // negative.
            if (refCount > 0) {
                refCount--;
                if (refCount == 0) {
                    // no more reference to this cache, clear it
                    if (nameCache != null) {
                        nameCache.clear();
                        nameCache = null;
                    }
                    if (objectCache != null) {
                        objectCache.clear();
                        objectCache = null;
                    }
                }
            }
        }
    }

    /**
     * Load an icon from the internal DB
     *
     * @param packageName The name of the package to load.
     * @return The bitmap drawable, without any further resizing.
     */
    public final BitmapDrawable loadIconFromDb(final String packageName) {
        Cursor cur = null;
        try {
            String[] columns = new String[] { "icon" };
            String where = "package = ?";
            // Looks up the stored PNG for the package; only the first matching row is used.
            cur = getDatabase().query("icons", columns, where, new String[] { packageName }, null, null, null);

            if (cur != null && cur.moveToFirst()) {
                int iconColumn = cur.getColumnIndex("icon");
                byte[] sqlIcon = cur.getBlob(iconColumn);

                // No rescaling is done here because saveIconToDb already stores the bitmap at
                // 128x128.
                Bitmap bitmap = BitmapFactory.decodeByteArray(sqlIcon, 0, sqlIcon.length);
                return new BitmapDrawable(appContext.getResources(), bitmap);
            }
        }
        catch (final Exception e) {
            // normally this should not occur
            Log.e("3c.apps", "Failed loading package drawable " + packageName, e);
        }
        finally {
            if (cur != null) {
                try {
                    cur.close();
                }
                catch (Exception e) {
                }
            }
        }
        // Reached when no row exists or when the query or decode threw.
        return null;
    }

    /**
     * Create a bitmap from an application info.
     *
     * @param app The application info.
     * @return The bitmap, loaded from the application package.
     */
    public final BitmapDrawable createIconFromApk(final ApplicationInfo app) {
        // create the icon from the application
        try {
            Drawable icon = appContext.getPackageManager().getApplicationIcon(app);
            // A state list is reduced to the drawable for its current state, so only that image is
            // rendered.
            if (icon instanceof StateListDrawable) {
                icon = ((StateListDrawable) icon).getCurrent();
            }
            BitmapDrawable resizedIcon;
            if (icon instanceof BitmapDrawable) {
                // Bitmap icons are scaled by PackageUtils, while any other drawable is painted
                // onto a fresh 128x128 ARGB canvas instead.
                resizedIcon = PackageUtils.scaleDrawable((BitmapDrawable) icon, 128, 128);
            }
            else {
                final Bitmap iconBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
                final Canvas iconCanvas = new Canvas(iconBitmap);
                icon.setBounds(0, 0, 128, 128);
                icon.draw(iconCanvas);
                resizedIcon = new BitmapDrawable(appContext.getResources(), iconBitmap);
            }

            // Each created icon is written to the DB, so the next lookup finds it in
            // loadIconFromDb without reading the APK.
            saveIconToDb(app.packageName, resizedIcon);

            return resizedIcon;
        }
        catch (final Throwable e) {
            // Throwable is caught so that an OutOfMemoryError while rendering also yields null,
            // and the gc call asks the VM to reclaim the failed allocations.
            Log.e("3c.apps", "Failed to create drawable from APK " + app.packageName + " in DB", e);
            System.gc();
        }
        return null;
    }

    /**
     * Returns the icon for app by trying, in turn, the in-memory map, the DB, the installed
     * package and finally the APK file at app's path. The result, null included, is put into
     * iconCache. The lock is released between the lookup and the store, so two threads may both
     * build the same icon, and the later put wins.
     */
    public BitmapDrawable getIcon(final ApplicationInfo app) {
        final String packageName = app.packageName;
        final String path = PackageUtils.getApkPath(app);

        BitmapDrawable icon;
        // check if we have it in our cache
        synchronized (iconCache) {
            icon = iconCache.get(packageName);
            if (icon != null) return icon;
        }

        try {
            // first try getting the icon from the DB cache
            icon = loadIconFromDb(packageName);
            // no icon, try creating it
            if (icon == null) {
                // check application info
                ApplicationInfo actual = PackageUtils.getApplicationInfo2(appContext, packageName);
                // When the package manager no longer knows the package but a path is known, the
                // icon is read from the APK file itself.
                if (actual == null && path != null) {
                    if (path.startsWith("/mnt/asec/")) {
                        // Files under /mnt/asec/ are first made world-readable through root, so
                        // that the canRead check and the archive parsing can succeed.
                        lib3c.rootChmod(true, false, "644", path);
                    }
                    if (AndroidCompat.fileOf(path).canRead()) {
                        final PackageInfo packageInfo = appContext.getPackageManager()
                                .getPackageArchiveInfo(path, 0);
                        if (packageInfo != null && packageInfo.applicationInfo != null) {
                            actual = packageInfo.applicationInfo;
                            // Pointing both source dirs at the archive lets the package manager
                            // load the icon resources from that file in createIconFromApk.
                            packageInfo.applicationInfo.sourceDir = path;
                            packageInfo.applicationInfo.publicSourceDir = path;
                        }
                        else {
                            Log.e("3c.apps", "No package info from archive " + path);
                        }
                    }
                }
                // create new icon
                if (actual != null) {
                    icon = createIconFromApk(actual);
                }
            }
        }
        catch (final Exception e) {
            Log.e("3c.apps", "Failed to retrieve icon", e);
            // Any failure leaves null, which is still stored below.
            icon = null;
        }
        // add null drawables to the cache!
        synchronized (iconCache) {
            iconCache.put(packageName, icon);
        }

        return icon;
    }

    /**
     * Resolves a label in order from the shared name map, the package manager label, app.name and
     * then the package name, and stores a newly found label both in nameCache and in the names
     * table.
     */
    public String getLabel(final ApplicationInfo app) {
        if (app == null) return "";
        final String packageName = app.packageName;
        String label = getCachedLabel(packageName);
        if (label == null) {
            final CharSequence label2 = appContext.getPackageManager().getApplicationLabel(app);
            if (label2 != null) {
                label = label2.toString();
            }
            if (label == null) {
                label = app.name;
                if (label == null) {
                    label = app.packageName;
                }
            }

            // put into SQL
            synchronized (cacheLock) {
                // The map is checked again under the lock because another thread may have stored
                // this package since getCachedLabel ran; in that case the label is returned
                // without a second insert into the names table.
                loadLabelsFromDb();

                if (nameCache != null) {
                    if (nameCache.containsKey(packageName)) {
                        return label;
                    }

                    // update HashMap cache
                    nameCache.put(packageName, label);
                }
            }

            // and SQLite
            try {
                final ContentValues values = new ContentValues();
                values.put("package", packageName);
                values.put("name", label);

                // The insert runs outside cacheLock, and a failure is only logged, which leaves
                // the label in memory but not in the DB.
                getDatabase().insert("names", null, values);
            }
            catch (final Exception e) {
                Log.e("3c.apps", "Failed to set name to DB", e);
            }
        }
        return label;
    }

    /**
     * Get a cached label of a package from our internal DB
     *
     * @param packageName The package name
     * @return The cached name
     */
    public final String getCachedLabel(final String packageName) {
        final String label;
        synchronized (cacheLock) {
            // loadLabelsFromDb guarantees that nameCache is non-null here, even after a failed
            // read, so a missing package simply gives null.
            loadLabelsFromDb();
            label = nameCache.get(packageName);
        }
        return label;
    }

    /**
     * Fills the shared map from every row of the names table on first use only; later calls return
     * at once until close2 resets it. Nested calls from code already holding cacheLock work
     * because Java monitors are reentrant.
     */
    public final void loadLabelsFromDb() {
        synchronized (cacheLock)
        {
            if (nameCache == null) {
                // create new cache
                nameCache = new HashMap<>(500);
                try {
                    String[] columns = new String[] { "package", "name" };
                    Cursor cur = getDatabase().query("names", columns, null, null, null, null, null);
                    if (cur != null) {
                        // get all from DB
                        while (cur.moveToNext()) {
                            nameCache.put(cur.getString(cur.getColumnIndex("package")),
                                    cur.getString(cur.getColumnIndex("name")));
                        }
                        cur.close();
                    }
                }
                catch (final Exception e) {
                    Log.e("3c.apps", "Failed to get names from DB", e);
                    // A partly read map is replaced by an empty one, so a failed load never leaves
                    // only some of the labels.
                    nameCache = new HashMap<>(500);
                }
            }
        }
    }

    /**
     * Save a package icon to our DB, scaled to 128x128.
     *
     * @param packageName The package name
     * @param resizedIcon The BitmapDrawable to save
     */
    public void saveIconToDb(final String packageName, final Drawable resizedIcon) {
        try {
            // A drawable that is not a BitmapDrawable throws ClassCastException, which the catch
            // below logs.
            final Bitmap localIcon = ((BitmapDrawable) resizedIcon).getBitmap();
            if (localIcon == null) return;
            // scaleBitmap may hand back localIcon itself, so the bitmap is recycled below only
            // when a new one was made; localIcon still belongs to the drawable the caller keeps.
            final Bitmap resizedBitmap = PackageUtils.scaleBitmap(localIcon, 128, 128);
            if (resizedBitmap == null) return;
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            final byte[] resizedIconData = stream.toByteArray();

            // write into DB
            final ContentValues values = new ContentValues();
            values.put("package", packageName);
            values.put("icon", resizedIconData);
            // replace issues SQLite's INSERT OR REPLACE, so a row that conflicts on a unique
            // column is overwritten instead of making the write fail.
            getDatabase().replace("icons", null, values);
            if (resizedBitmap != localIcon) resizedBitmap.recycle();
        }
        catch (final Exception e) {
            Log.e("3c.apps", "Failed to set icon to DB for " + packageName, e);
        }
    }
}
