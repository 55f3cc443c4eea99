/*
 * Deferred call that passes the constant 3, the app's package name, key, value and a null string
 * to the owner's service.zza and returns its result; exceptions reach the caller.
 */
package app.core;

import java.util.concurrent.Callable;

public final class ServiceCallable2 implements Callable {
    public final ProviderImpl owner;
    public final String key;
    public final String value;

    public ServiceCallable2(ProviderImpl asyncLoader, String key, String value) {
        owner = asyncLoader;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object call() throws Exception {
        ProviderImpl asyncLoader = owner;
        return asyncLoader.service.zza(3, asyncLoader.context.getPackageName(), key, value, (String) null);
    }
}
