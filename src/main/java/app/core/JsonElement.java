/*
 * Base type for JSON tree nodes, giving a checked cast to JsonPrimitive and a toString that
 * serializes the node through JsonTypeAdapters.JSON_ELEMENT.
 */
package app.core;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement {

    public JsonPrimitive asJsonPrimitive() {
        if (this instanceof JsonPrimitive) {
            return (JsonPrimitive) this;
        }
        // Any other subtype fails here rather than returning null.
        throw new IllegalStateException("Not a JSON Primitive: " + this);
    }

    /**
     * Returns the Json representation of this element
     */
    @Override public String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.setLenient(true);
            JsonTypeAdapters.JSON_ELEMENT.write(jsonWriter, this);
            return stringWriter.toString();
        } catch (IOException e) {
            // The writer targets a StringWriter, whose writes do not throw IOException, so this
            // branch is not expected to run.
            throw new AssertionError(e);
        }
    }
}
