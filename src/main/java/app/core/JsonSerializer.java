package app.core;

import java.lang.reflect.Type;

/**
 * Turns a T into a JsonElement; the context is an ExtraMarker, which declares no methods.
 */
public interface JsonSerializer<T> {
    /**
     * Converts an object into a JsonElement.
     * 
     * @param src the object that needs to be converted to Json.
     * @param typeOfSrc the actual type (fully genericized version) of the source object.
     * @param context the serialization context.
     * @return a JsonElement corresponding to the specified object.
     */
    JsonElement serialize(T src, Type typeOfSrc, ExtraMarker context);
}
