/*
 * Runs commands in one long-lived sh or su process. start launches the shell and proves it works
 * by running true. run writes the command followed by an echo of END_MARKER, then polls stderr and
 * stdout until the marker line shows, the process dies or the timeout passes. busy is raised for
 * the length of each run. close asks the shell to exit, then destroys it.
 */
package app.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import lib3c.lib3c;

/**
 * A persistent sh or su process that ShellSession sends commands to. Each command is followed by
 * an end marker, and its output is read up to that marker.
 */
public class ShellProcess {
    /**
     * Must never appear as a whole line of real command output, because reading stops at the first
     * line equal to it.
     */
    public static final String END_MARKER = "--3c-shell-end--";

    public String name;
    public volatile boolean busy;
    public Process process;
    public OutputStream stdin;
    public BufferedReader stdout;
    public BufferedReader stderr;

    public boolean isAlive() {
        return process != null && process.isAlive();
    }

    /**
     * @return true when the shell is up and answers a first command
     */
    public boolean start(String name, boolean su) {
        this.name = name;
        try {
            process = Runtime.getRuntime().exec(lib3c.findBinary(su ? "su" : "sh"));
            stdin = process.getOutputStream();
            stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
            stderr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // This is a five-second round trip with a no-op command. If the shell does not answer,
            // run throws and the catch below closes the process.
            run("true\n", new ArrayList<String>(), 5000, false, null);
            return isAlive();
        } catch (Exception e) {
            close();
            return false;
        }
    }

    public void run(String command, ArrayList<String> output, int timeoutMs, boolean mergeStderr, ShellSession.ShellListener listener) throws Exception {
        busy = true;
        try {
            stdin.write((command + "\necho " + END_MARKER + "\n").getBytes());
            stdin.flush();
            long deadline = System.currentTimeMillis() + timeoutMs;
            StringBuilder errLine = new StringBuilder();
            StringBuilder outLine = new StringBuilder();
            while (true) {
                // Reads happen only while ready() reports data, so the loop never blocks on either
                // stream. stderr is drained first, and its lines are kept only when mergeStderr is
                // set.
                while (stderr.ready()) {
                    int c = stderr.read();
                    if (c == -1) break;
                    if (c == '\r') continue;
                    if (c != '\n') { errLine.append((char) c); continue; }
                    if (mergeStderr) output.add(errLine.toString());
                    errLine.setLength(0);
                }
                while (stdout.ready()) {
                    int c = stdout.read();
                    // If stdout ends, the command ends early with the complete lines collected so
                    // far, and a partial line is dropped.
                    if (c == -1) return;
                    if (c == '\r') continue;
                    if (c != '\n') { outLine.append((char) c); continue; }
                    String line = outLine.toString();
                    outLine.setLength(0);
                    if (line.equals(END_MARKER)) return;
                    output.add(line);
                }
                if (!isAlive()) throw new IllegalStateException("Shell " + name + " ended");
                if (System.currentTimeMillis() > deadline) throw new TimeoutException("Shell " + name + " timed out");
                Thread.sleep(5);
            }
        } finally {
            busy = false;
        }
    }

    public void close() {
        if (process != null) {
            try {
                stdin.write("exit\n".getBytes());
                stdin.flush();
            } catch (Exception ignored) {
            }
            process.destroy();
            process = null;
        }
    }
}
