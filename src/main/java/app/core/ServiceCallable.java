/*
 * Wraps one request to the owner's service as a Callable so it can run on an executor; call
 * forwards the stored API version, tag, name and extras with the owner context's package name,
 * passing null for the remaining string argument.
 */
package app.core;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable
{
    public final ProviderImpl owner;
    public final int apiVersion;
    public final String tag;
    public final String name;
    public final Bundle extras;

    public ServiceCallable(ProviderImpl owner, int apiVersion, String tag, String name, Bundle extras) {
        this.owner = owner;
        this.apiVersion = apiVersion;
        this.tag = tag;
        this.name = name;
        this.extras = extras;
    }

    @Override
    public final Object call() throws Exception {
        ProviderImpl loader = this.owner;
        return loader.service.requestWithExtras(this.apiVersion, loader.context.getPackageName(), this.tag, this.name, (String) null, this.extras);
    }
}
