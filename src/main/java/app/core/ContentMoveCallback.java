/*
 * Handles the outcome of picking a new app-data folder. Cancelling writes the previous path back
 * to the stored setting and to the ListPreference. A choice containing a space is refused with a
 * dialog. Otherwise, when the chosen folder differs from the current one, a yes/no dialog is
 * shown, and its answer goes to confirmMove, which starts a MoveFilesTask only on yes.
 */
package app.core;

import android.preference.ListPreference;
import android.util.Log;

import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public class ContentMoveCallback extends FileSelectListener {
    public final lib3c_general_fragment.ChangeListener.ChangeCallback fragmentCallback;

    public ContentMoveCallback(lib3c_general_fragment.ChangeListener.ChangeCallback fragmentCallback) {
        super();
        this.fragmentCallback = fragmentCallback;
    }

    public static void confirmMove(lib3c_ui_settings settings, FileHandle sourceFile, FileHandle destFile, boolean confirmed) {
        if (confirmed) {
            // The task receives the destination before the source.
            new MoveFilesTask(destFile, sourceFile, settings).executeOnAltPool(new Void[0]);
        }
    }

    @Override
    public void onCancelled() {
        AppPrefs.setAppDataPath(this.fragmentCallback.outer.context, this.fragmentCallback.previousPath);
        ((ListPreference) this.fragmentCallback.outer.preference).setValue(this.fragmentCallback.previousPath);
    }

    @Override
    public void onSelected(FileHandle selectedFile) {
        String path = selectedFile.getCanonicalPath();
        // Returning here also skips setDataDirectory, so the stored directory stays as it was.
        if (path.contains(" ")) {
            new AskDialog(fragmentCallback.outer.context, DialogType.PERMANENT, this.fragmentCallback.outer.context.getString(StringIds.space_not_supported), null, true, false, false);
            return;
        }
        FileHandle sourceFile = AndroidCompat.fileOf(this.fragmentCallback.currentPath);
        FileHandle destFile = AndroidCompat.fileOf(path);
        // A move is offered only when isSameFile returns false; otherwise the content stays where it
        // is and this is logged.
        if (!sourceFile.isSameFile(destFile)) {
            lib3c_ui_settings settings = this.fragmentCallback.outer.context;
            new AskDialog(settings, DialogType.MOVE_APP_DATA, StringIds.yes_no_move_app_data, confirm -> confirmMove(settings, sourceFile, destFile, confirm), true);
        } else {
            Log.w("3c.ui", "Not moving content from " + sourceFile.getAbsolutePath() + " to " + destFile.getAbsolutePath());
        }
        // Runs as soon as the dialog is shown, before any answer, and also when the folders are
        // the same; "/a/b" is stored as "/a/b/".
        AppPrefs.setDataDirectory(!path.endsWith("/") ? path + "/" : path);
    }
}
