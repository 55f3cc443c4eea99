// Stand-in for the native 3C library (liblib3c.so) and the rooted device's root shell it drives,
// neither of which exists on this machine. A Robolectric shadow of lib3c.lib3c (named in
// robolectric.properties) gives the class's native methods Java bodies: it answers as a rooted
// device and does the work for real here.
package standin;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Device paths (/data/data/...) are read under the folder named by the system property
 * {@value #ROOT_PROPERTY} (default: java.io.tmpdir/lib3c-device). Absolute paths already inside that
 * folder or inside the JVM's temp folder (where Robolectric keeps the app's own files) are used as
 * they are. Answers give device paths back.
 * <p>
 * Root commands (run/runmulti): sqlite3, find, exists, getinfo, getcon, chmod, chown, chcon,
 * gettype, lsf, ls, cat, grep, cp, mv, rm, mkdir, realpath, getprv and "run cmd" (through sh).
 * sqlite3 goes through android.database.sqlite with one open connection per file; rows are lines
 * with the columns joined by U+001F, NULL as empty, the column names first with -header, an empty
 * list for statements without rows and one "Error: ..." line on an SQL error.
 * No SELinux here: getcon answers null and chcon fails. getSignature answers null.
 */
@Implements(className = "lib3c.lib3c")
public class ShadowLib3c {
    public static final String ROOT_PROPERTY = "lib3c.device.root";
    private static final String SEP = "\u001F";
    private static final HashMap<String, SQLiteDatabase> connections = new HashMap<>();

    @Resetter
    public static synchronized void reset() {
        for (SQLiteDatabase db : connections.values()) {
            try {
                db.close();
            } catch (Throwable ignored) {
            }
        }
        connections.clear();
    }

    // Paths

    public static File deviceRoot() {
        String root = System.getProperty(ROOT_PROPERTY);
        if (root == null || root.isEmpty()) {
            root = new File(System.getProperty("java.io.tmpdir"), "lib3c-device").getPath();
        }
        return new File(root).getAbsoluteFile();
    }

    /** The file on this machine that stands for a device path. */
    public static File host(String path) {
        if (path == null) return null;
        String root = deviceRoot().getPath();
        String tmp = new File(System.getProperty("java.io.tmpdir")).getAbsolutePath();
        if (!path.startsWith("/") || path.equals(root) || path.startsWith(root + "/")
                || path.startsWith(tmp + "/")) {
            return new File(path);
        }
        return new File(root + path);
    }

    /** The device path of a file on this machine. */
    public static String device(File file) {
        String root = deviceRoot().getPath();
        String path = file.getAbsolutePath();
        if (path.startsWith(root + "/")) return path.substring(root.length());
        if (path.equals(root)) return "/";
        return path;
    }

    // Root shell

    @Implementation
    protected static int startRootShell(String user, String path, String name, String arg, int sdk) {
        return 0;
    }

    @Implementation
    protected static int startPseudoShell() {
        return 0;
    }

    @Implementation
    protected static int rootok() {
        return 0;
    }

    @Implementation
    protected static int iamok() {
        return 0;
    }

    @Implementation
    protected static String getSignature(Context context) {
        return null;
    }

    @Implementation
    protected static synchronized ArrayList<String> runmulti(String command) {
        if (command == null) return null;
        String verb = firstWord(command);
        String rest = command.length() > verb.length() ? command.substring(verb.length() + 1) : "";
        switch (verb) {
            case "sqlite3":
                return sqlite3(rest);
            case "find": {
                List<String> args = words(rest);
                if (args.size() < 3) return null;
                ArrayList<String> out = new ArrayList<>();
                find(host(args.get(1)), args.get(2), Integer.parseInt(args.get(0)), out);
                return out;
            }
            case "getinfo":
                return getinfo(host(unquote(rest)));
            case "ls": {
                File dir = host(unquote(rest));
                if (!dir.exists()) {
                    ArrayList<String> out = new ArrayList<>();
                    out.add("ls: " + unquote(rest) + ": No such file or directory");
                    return out;
                }
                return ls(dir);
            }
            case "cat":
                return cat(host(unquote(rest)));
            case "grep":
                return grep(rest.trim());
            case "run":
                return shell(rest);
            default:
                String single = run(command);
                if (single == null) return null;
                ArrayList<String> out = new ArrayList<>();
                out.add(single);
                return out;
        }
    }

    @Implementation
    protected static synchronized String run(String command) {
        if (command == null) return null;
        String verb = firstWord(command);
        String rest = command.length() > verb.length() ? command.substring(verb.length() + 1) : "";
        List<String> args = words(rest);
        boolean recurse = false;
        switch (verb) {
            case "exists":
                return host(unquote(rest)).exists() ? "0" : "1";
            case "gettype":
                return typeLetter(host(unquote(rest)));
            case "lsf":
                return lsLine(host(unquote(rest)), unquote(rest));
            case "getcon":
                return null;
            case "chcon":
                return "1 no SELinux";
            case "realpath":
                try {
                    return device(host(unquote(rest)).getCanonicalFile());
                } catch (IOException e) {
                    return "";
                }
            case "getprv":
                return String.valueOf(privateMemory(Integer.parseInt(rest.trim())));
            case "mkdir":
                return host(unquote(rest)).mkdir() ? "0" : "1";
            case "rm":
                if (args.size() > 1 && args.get(0).equals("r")) {
                    recurse = true;
                    args.remove(0);
                }
                return remove(recurse, host(args.get(0))) ? "0" : "1";
            case "cp":
                if (args.size() > 2 && args.get(0).equals("r")) {
                    recurse = true;
                    args.remove(0);
                }
                return copy(recurse, host(args.get(0)), host(args.get(1))) ? "0" : "1";
            case "mv":
                return move(host(args.get(0)), host(args.get(1))) ? "0" : "1";
            case "chmod": {
                String mode = args.get(0);
                if (mode.startsWith("r")) {
                    recurse = true;
                    mode = mode.substring(1);
                }
                return chmod(recurse, mode, host(args.get(1))) ? "0" : "1";
            }
            case "chown":
                if (args.size() > 3 && args.get(0).equals("r")) {
                    recurse = true;
                    args.remove(0);
                }
                return chown(recurse, args.get(0), args.get(1), host(args.get(2))) ? "0" : "1";
            case "run": {
                ArrayList<String> out = shell(rest);
                return out == null ? null : String.join("\n", out);
            }
            default:
                return "1 unknown command " + verb;
        }
    }

    // Calls as the app user: same work, same files

    @Implementation
    protected static ArrayList<String> nativegetinfo(String file) {
        return getinfo(host(file));
    }

    @Implementation
    protected static String nativegetcon(String file) {
        return null;
    }

    @Implementation
    protected static int nativegettype(String name) {
        String t = typeLetter(host(name));
        return t.isEmpty() ? 0 : t.charAt(0);
    }

    @Implementation
    protected static long nativegetprv(int pid) {
        return privateMemory(pid);
    }

    @Implementation
    protected static String nativelsfile(String file) {
        return lsLine(host(file), file);
    }

    @Implementation
    protected static ArrayList<String> nativerun(String command) {
        return shell(command);
    }

    @Implementation
    protected static ArrayList<String> nativegrep(String search, String input) {
        return grep(search);
    }

    @Implementation
    protected static ArrayList<String> nativels(boolean recurse, String file) {
        File dir = host(file);
        return dir.exists() ? ls(dir) : null;
    }

    @Implementation
    protected static ArrayList<String> nativecat(String file) {
        return cat(host(file));
    }

    @Implementation
    protected static int nativerm(boolean recurse, String file) {
        return remove(recurse, host(file)) ? 0 : 1;
    }

    @Implementation
    protected static int nativecp(boolean recurse, String src, String dst) {
        return copy(recurse, host(src), host(dst)) ? 0 : 1;
    }

    @Implementation
    protected static int nativemv(String src, String dst) {
        return move(host(src), host(dst)) ? 0 : 1;
    }

    @Implementation
    protected static int nativechown(int recurse, String user, String group, String file) {
        return chown(recurse != 0, user, group, host(file)) ? 0 : 1;
    }

    @Implementation
    protected static int nativechmod(int recurse, String access, String file) {
        return chmod(recurse != 0, access, host(file)) ? 0 : 1;
    }

    @Implementation
    protected static int nativeexists(String file) {
        return host(file).exists() ? 0 : 1;
    }

    @Implementation
    protected static String nativereadlink(String link) {
        try {
            return device(host(link).getCanonicalFile());
        } catch (IOException e) {
            return link;
        }
    }

    // sqlite3 <file> [-header ]<sql>

    private static ArrayList<String> sqlite3(String args) {
        int space = args.indexOf(' ');
        if (space == -1) return null;
        String path = host(args.substring(0, space)).getPath();
        String sql = args.substring(space + 1);
        boolean header = sql.startsWith("-header ");
        if (header) sql = sql.substring("-header ".length());

        SQLiteDatabase db = connections.get(path);
        if (db == null || !db.isOpen()) {
            try {
                db = SQLiteDatabase.openDatabase(path, null,
                        SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Throwable t) {
                return null;
            }
            connections.put(path, db);
        }

        ArrayList<String> out = new ArrayList<>();
        try {
            for (String statement : statements(sql)) {
                int type = DatabaseUtils.getSqlStatementType(statement);
                if (type == DatabaseUtils.STATEMENT_SELECT || type == DatabaseUtils.STATEMENT_PRAGMA
                        || type == DatabaseUtils.STATEMENT_OTHER) {
                    try (Cursor c = db.rawQuery(statement, null)) {
                        if (header && c.getColumnCount() > 0) {
                            addLines(out, String.join(SEP, c.getColumnNames()));
                        }
                        while (c.moveToNext()) {
                            StringBuilder row = new StringBuilder();
                            for (int i = 0; i < c.getColumnCount(); i++) {
                                if (i > 0) row.append(SEP);
                                int t = c.getType(i);
                                if (t == Cursor.FIELD_TYPE_BLOB) {
                                    row.append(new String(c.getBlob(i), StandardCharsets.UTF_8));
                                } else if (t != Cursor.FIELD_TYPE_NULL) {
                                    row.append(c.getString(i));
                                }
                            }
                            addLines(out, row.toString());
                        }
                    }
                } else {
                    db.execSQL(statement);
                }
            }
        } catch (Throwable t) {
            out.add("Error: " + t.getMessage());
        }
        return out;
    }

    /** The shell reads the output by lines, so a value holding a new line spans two lines. */
    private static void addLines(ArrayList<String> out, String text) {
        for (String line : text.split("\n", -1)) out.add(line);
    }

    /** Splits SQL on semicolons outside quotes. */
    private static ArrayList<String> statements(String sql) {
        ArrayList<String> list = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (quote != 0) {
                if (c == quote) quote = 0;
            } else if (c == '\'' || c == '"' || c == '`') {
                quote = c;
            } else if (c == '[') {
                quote = ']';
            } else if (c == ';') {
                if (!current.toString().trim().isEmpty()) list.add(current.toString().trim());
                current.setLength(0);
                continue;
            }
            current.append(c);
        }
        if (!current.toString().trim().isEmpty()) list.add(current.toString().trim());
        return list;
    }

    // Files

    private static void find(File dir, String suffix, int depth, ArrayList<String> out) {
        File[] files = dir.listFiles();
        if (files == null || depth == 0) return;
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.getName().endsWith(suffix)) out.add(device(f));
            if (f.isDirectory() && !Files.isSymbolicLink(f.toPath())) find(f, suffix, depth - 1, out);
        }
    }

    private static ArrayList<String> getinfo(File file) {
        try {
            PosixFileAttributes a = Files.readAttributes(file.toPath(), PosixFileAttributes.class,
                    LinkOption.NOFOLLOW_LINKS);
            ArrayList<String> out = new ArrayList<>();
            out.add(mode(file, a));
            out.add(a.owner().getName());
            out.add(a.group().getName());
            return out;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String typeLetter(File file) {
        Path p = file.toPath();
        if (Files.isSymbolicLink(p)) return "l";
        if (Files.isDirectory(p)) return "d";
        if (Files.isRegularFile(p)) return "-";
        if (!Files.exists(p)) return "";
        String type = typeByStat(p);
        return type == null ? "-" : type;
    }

    private static String typeByStat(Path p) {
        try {
            Object mode = Files.getAttribute(p, "unix:mode", LinkOption.NOFOLLOW_LINKS);
            int m = ((Integer) mode) & 0170000;
            if (m == 0010000) return "p";
            if (m == 0140000) return "s";
            if (m == 0060000) return "b";
            if (m == 0020000) return "c";
        } catch (Exception ignored) {
        }
        return null;
    }

    private static String mode(File file, PosixFileAttributes a) {
        Set<PosixFilePermission> p = a.permissions();
        return typeLetter(file)
                + (p.contains(PosixFilePermission.OWNER_READ) ? "r" : "-")
                + (p.contains(PosixFilePermission.OWNER_WRITE) ? "w" : "-")
                + (p.contains(PosixFilePermission.OWNER_EXECUTE) ? "x" : "-")
                + (p.contains(PosixFilePermission.GROUP_READ) ? "r" : "-")
                + (p.contains(PosixFilePermission.GROUP_WRITE) ? "w" : "-")
                + (p.contains(PosixFilePermission.GROUP_EXECUTE) ? "x" : "-")
                + (p.contains(PosixFilePermission.OTHERS_READ) ? "r" : "-")
                + (p.contains(PosixFilePermission.OTHERS_WRITE) ? "w" : "-")
                + (p.contains(PosixFilePermission.OTHERS_EXECUTE) ? "x" : "-");
    }

    /** ls -l style: mode links owner group size date time "name" [-> "target"]. */
    private static String lsLine(File file, String name) {
        try {
            PosixFileAttributes a = Files.readAttributes(file.toPath(), PosixFileAttributes.class,
                    LinkOption.NOFOLLOW_LINKS);
            Object links = Files.getAttribute(file.toPath(), "unix:nlink", LinkOption.NOFOLLOW_LINKS);
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                    .format(new Date(a.lastModifiedTime().toMillis()));
            String line = mode(file, a) + " " + links + " " + a.owner().getName() + " " + a.group().getName()
                    + " " + a.size() + " " + date + " \"" + escape(name) + "\"";
            if (a.isSymbolicLink()) {
                line += " -> \"" + escape(Files.readSymbolicLink(file.toPath()).toString()) + "\"";
            }
            return line;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String escape(String name) {
        return name.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static ArrayList<String> ls(File dir) {
        ArrayList<String> out = new ArrayList<>();
        if (!dir.isDirectory()) {
            String line = lsLine(dir, dir.getName());
            if (line != null) out.add(line);
            return out;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            out.add("ls: " + device(dir) + ": Permission denied");
            return out;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            String line = lsLine(f, f.getName());
            if (line != null) out.add(line);
        }
        return out;
    }

    private static ArrayList<String> cat(File file) {
        try {
            return new ArrayList<>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** grep of a path pattern with * and {a,b}: "path:line" for each line of each matching file. */
    private static ArrayList<String> grep(String pattern) {
        ArrayList<File> matches = new ArrayList<>();
        matches.add(deviceRoot());
        for (String part : pattern.split("/")) {
            if (part.isEmpty()) continue;
            ArrayList<File> next = new ArrayList<>();
            Pattern re = Pattern.compile(part.replace(".", "\\.").replace("*", ".*")
                    .replace("{", "(").replace("}", ")").replace(",", "|"));
            for (File dir : matches) {
                File[] files = dir.listFiles();
                if (files == null) continue;
                java.util.Arrays.sort(files);
                for (File f : files) {
                    if (re.matcher(f.getName()).matches()) next.add(f);
                }
            }
            matches = next;
        }
        ArrayList<String> out = new ArrayList<>();
        for (File f : matches) {
            ArrayList<String> lines = cat(f);
            if (lines == null) continue;
            for (String line : lines) out.add(device(f) + ":" + line);
        }
        return out;
    }

    private static boolean remove(boolean recurse, File file) {
        if (recurse && file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            File[] files = file.listFiles();
            if (files != null) for (File f : files) remove(true, f);
        }
        return file.delete();
    }

    private static boolean copy(boolean recurse, File src, File dst) {
        try {
            if (dst.isDirectory()) dst = new File(dst, src.getName());
            if (src.isDirectory()) {
                if (!recurse) return false;
                if (!dst.isDirectory() && !dst.mkdir()) return false;
                File[] files = src.listFiles();
                if (files != null) for (File f : files) {
                    if (!copy(true, f, new File(dst, f.getName()))) return false;
                }
                return true;
            }
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static boolean move(File src, File dst) {
        try {
            if (dst.isDirectory()) dst = new File(dst, src.getName());
            Files.move(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Mode as octal digits ("660"). */
    private static boolean chmod(boolean recurse, String access, File file) {
        try {
            int mode = Integer.parseInt(access, 8);
            Set<PosixFilePermission> p = new HashSet<>();
            PosixFilePermission[] bits = {
                    PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
                    PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
                    PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ};
            for (int i = 0; i < bits.length; i++) {
                if ((mode & (1 << i)) != 0) p.add(bits[i]);
            }
            Files.setPosixFilePermissions(file.toPath(), p);
            if (recurse && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) for (File f : files) chmod(true, access, f);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static boolean chown(boolean recurse, String user, String group, File file) {
        try {
            UserPrincipalLookupService lookup = file.toPath().getFileSystem().getUserPrincipalLookupService();
            PosixFileAttributeView view = Files.getFileAttributeView(file.toPath(), PosixFileAttributeView.class,
                    LinkOption.NOFOLLOW_LINKS);
            UserPrincipal owner = lookup.lookupPrincipalByName(user);
            GroupPrincipal g = lookup.lookupPrincipalByGroupName(group);
            view.setOwner(owner);
            view.setGroup(g);
            if (recurse && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) for (File f : files) chown(true, user, group, f);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Private memory of a process in kB, from this machine's /proc. */
    private static long privateMemory(int pid) {
        long total = 0;
        ArrayList<String> lines = cat(new File("/proc/" + pid + "/smaps_rollup"));
        if (lines != null) for (String line : lines) {
            if (line.startsWith("Private_")) {
                String[] t = line.split(" +");
                total += Long.parseLong(t[1]);
            }
        }
        return total;
    }

    /** "run cmd": the su binary answers its version; other commands run through sh in the device folder. */
    private static ArrayList<String> shell(String command) {
        String cmd = command.trim();
        if (cmd.length() > 1 && cmd.startsWith("\"") && cmd.endsWith("\"")) {
            cmd = cmd.substring(1, cmd.length() - 1);
        }
        String first = firstWord(cmd);
        ArrayList<String> out = new ArrayList<>();
        if (new File(first).getName().equals("su")) {
            out.add("1.0:stand-in root shell");
            return out;
        }
        try {
            File root = deviceRoot();
            root.mkdirs();
            Process p = new ProcessBuilder("sh", "-c", cmd).directory(root).redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) out.add(line);
            }
            p.waitFor();
            return out;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    // Command words

    private static String firstWord(String command) {
        int space = command.indexOf(' ');
        return space == -1 ? command : command.substring(0, space);
    }

    /** Removes shell quotes: 'a'\''b', "a b". */
    private static String unquote(String text) {
        List<String> w = words(text.trim());
        return w.isEmpty() ? "" : String.join(" ", w);
    }

    /** Shell-like words: spaces split, '...' and "..." quote, backslash escapes. */
    private static List<String> words(String text) {
        ArrayList<String> list = new ArrayList<>();
        StringBuilder current = null;
        char quote = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                if (c == quote) quote = 0;
                else current.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                if (current == null) current = new StringBuilder();
            } else if (c == '\\' && i + 1 < text.length()) {
                if (current == null) current = new StringBuilder();
                current.append(text.charAt(++i));
            } else if (c == ' ') {
                if (current != null) list.add(current.toString());
                current = null;
            } else {
                if (current == null) current = new StringBuilder();
                current.append(c);
            }
        }
        if (current != null) list.add(current.toString());
        return list;
    }
}
