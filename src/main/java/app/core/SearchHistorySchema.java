/*
 * Describes the search history database to the schema callbacks: its file name, version 1 and the
 * one table made on creation. Open and upgrade do nothing.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Search strings typed in the search views, by group (SearchHistoryDatabase).
 */
public class SearchHistorySchema implements SchemaCallbacks {
    @Override
    public String getName() {
        return "lib3c_search.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each row pairs a group id with one search string, and _id grows with each insert.
        db.execSQL("create table search_history (_id integer primary key autoincrement, group_id text, search_string text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
