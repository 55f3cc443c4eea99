package app.core;

import java.util.LinkedHashMap;

/**
 * Makes the map for a Map type whose declared keys are not strings.
 */
public final class ParameterizedMapCreator<T> implements ValueProvider<T> {
    public ParameterizedMapCreator(ConstructorConstructor constructorConstructor) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        return (T) new LinkedHashMap<Object, Object>();
    }
}
