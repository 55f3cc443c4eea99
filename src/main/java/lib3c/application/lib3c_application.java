/*
 * Application subclass that sets up app-wide state at launch and follows language and night-mode
 * changes. onCreate publishes the app context before anything else, then hands the rest of setup
 * to a TimedTask: the crash-log path, a one-time uncaught-exception handler, shortcuts, theme, the
 * shortcut service and a signature check. onConfigurationChanged compares the configuration's
 * language with currentLanguage. If the language changed, it refreshes the locale and recreates
 * activities; otherwise it reapplies the theme when night mode disagrees with the current theme.
 */
package lib3c.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import app.core.AndroidCompat;
import app.core.AppPrefs;
import app.core.SignatureVerifier;
import app.core.ThemeUtils;
import app.core.TimedTask;

import java.io.File;

import lib3c.lib3c;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_application extends Application {
    // Keep track of currently loaded language
    public String currentLanguage = null;

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install needs the base context set by super and must run before classes from
        // secondary dex files are loaded.
        super.attachBaseContext(base);
        // Install multidex
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Language changed ?
        String l = AppPrefs.loadLanguage(this, newConfig);
        // currentLanguage is updated before the refresh, so if the refresh throws, the same
        // language is not retried on the next configuration change.
        if (!l.equals(currentLanguage)) {
            // Reload all activities
            currentLanguage = AppPrefs.loadLanguage(this, newConfig);
            try {
                ThemeUtils.refreshLocale(this);
                lib3c_activity_control.recreateAll();
            } catch(Exception e) {
                Log.e("3c.app", "Failed to change language", e);
            }
        } else {
            // Theme changed?
            boolean isLightMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
            boolean isLight     = AppPrefs.isLightTheme();
            if ((isLightMode != isLight) && !AppPrefs.hasLightThemeSetting()) {
                // Reapply theme
                AppPrefs.applyColorTheme(this, (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO);
                lib3c_ui_settings.refreshTheme(this);
            }
        }
    }

    @Override
    public void onCreate() {
        // Update app context
        lib3c.setAppContext(this);

        super.onCreate();

        lib3c_activity_control.init();

        // Set initial locale
        currentLanguage = AppPrefs.loadLanguage(this, getResources().getConfiguration());

        new TimedTask(10) {
            @Override
            public void run() {
                // Try to save full path and file
                Context context = lib3c_application.this.getApplicationContext();
                if (context == null) {
                    context = lib3c_application.this;
                }
                // Plain concatenation requires getDataDirectory to end with a separator.
                AndroidCompat.logFilePath = AppPrefs.getDataDirectory(context) + "support/crash_reports.txt";
                try {
                    // Make sure path exists
                    File file = new File(AndroidCompat.logFilePath);
                    File dir = file.getParentFile();
                    // A path with no parent makes dir null. The resulting exception lands in the
                    // Throwable catch and is only logged.
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            Log.e("3c.lib", "Failed to create directory structure for crash file");
                        }
                    }
                } catch(Throwable e) {
                    Log.e("3c.lib", "Failed to create path to crash file", e);
                }

                // Load our exception handler
                if (AndroidCompat.originalExceptionHandler == null) {
                    Log.w("3c.lib", "Loading exception handler onto file " + AndroidCompat.logFilePath);
                    AndroidCompat.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    try {
                        // The app's versionName labels crash logs, or "undefined" when the package
                        // lookup fails.
                        AndroidCompat.logLabel = lib3c.getAppContext().getPackageManager().getPackageInfo(lib3c.getAppContext().getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        AndroidCompat.logLabel = "undefined";
                    }
                    AndroidCompat.originalExceptionHandler = AndroidCompat::handleUncaughtException;
                    Thread.setDefaultUncaughtExceptionHandler(AndroidCompat.originalExceptionHandler);
                }

                lib3c.isEnabled();

                // Reload shortcuts
                ThemeUtils.loadShortcuts(context);

                // Load theme
                int id = ThemeUtils.getThemeId();
                // The theme id is applied to the application, its application context (only if
                // that is a different object), its base context, and the context held by lib3c.
                lib3c_application.this.setTheme(id);
                if (context != lib3c_application.this) {
                    context.setTheme(id);
                }
                lib3c_application.this.getBaseContext().setTheme(id);
                lib3c.getAppContext().setTheme(id);

                // Enable notification service
                if (AppPrefs.getNotificationShortcut(context) != -1) {
                    AndroidCompat.startServiceSafely(context, new Intent(context, lib3c_shortcut_service.class));
                }

                SignatureVerifier.isSignatureValid(lib3c_application.this);
            }
        };
    }
}
