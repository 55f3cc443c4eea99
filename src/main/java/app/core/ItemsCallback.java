/*
 * Callback that receives a load's config together with its list of purchase history records.
 */
package app.core;

import java.util.List;

public interface ItemsCallback {
	void onItemsLoaded(Config responseCode, List<PurchaseHistoryRecord> purchases);
}
