/*
 * Runs a callable and stores its return value in the future, or stores the thrown Exception
 * instead; Errors are not caught and propagate.
 */
package app.core;

import java.util.concurrent.Callable;

public final class CallableTask implements Runnable {
    public final SettableFuture future;
    public final Callable task;

    public CallableTask(SettableFuture settableFuture, Callable callable) {
        future = settableFuture;
        task = callable;
    }

    @Override
    public final void run() {
        try {
            future.setResult(task.call());
        } catch (Exception e) {
            future.setException(e);
        }
    }
}
