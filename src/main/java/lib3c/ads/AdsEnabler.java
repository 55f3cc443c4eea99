package lib3c.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.core.InterstitialListener;
import app.core.ViewIds2;
import app.core.StringResIds;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Advertisement support with Google ads
 */
public class AdsEnabler {
    /**
     * Google interstitial tracking
     */
    public static InterstitialAd interstitialAd = null;

    /**
     * Activity reference tracking
     */
    public static WeakReference<Activity> activityRef = null;

    /**
     * Number of consecutive banner ad load failures
     */
    public static int bannerFailCount = 0;

    /**
     * Personalized ads allowed; when not set, non-personalized ads are requested
     */
    public static boolean personalizedAds = false;

    /**
     * Remove the Google ad view(s)
     *
     * @param activity The activity
     */
    public static void removeAdViews(Activity activity) {
        // Both views are looked up before anything is removed, so the frame layout can still be
        // found and detached after the ad view has left it.
        View            layout = activity.findViewById(ViewIds2.frameLayout);
        View            view = activity.findViewById(ViewIds2.adView);
        if (view != null) {
            // unregister
            if (view instanceof AdView) {
                AdView adView = (AdView) view;
                try {
                    // The ad is paused before it is destroyed. A failure here is only logged, and
                    // the view is still taken out of the layout.
                    adView.pause();
                    adView.destroy();
                } catch (Exception e) {
                    Log.w("app.ads", "Failed deleting Google AdView", e);
                }
            }

            // remove layout
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // Once the view is detached, the lookup in showBanner no longer finds it, so the
                // next call builds a new ad view instead of just resuming this one.
                parent.removeView(view);
            } else {
                Log.e("app.ads", "Cannot remove AdView " + view + " because it has no parent");
            }
            // The frame layout also holds the default graphic. If it stayed, showBanner would
            // reuse it and skip creating a fresh graphic.
            if (layout != null) {
                parent = (ViewGroup) layout.getParent();
                if (parent != null) {
                    parent.removeView(layout);
                }
            }
            System.gc();
        }
    }

    /**
     * Show ad banner view
     *
     * @param activity The activity in which to inject the ad view
     * @param small The small logo
     * @param big The big logo
     * @param size The AdSize for the layout
     */
    @SuppressLint({"InlinedApi", "MissingPermission"})
    public static void showBanner(final Activity activity, final int small, final int big, final AdSize size) {
        // Held weakly so the banner listener can reach the activity without keeping it alive.
        // showInterstitial overwrites the same field, so onAdLoaded works on whichever activity
        // was set last.
        activityRef = new WeakReference<>(activity);
        AdView view;

        // Get the layout
        LinearLayout layout = activity.findViewById(ViewIds2.layoutMain);
        // Without the main layout nothing is added and no ad is requested.
        if (layout == null)
            return;

        // Don't create twice
        view = activity.findViewById(ViewIds2.adView);
        // An existing ad view is only resumed, so repeated calls such as one per onResume never
        // stack banners.
        if (view == null) {
            // See if we get more because of tablet layout
            int size_mask = activity.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            // XLARGE is the largest size bucket, so only extra-large screens get the big logo.
            boolean large = (size_mask >= Configuration.SCREENLAYOUT_SIZE_XLARGE);

            // Create the ad view
            view = new AdView(activity);

            view.setAdSize(size);

            // Use software rendering for the ad view
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // Set the banner ID and tag
            view.setAdUnitId(activity.getString(StringResIds.text_aid));
            view.setId(ViewIds2.adView);

            // add frame layout on first onResume
            RelativeLayout adLayout = activity.findViewById(ViewIds2.frameLayout);
            // A frame that already exists keeps its graphic and placement. Only the new ad view is
            // added to it.
            if (adLayout == null) {
                // Create background layout
                adLayout = new RelativeLayout(activity);
                adLayout.setId(ViewIds2.frameLayout);

                // Set default graphic postie up
                ImageView image = new ImageView(activity);
                image.setImageResource(large ? big : small);

                // Open help when clicking on default ads graphic
                image.setOnClickListener(view1 -> {
                    try {
                        // The settings class is loaded by name. It needs a public no-argument
                        // constructor and a getSettingsActivity() that returns an activity class.
                        // Any failure is only logged.
                        Class<?> settings = Class.forName("lib3c.ui.lib3c_app_settings");
                        Object object = settings.newInstance();
                        Method method = settings.getMethod("getSettingsActivity");
                        Class<?> settingsActivity = (Class<?>) method.invoke(object);
                        Intent help = new Intent(activity, settingsActivity);
                        help.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, "lib3c.ui.settings.fragments.lib3c_help_fragment");

                        activity.startActivity(help);
                    }
                    catch (Exception e)
                    {
                        Log.e("app.ads",  "Failed to load settings for lib3c.ui.settings.fragments.lib3c_help_fragment");
                    }

                    // Clicking the graphic also drops the pending interstitial and its listener,
                    // so the next eligible showInterstitial call starts a new one.
                    if (interstitialAd != null) {
                        interstitialAd.setAdListener(null);
                        interstitialAd = null;
                    }
                });

                // Set fit type
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setId(ViewIds2.imgAdView);

                // Put the background graphic directly in the ad view
                try {
                    Log.w("app.ads", "Adding default ads graphic");
                    // The image must be added first. Before that it has no
                    // RelativeLayout.LayoutParams to cast. The four rules align it with the ad
                    // view's edges, so the graphic fills the ad's box until an ad loads.
                    adLayout.addView(image);

                    RelativeLayout.LayoutParams relativeParams =
                            (RelativeLayout.LayoutParams) image.getLayoutParams();
                    relativeParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds2.adView);
                    relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds2.adView);
                    relativeParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds2.adView);
                    relativeParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds2.adView);
                } catch (Exception e) {
                    Log.w("app.ads", "Failed creating Google AdView", e);
                }

                // The frame spans the main layout's width and takes its height from its content.
                layout.addView(adLayout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setPadding(0,0,0,0);
            }

            // On top of icon background, if any, put Google Ads view
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // Size the view from the ad size
            params.height = size.getHeightInPixels(activity);
            // AdSize is given in dp and converted here to pixels. For example, BANNER (320x50 dp)
            // at density 2.0 becomes 640x100 px.
            params.width = size.getWidthInPixels(activity);
            params.setMargins(0, 0, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The ad is centred and bottom-aligned over the graphic in the same frame.
            params.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds2.frameLayout);
            adLayout.addView(view, params);
            adLayout.setPadding(0,0,0,0);
            view.setPadding(0,0,0,0);

            view.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    // Only a no-fill error leads to a retry. Any other error leaves the default
                    // graphic showing.
                    if (error == AdRequest.ERROR_CODE_NO_FILL) {
                        // Failed to load
                        Log.w("app.ads", "Google ads banner failed to load " + error +
                                " attempts: " + bannerFailCount);

                        // Keep trying, but not forever
                        if (bannerFailCount++ < 3) {
                            // The post-increment compares the old value, so counts 0, 1 and 2
                            // retry and the fourth failure in a row stops. The counter is static
                            // and is reset only in onAdLoaded. Each retry waits 500 ms on the
                            // thread that created the Handler.
                            new Handler().postDelayed(() -> {
                                // Try again with new layout
                                removeAdViews(activity);
                                // The old views must be removed first, or showBanner would find
                                // the ad view and only resume it. Sizes step from BANNER to
                                // FULL_BANNER to a MATCH_PARENT/WRAP_CONTENT size, and any other
                                // size starts again at BANNER. The sizes are compared by
                                // reference.
                                AdSize newSize = AdSize.BANNER;
                                if (size == newSize)
                                    newSize = AdSize.FULL_BANNER;
                                else if (size == AdSize.FULL_BANNER)
                                    newSize = new AdSize(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                                showBanner(activity, small, big, newSize);
                            }, 500);
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // Reset the failure counter
                    bannerFailCount = 0;

                    // Hide the background if we have ads
                    Activity activity1 = activityRef.get();
                    // Null once the activity has been collected. The graphic is hidden only while
                    // the ad view is visible.
                    if (activity1 != null) {
                        View adView = activity1.findViewById(ViewIds2.adView);
                        View imageView = activity1.findViewById(ViewIds2.imgAdView);
                        if (imageView != null && adView != null &&
                                adView.getVisibility() == View.VISIBLE)
                            imageView.setVisibility(View.GONE);
                    }
                }
            });

            // start loading the banner
            final AdRequest.Builder builder = new AdRequest.Builder();
            // The "npa" = "1" extra asks AdMob for non-personalized ads. It is added unless
            // personalizedAds is set.
            if (!personalizedAds) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            view.loadAd(builder.build());

        } else {
            // just enable the already created view
            view.resume();
        }
    }

    /**
     * save interstitial time for next display schedule
     * @param context the context
     * @param time the interstitial showing time in milliseconds
     */
    public static void saveInterstitialTime(Context context, long time) {
        // get the preferences
        SharedPreferences preference;
        // Without a context or preferences nothing is stored. apply() writes in the background.
        if (context == null || (preference = PreferenceManager.getDefaultSharedPreferences(context)) == null)
            return;

        // save the new time
        SharedPreferences.Editor editor = preference.edit();
        if (editor != null) {
            // This key is the one showInterstitial reads for its two-hour schedule.
            editor.putLong("lastInterstitialAds", time);
            editor.apply();
        }
    }

    /**
     * Show interstitial view
     *
     * @param activity The activity in which to inject the ad view
     */
    public static void showInterstitial(Activity activity) {
        activityRef = new WeakReference<>(activity);

        // If interstitial in schedule
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);
        long lastInterstitial = 0;
        if (preference != null) {
            // show interstitial only if the last interstitial was at least 2 hours ago
            lastInterstitial = preference.getLong("lastInterstitialAds", 0);

            // The first call stores the current time, so the first interstitial comes no sooner
            // than two hours after first use.
            if (lastInterstitial == 0) { // no time saved yet
                lastInterstitial = new Date().getTime();
                saveInterstitialTime(activity, lastInterstitial);
            }
        }

        // The window is 1000 * 60 * 60 * 2 = 7,200,000 ms. Before it passes, nothing happens, not
        // even preloading. One eligible call starts loading the ad, and a later call shows it once
        // it has loaded.
        Date now = new Date();
        // next interstitial time must be 2 hours after the last showing time
        if (now.getTime() > (lastInterstitial + (1000 * 60 * 60 * 2))) {
            if (interstitialAd!=null && interstitialAd.isLoaded()) {
                // Also check if we can display it (activity exists)
                if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                    // isDestroyed() exists only from API 17, so older devices check isFinishing()
                    // alone. Dropping the ad here saves no time, so the next call requests a new
                    // one at once.
                    Log.i("app.ads", "Dropping interstitial!");

                    interstitialAd = null;
                } else {
                    // show it
                    try {
                        Log.i("app.ads", "Showing interstitial!");
                        interstitialAd.show();
                    } catch (Exception e) {
                        // If showing throws, the help settings open instead. The time is saved in
                        // both cases.
                        openHelpSettings(activity);
                    }

                    // Saving the time restarts the two-hour window. Clearing the field makes the
                    // next eligible call load a fresh ad.
                    saveInterstitialTime(activity, now.getTime());

                    interstitialAd = null;
                }
            } else if (interstitialAd == null) {
                // create interstitial ad
                interstitialAd = new InterstitialAd(activity);

                interstitialAd.setAdUnitId(activity.getString(StringResIds.text_iid));

                // set the interstitial listener
                interstitialAd.setAdListener(new InterstitialListener(null, activity, now));

                // load the ad
                final AdRequest.Builder builder = new AdRequest.Builder();
                if (!personalizedAds) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");

                    builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }
                interstitialAd.loadAd(builder.build());
            } else if (!interstitialAd.isLoaded()) {
                // An ad that has not loaded yet gets another request on each eligible call,
                // keeping its original listener.
                final AdRequest.Builder builder = new AdRequest.Builder();
                if (!personalizedAds) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");

                    builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }
                interstitialAd.loadAd(builder.build());
            }
        }
    }

    /**
     * Opens the settings activity on the help fragment, using the same reflective lookup as a
     * click on the banner graphic. Failures are only logged.
     */
    public static void openHelpSettings(final Activity activity) {
        // Show help
        try {
            Class<?> settings = Class.forName("lib3c.ui.lib3c_app_settings");
            Object object = settings.newInstance();
            Method method = settings.getMethod("getSettingsActivity");
            Class<?> helpActivity = (Class<?>) method.invoke(object);
            Intent intent = new Intent(activity, helpActivity);
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, "lib3c.ui.settings.fragments.lib3c_help_fragment");
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("app.ads",
                    "Failed to load settings for lib3c.ui.settings.fragments.lib3c_help_fragment");
        }
    }
}
