package app.core;

/**
 * Delivers a billing result to the registered listener
 */
public final class ResultDispatcher2 implements Runnable {
	// The holder class
    public final ProviderImpl.LoadTask holder;
	// The result
    public final Config result;

	/**
	 * Constructor
	 * @param holder the holder class
	 * @param result the result
	 */
    public ResultDispatcher2(ProviderImpl.LoadTask holder, Config result) {
		this.holder = holder;
		this.result = result;
    }

    @Override
    public final void run() {
	   	// The check and the call happen under holder.lock, so a listener changed under the same
	   	// lock cannot go null between them.
	   	synchronized (holder.lock) {
               if (holder.listener != null) {
                   // Any other listener type makes this cast throw ClassCastException.
                   SetupListener resultListenerAdapter = (SetupListener) holder.listener;
                   Config billingResult = this.result;
                   resultListenerAdapter.onSetupFinished(billingResult);
               }
	   	}
    }
}
