/*
 * Receives billing broadcasts, parses a result and a purchase list from the intent through
 * BillingLog, and passes both to the listener given at construction.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class BillingBroadcastReceiver extends BroadcastReceiver {
    public final BillingManager manager;
    public final PurchaseListener listener;
    public boolean registered;


    public BillingBroadcastReceiver(BillingManager manager, PurchaseListener listener, BillingCallbacks callbacks) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Config result = BillingLog.parseResult(intent, "BillingBroadcastManager");
        List<Purchase> purchases = BillingLog.parsePurchases(intent.getExtras());
        listener.onPurchases(result, purchases);
    }
}
