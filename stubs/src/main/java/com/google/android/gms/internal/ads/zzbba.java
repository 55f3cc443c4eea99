// Stand-in for a closed ads SDK build's logger, under the obfuscated name the app's copy calls (no
// served package has it): only the member that copy calls, writing to the log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzbba {
    private zzbba() {
    }

    public static void zzc(String message, Throwable th) {
        Log.e("Ads", message, th);
    }
}
