package lib3c.app.sqlite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;

import app.core.AppPrefs;
import app.core.BackgroundTask;
import app.core.SqliteDbFragment;
import lib3c.app.sqlite.activities.sqlite_tabs;

/** The device folder of a run (the root shell stand-in reads device paths under it) and test helpers. */
public class SqliteDevice {
    public static final String PKG = "com.example.notes";

    /** Makes root/data/data/com.example.notes/databases/notes.db with a table of three notes. */
    public static File makeExample(File root) {
        File dir = new File(root, "data/data/" + PKG + "/databases");
        dir.mkdirs();
        File db = new File(dir, "notes.db");
        db.delete();
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        d.execSQL("CREATE TABLE notes (title TEXT NOT NULL, body TEXT, stars INTEGER DEFAULT 0)");
        String[][] rows = {{"Shopping", "milk, eggs", "2"}, {"Ideas", null, "5"}, {"Books", "to read", "1"}};
        for (String[] r : rows) d.execSQL("INSERT INTO notes (title, body, stars) VALUES (?, ?, ?)", r);
        d.execSQL("CREATE TABLE tags (name TEXT)");
        d.close();
        return db;
    }

    /** Uses root as the device folder; answers the device path of the example database. */
    public static String useDevice(File root) {
        makeExample(root);
        useFolder(root);
        return "/data/data/" + PKG + "/databases/notes.db";
    }

    /** Uses root as the device folder: each folder under data/data is an installed user app. */
    public static void useFolder(File root) {
        System.setProperty("lib3c.device.root", root.getAbsolutePath());
        File[] apps = new File(root, "data/data").listFiles();
        if (apps == null) return;
        for (File app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app.getName();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app.getName();
            info.applicationInfo.name = app.getName();
            info.applicationInfo.nonLocalizedLabel = app.getName().substring(app.getName().lastIndexOf('.') + 1);
            info.applicationInfo.dataDir = "/data/data/" + app.getName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The first EditText in a view tree. */
    public static android.widget.EditText editText(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** One value of the database on this machine (to check what a job wrote). */
    public static String value(File root, String sql) {
        SQLiteDatabase d = SQLiteDatabase.openDatabase(new File(root, "data/data/" + PKG + "/databases/notes.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        try {
            return android.database.DatabaseUtils.stringForQuery(d, sql, null);
        } finally {
            d.close();
        }
    }

    /** Runs the main looper until both task pools stayed idle for 200 ms. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundTask.POOL_EXECUTOR;
        ThreadPoolExecutor alt = (ThreadPoolExecutor) BackgroundTask.ALT_POOL_EXECUTOR;
        for (int idle = 0, i = 0; idle < 20 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() + alt.getActiveCount() != 0 || !pool.getQueue().isEmpty() || !alt.getQueue().isEmpty();
            idle = busy ? 0 : idle + 1;
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until done holds (30 s at most), then asserts that it does. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The main screen's database list, once its start work has settled. */
    public static SqliteDbFragment dbList(sqlite_tabs activity) throws InterruptedException {
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SqliteDbFragment) return (SqliteDbFragment) f;
        }
        throw new AssertionError("no database list");
    }

    public static void closePrefs() throws InterruptedException {
        settle();
        // the search text is static: it must not reach the next test
        app.core.SearchFilterFragment.currentFilterText = null;
        app.core.SearchFilterFragment.lastQueries.clear();
        if (AppPrefs.instance != null) AppPrefs.instance.close();
        AppPrefs.instance = null;
    }

    /** The view tree with the texts of the shown views, one view a line. */
    public static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() != 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out);
        }
    }
}
