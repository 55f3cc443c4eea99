/*
 * Packages one subscription query against the client's billing service as a Callable whose result
 * is the service's reply.
 */
package app.core;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class SubscriptionQueryCall implements Callable {
    public final ProviderImpl client;
    public final BillingItem skuRequest;
    public final String continuationToken;

    public SubscriptionQueryCall(ProviderImpl client, BillingItem skuRequest, String continuationToken) {
        this.client = client;
        this.skuRequest = skuRequest;
        this.continuationToken = continuationToken;
    }

    @Override
    public final Object call() throws Exception {

        ProviderImpl loader = client;
        // The item's description goes in as a one-element list, and the continuation token is
        // passed through unchanged.
        return loader.service.querySubscriptions(5, loader.context.getPackageName(), Arrays.asList(skuRequest.description), continuationToken, "subs", null);
    }
}
