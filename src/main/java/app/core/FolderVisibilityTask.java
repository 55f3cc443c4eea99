package app.core;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * A background task that checks whether {@code /sdcard/Android/data/<target package>} exists,
 * revealing or hiding the supplied view accordingly, then refreshes the dialog.
 */
public class FolderVisibilityTask extends BackgroundTask {
    /** The dialog this view belongs to. */
    public final AppLauncherDialog host;
    /** The view whose visibility follows the existence of the data folder. */
    public View view;
    /** Whether {@code /sdcard/Android/data/<target package>} exists. */
    public boolean folderExists;

    public FolderVisibilityTask(AppLauncherDialog host) {
        super(10);
        this.host = host;
    }

    @Override
    @SuppressLint("SdCardPath")
    public Object doInBackground(Object... params) {
        // The first parameter is the view to toggle; it is kept so onPostExecute can change it
        // after the check.
        view = (View) params[0];
        String path = "/sdcard/Android/data/" + host.targetPackage;
        FileHandle file = AndroidCompat.fileOf(path);
        folderExists = file.exists();
        return null;
    }

    @Override
    public void onPostExecute(Object status) {
        // set button visibility
        if (folderExists) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            view.setVisibility(View.GONE);
        }

        // The dialog is refreshed on both outcomes, after the visibility has been set.
        host.refreshView();
    }
}
