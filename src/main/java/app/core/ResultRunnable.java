/*
 * Runs on the client's handler and turns a response code and debug message into a built Config for
 * the owning task's listener.
 */
package app.core;

public final class ResultRunnable implements Runnable {

    public final PurchaseHistoryTask owner;
    public final int code;
    public final String message;

    public ResultRunnable(PurchaseHistoryTask owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        AcknowledgeListener listener = this.owner.listener;
        // Fresh builder per run, so each listener call gets its own Config.
        Config.Builder builder = Config.newBuilder();
        builder.code = this.code;
        builder.label = message;
        listener.onResult(builder.build());
    }
}
