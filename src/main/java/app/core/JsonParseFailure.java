package app.core;

/**
 * Unchecked. Thrown when the JSON input is malformed or does not fit the type being read.
 */
public final class JsonParseFailure extends StoreRuntimeException {

    public JsonParseFailure(String message) {
        super(message);
    }

    public JsonParseFailure(String message, Throwable cause) {
        super(message, cause);
    }

    public JsonParseFailure(Throwable cause) {
        super(cause);
    }
}
