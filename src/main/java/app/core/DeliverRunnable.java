/*
 * Pairs one load result with its holder so delivery can run later as a Runnable.
 */
package app.core;

public final class DeliverRunnable implements Runnable {
    public final ResultHolder owner;
    public final ProviderImpl.Result result;

    public DeliverRunnable(ResultHolder loadSupplierResultHolder, ProviderImpl.Result loadResult) {
        this.owner = loadSupplierResultHolder;
        this.result = loadResult;
    }

    @Override
    public final void run() {
        // The callback is read when run executes, so it must be set on the holder by then.
        this.owner.callback.onItemsLoaded(this.result.config, this.result.items);
    }
}
