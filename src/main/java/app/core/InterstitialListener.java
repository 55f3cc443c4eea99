package app.core;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

import java.util.Date;

import lib3c.ads.AdsEnabler;

/**
 * Listens to the interstitial requested at the given time; a failed load drops it so the next
 * eligible call requests a new one.
 */
public class InterstitialListener extends AdListener {
    public final Object owner;
    public final Activity activity;
    public final Date requested;

    public InterstitialListener(Object owner, Activity activity, Date requested) {
        this.owner = owner;
        this.activity = activity;
        this.requested = requested;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdsEnabler.interstitialAd = null;
    }
}
