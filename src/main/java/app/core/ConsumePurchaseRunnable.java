/*
 * Logs a consume success at debug level, then hands the stored purchase and token to the listener.
 */
package app.core;

public final class ConsumePurchaseRunnable implements Runnable {
    public final ValueCallback listener;
    public final Config purchase;
    public final String token;

    public ConsumePurchaseRunnable(ValueCallback listener, Config purchase, String token) {
        this.listener = listener;
        this.purchase = purchase;
        this.token = token;
    }

    @Override
    public final void run() {
        BillingLog.debug("BillingClient", "Successfully consumed purchase.");
        this.listener.onResult(this.purchase, this.token);
    }
}
