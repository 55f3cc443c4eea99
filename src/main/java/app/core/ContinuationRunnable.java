/*
 * Runs a continuation once its source task is done and settles the continuation's SettableFuture.
 * A cancelled source cancels the target. Otherwise the continuation's result or thrown exception
 * becomes the target's outcome.
 */
package app.core;

public final class ContinuationRunnable implements Runnable {

    public final ContinuationTask continuation;
    public final Task task;

    public ContinuationRunnable(ContinuationTask continuationTask, Task task) {
        this.continuation = continuationTask;
        this.task = task;
    }

    @Override
    public final void run() {
        Object result;
        // The cast requires the source task to be a SettableFuture; any other Task type throws
        // ClassCastException here.
        if(((SettableFuture)this.task).cancelled) {
            Object lock = continuation.task.lock;
            // Checking and setting completed under the target's lock makes sure only one path
            // finishes it. If it is already completed, nothing is changed or notified.
            synchronized(lock) {
                if (!(continuation.task.completed)) {
                    continuation.task.completed = true;
                    continuation.task.cancelled = true;
                } else {
                    return;
                }
            }

            SettableFuture target = this.continuation.task;
            // Listeners are drained outside the lock, after the state is final.
            continuation.task.listener.drainListeners(target);
            return;
        }

        try {
            result = this.continuation.continuation.then(this.task);
        } catch(WrappedRuntimeException wrapped) {
            // Unwraps a checked exception carried inside the runtime wrapper, so the target
            // records the original cause. A wrapper without an Exception cause is stored itself.
            if(wrapped.getCause() instanceof Exception) {
                Exception cause = (Exception)wrapped.getCause();
                continuation.task.setException(cause);
                return;
            }

            continuation.task.setException(wrapped);
            return;
        } catch(Exception e) {
            continuation.task.setException(e);
            return;
        }

        continuation.task.setResult(result);
    }
}
