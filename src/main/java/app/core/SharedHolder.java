/*
 * Abstract holder whose only member is a static slot that starts null.
 */
package app.core;

public abstract class SharedHolder {
    public static SharedHolder instance;
}
