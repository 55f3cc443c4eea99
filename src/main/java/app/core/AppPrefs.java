package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;

import java.io.File;

import lib3c.lib3c;

/**
 * This class provides shared instance of Preferences as well as some global shared preference variables
 */
public class AppPrefs {
    @SuppressLint("StaticFieldLeak")
    public static PrefsStore instance = null;

    /**
     * Get the global preferences store instance
     *
     * @return the preferences store instance to hold preferences
     */
    public static synchronized PrefsStore getPrefs() {
        // Created lazily on first use from the app context. Synchronized so concurrent first calls
        // share a single store.
        if (instance == null) {
            instance = new PrefsStore(lib3c.getAppContext());
        }
        return instance;
    }

    /**
     * Get a new editor object
     *
     * @return the shared prefs editor object to use
     */
    public static SharedPreferences.Editor newEditor() {
        return getPrefs().edit();
    }

    /**
     * Apply a shared preferences editor, trying asynchronous first
     *
     * @param editor the editor to apply
     */
    public static void commitEditor(SharedPreferences.Editor editor) {
        // apply() writes asynchronously. If it throws, commit() writes synchronously on this
        // thread, and an exception from commit propagates.
        try {
            // Try asynchronous apply
            editor.apply();
        } catch (Exception ignored) {
            // Fall back to synchronous commit
            editor.commit();
        }
    }

    /**
     * Store an integer preference value
     *
     * @param prefsKey the preference key
     * @param value    the value to set
     */
    public static void storeInt(String prefsKey, int value) {
        // Store the value
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(prefsKey, value);
        commitEditor(editor);
    }

    /**
     * Store a string preference value
     *
     * @param prefsKey the preference key
     * @param value    the string value to set
     */
    public static void storeString(String prefsKey, String value) {
        // Store the value
        SharedPreferences.Editor editor = getPrefs().edit();
        ((PrefsEditor) editor).putValue(prefsKey, value);
        commitEditor(editor);
    }

    /**
     * Read an integer preference value
     *
     * @param prefsKey     the preference key
     * @param defaultValue the value to return if none is stored
     * @return the stored value
     */
    public static int readInt(String prefsKey, int defaultValue) {
        return getPrefs().getInt(prefsKey, defaultValue);
    }

    /**
     * Read a string preference value
     *
     * @param prefsKey     the preference key
     * @param defaultValue the value to return if none is stored
     * @return the stored value
     */
    public static String readString(String prefsKey, String defaultValue) {
        return getPrefs().getStringValue(prefsKey, defaultValue, false);
    }

    /**
     * Load the language setting, defaulting to the system language
     *
     * @param context the caller context
     * @param cfg     the configuration providing the system locale
     */
    public static String loadLanguage(Context context, Configuration cfg) {
        // An empty stored value means "follow the system". It's kept empty so the language is
        // worked out from cfg on every load instead of freezing one locale. This also sets the
        // static language field.
        language = AppPrefs.getPrefs().getString(context.getString(StringIds.PREFSKEY_LANGUAGE), "");

        // Default to saving empty string as default must depend on system settings
        if ("".equals(language)) {
            language = cfg.locale.getLanguage();
        }
        return language;
    }

    /**
     * Null means not loaded yet, and getLanguage loads it on first use.
     */
    public static String language = null;

    /**
     * Get the language currently set
     *
     * @param context the caller context
     * @return the language that is currently selected
     */
    public static String getLanguage(Context context) {
        if (language == null) {
            return loadLanguage(context, context.getResources().getConfiguration());
        }
        return language;
    }

    /**
     * set the theme color
     *
     * @param context the app Context
     * @param light   true to apply light theme
     */
    public static void applyColorTheme(Context context, boolean light) {
        // These values match the defaults in getUserColor, getSystemColor and getKernelColor. The
        // cached color fields aren't cleared here, so getters keep returning earlier cached values
        // until those fields are reset to null.
        if (light) {
            setUserColor(context, 0xFF0048FF);
            setSystemColor(context, 0xFFFF6262);
            setKernelColor(context, 0xFF2DAD00);
            setLogInfoColor(context, 0xFF3030CF);
            setLogDebugColor(context, 0xFF30CF30);
            setLogWarnColor(context, 0xFFCF9030);
            setLogErrorColor(context, 0xFFCF3030);
        } else {
            setUserColor(context, 0xFF539DFF);
            setSystemColor(context, 0xFFFF3955);
            setKernelColor(context, 0xFF00FF00);
            setLogInfoColor(context, 0xFF6060FF);
            setLogDebugColor(context, 0xFF60FF60);
            setLogWarnColor(context, 0xFFFFC060);
            setLogErrorColor(context, 0xFFFF6060);
        }
    }

    public static void setKernelColor(Context context, int color) {
        // Colors are stored as strings through PrefsEditor.putValue, so edit() must return a
        // PrefsEditor or the cast throws. "#%X" writes all 32 bits in upper-case hex, so
        // 0xFF0048FF becomes "#FF0048FF", which the getters read back with Color.parseColor.
        SharedPreferences.Editor editor = getPrefs().edit();
        ((PrefsEditor) editor).putValue(context.getString(StringIds.PREFSKEY_KERNEL_COLOR), String.format("#%X", color));
        commitEditor(editor);
    }

    public static void setLogDebugColor(Context context, int color) {
        SharedPreferences.Editor editor = getPrefs().edit();
        ((PrefsEditor) editor).putValue(context.getString(StringIds.PREFSKEY_LOG_DEBUG_COLOR), String.format("#%X", color));
        commitEditor(editor);
    }

    public static void setLogErrorColor(Context context, int color) {
        SharedPreferences.Editor editor = getPrefs().edit();
        ((PrefsEditor) editor).putValue(context.getString(StringIds.PREFSKEY_LOG_ERROR_COLOR), String.format("#%X", color));
        commitEditor(editor);
    }

    public static void setLogInfoColor(Context context, int color) {
        SharedPreferences.Editor editor = getPrefs().edit();
        ((PrefsEditor) editor).putValue(context.getString(StringIds.PREFSKEY_LOG_INFO_COLOR), String.format("#%X", color));
        commitEditor(editor);
    }

    public static void setLogWarnColor(Context context, int color) {
        SharedPreferences.Editor editor = getPrefs().edit();
        ((PrefsEditor) editor).putValue(context.getString(StringIds.PREFSKEY_LOG_WARN_COLOR), String.format("#%X", color));
        commitEditor(editor);
    }

    public static void setSystemColor(Context context, int color) {
        SharedPreferences.Editor editor = getPrefs().edit();
        ((PrefsEditor) editor).putValue(context.getString(StringIds.PREFSKEY_SYSTEM_COLOR), String.format("#%X", color));
        commitEditor(editor);
    }

    public static void setUsageColor(Context context, int color) {
        SharedPreferences.Editor editor = getPrefs().edit();
        ((PrefsEditor) editor).putValue(context.getString(StringIds.PREFSKEY_USAGE_COLOR), String.format("#%X", color));
        commitEditor(editor);
    }

    public static void setUserColor(Context context, int color) {
        SharedPreferences.Editor editor = getPrefs().edit();
        ((PrefsEditor) editor).putValue(context.getString(StringIds.PREFSKEY_USER_COLOR), String.format("#%X", color));
        commitEditor(editor);
    }

    public static Float cachedFontSize = null;

    /**
     * Get the current font size setting
     *
     * @return the font size in pixels for regular text
     */
    public static float getFontSize() {
        if (cachedFontSize != null) {
            return cachedFontSize;
        }

        // Find what text size we need to use, with defaults
        Context context = lib3c.getAppContext();
        String newSize = AppPrefs.getPrefs().getString(context.getString(StringIds.PREFSKEY_FONT_SIZE), context.getString(StringIds.prefs_font_size_default));
        try {
            // The preference holds an index string, for example "3" maps to 18f. default shares
            // the case 2 body, so unknown indices get 16f, the same as a parse failure.
            switch (Integer.parseInt(newSize)) {
                case 0:
                    cachedFontSize = 12f;
                    break;
                case 1:
                    cachedFontSize = 14f;
                    break;
                default:
                case 2:
                    cachedFontSize = 16f;
                    break;
                case 3:
                    cachedFontSize = 18f;
                    break;
                case 4:
                    cachedFontSize = 20f;
                    break;
                case 5:
                    cachedFontSize = 25f;
                    break;
                case 6:
                    cachedFontSize = 30f;
                    break;
            }
        } catch (Exception e) {
            cachedFontSize = 16f;
        }

        return cachedFontSize;
    }

    /**
     * Get the small font size of the given size, depending on default font size
     *
     * @return the small font size in pixels
     */
    public static float getSmallFontSize() {
        // Worked values: 16 gives 10, 12 gives 6 clamped to 8, 30 gives 24 clamped to 14.
        float size = getFontSize() - 6;
        if (size > 14f) return 14f;
        if (size < 8f) return 8f;
        return size;
    }

    public static Integer cachedUserColor = null;

    /**
     * Get the apps or current user's color
     *
     * @return a color to identify app or current user
     */
    public static int getUserColor() {
        if (cachedUserColor != null) {
            return cachedUserColor;
        }

        try {
            // Find what color to use
            Context context = lib3c.getAppContext();
            String color = AppPrefs.getPrefs().getString(context.getString(StringIds.PREFSKEY_USER_COLOR), null);
            if (color != null) {
                int possibleCachedUserColor = Color.parseColor(color);
                // A parsed color whose alpha byte is zero counts as unset and falls back to the
                // theme default. A string that parseColor rejects lands in the catch and takes the
                // same default.
                if ((possibleCachedUserColor & 0xFF000000) != 0) {
                    cachedUserColor = possibleCachedUserColor;
                    return cachedUserColor;
                }
            }
        } catch (Exception ignored) {
        }

        // Default
        cachedUserColor = isLightTheme() ? 0xFF0048FF : 0xFF539DFF;

        return cachedUserColor;
    }

    public static Integer cachedSystemColor = null;

    /**
     * Get the system color we will use
     *
     * @return a color to identify system as opposed to user
     */
    public static int getSystemColor() {
        if (cachedSystemColor != null) {
            return cachedSystemColor;
        }

        try {
            // Find what color to use
            Context context = lib3c.getAppContext();
            String color = AppPrefs.getPrefs().getString(context.getString(StringIds.PREFSKEY_SYSTEM_COLOR), null);
            if (color != null) {
                int possibleCachedSystemColor = Color.parseColor(color);
                if ((possibleCachedSystemColor & 0xFF000000) != 0) {
                    cachedSystemColor = possibleCachedSystemColor;
                    return cachedSystemColor;
                }
            }
        } catch (Exception ignored) {
        }

        // Default
        cachedSystemColor = isLightTheme() ? 0xFFFF6262 : 0xFFFF3955;

        return cachedSystemColor;
    }

    public static Integer cachedKernelColor = null;

    /**
     * Get the kernel color we will use
     *
     * @return a color to identify kernel GUI
     */
    public static int getKernelColor() {
        if (cachedKernelColor != null) {
            return cachedKernelColor;
        }

        try {
            // Find what color to use
            Context context = lib3c.getAppContext();
            String color = AppPrefs.getPrefs().getString(context.getString(StringIds.PREFSKEY_KERNEL_COLOR), null);
            if (color != null) {
                int possibleCachedKernelColor = Color.parseColor(color);
                if ((possibleCachedKernelColor & 0xFF000000) != 0) {
                    cachedKernelColor = possibleCachedKernelColor;
                    return cachedKernelColor;
                }
            }
        } catch (Exception ignored) {
        }

        // Default
        cachedKernelColor = isLightTheme() ? 0xFF2DAD00 : 0xFF00FF00;

        return cachedKernelColor;
    }

    public static Boolean cachedLightTheme = null;

    /**
     * Below API 29 this is always true. On API 29+ it's true only when a value other than -1 is
     * stored, so "follow system" and an absent key both count as no setting.
     */
    public static boolean hasLightThemeSetting() {
        if (!AndroidCompat.isApiAtLeast(29)) {
            // Older devices do not support system-wide light/dark theme
            return true;
        }
        Context context = lib3c.getAppContext();
        return getPrefs().getInt(context.getString(StringIds.PREFSKEY_LIGHT_THEME), -1) != -1;
    }

    /**
     * Get the light theme setting
     *
     * @return -1 to auto-detect from the day/night setting, 0 for dark theme, 1 to light theme
     */
    public static int getLightThemeSetting() {
        Context context = lib3c.getAppContext();
        String key = context.getString(StringIds.PREFSKEY_LIGHT_THEME);
        // -2 marks "nothing stored" and is kept apart from -1, which is a stored "follow system"
        // choice.
        int theme = getPrefs().getInt(key, -2);
        if (theme == -2) {
            // Get the old value from preferences
            if (getPrefs().cache.containsKey("lightTheme")) {
                // Previous selection
                cachedLightTheme = getPrefs().getBoolean("lightTheme", true);
                theme = (cachedLightTheme ? 1 : 0);
            } else if (AndroidCompat.isApiAtLeast(29)) {
                // Follow system setting on API29+
                theme = -1;
                cachedLightTheme = (lib3c.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
            } else {
                // Default light on old API
                theme = 1;
                cachedLightTheme = true;
            }

            // Store value
            SharedPreferences.Editor editor = newEditor();
            // The chosen value is persisted so this migration runs only once. cachedLightTheme is
            // primed here only on this path.
            editor.putInt(key, theme);
            editor.apply();
        }
        return theme;
    }

    /**
     * See if we are using the day or night theme
     *
     * @return true if day theme is active, false in night theme
     */
    public static boolean isLightTheme() {
        // Cached for the process lifetime. A later day/night switch isn't seen until
        // cachedLightTheme is set back to null.
        if (cachedLightTheme == null) {
            int setting = getLightThemeSetting();
            if (setting == -1) {
                Configuration config = lib3c.getAppContext().getResources().getConfiguration();
                cachedLightTheme = (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
            } else {
                cachedLightTheme = (setting != 0);
            }
        }
        return cachedLightTheme;
    }

    public static Integer cachedUsageColor = null;

    /**
     * Get the light or dark theme usage color
     *
     * @return the usage color to use
     */
    public static int getUsageColor() {
        if (cachedUsageColor == null) {
            // Get color from preferences
            try {
                Context context = lib3c.getAppContext();
                // The stored string wins and the default string also goes through parseColor.
                // Unlike the other color getters there's no alpha check, so a stored zero-alpha
                // color is used as it is.
                String color = AppPrefs.getPrefs().getString(context.getString(StringIds.PREFSKEY_USAGE_COLOR), isLightTheme() ? "#FF0069FF" : "#FF33B5E5");
                cachedUsageColor = Color.parseColor(color);
            } catch (Exception ignored) {
                // Default
                cachedUsageColor = isLightTheme() ? 0xFF0069FF : 0xFF33B5E5;
            }
        }
        return cachedUsageColor;
    }

    /**
     * Get the light or dark theme transparent variant usage color
     *
     * @return the usage color to use for fills
     */
    public static int getTranslucentUsageColor() {
        // Resolve the theme before reading the usage color
        isLightTheme();
        // The mask keeps the RGB bits and the alpha bit 0x40 only. 0xFF0069FF becomes 0x400069FF,
        // about 25% opacity. A source alpha without bit 0x40 becomes fully transparent.
        return getUsageColor() & 0x40FFFFFF;
    }

    /**
     * Get the directory where to write app data
     *
     * @param context the caller context
     * @return the directory name
     */
    public static String getDataDirectory(Context context) {
        // Once stored, this path is returned as is. The prefix and existence checks below run only
        // while nothing is stored.
        String dir = getPrefs().getStringValue("prefs.data.directory", null, false);
        if (dir == null) {
            String packageName = context.getPackageName();
            StringBuilder newDir;
            // The package-name prefix picks a legacy folder name. Anything unmatched uses "at".
            if (packageName.startsWith("ccc71.bmw"))
                newDir = new StringBuilder("bmw");
            else if (packageName.startsWith("ccc71.pmw"))
                newDir = new StringBuilder("pmw");
            else if (packageName.startsWith("ccc71.tm"))
                newDir = new StringBuilder("tm");
            else if (packageName.startsWith("ccc71.cpu"))
                newDir = new StringBuilder("cpu");
            else if (packageName.startsWith("ccc71.mtw"))
                newDir = new StringBuilder("mtw");
            else
                newDir = new StringBuilder("at");

            // An existing legacy folder at the storage root is kept and app data path is flagged
            // "1". Otherwise the path goes under Android/data/<package>/ flagged "0". Both paths
            // end in "/".
            if (new File(StorageLocator.getStorageRoot(context).getPath() + "/" + newDir + "/").exists()) {
                // existing old data directory
                dir = StorageLocator.getStorageRoot(context).getPath() + "/" + newDir + "/";
                AppPrefs.setAppDataPath(context, "1");
            } else {
                // new data is stored in Android data directory
                dir = StorageLocator.getStorageRoot(context).getPath() + "/Android/data/" + context.getPackageName() + "/";
                AppPrefs.setAppDataPath(context, "0");
            }
            setDataDirectory(dir);
        }
        return dir;
    }

    /**
     * Set the directory where to write app data
     *
     * @param dir the directory name
     */
    public static void setDataDirectory(String dir) {
        SharedPreferences.Editor editor = newEditor();
        ((PrefsEditor) editor).putValue("prefs.data.directory", dir);
        commitEditor(editor);
    }

    public static void setAppDataPath(Context context, String value) {
        SharedPreferences.Editor editor = newEditor();
        ((PrefsEditor) editor).putValue(context.getString(StringIds.PREFSKEY_APP_DATA), value);
        commitEditor(editor);
    }

    public static String getBackupDirectory() {
        // get the backup location if the backup preference is set
        Context context = lib3c.getAppContext();
        String backupLocation = AppPrefs.getPrefs().getString(context.getString(StringIds.PREFSKEY_BACKUP_LOCATION), null);
        if (backupLocation != null) {
            // Stored locations are normalised to a trailing "/" and saved back, so the rewrite
            // happens at most once.
            if (!backupLocation.endsWith("/")) {
                backupLocation = backupLocation + "/";
                setBackupLocation(context, backupLocation);
            }
        } else {
            // find the root storage location for the app to use as backup location
            backupLocation = Strings.concat(StorageLocator.getStorageRoot(context).getPath(), "/backups");

            // Change old location to root instead of app directory
            File f = new File(getDataDirectory(context) + "/backups");
            // When the data directory is the Android/data one, backups are relocated to the
            // storage-root "backups" folder. That uses two shell mv commands (folder, then
            // contents) with a 15000 ms timeout, and the result isn't checked.
            if (f.getPath().endsWith(Strings.newBuilderFrom("/Android/data/").append(context.getPackageName()).append("/backups").toString())) {
                if (f.exists()) {
                    StringBuilder cmds = Strings.newBuilderFrom("mv ").append(f.getPath()).append(" ").append(backupLocation).append("\n")
                            .append("mv ").append(f.getPath()).append("/* ").append(backupLocation).append("/\n");
                    new ShellSession(cmds.toString(), lib3c.rootOk).execute(15000);
                }
            } else {
                // For a legacy data directory the backups folder stays beside the data.
                backupLocation = f.getPath();
            }
            if (!backupLocation.endsWith("/")) {
                backupLocation = Strings.concat(backupLocation, "/");
            }

            // Save for permanent storage
            setBackupLocation(context, backupLocation);
        }

        // return the directory
        return backupLocation;
    }

    public static void setBackupLocation(Context context, String value) {
        SharedPreferences.Editor editor = newEditor();
        ((PrefsEditor) editor).putValue(context.getString(StringIds.PREFSKEY_BACKUP_LOCATION), value);
        commitEditor(editor);
    }

    public static boolean isIconThemeZero(Context context) {
        // "2" is the default when no icon theme is stored.
        return getPrefs().getString(context.getString(StringIds.PREFSKEY_ICON_THEME), "2").equals("0");
    }

    /**
     * Cache the info that we use the A or non-A theme
     */
    public static Boolean cachedIconThemeA = null;

    public static boolean isIconThemeA() {
        if (cachedIconThemeA == null) {
            Context context = lib3c.getAppContext();
            String theme = getPrefs().getString(context.getString(StringIds.PREFSKEY_ICON_THEME), "2");
            // Theme "4" counts as both A and B. Results are cached until the cached fields are
            // reset to null.
            cachedIconThemeA = theme.equals("1") || theme.equals("4");
        }
        return cachedIconThemeA;
    }

    public static Boolean cachedIconThemeB = null;
    public static boolean isIconThemeB() {
        if (cachedIconThemeB == null) {
            Context context = lib3c.getAppContext();
            String theme = getPrefs().getString(context.getString(StringIds.PREFSKEY_ICON_THEME), "2");
            cachedIconThemeB = theme.equals("3") || theme.equals("4");
        }
        return cachedIconThemeB;
    }

    /**
     * Get the shortcut we choose for the notification click
     *
     * @param context the context to use
     * @return the shortcut we should use
     */
    public static int getNotificationShortcut(Context context) {
        return getPrefs().getInt(context.getString(StringIds.PREFSKEY_NOTIFICATION_SHORTCUT), -1);
    }

    /**
     * get the secondary backup location if the secondary backup preference is set
     *
     * @return the secondary backup directory
     */
    public static String getSecondaryBackupLocation() {
        Context context = lib3c.getAppContext();
        String location = getPrefs().getString(context.getString(StringIds.PREFSKEY_SECONDARY_BACKUP_LOCATION), null);
        if (location != null) {
            // Same trailing-slash normalisation as the primary backup location, saved back once.
            if (!location.endsWith("/")) {
                location = Strings.concat(location, "/");
                SharedPreferences.Editor editor = newEditor();
                ((PrefsEditor) editor).putValue(context.getString(StringIds.PREFSKEY_SECONDARY_BACKUP_LOCATION), location);
                commitEditor(editor);
            }
        } else {
            location = getPrefs().getString(context.getString(StringIds.PREFSKEY_SECONDARY_BACKUP_LOCATION), null);
        }
        return location;
    }

    public static Integer cachedDefaultColor = null;
    public static int getDefaultColor() {
        if (cachedDefaultColor == null) {
            // Translucent grey, with alpha 0x10 in light theme and 0x20 in dark.
            cachedDefaultColor = isLightTheme() ? 0x10808080 : 0x20808080;
        }
        return cachedDefaultColor;
    }

    public static String formatTemperature(Context context, int temp) {
        String unitPref = getPrefs().getString(context.getString(StringIds.PREFSKEY_TEMPERATURE), "0");
        // A non-numeric stored value throws NumberFormatException, which isn't caught here.
        int unit = Integer.parseInt(unitPref);
        switch (unit) {
            case 1: // Fahrenheit
                // Fahrenheit is computed in tenths of a degree (temp*10, offset 32*10), then
                // divided by 10f to keep one decimal.
                String newTemp = Strings.scaleInt(temp * 10, 9, 5, 32 * 10) / 10f +
                        "\u00B0F";
                return newTemp;

            case 2: // Kelvin
                // Also in tenths: 25 gives 250 + 2731 = 2981, printed as 298.1.
                return (temp * 10 + 2731) / 10f + "\u00B0K";

            default: // Celsius
                return temp + "\u00B0C";
        }
    }
}
