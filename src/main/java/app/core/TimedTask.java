package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * A background runnable that starts itself: callers only write {@code new X(){...}}. It is posted to
 * the main thread first, so the subclass constructor has run (and set its fields) before run() is
 * handed to the pool.
 */
public abstract class TimedTask implements Runnable {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public Object params;

    public TimedTask() {
        this(10, null);
    }

    public TimedTask(int priority) {
        this(priority, null);
    }

    public TimedTask(final int priority, Object params) {
        this.params = params;
        HANDLER.post(() -> BackgroundTask.POOL_EXECUTOR.execute(() -> {
            try {
                Process.setThreadPriority(priority);
                run();
                Process.setThreadPriority(10);
            } catch (Throwable e) {
                AndroidCompat.logCrashReport(e, true);
            }
        }));
    }
}
