// Stand-in for the billing client's acknowledge parameters (the billing library is not served by
// any registry reached here): a is the developer payload, b the purchase token.
package app.core;

public final class AcknowledgeParams {
    public String a;
    public String b;

    public AcknowledgeParams(Object unused) {
    }
}
