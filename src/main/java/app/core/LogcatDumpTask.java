package app.core;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lib3c.ui.settings.fragments.lib3c_help_fragment;

/**
 * A task that runs the logcat debug process and redirects its output to a debug file.
 */
public class LogcatDumpTask extends TimedTask {
    /** The fragment whose activity locates the data directory to save the dump to. */
    public final lib3c_help_fragment helpFragment;

    public LogcatDumpTask(lib3c_help_fragment helpFragment) {
        // save the collecting fragment, to grab its context for the data directory
        this.helpFragment = helpFragment;

    }

    /**
     * Blocks while logcat streams; without -d it does not stop on its own, so the copy loop ends
     * only when the process ends or its output closes.
     */
    @Override
    public void run() {
        // Output file for the dump
        String filename = AppPrefs.getDataDirectory(helpFragment.getActivity()) + "/support/debug.txt";

        Log.w("3c.ui", "Preparing debug process");
        FileOutputStream fos = null;
        InputStream ipb = null;
        try {
            // Run logcat's -P (prune list) command for our PID first
            AndroidCompat.execShell(AndroidCompat.findExecutablePath("logcat") + " -P '" + android.os.Process.myPid() + "'").waitForExit();

            // The process is kept in AndroidCompat.shellProcess, where code outside this method
            // can reach it.
            AndroidCompat.shellProcess = AndroidCompat.execShell(AndroidCompat.findExecutablePath("logcat") + " -v time");
            Log.w("3c.ui", "Started debug process " + AndroidCompat.shellProcess);
            ipb = AndroidCompat.shellProcess.stdout;
            // The support directory must already exist; otherwise FileOutputStream throws and the
            // error is logged.
            fos = new FileOutputStream(filename);
            int n;
            byte[] buffer = new byte[1024];
            while ((n = ipb.read(buffer)) >= 0) {
                fos.write(buffer, 0, n);
            }
            ipb.close();
            Log.w("3c.ui", "Ended debug process " + AndroidCompat.shellProcess);
        } catch (IOException e) {
            Log.e("3c.ui", "Failed to start debug process " + AndroidCompat.shellProcess, e);
        } finally {
            AndroidCompat.closeQuietly(ipb);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
    }
}
