/*
 * The contract for hosts that report a selection count and react to selection changes.
 */
package app.core;

public interface SelectionHost
{
    public abstract int getSelectionCount();
    public abstract void onSelectionChanged();
}
