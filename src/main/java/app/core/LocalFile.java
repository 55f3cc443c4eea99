/*
 * Wraps a java.io.File as a FileEntry2. Most operations try the plain file API first, then lib3c
 * root shell helpers when lib3c.rootOk is set, and last the storage access framework through
 * SafFile. Several inherited fields act as caches: path holds the resolved real path, name holds
 * the absolute path, size holds the length with -1 meaning not yet known, and type holds the
 * FileType. moveTo clears these caches when the file moves. listFilesFiltered parses ls output
 * lines into child LocalFiles whose type, link target and, for plain files, size are filled in
 * directly.
 */
package app.core;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import lib3c.lib3c;
import lib3c.lib3c.FileType;

/**
 * A local file override
 *
 */
public class LocalFile extends FileEntry2 {
    public File file;

    public LocalFile(File f) {
        file = f;
    }

    public LocalFile(String path) {
        file = new File(path);
    }

    @Override
    public boolean canRead() {
        // Only checks that a File is set; permissions are not consulted.
        return file != null;
    }

    @Override
    public String getAbsolutePath() {
        if (file != null)
            return file.getPath();
        return null;
    }

    @Override
    public OutputStream openOutputStream2() {
        if (file != null) {
            try {
                // The false argument truncates any existing content instead of appending.
                return new FileOutputStream(file, false);
            } catch (Exception e) {
                // failed to create the file, try SAF
                SafFile saf = new SafFile(this);
                // The first SAF attempt targets this same path. If SAF cannot read it, the file is
                // created through the parent folder instead.
                if (saf.canRead())
                    return saf.openOutputStream2();

                // try creating it through SAF in the parent folder
                saf = new SafFile(getParentFile());
                if (saf.canRead()) {
                    // If SAF created the child under a different name, file is repointed to that
                    // name in the same folder, so later calls see what was written. For example,
                    // origpath "/a/b/x.txt" with myname "x.txt" and otherName "x (1).txt" gives
                    // "/a/b/x (1).txt".
                    saf = saf.createChild(getName(), getExtension());
                    if (saf != null) {
                        if (!saf.getName().equals(getName())) {
                            String origpath = getAbsolutePath();
                            String myname = getName();
                            String otherName = saf.getName();
                            file = new File(origpath.substring(0, origpath.length() - myname.length()) + otherName);
                        }
                        return saf.openOutputStream2();
                    }
                }
                // Null when neither SAF route yields a document.
                return null;
            }
        }
        return null;
    }

    @Override
    public InputStream openInputStream2() {
        if (file != null) {
            try {
                // An unreadable file skips the direct stream without throwing. Both that case and
                // an exception end up at the SAF attempt below.
                if (file.canRead())
                    return new FileInputStream(file);
            } catch (Exception e) {
                // ignore
            }
            SafFile saf = new SafFile(this);
            return saf.openInputStream2();
        }
        return null;
    }

    @Override
    public File toFile() {
        return file;
    }

    @Override
    public FileHandle getParentFile() {
        if (file != null) {
            String path = file.getParent();
            if (path != null) {
                // The parent is built from the visible parent path, while its cached real path
                // comes from the parent of this file's resolved path, so links resolved for the
                // child carry over to the parent.
                FileEntry2 parent = new LocalFile(path);
                if (this.path != null) {
                    // parent of the resolved path
                    parent.path = new File(this.path).getParent();
                }
                return parent;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        if (file != null)
            return file.getName();
        return null;
    }

    @Override
    public void getType() {
        // Sets the type field instead of returning a value; a null file leaves type as it was.
        if (file != null)
            type = lib3c.getFileType(file.getPath());
    }

    @Override
    public Uri getUri() {
        if (file != null)
            return FileUtils.getFileUri(lib3c.getAppContext(), file);
        return null;
    }

    @Override
    public long length() {
        if (file != null) {
            // The first computed size is cached, so later changes on disk are not seen until size
            // is reset to -1, as moveTo does.
            if (size == -1) {
                size = file.length();
                // File.length() also returns 0 for missing or unreadable files, so a zero size on
                // an unreadable file is checked against lsFile output.
                if (size == 0) {
                    // empty or not readable
                    if (!file.canRead()) {
                        // maybe we don't have read rights, get the size from ls
                        String out = lib3c.lsFile(file.getPath());
                        if (out != null) {
                            // The output is split on runs of spaces and the fifth token is read as
                            // the size. For example, "-rw-r----- 1 root root 1234 ..." gives 1234.
                            // If parsing fails, the failure is logged and size stays 0.
                            String[] tokens = out.split(" +");
                            try {
                                size = Long.parseLong(tokens[4]);
                            } catch (Exception e) {
                                String msg = "Failed to get size of " + file.getPath() + " : " + out;
                                Log.w("3c.lib", msg, e);
                            }
                        }
                    }
                }
            }
        }

        return size;
    }

    @Override
    public FileHandle getCanonicalFile() {
        // The handle is made from the fully resolved path, and that path is also given to it as
        // its real path.
        String canon = getRealPath();
        FileHandle ret = AndroidCompat.fileOf(canon);
        ret.setRealPath(canon);
        return ret;
    }

    @Override
    public FileHandle[] listFilesFiltered(EntryFilter filter) {
        if (file == null) {
            // A null file yields an empty array, whereas the listing errors below return null.
            return new FileHandle[0];
        }

        // result not used
        file.listFiles();
        ArrayList<FileHandle> results = new ArrayList<>();

        // absolute path of this folder
        String path = getCanonicalPath();

        // process the actual ls
        ArrayList<String> out = null;
        try {
            // list with root when available, quoting the path for the shell
            if (lib3c.rootOk && lib3c.isRootAvailable()) {
                // Each single quote becomes '\'' (close the quote, an escaped quote, reopen), so
                // the shell reads the name literally. For example, it's becomes 'it'\''s'.
                out = lib3c.runmulti("ls '" + path.replace("'", "'\\''") + "'");
            } else {
                out = lib3c.nativels(false, path);
            }
        } catch (Throwable e) {
            // Any Throwable leaves out null, and the method then returns an empty array.
            Log.e("3c.lib", "Failed to get ls of " + path, e);
        }

        if (out != null) {
            // check something is there
            int max = out.size();
            if (max >= 1) {
                // Leading empty lines are skipped. The loop stops on the last line even if it is
                // empty, so out.get(offset) stays in range.
                int offset = 0;

                // skip empty lines, stopping at the last one
                while (out.get(offset).equals("")) {
                    if (max <= offset + 1)
                        break;
                    offset++;
                }

                // check the first non-empty line for errors
                if (out.get(offset).contains("Failed")) {
                    return null;
                }
                if (out.get(offset).contains("Permission denied") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // try SAF unless this is the root folder
                    if (!getAbsolutePath().equals("/")) {
                        SafFile saf = new SafFile(this);
                        if (saf.canRead()) {
                            return saf.listFilesFiltered(filter);
                        }
                    }

                    return null;
                }
                if (out.get(offset).contains("No such file or directory")) {
                    return null;
                }
            }

            // now loop out to add all files
            max = out.size();
            // Every line is parsed again from the start, including any leading ones skipped above.
            for (int i = 0; i < max; i++) {
                String line = out.get(i);

                if (line == null || line.length() == 0) {
                    continue;
                }

                // check special cases
                char type = line.charAt(0);
                String link = null;
                if (type == 'l') {
                    // check if it's a link
                    int index = line.indexOf(" ->");
                    if (index != -1) {
                        // grab the link target
                        link = line.substring(index + 4);
                        // trim the actual ls to remove it
                        line = line.substring(0, index);
                        if (link.length() > 2) {
                            link = link.substring(1, link.length() - 1);
                        }
                    }
                }

                String[] tokens = line.split(" +");

                // Lines with five or fewer tokens, such as a total line, are skipped.
                if (tokens.length > 5) {
                    // the name may be quoted
                    String fname = null;
                    // A quoted name runs between the first two double quotes and is unescaped. If
                    // the closing quote is missing, the name contains a newline. The next line is
                    // then appended and i advanced, so that line is not parsed again as an entry.
                    int quote = line.indexOf('"');
                    if (quote != -1) {
                        int quote2 = line.indexOf('"', quote + 1);
                        if (quote2 != -1) {
                            fname = line.substring(quote + 1, quote2);
                            fname = AndroidCompat.unescapeShellString(fname);
                        } else {
                            // line continuation if filename with new line
                            if (i < max - 1) {
                                // skip the next line as it is added here
                                i++;
                                line += "\n" + out.get(i);
                                quote2 = line.indexOf('"', quote + 1);
                                if (quote2 != -1) {
                                    fname = line.substring(quote + 1, quote2);
                                    fname = AndroidCompat.unescapeShellString(fname);
                                }
                            }
                        }
                    }

                    if (fname == null) {
                        // unquoted name starts at a fixed column
                        if (line.length() < 45) {
                            continue;
                        } else {
                            if (line.charAt(44) == ' ')
                                fname = line.substring(45);
                            else
                                fname = line.substring(44);
                        }
                    }

                    LocalFile f = new LocalFile(path + "/" + fname);

                    // An absolute link target is used as the real path as it stands, and a
                    // relative one is joined to the folder path. A non-link takes its own absolute
                    // path as its real path.
                    if (link != null) {
                        if (link.startsWith("/")) {
                            // this is a real path
                            f.path = link;
                        } else {
                            f.path = path + "/" + link;
                        }
                    } else {
                        f.path = f.getAbsolutePath();
                    }

                    // skip . and ..
                    if (f.getName().equals("..") || f.getName().equals(".")) {
                        continue;
                    }

                    // The first character of the mode field chooses the type. In the link test, &&
                    // binds tighter than ||, so each of the three conditions alone marks a folder.
                    if (type == 'd') {
                        f.type = FileType.Directory;
                    } else if (type == 'l') {
                        // missing empty targets and links to folders are folders
                        if (!f.exists() && f.length() == 0 || f.isDirectory()
                                || link != null && new LocalFile(link).isDirectory()) {
                            f.type = FileType.Directory;
                        } else {
                            f.type = FileType.File;
                        }
                    } else if (type == 'c') {
                        f.type = FileType.Char;
                    } else if (type == 'b') {
                        f.type = FileType.Block;
                    } else if (type == 'p') {
                        f.type = FileType.Pipe;
                    } else if (type == 's') {
                        f.type = FileType.Socket;
                    } else {
                        f.type = FileType.File;
                        // Only plain files, and unrecognised type characters, take their size from
                        // the fifth token. An unparsable value stores -1, which length() treats as
                        // unknown and recomputes later.
                        f.size = AndroidCompat.parseLongOrDefault(tokens[4], -1);
                    }

                    // result not used
                    AndroidCompat.parseLongOrDefault(tokens[5], -1);

                    // A null filter accepts every entry; accept always receives null as its second
                    // argument.
                    if (filter == null || filter.accept(f, null))
                        results.add(f);
                }
            }
        }

        return results.toArray(new FileHandle[0]);
    }

    @Override
    public boolean isWritableStore() {
        // Always true, regardless of the path or its permissions.
        return true;
    }

    @Override
    public boolean mkdirs(boolean useRoot) {
        if (file != null) {
            boolean ok = true;

            if (!file.exists()) {
                if (!file.mkdirs()) {
                    // The result of rootMkdir is not checked; success is judged only by exists()
                    // afterwards.
                    if (useRoot) {
                        // check if it will work with root
                        lib3c.rootMkdir(getAbsolutePath());
                        if (exists())
                            return true;
                    }
                    // From here, ok stays false unless one of the later attempts returns true
                    // directly.
                    ok = false;

                    // try to create the parent folder first
                    FileHandle parent = getParentFile();
                    // The parent is created recursively with the same useRoot setting, and then a
                    // single mkdir creates this level.
                    if (parent != null && !parent.exists() && parent.mkdirs(useRoot)) {
                        String msg = "Successfully created folder " + parent.getAbsolutePath() + " - Creating folder " + file.getPath();
                        Log.w("3c.lib", msg);
                        if (file.mkdir()) {
                            return true;
                        }
                    }

                    // last, try SAF
                    SafFile saf = new SafFile(parent);
                    String name = getName();
                    // The last attempt asks the parent's SAF document to create a directory with
                    // this file's name.
                    DocumentFile df = saf.document;
                    if (df != null) {
                        DocumentFile child = df.createDirectory(name);
                        if (child != null)
                            return true;
                    }
                }
            }
            // True when the folder already existed before the call.
            return ok;
        }
        return false;
    }

    @Override
    public String getCanonicalPath() {
        if (file != null) {
            // The absolute path is cached in name on the first call. It is not link-resolved, and
            // getDisplayPath rewrites it.
            if (name == null) {
                name = file.getAbsolutePath();
            }
        }
        return name;
    }

    @Override
    public String getRealPath() {
        if (file != null) {
            if (path == null) {
                boolean useRoot = false;
                // Root resolution is used directly when the file exists, cannot be read and has a
                // nonzero modification time, provided rootOk is set.
                if (file.exists() && !file.canRead() && file.lastModified() != 0) {
                    if (lib3c.rootOk) {
                        useRoot = true;
                    }
                }
                if (!useRoot) {
                    try {
                        path = lib3c.resolveRealPath(false, file.getPath());
                        // When non-root resolution returns null, root is tried if allowed;
                        // otherwise the plain path is used.
                        if (path == null && lib3c.rootOk) {
                            useRoot = true;
                        }
                        if (path == null && !useRoot) {
                            // workaround missing or wrong path returns
                            path = file.getPath();
                        }
                    } catch (Exception e) {
                        Log.e("3c.lib", "Failed to get canonical path of " + file.getPath(), e);
                        // After an exception, the plain path is kept and root is retried when
                        // rootOk is set.
                        path = file.getPath();
                        useRoot = lib3c.rootOk;
                    }
                }

                // resolve through root
                if (useRoot) {
                    try {
                        // Cleared first so that a failed root call does not keep the non-root
                        // value; it falls through to the plain path below.
                        path = null;
                        path = lib3c.resolveRealPath(true, file.getPath());
                    } catch (Throwable e) {
                        // fall back to the plain path below
                        path = null;
                    }
                }

                // With a file set, path is never null after this and stays cached for later calls.
                if (path == null) {
                    path = file.getPath();
                }
            }
        }
        return path;
    }

    @Override
    public boolean delete() {
        if (file != null) {
            boolean ok = file.delete();
            // With root, success is judged by the file no longer existing, even if rootRemove
            // reports false.
            if (!ok && lib3c.rootOk) {
                // try with root
                ok = lib3c.rootRemove(false, getAbsolutePath());
                if (!file.exists())
                    return true;
            }
            if (!ok) {
                // SAF is the last resort, and its result becomes the result of delete.
                SafFile saf = new SafFile(this);
                return saf.delete();
            }
            return ok;
        }
        return false;
    }

    /**
     * Works only between LocalFiles, and only when the target does not exist yet. Tries a plain rename first, then root, then SAF.
     */
    @Override
    public boolean moveTo(FileHandle other) {
        // Any other kind of handle, or a target that already exists, returns false; an existing
        // target is never overwritten.
        if (file != null && other instanceof LocalFile) {
            LocalFile otherFile = (LocalFile) other;
            if (otherFile.file != null && !otherFile.exists()) {
                boolean ok = file.renameTo(otherFile.file);
                if (!ok) {
                    if (lib3c.rootOk) {
                        lib3c.rootMove(getAbsolutePath(), otherFile.getAbsolutePath());
                        String msg = "Renamed " + getName() + " to " + otherFile.getName() + ": " + exists() + " / " + otherFile.exists();
                        Log.w("3c.lib", msg);
                        // The result of rootMove is not checked; success requires the source to be
                        // gone and the target to be present.
                        ok = !exists() && otherFile.exists();
                    }
                    if (!ok) {
                        // try through SAF
                        SafFile saf = new SafFile(this);
                        // The same existence check is applied after a SAF move.
                        ok = saf.moveTo(otherFile) && !exists() && otherFile.exists();
                    }
                } else {
                    String msg = "Renamed without root " + getName() + " to " + otherFile.getName() + ": " + exists() + " / " + otherFile.exists();
                    Log.w("3c.lib", msg);
                }
                if (ok) {
                    // now points to the new location
                    file = otherFile.file;
                    // The cached real path, absolute path and size belonged to the old location,
                    // so they are reset to be recomputed for the new one.
                    path = null;
                    name = null;
                    size = -1;
                }
                return ok;
            }
        }
        return false;
    }

    @Override
    public boolean exists() {
        if (file != null) {
            if (file.exists())
                return true;

            // When File.exists() is false, for example without access to the folder,
            // lib3c.rootExists is asked regardless of rootOk.
            return lib3c.rootExists(getAbsolutePath());
        }
        return false;
    }

    @Override
    public String getDisplayPath() {
        if (file != null) {
            // Refreshes the cached name on every call, which getCanonicalPath then returns.
            name = file.getAbsolutePath();
            return name;
        }
        return null;
    }
}
