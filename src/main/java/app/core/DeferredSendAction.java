/*
 * Timed task that removes a named favorite when it runs.
 */
package app.core;

public class DeferredSendAction extends TimedTask {
    public final FavoritesAdapter config;
    public final String label;

    public DeferredSendAction(FavoritesAdapter favoritesAdapter, String label) {
        this.config = favoritesAdapter;
        this.label = label;
    }

    @Override
    public void run() {
        // A new ExplorerFavorites is built for the adapter's activity at run time, and the entry
        // matching label is removed.
        new ExplorerFavorites(config.activity).removeFav(this.label);
    }
}
