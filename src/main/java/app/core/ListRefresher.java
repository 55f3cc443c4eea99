/*
 * After an access operation finishes, reloads the favorites names and paths from ExplorerFavorites
 * into the adapter and notifies it, whatever the result flag says.
 */
package app.core;

/** Favorites list refresher */
public class ListRefresher extends AccessCallback {

    public final FavoritesAdapter target;

    public ListRefresher(FavoritesAdapter target) {
        this.target = target;
    }

    @Override
    public void onResult(boolean wasSaved) {
        // refresh favorites list
        ExplorerFavorites fav = new ExplorerFavorites(target.activity);
        target.favorites.names = fav.getNames();
        target.favorites.paths = fav.getPaths();
        target.notifyDataSetChanged();
    }
}
