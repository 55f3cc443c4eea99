// Stand-in for the billing client's purchase history query (the billing library is not served by
// any registry reached here): with no store it answers BILLING_UNAVAILABLE and no records.
package app.core;

import java.util.concurrent.Callable;

public final class ResultHolder implements Callable<Object> {
    public final ProviderImpl client;
    public final ItemsCallback callback;

    public ResultHolder(ProviderImpl client, String type, ItemsCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public Object call() {
        client.postToHandler(new DeliverRunnable(this, new ProviderImpl.Result(ResultCode.unavailable, null)));
        return null;
    }
}
