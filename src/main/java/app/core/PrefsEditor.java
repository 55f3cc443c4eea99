/*
 * Implements SharedPreferences.Editor over a database table named shared_prefs, storing each
 * preference as a key/value string row mirrored in the store's cache. Each typed put converts its
 * value to a string and goes through putValue. Unchanged values are skipped, main-thread calls
 * only queue the value in the static pendingValues map and update the cache, and calls on other
 * threads write straight to the database. commit drains the queue into the database, and apply
 * runs commit on a pool thread when called from the main thread. remove and clear act on the
 * database, queue and cache together.
 */
package app.core;

import android.content.ContentValues;
import android.content.SharedPreferences.Editor;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsEditor implements Editor {

    /**
     * Static, so every editor instance shares one queue; it is a concurrent map because
     * main-thread puts and background commits touch it at the same time.
     */
    public static ConcurrentHashMap<String,String> pendingValues = new ConcurrentHashMap<String, String>();
    public PrefsStore store;
    public final String tableName = "shared_prefs";
    
    public PrefsEditor(PrefsStore db) {
        store = db;        
    }
    
    public void putValue(String key, String value) {
        if (store.getDatabase() == null) return;
        if (key == null) return;
        // A null value is treated as remove(key).
        if (value == null) {
            remove(key);
            return;
        }
        // Optimize: if not modified, return
        String value2 = store.cache.get(key);
        // The reference check is a cheap shortcut, and equals then catches equal strings held in
        // different objects. Off the main thread the write happens at once with up to 5 retries,
        // and the cache changes only if a row was saved.
        if (value2 == value) return;
        if (value2 != null) {
            if (value2.equals(value)) return;
        }
        
        // on the main thread only queue the value, it is written on commit
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            pendingValues.put(key, value);
            store.cache.put(key, value);
        }
        else saveToDatabase(key, value, 5);
    }
    
    @Override
    public void apply() {
        // From the main thread, commit runs in a pool task so the database writes stay off that
        // thread; elsewhere it runs inline. Either way the result of commit is discarded.
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            new BackgroundTask<Void, Void, Void>(-1) {
                
                @Override
                public Void doInBackground(Void... params) {
                    commit();
                    return null;
                }

                @Override
                public void onPostExecute(Void res) {
                }
            }.executeOnPool();
        }
        else commit();
    }

    /**
     * Writes one key. A key already in the cache is updated in place, with insert as the fallback;
     * a new key uses replace, with update as the fallback. A row count of at least 1 refreshes the
     * cache. Exceptions are retried as described below.
     */
    public final void saveToDatabase(String key, String value, int tries) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
       
        try {
            int rows = 0;
            if (store.cache.containsKey(key)) {
                rows = store.getDatabase().update(tableName, values, "key = ?", new String[]{String.valueOf(key)});
                if (rows == 0) {
                    // try insert
                    rows = (store.getDatabase().insert(tableName, null, values) != -1) ? 1 : 0;
                }
            }
            else {
                // try insert
                rows = (store.getDatabase().replace(tableName, null, values) != -1) ? 1 : 0;
                if (rows == 0) {
                    rows = store.getDatabase().update(tableName, values, "key = ?", new String[]{String.valueOf(key)});
                }
            }
            // put in cache
            if (rows >= 1) {
                store.cache.put(key, value);
            } else {
                Log.e("3c.settings", "Failed to save shared preference " + key + " = " + value);
            }
            
        } catch (Exception e) {
            // With tries = 5 this makes up to six attempts 100 ms apart, blocking the calling
            // thread for about half a second. After the last failure the value goes back on the
            // queue for a later commit.
            if (tries > 0) {
                SystemClock.sleep(100);
                saveToDatabase(key, value, tries-1);
            } else {
                Log.e("3c.settings", "Failed to save shared preference " + key, e);
                // putIfAbsent keeps any newer value queued in the meantime rather than overwriting
                // it.
                pendingValues.putIfAbsent(key, value);
            }
        }
    }
    
    @Override
    public Editor clear() {
        if (store.getDatabase() == null) return this;
        // A null where clause deletes every row; the queue and cache are emptied too, so no queued
        // value is written back later.
        store.getDatabase().delete(tableName, null, null);
        pendingValues.clear();
        store.cache.clear();
        return this;
    }

    @Override
    public boolean commit() {
        // get current status
        HashMap<String, String> ch = new HashMap<String, String>(pendingValues);
        
        // save
        if (ch.size() == 0) return true;
        
        // The queue is not cleared yet here, so these values are retried by a later commit.
        if (store.getDatabase() == null) {
            Log.e("3c.settings", "Could not commit " + ch.size() + " shared preferences");
            return false;
        }
        // reset: only the copied entries, values queued meanwhile stay
        for (String key : ch.keySet()) pendingValues.remove(key, ch.get(key));
        Log.w("3c.settings", "Commiting " + ch.size() + " shared preferences");
        boolean saved = true;
        for (String key : ch.keySet()) {
            String value = ch.get(key);
            saveToDatabase(key, value, 5);
            // saveToDatabase re-queues a value only after its final retry fails, so finding the
            // same value queued again means this key was not saved. For example, if "x" = "1"
            // fails all six attempts, it is re-queued and commit returns false.
            if (value.equals(pendingValues.get(key))) saved = false;
        }
        // clear
        ch.clear();

        return saved;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        // Booleans, floats, ints and longs are stored as their String.valueOf text, for example
        // true becomes "true" and 1.5f becomes "1.5".
        putValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public Editor putFloat(String key, float value) {
        putValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public Editor putInt(String key, int value) {
        putValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public Editor putLong(String key, long value) {
        putValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public Editor putString(String key, String value) {
        putValue(key, value);
        return this;
    }

    @Override
    public Editor remove(String key) {
        // Without a database nothing is touched, not even the queue or cache.
        if (store.getDatabase() == null) return this;
        store.getDatabase().delete(tableName, "key = ?", new String[]{String.valueOf(key)});
        pendingValues.remove(key);
        store.cache.remove(key);
        return this;
    }

    @Override
    public Editor putStringSet(String key, Set<String> values) {
        // string sets are not stored
        return this;
    }

}
