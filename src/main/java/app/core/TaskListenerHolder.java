/*
 * Passes a task's failure to a listener on the given executor: onComplete checks the task's state
 * and the listener, then queues a TaskFailureRunnable that reads the exception when it runs.
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.ads.zzdqe;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class TaskListenerHolder<TResult> implements CompletionListener<TResult> {
    @GuardedBy("mLock") public zzdqe listener;
    public final Object lock = new Object();
    public final Executor executor;
    
    public TaskListenerHolder(@NonNull Executor executor, @NonNull zzdqe listener) {
        this.executor = executor;
        this.listener = listener;
    }
    
    @Override
    public final void onComplete(@NonNull Task<TResult> task) {
        if (!task.isComplete() && !((SettableFuture<TResult>) task).cancelled) {
            synchronized (lock) {
                // This check only avoids queueing work; TaskFailureRunnable checks the listener
                // again under the same lock when it runs.
                if (listener == null) return;
            }
            
            executor.execute(new TaskFailureRunnable(this, task));
        }
    }
}
