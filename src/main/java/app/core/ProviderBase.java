/*
 * Abstract contract for an in-app billing provider: start it, check readiness, create a banner
 * config, show a purchase flow and query status.
 */
package app.core;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public abstract class ProviderBase {

    @UiThread
    public abstract void start();

    @UiThread
    public abstract boolean isReady();

    @NonNull
    @UiThread
    public abstract Config createBanner(Activity activity, BillingItem billingItem);

    @UiThread
    public abstract void show(@NonNull SetupListener purchaseRequest);

    @NonNull
    public abstract Purchase.PurchaseResult getStatus(String str);
}
