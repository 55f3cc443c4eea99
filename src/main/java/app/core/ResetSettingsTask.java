package app.core;

import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Clears the do-not-ask flag for every DialogType off the UI thread, then confirms with a
 * success toast.
 */
public class ResetSettingsTask extends BackgroundTask<Void, Void, Void> {
    public final lib3c_ui_settings settings;

    public ResetSettingsTask(lib3c_general_fragment lib3c_general_fragment, lib3c_ui_settings _settings) {
        super(10);
        settings = _settings;
    }

    @Override
    public Void doInBackground(Void[] voids) {
        for (int i = 0; i < DialogType.values().length; i++) {
            AskDialog.clearDoNotAsk(DialogType.values()[i]);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        AndroidCompat.showToast(settings, StringIds.text_op_success, false);
    }
}
