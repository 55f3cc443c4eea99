/*
 * Wraps the native 3C library: it loads the library when the class loads, starts and tracks a root
 * shell, or a pseudo shell when su gives no root, and offers file, SQL and script helpers. Most
 * helpers take one of two paths. When isRootAvailable is true they send a text command through run
 * or runmulti, and many read a reply starting with 0 as success. Otherwise they call the matching
 * native method directly. Root state lives in shared static fields that initRootShell updates
 * under the class lock, and the app context must be set before su can start.
 */
package lib3c;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import app.core.AndroidCompat;
import app.core.ShellSession;
import app.core.Strings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Access to the native 3C library and to the root shell it runs.
 */
public class lib3c {
    /**
     * Application context from setAppContext. While it is null, initRootShell returns false and
     * getAppContext throws.
     */
    public static Context appContext;

    /**
     * Holds the first non-warning line printed by su -v, or Unavailable when su gave no answer.
     * While it is null, initRootShell keeps starting su as long as attempts remain.
     */
    public static String shellInfo;
    /**
     * Counts how many more times su may be started. initRootShell takes one off on each start and
     * sets it back to 2 once a root shell answers.
     */
    public static int rootAttempts = 2;
    /**
     * Set when su -v reports permission denied or a segmentation fault, when it prints nothing, or
     * when a script's output reports permission denied. While it is set, runScript skips the
     * native path for root scripts.
     */
    public static boolean rootDenied = false;
    /**
     * True once startPseudoShell succeeded after su gave no working root. Remove, copy and exists
     * then retry with native calls when the shell command fails.
     */
    public static boolean pseudoShell = false;
    /**
     * Holds the result of the last completed initRootShell call.
     */
    public static boolean rootOk = true;
    public static String separator = "\u001F";
    /**
     * While this is set, initRootShell gives up at once.
     */
    public static boolean rootShellFailed = false;

    static {
        try {
            // A load failure is only logged. Later native calls then throw, and most helpers below
            // catch Throwable around them and report failure instead.
            System.loadLibrary("lib3c");
            rootDenied = false;
        } catch (Throwable t) {
            Log.w("3c.lib", "Cannot load 3C library", t);
        }
        new HashMap<>();
    }

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Returns true only when rootok reports 0 by the end of the call. su starts only when no shell
     * answers yet or its version is unknown, and only while rootAttempts is above zero. The
     * post-decrement tests the old value, so with 2 attempts su starts at most twice before a
     * success resets the count.
     */
    public static synchronized boolean initRootShell() {
        if (rootShellFailed) return false;
        if (appContext == null) return false;

        // Pseudo shell already running with a working shell, do nothing
        if (pseudoShell && rootok() == 0) return false;

        if (!isLibraryOk()) return false;

        boolean result;
        try {
            result = (rootok() == 0);
            // Only start su while attempts remain
            if ((!result || shellInfo == null) && rootAttempts-- > 0) {
                // Start su
                startRootShell(lib3c.findBinary("su"), getAppContext().getApplicationInfo().nativeLibraryDir,
                        "liblib3c.so", null, Build.VERSION.SDK_INT);

                // Get result
                result = (rootok() == 0);
                if (result) {
                    // Get shell info, skipping leading warnings
                    ArrayList<String> line = runmulti("run " + findBinary("su") + " -v");
                    if (line != null && line.size() != 0) {
                        int i = 0;
                        // Leading lines that contain WARNING are skipped, but the loop stops at
                        // the last line even if it still warns, so shellInfo is always one of the
                        // returned lines.
                        while (line.get(i).contains("WARNING")) {
                            if (line.size() <= i + 1) {
                                break;
                            }
                            i++;
                        }
                        shellInfo = line.get(i);
                        if (shellInfo.contains("Permission denied") ||
                                shellInfo.contains("Segmentation fault")) {
                            rootDenied = true;
                        }
                    } else {
                        // An empty or missing reply to su -v counts as denied root.
                        shellInfo = "Unavailable";
                        rootDenied = true;
                    }

                    // Check if we got a shell
                    result = (rootok() == 0);
                    // A second rootok check decides the outcome. A working shell resets the
                    // attempts; otherwise the pseudo shell is started, and pseudoShell records
                    // whether it came up.
                    if (result) {
                        rootAttempts = 2;
                        Log.w("3c.lib", "Got root access, resetting attempts");
                    }

                    // No root, so pseudo shell
                    else {
                        pseudoShell = (startPseudoShell() == 0);
                    }
                }
            }
        } catch (Throwable t) {
            // Any error from the native side, such as a library that never loaded, leaves rootOk
            // false.
            result = false;
            Log.w("3c.lib", "Library is not ok");
        }

        rootOk = result;
        return result;
    }

    /**
     * Runs one sqlite3 query through the root shell and returns its output lines. It gives null
     * when initRootShell returns false, when the file does not exist, or when anything throws.
     */
    public static synchronized ArrayList<String> sqlQuery(String file, String query) {
        ArrayList<String> result = null;
        try {
            if (initRootShell() && rootExists(file)) {
                result = runmulti("sqlite3 " + file + " " + query);
            }
        } catch (Throwable e) {
            // Ignore
        }
        return result;
    }

    /**
     * Reads a one-line answer as a number, so a count(*) reply of 42 gives 42. No reply, several
     * lines or text that is not a number all give -1.
     */
    public static long sqlQueryLong(String file, String query) {
        ArrayList<String> result = sqlQuery(file, query);
        if (result != null && result.size() == 1) {
            try {
                return Long.parseLong(result.get(0));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Lists the kinds getFileType can report. Undefined is returned when no type letter matched or
     * the lookup failed.
     */
    public enum FileType {
        Undefined,
        Directory,
        File,
        Block,
        Char,
        Pipe,
        Socket
    }

    /**
     * True when a root shell answers now or a pseudo shell was started before. Each call may try
     * to start su through initRootShell.
     */
    public static boolean isRootAvailable() {
        return (initRootShell() || pseudoShell);
    }

    /**
     * Same as runScript with a 15000 ms timeout.
     */
    public static ArrayList<String> runScriptDefault(boolean isRoot, String command) {
        return runScript(isRoot, command, 15000);
    }

    /**
     * Tries the native library first, then an Android shell session. The native result is returned
     * only while rootDenied is still false after the run. A first output line containing error,
     * failed, unknown option or permission denied, compared in lower case, discards the output.
     * Permission denied also marks root as denied, so the shell session runs instead.
     */
    public static ArrayList<String> runScript(boolean isRoot, String command, int timeout) {
        // The shebang is removed here and written back only when the script goes to a file.
        command = command.replace("#!/system/bin/sh\n", "");

        // Try running the script through the native library first
        ArrayList<String> result = null;
        if (!rootDenied || !isRoot) {
            try {
                String[] lines = null;
                File scriptFile = null;
                // Scripts over 8000 characters are written to a temporary file in the cache
                // folder, which is then made executable. If writing fails, the script is split and
                // run one line at a time instead.
                if (command.length() > 8000) {
                    try {
                        scriptFile = new File(getAppContext().getCacheDir() + "/script.tmp");
                        BufferedWriter writer = new BufferedWriter(new FileWriter(scriptFile), 256);
                        try {
                            writer.write("#!/system/bin/sh\n");
                            writer.write(command);
                        } finally {
                            writer.close();
                        }
                        rootChmod(false, false, "777", scriptFile.getPath());
                    } catch (IOException e) {
                        Log.e("3c.lib", "Cannot run script from file " + scriptFile, e);
                        lines = command.split("\n");
                    }
                }

                ArrayList<String> output;
                if (isRoot && isRootAvailable()) {
                    if (lines != null) {
                        output = new ArrayList<>();
                        for (final String line : lines) {
                            ArrayList<String> liner = runmulti("run " + line);
                            if (liner != null) {
                                output.addAll(liner);
                            }
                        }
                    } else if (scriptFile != null) {
                        output = runmulti("run sh " + scriptFile.getPath());
                    } else {
                        output = runmulti("run \"" + command + "\"");
                    }
                } else {
                    if (lines != null) {
                        output = new ArrayList<>();
                        for (final String line : lines) {
                            ArrayList<String> liner = nativerun(line);
                            if (liner != null) {
                                output.addAll(liner);
                            }
                        }
                    } else if (scriptFile != null) {
                        output = nativerun("sh " + scriptFile.getPath());
                    } else {
                        output = nativerun(command);
                    }
                }
                // The temporary file is deleted before the output is checked, whichever path ran.
                if (scriptFile != null) {
                    //noinspection ResultOfMethodCallIgnored
                    scriptFile.delete();
                }

                // si le script a execute
                if (output != null && output.size() != 0) {
                    String first = output.get(0).toLowerCase();
                    if (first.contains("error")                                  // script failed
                            || first.contains("failed")                          // script failed
                            || first.contains("unknown option")                  // shell command failed
                            || first.contains("Permission denied".toLowerCase())) {   // shell go denied
                        Log.w("3c.lib", "Failed to run script: " + output.get(0));
                        if (first.contains("Permission denied".toLowerCase())) {
                            rootDenied = true;
                        }
                    } else {
                        result = output;
                    }
                } else {
                    // An empty or null output is kept as the result, so a script that prints
                    // nothing counts as having run.
                    result = output;
                }
                if (!rootDenied) {
                    return result;
                }
            } catch (Throwable t) {
                Log.e("3c.lib", "Failed to root run script " + command, t);
            }
        }

        // Try Android shell script
        ShellSession session = new ShellSession(command.replace("$", "\\$"), isRoot);
        session.disabled = true;
        // The session gets the script with each $ escaped, the isRoot flag and timeout (15000
        // through runScriptDefault). Its output list is then taken under that list's own lock.
        session.execute(timeout);
        ArrayList<String> lines;
        synchronized (session.output) {
            lines = session.output;
        }
        return lines;
    }

    // Internal JNI stuff

    public static synchronized native int startRootShell(String user, String path, String name, String arg, int sdk);

    public static synchronized native int startPseudoShell();

    public static synchronized native ArrayList<String> runmulti(String command);

    public static synchronized native String run(String command);

    public static synchronized native ArrayList<String> nativegetinfo(String file);

    public static synchronized native String nativegetcon(String file);

    public static synchronized native int nativegettype(String name);

    public static synchronized native long nativegetprv(int pid);

    public static synchronized native String nativelsfile(String file);

    public static synchronized native ArrayList<String> nativerun(String command);

    public static synchronized native ArrayList<String> nativegrep(String search, String input);

    public static synchronized native ArrayList<String> nativels(boolean recurse, String file);

    public static synchronized native ArrayList<String> nativecat(String file);

    public static synchronized native int nativerm(boolean recurse, String file);

    public static synchronized native int nativecp(boolean recurse, String src, String dst);

    public static synchronized native int nativemv(String src, String dst);

    public static synchronized native int nativechown(int recurse, String user, String group, String file);

    public static synchronized native int nativechmod(int recurse, String access, String file);

    public static synchronized native int nativeexists(String file);

    public static synchronized native String nativereadlink(String link);

    /**
     * Both checks report success as 0, which is how every caller here reads them.
     */
    public static native int rootok();

    public static native int iamok();


    public static native String getSignature(Context context);

    public static void init() {
    }

    /**
     * When the library failed to load, the native call throws here and the result is false.
     */
    public static boolean isLibraryOk() {
        try {
            return iamok() == 0;
        } catch (Throwable t) {
            Log.w("3c.lib", "Library is not ok");
            return false;
        }
    }


    // Public access layer

    /**
     * Get library file type
     */
    public static FileType getFileType(String filename) {
        FileType fileType = FileType.Undefined;
        try {
            String line;

            // Via library
            if (isRootAvailable()) {
                // With a shell, the type comes back as text from the gettype command.
                line = run("gettype " + filename);
            } else {
                // Without root, the native call returns the type letter as an int, which is turned
                // into a one-character string for the same check.
                char t = (char) nativegettype(filename);
                line = "" + t;
            }

            // Only the first character counts. For example, d gives Directory, and both - and l
            // give File, so links are reported as files. Any other letter falls through to the
            // lsFile lookup and finally to Undefined.
            if (line.length() > 0) {
                // Get first char
                char firstChar = line.charAt(0);
                if (firstChar == '-' || firstChar == 'l') {
                    return FileType.File;
                } else if (firstChar == 'p') {
                    return FileType.Pipe;
                } else if (firstChar == 's') {
                    return FileType.Socket;
                } else if (firstChar == 'b') {
                    return FileType.Block;
                } else if (firstChar == 'c') {
                    return FileType.Char;
                } else if (firstChar == 'd') {
                    return FileType.Directory;
                }
            }

            // Via ls
            line = lsFile(filename);
            if (line != null) {
                char firstChar = line.charAt(0);
                if (firstChar == '-' || firstChar == 'l') {
                    return FileType.File;
                } else if (firstChar == 'p') {
                    return FileType.Pipe;
                } else if (firstChar == 's') {
                    return FileType.Socket;
                } else if (firstChar == 'b') {
                    return FileType.Block;
                } else if (firstChar == 'c') {
                    return FileType.Char;
                } else if (firstChar == 'd') {
                    return FileType.Directory;
                }
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to get secure context for " + filename, t);
        }

        // No hope
        return fileType;
    }

    /**
     * Get stats for a file
     */
    public static String[] getFileInfo(String file) {
        // Stays null when neither path gave stats; otherwise each output line becomes one array
        // element.
        ArrayList<String> contents = null;
        try {
            if (isRootAvailable()) {
                contents = runmulti("getinfo " + file);
            } else {
                contents = nativegetinfo(file);
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to getinfo " + file, t);
        }
        // Proceed only on successful stats
        return (contents == null ? null : contents.toArray(new String[0]));
    }

    /**
     * Get private memory of a process
     */
    public static long getPrivateMemory(int pid) {
        long result = 0;
        try {
            // Get data from library
            if (isRootAvailable()) {
                // With a shell the value comes back as text. Text that is not a number is logged
                // and gives 0, and any other error also gives 0.
                String value = run("getprv " + pid);
                try {
                    result = Long.parseLong(value);
                } catch (NumberFormatException nfe) {
                    Log.w("3c.lib", "Failed to get long of " + value, nfe);
                }
                return result;
            } else {
                result = nativegetprv(pid);
            }
        } catch (Throwable t) {
            // Ignore
        }
        return result;
    }

    /**
     * Get SELinux security context of file
     */
    public static String getSecurityContext(String file) {
        String result = null;

        // Skip for unsupported APIs
        if (AndroidCompat.isApiAtMost(18)) {
            return null;
        }

        try {
            // Returns the context string from the shell or the native call, or null on any error.
            if (isRootAvailable()) {
                result = run("getcon " + file);
            } else {
                result = nativegetcon(file);
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to get secure context for " + file, t);
        }
        return result;
    }

    /**
     * Get line of ls of file
     */
    public static String lsFile(String name) {
        String line = null;
        File file = new File(name);
        String basename = file.getName();

        // Paths under /0000-0000/ are listed through their parent directory
        if (name.contains("/0000-0000/")) {
            file = file.getParentFile();
        }

        // root is read once, and isRootAvailable is asked again just before the command. If root
        // was seen but the second check fails, the native listing is used.
        boolean root = isRootAvailable();
        String path = file.getPath();
        try {
            // Via library
            if (root && isRootAvailable()) {
                if (path != null) {
                    line = run("lsf " + path);
                }
            } else if (path != null) {
                line = nativelsfile(path);
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to get ls of " + path, t);
        }

        // A line only counts when it contains the base name, so the listing of some other entry,
        // or a parent listing that does not mention the file, gives null.
        if (line != null && line.contains(basename)) {
            return line;
        }
        return null;
    }

    public static ArrayList<String> grepFile(String regexp, String input) {
        try {
            if (isRootAvailable()) {
                return runmulti("grep " + regexp + " ");
            } else {
                return nativegrep(regexp, null);
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Uses the shell only when root is both requested and available; otherwise it uses the native
     * reader. Any error gives null.
     */
    public static ArrayList<String> catFile(boolean root, String input) {
        try {
            if (root && isRootAvailable()) {
                return runmulti("cat " + input);
            } else {
                return nativecat(input);
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to root cat " + input, t);
        }
        return null;
    }

    /**
     * Set security context of a file
     */
    public static boolean setSecurityContext(boolean recurse, String file, String ctx) {
        // Skip for unsupported APIs
        if (AndroidCompat.isApiAtMost(18)) {
            return false;
        }

        // Try su chcon
        try {
            if (isRootAvailable()) {
                String ret = run("chcon " + (recurse ? "r " : "") + file + " " + ctx);
                // The shell replies with a status whose first character is 0 on success. A null
                // reply, an empty reply or any other first character means failure.
                if (ret != null && ret.length() >= 1 && ret.charAt(0) == '0') {
                    return true;
                }
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to root chcon " + ctx, t);
        }

        return false;
    }

    /**
     * Restore security context of a file
     */
    public static boolean restoreContext(boolean recurse, String file) {
        // Skip for unsupported APIs
        if (AndroidCompat.isApiAtMost(18)) {
            return false;
        }

        // Via Android Shell cmd
        runScriptDefault(true, "restorecon " + file);
        // restorecon always runs once without -R, and a recursive pass follows when recurse is
        // set. The result is true whatever the scripts print.
        if (recurse) {
            runScriptDefault(true, "restorecon -R " + file);
        }
        return true;
    }

    /**
     * Change access mode of a file
     */
    public static boolean rootChmod(boolean root, boolean recurse, String access, String file) {
        try {
            // Through JNI
            if (!root || !isRootAvailable()) {
                // chmod goes through JNI when root is not asked for or not available. access is
                // passed as the mode string, and recurse is sent as 1 or 0.
                return nativechmod(recurse ? 1 : 0, access, file) == 0;
            }

            // Through su
            String ret = run("chmod " + (recurse ? "r" : "") + access + " " + file);
            if (ret != null && ret.length() >= 1 && ret.charAt(0) == '0') {
                return true;
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to rootChmod " + file, t);
        }
        return false;
    }

    public static boolean rootChownInts(boolean root, boolean recurse, int user, int group, String app) {
        // The ids are passed as decimal strings, so user 1000 and group 1000 become "1000" and
        // "1000".
        return rootChown(root, recurse, "" + user, "" + group, app);
    }

    public static boolean rootChown(boolean root, boolean recurse, String user, String group, String file) {
        // Through JNI
        if (!root || !isRootAvailable()) {
            try {
                return nativechown(recurse ? 1 : 0, user, group, file) == 0;
            } catch (Throwable t) {
                Log.e("3c.lib", "Failed to chown " + file, t);
                return false;
            }
        }

        try {
            // Through su
            String ret = run("chown " + (recurse ? "r " : "") + user + " " + group + " " + file);
            if (ret != null && ret.length() >= 1 && ret.charAt(0) == '0') {
                return true;
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to rootChmod " + file, t);
        }
        return false;
    }

    public static boolean rootMkdir(String input) {
        try {
            if (isRootAvailable()) {
                String ret = run("mkdir " + input);
                if (ret != null && ret.length() >= 1 && ret.charAt(0) == '0') {
                    return true;
                }
            } else {
                File dir = new File(input);
                // Without a shell, a plain File.mkdir is used, which creates only the last folder
                // of the path.
                return dir.mkdir();
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to mkdir " + input, t);
        }
        return false;
    }

    public static boolean rootRemove(boolean recurse, String input) {
        try {
            if (isRootAvailable()) {
                String ret = run("rm " + (recurse ? "r " : "") + input);
                if (ret != null && ret.length() >= 1 && ret.charAt(0) == '0') {
                    return true;
                }
                // With a pseudo shell, a failed shell rm is retried with the native remove.
                if (pseudoShell) {
                    return nativerm(recurse, input) == 0;
                }
            } else {
                return nativerm(recurse, input) == 0;
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to root rm " + input, t);
        }

        return false;
    }

    public static boolean rootCopy(boolean recurse, String input, String output) {
        try {
            if (isRootAvailable()) {
                // Quote input and output if they contain a space
                String src = input;
                String dst = output;
                // Only paths containing a space are quoted, so /sdcard/My Files becomes
                // "/sdcard/My Files". The native fallbacks below still receive the unquoted paths.
                if (input.contains(" ")) {
                    src = "\"" + input + "\"";
                }
                if (output.contains(" ")) {
                    dst = "\"" + output + "\"";
                }

                // Use shell copy
                String ret = run("cp " + (recurse ? "r " : "") + src + " " + dst);
                if (ret != null && ret.length() >= 1 && ret.charAt(0) == '0') {
                    return true;
                }

                // If pseudo shell, use native copy
                if (pseudoShell) {
                    // Before the native copy retries, the destination is removed through
                    // rootRemove.
                    rootRemove(false, dst);
                    return nativecp(recurse, input, output) == 0;
                }
            } else {
                return nativecp(recurse, input, output) == 0;
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to root cp " + input + " to " + output, t);
        }

        return false;
    }

    /**
     * Unlike remove and copy, a failed shell mv gets no native retry, even with a pseudo shell.
     */
    public static boolean rootMove(String input, String output) {
        try {
            if (isRootAvailable()) {
                String ret = run("mv " + input + " " + output);
                if (ret != null && ret.length() >= 1 && ret.charAt(0) == '0') {
                    return true;
                }
            } else {
                return nativemv(input, output) == 0;
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to root mv " + input + " to " + output, t);
        }

        return false;
    }

    public static boolean rootExists(String file) {
        boolean result = false;
        try {
            if (isRootAvailable()) {
                String ret = run("exists " + file);
                if (ret != null && ret.length() >= 1 && ret.charAt(0) == '0') {
                    result = true;
                } else if (pseudoShell) {
                    result = nativeexists(file) == 0;
                }
            } else {
                result = nativeexists(file) == 0;
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to root exists " + file, t);
        }

        return result;
    }

    public static ArrayList<String> rootFind(String file, String pattern, int depth) {
        ArrayList<String> result = null;
        try {
            if (isRootAvailable()) {
                // Runs only with a root or pseudo shell; otherwise the result stays null.
                result = runmulti("find " + depth + " " + file + " " + pattern);
            }
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to root find " + pattern + " in " + file, t);
        }
        return result;
    }

    /**
     * Stores the application context of what is passed in. A null context is only logged and
     * leaves appContext as it was.
     */
    public static void setAppContext(Context context) {
        if (context != null) try {
            appContext = context.getApplicationContext();
        } catch (Exception e) {
            Log.e("3c.lib", "Failed to set global app context", e);
        } else {
            Log.e("3c.lib", "Cannot set global app context - NULL", new Exception("Cannot set global app context"));
        }
    }

    /**
     * Sets the context only once, so later calls keep the first one.
     */
    public static void initAppContext(Context context) {
        if (appContext == null) {
            setAppContext(context);
        }
    }

    @NonNull
    public static Context getAppContext() {
        if (appContext == null) {
            throw new IllegalStateException("Call lib3c.setAppContext() from Application.onCreate()");
        }
        return appContext;
    }

    /**
     * Any error from the native call is logged and gives null.
     */
    public static String getApkSignature(Context context) {
        try {
            return getSignature(context);
        } catch (Throwable t) {
            Log.e("3c.lib", "Failed to get signature for APK", t);
        }
        return null;
    }

    /**
     * Searches each PATH folder in order, using /system/bin:/system/xbin when PATH is unset, and
     * returns the first match outside /sbin at once. A match under /sbin is only remembered, with
     * the last one found winning. With no match at all, the bare name is returned.
     */
    public static String findBinary(String bin) {
        String path = System.getenv("PATH");
        if (path == null) {
            path = "/system/bin:/system/xbin";
        }

        String[] dirs = path.split(":");
        String file = null;
        for (String oneDir : dirs) {
            File f = new File(Strings.concat3(oneDir, "/", bin));
            if (f.exists()) {
                // Binaries under /sbin are only used when nothing else is found
                if (!f.getAbsolutePath().startsWith("/sbin")) {
                    return f.getAbsolutePath();
                } else {
                    file = f.getAbsolutePath();
                }
            }
        }

        // If returned only sbin file, return
        if (file != null) {
            return file;
        }

        // drop back to flat bin name
        return bin;
    }

    /**
     * A null file gives null. With root, an empty realpath reply means the path itself. Without
     * root, the native readlink is used, and only if it throws is Java's canonical path taken,
     * which may itself throw IOException.
     */
    public static String resolveRealPath(boolean root, String file) throws IOException {
        if (file == null) return null;
        String ret = null;
        if (root && isRootAvailable()) {
            try {
                ret = run("realpath " + file);
                if (ret != null && ret.length() == 0) {
                    ret = file;
                }
            } catch (Throwable t) {
                Log.w("3c.lib", "Failed to get realpath of " + file, t);
            }
        } else {
            try {
                ret = nativereadlink(file);
            } catch (Throwable t) {
                Log.w("3c.lib", "Failed to get realpath of " + file, t);
                File f = new File(file);
                ret = f.getCanonicalPath();
            }
        }
        return ret;
    }
}
