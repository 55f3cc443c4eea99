/*
 * Sets up the general colour preferences: the user, system and kernel colour entries each show
 * their summary tinted with the stored colour and open a colour picker on click. Each picker's
 * change listener stores the new colour, re-tints the same summary and asks the settings activity
 * to refresh its UI. The static picker helpers seed the dialog with the stored colour and give its
 * reset button a fixed colour that depends on whether the light theme is active.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.core.AppPrefs;
import app.core.ColorPickerDialog;
import app.core.StringResources2;
import app.core.StyleResourceIds;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_theme_colors_fragment extends PreferenceFragment {
	@Override
    public void onCreate(Bundle pp)
    {
		super.onCreate(pp);

		// add prefs themselves
        addPreferencesFromResource(StyleResourceIds.at_hcs_general_colors);

        // Without an attached settings activity, the entries keep their layout summaries and get
        // no listeners.
        final lib3c_ui_settings act = (lib3c_ui_settings)getActivity();
        if (act != null) {
			PreferenceScreen prefs = getPreferenceScreen();

			Preference userColor = prefs.findPreference( getString(StringResources2.PREFSKEY_USER_COLOR));
			SpannableString t2 = new SpannableString(getString( StringResources2.prefs_summary_user_color) );
			// Spanning from 0 to the full length with flag 0 tints the whole summary text.
			t2.setSpan(new ForegroundColorSpan(AppPrefs.getUserColor()), 0, t2.length(), 0);
			userColor.setSummary(t2);
			// Each listener rebuilds the summary span itself, so the tint follows the picked
			// colour at once instead of waiting for the screen to be rebuilt.
			ColorPickerDialog.OnColorChangedListener listener1 = newColor -> {
				AppPrefs.setUserColor(act, newColor);
				SpannableString t1 = new SpannableString( getString( StringResources2.prefs_summary_user_color) );
				t1.setSpan(new ForegroundColorSpan(newColor), 0, t1.length(), 0);
				userColor.setSummary(t1);
				act.refreshUi();
			};
			userColor.setOnPreferenceClickListener(p -> showUserColorPicker(act, listener1, p));

			Preference systemColor = prefs.findPreference( getString(StringResources2.PREFSKEY_SYSTEM_COLOR));
			SpannableString t3 = new SpannableString(getString( StringResources2.prefs_summary_system_color) );
			t3.setSpan(new ForegroundColorSpan(AppPrefs.getSystemColor()), 0, t3.length(), 0);
			systemColor.setSummary(t3);
			ColorPickerDialog.OnColorChangedListener listener2 = newColor -> {
				AppPrefs.setSystemColor(act, newColor);
				SpannableString t4 = new SpannableString( getString( StringResources2.prefs_summary_system_color) );
				t4.setSpan(new ForegroundColorSpan(newColor), 0, t4.length(), 0);
				systemColor.setSummary(t4);
				act.refreshUi();
			};
			systemColor.setOnPreferenceClickListener(p -> showSystemColorPicker(act, listener2, p));

			Preference kernelColor = prefs.findPreference( getString(StringResources2.PREFSKEY_KERNEL_COLOR));
			SpannableString t5 = new SpannableString(getString( StringResources2.prefs_summary_kernel_color) );
			t5.setSpan(new ForegroundColorSpan(AppPrefs.getKernelColor()), 0, t5.length(), 0);
			kernelColor.setSummary(t5);
			ColorPickerDialog.OnColorChangedListener listener3 = newColor -> {
				AppPrefs.setKernelColor(act, newColor);
				SpannableString t6 = new SpannableString( getString( StringResources2.prefs_summary_kernel_color) );
				t6.setSpan(new ForegroundColorSpan(newColor), 0, t6.length(), 0);
				kernelColor.setSummary(t6);
				act.refreshUi();
			};
			kernelColor.setOnPreferenceClickListener(p -> showKernelColorPicker(act, listener3, p));
		}
	}

    /**
     * The reset button gets a fixed colour, one value for the light theme and another for dark.
     * The method returns true to mark the click handled; p is not read.
     */
    public static boolean showUserColorPicker(lib3c_ui_settings act, ColorPickerDialog.OnColorChangedListener listener, Preference p) {
		ColorPickerDialog colorDialog = new ColorPickerDialog(act, listener, AppPrefs.getUserColor());
		colorDialog.show();
		if ( AppPrefs.isLightTheme() ){
			colorDialog.setMiddleColor( StringResources2.button_reset, 0xFF0048FF );
		} else {
			colorDialog.setMiddleColor( StringResources2.button_reset, 0xFF539DFF );
		}
		return true;
	}

	public static boolean showSystemColorPicker(lib3c_ui_settings act, ColorPickerDialog.OnColorChangedListener listener, Preference p) {
		ColorPickerDialog colorDialog = new ColorPickerDialog(act, listener, AppPrefs.getSystemColor());
		colorDialog.show();
		if ( AppPrefs.isLightTheme() ){
			colorDialog.setMiddleColor( StringResources2.button_reset, 0xFFFF6262 );
		} else {
			colorDialog.setMiddleColor( StringResources2.button_reset, 0xFFFF3955 );
		}
		return true;
	}

	/**
	 * Same pattern as the user colour picker, applied to the kernel colour with its own pair of
	 * reset colours.
	 */
	public static boolean showKernelColorPicker(lib3c_ui_settings act, ColorPickerDialog.OnColorChangedListener listener, Preference p) {
			ColorPickerDialog colorDialog = new ColorPickerDialog(act, listener, AppPrefs.getKernelColor());
			colorDialog.show();
		if ( AppPrefs.isLightTheme() ){
			colorDialog.setMiddleColor( StringResources2.button_reset, 0xFF2DAD00 );
		} else {
			colorDialog.setMiddleColor( StringResources2.button_reset, 0xFF00FF00 );
		}
		return true;
	}
}
