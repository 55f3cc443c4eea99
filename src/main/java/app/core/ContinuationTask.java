/*
 * Links a finished Task to a continuation step through an executor. When onComplete fires, it
 * wraps this object and the finished task in a ContinuationRunnable and submits that to the stored
 * executor. The runnable receives this object, so the continuation and the target SettableFuture
 * stay reachable through its public final fields.
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.ads.zzdpo;

import java.util.concurrent.Executor;

public final class ContinuationTask<TResult, TContinuationResult> implements CompletionListener<TResult> {
    public final Executor executor;
    public final zzdpo<TResult, TContinuationResult> continuation;
    public final SettableFuture<TContinuationResult> task;

    public ContinuationTask(@NonNull Executor executor, @NonNull zzdpo<TResult, TContinuationResult> continuation, @NonNull SettableFuture<TContinuationResult> task) {
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void onComplete(@NonNull Task<TResult> task) {
        this.executor.execute(new ContinuationRunnable(this, task));
    }
}
