/*
 * Checked exception that carries a message only, with no cause.
 */
package app.core;

public class WrappedException extends Exception {
    public WrappedException(String s) {
        super(s);
    }
}
