/*
 * Declares the name, version, and create, upgrade and open hooks that a SQLite schema supplies.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public interface SchemaCallbacks
{
  public String getName();
  public int getVersion();
  public void onCreate(SQLiteDatabase db);
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
  public void onOpen(SQLiteDatabase db);
}
