package app.core;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Opens an archive by its path (a scheme prefix is dropped), by extension. Open archives are kept
 * by path, since every entry of an archive opens it again by name.
 */
public class ArchiveOpener {
    public static final HashMap<String, FileProvider2> cache = new HashMap<>();

    public static synchronized FileProvider2 open(String path) {
        for (String scheme : PathUtils.schemes) {
            if (path.startsWith(scheme + "://")) {
                path = path.substring(scheme.length() + 3);
                break;
            }
        }
        // a changed file is opened again
        File f = new File(path);
        String key = path + ":" + f.lastModified() + ":" + f.length();
        FileProvider2 archive = cache.get(key);
        if (archive != null)
            return archive;

        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".tar") || lower.endsWith(".tar.gz") || lower.endsWith(".tgz"))
            archive = new TarFile(path, true);
        else if (lower.endsWith(".gz") || lower.endsWith(".gzip"))
            archive = new TarGzFile(path, true);
        else
            archive = new ZipArchive(path);

        if (archive.isReady())
            cache.put(key, archive);
        return archive;
    }
}
