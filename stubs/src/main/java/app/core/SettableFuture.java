// Stand-in for the ads SDK's settable task (the closed ads SDK is not served by any registry
// reached here): a Task completed once with a result, an exception or a cancellation; completion
// hands it to the queued completion listeners.
package app.core;

import androidx.annotation.Nullable;

public class SettableFuture<TResult> extends Task<TResult> {
    public final Object lock = new Object();
    public final TaskListenerQueue<TResult> listener = new TaskListenerQueue<>();
    public boolean completed;
    public boolean cancelled;
    public TResult result;
    public Exception exception;

    /** True once the task has finished with a result (not failed, not cancelled). */
    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return completed && !cancelled && exception == null;
        }
    }

    @Nullable
    @Override
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public void setResult(TResult value) {
        synchronized (lock) {
            if (completed) {
                throw new IllegalStateException("Task is already complete");
            }
            completed = true;
            result = value;
        }
        listener.drainListeners(this);
    }

    public void setException(Exception e) {
        synchronized (lock) {
            if (completed) {
                throw new IllegalStateException("Task is already complete");
            }
            completed = true;
            exception = e;
        }
        listener.drainListeners(this);
    }
}
