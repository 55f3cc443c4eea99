// Stand-in for the ads SDK's ad listener (not served by any registry reached here): callbacks
// that do nothing unless overridden; the stand-in views never call them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
