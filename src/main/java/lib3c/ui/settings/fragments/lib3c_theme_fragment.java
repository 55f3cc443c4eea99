/*
 * Sets up the theme preferences. Font size, tab font size, tab style, icon theme and main buttons
 * are registered through the settings activity with the advanced-theme in-app ID, and all but main
 * buttons share its theme change listener. The usage colour entry shows a tinted summary and opens
 * a picker; choosing a main button style can also overwrite the usage colour. The light-theme list
 * applies a light, dark or system-following theme at once and refreshes the activity.
 */
package lib3c.ui.settings.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.core.AppPrefs;
import app.core.AndroidCompat;
import app.core.ColorPickerDialog;
import app.core.LicenseChecker;
import app.core.StringResources2;
import app.core.StyleResourceIds;
import app.core.ThemePreferenceClickListener;
import app.core.ThemeUtils;

import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

public class lib3c_theme_fragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle pp)
    {
		super.onCreate(pp);

		// add prefs themselves
        addPreferencesFromResource(StyleResourceIds.at_hcs_theme);

        final lib3c_ui_settings act = (lib3c_ui_settings)getActivity();
        if (act != null) {
			PreferenceScreen prefs = getPreferenceScreen();

			// Each call passes the key, the advanced-theme product ID and the activity's shared
			// theme change listener.
			act.addThemePreference(prefs, StringResources2.PREFSKEY_FONT_SIZE, LicenseChecker.getInApps().getAdvancedThemeID(), act.themeChangeListener);
			act.addThemePreference(prefs, StringResources2.PREFSKEY_TAB_FONT_SIZE, LicenseChecker.getInApps().getAdvancedThemeID(), act.themeChangeListener);
			act.addThemePreference(prefs, StringResources2.PREFSKEY_TAB_STYLE, LicenseChecker.getInApps().getAdvancedThemeID(), act.themeChangeListener);


			Preference usageColor = prefs.findPreference( getString(StringResources2.PREFSKEY_USAGE_COLOR));
			// The usage colour entry may be absent from the layout, so it is null-checked here and
			// again in the main-buttons listener.
			if (usageColor != null) {
                SpannableString t8 = new SpannableString(getString( StringResources2.prefs_summary_usage_color) );
                t8.setSpan(new ForegroundColorSpan(AppPrefs.getUsageColor()), 0, t8.length(), 0);
				usageColor.setSummary(t8);
				ColorPickerDialog.OnColorChangedListener listener1 = newColor -> {
					AppPrefs.setUsageColor(act, newColor);
					SpannableString t1 = new SpannableString(getString( StringResources2.prefs_summary_usage_color) );
					t1.setSpan(new ForegroundColorSpan(newColor), 0, t1.length(), 0);
					usageColor.setSummary(t1);

					// Calling the shared listener with nulls runs the activity's theme-change
					// handling without naming a preference.
					act.themeChangeListener.onPreferenceChange(null, null);
				};
				usageColor.setOnPreferenceClickListener(new ThemePreferenceClickListener(act, listener1));
			}

			act.addThemePreference(prefs, StringResources2.PREFSKEY_ICON_THEME, LicenseChecker.getInApps().getAdvancedThemeID(), act.themeChangeListener);

			// title reflects the current theme setting
			ListPreference lightTheme = (lib3c_list_preference) prefs.findPreference( getString(StringResources2.PREFSKEY_LIGHT_THEME));
			if (lightTheme != null) {
				int value = AppPrefs.getLightThemeSetting();
				// A stored -1 means follow the system, 1 means light, and any other value means
				// dark.
				lightTheme.setTitle(value == -1 ? StringResources2.prefs_system_theme : value == 1 ? StringResources2.prefs_light_theme : StringResources2.prefs_dark_theme );
				lightTheme.setOnPreferenceChangeListener((preference, newValue) -> {
					// Text that cannot be parsed also becomes -1 and follows the system. Otherwise
					// any value but 0 counts as light, so "1" gives light and "0" gives dark. In
					// system mode, a masked UI_MODE_NIGHT_NO means day and gives light.
					int i = AndroidCompat.parseIntOrDefault((String) newValue, -1);
					if (i != -1) {
						AppPrefs.applyColorTheme(act, i != 0);
					} else {
						boolean day = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
						AppPrefs.applyColorTheme(act, day);
					}
					act.refreshUi();
					return true;
				});
			}

			act.addThemePreference(prefs, StringResources2.PREFSKEY_MAIN_BUTTONS, LicenseChecker.getInApps().getAdvancedThemeID(), (preference, newValue) -> {
				// List values are 1-based indexes into ThemeUtils.buttonColors; for example, "3"
				// picks buttonColors[2]. An out-of-range index or a 0 colour leaves the usage
				// colour unchanged, but the theme listener still fires.
				int i = Integer.parseInt((String) newValue);
				if (i > 0 && i <= ThemeUtils.buttonColors.length) {
					int color = ThemeUtils.buttonColors[i - 1];
					if (color != 0) {
						// set usage color as per this
						AppPrefs.setUsageColor(act, color);
						// Update actual summary as well
						SpannableString t10 = new SpannableString(getString(StringResources2.prefs_summary_usage_color));
						t10.setSpan(new ForegroundColorSpan(color), 0, t10.length(), 0);
						if (usageColor != null) usageColor.setSummary(t10);
					}
				}
				act.themeChangeListener.onPreferenceChange(null, null);
				return true;
			});
		}
	}

    /**
     * Opens the picker on the stored usage colour with one reset colour for both themes, and
     * returns true to mark the click handled.
     */
    public static boolean showUsageColorPicker(lib3c_ui_settings act, ColorPickerDialog.OnColorChangedListener listener, Preference p) {
		ColorPickerDialog colorDialog = new ColorPickerDialog(act, listener, AppPrefs.getUsageColor());
		colorDialog.show();
		colorDialog.setMiddleColor( StringResources2.button_reset, 0xFF33B5E5 );
		return true;
	}
}
