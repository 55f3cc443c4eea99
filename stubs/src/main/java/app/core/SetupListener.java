// Stand-in for the billing client's setup callback (the billing library is not served by any
// registry reached here).
package app.core;

public interface SetupListener {
    void onSetupFinished(Config billingResult);
}
