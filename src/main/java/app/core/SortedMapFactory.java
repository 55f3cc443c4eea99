/*
 * Supplies a new empty TreeMap each time, so keys stay in natural sorted order.
 */
package app.core;

import java.util.TreeMap;

public class SortedMapFactory implements ValueProvider {
    public SortedMapFactory(final ConstructorConstructor constructorConstructor) {
    }

    @Override
    public Object get() {
        return new TreeMap();
    }
}
