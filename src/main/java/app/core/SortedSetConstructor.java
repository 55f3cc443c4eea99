/*
 * Value provider that returns a new, empty TreeSet each time get is called.
 */
package app.core;

import java.util.TreeSet;

public class SortedSetConstructor implements ValueProvider {

    public SortedSetConstructor(ConstructorConstructor constructorFactory) {
    }

    @Override
    public Object get() {
        return new TreeSet<>();
    }
}
