/*
 * Preference click handler that opens the privacy policy page from the settings screen.
 */
package app.core;

import android.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class HelpClickListener implements Preference.OnPreferenceClickListener {
    public final lib3c_ui_settings settings;

    public HelpClickListener(lib3c_ui_settings lib3c_ui_settings) {
        this.settings = lib3c_ui_settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        lib3c_help_fragment.openPrivacyPolicy(this.settings, preference);
        // Returning false reports the click as not consumed, so the preference's default click
        // handling still runs.
        return false;
    }
}
