/*
 * Forwards every preference change to the shortcut refresh of the notification fragment, passing
 * the settings screen it was built with, and always returns true so the new value is stored.
 */
package app.core;

import android.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    public final lib3c_ui_settings settings;

    public SettingsChangeListener(lib3c_ui_settings settings) {
        super();
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        lib3c_base_notification_fragment.refreshShortcutService(settings, preference, newValue);
        return true;
    }
}
