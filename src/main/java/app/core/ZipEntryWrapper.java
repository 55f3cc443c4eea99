package app.core;

import java.util.zip.ZipEntry;

/**
 * ZipEntry that can be used as an archive entry
 */
public class ZipEntryWrapper extends ZipEntry implements ArchiveEntry {
    public ZipEntryWrapper(String fileName) {
        super(fileName);
    }

    public ZipEntryWrapper(ZipEntry e) {
        super(e);
    }
}
