/*
 * Defines the SQLite schema for the apps database at version 4 and the steps that migrate older
 * files up to it. onCreate builds the current tables in one pass, and onUpgrade applies only the
 * steps a given older version lacks. getVersion and the schema must change together.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public class AppsDatabaseHelper implements SchemaCallbacks {

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Each step is guarded by `oldVersion < N` rather than a switch, so the steps add up. For
        // example, oldVersion 1 runs steps 2, 3 and 4 in order, while oldVersion 3 runs only step
        // 4.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE backups ADD COLUMN count INT DEFAULT 0;");
        }
        if (oldVersion < 3) {
            db.execSQL("create table tags (package text, tags text);");
        }
        if (oldVersion < 4) {
            // Step 4 needs the tags table that step 3 creates, so these blocks must stay in this
            // order.
            db.execSQL("ALTER TABLE tags ADD COLUMN updated LONG DEFAULT 0;");
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // A fresh install gets the version-4 layout directly (tags already has `updated`), so no
        // upgrade step runs after onCreate.
        db.execSQL("create table backups (package text primary key not null, name text not null, version text not null, dest text, code integer, backup_size long, last_mod long, count integer);");
        db.execSQL("create table icons (package text primary key not null, icon blob not null);");
        db.execSQL("create table names (package text primary key not null, name text not null);");
        db.execSQL("create table sizes (package text primary key not null, size1 long, size2 long, last_mod long);");
        db.execSQL("create table app_settings (package text, type int, name text);");
        db.execSQL("create table tags (package text, tags text, updated long);");
    }

    @Override
    public void onOpen(final SQLiteDatabase db) {
    }

    @Override
    public int getVersion() {
        // Must rise by one whenever a new `oldVersion < N` block is added, or that block never
        // runs on existing databases.
        return 4;
    }

    @Override
    public String getName() {
        return "lib3c_apps.db";
    }
}
