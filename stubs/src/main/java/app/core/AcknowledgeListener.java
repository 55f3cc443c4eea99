// Stand-in for the billing client's acknowledge callback (the billing library is not served by any
// registry reached here).
package app.core;

public interface AcknowledgeListener {
    void onResult(Config billingResult);
}
