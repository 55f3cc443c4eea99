package app.core;

/**
 * Delivers a billing result to the registered listener
 */
public final class ResultDispatcher2 implements Runnable {
	// The holder class
    public final ResultRegistry.Holder holder;
	// The result
    public final BillingResult result;

	/**
	 * Constructor
	 * @param holder the holder class
	 * @param result the result
	 */
    public ResultDispatcher2(ResultRegistry.Holder holder, BillingResult result) {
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
                   BackgroundTask2.ResultListenerAdapter resultListenerAdapter = (BackgroundTask2.ResultListenerAdapter) holder.listener;
                   BillingResult billingResult = this.result;
                   resultListenerAdapter.onResult(billingResult);
               }
	   	}
    }
}
