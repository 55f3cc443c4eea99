package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for java.sql.Time. Although this class appears stateless, it is not. DateFormat
 * captures its time zone and locale when it is created, which gives this class state. DateFormat
 * isn't thread safe either, so this class has to synchronize its read and write methods.
 */
public final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    public static final AdapterFactory FACTORY = new AdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> createAdapter(Gson gson, TypeToken<T> type) {
            // Only the exact raw type Time matches; subclasses get null and fall through to other
            // factories. Each adapter gets its own formatter.
            return type.rawType == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
        }
    };

    /**
     * 12-hour clock with a marker, e.g. "02:05:09 PM". The marker text follows the default locale,
     * and a parsed value falls on the epoch day.
     */
    public final DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Time read(JsonReader in) throws IOException {
        synchronized (this) {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                Date date = timeFormat.parse(in.nextString());
                return new Time(date.getTime());
            } catch (ParseException e) {
                // Unparseable text surfaces as JsonParseFailure rather than ParseException.
                throw new JsonParseFailure(e);
            }
        }
    }

    @Override
    public void write(JsonWriter out, Time value) throws IOException {
        synchronized (this) {
            out.value(value == null ? null : timeFormat.format(value));
        }
    }
}
