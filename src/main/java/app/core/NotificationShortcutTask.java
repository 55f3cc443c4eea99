/*
 * Background task that resets the notification shortcut preference to -1, commits it, and
 * refreshes the shortcut service. It refreshes once more in onPostExecute after the background
 * work ends.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

public class NotificationShortcutTask extends BackgroundTask {

    public final lib3c_ui_settings settingsUi;

    public NotificationShortcutTask(lib3c_base_notification_fragment fragment, lib3c_ui_settings settingsUi) {
        super(10);
        this.settingsUi = settingsUi;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Works only because lib3c_ui_settings is a Context, which supplies both the key string
        // and the refresh target.
        Context context = settingsUi;
        SharedPreferences.Editor editor = AppPrefs.newEditor();
        String key = context.getString(StringIds.PREFSKEY_NOTIFICATION_SHORTCUT);
        ((PrefsEditor) editor).putInt(key, -1);
        AppPrefs.commitEditor(editor);
        lib3c_shortcut_service.refresh(settingsUi);
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        lib3c_shortcut_service.refresh(settingsUi);
    }
}
