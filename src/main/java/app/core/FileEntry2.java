/*
 * Abstract base for file handles that supplies path-based ordering, equality and hashing,
 * extension parsing, icon lookup and default answers for storage-related queries. Subclasses
 * provide the path, type and listing methods this code calls, such as getAbsolutePath, getType and
 * listFilesFiltered. The type field is filled lazily: isDirectory and isFile call getType only
 * while it is still Undefined and then read the field. Icons are chosen by finding the file's
 * extension in allExtensions and reading the same index from one of three parallel icon tables.
 */
package app.core;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Locale;

import lib3c.lib3c;

/**
 * Base implementation of {@link FileHandle} with shared path comparison, extension
 * and icon handling.
 */
public abstract class FileEntry2 implements FileHandle, Comparable {
    ///////////////////////////////////////////////////////////////////////////////////
    // Interface
    ///////////////////////////////////////////////////////////////////////////////////

    public interface EntryFilter {
        boolean accept(FileHandle file, String[] names);
    }
    
    /***************************
     * Extension file management
     ***************************/
    public static final String[] archiveExtensions = {
            "zip", "jar", "tar", "a", "win", "win000", "win001", "win002", "gzip", "gz", "apk"
    };
    public static final String[] audioExtensions = {
            "mp3", "mpa", "wav", "3ga", "amr", "ogg", "m4a"
    };
    public static final String[] videoExtensions = {
            "mpg", "mp4", "mkv", "avi", "m2ts", "mpeg"
    };
    public static final String[] imageExtensions = {
            "jpg", "png", "gif", "jpeg"
    };
    public static final String[] databaseExtensions = {
            "db"
    };
    /**
     * The icon and MIME tables below are laid out position by position against this concatenation:
     * 11 archive, 7 audio, 6 video, 4 image and 1 database entry, 29 in all. Adding an extension
     * means adding an entry at the same index in mimeTypes and in all three icon tables. Otherwise
     * getIcon returns the wrong icon or reads past the end.
     */
    public static final String[] allExtensions = AndroidCompat.concatArrays(archiveExtensions, AndroidCompat.concatArrays(audioExtensions, AndroidCompat.concatArrays(videoExtensions, AndroidCompat.concatArrays(imageExtensions, databaseExtensions))));
    public static final String[] mimeTypes = {
            "application/zip", "application/jar", "application/tar", "application/a", "application/tgz", "application/tgz", "application/tgz", "application/gtz", "application/gzip", "application/gz", "application/vnd.android.package-archive",
            "audio/mp3", "audio/mpa", "audio/wav", "audio/3ga", "audio/amr", "audio/ogg", "audio/m4a",
            "video/mpeg", "video/mp4", "video/mkv", "video/avi", "video/m2ts", "video/mpeg",
            "image/jpg", "image/png", "image/gif", "image/jpeg",
            "application/vnd.sqlite3"
    };

    /**
     * Small icons by extension index. Index 10 (apk) gets the apk icon, 11 to 17 audio, 18 to 23
     * video, 24 to 27 the camera icon for images, and 28 the database icon.
     */
    public static final int[] shortcutIcons = {
            IconResourceIds.shortcut_zip, IconResourceIds.shortcut_zip, IconResourceIds.shortcut_zip, IconResourceIds.shortcut_zip,
            IconResourceIds.shortcut_zip, IconResourceIds.shortcut_zip, IconResourceIds.shortcut_zip, IconResourceIds.shortcut_zip,
            IconResourceIds.shortcut_zip, IconResourceIds.shortcut_zip, IconResourceIds.apk,
            IconResourceIds.audio          , IconResourceIds.audio    , IconResourceIds.audio    , IconResourceIds.audio   ,
            IconResourceIds.audio          , IconResourceIds.audio    , IconResourceIds.audio    , IconResourceIds.video   ,
            IconResourceIds.video          , IconResourceIds.video    , IconResourceIds.video    , IconResourceIds.video   ,
            IconResourceIds.video          , IconResourceIds.camera   , IconResourceIds.camera   , IconResourceIds.camera  ,
            IconResourceIds.camera         , IconResourceIds.sqlite3
    };

    /**
     * Large icons for dark themes, at the same indices. Here apk gets the paste icon and the
     * database entry the backup icon.
     */
    public static final int[] collectionIcons = {
            IconResourceIds.collections_collection_zip, IconResourceIds.collections_collection_zip, IconResourceIds.collections_collection_zip, IconResourceIds.collections_collection_zip,
            IconResourceIds.collections_collection_zip, IconResourceIds.collections_collection_zip, IconResourceIds.collections_collection_zip, IconResourceIds.collections_collection_zip,
            IconResourceIds.collections_collection_zip, IconResourceIds.collections_collection_zip,IconResourceIds.content_paste,
            IconResourceIds.ic_action_volume_on       , IconResourceIds.ic_action_volume_on       , IconResourceIds.ic_action_volume_on, IconResourceIds.ic_action_volume_on,
            IconResourceIds.ic_action_volume_on       , IconResourceIds.ic_action_volume_on       , IconResourceIds.ic_action_volume_on, IconResourceIds.ic_action_video,
            IconResourceIds.ic_action_video           , IconResourceIds.ic_action_video           , IconResourceIds.ic_action_video    , IconResourceIds.ic_action_video,
            IconResourceIds.ic_action_video           , IconResourceIds.ic_action_camera          , IconResourceIds.ic_action_camera   , IconResourceIds.ic_action_camera,
            IconResourceIds.ic_action_camera          , IconResourceIds.ic_backup
    };

    /**
     * Light versions of collectionIcons, used when getIcon is called with img true.
     */
    public static final int[] collectionIconsLight = {
            IconResourceIds.collections_collection_zip_light, IconResourceIds.collections_collection_zip_light, IconResourceIds.collections_collection_zip_light, IconResourceIds.collections_collection_zip_light,
            IconResourceIds.collections_collection_zip_light, IconResourceIds.collections_collection_zip_light, IconResourceIds.collections_collection_zip_light, IconResourceIds.collections_collection_zip_light,
            IconResourceIds.collections_collection_zip_light, IconResourceIds.collections_collection_zip_light, IconResourceIds.content_paste_light,
            IconResourceIds.ic_action_volume_on_light       , IconResourceIds.ic_action_volume_on_light       , IconResourceIds.ic_action_volume_on_light, IconResourceIds.ic_action_volume_on_light,
            IconResourceIds.ic_action_volume_on_light       , IconResourceIds.ic_action_volume_on_light       , IconResourceIds.ic_action_volume_on_light, IconResourceIds.ic_action_video_light,
            IconResourceIds.ic_action_video_light           , IconResourceIds.ic_action_video_light           , IconResourceIds.ic_action_video_light    , IconResourceIds.ic_action_video_light,
            IconResourceIds.ic_action_video_light           , IconResourceIds.ic_action_camera_light          , IconResourceIds.ic_action_camera_light   , IconResourceIds.ic_action_camera_light,
            IconResourceIds.ic_action_camera_light          , IconResourceIds.ic_backup_light
    };

    /*
     * Internal stuff
     */
    public lib3c.FileType type = lib3c.FileType.Undefined;
    /**
     * Replaced by setRealPath.
     */
    public String path = null;
    public String name = null;
    /**
     * -1 until a subclass sets a size.
     */
    public long size = -1L;

    /*
     * Base methods
     */
    public String getExtension() {
        // get file name
        String name = getName();
        // A null name yields "" rather than null, so callers such as getIcon can compare without a
        // null check.
        if (name == null) return "";

        // get dot position
        int dot = name.lastIndexOf('.');
        // Only the text after the last dot counts. For example "Photo.JPG" gives "jpg", "a.tar.gz"
        // gives "gz", "file." gives "" and ".nomedia" gives "nomedia".
        if (dot == -1 || dot >= name.length()) return "";

        // Return extension, always lower case based on US locale
        return name.substring(dot+1).toLowerCase(Locale.US);
    }

    /*
     * Object methods
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // Ordering is case-insensitive by absolute path. Null paths sort first, and an object that
        // is not a FileEntry2 always compares as smaller than this one, since 1 is returned.
        if (o instanceof FileEntry2) {
            FileEntry2 e = (FileEntry2) o;

            // Get paths
            String path1 = getAbsolutePath();
            String path2 = e.getAbsolutePath();

            // Null checks
            if (path1 == null && path2 == null) return 0;
            if (path1 == null) return -1;
            if (path2 == null) return 1;

            // Remove trailing slash
            if (path1.endsWith("/")) path1 = path1.substring(0, path1.length()-1);
            // Only one trailing slash is removed, so "/sdcard/Music/" and "/SDCARD/music" compare
            // equal, but "/a//" and "/a" do not.
            if (path2.endsWith("/")) path2 = path2.substring(0, path2.length()-1);

            // Compare
            return path1.toLowerCase(Locale.US).compareTo(path2.toLowerCase(Locale.US));
        }
        return 1;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Two entries are equal exactly when compareTo returns 0, which includes two entries that
        // both have null paths.
        return o instanceof FileEntry2 && compareTo(o) == 0;
    }

    @Override
    public int hashCode() {
        // Hash follows equals: one trailing slash removed, path lower-cased.
        String p = getAbsolutePath();
        // A null path hashes to 0, which matches equals treating any two null paths as equal.
        if (p == null) return 0;
        if (p.endsWith("/")) p = p.substring(0, p.length()-1);
        return p.toLowerCase(Locale.US).hashCode();
    }

    @Override
    public boolean isSameFile(FileHandle dest) {
        // Any handle that is not a FileEntry2 is never the same file.
        return this.equals(dest);
    }

    @Override
    public String getParent() {
        // Null when there is no parent handle or when that parent has a null path.
        FileHandle parent = getParentFile();
        if (parent != null) return parent.getAbsolutePath();
        return null;
    }

    @Override
    public Uri getUri() {
        // Uri.parse on a plain path gives a URI with no scheme, only a path.
        String path = getAbsolutePath();
        if (path != null) {
            return Uri.parse(path);
        }
        return null;
    }

    @Override
    public final boolean isDirectory() {
        // getType's return value is ignored, so this relies on getType storing the result in the
        // type field. Being final, it cannot bypass that cached field.
        if (type == lib3c.FileType.Undefined) getType();
        return (type == lib3c.FileType.Directory);
    }

    @Override
    public boolean isSymlink() {
        // The entry counts as a symlink when its canonical path differs from its real path. A null
        // canonical path means not a symlink.
        String canonical = getCanonicalPath();
        String display = getRealPath();
        return (canonical != null && !canonical.equals(display));
    }

    @Override
    public int getIcon(boolean large_icon, boolean img) {
        // directories, or entries whose type cannot be read, get the folder icon
        try {
            if (isDirectory()) {
                if (large_icon)
                    return (img ? IconResourceIds.collections_collection_light : IconResourceIds.collections_collection);
                else
                    return IconResourceIds.up_folder;
            }
        } catch (Exception e) {
            if (large_icon)
                return (img ? IconResourceIds.collections_collection_light : IconResourceIds.collections_collection);
            else
                return IconResourceIds.up_folder;
        }

        String ext = getExtension();
        // The extension is matched case-insensitively and the first match's index is used in all
        // three tables. For example "song.mp3" gives index 11, which is the audio icon. An unknown
        // or empty extension falls through to the generic icons.
        for (int i=0; i < allExtensions.length; ++i) {
            if (ext.compareToIgnoreCase(allExtensions[i]) == 0) {
                if (large_icon) {
                    if (img) return FileEntry2.collectionIconsLight[i];
                    else return FileEntry2.collectionIcons[i];
                }
                else return FileEntry2.shortcutIcons[i];
            }
        }

        if (large_icon) {
            if (img) return IconResourceIds.content_paste_light;
            else return IconResourceIds.content_paste;
        }
        else return IconResourceIds.file;
    }

    @Override
    public FileHandle[] listFiles() {
        // A null filter lists every child.
        return listFilesFiltered(null);
    }

    @Override
    public boolean mkdirs() {
        // Elevated creation is requested whenever root access or the pseudo shell is available.
        return mkdirs(lib3c.rootOk || lib3c.pseudoShell);
    }

    @Override
    public void setRealPath(String name) {
        // Only the path field changes; name is left as it was.
        path = name;
    }

    @Override
    public String[] listNames() {
        // A null listing gives an empty array, so callers never get null back.
        FileHandle[] children = listFilesFiltered(null);
        if (children != null) {
            String[] res = new String[children.length];
            for (int i = 0; i < res.length; i++) {
                res[i] = children[i].getName();
            }
            return res;
        }
        return new String[0];
    }

    @Override
    public final boolean isFile() {
        // Lazy in the same way as isDirectory, so an entry whose type stays Undefined is neither a
        // file nor a directory.
        if (type == lib3c.FileType.Undefined) getType();
        return (type == lib3c.FileType.File);
    }

    @Override
    public File toFile() {
        // Defaults for entries with no java.io.File, no separate canonical form and no backing
        // storage. Subclasses override these where they apply.
        return null;
    }

    @Override
    public FileHandle getCanonicalFile() {
        return this;
    }

    @Override
    public boolean isWritableStore() {
        return false;
    }

    @Override
    public boolean isVirtual() {
        return false;
    }

    @Override
    public FileProvider2 getStorage() {
        return null;
    }
}
