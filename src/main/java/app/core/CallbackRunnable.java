/*
 * Each run calls onItemsLoaded on the callback given at construction, passing
 * ResultCode.FALLBACK_RESULT and null as the second argument.
 */
package app.core;

public final class CallbackRunnable implements Runnable
{
    public final ItemsCallback callback;

    public CallbackRunnable(final ItemsCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        callback.onItemsLoaded(ResultCode.FALLBACK_RESULT, null);
    }
}
