/*
 * Builds a type adapter for any class that carries NullSafeAnnotation. The annotation's value
 * class is instantiated through the ConstructorConstructor, and the instance is turned into an
 * adapter according to its kind. Classes without the annotation get null, so other factories
 * handle them.
 */
package app.core;

public final class JsonAdapterFactory implements AdapterFactory {
    public final ConstructorConstructor constructorConstructor;

    public JsonAdapterFactory(final ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public <T> TypeAdapter<T> createAdapter(final Gson gson, final TypeToken<T> type) {
        NullSafeAnnotation annotation = type.rawType.getAnnotation(NullSafeAnnotation.class);
        if (annotation == null) {
            return null;
        }
        return (TypeAdapter<T>) getTypeAdapter(this.constructorConstructor, gson, type, annotation);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public TypeAdapter<?> getTypeAdapter(final ConstructorConstructor constructorConstructor, final Gson gson, final TypeToken<?> type, final NullSafeAnnotation annotation) {
        TypeAdapter typeAdapter;
        // The annotation names a class, and a fresh instance of it is created for each adapter
        // request.
        final Object instance = constructorConstructor.create(new TypeToken<>(annotation.value())).get();
        // The checks run in order: TypeAdapter, then AdapterFactory, then serializer or
        // deserializer. An object that is both a TypeAdapter and an AdapterFactory is therefore
        // used as a TypeAdapter.
        if (instance instanceof TypeAdapter) {
            typeAdapter = (TypeAdapter) instance;
        } else if (instance instanceof AdapterFactory) {
            // The factory may return null for this type. In that case the null-safe wrapping below
            // is skipped and null is returned.
            typeAdapter = ((AdapterFactory) instance).createAdapter(gson, type);
        } else {
            boolean isSerializer = instance instanceof JsonSerializer;
            // A class implementing both interfaces fills both slots of the ReflectiveAdapter2.
            if (isSerializer || instance instanceof JsonDeserializer) {
                final JsonSerializer jsonSerializer = isSerializer ? (JsonSerializer) instance : null;
                // A class with only one of the two interfaces leaves the other slot null.
                final JsonDeserializer jsonDeserializer = (instance instanceof JsonDeserializer) ? (JsonDeserializer) instance : null;
                // The null argument is passed as ReflectiveAdapter2's last parameter.
                typeAdapter = new ReflectiveAdapter2(jsonSerializer, jsonDeserializer, gson, type, null);
            } else {
                throw new IllegalArgumentException("Invalid attempt to bind an instance of " + instance.getClass().getName() + " as a @JsonAdapter for " + type.toString() + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            }
        }

        // Wrapping happens only when the annotation's nullSafe() flag is set and an adapter was
        // produced.
        if (typeAdapter != null && annotation.nullSafe()) {
            typeAdapter = new NullSafeTypeAdapter(typeAdapter);
        }
        return typeAdapter;
    }
}
