// Stand-in for the billing client's consume parameters (the billing library is not served by any
// registry reached here): a is the purchase token, b the developer payload.
package app.core;

public final class ConsumeParams {
    public String a;
    public String b;

    public ConsumeParams(Object unused) {
    }
}
