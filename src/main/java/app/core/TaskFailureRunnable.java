/*
 * Delivers a task's failure. Under the holder's lock it checks that a listener is still set, reads
 * the exception under the future's own lock, and calls onFailure while still holding the holder's
 * lock, so the holder lock is always taken before the future lock.
 */
package app.core;

import com.google.android.gms.internal.ads.zzdqe;

public final class TaskFailureRunnable implements Runnable {
    public final TaskListenerHolder failureSource;
    public final Task task;
    
    public TaskFailureRunnable(TaskListenerHolder failureSource, Task task) {
        this.failureSource = failureSource;
        this.task = task;
    }
    
    @Override
    public final void run() {
        synchronized (failureSource.lock) {
            if (failureSource.listener != null) {
                zzdqe listener = failureSource.listener;
                // A Task that is not a SettableFuture throws ClassCastException here.
                SettableFuture future = (SettableFuture) task;
                Exception exception;
                synchronized (future.lock) {
                    exception = future.exception;
                }
                listener.onFailure(exception);
            }
        }
    }
}
