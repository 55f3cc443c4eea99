package app.core;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * A source of archive entries; isReady tells whether the other methods can be used, and openStream
 * takes entries from listFiles or findFile.
 */
public interface FileProvider2 {
    /**
     * Check if this service is ready to work.
     *
     * @return true if the service can be used.
     */
    boolean isReady();

    /**
     * Refresh the content
     */
    void refresh();

    /**
     * Get the local name
     *
     * @return the name.
     */
    String getName2();

    /**
     * Get the root files
     *
     * @return the list of root items.
     */
    ArrayList<ArchiveEntry> listFiles();

    /**
     * Opens an input stream for an entry
     *
     * @param file the source file
     *
     * @return a suitable input stream
     */
    InputStream openStream(ArchiveEntry file);

    /**
     * Gets a file object by path.
     *
     * @param path The path to retrieve.
     *
     * @return The file for that path.
     */
    ArchiveEntry findFile(String path);
}
