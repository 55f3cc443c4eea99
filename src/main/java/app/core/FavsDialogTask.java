/*
 * Loads favorite names and paths on a background thread into favsState, then shows a cancelable
 * themed dialog listing them through FavoritesAdapter. Picking a favorite dismisses the dialog,
 * notifies the adapter and passes the chosen path to the callback.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

public final class FavsDialogTask extends BackgroundTask<Void, Void, Void> {
    public final Activity activity;
    public final FileBrowserDialog.PathCallback listener;

    public FavoritesAdapter.FavoriteList favsState = new FavoritesAdapter.FavoriteList();

    public FavsDialogTask(Activity activity, FileBrowserDialog.PathCallback callback) {
        super(10);

        this.activity = activity;
        this.listener = callback;
    }

    @Override
    public Void doInBackground(Void... params) {
        ExplorerFavorites favs = new ExplorerFavorites(activity);
        favsState.names = favs.getNames();
        favsState.paths = favs.getPaths();
        // The favorites store is closed as soon as both arrays are copied into favsState.
        favs.close();

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        ThemedDialogBuilder builder = AndroidCompat.createThemedContext(activity);
        builder.withCancelable(true);
        builder.withTitle(StringResources2.text_favs);
        
        final FavoritesAdapter adapter = new FavoritesAdapter(activity, favsState);
        builder.withAdapter(adapter, (dialog, which) -> onFavSelected(adapter, listener, dialog, which));
        builder.show();
    }

    /**
     * Row 0 returns before dismiss, leaving the dialog open; for later rows the adapter is
     * notified even when no callback is set. Example: which 3 reads paths[2].
     */
    public void onFavSelected(final FavoritesAdapter adapter, FileBrowserDialog.PathCallback callback, DialogInterface dialog, int which) {
        // Row 0 is the new-favorite row, which picks no path.
        if (which == 0)
            return;
        dialog.dismiss();
        adapter.onSelect();
        // Row which maps to paths[which - 1]: row 1 is the first favorite.
        if (callback != null)
            callback.onPathSelected(this.favsState.paths[which - 1]);
    }
}
