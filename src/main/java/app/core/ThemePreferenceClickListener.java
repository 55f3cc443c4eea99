/*
 * Click handler that opens the usage color picker from lib3c_theme_fragment for the clicked
 * preference, passing the stored settings screen and color-change listener.
 */
package app.core;

import android.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class ThemePreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final lib3c_ui_settings settings;
    public final ColorPickerDialog.OnColorChangedListener theme;

    public ThemePreferenceClickListener(lib3c_ui_settings settings, ColorPickerDialog.OnColorChangedListener theme) {
        this.settings = settings;
        this.theme = theme;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        lib3c_theme_fragment.showUsageColorPicker(settings,theme,preference);
        // Returning true marks the click as handled, so the preference's default click handling
        // does not run.
        return true;
    }
}
