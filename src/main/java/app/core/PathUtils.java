package app.core;

/**
 * Path joining and the archive schemes that paths may start with.
 */
public class PathUtils {
    public static final String[] schemes = { "zip", "tar", "gzip" };

    /**
     * Joins two path parts with exactly one '/'.
     */
    public static String join(String path, String name) {
        if (path == null || path.length() == 0)
            return name;
        if (name == null || name.length() == 0)
            return path;
        boolean slash1 = path.endsWith("/");
        boolean slash2 = name.startsWith("/");
        if (slash1 && slash2)
            return path + name.substring(1);
        if (slash1 || slash2)
            return path + name;
        return path + "/" + name;
    }

    public static String getPath(String path, String name) {
        return join(path, name);
    }

    public static FileHandle getFile(String path, String name) {
        return AndroidCompat.fileOf(join(path, name));
    }

    public static FileHandle getChild(String path, String name) {
        return AndroidCompat.fileOf(join(path, name));
    }

    public static FileHandle getChild(FileHandle dir, String name) {
        return AndroidCompat.fileOf(join(dir.getAbsolutePath(), name));
    }

    public static FileHandle resolve(String path, String name) {
        return AndroidCompat.fileOf(join(path, name));
    }
}
