/*
 * Builds the general settings screen from its XML and, only when the host activity is present,
 * wires four preferences that are each looked up by key and skipped if the XML lacks them. A
 * language change re-applies the locale and recreates screens. The translate entry opens
 * lib3c_translate. A data folder change opens a folder browser whose result goes to
 * ContentMoveCallback. The reset entry runs ResetSettingsTask.
 */
package lib3c.ui.settings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import app.core.AppPrefs;
import app.core.ContentMoveCallback;
import app.core.FileBrowserDialog;
import app.core.ResetSettingsTask;
import app.core.StringResources2;
import app.core.StyleResourceIds;
import app.core.ThemeUtils;

import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * General settings: language and its translation screen, the app data folder (with an offer to
 * move its content) and the reset of every "do not ask again" answer.
 */
public class lib3c_general_fragment extends PreferenceFragment {

    /**
     * Data folder change: picks the new folder; ContentMoveCallback stores it and offers the move
     */
    public static class ChangeListener implements Preference.OnPreferenceChangeListener {
        /**
         * The settings activity, used to read the current data folder and to host the folder
         * browser dialog.
         */
        public final lib3c_ui_settings context;
        /**
         * The data folder preference; onPreferenceChange casts it to ListPreference, so it must be
         * one.
         */
        public final Preference preference;

        public ChangeListener(lib3c_ui_settings context, Preference preference) {
            this.context = context;
            this.preference = preference;
        }

        /**
         * The folder pick in progress: the previous preference value and the current data folder
         */
        public class ChangeCallback {
            /**
             * Lets whoever holds the callback, such as ContentMoveCallback, reach the listener's
             * context and preference.
             */
            public final ChangeListener outer = ChangeListener.this;
            public final String previousPath;
            public final String currentPath;

            public ChangeCallback(String previousPath, String currentPath) {
                this.previousPath = previousPath;
                this.currentPath = currentPath;
            }
        }

        @Override
        public boolean onPreferenceChange(Preference p, Object newValue) {
            String currentPath = AppPrefs.getDataDirectory(context);
            // previousPath is the value still stored in the preference, and currentPath is what
            // AppPrefs resolves as the data folder; the two can differ.
            ChangeCallback callback = new ChangeCallback(((ListPreference) preference).getValue(), currentPath);
            new FileBrowserDialog(context, context.getString(StringResources2.text_select_path), currentPath, true, new ContentMoveCallback(callback)).show();
            // Returning true lets the framework store newValue at once, while the folder browser
            // is still open.
            return true;
        }
    }

    @Override
    public void onCreate(Bundle pp) {
        super.onCreate(pp);

        addPreferencesFromResource(StyleResourceIds.at_hcs_general);

        // The cast requires the host to be lib3c_ui_settings; when the fragment is not attached,
        // act is null and no listener is set.
        final lib3c_ui_settings act = (lib3c_ui_settings) getActivity();
        if (act != null) {
            PreferenceScreen prefs = getPreferenceScreen();

            Preference language = prefs.findPreference(getString(StringResources2.PREFSKEY_LANGUAGE));
            if (language != null) {
                language.setOnPreferenceChangeListener((p, newValue) -> {
                    // Applied once the new value is stored
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // The locale is loaded and refreshed before recreateAll, so the recreated
                        // screens are built with the new language.
                        AppPrefs.loadLanguage(act, act.getResources().getConfiguration());
                        ThemeUtils.refreshLocale(act.getApplicationContext());
                        lib3c_activity_control.recreateAll();
                    });
                    return true;
                });
            }

            Preference translate = prefs.findPreference(getString(StringResources2.PREFSKEY_LANGUAGE_HELP));
            if (translate != null) {
                translate.setOnPreferenceClickListener(p -> {
                    startActivity(new Intent(act, lib3c_translate.class));
                    return true;
                });
            }

            Preference appData = prefs.findPreference(getString(StringResources2.PREFSKEY_APP_DATA));
            if (appData != null) {
                appData.setOnPreferenceChangeListener(new ChangeListener(act, appData));
            }

            Preference resetYesNo = prefs.findPreference(getString(StringResources2.PREFSKEY_RESET_YES_NO));
            if (resetYesNo != null) {
                resetYesNo.setOnPreferenceClickListener(p -> {
                    // The fragment itself and its activity are both handed to the task.
                    new ResetSettingsTask(this, act).execute();
                    return true;
                });
            }
        }
    }
}
