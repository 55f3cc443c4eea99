/*
 * Converts AtomicLong values to and from JSON by unwrapping them to a plain long and handing that
 * to a wrapped numeric adapter. Reading rewraps the delegate's Number in a fresh AtomicLong.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongTypeAdapter extends TypeAdapter {
    public final TypeAdapter delegate;

    public AtomicLongTypeAdapter(TypeAdapter typeAdapter) {
        this.delegate = typeAdapter;
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        // Any Number the delegate returns is accepted and narrowed with longValue(), so a
        // fractional value is truncated.
        return new AtomicLong(((Number) this.delegate.read(jsonReader)).longValue());
    }

    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException {
        this.delegate.write(jsonWriter, Long.valueOf(((AtomicLong) obj).get()));
    }
}
