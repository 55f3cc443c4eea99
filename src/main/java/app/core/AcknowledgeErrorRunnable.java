/*
 * Logs the exception's text under the "BillingClient" tag, then reports ResultCode.ERROR to the
 * client's listener.
 */
package app.core;

public final class AcknowledgeErrorRunnable implements Runnable {
    public final PurchaseHistoryTask client;
    public final Exception exception;

    public AcknowledgeErrorRunnable(PurchaseHistoryTask client, Exception exception) {
        this.client = client;
        this.exception = exception;
    }

    @Override
    public final void run() {
        String valueOf = String.valueOf(this.exception);
        // The added 32 is the exact length of the prefix; a null exception is appended as "null".
        StringBuilder sb = new StringBuilder(valueOf.length() + 32);
        sb.append("Error acknowledge purchase; ex: ");
        sb.append(valueOf);
        BillingLog.error("BillingClient", sb.toString());
        this.client.listener.onResult(ResultCode.ERROR);
    }
}
