// Stand-in for a closed ads SDK build's task continuation type, under the obfuscated name its task
// framework copy calls (no served package has it): only the member that copy calls.
package com.google.android.gms.internal.ads;

import app.core.Task;

public interface zzdpo<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
