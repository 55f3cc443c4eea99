/*
 * Supplies a new empty ConcurrentSkipListMap on each get call; the constructor argument is
 * accepted but not stored.
 */
package app.core;

import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Factory which produces ConcurrentSkipListMap.
 *
 */
public class SkipListMapFactory implements ValueProvider {
    public SkipListMapFactory(ConstructorConstructor constructorConstructor) {
    }

    @Override
    public Object get() {
        return new ConcurrentSkipListMap();
    }

}
