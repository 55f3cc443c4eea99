/*
 * Forwards each acknowledge result, tagged with the name given at construction, to
 * BillingHelper.onAcknowledgeResponse.
 */
package app.core;

public final class NamedAction implements AcknowledgeListener
{
    public final String name;

    public NamedAction(String name)
    {
        this.name = name;
    }

    @Override
    public final void onResult(Config billingResult)
    {
        app.core.BillingHelper.onAcknowledgeResponse(this.name, billingResult);
    }
}
