/*
 * Abstract callback that receives a success flag and result arguments.
 */
package app.core;

public abstract class BaseCallback extends AccessCallback {
    public abstract void execute(boolean success, Object[] args);
}
