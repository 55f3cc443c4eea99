package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ccc71.sm.R;
import lib3c.lib3c;
import lib3c.ui.widgets.lib3c_search_view;

/**
 * Static helpers shared by the whole app (also named AppUtils by some callers): crash log, API
 * levels, services, toasts, colours, parsing, permissions and storage grants, shell processes.
 */
public class AndroidCompat {
    /** Crash report file, set by the Application once the data directory is known. */
    public static String logFilePath;
    /** Version name written with every crash report. */
    public static String logLabel;
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler;
    public static Thread.UncaughtExceptionHandler originalExceptionHandler;
    /** Receives the result of the storage folder grant (request 10001). */
    public static BaseCallback pendingGrantCallback;
    /** The running logcat dump process, if any. */
    public static DebugProcess shellProcess;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void handleUncaughtException(Thread thread, Throwable e) {
        logCrashReport(e, false);
        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(thread, e);
        }
    }

    /**
     * Appends a timestamped stack trace labelled with the app version to the crash report file.
     */
    public static synchronized void logCrashReport(Throwable e, boolean handled) {
        Log.e("3c.lib", handled ? "Handled exception" : "Uncaught exception", e);
        if (logFilePath == null) return;
        try (PrintWriter writer = new PrintWriter(new FileWriter(logFilePath, true))) {
            writer.println(new Date() + " - " + logLabel + (handled ? " - handled" : " - uncaught"));
            e.printStackTrace(writer);
            writer.println();
        } catch (IOException ex) {
            Log.e("3c.lib", "Failed to write crash report " + logFilePath, ex);
        }
    }

    public static void startServiceSafely(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // background start not allowed
            if (isApi26()) context.startForegroundService(intent);
            else throw e;
        }
    }

    public static boolean isApiAtLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    public static boolean isApiAtMost(int api) {
        return Build.VERSION.SDK_INT <= api;
    }

    public static boolean isApi21() {
        return isApiAtLeast(21);
    }

    public static boolean isApi26() {
        return isApiAtLeast(26);
    }

    public static void showToast(final Context context, final int resId, final boolean longDuration) {
        mainHandler.post(() -> Toast.makeText(context, resId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    public static void showToastText(final Context context, final CharSequence text, final boolean longDuration) {
        mainHandler.post(() -> Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    public static void showFragmentMessage(Fragment fragment, int resId, boolean longDuration) {
        Activity activity = fragment.getActivity();
        if (activity != null) showToast(activity, resId, longDuration);
    }

    public static ThemedDialogBuilder createThemedContext(Context context) {
        return new ThemedDialogBuilder(context, 0);
    }

    public static ThemedDialogBuilder newDialogBuilder(Context context) {
        return createThemedContext(context);
    }

    public static int getColorCompat(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getColor(Context context, int colorRes) {
        return getColorCompat(context, colorRes);
    }

    public static int getThemeColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) return getColorCompat(context, value.resourceId);
            return value.data;
        }
        return defaultColor;
    }

    /**
     * Subtracts offset from each colour channel (a negative offset lightens); alpha 0 keeps the
     * colour's own alpha.
     */
    public static int darkenColor(int color, int offset, int alpha) {
        int r = Math.max(0, Math.min(255, ((color >> 16) & 0xFF) - offset));
        int g = Math.max(0, Math.min(255, ((color >> 8) & 0xFF) - offset));
        int b = Math.max(0, Math.min(255, (color & 0xFF) - offset));
        int a = alpha == 0 ? (color >>> 24) : alpha;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Splits at every separator, keeping empty tokens; null or empty text gives no token.
     */
    public static String[] splitString(String text, char separator) {
        if (text == null || text.length() == 0) return new String[0];
        ArrayList<String> tokens = new ArrayList<>();
        int start = 0;
        int pos;
        while ((pos = text.indexOf(separator, start)) != -1) {
            tokens.add(text.substring(start, pos));
            start = pos + 1;
        }
        tokens.add(text.substring(start));
        return tokens.toArray(new String[0]);
    }

    public static String[] splitPipeSetting(String prefsKey) {
        return splitString(AppPrefs.readString(prefsKey, ""), '|');
    }

    public static void requestPermissions(Activity activity, Fragment fragment, String[] permissions, int rationaleRes, int requestCode) {
        if (rationaleRes != 0 && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            showToast(activity, rationaleRes, true);
        }
        if (fragment != null) fragment.requestPermissions(permissions, requestCode);
        else ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void handlePermissionResult(Activity activity, int[] grantResults, String[] permissions, AccessCallback callback) {
        boolean granted = grantResults.length != 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (callback != null) callback.onResult(granted);
    }

    /**
     * Result of the folder grant (request 10001): keeps the permission and hands the uri to the
     * pending callback.
     */
    public static void handleStorageResult(Activity activity, int resultCode, Intent data) {
        Uri uri = data != null ? data.getData() : null;
        boolean ok = resultCode == Activity.RESULT_OK && uri != null;
        if (ok) {
            try {
                activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
                Log.e("3c.lib", "Failed to keep access to " + uri, e);
                ok = false;
            }
        }
        BaseCallback callback = pendingGrantCallback;
        pendingGrantCallback = null;
        if (callback != null) callback.execute(ok, new Object[]{uri});
    }

    public static void openDocumentTree(String path, Activity activity, int actionId, boolean granted) {
        if (!granted) return;
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 10001);
        } catch (ActivityNotFoundException e) {
            Log.e("3c.lib", "No app grants access to " + path, e);
        }
    }

    public static DebugProcess execShell(String command) throws IOException {
        return new DebugProcess(Runtime.getRuntime().exec(new String[]{"sh", "-c", command}));
    }

    public static String findExecutablePath(String name) {
        return lib3c.findBinary(name);
    }

    /** Copies the app's asset of this name to path; false when it can't. */
    public static boolean installBinary(Context context, String assetName, String path) {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new java.io.FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            Log.e("3c.lib", "Failed to install " + assetName + " to " + path, e);
            return false;
        }
    }

    /** Private dirty memory of a process in KB, 0 when unknown. */
    public static long getProcessPrivateDirty(Context context, int pid) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.os.Debug.MemoryInfo[] info = am != null ? am.getProcessMemoryInfo(new int[]{pid}) : null;
        return info != null && info.length != 0 && info[0] != null ? info[0].getTotalPrivateDirty() : 0;
    }

    public static String[] readFileLines(String path) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) lines.add(line);
        } catch (IOException e) {
            Log.w("3c.lib", "Failed to read " + path);
        }
        return lines.toArray(new String[0]);
    }

    public static String firstLineOfOutput(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    /** Prepares and sends a support request (preferences, crash reports, logcat). */
    public static void startPreparingTask(Activity activity, String tag) {
        new SupportRequestTask(activity, activity.getString(StringIds.text_preparing), R.mipmap.ic_launcher, activity, tag).execute();
    }

    public static void launchShortcut(Activity activity, int id) {
        ShortcutInfo2 shortcut = ThemeUtils.getShortcutById(id);
        if (!ThemeUtils.getShortcutProvider().startActivityForResult(activity, shortcut)) {
            try {
                activity.startActivity(ThemeUtils.createShortcutIntent(activity, shortcut));
            } catch (ActivityNotFoundException e) {
                Log.e("3c.lib", "Failed to start shortcut " + id, e);
            }
        }
    }

    // ------------------------------------------------------------------
    // Calendar (the calendar widget's date, appearance and day colour helpers)
    // ------------------------------------------------------------------

    public static Calendar getTodayCalendar() {
        Calendar today = Calendar.getInstance();
        clearTimeOfDay(today);
        return today;
    }

    public static void clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The days strictly between two days, in either order, earliest first
     */
    public static List<Calendar> getDaysBetweenCalendars(Calendar first, Calendar last) {
        if (last.before(first)) {
            Calendar swap = first;
            first = last;
            last = swap;
        }
        List<Calendar> days = new ArrayList<>();
        Calendar day = (Calendar) first.clone();
        clearTimeOfDay(day);
        day.add(Calendar.DAY_OF_MONTH, 1);
        while (day.before(last) && !isSameDay(day, last)) {
            days.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** A zero colour leaves the header background unchanged. */
    public static void setCalendarHeaderBackground(View root, int color) {
        View header = root.findViewById(ViewIds3.calendarHeader);
        if (header != null && color != 0) header.setBackgroundColor(color);
    }

    public static void setCalendarHeaderVisibility(View root, int visibility) {
        View header = root.findViewById(ViewIds3.calendarHeader);
        if (header != null) header.setVisibility(visibility);
    }

    public static void setAbbreviationsBarVisibility(View root, int visibility) {
        View bar = root.findViewById(ViewIds3.abbreviationsBar);
        if (bar != null) bar.setVisibility(visibility);
    }

    /** A zero colour leaves the month label colour unchanged. */
    public static void setCurrentDateLabelColor(View root, int color) {
        TextView label = root.findViewById(ViewIds3.currentDateLabel);
        if (label != null && color != 0) label.setTextColor(color);
    }

    /**
     * Names the seven weekday labels starting from firstDay (Calendar.SUNDAY..SATURDAY); a zero
     * colour leaves their colour unchanged.
     */
    public static void setWeekdayLabels(View root, int color, int firstDay) {
        int[] ids = {ViewIds3.mondayLabel, ViewIds3.tuesdayLabel, ViewIds3.wednesdayLabel, ViewIds3.thursdayLabel, ViewIds3.fridayLabel, ViewIds3.saturdayLabel, ViewIds3.sundayLabel};
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < ids.length; i++) {
            TextView label = root.findViewById(ids[i]);
            if (label == null) continue;
            label.setText(names[(firstDay - 1 + i) % 7 + 1]);
            if (color != 0) label.setTextColor(color);
        }
    }

    public static void applyTextStyle(TextView label, int color, int typeface, int backgroundRes) {
        if (label == null) return;
        label.setTextColor(color);
        label.setTypeface(null, typeface);
        label.setBackgroundResource(backgroundRes);
    }

    /**
     * A selected day: the selected text colour (white when unset) on the selected drawable, or on
     * the month colour when no drawable is set
     */
    public static void styleSelectedDay(TextView label, CalendarView2 settings) {
        if (label == null) return;
        label.setTextColor(settings.selectedTextColorRes != 0 ? settings.selectedTextColorRes : Color.WHITE);
        label.setTypeface(null, Typeface.NORMAL);
        if (settings.selectedDrawable != null) label.setBackground(settings.selectedDrawable);
        else label.setBackgroundColor(settings.monthColorRes);
    }

    /**
     * A day of the shown month: today in the today colour and bold, other days in the day colour
     */
    public static void styleDayLabel(Calendar day, Calendar today, TextView label, CalendarView2 settings) {
        if (label == null) return;
        if (day.equals(today)) {
            applyTextStyle(label, settings.todayTextColorRes != 0 ? settings.todayTextColorRes : label.getCurrentTextColor(), Typeface.BOLD, R.drawable.background_transparent);
            if (settings.todayDrawable != null) label.setBackground(settings.todayDrawable);
        } else {
            applyTextStyle(label, settings.maxYear != 0 ? settings.maxYear : label.getCurrentTextColor(), Typeface.NORMAL, R.drawable.background_transparent);
        }
    }

    /**
     * Whether an event is set on the day
     */
    public static boolean decorateDays(Calendar day, CalendarView2 settings) {
        if (settings.events == null) return false;
        for (CalendarHolder event : settings.events) {
            if (event.calendar.equals(day)) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Files (file handles, archives, copies, explorer)
    // ------------------------------------------------------------------

    /**
     * Answers of the copy prompts that hold for the rest of the operation: "yes to all" and
     * "no to all".
     */
    public static boolean overwriteAll = false;
    public static boolean skipAll = false;

    /**
     * The first array followed by the second.
     */
    public static String[] concatArrays(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * A handle for a path: content: URIs are SAF documents, zip://, tar:// and gzip:// paths are
     * entries of an archive, anything else a local file.
     */
    public static FileHandle fileOf(String path) {
        if (path == null)
            return null;
        if (path.startsWith("content:"))
            return new SafFile(path);
        for (String scheme : PathUtils.schemes) {
            if (path.startsWith(scheme + "://"))
                return new ArchiveFile(path);
        }
        return new LocalFile(path);
    }

    /**
     * Copies one file (a folder is only created), publishing its progress on the task in the
     * task's unit (mode 3 counts KB). Stops when the task is cancelled.
     */
    public static boolean copyFile(Context context, FileHandle source, FileHandle dest, ProgressTask task, byte[] buffer) {
        if (source.isDirectory())
            return dest.mkdirs(lib3c.rootOk);

        InputStream in = source.openInputStream2();
        OutputStream out = dest.openOutputStream2();
        if (in == null || out == null) {
            closeQuietly(in);
            closeQuietly(out);
            return lib3c.rootCopy(false, source.getAbsolutePath(), dest.getAbsolutePath());
        }
        boolean ok = true;
        try {
            int unit = (task != null && task.mode == 3) ? 1024 : 1;
            int total = (int) (source.length() / unit);
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (task != null && task.isCancelled()) {
                    ok = false;
                    break;
                }
                out.write(buffer, 0, n);
                done += n;
                if (task != null)
                    task.publishDeterminate(total, (int) (done / unit), null);
            }
        } catch (IOException e) {
            Log.e("3c.files", "Failed to copy " + source.getAbsolutePath() + " to " + dest.getAbsolutePath(), e);
            ok = false;
        }
        closeQuietly(in);
        closeQuietly(out);
        return ok;
    }

    public static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Zips the group's entries into its tail file. Each entry is named by its label or its file
     * name; folders are stored with their content, leaving out the group's children.
     */
    public static boolean zipItems(Context context, GroupBuilder group, ProgressTask task) {
        OutputStream out = group.tail.openOutputStream2();
        if (out == null)
            return false;
        boolean ok = true;
        ZipOutputStream zip = new ZipOutputStream(out);
        byte[] buffer = new byte[65536];
        try {
            for (NamedFile entry : group.entries) {
                String name = entry.label != null ? entry.label : entry.file.getName();
                ok &= zipItem(zip, entry.file, name, group.children, task, buffer);
            }
            zip.close();
        } catch (IOException e) {
            Log.e("3c.files", "Failed to zip into " + group.tail.getAbsolutePath(), e);
            closeQuietly(zip);
            ok = false;
        }
        return ok;
    }

    private static boolean zipItem(ZipOutputStream zip, FileHandle file, String name, ArrayList<FileHandle> excludes, ProgressTask task, byte[] buffer) throws IOException {
        if (task != null && task.isCancelled())
            return false;
        for (FileHandle exclude : excludes) {
            if (file.isSameFile(exclude))
                return true;
        }
        if (file.isDirectory()) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            boolean ok = true;
            FileHandle[] children = file.listFiles();
            if (children != null) {
                for (FileHandle child : children)
                    ok &= zipItem(zip, child, name + "/" + child.getName(), excludes, task, buffer);
            }
            return ok;
        }
        InputStream in = file.openInputStream2();
        if (in == null)
            return false;
        if (task != null)
            task.publishDeterminate(0, 0, file.getDisplayPath());
        try {
            zip.putNextEntry(new ZipEntry(name));
            int n;
            while ((n = in.read(buffer)) != -1)
                zip.write(buffer, 0, n);
            zip.closeEntry();
        } finally {
            closeQuietly(in);
        }
        return true;
    }

    /**
     * Hands the folder to the explorer app. When it is not installed, offers its store page. The
     * callback hears whether it started, or the answer to the offer.
     */
    public static void openInExplorerWithCallback(Activity activity, FileHandle file, AccessCallback callback) {
        boolean started = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(PackageNames.explorerPackage, "lib3c.app.explorer.explorer");
        intent.setData(Uri.parse(file.getCanonicalPath()));
        try {
            activity.startActivity(intent);
            started = true;
        } catch (Exception e) {
            Log.e("3c.files", "Failed to start explorer on " + file.getCanonicalPath(), e);
        }
        if (!started)
            new AskDialog(activity, activity.getString(StringIds.text_install_feature, activity.getString(StringIds.activity_explorer)), given -> openStore(activity, PackageNames.explorerPackage, callback, given), true, false);
        else if (callback != null)
            callback.onResult(true);
    }

    /**
     * Escapes the shell's special characters, and the quote that ls puts around names, with a
     * backslash.
     */
    public static String escapeShellString(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (" \"'\\$`()&;|<>*?![]{}#~".indexOf(c) != -1)
                sb.append('\\');
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Undoes escapeShellString: a backslash keeps the next character as it is.
     */
    public static String unescapeShellString(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length())
                c = text.charAt(++i);
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Octal mode digits of an ls mode string: "drwxr-x---" gives 750. 0 when it cannot be read.
     */
    public static int parsePermissionMode(String mode) {
        if (mode == null || mode.length() < 10)
            return 0;
        int result = 0;
        for (int i = 0; i < 3; i++) {
            int digit = 0;
            if (mode.charAt(1 + i * 3) == 'r') digit += 4;
            if (mode.charAt(2 + i * 3) == 'w') digit += 2;
            char x = mode.charAt(3 + i * 3);
            if (x == 'x' || x == 's' || x == 't') digit += 1;
            result = result * 10 + digit;
        }
        return result;
    }

    /**
     * Reads an octal number of a tar header field, skipping leading spaces and zeros and
     * stopping at a NUL or a space.
     */
    public static long parseOctal(byte[] buffer, int offset, int length) {
        long result = 0;
        boolean leading = true;
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            byte b = buffer[i];
            if (b == 0)
                break;
            if (b == ' ' || b == '0') {
                if (leading)
                    continue;
                if (b == ' ')
                    break;
            }
            leading = false;
            result = (result << 3) + (b - '0');
        }
        return result;
    }

    /**
     * Store pages of the sibling tools the app popup offers to install, once the user agreed.
     */
    public static void openStoreForKind(Context context, boolean given) {
        openStore(context, PackageNames.lrPackage, null, given);
    }

    public static void openStoreForLink(Context context, AccessCallback callback, boolean given) {
        openStore(context, PackageNames.smPackage, callback, given);
    }

    public static void openStoreForDefault(Context context, AccessCallback callback, boolean given) {
        openStore(context, PackageNames.nmPackage, callback, given);
    }

    public static void openStoreForGroup(Activity activity, Context context, AccessCallback callback, boolean given) {
        openStore(context, PackageNames.tmPackage, callback, given);
    }

    private static void openStore(Context context, String packageName, AccessCallback callback, boolean given) {
        if (given)
            ThemeUtils.openUrl(context, context.getString(StringIds.text_store_url) + packageName);
        if (callback != null)
            callback.onResult(given);
    }

    /**
     * Puts a search view with the search history of listId (none when null) into the menu item,
     * holding the current filter text.
     */
    public static lib3c_search_view setupSearchView(Activity activity, String listId, int selectionCount, String filterText, android.view.MenuItem item,
            androidx.appcompat.widget.SearchView.OnQueryTextListener queryListener, androidx.appcompat.widget.SearchView.OnCloseListener closeListener,
            androidx.appcompat.widget.SearchView.OnSuggestionListener suggestionListener) {
        lib3c_search_view searchView = new lib3c_search_view(activity);
        android.database.Cursor history = listId != null ? searchView.helper.searchHistory(listId, "") : null;
        searchView.setSuggestionsAdapter(new SearchHistoryAdapter(activity, history, listId));
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnCloseListener(closeListener);
        searchView.setOnSuggestionListener(suggestionListener);
        item.setActionView(searchView);
        if (filterText != null) {
            item.expandActionView();
            searchView.setQuery(filterText, false);
        }
        return searchView;
    }

    /**
     * Shows the app popup of a package; the owner is an activity or a fragment.
     */
    public static void openAppManager(Object owner, String packageName, boolean asDialog) {
        Activity activity = null;
        if (owner instanceof Fragment)
            activity = ((Fragment) owner).getActivity();
        else if (owner instanceof Activity)
            activity = (Activity) owner;
        if (activity != null && !activity.isFinishing())
            new AppLauncherDialog(activity, packageName).show();
    }

    /**
     * Throws IllegalArgumentException when the condition is false (JsonPrimitive's value check).
     */
    public static void requireTrue(boolean condition) {
        if (!condition)
            throw new IllegalArgumentException();
    }

    /**
     * Throws NullPointerException when the value is null (PropertyList's name and target).
     */
    public static <T> T requireNonNull(T value) {
        if (value == null)
            throw new NullPointerException();
        return value;
    }


    // Instant-app state cached by PackageHelper for the application context it was read for.
    public static Context instantAppContext;
    public static Boolean isInstantAppCached;

    // Readers of Play services' safe-parcel layout (field header: id in the low 16 bits, size in
    // the high 16 bits or, when those are 0xffff, in the next int), used by the parcel creators.
    public static int readFieldSize(android.os.Parcel parcel, int header) {
        if ((header & 0xffff0000) != 0xffff0000)
            return (header >> 16) & 0xffff;
        return parcel.readInt();
    }

    public static int readHeaderEnd(android.os.Parcel parcel) {
        int header = parcel.readInt();
        int size = readFieldSize(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xffff) != 20293)
            throw new IllegalStateException("Expected object header. Got 0x" + Integer.toHexString(header));
        int end = start + size;
        if (end < start || end > parcel.dataSize())
            throw new IllegalStateException("Size read is invalid start=" + start + " end=" + end);
        return end;
    }

    public static void checkParcelEnd(android.os.Parcel parcel, int end) {
        if (parcel.dataPosition() != end)
            throw new IllegalStateException("Overread allowed size end=" + end);
    }

    public static void skipUnknownField(android.os.Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(android.os.Parcel parcel, int header) {
        readFieldSize(parcel, header);
        return parcel.readInt();
    }

    public static String readString(android.os.Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        int pos = parcel.dataPosition();
        if (size == 0) return null;
        String value = parcel.readString();
        parcel.setDataPosition(pos + size);
        return value;
    }

    public static <T extends android.os.Parcelable> T readParcelable(android.os.Parcel parcel, int header, android.os.Parcelable.Creator<T> creator) {
        int size = readFieldSize(parcel, header);
        int pos = parcel.dataPosition();
        if (size == 0) return null;
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(pos + size);
        return value;
    }

    public static android.os.Bundle createBundle(android.os.Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        int pos = parcel.dataPosition();
        if (size == 0) return null;
        android.os.Bundle value = parcel.readBundle();
        parcel.setDataPosition(pos + size);
        return value;
    }

    public static <T> T[] createTypedArray(android.os.Parcel parcel, int header, android.os.Parcelable.Creator<T> creator) {
        int size = readFieldSize(parcel, header);
        int pos = parcel.dataPosition();
        if (size == 0) return null;
        T[] value = parcel.createTypedArray(creator);
        parcel.setDataPosition(pos + size);
        return value;
    }
}
