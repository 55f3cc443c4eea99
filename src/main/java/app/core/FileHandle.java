package app.core;

import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Common view of a file or directory, local or not.
 */
public interface FileHandle {
    boolean canRead();
    boolean canWrite();
    boolean copyTo(FileHandle destinationFile);
    boolean createNewFile();
    boolean delete();
    boolean isDirectory();
    boolean isHidden();
    boolean isVirtual();
    boolean isLocal();
    boolean mkdir();
    boolean moveTo(FileHandle destinationDir);
    boolean setWritable(boolean writable);
    int countChildren(boolean recursive, boolean cancelable);
    long length();
    void getType();
    void setName(String newName);
    String getAbsolutePath();
    String getCanonicalPath();
    Uri getUri();
    File toFile();
    String getName();
    String getParent();
    String getDisplayName();
    FileProvider2 getStorage();
    String getMimeType();
    FileHandle[] listFiles();
    FileHandle[] listFilesFiltered(FileEntry2.EntryFilter filter);
    String[] listNames();
    OutputStream openOutputStream2();
    InputStream openInputStream2();
    FileHandle getParentFile();
    FileHandle getCanonicalFile();
}
