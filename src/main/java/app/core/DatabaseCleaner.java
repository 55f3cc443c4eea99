package app.core;

import lib3c.lib3c;

/**
 * A class to handle database maintenance
 */
public class DatabaseCleaner {
    public static final String TAG = "app.name";

    public boolean runMaintenance(String path) {
        boolean result = false;

        // Save current context and attributes
        String currentContext = lib3c.getSecurityContext(path);
        String[] currentAttributes = lib3c.getFileInfo(path);

        // Vacuum and reindex
        result = lib3c.sqlQuery(path, "VACUUM;") != null;
        result &= lib3c.sqlQuery(path, "REINDEX;") != null;

        // Main file
        processFile(path, currentContext, currentAttributes);

        // Shared memory file (only if exists)
        if (lib3c.rootExists(path + "-shm")) {
            processFile(path + "-shm", currentContext, currentAttributes);
        }

        // Write-ahead log file (only if exists)
        if (lib3c.rootExists(path + "-wal")) {
            processFile(path + "-wal", currentContext, currentAttributes);
        }

        return result;
    }

    public final void processFile(String path, String currentContext, String[] currentAttributes) {
        // Reset context
        if (currentContext != null) {
            lib3c.setSecurityContext(false, path, currentContext);
        }

        // Reset permissions
        if (currentAttributes != null) {
            // Owner and group first
            lib3c.rootChown(true, false, currentAttributes[1], currentAttributes[2], path);

            // Then the permission mode
            int permission = AndroidCompat.parsePermissionMode(currentAttributes[0]);
            lib3c.rootChmod(true, false, String.valueOf(permission), path);
        }
    }
}
