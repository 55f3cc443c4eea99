package app.core;

import java.lang.reflect.Method;

/**
 * An Instantiator that invokes a static method to create a new instance of some type T.
 */
public final class MethodInstantiator extends Instantiator {
    public final Method method;

    public MethodInstantiator(Method method) {
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    @Override public <T> T invoke(Class<T> type) throws Exception {
        checkInstantiable(type);
        return (T) method.invoke(null, type, Object.class);
    }
}
