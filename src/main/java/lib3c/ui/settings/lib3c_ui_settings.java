package lib3c.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import java.util.List;

import app.core.AppCompatPreferenceActivity;
import app.core.AppPrefs;
import app.core.InAppDialog;
import app.core.ThemeUtils;

import lib3c.ui.activities.lib3c_activity_control;

/**
 * The settings screen: headers from the settings provider's header xml, each opening one of the
 * fragments in lib3c.ui.settings.fragments. The screens read and write AppPrefs' own store.
 */
public class lib3c_ui_settings extends AppCompatPreferenceActivity {

    /**
     * Accepts the change, then re-applies the theme. Called with (null, null) after a colour change.
     */
    public final Preference.OnPreferenceChangeListener themeChangeListener = (preference, newValue) -> {
        refreshUi();
        return true;
    };

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ThemeUtils.createLocalizedContext(base));
        ThemeUtils.refreshLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeId());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(ThemeUtils.getAppSettingsProvider().getHeaderId(), target);
    }

    @Override
    public boolean isValidFragment(String fragmentName) {
        return fragmentName.startsWith("lib3c.ui.settings.fragments.");
    }

    /**
     * The preference screens store into AppPrefs' store, the one the app reads
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return AppPrefs.getPrefs();
    }

    @Override
    public void onStart() {
        lib3c_activity_control.trackRunning(this);
        super.onStart();
        ThemeUtils.resizeSettingsActionBar(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        lib3c_activity_control.markUnfinished(this);
    }

    @Override
    public void onDestroy() {
        lib3c_activity_control.forgetUnfinished(this);
        super.onDestroy();
    }

    /**
     * A theme preference, available only with the given in-app item
     */
    public void addThemePreference(PreferenceScreen screen, int keyRes, String inAppId, Preference.OnPreferenceChangeListener listener) {
        setupInAppPreference(screen, keyRes, inAppId, listener);
    }

    /**
     * A change is refused, and the in-app dialog shown, while the in-app item is not licensed
     */
    public void setupInAppPreference(PreferenceScreen screen, int keyRes, String inAppId, Preference.OnPreferenceChangeListener listener) {
        Preference p = screen.findPreference(getString(keyRes));
        if (p == null) return;
        p.setOnPreferenceChangeListener((preference, newValue) -> {
            if (!InAppDialog.checkInApp(this, inAppId)) return false;
            return listener == null || listener.onPreferenceChange(preference, newValue);
        });
    }

    public void removePreference(PreferenceScreen screen, int keyRes, PreferenceGroup parent) {
        Preference p = screen.findPreference(getString(keyRes));
        if (p != null) {
            if (parent != null) parent.removePreference(p);
            else screen.removePreference(p);
        }
    }

    /**
     * Drops the cached theme and colours and recreates this screen once the change is stored
     */
    public void refreshUi() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ThemeUtils.clearState();
            if (!isFinishing()) recreate();
        });
    }

    /**
     * Drops the cached theme and colours and recreates every open screen
     */
    public static void refreshTheme(Context context) {
        ThemeUtils.clearState();
        lib3c_activity_control.recreateAll();
    }
}
