/*
 * Declares a checked exception that carries only a message string.
 */
package app.core;

public final class StoreException extends Exception
{
    public StoreException(String message)
    {
        super(message);
    }
}
