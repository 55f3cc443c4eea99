/*
 * Runs shell commands, as root or not, on long-lived shell processes shared through a static cache
 * keyed by role and shell type, such as main_su or spare_sh. The constructor takes the main
 * process, uses the spare one when main is busy, and opens a new process when the cached one is
 * missing or dead. execute first lets the lib3c library run root commands and otherwise writes the
 * command to the chosen process, collecting its lines into output. Root availability is kept in
 * the shared lib3c.rootOk flag.
 */
package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import lib3c.lib3c;

public class ShellSession {
    /**
     * Default of 15000 ms; execute uses its own timeout argument instead.
     */
    public static int timeoutMs = 1000 * 15;
    public static Integer retryCount = 0;
    /**
     * Counts root shell starts across all sessions and is reset to 0 once a root shell is alive.
     */
    public static int suAttempts = 0;
    public static final HashMap<String, ShellProcess> sessionCache = new HashMap<>();

    public ShellProcess shell;
    public String command;
    public boolean disabled;
    public final ArrayList<String> output = new ArrayList<>();
    public boolean superUser;
    public boolean suppressOutput = false;
    public boolean mergeStderr = true;

    public ShellSession(String command, boolean superUser) {
        String shellId;
        this.command = command;
        this.superUser = superUser;

        // Reuse the cached main session for this shell type
        shellId = Strings.newBuilderFrom("main_").append(this.superUser ? "su" : "sh").toString();
        // Lookups and replacements of cache entries happen under the cache lock, so they do not
        // interleave between sessions.
        synchronized (sessionCache) {
            Object store = sessionCache.get(shellId);
            if (!(store instanceof ShellProcess) || !((ShellProcess) store).isAlive()) {
                openShell("main", superUser, true);
            } else {
                shell = (ShellProcess) store;
                if (shell.busy) {
                    // Main session is busy, use the spare one
                    shellId = "spare_" + (this.superUser ? "su" : "sh");
                    Object store2 = sessionCache.get(shellId);
                    if (store2 instanceof ShellProcess && ((ShellProcess) store2).isAlive()) {
                        shell = (ShellProcess) store2;
                    } else {
                        openShell("spare", superUser, true);
                    }
                }
            }
        }
    }

    public final synchronized boolean openShell(String shellName, boolean superUser, boolean loadLibrary) {
        shell = new ShellProcess();
        // When the library can provide root, it is used instead of a process, and the new
        // ShellProcess is neither started nor cached.
        if (loadLibrary && !disabled && superUser && lib3c.isLibraryOk()) {
            shell.name = shellName;
            return lib3c.rootOk = lib3c.initRootShell();
        }
        if (superUser) {
            // At most five root starts are tried in a row; after five starts that leave no live
            // shell, later calls only log, because only a live root shell resets the count.
            if (suAttempts++ < 5) {
                boolean previous = lib3c.rootOk;
                Log.w("3c.lib", "Loading SU shell - " + this, new Exception());
                lib3c.rootOk = shell.start(shellName, true);
                if (shell.isAlive()) {
                    suAttempts = 0;
                }
            } else {
                Log.w("3c.lib", "Max attempt to load SU shell reached - ");
            }
        } else {
            shell.start(shellName, false);
        }
        // The new process is cached under name_su or name_sh even if it is dead; the result is the
        // shared root flag, for plain shells too.
        String id = shellName + "_" + (superUser ? "su" : "sh");
        sessionCache.put(id, shell);
        return lib3c.rootOk;
    }

    public ShellSession execute(int timeoutMs) {
        // Let the library run root commands directly when it can
        if (!disabled && superUser) {
            ArrayList<String> output = lib3c.runScriptDefault(true, command);
            if (output != null) {
                this.output.addAll(output);
                command = null;
                return ShellSession.this;
            }
        }

        // Locking the process keeps commands sent by different sessions to the same shell from
        // interleaving.
        synchronized (shell) {
            ArrayList<String> output = new ArrayList<>();

            // Every step up to the output copy runs inside this try, so a failure at any of them
            // goes to the catch below.
            try {
                // Terminate the command with a newline
                if (command.length() > 0 && command.charAt(command.length() - 1) != '\n') {
                    // Only a non-empty command without a trailing newline gets one.
                    command += "\n";
                }
                // A dead process is reopened under its old name; loadLibrary is false, so the
                // library path is skipped.
                if ( !shell.isAlive() ) {
                    synchronized (sessionCache) {
                        openShell(shell.name, superUser, false);
                    }
                }
                if (shell.isAlive()) {
                    shell.run(command, output, timeoutMs, mergeStderr & false, null);
                }

                command = null;
                // Lines are added only when suppressOutput is off, and nothing is added for an
                // empty result.
                if (!suppressOutput && output.size() != 0) {
                    synchronized (ShellSession.this.output) {
                        ShellSession.this.output.addAll(output);
                    }
                }
            } catch (Exception e) {
                // Keep partial output of jar commands
                if (command != null && command.contains("3c.jar") && output.size() != 0) {
                    ShellSession.this.output.addAll(output);
                } else {
                    // Other failures are logged; in every case the process is then closed and a
                    // failure line is added to output.
                    Log.e("3c.lib", "Failed to run command ("+superUser+")", e);
                }
                shell.close();
                ShellSession.this.output.add("Failed to run command");
            }

            command = null;
        }
        return ShellSession.this;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public interface ShellListener {
    }
}
