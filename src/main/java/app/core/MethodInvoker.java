/*
 * Creates instances by calling a method on a fixed receiver with the requested class, after
 * checkInstantiable; a null receiver works only for static methods.
 */
package app.core;

import java.lang.reflect.Method;

public final class MethodInvoker extends Instantiator {
    public final Method method;
    public final Object receiver;

    public MethodInvoker(Method m, Object receiver) {
        this.method = m;
        this.receiver = receiver;
    }

    @Override
    public <T> T invoke(Class<T> instantiationType) throws Exception {
        Instantiator.checkInstantiable(instantiationType);
        return (T) method.invoke(receiver, instantiationType);
    }
}
