/*
 * Callable that sends the request to the billing service and reports back through the client's
 * handler, never through its return value, which is always null. A thrown call posts an
 * AcknowledgeErrorRunnable. A reply has its response code and debug message read from the bundle
 * and posted as a ResultRunnable.
 */
package app.core;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class PurchaseHistoryTask implements Callable<Object> {

    public final ProviderImpl client;
    public final AcknowledgeParams request;
    public final AcknowledgeListener listener;

    public PurchaseHistoryTask(ProviderImpl googlePlayPurchaseClient, AcknowledgeParams purchaseRequest, AcknowledgeListener resultListener) {
        client = googlePlayPurchaseClient;
        request = purchaseRequest;
        listener = resultListener;
    }

    @Override
    public final Object call() throws Exception {
        Bundle bundle;
        try {
            // Any exception from building the params or from the service call is caught here, so
            // call() itself does not throw it.
            bundle = client.service.zzd(9, client.context.getPackageName(), request.b, BillingLog.createParams(request, client.type));
        } catch(Exception e) {
            client.postToHandler(new AcknowledgeErrorRunnable(this, e));
            return null;
        }
        int code = BillingLog.getResponseCode(bundle, "BillingClient");
        String message = BillingLog.getDebugMessage(bundle, "BillingClient");
        client.postToHandler(new ResultRunnable(this, code, message));
        return null;
    }
}
