/*
 * Single-method callback that receives the new boolean value when it changes.
 */
package app.core;

public interface BooleanListener {
    public void onValueChanged(boolean newValue);
}
