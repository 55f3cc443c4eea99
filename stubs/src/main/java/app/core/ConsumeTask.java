// Stand-in for the billing client's consume call (the billing library is not served by any registry
// reached here): with no store it reports BILLING_UNAVAILABLE for the token.
package app.core;

import java.util.concurrent.Callable;

public final class ConsumeTask implements Callable<Object> {
    public final ProviderImpl client;
    public final ConsumeParams params;
    public final ValueCallback callback;

    public ConsumeTask(ProviderImpl client, ConsumeParams params, ValueCallback callback) {
        this.client = client;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object call() {
        client.postToHandler(new ConsumeFailureRunnable(ResultCode.unavailable.code, callback, ResultCode.unavailable, params.a));
        return null;
    }
}
