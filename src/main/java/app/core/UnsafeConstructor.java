/*
 * Creates instances through Instantiator without running any constructor, so fields keep their
 * default values until they are set. Any failure becomes a RuntimeException that names the
 * requested type and suggests registering an instance creator.
 */
package app.core;

import java.lang.reflect.Type;

/**
 * Last resort of ConstructorConstructor: allocates the object without running any constructor.
 */
public final class UnsafeConstructor<T> implements ValueProvider<T> {
    public final Class<? super T> rawType;
    public final Type type;
    public final Instantiator instantiator = Instantiator.create();

    public UnsafeConstructor(ConstructorConstructor constructorConstructor, Class<? super T> rawType, Type type) {
        this.rawType = rawType;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        try {
            return (T) instantiator.invoke(rawType);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create an instance of " + type
                    + "; registering a TypeInstanceCreator for this type may fix it", e);
        }
    }
}
