/*
 * Converts java.sql.Date to and from JSON strings in the "MMM d, yyyy" pattern. FACTORY hands Gson
 * a new adapter only for that exact class. Each adapter owns a SimpleDateFormat, which holds
 * mutable state, so read and write lock the instance around every use.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapter for java.sql.Date. Although this class appears stateless, it is not.
 */
public final class SqlDateAdapter extends TypeAdapter<Date> {

    public static final AdapterFactory FACTORY = new AdapterFactory() {
        @Override
        public <T> TypeAdapter<T> createAdapter(Gson gson, TypeToken<T> type) {
            // The raw type must match exactly, so subclasses of java.sql.Date get null from this
            // factory.
            return type.rawType == Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
        }
    };

    /**
     * The format uses the default locale, so month names follow the device setting.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public Date read(JsonReader in) throws IOException {
        synchronized (this) {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                // A JSON null is consumed and mapped to a null Date.
                return null;
            }
            try {
                long utilDate = dateFormat.parse(in.nextString()).getTime();
                return new java.sql.Date(utilDate);
            } catch (ParseException e) {
                // Text that does not match the pattern is rethrown as JsonParseFailure.
                throw new JsonParseFailure(e);
            }
        }
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        synchronized (this) {
            out.value(value == null ? null : dateFormat.format(value));
        }
    }
}
