/*
 * Gson-style factory that builds adapters for Map types. createAdapter resolves the map's key and
 * value types, gets adapters for them from gson and a provider for the map instance, and wraps all
 * of these in MapTypeAdapter. Writing produces a JSON object with string names. When
 * complexMapKeySerialization is on and some key serializes to an array or object, it writes an
 * array of [key, value] pairs instead; reading accepts both shapes. The inner adapter is
 * non-static so that write can consult the factory's complexMapKeySerialization.
 */
package app.core;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Adapt a Java {@link Map} to a JSON object. This adapter differs from most in that it respects
 * runtime types for serialization.
 */
public final class MapTypeAdapterFactory implements AdapterFactory {

    public final ConstructorConstructor constructorConstructor;
    public final boolean complexMapKeySerialization;

    public MapTypeAdapterFactory(ConstructorConstructor constructorConstructor, boolean complexMapKeySerialization) {
        this.constructorConstructor = constructorConstructor;
        this.complexMapKeySerialization = complexMapKeySerialization;
    }

    @Override
    public <T> TypeAdapter<T> createAdapter(Gson gson, TypeToken<T> type) {
        Type reflectionType = type.type;
        // Non-map types get null, leaving them to other factories.
        if (!Map.class.isAssignableFrom(type.rawType)) {
            return null;
        }

        Class<?> rawType = TypeUtils.getRawType(reflectionType);
        Type[] typeArguments;
        // Properties is treated as Map<String, String>. Otherwise the type arguments of the Map
        // supertype are used, and a raw map falls back to Object keys and values.
        if (reflectionType == Properties.class) {
            typeArguments = new Type[] { String.class, String.class };
        } else {
            Type mapKeyAndValueTypes = TypeUtils.getSupertype(reflectionType, rawType, Map.class);
            if (mapKeyAndValueTypes instanceof ParameterizedType) {
                typeArguments = ((ParameterizedType) mapKeyAndValueTypes).getActualTypeArguments();
            }
            else {
                typeArguments = new Type[] { Object.class, Object.class };
            }
        }

        TypeAdapter<?> aKeyAdapter;
        Type keyType = typeArguments[0];
        // Boolean keys use JsonTypeAdapters.booleanAsString instead of the adapter gson returns
        // for the key type.
        if (keyType == boolean.class || keyType == Boolean.class) {
            aKeyAdapter = JsonTypeAdapters.booleanAsString;
        } else {
            aKeyAdapter = gson.getAdapter(new TypeToken<>(keyType));
        }
        Type valueType = typeArguments[1];
        TypeAdapter<?> aValueAdapter = gson.getAdapter(new TypeToken<>(valueType));
        // The provider is called once per read to create the empty map that is then filled.
        ValueProvider<?> constructor = constructorConstructor.create(type);

        @SuppressWarnings({"unchecked", "rawtypes"})
        // we don't define a type parameter for the key or value types
        TypeAdapter<T> result = new MapTypeAdapter(gson, typeArguments[0], aKeyAdapter, typeArguments[1], aValueAdapter, constructor);
        return result;
    }

    /**
     * Type adapter taking care of actual read/write to the stream
     */
    public final class MapTypeAdapter<K, V> extends TypeAdapter<Map<K, V>> {
        public final TypeAdapter<K> keyAdapter;
        public final TypeAdapter<V> valueAdapter;
        public final ValueProvider<? extends Map<K, V>> constructor;

        public MapTypeAdapter(Gson context, Type keyType, TypeAdapter<K> keyTypeAdapter,
                              Type valueType, TypeAdapter<V> valueTypeAdapter,
                              ValueProvider<? extends Map<K, V>> constructor) {
            // Each adapter is wrapped in RuntimeTypeAdapter together with its declared type, so
            // entries are handled by runtime type as the class comment states.
            this.keyAdapter = new RuntimeTypeAdapter<>(context, keyTypeAdapter, keyType);
            this.valueAdapter = new RuntimeTypeAdapter<>(context, valueTypeAdapter, valueType);
            this.constructor = constructor;
        }

        @Override
        public Map<K, V> read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            // A JSON null yields a null map, not an empty one.
            if (peek == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            Map<K, V> map = constructor.get();

            // Array form: each element is a two-element array [key, value], as written for complex
            // keys; for example [[[1,2],"a"]] gives one entry whose key is read from [1,2].
            if (peek == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    in.beginArray(); // entry array
                    K key = keyAdapter.read(in);
                    V value = valueAdapter.read(in);
                    // A non-null return from put marks a repeated key, which throws
                    // JsonParseFailure.
                    if (map.put(key, value) != null) {
                        throw new JsonParseFailure("duplicate key: " + key);
                    }
                    in.endArray();
                }
                in.endArray();
            } else {
                in.beginObject();
                while (in.hasNext()) {
                    // turn the pending name into a value so the key adapter can read it
                    JsonReaderInternalAccess.INSTANCE.promoteNameToValue(in);
                    K key = keyAdapter.read(in);
                    V value = valueAdapter.read(in);
                    if (map.put(key, value) != null) {
                        throw new JsonParseFailure("duplicate key: " + key);
                    }
                }
                in.endObject();
            }
            return map;
        }

        @Override
        public void write(JsonWriter out, Map<K, V> map) throws IOException {
            if (map == null) {
                out.nullValue();
                return;
            }

            // Simple mode: names come from String.valueOf(key), so key 5 becomes "5" and a null
            // key becomes "null".
            if (!complexMapKeySerialization) {
                out.beginObject();
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    out.name(String.valueOf(entry.getKey()));
                    valueAdapter.write(out, entry.getValue());
                }
                out.endObject();
                return;
            }

            boolean hasComplexKeys = false;
            // Keys are first turned into JSON trees and kept with their values in parallel lists,
            // because the output shape is known only after every key has been seen.
            List<JsonElement> keys = new ArrayList<>(map.size());

            List<V> values = new ArrayList<>(map.size());
            for (Map.Entry<K, V> entry : map.entrySet()) {
                JsonElement keyElement;
                try {
                    JsonTreeWriter treeWriter = new JsonTreeWriter();
                    keyAdapter.write(treeWriter, entry.getKey());
                    // A non-empty stack means the key adapter left an array or object open instead
                    // of writing one complete element.
                    if (!treeWriter.stack.isEmpty()) {
                        throw new IllegalStateException("Expected one JSON element but was " + treeWriter.stack);
                    }
                    keyElement = treeWriter.product;
                } catch (IOException e) {
                    // An IOException from the in-memory writer is rethrown wrapped in
                    // DataException.
                    throw new DataException(e);
                }
                keys.add(keyElement);
                values.add(entry.getValue());
                // A single array or object key switches the whole map to the pair-array form.
                hasComplexKeys |= keyElement instanceof JsonArray || keyElement instanceof JsonMapObject;
            }

            if (hasComplexKeys) {
                out.beginArray();
                for (int i = 0, size = keys.size(); i < size; i++) {
                    out.beginArray(); // entry array
                    JsonTypeAdapters.JSON_ELEMENT.write(out, keys.get(i));
                    valueAdapter.write(out, values.get(i));
                    out.endArray();
                }
                out.endArray();
            } else {
                out.beginObject();
                for (int i = 0, size = keys.size(); i < size; i++) {
                    JsonElement keyElement = keys.get(i);
                    String name = null;
                    // Primitive keys become names by value type: the number 1.5 gives "1.5", true
                    // gives "true", and strings are used as they are. A JSON null key gives
                    // "null", and any other element throws AssertionError.
                    if (keyElement instanceof JsonPrimitive) {
                        JsonPrimitive primitive = keyElement.asJsonPrimitive();
                        Object value = primitive.value;
                        if (value instanceof Number)
                            name = String.valueOf(primitive.getAsNumber());
                        else if (value instanceof Boolean)
                            name = Boolean.toString(primitive.getAsBoolean());
                        else if (value instanceof String)
                            name = primitive.getAsString();
                        else
                            throw new AssertionError();
                    }
                    else if (keyElement instanceof NullValue) {
                        name = "null";
                    }
                    else {
                        throw new AssertionError();
                    }
                    out.name(name);
                    valueAdapter.write(out, values.get(i));
                }
                out.endObject();
            }
        }
    }
}
