package app.core;

/**
 * Makes the map for a Map type whose keys are strings or not declared.
 */
public final class MapCreator<T> implements ValueProvider<T> {
    public MapCreator(ConstructorConstructor constructorConstructor) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        return (T) new ObjectMap<Object, Object>();
    }
}
