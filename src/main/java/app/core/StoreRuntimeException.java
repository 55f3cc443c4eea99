/*
 * Declares an unchecked exception built from a message, a cause, or both, passed straight to
 * RuntimeException.
 */
package app.core;

public class StoreRuntimeException extends RuntimeException
{
  public StoreRuntimeException(String s)
  {
    super(s);
  }

  public StoreRuntimeException(String s, Throwable throwable)
  {
    super(s, throwable);
  }

  public StoreRuntimeException(Throwable throwable)
  {
    super(throwable);
  }
}
