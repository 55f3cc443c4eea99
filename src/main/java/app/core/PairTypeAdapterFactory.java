/*
 * Matches by class identity only, so a subclass of either type gets null here; one adapter
 * instance serves both classes.
 */
package app.core;

/**
 * Factory that returns the given adapter for either of two raw types.
 */
public final class PairTypeAdapterFactory implements AdapterFactory {
    public final Class rawType;
    public final Class superType;
    public final TypeAdapter adapter;

    public PairTypeAdapterFactory(Class rawType, Class superType, TypeAdapter adapter) {
        this.rawType = rawType;
        this.superType = superType;
        this.adapter = adapter;
    }

    @Override @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> createAdapter(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.rawType;
        // Because == compares classes exactly, a TypeToken whose raw type merely extends rawType
        // is not matched.
        return (rawType == this.rawType || rawType == superType) ? adapter : null;
    }

    @Override public String toString() {
        // The description names rawType before superType.
        return "Factory[type=" + rawType.getName() + "+" + superType.getName() + ",adapter=" + adapter + "]";
    }
}
