package app.core;

import java.util.List;

/**
 * Receives the purchase updates of the billing client: granted purchases are handled and marked
 * for the "thank you" dialog, an already owned item for the "already owned" notice.
 */
public class PurchaseUpdateHandler implements PurchaseListener {
    @Override
    public void onPurchases(Config billingResult, List<Purchase> purchases) {
        if (billingResult.code == 0 && purchases != null) {
            BillingHelper.handlePurchases(purchases);
            LicenseChecker.pendingCheck = true;
        } else if (billingResult.code == 7) {
            LicenseChecker.initialized = true;
        }
    }
}
