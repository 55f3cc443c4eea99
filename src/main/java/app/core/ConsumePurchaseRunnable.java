package app.core;

public final class ConsumePurchaseRunnable implements Runnable {
    public final ValueCallback listener;
    public final BillingResult purchase;
    public final String token;

    public ConsumePurchaseRunnable(ValueCallback listener, BillingResult purchase, String token) {
        this.listener = listener;
        this.purchase = purchase;
        this.token = token;
    }

    @Override
    public final void run() {
        // Logs success, then passes the result and token to the listener on whichever thread runs
        // this.
        BillingLog.debug("BillingClient", "Successfully consumed purchase.");
        this.listener.onResult(this.purchase, this.token);
    }
}
