/*
 * Turns the result of a consent information update into two flags reported through the callback.
 * Users outside the EEA, and those whose status is already known, get an answer at once. An
 * EEA-or-unknown user whose status is UNKNOWN is shown a consent form that is built here and kept
 * in the shared AdsInitializer.consentForm field. The form's listener shows the form once it has
 * loaded, maps the user's choice onto the callback and clears the shared field after it closes or
 * fails.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public final class ConsentUpdater implements ConsentInfoUpdateListener {
    public final ConsentCallback callback;
    public final Context context;

    public ConsentUpdater(Context context, ConsentCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        ConsentInformation information = ConsentInformation.getInstance(context);
        // When the user is known to be outside the EEA, no form is needed and the reply is (true,
        // false).
        if (information.isRequestLocationInEeaOrUnknown()) {
            if (consentStatus == ConsentStatus.UNKNOWN) {
                // If the URL cannot be built, it stays null and is still passed to the form
                // builder.
                URL privacyUrl = null;
                try {
                    privacyUrl = new URL("https://vendor.example/android/?q=node/913");
                } catch (MalformedURLException e) {
                    Log.e("app.ads", "Failed to get privacy URL", e);
                }
                try {
                    // The form is stored in the shared field before load() is called, so
                    // onConsentFormLoaded can find it there and show it.
                    AdsInitializer.consentForm = new ConsentForm.Builder(context, privacyUrl).withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            // An ad-free preference outranks the chosen status and is reported as
                            // (false, true). Otherwise non-personalized gives (false, false) and
                            // any other status gives (true, false).
                            if (userPrefersAdFree.booleanValue()) {
                                callback.onResult(false, true);
                            } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                callback.onResult(false, false);
                            } else {
                                callback.onResult(true, false);
                            }
                            // Clearing the shared field after each outcome lets a later update
                            // build a fresh form.
                            AdsInitializer.consentForm = null;
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            Log.e("app.ads", "Failed to open consent form: " + errorDescription);
                            callback.onResult(false, false);
                            AdsInitializer.consentForm = null;
                        }

                        @Override
                        public void onConsentFormLoaded() {
                            try {
                                // The null check covers a form that was already cleared, for
                                // example by an error callback, before loading finished.
                                if (AdsInitializer.consentForm != null) {
                                    AdsInitializer.consentForm.show();
                                }
                            } catch (Exception e) {
                                Log.e("app.ads", "Failed to show consent form", e);
                                callback.onResult(false, false);
                                AdsInitializer.consentForm = null;
                            }
                        }

                        @Override
                        public void onConsentFormOpened() {
                        }
                    }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
                    // load() only starts loading; the form is shown later from
                    // onConsentFormLoaded.
                    AdsInitializer.consentForm.load();
                } catch (Exception e2) {
                }
            } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                // A non-personalized choice recorded earlier is reported without showing the form
                // again.
                callback.onResult(false, false);
            } else {
                callback.onResult(true, false);
            }
        } else {
            callback.onResult(true, false);
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        Log.w("app.ads", "Cannot get consent status: " + errorDescription);
        // When the status cannot be fetched, the reply is the same (false, false) as for
        // non-personalized consent.
        callback.onResult(false, false);
    }
}
