/*
 * Wraps a started Process, caching its stdin, stdout and stderr streams at construction and
 * logging the registration. terminate destroys the process, clears the reference and then closes
 * all three streams, ignoring close errors. waitForExit blocks until the exit code is available.
 */
package app.core;

import android.util.Log;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

public class DebugProcess {
    public Process process;
    public OutputStream stdin;
    public InputStream stdout;
    public InputStream stderr;
    
    public DebugProcess(Process process) {
        this.process = process;

        stdin = this.process.getOutputStream();
		stdout = this.process.getInputStream();
		stderr = this.process.getErrorStream();
        
        Log.w("3c.lib", Strings.newBuilderFrom("Registered debug process ").append(this.process).toString());
    }

	public void terminate() {
		if (process != null) {
			try {
				Log.w("3c.lib", "Terminating process "+process);
				if (process != null)
					process.destroy();
			} catch (Throwable e) {
				Log.e("3c.lib", Strings.newBuilderFrom("Failed terminating process ").append(process).toString());
			}
			process = null;
		}
		// The streams are closed even when process was already null, so a second terminate call
		// only repeats the ignored close attempts.
		Closeable closeable = stdout;

		try {
			closeable.close();
		} catch (Exception e) {}
		closeable = stdin;

		try {
			closeable.close();
		} catch (Exception e) {}
		closeable = stderr;

		try {
			closeable.close();
		} catch (Exception e) {}
	}

	/**
	 * Returns 255 when the process was already cleared or waiting failed; on failure it also calls
	 * terminate, so the streams get closed.
	 */
	public int waitForExit() {
		int code = 255;
		if (process != null) {
			try {
				code = process.waitFor();
			} catch (Throwable e) {
				Log.w("3c.lib", "Error waiting for native process to end", e);
				terminate();
			}
		}
		return code;
	}
}
