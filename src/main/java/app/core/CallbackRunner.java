/*
 * A Runnable that reports ResultCode.SERVICE_ERROR, with a null value, to the ResultCallback it
 * was given.
 */
package app.core;

public final class CallbackRunner implements Runnable {
    public final ResultCallback callback;

    public CallbackRunner(ResultCallback callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.onResult(ResultCode.SERVICE_ERROR, null);
    }
}
