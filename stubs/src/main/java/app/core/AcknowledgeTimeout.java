// Stand-in for the billing client's acknowledge time-out (the billing library is not served by any
// registry reached here): reports SERVICE_ERROR to the listener.
package app.core;

public final class AcknowledgeTimeout implements Runnable {
    public final AcknowledgeListener listener;

    public AcknowledgeTimeout(AcknowledgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onResult(ResultCode.SERVICE_ERROR);
    }
}
