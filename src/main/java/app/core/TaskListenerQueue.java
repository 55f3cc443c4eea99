/*
 * Queues completion listeners and calls each one once with the finished task, in the order added,
 * with at most one thread draining at a time.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

public final class TaskListenerQueue<TResult> {
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public Queue<CompletionListener<TResult>> listeners;
    @GuardedBy("mLock")
    public boolean dispatching;

    public final void drainListeners(@NonNull Task<TResult> task) {
        synchronized (this.lock) {
            // If no listener was ever added, there is nothing to do; if another thread is already
            // draining, that loop will poll this caller's listeners too.
            if (this.listeners == null || this.dispatching) {
                return;
            }
            this.dispatching = true;
        }

        while (true) {
            CompletionListener<TResult> listener;
            synchronized (this.lock) {
                listener = this.listeners.poll();
                if (listener == null) {
                    this.dispatching = false;
                    return;
                }
            }
            // Called outside the lock, so a listener can add listeners, and the ones it adds are
            // run by this same loop.
            listener.onComplete(task);
        }
    }

    public final void addListener(@NonNull CompletionListener<TResult> listener) {
        synchronized (this.lock) {
            if (this.listeners == null)
                this.listeners = new ArrayDeque<>();
            this.listeners.add(listener);
        }
    }
}
