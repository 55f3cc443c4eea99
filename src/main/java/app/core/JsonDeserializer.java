/*
 * Contract for turning a parsed JSON element into a value of type T.
 */
package app.core;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {
    T deserialize(JsonElement jsonElement, Type type, FieldReader fieldReader) throws StoreRuntimeException;
}
