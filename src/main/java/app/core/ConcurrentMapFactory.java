/*
 * Supplies a new empty ConcurrentHashMap each time a value is requested.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapFactory implements ValueProvider {
    public ConcurrentMapFactory(ConstructorConstructor constructorConstructor) {
    }

    @Override
    public Object get() {
        return new ConcurrentHashMap();
    }
}
