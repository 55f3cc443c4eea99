// Stand-in for the ads SDK's task completion listener (the closed ads SDK is not served by any
// registry reached here): the member its task framework copy calls.
package app.core;

import androidx.annotation.NonNull;

public interface CompletionListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
