package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    public SchemaCallbacks schema;

    /**
     * Schema has "getName", "getVersion", "onCreate" and "onUpgrade".
     * @param context The context.
     * @param schema Implements the upgrade.
     */
    public DatabaseHelper(Context context, SchemaCallbacks schema) {
        // Application context keeps the helper from holding the caller's context; name and version
        // come from the schema, with the default cursor factory.
        super(context.getApplicationContext(), schema.getName(), null, schema.getVersion());
        
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Failures are logged and rethrown, so SQLiteOpenHelper rolls back the creation transaction
        // and does not record the new version.
        try {
            schema.onCreate(db);
        }
        catch (Exception e) {
            Log.e("3c.db", "Failed to create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
        Log.w("3c.db", "Upgrading database '" + getDatabaseName() + "' from version " + oldv + " to " + newv);

        try {
            schema.onUpgrade(db, oldv, newv);
        }
        catch (Exception e) {
            Log.e("3c.db", "Error upgrading database from version " + oldv + " to " + newv, e);
            AndroidCompat.logCrashReport(e, true);
            // Rethrowing lets SQLiteOpenHelper roll back the upgrade transaction and keep the old
            // version, so the next open tries again.
            throw e;
        }

        Log.w("3c.db", "Done upgrading database '" + getDatabaseName() + "' from version " + oldv + " to " + newv);
    }

    /**
     * Downgrades are ignored.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
