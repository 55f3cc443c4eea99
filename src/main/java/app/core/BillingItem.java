/*
 * Mutable holder for one billing product's store fields and its SkuDetails; state starts at 0.
 */
package app.core;

public class BillingItem {
    public String sku;
    public String title;
    public String description;
    public String price;
    public String currency;
    public boolean autoRenewing;
    public int state = 0;
    public SkuDetails productDetails;
}
