package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.TreeMap;

import app.core.NetFolder.Protocol;

/**
 * A DatabaseManager that can load all net folders from the database
 * All NetFolder objects are stored in a TreeMap<String,NetFolder>
 */
public class NetFolderStore extends DatabaseManager {
    // All NetFolder objects are stored in this "netFolders" TreeMap<String,NetFolder>
    public TreeMap<String, NetFolder> netFolders;

    // column names
    public final String columnName     = "name";
    public final String columnType     = "type";
    public final String columnPath     = "path";
    public final String columnDomain   = "domain";
    public final String columnUser     = "user";
    public final String columnPassword = "password";
    public final String columnServer   = "server";
    public final String columnPort     = "port";
    public final String columnSecure   = "secure";

    /**
     * Create a store for the net folders of the given database
     * @param context The context
     * @param database The database holding the net folders
     */
    public NetFolderStore(Context context, SQLiteDatabase database) {
        super(context, database);
        // Keys are ordered by DateFormats.collator, so names the collator treats as equal share
        // one entry.
        this.netFolders = new TreeMap<>(DateFormats.collator);
    }

    /**
     * Load all folders from the database
     * @param databaseTable The table name, or null for default
     */
    @SuppressWarnings("deprecation")
    public void loadFolders(String databaseTable) {
        Protocol smb2 = Protocol.SMB2;
        Protocol ftp = Protocol.FTP;
        Cursor dbCur = null;
        // A caller-supplied table is read as the legacy format, whose type column holds an int
        // code rather than a Protocol name.
        boolean isOldFormat = (databaseTable != null);

        // get cursor to netfolder table
        try {
            // Null projection and selection read all columns and all rows. If the query throws,
            // dbCur stays null and the map keeps its current contents.
            dbCur = getDatabase().query(databaseTable == null ? "explorer_nets" : databaseTable, null, null, null, null, null, null);
        } catch (Exception e) {
            Log.e("3c.db", "Failed to load net folders", e);
        }

        if (dbCur != null) {
            try {
            dbCur.moveToFirst();
            int netFolderCount = dbCur.getCount();
            // The map is cleared only once a cursor exists, so a failed query keeps the folders
            // loaded earlier.
            netFolders.clear();
            for (int k = 0; k < netFolderCount; k++) {
                NetFolder netFolder = new NetFolder();
                // The name is the map key, so a later row with the same name replaces an earlier
                // one.
                netFolder.name = dbCur.getString(dbCur.getColumnIndex(columnName));
                String type = dbCur.getString(dbCur.getColumnIndex(columnType));

                if (isOldFormat) {
                    // convert old int type
                    int intType = AndroidCompat.parseIntOrDefault(type, -1);
                    // Legacy codes: 0 is SMB, 1 is FTP, 2 is SMB2, 3 is FTP with secure set, and 4
                    // is WEB. Any other code, including an unparsable one (-1), leaves protocol
                    // unassigned.
                    switch (intType) {
                        case 0:
                            netFolder.protocol = Protocol.SMB;
                            break;
                        case 1:
                            netFolder.protocol = Protocol.FTP;
                            break;
                        case 2:
                            netFolder.protocol = smb2;
                            break;
                        case 3:
                            netFolder.protocol = ftp;
                            netFolder.secure = true;
                            break;
                        case 4:
                            netFolder.protocol = Protocol.WEB;
                            break;
                        default:
                            // unknown value, leave the protocol unset
                    }
                } else {
                    // use new string
                    try {
                        // Enum.valueOf matches the constant name exactly, including case.
                        netFolder.protocol = Protocol.valueOf(type);
                    } catch (IllegalArgumentException e) {
                        // unknown protocol name => use SMB2
                        netFolder.protocol = smb2;
                    }
                }
                netFolder.domain = dbCur.getString(dbCur.getColumnIndex(columnDomain));
                netFolder.user = dbCur.getString(dbCur.getColumnIndex(columnUser));
                netFolder.password = dbCur.getString(dbCur.getColumnIndex(columnPassword));
                netFolder.server = dbCur.getString(dbCur.getColumnIndex(columnServer));
                // getColumnIndex returns -1 when a column is absent. When present, the assignment
                // below also replaces the secure flag set from legacy code 3.
                int secureIndex = dbCur.getColumnIndex(columnSecure);
                // a missing column counts as secure, except for plain FTP, as the version 15 upgrade sets it
                netFolder.secure = (secureIndex != -1) ? dbCur.getInt(secureIndex) == 1 : (netFolder.secure || netFolder.protocol != ftp);
                int portIndex = dbCur.getColumnIndex(columnPort);
                // A table without a port column gives an empty port string, not null.
                netFolder.port = (portIndex != -1) ? dbCur.getString(portIndex) : "";
                netFolder.path = dbCur.getString(dbCur.getColumnIndex(columnPath));

                // Put NetFolder to netFolders TreeMap<>
                netFolders.put(netFolder.name, netFolder);
                dbCur.moveToNext();
            }
            } finally {
                dbCur.close();
            }
        }
    }
}
