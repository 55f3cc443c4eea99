/*
 * Reads and writes Long values, with JSON null mapped to Java null.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public final class LongTypeAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        Long l;
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            l = null;
        } else {
            // JsonReader.nextLong accepts both a JSON number and a quoted numeric string. This
            // lets the quoted form that write produces be read back.
            l = jsonReader.nextLong();
        }
        return l;
    }

    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException {
        Number number = (Number) obj;
        if (number == null) {
            jsonWriter.nullValue();
        } else {
            // JsonWriter.value(String) writes a quoted string, so 42 is written as "42".
            jsonWriter.value(number.toString());
        }
    }
}
