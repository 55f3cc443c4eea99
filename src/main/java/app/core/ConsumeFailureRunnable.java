/*
 * Runnable that logs a failed consume with its response code, then still reports the purchase and
 * token to the consumer. The caller learns of the failure only through that callback and the log.
 */
package app.core;

public final class ConsumeFailureRunnable implements Runnable {

    public final int responseCode;
    public final ValueCallback consumer;
    public final Config purchase;
    public final String token;

    public ConsumeFailureRunnable(int responseCode, ValueCallback consumer, Config purchase, String token) {
        this.responseCode = responseCode;
        this.consumer = consumer;
        this.purchase = purchase;
        this.token = token;
    }

    @Override
    public final void run() {
        int code = this.responseCode;
        // The initial capacity 63 only sizes the builder; the message grows past it if needed.
        BillingLog.logError("BillingClient", new StringBuilder(63).append("Error consuming purchase with token. Response code: ").append(code).toString());
        this.consumer.onResult(this.purchase, this.token);
    }
}
