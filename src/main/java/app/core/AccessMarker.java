package app.core;

/**
 * Marker argument of the constructors that only their own package may call (PropertyList,
 * AdBackgroundLoader); it holds nothing.
 */
public final class AccessMarker {
}
