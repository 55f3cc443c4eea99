/*
 * Declares the operations the app performs on a file or directory: existence and type checks,
 * listing with or without a filter, input and output streams, moving, deleting, creating
 * directories, and several path forms (absolute, canonical, real, display) plus a URI or File. The
 * interface holds no state; implementations supply all behavior.
 */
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
    boolean exists();
    boolean isSameFile(FileHandle other);
    boolean mkdirs();
    boolean isSymlink();
    boolean isDirectory();
    boolean isFile();
    boolean isVirtual();
    boolean delete();
    boolean isWritableStore();
    boolean moveTo(FileHandle target);
    boolean mkdirs(boolean useRoot);
    int getIcon(boolean iconThemeA, boolean lightTheme);
    long length();
    void getType();
    void setRealPath(String realPath);
    String getAbsolutePath();
    String getCanonicalPath();
    Uri getUri();
    File toFile();
    String getName();
    String getParent();
    String getRealPath();
    FileProvider2 getStorage();
    String getDisplayPath();
    FileHandle[] listFiles();
    FileHandle[] listFilesFiltered(FileEntry2.EntryFilter filter);
    String[] listNames();
    OutputStream openOutputStream2();
    InputStream openInputStream2();
    FileHandle getParentFile();
    FileHandle getCanonicalFile();
}
