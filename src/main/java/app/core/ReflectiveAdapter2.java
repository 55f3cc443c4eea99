/*
 * Type adapter that reads and writes through a tree of JsonElement values, handing each tree to
 * the deserializer or taking one from the serializer. When either of them is null, that direction
 * goes to a delegate adapter fetched from gson once and cached in delegate, which read and write
 * share.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;

/**
 * Adapts values through a serializer and a deserializer, falling back to a delegate
 * adapter when either of them is missing.
 */
public final class ReflectiveAdapter2<T> extends TypeAdapter<T> {

    public final JsonSerializer<T> constructor;
    public final JsonDeserializer<T> deserializer;
    public TypeAdapter<T> delegate;
    /**
     * A single context object passed to every serializer and deserializer call.
     */
    public final ReflectiveAdapter2<T>.Bindings bindings = new Bindings();
    public final Gson gson;
    public final TypeToken<T> typeToken;
    public final AdapterFactory factory;

    public ReflectiveAdapter2(JsonSerializer<T> constructor, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> type, AdapterFactory factory) {
        this.constructor = constructor;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = type;
        // The given factory is not kept; delegates are looked up without a factory to skip
        this.factory = null;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (deserializer == null) {
            TypeAdapter<T> del = this.delegate;
            if (del == null) {
                // Passes the null factory field; the result is cached so later calls skip the
                // lookup.
                del = this.gson.getDelegateAdapter(this.factory, this.typeToken);
                this.delegate = del;
            }
            return del.read(in);
        }

        // isEmpty stays true only if peek itself throws EOF, which tells an empty document apart
        // from one cut off mid-value.
        boolean isEmpty = true;
        JsonElement element;
        try {
            in.peek();
            isEmpty = false;
            element = JsonTypeAdapters.JSON_ELEMENT.read(in);
        }
        catch (EOFException e) {
            // If EOF is the first token, the document is empty and reads as null.
            if (isEmpty) {
                element = NullValue.INSTANCE;
            } else {
                // EOF after the first token means truncated input and is reported as a parse
                // failure.
                throw new JsonParseFailure(e);
            }
        }
        catch (MalformedJsonException e) {
            throw new JsonParseFailure(e);
        }
        catch (IOException e) {
            // Other I/O errors become DataException rather than parse failures.
            throw new DataException(e);
        }
        catch (NumberFormatException e) {
            throw new JsonParseFailure(e);
        }
        if (element == null) {
            throw null;
        }
        // A JSON null or an empty document yields null without calling the deserializer.
        if (element instanceof NullValue) {
            return null;
        }
        return deserializer.deserialize(element, typeToken.type, bindings);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (constructor == null) {
            TypeAdapter<T> del = this.delegate;
            if (del == null) {
                del = this.gson.getDelegateAdapter(this.factory, this.typeToken);
                this.delegate = del;
            }
            del.write(out, value);
            return;
        }

        // Nulls are written directly, so the serializer only sees non-null values.
        if (value == null) {
            out.nullValue();
            return;
        }

        JsonElement element = constructor.serialize(value, typeToken.type, bindings);
        JsonTypeAdapters.JSON_ELEMENT.write(out, element);
    }

    // Context handed to the serializer and the deserializer
    public final class Bindings implements ExtraMarker, FieldReader {

    }
}
