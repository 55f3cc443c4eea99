/*
 * After an access operation completes, reloads the saved favorite names and paths into the adapter
 * and refreshes its list, whatever the success flag says.
 */
package app.core;

public class ConfigUpdater extends AccessCallback {
    public final FavoritesAdapter adapter;

    public ConfigUpdater(FavoritesAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onResult(boolean success) {
        ExplorerFavorites favorites = new ExplorerFavorites(adapter.activity);
        adapter.favorites.names = favorites.getNames();
        adapter.favorites.paths = favorites.getPaths();
        adapter.notifyDataSetChanged();
    }
}
