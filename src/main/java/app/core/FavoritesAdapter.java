/*
 * Backs a list whose first row is always the shared "new favorite" item and whose later rows show
 * favorites.names[position - 1] with edit and delete controls. Edits open a dialog; its OK button
 * rewrites the entry through ExplorerFavorites on a background task. Deletes rebuild the two
 * arrays in place and refresh the list. New entries come from CommonCommands.mkFavorite, whose
 * FileSelectCallback stores a "URI:" favorite and swaps in fresh arrays from the store.
 * favorites.names and favorites.paths are shared by every path and must stay the same length.
 */
package app.core;

import ccc71.sm.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;
import lib3c.ui.browse.widgets.lib3c_browse_new_fav_item;

/**
 * An adapter to manage favorite editing
 */
public class FavoritesAdapter extends BaseAdapter implements lib3c_browse_edit_item.OnEditListener, lib3c_browse_edit_item.OnDeleteListener, lib3c_browse_new_fav_item.OnNewListener {
    public Activity     activity;
    public FavoriteList favorites;
    /**
     * Captured once at construction from the icon-theme and light-theme preferences, and used by
     * getView to pick the icon set. Later preference changes do not reach this adapter.
     */
    public boolean      dark;
    public boolean      light;
    /**
     * Background for odd-indexed favorite rows; even-indexed rows get 0.
     */
    public int          rowColor;
    /**
     * One instance returned for adapter position 0 every time, whatever convertView holds.
     */
    public lib3c_browse_new_fav_item newItem;

    /**
     * Parallel arrays of equal length. names[i] holds the shortcut label, possibly prefixed "SD:"
     * or "URI:", and paths[i] holds its target.
     */
    public static class FavoriteList {
        public String[] names;
        public String[] paths;
    }
    
    public FavoritesAdapter(Activity activity, FavoriteList favorites) {
        this.favorites = favorites;
        this.activity = activity;

        // With icon theme A, picks the light or normal edit icon; otherwise picks the marker
        // drawable.
        int resource = AppPrefs.isIconThemeA() ? AppPrefs.isLightTheme() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit : R.drawable.marker;
        newItem = new lib3c_browse_new_fav_item(activity, resource);
        newItem.setOnNewListener(this);
        newItem.setFocusable(true);
        newItem.setSelected(true);
        dark = AppPrefs.isIconThemeA();
        light = AppPrefs.isLightTheme();
        rowColor = AppPrefs.getDefaultColor();
    }

    /**
     * Runs off the UI thread. The old entry is removed by its full stored name, prefix included,
     * and then re-added with the same kind of prefix in front of the edited label. For example,
     * "SD:Music" renamed to "Tunes" removes "SD:Music" and adds "SD:Tunes". isUri is checked
     * before isSd.
     */
    public static void saveFavorite(final Activity activity, final String favorite, final boolean isUri, final boolean isSd, final EditText edit_name, final EditText edit_path, final AccessCallback callback, DialogInterface dialog, int which) {
        new BackgroundTask(10) {
            @Override
            public Object doInBackground(Object[] params) {
                // store the changes
                ExplorerFavorites favs = new ExplorerFavorites(activity);
                favs.removeFav(favorite);
                String shortcut = (isUri ? "URI:" : isSd ? "SD:" : "") + edit_name.getText().toString();
                String path = edit_path.getText().toString();
                // The store is loaded only when it holds no favorites yet, and always before
                // addFav.
                if (favs.favorites.size() == 0) {
                    favs.loadFavs();
                }
                favs.addFav(shortcut, path);
                // As in FileSelectCallback, close follows the add to save the result.
                favs.close();
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // callback may be null, as onEdit passes; when present it is always told true.
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        }.executeOnAltPool(new Void[0]);
    }
    
    /**
     * Shows the label with its "URI:" or "SD:" tag stripped, e.g. "URI:Docs" becomes "Docs". The
     * original shortcut and its flags are kept so saveFavorite can remove the old entry and
     * restore the same tag.
     */
    public static void showEditDialog(final Activity activity, final String shortcut, String path, final AccessCallback callback) {
        // get dialog
        final boolean isSd = shortcut.startsWith("SD:");
        final boolean isUri = shortcut.startsWith("URI:");
        final String favorite = shortcut;
        String shortcutWithoutMetaData;
        if (isUri) {
            shortcutWithoutMetaData = shortcut.substring(4);
        } else if (isSd) {
            shortcutWithoutMetaData = shortcut.substring(3);
        } else {
            shortcutWithoutMetaData = shortcut;
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.at_explorer_favs_edit, null, false);
        final EditText edit_name = (EditText)layout.findViewById(ViewIds2.edit_name);
        edit_name.setText(shortcutWithoutMetaData);
        final EditText edit_path = (EditText)layout.findViewById(ViewIds2.edit_path);
        edit_path.setText(path);
        
        ThemedDialogBuilder builder = AndroidCompat.newDialogBuilder(activity);
        builder.withCancelable(true);
        builder.withView(layout);
        builder.withCancelable(true);
        // The collection icon follows the icon and light themes, as in getView; otherwise a folder
        // shortcut icon is used.
        if (AppPrefs.isIconThemeA()) {
            builder.withIcon(AppPrefs.isLightTheme() ? R.drawable.collections_collection_light : R.drawable.collections_collection);
        } else {
            builder.withIcon(R.drawable.shortcut_folder);
        }
        builder.withTitle(StringIds.text_favs);
        builder.withPositiveButton(android.R.string.ok, (dialog, which) -> saveFavorite(activity, favorite, isUri, isSd, edit_name, edit_path, callback, dialog, which));
        builder.withNegativeButton(android.R.string.cancel, null);

        // show dialog
        builder.createDialog(true);
    }
    
    /**
     * Does nothing unless confirmed. position indexes the favorites arrays directly and is not an
     * adapter position. An index outside the arrays throws at the first array read.
     */
    public void removeFavorite(final int position, boolean releaseUriPermission, boolean confirmed) {
        if (!confirmed) {
            return;
        }

        final String name = favorites.names[position];
        final String path = favorites.paths[position];
        // The grant is released for paths[position], the target URI. A failure is only logged, and
        // the entry is still removed.
        if (releaseUriPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.w("3c.ui.browse", "Removing grant for " + path + " = " + Uri.parse(path));
            try {
                activity.getContentResolver().releasePersistableUriPermission(Uri.parse(path),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (Throwable e) {
                Log.e("3c.ui.browse", "Failed to remove grant for " + path);
            }
        }
        // Both arrays are sized from names.length, which relies on the two arrays being the same
        // length. Example: names [A,B,C] with position 1 gives j=0 → A and j=1 → names[2]=C.
        String[] newNames = new String[favorites.names.length - 1];
        String[] newPaths = new String[favorites.names.length - 1];
        for (int j = 0; j < newNames.length; j++) {
            if (j >= position) {
                // move all names up by one from here
                newNames[j] = favorites.names[j + 1];
                newPaths[j] = favorites.paths[j + 1];
            } else {
                // copy name as is until here
                newNames[j] = favorites.names[j];
                newPaths[j] = favorites.paths[j];
            }
        }
        favorites.names = newNames;
        favorites.paths = newPaths;
        // ensures this view is redrawn
        notifyDataSetChanged();

        // Gets the removed entry's full stored name, prefix included.
        new DeferredSendAction(this, name);

    }

    //
    // Adapter methods
    //
    
    @Override
    public int getCount() {
        // +1 for the add favorite at first location
        return favorites.names.length + 1;
    }
    
    @Override
    public Object getItem(int position) {
        // Adapter position 0 is the new-item row and has no backing name; asking for it reads
        // index -1 and throws.
        return favorites.names[position - 1];
    }
    
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types: 0 for the new-item row and 1 for favorite rows. This lets getView cast a
        // recycled convertView to lib3c_browse_edit_item safely.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View ret = convertView;
        if (position == 0) {
            ret = newItem;
        } else {
            // Adapter positions are shifted by one because of the new-item row: position 1 shows
            // names[0].
            final String favorite = favorites.names[position - 1];
            
            // deduce icon and parse shortcut
            String fileName = favorite;
            final boolean isSd = fileName.startsWith("SD:");
            final boolean isUri = fileName.startsWith("URI:");
            if (isSd) {
                // remove SD: tag
                fileName = fileName.substring(3);
            } else if (isUri) {
                // remove URI: tag
                fileName = fileName.substring(4);
            }
            // Three icon sets (themed light, themed normal and plain), each picking URI, SD or
            // folder in that order of precedence.
            final int icon;
            if (dark) {
                if (light) {
                    icon = isUri ? R.drawable.holo_android_light : isSd ? R.drawable.device_access_sd_storage_light : R.drawable.collections_collection_light;
                } else {
                    icon = isUri ? R.drawable.holo_android : isSd ? R.drawable.device_access_sd_storage : R.drawable.collections_collection;
                }
            } else {
                icon = isUri ? R.drawable.shortcut_android_blue : isSd ? R.drawable.shortcut_microsd : R.drawable.shortcut_folder;
            }
            
            lib3c_browse_edit_item edit;
            // A recycled view of type 1 is always an edit item, so it is reused and only its name
            // and icon are reset.
            if (convertView == null) {
                // create new view item
                edit = new lib3c_browse_edit_item(activity, icon, fileName, true, true);
                ret = edit;
            } else {
                // re-use existing one
                edit = (lib3c_browse_edit_item) ret;
                edit.setFileName(fileName);
                edit.setIcon(icon);
            }
    
            // alternate row shading
            if ((position - 1) % 2 != 0) {
                edit.setBackgroundColor(rowColor);
            } else {
                edit.setBackgroundColor(0);
            }
            edit.setOnEditListener(this);
            edit.setOnDeleteListener(this);
            // The tag holds the array index, matching what removeFavorite and onEdit use to read
            // the arrays.
            ret.setTag(position-1);
            ret.setClickable(false);
            ret.setFocusable(false);
        }
                
        return ret;
    }
    
    /**
     * Holds only weak references so a pending file pick does not keep the activity, list or
     * adapter alive; if any of them has been collected, the result is dropped.
     */
    public static class FileSelectCallback extends BaseCallback {
        public WeakReference<Activity> activityRef;
        public WeakReference<FavoriteList> favoritesRef;
        public WeakReference<FavoritesAdapter> adapterRef;
        
        public FileSelectCallback(Activity activity, FavoritesAdapter adapter, FavoriteList favorites) {
            activityRef = new WeakReference<>(activity);
            favoritesRef = new WeakReference<>(favorites);
            adapterRef = new WeakReference<>(adapter);
        }
        
        @Override
        public void execute(boolean success, Object[] result) {
            Activity activity = activityRef.get();
            FavoriteList favorites = favoritesRef.get();
            FavoritesAdapter adapter = adapterRef.get();
            if (activity == null || adapter == null || favorites == null) {
                return;
            }
            if (success) {
                // Acts only on a single result, which must be a Uri.
                if (result != null && result.length == 1) {
                    Uri uri = (Uri) result[0];
                    // add to favorite list
                    ExplorerFavorites favs = new ExplorerFavorites(activity);
                    // The label is "URI:" plus the URI's last path segment; the full URI string
                    // becomes the path.
                    String shortcut = "URI:"+uri.getLastPathSegment();
                    String path = uri.toString();
                    if (favs.favorites.size() == 0) {
                        favs.loadFavs();
                    }
                    favs.addFav(shortcut, path);
                    // replace local lists
                    favorites.names = favs.getNames();
                    favorites.paths = favs.getPaths();
                    // save that
                    favs.close();
                    // redraw
                    adapter.notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Never releases URI permission grants, even for "URI:" entries.
     */
    public void onDelete(final int pos, boolean confirm) {
        removeFavorite(pos, false, confirm);
    }

    public void onEdit(final int pos) {
        // pos indexes the arrays directly. No callback is passed, so nothing is notified after the
        // save.
        showEditDialog(activity, favorites.names[pos], favorites.paths[pos], null);
    }

    public void onSelect() {
    }

    public void onNew() {
        // The adapter and the current FavoriteList are handed over so the callback can replace the
        // arrays and redraw.
        CommonCommands.mkFavorite(activity, new FileSelectCallback(activity, this, favorites));
    }
}
