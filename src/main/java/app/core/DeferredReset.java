/*
 * Resets a loader to its idle state: it sets state to 0, clears current, and reports RESET for the
 * captured load task.
 */
package app.core;

public final class DeferredReset implements Runnable
{
	public final ProviderImpl.LoadTask task;

	public DeferredReset(final ProviderImpl.LoadTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		ProviderImpl.LoadTask task = this.task;
		ProviderImpl loader = task.outer;
		loader.state = 0;
		loader.current = null;
		((ProviderImpl.LoadTask) null).deliverResult(task, ResultCode.RESET);
	}
}
