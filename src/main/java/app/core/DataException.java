/*
 * Final unchecked store exception whose three constructors pass a message, a cause, or both to the
 * superclass.
 */
package app.core;

public final class DataException extends StoreRuntimeException {

	
	public DataException(final String message) {
		super(message);
	}


	public DataException(final String message, final Throwable throwable) {
		super(message, throwable);
	}


	public DataException(final Throwable throwable) {
		super(throwable);
	}
}
