package app.core;

import java.util.ArrayList;

public class ArrayListCreator implements ValueProvider {
    /**
     * Creates an ArrayListCreator provider that creates ArrayList instances
     */
    public ArrayListCreator(ConstructorConstructor constructorConstructor) {
    }

    @Override
    public Object get() {
        // Returns a new, empty, mutable list on every call. Lists are never shared.
        return new ArrayList<>();
    }
}
