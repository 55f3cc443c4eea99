package app.core;

import android.content.Context;

/**
 * Single-method action that is handed the Context to act on at each call.
 */
public interface ContextAction {
    /**
     * Apply to a given context
     *
     * @param context the Context to apply to
     */
    void apply(final Context context);
}
