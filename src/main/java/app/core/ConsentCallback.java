package app.core;

/**
 * Receives a boolean outcome together with an accompanying result object.
 */
public abstract class ConsentCallback {
    public abstract void onResult(boolean result, Object object);
}
