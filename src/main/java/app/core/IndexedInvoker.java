/*
 * Creates instances by calling a static method reflectively with the requested class and a fixed
 * index, after checkInstantiable; errors thrown inside arrive wrapped in
 * InvocationTargetException.
 */
package app.core;

import java.lang.reflect.Method;

public final class IndexedInvoker extends Instantiator {
    public final int index;
    public final Method method;

    public IndexedInvoker(Method method, int index) {
        this.method = method;
        this.index = index;
    }

    @Override
    public <T> T invoke(Class<T> instantiationType) throws Exception {
        Instantiator.checkInstantiable(instantiationType);
        return (T) method.invoke(null, instantiationType, index);
    }
}
