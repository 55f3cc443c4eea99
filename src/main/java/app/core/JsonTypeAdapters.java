package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Adapters that the JSON layer uses itself.
 */
public final class JsonTypeAdapters {

    /**
     * Reads any JSON value into a tree (numbers keep their text as StringNumber) and writes a tree
     * back.
     */
    public static final TypeAdapter<JsonElement> JSON_ELEMENT = new TypeAdapter<JsonElement>() {
        @Override
        public JsonElement read(JsonReader in) throws IOException {
            switch (in.peek()) {
                case BEGIN_ARRAY:
                    JsonArray array = new JsonArray();
                    in.beginArray();
                    while (in.hasNext()) {
                        array.elements.add(read(in));
                    }
                    in.endArray();
                    return array;
                case BEGIN_OBJECT:
                    JsonMapObject object = new JsonMapObject();
                    in.beginObject();
                    while (in.hasNext()) {
                        object.members.put(in.nextName(), read(in));
                    }
                    in.endObject();
                    return object;
                case STRING:
                    return new JsonPrimitive(in.nextString());
                case NUMBER:
                    return new JsonPrimitive(new StringNumber(in.nextString()));
                case BOOLEAN:
                    return new JsonPrimitive(in.nextBoolean());
                case NULL:
                    in.nextNull();
                    return NullValue.INSTANCE;
                default:
                    throw new IllegalArgumentException("Unexpected " + in.peek());
            }
        }

        @Override
        public void write(JsonWriter out, JsonElement value) throws IOException {
            if (value == null || value instanceof NullValue) {
                out.nullValue();
            } else if (value instanceof JsonPrimitive) {
                Object primitive = ((JsonPrimitive) value).value;
                if (primitive instanceof Number) {
                    out.value((Number) primitive);
                } else if (primitive instanceof Boolean) {
                    out.value(((Boolean) primitive).booleanValue());
                } else {
                    out.value(((JsonPrimitive) value).getAsString());
                }
            } else if (value instanceof JsonArray) {
                out.beginArray();
                for (JsonElement element : (JsonArray) value) {
                    write(out, element);
                }
                out.endArray();
            } else if (value instanceof JsonMapObject) {
                out.beginObject();
                for (Map.Entry<String, JsonElement> member : ((JsonMapObject) value).members.entrySet()) {
                    out.name(member.getKey());
                    write(out, member.getValue());
                }
                out.endObject();
            } else {
                throw new IllegalArgumentException("Couldn't write " + value.getClass());
            }
        }
    };

    /**
     * Booleans as the strings "true" and "false", as map keys are written.
     */
    public static final TypeAdapter<Boolean> booleanAsString = new TypeAdapter<Boolean>() {
        @Override
        public Boolean read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return Boolean.valueOf(in.nextString());
        }

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value == null ? null : value.toString());
        }
    };
}
