package app.core;

/**
 * Receives the outcome of an access check, a confirmation or a save: one method, onResult.
 */
public abstract class AccessCallback {
    public void onResult(boolean result) {
    }
}
