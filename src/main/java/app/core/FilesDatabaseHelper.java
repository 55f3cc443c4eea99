/*
 * Defines the SQLite schema, at version 16, for explorer favourites, network locations and SD
 * links, and migrates older databases. onUpgrade chooses steps by oldVersion: below 14 the network
 * table is rebuilt and refilled from folders loaded first. At exactly 14 the secure and port
 * columns are added and FTP types adjusted. Every version below 16 then also turns FTPS rows into
 * FTP with secure set.
 */
package app.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Collection;

import lib3c.lib3c;

public class FilesDatabaseHelper implements SchemaCallbacks {

	@Override
	public String getName() {
		return "lib3c_files.db";
	}

	@Override
	public int getVersion() {
		return 16;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table explorer_favs (name text primary key, path text);");
		db.execSQL("create table explorer_nets (name name primary key, type text, domain text, user text, password text, " +
				"server text, path text, port int, secure int);");
		db.execSQL("create table sd_links (path text primary key, destination text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 14) {
			// The load happens before any table is dropped below.
			NetFolderStore folders = new NetFolderStore(lib3c.getAppContext(), db);
			folders.loadFolders("explorer_net_folders");

			// Re-create net data tables
			try {
				// Both the drop and the create swallow errors, so a missing or already existing
				// table does not abort the upgrade.
				db.execSQL("drop table explorer_nets");
			}
			catch (Exception e) {
				// ignore
			}
			try {
				db.execSQL("create table explorer_nets (name name primary key, type text, domain text, user text, password text, "+
						"server text, path text, port int, secure int);");
			}
			catch (Exception e) {
				// ignore
			}

			// Copy previous folders to DB
			if (folders.netFolders.size() == 0)
				folders.loadFolders(null);
			Collection<NetFolder> cols = folders.netFolders.values();
			// Iterates over a copy because the loop body puts into folders.netFolders.
			for (NetFolder nf : cols.toArray(new NetFolder[cols.size()])) {
				String name = nf.name;

				ContentValues values = new ContentValues();
				values.put("name", name);
				values.put("type", nf.protocol.toString());
				values.put("path", nf.path);
				values.put("domain", nf.domain);
				values.put("password", nf.password);
				values.put("user", nf.user);
				values.put("server", nf.server);
				values.put("port", nf.port);
				values.put("secure", nf.secure ? 1 : 0);

				try {
					// A failed insert is logged and skipped, and that folder is not put back into
					// the map.
					folders.getDatabase().insert("explorer_nets", null, values);
				} catch (Exception e) {
					Log.e("3c.db", "Failed to store net folder", e);
					continue;
				}

				if (folders.netFolders.size() == 0)
					folders.loadFolders(null);
				else
					folders.netFolders.put(name, nf);
			}

			// Runs only after the copy loop, so the old table is removed last.
			db.execSQL("drop table explorer_net_folders");
		}
		else if (oldVersion < 15) {
			db.execSQL("""
					ALTER TABLE explorer_nets ADD COLUMN secure INT DEFAULT 1;""");

			db.execSQL("""
					ALTER TABLE explorer_nets ADD COLUMN port TEXT DEFAULT '';""");

			// Order matters: plain FTP rows get secure 0 first, then FTPS rows become FTP with
			// secure 1.
			db.execSQL("""
					UPDATE explorer_nets SET secure = 0 WHERE type = 'FTP';""");

			db.execSQL("""
					UPDATE explorer_nets SET type = 'FTP', secure = 1 WHERE type = 'FTPS';""");
		}
		if (oldVersion < 16) {
			// Runs for every version below 16, including databases just migrated by the branches
			// above.
			db.execSQL("""
					UPDATE explorer_nets SET type = 'FTP', secure = 1 WHERE type = 'FTPS';""");
		}

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
	}

}
