/*
 * Declares a callback that receives a billing result with its SkuDetails list.
 */
package app.core;

import java.util.List;

public interface ResultCallback {
    void onResult(Config billingResult, List<SkuDetails> productDetailsList);
}
