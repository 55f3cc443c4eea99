// Stand-in for the billing client's product details query (the billing library is not served by
// any registry reached here): with no store it answers BILLING_UNAVAILABLE and no details.
package app.core;

import java.util.List;
import java.util.concurrent.Callable;

public final class SkuDetailsTask implements Callable<Object> {
    public final ProviderImpl client;
    public final ResultCallback callback;

    public SkuDetailsTask(ProviderImpl client, String type, List<String> skus, String unused, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public Object call() {
        client.postToHandler(new ResultDispatcher(this, new SkuDetails.Response(ResultCode.unavailable.code, ResultCode.unavailable.label, null)));
        return null;
    }
}
