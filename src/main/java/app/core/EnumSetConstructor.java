/*
 * Builds an empty EnumSet for a generic type such as EnumSet<Color>, taking the enum class from
 * the first type argument.
 */
package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public class EnumSetConstructor implements ValueProvider {
    public final Type type;

    public EnumSetConstructor(final ConstructorConstructor factory, final Type type) {
        this.type = type;
    }

    @Override
    public Object get() {
        Type actualType = this.type;
        EnumSet enumSet;
        if (actualType instanceof ParameterizedType) {
            // For EnumSet<Color> this yields Color.class. A raw EnumSet, or an argument that is a
            // wildcard or type variable, ends in a DataException.
            actualType = ((ParameterizedType) actualType).getActualTypeArguments()[0];
            if (!(actualType instanceof Class)) {
                throw new DataException(new StringBuilder(35).append("Invalid EnumSet type: ").append(this.type.toString())
                    .toString());
            }
            // noneOf needs the element class and returns a new empty set, so every call to get
            // gives a fresh empty set.
            enumSet = EnumSet.noneOf((Class) actualType);
        } else {
            throw new DataException(new StringBuilder(35).append("Invalid EnumSet type: ").append(this.type.toString())
                .toString());
        }
        return enumSet;
    }
}
