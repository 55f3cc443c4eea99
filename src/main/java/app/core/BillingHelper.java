/*
 * Wraps a billing client held in one shared static field and keeps a cache of product details
 * keyed by product id. connect must run first: it builds the client, and its setup callback sets
 * LicenseChecker.checked and reports success. querySkuDetails fills the cache, which
 * getSkuDetails, purchase and launchPurchaseFlow read. restorePurchases passes the owned items to
 * handlePurchases, which consumes, acknowledges, grants or revokes each one in
 * LicenseChecker.grantedIds. Access to the client is guarded by the shared lock object, but access
 * to the cache is not.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BillingHelper {
    /**
     * Monitor guarding every read and replacement of billingClient in connect, querySkuDetails,
     * queryPurchases and restorePurchases.
     */
    public static final Object lock = new Object();
    /**
     * Null until connect runs. launchPurchaseFlow, purchase and handlePurchases use it without
     * taking the lock.
     */
    public static ProviderBase billingClient = null;
    /**
     * Product details keyed by the JSON "productId". Filled only by onSkuDetailsResponse and read
     * by getSkuDetails, purchase and launchPurchaseFlow.
     */
    public static HashMap<String, SkuDetails> skuDetails = new HashMap<>();

    public static void connect(Context context, final BooleanListener listener) {
        synchronized (lock) {
            // A ready client is reused, and the listener is told true at once without starting
            // setup again.
            if (billingClient != null && billingClient.isReady()) {
                if (listener != null) {
                    listener.onValueChanged(true);
                }
            } else {
                if (billingClient != null) {
                    billingClient.start();
                }
                PurchaseUpdateHandler updateHandler = new PurchaseUpdateHandler();
                if (context == null) {
                    throw new IllegalArgumentException("Please provide a valid Context.");
                }
                // Replaces any earlier client. The purchase-update handler is passed in here, so
                // updates go to the new instance.
                billingClient = new ProviderImpl(null, true, 0, context, updateHandler, 0);

                // Setup finishes asynchronously, so the listener may fire after this method has
                // returned and the lock has been released.
                billingClient.show(new SetupListener() {
                    @Override
                    public void onSetupFinished(Config billingResult) {
                        // A result code of 0 is treated as success. Any other code reports false.
                        boolean success = billingResult.code == 0;
                        // Set whether or not setup succeeded, so later calls to getSkuDetails will
                        // look in the cache.
                        LicenseChecker.checked = true;
                        if (listener != null) {
                            listener.onValueChanged(success);
                        }
                    }
                });
            }
        }
    }

    public static String[] getSkuDetails(String sku) {
        // Returns null until a connect, query or restore has set LicenseChecker.checked, and also
        // when the sku is not cached.
        if (LicenseChecker.checked) {
            SkuDetails sd = skuDetails.get(sku);
            // The array order is title, price, description. A field missing from the JSON becomes
            // an empty string through optString.
            if (sd != null)
                return new String[]{sd.jsonObject.optString("title"), sd.jsonObject.optString("price"), sd.jsonObject.optString("description")};
        }
        return null;
    }

    public static void querySkuDetails(final String[] skus, final BooleanListener listener, boolean connected) {
        if (!connected) {
            return;
        }
        List<String> idsList = Arrays.asList(skus);
        // Arrays.asList gives a fixed-size view of the caller's array, so the ids are copied into
        // an independent ArrayList before they are handed to the task.
        final ArrayList<String> ids = new ArrayList<>(idsList);
        synchronized (lock) {
            // If the client is missing or not ready, nothing happens and the listener is never
            // called.
            if (billingClient != null && billingClient.isReady()) {
                ResultCallback detailsListener = (billingResult, skuDetailsList) -> onSkuDetailsResponse(skus, listener, billingResult, skuDetailsList);
                ProviderImpl client = (ProviderImpl) billingClient;
                if (!client.isReady()) {
                    detailsListener.onResult(ResultCode.notReady, null);
                } else if (TextUtils.isEmpty("inapp")) {
                    BillingLog.warn("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    detailsListener.onResult(ResultCode.emptySkuType, null);
                } else {
                    boolean queryFlag = client.skuQueryFlag;
                    // Queries "inapp" products with a 30000 ms timeout. When runAsync returns
                    // null, the listener is called at once with the client's current result and no
                    // list.
                    if (client.runAsync(new SkuDetailsTask(client, "inapp", ids, null, detailsListener), 30000L, new CallbackRunner(detailsListener)) == null) {
                        detailsListener.onResult(client.getCurrentResult(), null);
                    }
                }
            }
        }
    }

    public static void queryPurchases(boolean connected) {
        synchronized (lock) {
            if (billingClient != null && billingClient.isReady()) {
                // onQueryResponse receives the result, but it does not change any state.
                ItemsCallback historyListener = BillingHelper::onQueryResponse;
                ProviderImpl client = (ProviderImpl) billingClient;
                if (!client.isReady()) {
                    historyListener.onItemsLoaded(ResultCode.notReady, null);
                } else if (client.runAsync(new ResultHolder(client, "inapp", historyListener), 30000L, new CallbackRunnable(historyListener)) == null) {
                    historyListener.onItemsLoaded(client.getCurrentResult(), null);
                }
            }
        }
    }

    public static void restorePurchases(final BooleanListener listener, boolean connected) {
        // Without a connection the listener gets false and no client call is made.
        if (!connected) {
            if (listener != null) {
                listener.onValueChanged(false);
            }
            return;
        }

        LicenseChecker.checked = true;

        Purchase.PurchaseResult result = null;
        synchronized (lock) {
            if (billingClient != null && billingClient.isReady()) {
                // The status is read under the lock. Processing and listener calls happen after
                // the lock has been released.
                result = billingClient.getStatus("inapp");
            }
        }
        // Client not ready: nothing to report
        if (result == null) {
            // A missing or unready client returns here without calling the listener.
            return;
        }
        Config billingResult = result.response;
        if (billingResult.code != 0) {
            if (listener != null) {
                listener.onValueChanged(false);
            }
        } else {
            List<Purchase> items = result.purchases;
            // Only a zero result code processes purchases, which updates grantedIds before the
            // listener is told true.
            handlePurchases(items);
            if (listener != null) {
                listener.onValueChanged(true);
            }
        }
    }

    public static void launchPurchaseFlow(String sku, final Activity activity, boolean connected) {
        // Does nothing when the sku is not cached. Only productDetails is set on the item, and the
        // other fields stay null, false or zero.
        SkuDetails skuDetails1 = skuDetails.get(sku);
        if (skuDetails1 != null) {
            BillingItem params = new BillingItem();
            params.sku = null;
            params.title = null;
            params.currency = null;
            params.description = null;
            params.price = null;
            params.state = 0;
            params.productDetails = skuDetails1;
            params.autoRenewing = false;
            billingClient.createBanner(activity, params);
        }
    }
    // region Billing Callbacks

    public static void onSkuDetailsResponse(String[] skus, BooleanListener listener, final Config billingResult, final List<SkuDetails> skuDetailsList) {
        // The cache is updated only on code 0, but the flag is set and the listener is passed true
        // whatever the code.
        if (billingResult.code == 0) {
            for (SkuDetails sd : skuDetailsList) {
                // Keyed by the JSON "productId", the same key that getSkuDetails and the purchase
                // methods look up.
                String sku = sd.jsonObject.optString("productId");
                skuDetails.put(sku, sd);
            }
        }
        LicenseChecker.checked = true;
        if (listener != null) {
            listener.onValueChanged(true);
        }
    }

    public static void onQueryResponse(Config billingResult, List<PurchaseHistoryRecord> purchasesList) {
        if (billingResult.code == 0 && purchasesList != null) {
            for (PurchaseHistoryRecord purchase : purchasesList) {
                // History records are not processed
            }
        }
    }

    public static void onConsumeResponse(String purchaseToken, Config billingResult, String outToken) {
        int responseCode = billingResult.code;
    }

    public static void onAcknowledgeResponse(String purchaseToken, Config billingResult) {
        int responseCode = billingResult.code;
    }
    // endregion

    public static void purchase(Activity activity, String sku, boolean connected) {
        try {
            if (connected) {
                // LicenseChecker.loaded records whether the purchase attempt went ahead. It is
                // cleared when there is no connection or when an exception is thrown.
                LicenseChecker.loaded = true;
                if (!activity.isFinishing()) {
                    SkuDetails skuDetails1 = skuDetails.get(sku);
                    // A cached sku launches the flow directly. Otherwise LicenseChecker.checkIds
                    // runs first, and its callback calls launchPurchaseFlow with the result, which
                    // still needs the sku to be cached by then.
                    if (skuDetails1 != null) {
                        BillingItem params = new BillingItem();
                        params.sku = null;
                        params.title = null;
                        params.currency = null;
                        params.description = null;
                        params.price = null;
                        params.state = 0;
                        params.productDetails = skuDetails1;
                        params.autoRenewing = false;
                        billingClient.createBanner(activity, params);
                    } else {
                        LicenseChecker.checkIds(activity, new String[] { sku }, granted -> launchPurchaseFlow(sku, activity, granted));
                    }
                }
            } else {
                LicenseChecker.loaded = false;
            }
        } catch (Exception e) {
            LicenseChecker.loaded = false;
        }
    }

    public static boolean allEqual(String one, String two, String three) {
        // True only when both one and two equal three. A null one or two throws.
        return one.equals(three) && two.equals(three);
    }

    public static void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            String sku = purchase.jsonObject.optString("productId");

            // Raw purchase state 4 is pending, anything else counts as purchased
            int state;
            // A missing purchaseState defaults to 1 and so counts as purchased. For example, 4
            // gives state 2 and revokes the sku, while 0 or 1 gives state 1.
            if (purchase.jsonObject.optInt("purchaseState", 1) != 4) {
                state = 1;
            } else {
                state = 2;
            }

            switch (state) {
                case 1:
                    // Skus starting with "donate_" are consumed, and the break skips the add
                    // below, so they never enter grantedIds.
                    if (sku.startsWith("donate_")) {
                        // Donations are consumed and not granted
                        String token = purchase.getToken();
                        ConsumeParams consumeParams = new ConsumeParams(null);
                        consumeParams.a = token;
                        consumeParams.b = null;
                        ValueCallback consumeListener = (billingResult, purchaseToken) -> onConsumeResponse(sku, billingResult, purchaseToken);
                        ProviderImpl client = (ProviderImpl) billingClient;
                        if (!client.isReady()) {
                            onConsumeResponse(sku, ResultCode.notReady, null);
                        } else if (client.runAsync(new ConsumeTask(client, consumeParams, consumeListener), 30000L, new NotifyRunnable(consumeListener)) == null) {
                            // Consume results go to onConsumeResponse with the sku as the first
                            // argument. A null return from runAsync reports the client's current
                            // result at once.
                            onConsumeResponse(sku, client.getCurrentResult(), null);
                        }
                        break;
                    }

                    // Acknowledge purchases that are not acknowledged yet
                    if (!purchase.jsonObject.optBoolean("acknowledged", true)) {
                        String token = purchase.getToken();
                        AcknowledgeParams ackParams = new AcknowledgeParams(null);
                        ackParams.a = null;
                        ackParams.b = token;
                        AcknowledgeListener ackListener = billingResult -> onAcknowledgeResponse(sku, billingResult);
                        ProviderImpl client = (ProviderImpl) billingClient;
                        if (!client.isReady()) {
                            onAcknowledgeResponse(sku, ResultCode.notReady);
                        } else if (TextUtils.isEmpty(ackParams.b)) {
                            BillingLog.warn("BillingClient", "Please provide a valid purchase token.");
                            onAcknowledgeResponse(sku, ResultCode.emptyPurchaseToken);
                        } else if (!client.acknowledgeSupported) {
                            onAcknowledgeResponse(sku, ResultCode.featureUnsupported);
                        } else if (client.runAsync(new PurchaseHistoryTask(client, ackParams, ackListener), 30000L, new AcknowledgeTimeout(ackListener)) == null) {
                            onAcknowledgeResponse(sku, client.getCurrentResult());
                        }
                    }
                    // The sku is granted as soon as acknowledgement has been started or skipped,
                    // without waiting for its result.
                    LicenseChecker.grantedIds.add(sku);
                    break;

                case 2:
                    // Pending purchases are removed from grantedIds, so access is withdrawn until
                    // the purchase completes.
                    LicenseChecker.grantedIds.remove(sku);
                    break;

                default:
                    LicenseChecker.grantedIds.remove(sku);
                    break;
            }
        }
    }

    public static void purchaseWithConnection(final Activity activity, final String sku) {
        // The application context is passed, so the long-lived static client does not hold the
        // activity. The purchase runs once setup reports its result.
        connect(activity.getApplicationContext(), (success) -> {
            purchase(activity, sku, success);
        });
    }
}
