package app.core;

public final class JsonAdapterFactory implements TypeAdapterFactory {
    public final ConstructorConstructor constructorConstructor;

    public JsonAdapterFactory(final ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // Only the raw class's annotation is checked; returning null lets other factories handle
        // the type.
        JsonAdapter annotation = type.rawType.getAnnotation(JsonAdapter.class);
        if (annotation == null) {
            return null;
        }
        return (TypeAdapter<T>) createAdapter(this.constructorConstructor, gson, type, annotation);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public TypeAdapter<?> createAdapter(final ConstructorConstructor constructorConstructor, final Gson gson, final TypeToken<?> type, final JsonAdapter annotation) {
        TypeAdapter typeAdapter;
        // One new instance of the annotation's value class is made on each call, through
        // constructorConstructor.
        final Object instance = constructorConstructor.get(new TypeToken<>(annotation.value())).construct();
        if (instance instanceof TypeAdapter) {
            typeAdapter = (TypeAdapter) instance;
        } else if (instance instanceof TypeAdapterFactory) {
            // A factory may return null, which skips the null-safe wrapping below.
            typeAdapter = ((TypeAdapterFactory) instance).create(gson, type);
        } else {
            boolean isSerializer = instance instanceof JsonSerializer;
            // A class implementing both interfaces fills both slots of the TreeTypeAdapter.
            if (isSerializer || instance instanceof JsonDeserializer) {
                final JsonSerializer jsonSerializer = isSerializer ? (JsonSerializer) instance : null;
                final JsonDeserializer jsonDeserializer = (instance instanceof JsonDeserializer) ? (JsonDeserializer) instance : null;
                // The null argument is passed as TreeTypeAdapter's last parameter.
                typeAdapter = new TreeTypeAdapter(jsonSerializer, jsonDeserializer, gson, type, null);
            } else {
                throw new IllegalArgumentException("Invalid attempt to bind an instance of " + instance.getClass().getName() + " as a @JsonAdapter for " + type.toString() + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            }
        }

        // Null-safe wrapping comes last, so it covers every adapter kind.
        if (typeAdapter != null && annotation.nullSafe()) {
            typeAdapter = new NullSafeTypeAdapter(typeAdapter);
        }
        return typeAdapter;
    }
}
