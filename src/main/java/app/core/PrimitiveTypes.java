/*
 * Maps each of the nine primitive classes, void included, to its wrapper class. The static
 * initializer fills the map once when the class loads, so every lookup sees all nine entries, and
 * a class that is not primitive gets null.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The primitive types, each with its wrapper class.
 */
public final class PrimitiveTypes {
    public static final Map<Class<?>, Class<?>> primitiveToWrapper = new HashMap<>();

    static {
        primitiveToWrapper.put(boolean.class, Boolean.class);
        primitiveToWrapper.put(byte.class, Byte.class);
        primitiveToWrapper.put(char.class, Character.class);
        primitiveToWrapper.put(short.class, Short.class);
        primitiveToWrapper.put(int.class, Integer.class);
        primitiveToWrapper.put(long.class, Long.class);
        primitiveToWrapper.put(float.class, Float.class);
        primitiveToWrapper.put(double.class, Double.class);
        primitiveToWrapper.put(void.class, Void.class);
    }
}
