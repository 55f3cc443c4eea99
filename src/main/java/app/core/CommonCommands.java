package app.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Commands shared by the file screens.
 */
public class CommonCommands {
    /**
     * Makes a favorite from a folder picked in the system picker: the grant comes back as request
     * 10001 to the callback.
     */
    public static void mkFavorite(Activity activity, BaseCallback callback) {
        try {
            AndroidCompat.pendingGrantCallback = callback;
            activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 10001);
        } catch (Exception e) {
            Log.e("3c.ui.browse", "Failed to open document tree");
        }
    }
}
