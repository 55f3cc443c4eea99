package app.core;

import java.lang.reflect.Field;

/**
 * Gives the JSON name of a field that carries no {@link Aliased} annotation.
 */
public interface FieldNamer {
    String translateName(Field field);
}
