package app.core;

import java.lang.reflect.Type;

/**
 * Creates a new instance of a certain type.
 *
 */
public interface TypeInstanceCreator<T> {
    /**
     * @return a default instance of the type represented by the specified {@code type}
     */
    T createInstance(Type type);
}
