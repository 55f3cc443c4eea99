package app.core;

public final class DeferredReset implements Runnable
{
	public final AsyncLoader.LoadTask task;

	public DeferredReset(final AsyncLoader.LoadTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		AsyncLoader.LoadTask task = this.task;
		AsyncLoader loader = task.outer;
		// Clears the loader's state and current task before reporting RESET for this task.
		loader.state = 0;
		loader.current = null;
		((AsyncLoader.LoadTask) null).deliverResult(task, ResultCode.RESET);
	}
}
