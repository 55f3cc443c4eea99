/*
 * Starts the Google Mobile Ads SDK once per process, then shows a banner and an interstitial on
 * the given activity. The static adsInitialized flag is shared by initAds and onAdsInitialized.
 * The first call goes through MobileAds.initialize and shows the ads from its completion callback.
 * Later calls skip initialization and show the ads directly.
 */
package app.core;

import ccc71.sm.R;

import android.app.Activity;

import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import lib3c.ads.AdsEnabler;

public class AdsInitializer {
    public static ConsentForm consentForm;
    public static boolean adsInitialized = false;

    public static void initAds(final Activity context) {
        // init G ads
        if (!adsInitialized) {
            // Google Ads
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // The SDK calls this when it finishes, and the activity may already be closing
                    // by then, so onAdsInitialized checks isFinishing.
                    onAdsInitialized(context, initializationStatus);
                }
            });
        }
        else {
            AdsEnabler.showBanner(context, R.drawable.at_ads, R.drawable.at_ads_large, AdSize.SMART_BANNER);

            // show interstitial ad
            AdsEnabler.showInterstitial(context);
        }
    }

    public static void onAdsInitialized(final Activity context, final InitializationStatus initializationStatus) {
        // The flag is set before the finishing check, so a later initAds call skips initialization
        // even if this activity closed first.
        adsInitialized = true;

        if (!context.isFinishing()) {
            AdsEnabler.showBanner(context, R.drawable.at_ads, R.drawable.at_ads_large, AdSize.SMART_BANNER);

            // show interstitial ad
            AdsEnabler.showInterstitial(context);
        }
    }
}
