package app.core;

public class ConfigUpdater extends AccessCallback {
    public final FavoritesAdapter adapter;

    public ConfigUpdater(FavoritesAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * The success flag is ignored: names and paths are always reloaded from storage and the list
     * is refreshed.
     */
    @Override
    public void onResult(boolean success) {
        ExplorerFavorites favorites = new ExplorerFavorites(adapter.activity);
        adapter.favorites.paths = favorites.getNames();
        adapter.favorites.names = favorites.getPaths();
        adapter.notifyDataSetChanged();
    }
}
