package app.core;

import java.lang.reflect.Field;

/**
 * A bound field with what ReflectiveAdapterFactory.ObjectAdapter needs to read and write it.
 */
public final class TypedBoundField extends ReflectiveAdapterFactory.BoundField {
    public final Field field;
    /** True when the adapter came from a field annotation and is used as is. */
    public final boolean jsonAdapterPresent;
    @SuppressWarnings("rawtypes")
    public final TypeAdapter typeAdapter;
    public final Gson context;
    public final TypeToken<?> fieldType;
    public final boolean isPrimitive;

    public TypedBoundField(ReflectiveAdapterFactory factory, String name, boolean serialized, boolean deserialized,
                           Field field, boolean jsonAdapterPresent, TypeAdapter<?> typeAdapter, Gson context,
                           TypeToken<?> fieldType, boolean isPrimitive) {
        super(name, serialized, deserialized);
        this.field = field;
        this.jsonAdapterPresent = jsonAdapterPresent;
        this.typeAdapter = typeAdapter;
        this.context = context;
        this.fieldType = fieldType;
        this.isPrimitive = isPrimitive;
    }
}
