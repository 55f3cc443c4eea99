/*
 * Receives a Config result code together with a single string value.
 */
package app.core;

public interface ValueCallback {
    void onResult(Config code, String value);
}
