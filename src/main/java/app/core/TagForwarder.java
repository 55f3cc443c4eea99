/*
 * A ValueCallback that passes each consume result and string on to
 * BillingHelper.onConsumeResponse, together with the tag it was created with.
 */
package app.core;

public final class TagForwarder implements ValueCallback {
    public final String tag;

    public TagForwarder(String str) {
        this.tag = str;
    }

    @Override
    public final void onResult(Config billingResult, String str) {
        BillingHelper.onConsumeResponse(this.tag, billingResult, str);
    }
}
