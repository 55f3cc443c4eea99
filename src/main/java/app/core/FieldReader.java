package app.core;

/**
 * Context passed to {@link JsonDeserializer}.
 */
public interface FieldReader {
}
