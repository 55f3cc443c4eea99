/*
 * Abstract result holder that reports completion and exposes a result that may be null.
 */
package app.core;

import androidx.annotation.Nullable;

public abstract class Task<TResult>  {
    public abstract boolean isComplete();
    
    @Nullable
    public abstract TResult getResult();
}
