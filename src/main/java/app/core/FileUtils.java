/*
 * Extracts ZIP entries into a directory, resolves file paths to Storage Access Framework
 * documents, lists mounted storage volumes, and picks temporary file and Uri locations.
 * extractZip, getDocumentFile and getTempFileFor all compare paths against getStorageRoots, which
 * reads the volume list fresh on each call. When the destination cannot be opened, extractZip
 * writes to a temporary file from getTempFileFor and copies it into place through lib3c.
 * getDocumentFile shares the static documentFileCache across calls. The SELinux state is read once
 * into a static field and reused.
 */
package app.core;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lib3c.lib3c;

public class FileUtils {
    /**
     * Equals 65536 bytes, the same size extractZip uses for its stream buffers and copy buffer.
     */
    public static int bufferSize = 64 * 1024;

    /**
     * Returns the number of file entries written, 0 when the ZIP does not exist, and -1 on any
     * exception, even when some files were already written. A null fileFilter means every entry.
     */
    public static int extractZip(Context context, String zipFile, String fileFilter, String pkgPrefix, String pkgSuffix, String pkgMiddle, String dir, FilenameFilter prefix) {
        // Counts only file entries; directory entries leave through continue without incrementing.
        int ret = 0;
        int prefixLength;
        // A null filter becomes empty, so prefixLength is 0 and every entry passes the name check.
        if (fileFilter == null)
            fileFilter = "";
        // The filter length is also cut from each kept name: filter "assets/" and entry
        // "assets/bin/x" give relativeName "bin/x", written to dir + "/bin/x".
        prefixLength = fileFilter.length();
        // Strip trailing directory delimiter
        if (dir.endsWith("/"))
            dir = dir.substring(0, dir.length() - 1);

        // Declared outside the try so the catch block can close whichever streams are still open.
        ZipInputStream zis = null;
        BufferedOutputStream bos = null;
        List<String> errors = new ArrayList<>();
        List<String> files = new ArrayList<>();
        List<File> unmodifiables = new ArrayList<>();

        // Check whether the destination is on a storage root
        Context appContext = context.getApplicationContext();
        final List<String> storagePaths = new ArrayList<>();
        storagePaths.clear();
        storagePaths.addAll(Arrays.asList(FileUtils.getStorageRoots(appContext)));
        // internal is true when dir starts with any mounted volume path; it suppresses the lib3c
        // chmod calls and all handling of directory entries.
        boolean internal = false;
        for (String storagePath : storagePaths.toArray(new String[0])) {
            if (dir.startsWith(storagePath)) {
                internal = true;
                break;
            }
        }

        // A missing ZIP returns 0, the same result as a ZIP with no matching file entries.
        FileHandle zFile = AndroidCompat.fileOf(zipFile);
        if (!zFile.exists()) {
            Log.w("3c.files", "Skipping ZIP file " + zipFile + " which do not exists!?");
            return ret;
        }

        try {
            zis = new ZipInputStream(new BufferedInputStream(zFile.openInputStream2(), 65536));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                // Filter out files we do not want
                String name = ze.getName();
                // Entries outside the filter are skipped and not counted.
                if (prefixLength != 0
                        && !name.startsWith(fileFilter)) {
                    continue;
                }
                String relativeName = name.substring(prefixLength);
                // Names with a ".." segment are skipped so the computed path cannot climb out of
                // dir.
                if (!isWithinDirectory(relativeName)) {
                    Log.w("3c.files", "Skipping ZIP entry " + name + " outside of " + dir);
                    continue;
                }
                // dir lost any trailing slash above, so exactly one separator joins the two parts.
                String fn = dir + "/" + relativeName;

                // Create parent directory when needed
                FileHandle extracted = AndroidCompat.fileOf(fn);
                FileHandle parent = extracted.getParentFile();
                // A plain mkdirs is tried first; only if it fails does the lib3c root helper run,
                // plus a chmod when outside storage roots.
                if (!parent.exists() && !parent.mkdirs()) {
                    lib3c.rootMkdir(parent.getAbsolutePath());
                    if (!internal) {
                        lib3c.rootChmod(true, false, "777", parent.getAbsolutePath());
                        // The call only fills the cached selinuxEnforcing value; its result is not
                        // used here.
                        FileUtils.isSelinuxEnforcing();
                    }
                }

                // Directories on storage roots are never created from their own entries; they
                // appear only as parents of extracted files.
                if (ze.isDirectory()) {
                    // Create directory only when not on a storage root
                    if (!internal) {
                        if (extracted.exists()) {
                            // An existing non-directory at the entry's path is deleted and
                            // replaced with a directory.
                            if (!extracted.isDirectory()) {
                                extracted.delete();
                                extracted.mkdirs();
                            }
                            if (!internal) {
                                lib3c.rootChmod(lib3c.rootOk, false, "777", fn);
                            }
                        }
                        else {
                            lib3c.rootMkdir(fn);
                            if (!internal) {
                                lib3c.rootChmod(lib3c.rootOk, false, "777", fn);
                            }
                        }
                    }
                    continue;
                }

                // Extract file
                FileHandle tempFile = null;
                try {
                    // A null stream and any exception are treated alike, both leading to the
                    // temporary-file path below.
                    OutputStream out = AndroidCompat.fileOf(fn).openOutputStream2();
                    if (out != null)
                        bos = new BufferedOutputStream(out, 65536);
                    else
                        bos = null;
                } catch (Exception ignored) {
                    bos = null;
                }
                if (bos == null) {
                    // Write to a temporary file, then copy it in place with root
                    tempFile = getTempFileFor(context, extracted, extracted);
                    bos = new BufferedOutputStream(new FileOutputStream(tempFile.getAbsolutePath()), 65536);
                }
                byte[] bytesIn = new byte[65536];
                int read;
                // read returns -1 at the end of the current entry, which ends this loop without
                // touching later entries.
                while ((read = zis.read(bytesIn, 0, 65536)) > 0) {
                    bos.write(bytesIn, 0, read);
                }
                // The entry is closed before getNextEntry so the stream advances to the next
                // header.
                zis.closeEntry();
                bos.close();

                // tempFile is non-null only when the direct output failed, so only that case
                // copies through lib3c and removes the temp file.
                if (tempFile != null && tempFile.exists()) {
                    lib3c.rootCopy(false, tempFile.getAbsolutePath(), fn);
                    tempFile.delete();
                }
                // Counted once the bytes are written, whether directly or through the temp file.
                ret++;
            }
            zis.close();
            return ret;
        } catch (Exception ex) {
            Log.e("3c.files", "Failed to extract content", ex);
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException ignored) {
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            // Close failures are ignored so the -1 result is always reached.
            ret = -1;
        }

        return ret;
    }

    /**
     * Compares whole segments only: "a/../b" is rejected while "a/..b" is accepted.
     */
    private static boolean isWithinDirectory(String relativeName) {
        for (String part : relativeName.split("/")) {
            if (part.equals(".."))
                return false;
        }
        return true;
    }

    /**
     * Keys are absolute paths, both full file paths and directory prefixes such as
     * "/storage/emulated/0/Download" without a trailing slash.
     */
    public static HashMap<String, DocumentFile> documentFileCache = new HashMap<>();

    /**
     * null means the enforce file has not been read yet; after the first call it holds true or
     * false.
     */
    public static Boolean selinuxEnforcing = null;
    public static boolean isSelinuxEnforcing() {
        if (selinuxEnforcing == null) {
            boolean isEnforcing = false;
            // When the file is absent the result stays false.
            FileHandle file = AndroidCompat.fileOf("/sys/fs/selinux/enforce");
            if (file.exists()) {
                String fileName = file.getAbsolutePath();
                String first = null;
                int value = 0;
                try {
                    // "1" gives true and "0" gives false; a null line or an unparsable one leaves
                    // value at 0, so false.
                    first = AndroidCompat.firstLineOfOutput(fileName);
                    if (first != null)
                        value = Integer.parseInt(first.trim());
                } catch (NumberFormatException e) {
                    Log.e("3c.files", "Cannot parse integer from " + first + " (" + fileName + ")");
                }
                isEnforcing = value != 0;
            }
            // Stored once, so later changes to the enforce state are not seen in this process.
            selinuxEnforcing = isEnforcing;
        }
        return selinuxEnforcing;
    }

    /**
     * Returns null before Lollipop, for a null handle or path, with no persisted Uri permissions,
     * and for paths under /data/, /system/ or /vendor/.
     */
    public static DocumentFile getDocumentFile(Context context, FileHandle data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return null;
        if (data == null)
            return null;
        String fname = data.getAbsolutePath();
        if (fname == null)
            return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<UriPermission> uris = context.getContentResolver().getPersistedUriPermissions();
            if (uris.size() == 0) {
                return null;
            }
            if (fname.startsWith("/data/") || fname.startsWith("/system/") || fname.startsWith("/vendor/")) {
                // Not reachable through SAF
                return null;
            }
            // A cached hit is returned only if it still exists; a stale one is removed and null
            // returned without a fresh lookup.
            if (documentFileCache.containsKey(fname)) {
                DocumentFile ret = documentFileCache.get(fname);
                if (ret != null && ret.exists()) {
                    return ret;
                }
                documentFileCache.remove(fname);
                return null;
            }
            // Both arrays come from getStoragePaths over the volume list, so index i1 pairs a
            // mount path with its UUID or its "primary"/"secondary" fallback.
            String[] storageRoots = FileUtils.getStorageRoots(context);
            String[] storagePaths = FileUtils.getStoragePaths(context, true);
            String uriPath = "/tree/";
            String relative = "";
            String absolute = "";
            // First matching root wins; for "/storage/emulated/0/Download/a.txt" under root
            // "/storage/emulated/0" with UUID "primary", uriPath is "/tree/primary%3A", relative
            // "Download/a.txt" and absolute "/storage/emulated/0/".
            for (int i1=0; i1<storageRoots.length; i1++) {
                if (fname.startsWith(storageRoots[i1])) {
                    // Roots at index six or later yield null.
                    if (i1 >= 6) {
                        return null;
                    }
                    uriPath = "/tree/" + storagePaths[i1] + "%3A";
                    relative = fname.substring(storageRoots[i1].length());
                    absolute = fname.substring(0, storageRoots[i1].length());
                    if (relative.startsWith("/")) {
                        relative = relative.substring(1);
                        absolute += "/";
                    }
                    break;
                }
            }

            String base = absolute;
            for (UriPermission uri : uris) {
                String sUri = uri.getUri().toString();
                int index = sUri.indexOf(uriPath);
                if (index == -1)
                    continue;
                // The decoded text after uriPath is the granted folder;
                // ".../tree/primary%3ADownload" gives "Download", which relative must start with.
                String cropped = Uri.decode(sUri.substring(index + uriPath.length()));
                if (!relative.startsWith(cropped))
                    continue;

                // Remain is the part of the path still to be looked up in the tree
                DocumentFile tree = DocumentFile.fromTreeUri(context, uri.getUri());
                // For the example, remain is "/a.txt" and absolute "/storage/emulated/0/Download".
                String remain = relative.substring(cropped.length());
                absolute = base + cropped;
                if (tree == null) {
                    continue;
                }
                // Walks remain one segment at a time; a leading slash gives an empty part that
                // only appends "/" to absolute, and the last segment without a slash is resolved
                // with findFile.
                while (tree != null && remain.length() > 0) {
                    int index1 = remain.indexOf("/");
                    if (index1 != -1) {
                        String part = remain.substring(0, index1);
                        // Intermediate directories are cached by their absolute prefix, so later
                        // lookups under the same folder skip findFile.
                        if (documentFileCache.containsKey(absolute + part)) {
                            tree = documentFileCache.get(absolute + part);
                            // A stale cached directory ends this permission's walk with tree null,
                            // and the outer loop tries the next permission.
                            if (tree == null || !tree.exists()) {
                                tree = null;
                                documentFileCache.remove(absolute + part);
                            }
                        }
                        else if (index1 != 0) {
                            tree = tree.findFile(part);
                            if (tree != null)
                                documentFileCache.put(absolute + part, tree);
                        }
                        absolute += part + "/";
                        remain = remain.substring(index1 + 1);
                    }
                    else {
                        tree = tree.findFile(remain);
                        remain = "";
                    }
                }
                // Only a fully resolved document is cached under fname; if every permission fails,
                // null is returned below.
                if (tree != null) {
                    documentFileCache.put(fname, tree);
                    return tree;
                }
            }
        }
        return null;
    }

    /**
     * Get the available storage roots as strings.
     *
     * @param context This application context
     * @param uuid    true for UUIDs, false for paths
     *
     * @return An array of paths as string.
     */
    public static String[] getStoragePaths(Context context, boolean uuid) {
        // Only mounted or read-only mounted volumes are added, in the order the volume list gives.
        List<String> paths = new ArrayList<>();
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (sm != null) {
                Class<?> sClass = sm.getClass();
                StorageVolume[] volumes;
                // From API 28 the public getStorageVolumes is used; earlier releases call the
                // hidden getVolumeList through reflection.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                    // Use the public API from Android 9
                    volumes = sm.getStorageVolumes().toArray(new StorageVolume[0]);
                }
                else {
                    Method m = sClass.getDeclaredMethod("getVolumeList");
                    m.setAccessible(true);
                    volumes = (StorageVolume[]) m.invoke(sm);
                }

                // Reflected methods are looked up once and kept
                Method getVolumeState = null;
                Method getPath = null;
                Method getState = null;
                Method getUuid = null;
                // Get available volumes
                for (StorageVolume volume : volumes) {
                    if (getPath == null) {
                        getPath = volume.getClass().getDeclaredMethod("getPath");
                        getPath.setAccessible(true);
                    }
                    String path = (String) getPath.invoke(volume);

                    String state = null;
                    String suuid = null;
                    // From KitKat both state and UUID come from the volume; before that state is
                    // asked of StorageManager by path and the UUID stays null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (getState == null) {
                            getState = volume.getClass().getDeclaredMethod("getState");
                            getState.setAccessible(true);
                        }
                        if (getUuid == null) {
                            getUuid = volume.getClass().getDeclaredMethod("getUuid");
                            getUuid.setAccessible(true);
                        }
                        state = (String) getState.invoke(volume);
                        suuid = (String) getUuid.invoke(volume);
                    }
                    else {
                        if (getVolumeState == null) {
                            getVolumeState = sClass.getDeclaredMethod("getVolumeState", String.class);
                            getVolumeState.setAccessible(true);
                        }
                        state = (String) getVolumeState.invoke(sm, path);
                    }

                    boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
                    boolean readonly = Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);

                    // A missing UUID becomes "primary" when nothing has been added yet, otherwise
                    // "secondary".
                    if (suuid == null) {
                        if (paths.size() == 0)
                            suuid = "primary";
                        else
                            suuid = "secondary";
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // For pre-Marshmallow, use the legacy path when it exists
                        String legacyPath = path.replace("/0", "/legacy");
                        File legacy = new File(legacyPath);
                        if (legacy.exists() && legacy.isDirectory()) {
                            path = legacy.getPath();
                        }
                    }

                    if (mounted || readonly) {
                        if (uuid)
                            paths.add(suuid);
                        else
                            paths.add(path);
                    }
                }
            }
        } catch (Exception ex) {
            // Any reflection or lookup failure logs and returns the volumes gathered before it.
            Log.e("3c.lib", "Error retrieving storage list", ex);
        }

        return paths.toArray(new String[0]);
    }
    /**
     * Same volume list as getStoragePaths, returned as mount paths instead of UUIDs.
     */
    public static String[] getStorageRoots(Context context) {
        return getStoragePaths(context, false);
    }

    /**
     * Uses the data file both as the name source and as the location to match against storage
     * roots.
     */
    public static FileHandle getTempFile(Context context, FileHandle dataFile) {
        return getTempFileFor(context, dataFile, dataFile);
    }

    /**
     * Takes the name from dataFile and the location from target: under root "/storage/emulated/0",
     * name "x.zip" maps to "/storage/emulated/0/Android/data/<package>/x.zip".
     */
    public static FileHandle getTempFileFor(Context context, FileHandle dataFile, FileHandle target) {
        String filename = dataFile.getName();

        // Find the external storage paths as real locations
        String [] roots = getStorageRoots(context);
        for (String root : roots) {
            // The first root that prefixes the target wins; a path containing "0000-0000" skips
            // this branch for that root.
            if (target.getAbsolutePath().startsWith(root) && !target.getAbsolutePath().contains("0000-0000")) {
                String temp = root + "/Android/data/" + context.getPackageName();
                String extraFile = temp + "/" + filename;
                Log.w("3c.lib", "Using temporary file " + extraFile + " instead of " + dataFile.getAbsolutePath());
                return AndroidCompat.fileOf(extraFile);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    && target.getAbsolutePath().startsWith(root.replace("/0", "/legacy"))) {
                String temp = root.replace("/0", "/legacy")
                        + "/Android/data/"
                        + context.getPackageName();
                String extraFile = temp + "/" + filename;
                Log.w("3c.lib", "Using temporary file " + extraFile + " instead of " + dataFile.getAbsolutePath());
                return AndroidCompat.fileOf(extraFile);
            }
        }
        // With no matching root, releases before Marshmallow use the internal cache directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String cacheFile = context.getCacheDir() + "/" + filename;
            Log.w("3c.lib", "Using temporary cache file " + cacheFile + " instead of " + dataFile.getAbsolutePath());
            return AndroidCompat.fileOf(cacheFile);
        }
        File externalCacheDir = context.getExternalCacheDir();
        // From Marshmallow the external cache is preferred, falling back to the internal cache
        // when it is unavailable.
        String cacheFile = (externalCacheDir == null ? context.getCacheDir() : externalCacheDir).getPath() + "/" + filename;
        Log.w("3c.lib", "Using temporary external cache file " + cacheFile + " instead of " + dataFile.getAbsolutePath());
        return AndroidCompat.fileOf(cacheFile);
    }

    public static Uri getFileUri(Context context, File data) {
        try {
            if (!data.getPath().endsWith("/"))
                data = new File(data.getPath() + "/");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", data);
            }
            else {
                return Uri.fromFile(data);
            }
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DocumentFile documentFile = getDocumentFile(context, AndroidCompat.fileOf(data.getPath()));
                if (documentFile != null) {
                    return documentFile.getUri();
                }

                Log.w("3c.lib", "Failed to get Uri using FileProvider or SAF for " + data.getPath(), e);
            }
            return Uri.fromFile(data);
        }
    }
}
