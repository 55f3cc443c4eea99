package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Represents a generic type {@code T}. The no-argument constructor reads the
 * type argument of the subclass, so the type information can be retrieved at
 * runtime.
 *
 * <p>For example, to create a type literal for {@code List<String>}, you can
 * create an empty anonymous inner class:
 *
 * <p>
 * {@code TypeToken<List<String>> list = new TypeToken<List<String>>() {};}
 */
public class TypeToken<T> {
    public final Class<? super T> rawType;
    public final Type type;
    public final int hash;

    /**
     * Constructs a new type literal. Derives represented class from the type
     * parameter of the subclass.
     *
     * <p>Throws a RuntimeException if the type parameter is not provided
     * by a subclass.
     */
    @SuppressWarnings({"unchecked","cast"})
    public TypeToken() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.type = TypeUtils.canonicalize(((ParameterizedType)superClass).getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) TypeUtils.getRawType(type);
        this.hash = type.hashCode();
    }

    /**
     * Constructs a type literal manually.
     */
    @SuppressWarnings("unchecked") // raw type
    public TypeToken(Type type) {
        if (type == null) throw new NullPointerException();
        this.type = TypeUtils.canonicalize(type);
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    @Override public final boolean equals(Object o) {
        return o instanceof TypeToken<?>
                && TypeUtils.equal(type, ((TypeToken<?>) o).type);
    }

    @Override public final int hashCode() {
        return hash;
    }

    @Override public final String toString() {
        return TypeUtils.typeToString(type);
    }
}
