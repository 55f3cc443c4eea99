/*
 * Unchecked exception that only wraps a cause, with no message of its own.
 */
package app.core;

public class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
