/*
 * Stores search strings by group in the search_history table, and lets callers delete one entry or
 * list matches.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class SearchHistoryDatabase extends DatabaseManager {
    public final String groupColumn = "group_id";
    public final String historyTable = "search_history";
    public final String idColumn = "_id";
    public final String searchColumn = "search_string";

    public SearchHistoryDatabase(Context context) {
        super(context, new SearchHistorySchema());
    }

    public void deleteSearch(String str, String str2) {
        try {
            // Deletes only rows whose group and search string both match exactly. Any database
            // error is swallowed, so a failed delete is silent.
            getDatabase().delete(this.historyTable, "group_id=? and search_string=?",
                    new String[]{String.valueOf(str), String.valueOf(str2)});
        } catch (Exception ignored) {
        }
    }

    public Cursor searchHistory(String str, String str2) {
        try {
            // Matches any entry containing str2, newest first by _id. Because str2 goes inside a
            // LIKE pattern, a % or _ in it acts as a wildcard. The caller owns the returned
            // cursor.
            return getDatabase().query(this.historyTable, new String[]{"_id", "search_string"},
                    "group_id = ? and search_string like ?",
                    new String[]{String.valueOf(str), "%" + str2 + "%"}, null, null, "_id DESC");
        } catch (Exception e) {
            Log.e("3c.ui.utils", "Can't load history for group " + str, e);
            // Returns null on failure, so callers must check for null before reading the cursor.
            return null;
        }
    }
}
