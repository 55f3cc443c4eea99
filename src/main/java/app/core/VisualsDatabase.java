/*
 * Describes the version 1 SQLite schema, with two tables: bitmaps stores icon blobs by name and
 * names maps a package to a name. Opening and upgrading do nothing.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public class VisualsDatabase implements SchemaCallbacks {
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables use a non-null text primary key, so each name or package appears only once.
        db.execSQL("create table bitmaps (name text primary key not null, icon blob not null);");
        db.execSQL("create table names (package text primary key not null, name text not null);");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public String getName() {
        return "lib3c_visuals.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
