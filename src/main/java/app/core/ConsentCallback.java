/*
 * Callback receiving a yes-or-no outcome together with an accompanying object.
 */
package app.core;

public interface ConsentCallback {
    void onResult(boolean result, Object object);
}
