/*
 * Converts JSON to and from values whose declared type is Object. FACTORY supplies this adapter
 * only for the raw type Object. read walks the token stream recursively, turning arrays into
 * ArrayLists, objects into ObjectMaps keyed by name, and numbers into doubles; strings, booleans
 * and null come through as they are. write looks up the adapter for the value's runtime class
 * through gson and delegates to it.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapts values declared as Object to lists, maps, strings, numbers and booleans
 */
public final class ObjectTypeAdapter extends TypeAdapter<Object> {
    /**
     * A factory for Object adapters
     */
    public static final AdapterFactory FACTORY = new AdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> createAdapter(Gson gson, TypeToken<T> type) {
            // Every other raw type gets null from this factory.
            if (type.rawType == Object.class) {
                return (TypeAdapter<T>) new ObjectTypeAdapter(gson);
            }
            return null;
        }
    };

    public final Gson gson;

    public ObjectTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    // Each element is read by a recursive call, so nested arrays and objects
                    // become nested lists and maps.
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                ObjectMap<String, Object> map = new ObjectMap<String, Object>();
                in.beginObject();
                while (in.hasNext()) {
                    // Keys are read with nextName before their values, in document order.
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                // Every number becomes a Double, so 3 reads as 3.0, and integers beyond 2^53 can
                // lose precision.
                return in.nextDouble();

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // Tokens such as END_ARRAY, NAME or END_DOCUMENT at a value position end up here.
                throw new IllegalStateException();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        // write an empty object when the runtime type is only known as Object
        TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(new TypeToken<Object>(value.getClass()));
        // When the runtime class also maps to this adapter, for example a plain Object, delegating
        // would call write again endlessly, so an empty object {} is written instead.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            out.beginObject();
            out.endObject();
        } else {
            typeAdapter.write(out, value);
        }
    }
}
