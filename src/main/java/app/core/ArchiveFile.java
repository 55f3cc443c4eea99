package app.core;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import lib3c.lib3c.FileType;

/**
 * A file-like wrapper resolving an archive file+path location to an individual archive entry
 */
public class ArchiveFile extends FileEntry2
{
    /**
     * The archive file handle
     */
    public FileProvider2 archive;

    /**
     * Path inside the archive
     */
    public String path2;

    /**
     * The archive entry (may be null)
     */
    public ArchiveEntry entry;

    /**
     * Get the scheme name for this archive
     *
     * @return the scheme name
     */
    public final String schemeName() {
        // Falls back to "unknown" for any other provider type. This name is the prefix used by
        // getCanonicalPath and getDisplayPath.
        if (archive instanceof TarFile) {
            return "tar";
        } else if (archive instanceof TarGzFile) {
            return "gzip";
        } else if (archive instanceof ZipArchive) {
            return "zip";
        }
        return "unknown";
    }

    /**
     * Create object with explicit parameters
     *
     * @param storage The storage provider, e.g. a local directory
     * @param entry   The archive entry, or null for the archive root
     */
    public ArchiveFile(FileProvider2 storage, ArchiveEntry entry) {
        // The archive is opened again through ArchiveOpener by the storage's name rather than
        // taken from storage itself. A given entry fixes path, type and size; a null entry means
        // the archive root.
        archive = ArchiveOpener.open(storage.getName2());
        this.entry = entry;
        if (this.entry != null) {
            this.path2 = this.entry.getName();
            this.type = this.entry.isDirectory() ? FileType.Directory : FileType.File;
            this.size = this.entry.getSize();
            this.entry.getTime();
        } else {
            ArrayList<ArchiveEntry> entries = archive.listFiles();
            // The root adopts the first listed entry only when it is named "/", and then uses "/"
            // as its path. An empty listing or any other first name leaves the root with no entry
            // and an empty path.
            if (entries.size() == 0 || !entries.get(0).getName().equals("/")) {
                this.path2 = "";
            } else {
                this.entry = entries.get(0);
                this.path2 = "/";
            }
        }
    }

    /**
     * Create object with explicit parameters
     *
     * @param path The file path
     */
    public ArchiveFile(String path) {
        int split = path.indexOf(":");
        String path3 = null;
        boolean found = false;
        if (split != -1) {
            for (String prefix : PathUtils.schemes) {
                if (path.startsWith(prefix + "://")) {
                    // look for username:password separator
                    int starta = path.indexOf("@", prefix.length() + 3);
                    if (starta != -1) {
                        // separator comes after the user info
                        split = path.indexOf(":", starta);
                    } else {
                        // separator comes after scheme://
                        split = path.indexOf(":", prefix.length() + 3);
                    }
                    if (split != -1) {
                        path2 = path.substring(split + 1);
                        path3 = path.substring(0, split);
                    } else {
                        path2 = "";
                        path3 = path;
                    }
                    found = true;
                    break;
                }
            }
            if (!found) {
                path3 = path.substring(0, split);
                path2 = path.substring(split + 1);
            }
        } else {
            path2 = "";
            path3 = path;
        }

        String path4 = path;
        // split a .gz, .zip, .apk or .tar archive from the entry path following it
        int gz = path.indexOf(".gz");
        if (gz != -1) {
            if ((gz + 3) >= path.length()) {
                // no entry inside the gzip file - it's just the archive
                path2 = "";
            } else {
                path4 = path.substring(0, gz + 3);
                path2 = path.substring(gz + 4);
            }
        } else {
            int zip = path.indexOf(".zip");
            if (zip == -1) {
                // also accept APK as ZIP
                zip = path.indexOf(".apk");
            }
            if (zip == -1) {
                zip = path.indexOf(".tar");
            }
            if (zip != -1) {
                if ((zip + 4) >= path.length()) {
                    // no entry file - it's just the archive, or slash
                    path2 = "";
                } else {
                    path4 = path.substring(0, zip + 4);
                    path2 = path.substring(zip + 5);
                }
            } else {
                // Without a known extension the archive is the part before the colon found above.
                path4 = path3;
            }
        }

        // open archive
        if (path4.startsWith("zip://")) {
            path4 = path4.substring(6);
        }
        archive = ArchiveOpener.open(path4);
        entry = archive.findFile(path2);
        // An empty entry path falls back to a "/" entry as the root, and the path stays empty.
        if (entry == null && path2.length() == 0) {
            entry = archive.findFile("/");
            if (entry != null) {
                path2 = "";
            }
        }
    }

    @Override
    public boolean isSameFile(FileHandle file) {
        return file instanceof FileEntry2 && equals((FileEntry2) file);
    }

    @Override
    public String getRealPath() {
        // Computed once and cached in path, so later changes to path2 are not reflected.
        if (path == null) {
            path = getCanonicalPath();
        }
        return path;
    }

    @Override
    public String getName() {
        // For "dir/sub/" this returns "sub". For the root it returns the archive's file name, e.g.
        // "a.zip" for "/sdcard/a.zip".
        if (archive != null) {
            String path3 = path2;
            // remove trailing / if any
            if (path3.endsWith("/")) {
                path3 = path3.substring(0, path2.length() - 1);
            }
            // get name part
            int sep = path3.lastIndexOf('/');
            if (sep != -1) {
                path3 = path3.substring(sep + 1);
            }
            if (path3.length() == 0 && archive.getName2() != null) {
                return new File(archive.getName2()).getName();
            }
            return path3;
        }
        return null;
    }

    /**
     * Updates the type from the entry; an empty path or one ending in / is a directory.
     */
    @Override
    public void getType() {
        if (archive != null) {
            // An empty path or a trailing slash is a directory without consulting entry. Otherwise
            // type changes only when an entry was resolved.
            if (path2.length() != 0 && !path2.endsWith("/")) {
                if (entry != null) {
                    type = entry.isDirectory() ? FileType.Directory : FileType.File;
                }
            } else {
                type = FileType.Directory;
            }
        }
    }

    @Override
    public String getCanonicalPath() {
        if (archive != null) {
            name = schemeName() + "://" + archive.getName2() + "/" + path2;
            return name;
        }
        return null;
    }

    @Override
    public String getDisplayPath() {
        if (archive != null) {
            return schemeName() + "://" + new File(archive.getName2()).getName() + "/" + path2;
        }
        return null;
    }

    /**
     * Get the archive store for this file or null if this file does not point
     * to a archive store
     *
     * @return the contained archive store
     */
    @Override
    public FileProvider2 getStorage() {
        return archive;
    }

    @Override
    public FileHandle getParentFile() {
        if (archive == null) {
            return null;
        }
        if (entry == null || entry.getName().equals("/")) {
            // root of the archive, so return the archive location or its folder
            String path3 = archive.getName2();
            String path4 = this.path2;
            // At the root with an empty path the parent is the folder holding the archive, e.g.
            // "/sdcard" for "/sdcard/a.zip".
            if (path4 == null || path4.length() == 0) {
                int sep = path3.lastIndexOf('/');
                if (sep != -1) {
                    path3 = path3.substring(0, sep);
                    return AndroidCompat.fileOf(path3);
                }
            }
            int sep = this.path2.lastIndexOf('/');
            // A path without a slash has the archive file itself as parent.
            if (sep == -1) {
                return AndroidCompat.fileOf(path3);
            } else {
                path4 = this.path2.substring(0, sep);
                path3 = Strings.newBuilderFrom(path3).append("/").append(path4).toString();
                return AndroidCompat.fileOf(path3);
            }
        }

        // return the entry parent, or null if == "", this will be the archive point.
        ArchiveEntry e = null;
        // java.io.File drops a trailing slash, so "dir/sub/" has parent "dir". A top-level name
        // has a null parent, which leaves e null and makes the result the archive root. Each
        // parent is looked up both without and with a trailing slash.
        String parent = new File(entry.getName()).getParent();
        if (parent != null) {
            e = archive.findFile(parent);
            if (e == null) {
                e = archive.findFile(parent + "/");
            }
        }
        // no directory entry in the archive: create one of the same kind
        if (e == null && parent != null && !parent.equals("")) {
            // A synthesized parent keeps the entry's wrapper type and gets a trailing slash. Any
            // other entry type leaves e null, giving the root.
            if (entry instanceof ZipEntryWrapper) {
                e = new ZipEntryWrapper(Strings.concat(parent, "/"));
            } else if (entry instanceof FileEntry) {
                e = new FileEntry(Strings.concat(parent, "/"));
            } else if (entry instanceof NamedEntry) {
                e = new NamedEntry(Strings.concat(parent, "/"));
            }
        }

        // Every parent goes through the first constructor, which opens the archive again by name.
        return new ArchiveFile(archive, e);
    }

    @Override
    public boolean mkdirs(boolean useRoot) {
        return false;
    }

    @Override
    public boolean canRead() {
        // The root is readable whenever the archive is ready; any other path needs a resolved
        // entry.
        return archive != null && archive.isReady() && (path2.length() == 0 || entry != null);
    }

    @Override
    public boolean exists() {
        // Writability follows the archive file on disk, while this class offers no output stream,
        // move or write flag.
        return archive != null && AndroidCompat.fileOf(archive.getName2()).exists() && (entry != null || path2.length() == 0);
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public long length() {
        // A size of -1 means not yet known, and the first result is cached. A root with no entry
        // reports the archive file's size on disk; no archive gives 0.
        if (size != -1) {
            return size;
        }
        if (entry != null) {
            return size = entry.getSize();
        } else if (archive != null) {
            // if we open tgz / zip
            return size = new File(archive.getName2()).length();
        }
        return size = 0;
    }

    @Override
    public FileHandle getCanonicalFile() {
        return this;
    }

    @Override
    public String getAbsolutePath() {
        return getCanonicalPath();
    }

    @Override
    public FileHandle[] listFilesFiltered(EntryFilter filter) {
        ArrayList<ArchiveEntry> outputs = new ArrayList<>();
        ArrayList<ArchiveEntry> entries = archive.listFiles();
        // Children are the entries under this entry's name, excluding the entry itself, whose
        // remaining name has no slash or only a trailing one. Under "dir/", "dir/a.txt" and
        // "dir/sub/" are listed but "dir/sub/c.txt" is not. At the root every entry is tested by
        // its full name.
        String path3 = entry != null ? entry.getName() : "";
        if (path3.equals("/")) {
            path3 = "";
        }
        for (ArchiveEntry atta : entries) {
            String tmpName = atta.getName();
            // our entry must start with directory name
            if (entry != null && (!tmpName.startsWith(path3) || tmpName.equals((path3)))) {
                continue;
            }

            // only add sub-folder content once
            if (atta.isDirectory()) {
                String newName = tmpName.substring(entry != null ? entry.getName().length() : 0);
                if (newName.length() == 0) {
                    continue;
                }
                int sepIndex = newName.indexOf('/');
                int lastIndex = newName.lastIndexOf('/');
                // only accept non sub sub-sub folder
                boolean acceptable = (sepIndex == -1 || (sepIndex == lastIndex && sepIndex == newName.length() - 1));
                // contains relies on ArchiveEntry equality to skip duplicate listings.
                if (acceptable && !outputs.contains(atta)) {
                    outputs.add(atta);
                }
            } else {
                // only non sub-folder names
                String newName = tmpName.substring(entry != null ? entry.getName().length() : 0);
                int sepIndex = newName.indexOf('/');
                int lastIndex = newName.lastIndexOf('/');
                boolean acceptable = (sepIndex == -1 || (sepIndex == lastIndex && sepIndex == newName.length() - 1));
                if (!acceptable) {
                    continue;
                }

                if (!outputs.contains(atta)) {
                    outputs.add(atta);
                }
            }
        }
        int length = outputs.size();
        FileHandle[] out = new FileHandle[length];
        for (int i = 0; i < length; i++) {
            out[i] = new ArchiveFile(archive, outputs.get(i));
        }
        if (filter != null) {
            ArrayList<FileHandle> accepted = new ArrayList<>();
            for (FileHandle f : out) {
                if (filter.accept(f, null)) accepted.add(f);
            }
            return accepted.toArray(new FileHandle[0]);
        }
        return out;
    }

    @Override
    public InputStream openInputStream2() {
        if (archive != null) {
            return archive.openStream(entry);
        }
        return null;
    }

    @Override
    public OutputStream openOutputStream2() {
        return null;
    }

    @Override
    public boolean moveTo(FileHandle file) {
        return false;
    }
}
