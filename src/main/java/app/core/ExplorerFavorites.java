package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import lib3c.lib3c;

/**
 * Explorer favorites database manager
 *
 */
public class ExplorerFavorites extends DatabaseManager {
    /**
     * Cache of name to path, sorted by DateFormats.collator. An empty map is treated as not
     * loaded, so readers reload from the database when it is empty.
     */
    public TreeMap<String, String> favorites = new TreeMap<>(DateFormats.collator);
    public final String nameColumn = "name";
    public final String pathColumn = "path";
    public final String tableName = "explorer_favs";

    /**
     * Constructor to get the favorites database manager
     *
     * @param context The context
     */
    public ExplorerFavorites(Context context) {
        super(context, new FilesDatabaseHelper());
    }

    @Override
    public void finalize() throws Throwable
    {
        super.finalize();
        // Empties the in-memory cache after the base finalizer runs.
        favorites.clear();
    }

    /**
     * Remove a given Favorite entry by name
     *
     * @param name the name of the favorite to remove
     */
    public void removeFav(String name) {
        try {
            // A failed delete is only logged, and the name is still removed from the cache below.
            getDatabase().delete(tableName, nameColumn + "=?", new String[] { name });
        } catch (Exception e) {
            Log.e("3c.db", "Failed to delete fav", e);
        }

        // Removing the last favorite leaves the cache empty. The next read then reloads, and an
        // empty table recreates the defaults.
        if (favorites.size() == 0)
            loadFavs();
        favorites.remove(name);
    }

    /**
     * Get all favorites names
     *
     * @return An array of Favorites names
     */
    public String[] getNames() {
        if (favorites.size() == 0)
            loadFavs();
        // Names come back in collator order. getPaths returns the matching paths in the same
        // order, so index i pairs a name with its path.
        return favorites.keySet().toArray(new String[0]);
    }

    /**
     * Get all favorites paths
     *
     * @return An array of Favorites paths
     */
    public String[] getPaths() {
        if (favorites.size() == 0)
            loadFavs();
        return favorites.values().toArray(new String[0]);
    }

    public final void addFav(String name, String path) {
        // update or create the entry
        ContentValues values = new ContentValues();
        values.put(nameColumn, name);
        values.put(pathColumn, path);
        try {
            // Tries an insert only for names not already cached. An insert that returns -1 falls
            // back to an update by name.
            if (favorites.containsKey(name) || getDatabase().insert(tableName, null, values) == -1) {
                // update existing entry
                getDatabase().update(tableName, values, nameColumn + " = ?", new String[] { name });
            }
        } catch (Exception e) {
            Log.w("3c.db", "Failed to store fav", e);
        }
        // The cache is updated even when the database write failed.
        favorites.put(name, path);

    }

    public final void loadFavs() {
        Cursor c;
        try {
            // Do a query.
            c = getDatabase().query(tableName, null, null, null, null, null, null);
        } catch (Exception e) {
            Log.e("3c.db", "Failed to load favs", e);
            c = null;
        }

        int count = 0;
        if (c != null) {
            c.moveToFirst();
            count = c.getCount();
            favorites.clear();
            for (int i=0; i<count; i++) {
                // Column 0 is read as the name and column 1 as the path, which relies on the
                // table's column order.
                favorites.put(c.getString(0), c.getString(1));
                c.moveToNext();
            }
            c.close();
        }

        // When nothing was loaded, default favorites are seeded. Each addFav also writes them to
        // the database.
        if (favorites.size() == 0) {
            if (lib3c.rootOk) {
                // Add root to favourites
                addFav("Root", "/");
            }
            else {
                // Add system folders to favourites
                addFav("System", "/system");
                addFav("Vendor", "/vendor");
            }

            // Collect existing SD links
            SdLinksDatabase db = new SdLinksDatabase(appContext);
            Cursor cursor = db.getDatabase().query("sd_links", null, null, null, null, null, "path");
            List<String[]> links = new ArrayList<>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndex("path"));
                        String dest = cursor.getString(cursor.getColumnIndex("destination"));
                        links.add(new String[] { path, dest });
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            db.close();

            // Paths already set as SD links
            count = links.size();
            List<String> paths = new ArrayList<>();
            for (int i=0; i<count; i++) {
                paths.add(links.get(i)[0]);
            }

            /* Get all storage roots
             */
            List<String> paths2 = new ArrayList<>();
            paths2.addAll(Arrays.asList(FileUtils.getStorageRoots(appContext.getApplicationContext())));

            String[] storages = paths2.toArray(new String[0]);

            count = storages.length;
            for (int i = 0; i < count; i++) {
                File fs = new File(storages[i]);

                // Storage roots that are already sd_links paths are skipped.
                if (!paths.contains(fs.getPath())) {
                    // not a link, add as fav with name "SD:volume"
                    CharSequence required = "SD:" + fs.getName();
                    if (!favorites.containsKey(required) && !favorites.containsValue(fs.getPath()))
                        addFav(required.toString(), fs.getPath());
                }
            }

        }
    }

}
