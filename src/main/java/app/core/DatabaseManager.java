package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;

import lib3c.lib3c;

/**
 * Instances with the same database name share one SQLiteDatabase and one reference count through
 * the static maps. Both maps are changed only under LOCK.
 */
public class DatabaseManager
{
    public static final Object LOCK = new Object();
    public static HashMap<String, Integer> lockCounts = new HashMap<String, Integer>();
    public static HashMap<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
    public final Context appContext;
    public DatabaseHelper helper;
    public SchemaCallbacks callback;
    public Exception leakException;
    public boolean open;

    /**
     * Manages the creation of SQLiteDatabase, shared by all instances using the same database name.
     *
     * @param context  - any Context, its application context is kept
     * @param callback - provides the database name and is notified when the database is opened
     */
    public DatabaseManager(@NonNull Context context, SchemaCallbacks callback)
    {
        appContext = context.getApplicationContext();
        this.callback = callback;
        // Created up front so finalize() can log the stack of the constructor of an instance that
        // was never closed.
        leakException = new Exception("Process has leaked " + getClass().getName());
        synchronized (LOCK)
        {
            // Only the first holder of a name opens the database. For example, the first instance
            // sees 0 and opens it, and the second sees 1 and reuses it.
            if (incrementLock() == 0)
                openDatabase();
            open = true;
        }
    }

    /**
     * Registers an already opened database.
     *
     * @param context - any Context, its application context is kept
     */
    public DatabaseManager(Context context, SQLiteDatabase database)
    {
        // callback is never set here, so getDatabaseName() returns null and the database is stored
        // under the null key. open stays false, so close() does nothing for this instance.
        if (context != null)
            appContext = context.getApplicationContext();
        else
            appContext = null;
        synchronized (LOCK)
        {
            databases.put(getDatabaseName(), database);
            incrementLock();
        }
    }

    public void close()
    {
        // Runs at most once per instance; any repeat call does nothing.
        if (open) {
            leakException = null;
            open = false;
            synchronized (LOCK) {
                // Before closing the DB, we must decrement the lock count.
                int lock_count = getLockCount();
                // The count never drops below 0, and an absent count is stored back as -1.
                lock_count = lock_count > 0 ? lock_count - 1 : lock_count;
                lockCounts.put(getDatabaseName(), lock_count);

                // Close the database once no one holds it anymore.
                if (lock_count == 0) {
                    SQLiteDatabase db = databases.remove(getDatabaseName());
                    if (db != null) {
                        db.close();
                    }

                    // Only an instance that created a helper closes it.
                    if (helper != null) {
                        helper.close();
                        helper = null;
                        callback = null;
                    }
                }
            }
        }
    }

    public final String getDatabaseName()
    {
        return callback != null ? callback.getName() : null;
    }

    public final int incrementLock()
    {
        int lock_count = getLockCount();

        // Add one to the value and store it back into the map
        lock_count = Math.max(lock_count, 0);
        lockCounts.put(getDatabaseName(), lock_count + 1);
        // Returns the count before the increment, floored at 0. For example, it returns 0 when the
        // name had no entry.
        return lock_count;
    }

    /**
     * @return the active SQLiteDatabase
     */
    public SQLiteDatabase getDatabase()
    {
        // Get the DB from the map, if it is not here, log and reopen it.
        synchronized (LOCK)
        {
            SQLiteDatabase sdb = databases.get(getDatabaseName());
            // Read and reopen both run under LOCK. If the reopen fails, this returns null.
            if (sdb == null)
            {
                Log.e("3c.db", "Error DB is NULL, lock_count = " + lockCounts.get(getDatabaseName()), new Exception("DB is NULL or closed"));
                openDatabase();
            }
            return databases.get(getDatabaseName());
        }
    }

    public int getLockCount()
    {
        Integer lock_count = lockCounts.get(getDatabaseName());
        // -1 marks a name with no entry, which is distinct from a count of 0 after all holders
        // closed.
        return lock_count == null ? -1 : lock_count;
    }

    public final void openDatabase()
    {
        if (helper == null)
        {
            helper = new DatabaseHelper(appContext, callback);
        }
        try
        {
            SQLiteDatabase db = databases.get(getDatabaseName());
            if (db == null)
            {
                // Any exception in this method is logged and swallowed, so callers learn of a
                // failure only through what the map holds.
                db = helper.getWritableDatabase();
                databases.put(getDatabaseName(), db);
                // Check for read-only status and attempt to fix the permissions
                if (db.isReadOnly())
                {
                    Log.e("3c.db", "DB is READ-ONLY, attempting to repair");
                    db.close();
                    int uid = appContext.getApplicationInfo().uid;
                    String path = appContext.getApplicationInfo().dataDir;
                    // Needs a root shell. The data directory is chowned to the app uid and set to
                    // mode 755 before reopening.
                    lib3c.rootChown(lib3c.initRootShell(), true, String.valueOf(uid), String.valueOf(uid), path);
                    lib3c.rootChmod(lib3c.initRootShell(), true, "755", path);
                    db = helper.getWritableDatabase();
                    databases.put(getDatabaseName(), db);
                    if (db.isReadOnly())
                    {
                        Log.e("3c.db", "Can't open WRITABLE DB");
                    }
                }
                else if (!db.isOpen())
                {
                    Log.e("3c.db", "DB is NOT actually opened, attempting again in 1 second");
                    db.close();
                    databases.remove(getDatabaseName());
                    // Waits 500 ms before the recursive attempt.
                    SystemClock.sleep(500);
                    openDatabase();
                    return;
                }
                // Called only when this call fetched the database itself, not when the map already
                // held one.
                callback.onOpen(db);
            }
        }
        catch (Exception e)
        {
            Log.e("3c.db", "Can't open DB", e);
        }
    }

    @Override
    public void finalize() throws Throwable
    {
        super.finalize();
        // If close() was never called, the leak is logged with the constructor's stack, and
        // close() is handed to a TimedTask.
        if (leakException != null || open)
        {
            Log.w("3c.db", this.getClass().getName() + ".close() was never called to clean-up resources", leakException);
            new TimedTask()
            {
                @Override
                public void run()
                {
                    // Release the leaked instance.
                    close();
                }
            };
        }
    }
}
