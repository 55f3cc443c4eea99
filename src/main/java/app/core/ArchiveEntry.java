package app.core;

/**
 * One entry of an archive, as listed by a FileProvider2.
 */
public interface ArchiveEntry {
    String getName();
    long getSize();
    long getTime();
    boolean isDirectory();
}
