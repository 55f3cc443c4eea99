/*
 * When run, cancels a future that has not finished, interrupting it, logs a warning, then runs the
 * optional timeout callback.
 */
package app.core;

import java.util.concurrent.Future;

public final class TimeoutRunnable implements Runnable {
    public final Future future;
    public final Runnable onTimeout;

    public TimeoutRunnable(Future future, Runnable runnable) {
        this.future = future;
        this.onTimeout = runnable;
    }

    @Override
    public final void run() {
        Future future = this.future;
        // A future already done or cancelled is left alone, so the callback fires only when this
        // run cancels it.
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            BillingLog.warn("BillingClient", "Async task is taking too long, cancel it!");
            Runnable runnable = this.onTimeout;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
