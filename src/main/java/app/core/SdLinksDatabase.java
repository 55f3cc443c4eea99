/*
 * Database manager that names a sd_links table with path and destination columns, opened through a
 * new FilesDatabaseHelper.
 */
package app.core;

import android.content.Context;

public class SdLinksDatabase extends DatabaseManager {
    public final String tableName = "sd_links",
            pathColumn = "path",
            destinationColumn = "destination";

    public SdLinksDatabase(Context context) {
        super(context, new FilesDatabaseHelper());
    }
}
