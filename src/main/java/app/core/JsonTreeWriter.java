package app.core;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A JsonWriter that builds a tree of JsonElements instead of writing text. When the written value
 * is complete, stack is empty and product holds it.
 */
public final class JsonTreeWriter extends JsonWriter {
    private static final Writer NO_OUTPUT = new Writer() {
        @Override public void write(char[] buffer, int offset, int count) {
            throw new AssertionError();
        }
        @Override public void flush() {
        }
        @Override public void close() {
        }
    };

    /** The arrays and objects still open, innermost last. */
    public final List<JsonElement> stack = new ArrayList<>();
    public JsonElement product = NullValue.INSTANCE;
    private String pendingName;

    public JsonTreeWriter() {
        super(NO_OUTPUT);
    }

    private JsonTreeWriter add(JsonElement value) {
        if (pendingName != null) {
            ((JsonMapObject) stack.get(stack.size() - 1)).members.put(pendingName, value);
            pendingName = null;
        } else if (stack.isEmpty()) {
            product = value;
        } else if (stack.get(stack.size() - 1) instanceof JsonArray) {
            ((JsonArray) stack.get(stack.size() - 1)).elements.add(value);
        } else {
            throw new IllegalStateException("A value in an object needs a name first");
        }
        return this;
    }

    @Override public JsonWriter beginArray() throws IOException {
        JsonArray array = new JsonArray();
        add(array);
        stack.add(array);
        return this;
    }

    @Override public JsonWriter endArray() throws IOException {
        if (stack.isEmpty() || pendingName != null || !(stack.get(stack.size() - 1) instanceof JsonArray)) {
            throw new IllegalStateException();
        }
        stack.remove(stack.size() - 1);
        return this;
    }

    @Override public JsonWriter beginObject() throws IOException {
        JsonMapObject object = new JsonMapObject();
        add(object);
        stack.add(object);
        return this;
    }

    @Override public JsonWriter endObject() throws IOException {
        if (stack.isEmpty() || pendingName != null || !(stack.get(stack.size() - 1) instanceof JsonMapObject)) {
            throw new IllegalStateException();
        }
        stack.remove(stack.size() - 1);
        return this;
    }

    @Override public JsonWriter name(String name) throws IOException {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        if (stack.isEmpty() || pendingName != null || !(stack.get(stack.size() - 1) instanceof JsonMapObject)) {
            throw new IllegalStateException();
        }
        pendingName = name;
        return this;
    }

    @Override public JsonWriter value(String value) throws IOException {
        return value == null ? nullValue() : add(new JsonPrimitive(value));
    }

    @Override public JsonWriter jsonValue(String value) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override public JsonWriter nullValue() throws IOException {
        return add(NullValue.INSTANCE);
    }

    @Override public JsonWriter value(boolean value) throws IOException {
        return add(new JsonPrimitive(value));
    }

    @Override public JsonWriter value(Boolean value) throws IOException {
        return value == null ? nullValue() : add(new JsonPrimitive(value));
    }

    @Override public JsonWriter value(float value) throws IOException {
        return value((Number) value);
    }

    @Override public JsonWriter value(double value) throws IOException {
        return value((Number) value);
    }

    @Override public JsonWriter value(long value) throws IOException {
        return add(new JsonPrimitive(value));
    }

    @Override public JsonWriter value(Number value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        if (!isLenient() && (Double.isNaN(value.doubleValue()) || Double.isInfinite(value.doubleValue()))) {
            throw new IllegalArgumentException("JSON forbids NaN and infinities: " + value);
        }
        return add(new JsonPrimitive(value));
    }

    @Override public void flush() {
    }

    @Override public void close() throws IOException {
        if (!stack.isEmpty()) {
            throw new IOException("Incomplete document");
        }
    }
}
