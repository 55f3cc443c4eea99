// Stand-in for the billing client's broadcast manager type (the billing library is not served by
// any registry reached here): the receiver copy only keeps a reference to it.
package app.core;

public interface BillingManager {
}
