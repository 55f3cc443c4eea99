/*
 * A Runnable that logs the exception from consuming a purchase under the BillingClient tag, then
 * reports ResultCode.ERROR to the listener along with the purchase token.
 */
package app.core;

public final class ConsumeErrorRunnable implements Runnable {
    public final Exception exception;
    public final ValueCallback listener;
    public final String purchaseToken;

    public ConsumeErrorRunnable(Exception exc, ValueCallback valueCallback, String str) {
        this.exception = exc;
        this.listener = valueCallback;
        this.purchaseToken = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Exception exc = this.exception;
        String valueOf = String.valueOf(exc);
        // The extra 30 characters is exactly the length of the prefix appended next, so the
        // builder never has to grow.
        StringBuilder sb = new StringBuilder(valueOf.length() + 30);
        sb.append("Error consuming purchase; ex: ");
        sb.append(valueOf);
        BillingLog.error("BillingClient", sb.toString());
        this.listener.onResult(ResultCode.ERROR, this.purchaseToken);
    }
}
