// Stand-in for the billing client's table of fixed results (the billing library is not served by
// any registry reached here), with the store's documented response codes.
package app.core;

public final class ResultCode {
    public static final Config OK = make(0, "");
    public static final Config notReady = make(-1, "Billing service is not connected.");
    public static final Config RESET = notReady;
    public static final Config featureUnsupported = make(-2, "Client does not support the feature.");
    public static final Config SERVICE_ERROR = make(-3, "Timeout communicating with service.");
    public static final Config FALLBACK_RESULT = SERVICE_ERROR;
    public static final Config NO_RESULT = SERVICE_ERROR;
    public static final Config unavailable = make(3, "Billing service unavailable on device.");
    public static final Config emptySkuType = make(5, "SKU type can't be empty.");
    public static final Config emptyPurchaseToken = make(5, "Invalid purchase token.");
    public static final Config ERROR = make(6, "An internal error occurred.");

    private ResultCode() {
    }

    private static Config make(int code, String label) {
        Config.Builder builder = Config.newBuilder();
        builder.code = code;
        builder.label = label;
        return builder.build();
    }
}
