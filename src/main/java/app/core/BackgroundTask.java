/*
 * Runs a subclass's doInBackground on a pooled worker thread and hands its result and any progress
 * back to the main thread. A FutureTask wraps a WorkerCallable; both post a TaskMessage to
 * HANDLER, and a shared cancelled flag makes sure only one of them posts the result. HANDLER then
 * calls onPostExecute or onCancelled and marks the task FINISHED. The status field enforces
 * PENDING, then RUNNING, then FINISHED, so each instance can be executed once. Work goes to one of
 * two thread pools, or to SerialExecutor, which feeds queued work into POOL_EXECUTOR one item at a
 * time.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Params is what doInBackground receives, Progress is what publishProgress carries to
 * onProgressUpdate, and Result is what reaches onPostExecute.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    /**
     * params is assigned by executeOnExecutor before the future is submitted, so call() sees the
     * caller's arguments.
     */
    public static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        public Params[] params;
    }

    public static final ThreadFactory POOL_THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable runnable) {
            // Names run "core_task #1", "#2" and so on, counted per factory.
            return new Thread(runnable, Strings.newBuilderFrom("core_task #").append(this.count.getAndIncrement()).toString());
        }
    };
    /**
     * Bounded at 10, so once the 5 core threads are busy only 10 tasks can wait before the pool
     * starts extra threads.
     */
    public static final BlockingQueue<Runnable> POOL_QUEUE = new LinkedBlockingQueue<>(10);
    /**
     * Extra threads up to 128 are added only when the queue is full and exit after 1 second idle.
     * Past that, execute throws RejectedExecutionException.
     */
    public static final Executor POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, POOL_QUEUE, POOL_THREAD_FACTORY);

    public static final ThreadFactory ALT_THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable runnable) {
            // Uses the same name prefix as POOL_THREAD_FACTORY with its own counter, so the two
            // pools can produce threads with identical names.
            return new Thread(runnable, Strings.newBuilderFrom("core_task #").append(count.getAndIncrement()).toString());
        }
    };
    public static final BlockingQueue<Runnable> ALT_QUEUE = new LinkedBlockingQueue<>(10);
    public static final Executor ALT_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, ALT_QUEUE, ALT_THREAD_FACTORY);

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    /**
     * Bound to the main looper, so onPostExecute, onCancelled and onProgressUpdate always run on
     * the main thread.
     */
    public static final InternalHandler HANDLER = new InternalHandler(Looper.getMainLooper());

    /**
     * Volatile because it is written on the main thread by the handler and read by whichever
     * thread calls executeOnExecutor.
     */
    public volatile Status2 status = Status2.PENDING;
    /**
     * Guards against posting the result twice: worker sets it when call() starts, and done() posts
     * only if it is still false.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final FutureTask<Result> future;
    public final WorkerCallable<Params, Result> worker;

    public BackgroundTask() {
        // Uses 10, the same priority the worker restores after doInBackground.
        this(10);
    }

    public BackgroundTask(final int priority) {
        worker = new WorkerCallable<Params, Result>() {
            @Override
            public Result call() {
                // marks that the worker has started, so done() does not post the result again
                cancelled.set(true);
                try {
                    Process.setThreadPriority(priority);
                    Result result = doInBackground(params);
                    // The requested priority applies only to doInBackground; the pool thread is
                    // reset before it is reused.
                    Process.setThreadPriority(10);
                    postResult(result);
                    return result;
                } catch (Throwable e) {
                    // On a throw, nothing is posted and null is returned, so neither onPostExecute
                    // nor onCancelled runs and status stays RUNNING.
                    AndroidCompat.logCrashReport(e, true);
                }
                return null;
            }
        };
        this.future = new FutureTask<Result>(this.worker) {
            @Override
            public void done() {
                try {
                    // If call() already ran, cancelled is true and the result posted from the
                    // worker is the only one delivered.
                    Result result = this.get();
                    if (!cancelled.get()) {
                        postResult(result);
                    }
                } catch (InterruptedException e) {
                    Log.w("core.lib", e);
                } catch (ExecutionException e) {
                    AndroidCompat.logCrashReport(e, true);
                } catch (CancellationException e) {
                    // Cancelled before call() started: the flag is still false, so null is posted
                    // and the handler, seeing isCancelled(), calls onCancelled.
                    if (!cancelled.get()) {
                        postResult(null);
                    }
                } catch (Throwable e) {
                    AndroidCompat.logCrashReport(e, true);
                }
            }
        };
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // If the task has not started, done() later posts null, which leads to onCancelled on the
        // main thread.
        return this.future.cancel(mayInterruptIfRunning);
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(Params... parameters) {
        return executeOnAltPool(parameters);
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... parameters) {

        Status2 status2 = this.status;
        if (status2 != Status2.PENDING) {
            // Ordinal 1 is RUNNING and 2 is FINISHED.
            int i = status2.ordinal();
            if (i == 1) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            } else if (i == 2) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }

        // Set before onPreExecute, so a second execute call made from inside onPreExecute is
        // rejected.
        this.status = Status2.RUNNING;

        // Runs synchronously on the calling thread, before any work is queued.
        this.onPreExecute();

        this.worker.params = parameters;
        exec.execute(this.future);

        return this;
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOnPool(Params... parameters) {
        // A pool rejection is caught below; status goes back to PENDING so the retry on
        // SERIAL_EXECUTOR passes the state check.
        if (POOL_QUEUE.size() >= 20) {
            this.executeOnExecutor(SERIAL_EXECUTOR, parameters);
        } else {
            try {
                this.executeOnExecutor(POOL_EXECUTOR, parameters);
            } catch (Exception ignoredException) {
                this.status = Status2.PENDING;
                this.executeOnExecutor(SERIAL_EXECUTOR, parameters);
            }
        }
        return this;
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOnAltPool(Params... parameters) {
        if (ALT_QUEUE.size() >= 20) {
            this.executeOnExecutor(SERIAL_EXECUTOR, parameters);
        } else {
            try {
                this.executeOnExecutor(ALT_POOL_EXECUTOR, parameters);
            } catch (Exception ignoredException) {
                // Same reset as in executeOnPool, for a rejection from ALT_POOL_EXECUTOR.
                this.status = Status2.PENDING;
                this.executeOnExecutor(SERIAL_EXECUTOR, parameters);
            }
        }
        return this;
    }

    public abstract Result doInBackground(Params... params);

    public abstract void onPostExecute(Result result);

    public void onPreExecute() {
    }

    public final boolean isCancelled() {
        // Reads the future's own cancel state, not the cancelled field, which only records that
        // the worker began.
        return this.future.isCancelled();
    }

    public void onCancelled() {
    }

    public final Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = HANDLER.obtainMessage(1,
                new TaskMessage<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    public void onProgressUpdate(Progress... progressArr) {
    }

    public void publishProgress(Progress... progressArr) {
        // Progress is dropped once the future is cancelled. Otherwise it arrives as code 2 with
        // the progress array passed through as data.
        if (!isCancelled()) {
            HANDLER.obtainMessage(2,
                    new TaskMessage<Progress>(this, progressArr)).sendToTarget();
        }
    }

    public enum Status2 {
        PENDING,
        RUNNING,
        FINISHED
    }

    public static class InternalHandler extends Handler {
        public InternalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                TaskMessage<?> taskMessage = (TaskMessage<?>) msg.obj;
                switch (msg.what) {
                    case 1:
                        BackgroundTask backgroundTask = taskMessage.task;
                        Object obj = taskMessage.data[0];
                        if (backgroundTask == null) {
                            // Raises a NullPointerException, which the outer catch logs.
                            throw null;
                        } else {
                            try {
                                // A task cancelled while running still completes doInBackground,
                                // but its result is routed here to onCancelled instead of
                                // onPostExecute.
                                if (backgroundTask.isCancelled()) {
                                    backgroundTask.onCancelled();
                                } else {
                                    backgroundTask.onPostExecute(obj);
                                }
                            } catch (Throwable e) {
                                AndroidCompat.logCrashReport(e, true);
                            }

                            // Reached even if the callback threw, so the task cannot be executed
                            // again.
                            backgroundTask.status = Status2.FINISHED;
                            return;
                        }
                    case 2:
                        // Receives the exact array passed to publishProgress. Other message codes
                        // are ignored.
                        taskMessage.task.onProgressUpdate(taskMessage.data);
                        return;
                }
            } catch (Throwable e) {
                AndroidCompat.logCrashReport(e, true);
            }
        }
    }

    public static class TaskMessage<Data> {
        public final BackgroundTask task;
        public final Data[] data;

        @SafeVarargs
        public TaskMessage(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * Queues runnables in an ArrayList and submits them to POOL_EXECUTOR one at a time; active is
     * non-null while one is in flight.
     */
    public static class SerialExecutor implements Executor {
        public Runnable active;
        public final ArrayList<Runnable> tasks = new ArrayList<>();

        public void runAndScheduleNext(final Runnable runnable) {
            try {
                runnable.run();
            } catch (Throwable e) {
                Log.e("core.lib", "Failed to execute background task", e);
                AndroidCompat.logCrashReport(e, true);
            } finally {
                // In finally, so a throwing runnable still starts the next one and the chain does
                // not stall.
                scheduleNext();
            }
        }

        /**
         * Synchronized with execute so taking from tasks and setting active cannot interleave with
         * a new submission.
         */
        public synchronized void scheduleNext() {
            if (!tasks.isEmpty()) {
                this.active = this.tasks.remove(0);
                try {
                    POOL_EXECUTOR.execute(this.active);
                } catch (RejectedExecutionException e) {
                    AndroidCompat.logCrashReport(e, true);
                    // The removed runnable is not retried; clearing active lets the next execute
                    // call restart the chain.
                    this.active = null;
                }
            } else {
                this.active = null;
            }
        }

        @Override
        public synchronized void execute(final Runnable runnable) {
            // Each runnable is wrapped so it schedules its successor when it finishes.
            this.tasks.add(() -> BackgroundTask.SerialExecutor.this.runAndScheduleNext(runnable));
            // Starts the chain only when nothing is in flight; otherwise the new item waits for
            // the running one's finally.
            if (this.active == null) {
                this.scheduleNext();
            }
        }
    }
}
