/*
 * Runnable that, when run, reports ResultCode.NO_RESULT with a null value to the stored callback.
 */
package app.core;

public final class NotifyRunnable implements Runnable {
    public final ValueCallback dispatcher;

    public NotifyRunnable(ValueCallback dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        this.dispatcher.onResult(ResultCode.NO_RESULT, null);
    }
}
