// Stand-in for the billing client's purchase update callback (the billing library is not served by
// any registry reached here).
package app.core;

import java.util.List;

public interface PurchaseListener {
    void onPurchases(Config billingResult, List<Purchase> purchases);
}
