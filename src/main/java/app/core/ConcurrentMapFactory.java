package app.core;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapFactory implements ObjectConstructor {
    public ConcurrentMapFactory(ConstructorConstructor constructorConstructor) {
    }

    @Override
    public Object construct() {
        // Each call returns a new, empty ConcurrentHashMap, which rejects null keys and values.
        return new ConcurrentHashMap();
    }
}
