// Stand-in for the consent library's consent information (not served by any registry reached
// here): there is no consent server to ask, so every update request fails and the location is
// taken as unknown.
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** Reports the failure to the listener: no server is contacted. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onFailedToUpdateConsentInfo("No consent server available");
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
