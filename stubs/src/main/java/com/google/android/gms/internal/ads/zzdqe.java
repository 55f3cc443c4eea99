// Stand-in for a closed ads SDK build's failure listener type, under the obfuscated name its task
// framework copy calls (no served package has it): only the member that copy calls.
package com.google.android.gms.internal.ads;

public interface zzdqe {
    void onFailure(Exception e);
}
