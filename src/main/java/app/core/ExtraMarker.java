package app.core;

/**
 * Context passed to {@link JsonSerializer}.
 */
public interface ExtraMarker {
}
