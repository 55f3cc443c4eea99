// Stand-in for the billing client's callbacks type (the billing library is not served by any
// registry reached here): the receiver copy only takes it in its constructor.
package app.core;

public interface BillingCallbacks {
}
