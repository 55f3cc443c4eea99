package app.core;

import java.util.LinkedHashMap;

/**
 * Map that keeps its keys in insertion order, the order in which they were read.
 */
public final class ObjectMap<K, V> extends LinkedHashMap<K, V> {
}
