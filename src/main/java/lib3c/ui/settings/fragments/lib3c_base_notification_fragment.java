/*
 * Builds the notification preferences screen from XML and wires its handlers through the hosting
 * lib3c_ui_settings activity. On Android O and later, the hidden-notification option is removed
 * and the settings item opens the system channel settings. On older versions, the settings item is
 * removed and the hidden option is gated by an in-app purchase. The notification shortcut item
 * switches between add and remove states based on the stored shortcut id, where -1 means none.
 * Adding starts a shortcut-creation activity with request code 10; onActivityResult then stores
 * the returned id in the background, refreshes the shortcut service and switches the item to its
 * remove state.
 */
package lib3c.ui.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;

import androidx.annotation.Nullable;

import app.core.AppPrefs;
import app.core.AndroidCompat;
import app.core.BackgroundTask;
import app.core.LicenseChecker;
import app.core.InAppDialog;
import app.core.NotificationShortcutTask;
import app.core.PrefsEditor;
import app.core.SettingsChangeListener;
import app.core.StringResourceIds2;
import app.core.StringResources2;
import app.core.StyleResourceIds;
import ccc71.sm.R;
import app.core.ThemeUtils;

import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

public class lib3c_base_notification_fragment extends PreferenceFragment {
    /**
     * Kept as a field so onActivityResult can update it after a shortcut is created; it is null
     * when the XML has no such preference.
     */
    public Preference shortcuts_preference;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(StyleResourceIds.at_hcs_notification);


        // The host must be a lib3c_ui_settings, otherwise this cast throws.
        lib3c_ui_settings activityRef = (lib3c_ui_settings) getActivity();
        @SuppressWarnings("ConstantConditions")
        PreferenceScreen screen = getPreferenceScreen();
        // In-app product id that gates the shortcut and hidden-notification options.
        final String shortcut = LicenseChecker.getInApps().getShortcutID();

        if (AndroidCompat.isApiAtLeast(Build.VERSION_CODES.O)) {
            // Remove notifications hidden
            activityRef.removePreference(screen, StringResources2.PREFSKEY_NOTIF_HIDDEN, null);

            // launch notification settings
            Preference settings = screen.findPreference(getString(StringResources2.PREFSKEY_NOTIF_SETTINGS));
            // Opens the settings for this package's "general" channel. Returning false reports the
            // click as not handled.
            settings.setOnPreferenceClickListener((p) -> {
                Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activityRef.getPackageName());
                if (true) {
                    // Brackets to make sure all variables are within correct scope
                    String channelId = "general";
                    intent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
                }
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    // If no settings screen can be started, a toast is shown instead.
                    AndroidCompat.showToast(activityRef, StringResources2.text_not_available, false);
                }
                return false;
            });
        } else {
            activityRef.removePreference(screen, StringResources2.PREFSKEY_NOTIF_SETTINGS, null);
            activityRef.setupInAppPreference(screen, StringResources2.PREFSKEY_NOTIF_HIDDEN, shortcut, new SettingsChangeListener(activityRef));
        }

        shortcuts_preference = screen.findPreference(getString(StringResources2.PREFSKEY_NOTIFICATION_SHORTCUT));
        if (shortcuts_preference != null) {
            // The hidden-notification option is enabled only while a shortcut exists; -1 means
            // none is set, so the item offers to add one.
            if (AppPrefs.getNotificationShortcut(activityRef) == -1) {
                shortcuts_preference.setTitle(StringResources2.prefs_shortcut_notif);
                shortcuts_preference.setSummary(StringResources2.prefs_notifs_summary);
                shortcuts_preference.setIcon(ThemeUtils.resolveThemeResource(activityRef, R.attr.prefs_apps));
                Preference no_show = screen.findPreference(getString(StringResources2.PREFSKEY_NOTIF_HIDDEN));
                if (no_show != null) no_show.setEnabled(false);
            } else {
                shortcuts_preference.setTitle(StringResources2.prefs_shortcut_notif_remove);
                shortcuts_preference.setSummary(StringResources2.prefs_shortcut_notif_remove_summary);
                shortcuts_preference.setIcon(ThemeUtils.resolveThemeResource(activityRef, R.attr.prefs_kill));
                Preference no_show = screen.findPreference(getString(StringResources2.PREFSKEY_NOTIF_HIDDEN));
                if (no_show != null) no_show.setEnabled(true);
            }

            // Refresh service on change
            Preference pref = screen.findPreference(activityRef.getResources().getText(StringResources2.PREFSKEY_NOTIFICATION_SHORTCUT));
            // Looks up the same preference again and passes its current change listener, if any,
            // to setupInAppPreference.
            activityRef.setupInAppPreference(screen, StringResources2.PREFSKEY_NOTIFICATION_SHORTCUT, shortcut, pref == null ? null : pref.getOnPreferenceChangeListener());

            // Handler to create or remove the notification shortcut
            shortcuts_preference.setOnPreferenceClickListener((p) -> {
                if (AppPrefs.getNotificationShortcut(activityRef) == -1) {
                    // When the in-app check fails, returning true consumes the click without
                    // starting creation.
                    if (!InAppDialog.checkInApp(activityRef, shortcut)) {
                        return true;
                    }
                    try {
                        Intent appShortcutIntent = new Intent(activityRef, lib3c_shortcut_create.class);
                        appShortcutIntent.setAction("ccc71.at.get.notif.shortcut");
                        appShortcutIntent.putExtra("no.input", true);
                        // Request code 10 is the one handled in onActivityResult.
                        startActivityForResult(appShortcutIntent, 10);
                    } catch (Exception e) {
                        Log.e("3c.ui", "Error loading shortcut creation", e);
                    }
                } else {
                    // Removal updates the UI at once and leaves clearing the shortcut to
                    // NotificationShortcutTask on the alternate pool.
                    Preference no_show = screen.findPreference(getString(StringResources2.PREFSKEY_NOTIF_HIDDEN));
                    if (no_show != null) no_show.setEnabled(false);
                    shortcuts_preference.setTitle(StringResources2.prefs_shortcut_notif);
                    p.setSummary(StringResources2.prefs_notifs_summary);
                    p.setIcon(ThemeUtils.resolveThemeResource(activityRef, R.attr.prefs_apps));
                    new NotificationShortcutTask(lib3c_base_notification_fragment.this, activityRef).executeOnAltPool();
                    AndroidCompat.showToast(activityRef, StringResources2.text_notif_removed, false);
                }

                return false;
            });
        }
    }

    /**
     * Refreshes the shortcut service for activityRef and returns true so the new value is
     * accepted.
     */
    public static boolean refreshShortcutService(lib3c_ui_settings activityRef, Preference preference, Object newValue) {
        lib3c_shortcut_service.refresh(activityRef);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without result data, nothing is stored and the item keeps its add state.
        if (data == null) return;

        // A result without the extra yields -1, the value that means no shortcut.
        final int shortcutId = data.getIntExtra("ccc71.shortcut.ID", -1);
        // Captured now, while the fragment is attached, for use on the background thread.
        final Activity hostActivity = getActivity();
        switch (requestCode) {
            case 10:
                new BackgroundTask<Void, Void, Void>(10) {
                    @Override
                    public Void doInBackground(Void... none) {
                        Context context = hostActivity;
                        int id = shortcutId;

                        // Storing the id is what later makes getNotificationShortcut return
                        // something other than -1, so the item shows its remove state.
                        SharedPreferences.Editor prefs = AppPrefs.newEditor();
                        String key = context.getString(StringResourceIds2.PREFSKEY_NOTIFICATION_SHORTCUT);
                        PrefsEditor.class.cast(prefs).putInt(key, id);
                        AppPrefs.commitEditor(prefs);

                        // Refresh shortcut service
                        lib3c_shortcut_service.refresh(hostActivity);

                        return null;
                    }

                    @Override
                    public void onPostExecute(Void none) {
                        // The fragment may have been detached while the task ran, so the UI is
                        // updated only while an activity is present.
                        if (getActivity() != null) {
                            if (shortcuts_preference != null) {
                                shortcuts_preference.setTitle(StringResources2.prefs_shortcut_notif_remove);
                                shortcuts_preference.setSummary(StringResources2.prefs_shortcut_notif_remove_summary);
                                shortcuts_preference.setIcon(ThemeUtils.resolveThemeResource(getActivity(), R.attr.prefs_kill));
                            }
                            Preference no_show = getPreferenceScreen().findPreference(getString(StringResources2.PREFSKEY_NOTIF_HIDDEN));
                            if (no_show != null) no_show.setEnabled(true);
                        }
                    }
                }.executeOnAltPool();
                break;
        }
    }
}
