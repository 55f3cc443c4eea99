/*
 * Reads and writes java.util.Date as JSON strings. Reading tries several date-time formats in turn
 * and then ISO 8601 as the last resort. Writing always uses the first, US-locale format.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DateTypeAdapter extends TypeAdapter {
    /**
     * Gives an adapter only when the raw type is exactly Date; for every other type it returns
     * null, so other factories handle it.
     */
    public static final AdapterFactory FACTORY = new AdapterFactory() {
        @Override
        public <T> TypeAdapter<T> createAdapter(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.rawType == Date.class) {
                return new DateTypeAdapter();
            }
            return null;
        }
    };
    /**
     * Parse attempts run in list order. The first entry is also the only format that write uses.
     */
    public final List<DateFormat> a;

    public DateTypeAdapter() {
        ArrayList arrayList = new ArrayList();
        this.a = arrayList;
        // DateFormat.MEDIUM is 2, so the first entry is a US medium date and medium time.
        arrayList.add(DateFormat.getDateTimeInstance(2, 2, Locale.US));
        // The default-locale format is added only when it differs from US, so the same format is
        // not tried twice.
        if (!Locale.getDefault().equals(Locale.US)) {
            this.a.add(DateFormat.getDateTimeInstance(2, 2));
        }
        // Adds a fixed US pattern when the runtime reports Java 9 or later.
        if (JavaVersion.javaVersion >= 9) {
            this.a.add(new SimpleDateFormat("MMM d, yyyy " + "h:mm:ss a", Locale.US));
        }
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() != JsonToken.NULL) {
            String nextString = jsonReader.nextString();
            // DateFormat instances are not thread-safe, so all parsing and formatting locks this
            // adapter.
            synchronized (this) {
                Iterator<DateFormat> it = this.a.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        try {
                            // ISO 8601 is the last resort; if it also fails, a JsonParseFailure
                            // carrying the input text is thrown.
                            return ISO8601Utils.parse(nextString, new ParsePosition(0));
                        } catch (ParseException e) {
                            throw new JsonParseFailure(nextString, (Throwable) e);
                        }
                    }
                    try {
                        // Returns the first successful parse. A ParseException only moves on to
                        // the next format.
                        return it.next().parse(nextString);
                    } catch (ParseException unused) {
                    }
                }
            }
        } else {
            // A JSON null is consumed and becomes a null Date.
            jsonReader.nextNull();
            return null;
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException {
        Date date = (Date) obj;
        synchronized (this) {
            if (date == null) {
                jsonWriter.nullValue();
            } else {
                jsonWriter.value(this.a.get(0).format(date));
            }
        }
    }
}
