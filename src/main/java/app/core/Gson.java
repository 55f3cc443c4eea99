package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hub of the JSON layer: hands out the adapter for a type, asking its factories in order.
 */
public final class Gson {
    public final List<AdapterFactory> factories;
    private final Map<TypeToken<?>, TypeAdapter<?>> adapters = new ConcurrentHashMap<>();
    /** Types whose adapter is being built on this thread, so that a type that holds itself ends. */
    private final ThreadLocal<Map<TypeToken<?>, PendingAdapter<?>>> building = new ThreadLocal<>();

    public Gson(List<AdapterFactory> factories) {
        this.factories = new ArrayList<>(factories);
    }

    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
        TypeAdapter<?> known = adapters.get(type);
        if (known != null) {
            return (TypeAdapter<T>) known;
        }
        Map<TypeToken<?>, PendingAdapter<?>> pending = building.get();
        boolean outermost = pending == null;
        if (outermost) {
            pending = new HashMap<>();
            building.set(pending);
        }
        PendingAdapter<T> placeholder = (PendingAdapter<T>) pending.get(type);
        if (placeholder != null) {
            return placeholder;
        }
        placeholder = new PendingAdapter<>();
        pending.put(type, placeholder);
        try {
            for (AdapterFactory factory : factories) {
                TypeAdapter<T> adapter = factory.createAdapter(this, type);
                if (adapter != null) {
                    placeholder.adapter = adapter;
                    adapters.put(type, adapter);
                    return adapter;
                }
            }
            throw new IllegalArgumentException("No adapter can handle " + type);
        } finally {
            pending.remove(type);
            if (outermost) {
                building.remove();
            }
        }
    }

    /**
     * Asks the factories that come after skipPast. When skipPast is not one of them, the
     * annotation factory is skipped, as the adapters it makes ask here for their delegate.
     */
    public <T> TypeAdapter<T> getDelegateAdapter(AdapterFactory skipPast, TypeToken<T> type) {
        int start = factories.indexOf(skipPast);
        if (start < 0) {
            for (int i = 0; i < factories.size(); i++) {
                if (factories.get(i) instanceof JsonAdapterFactory) {
                    start = i;
                }
            }
        }
        for (int i = start + 1; i < factories.size(); i++) {
            TypeAdapter<T> adapter = factories.get(i).createAdapter(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("No delegate adapter can handle " + type);
    }

    /** Stands for an adapter still being built, for the types that refer to themselves. */
    private static final class PendingAdapter<T> extends TypeAdapter<T> {
        TypeAdapter<T> adapter;

        @Override
        public T read(JsonReader in) throws IOException {
            if (adapter == null) {
                throw new IllegalStateException("Adapter used before it was built");
            }
            return adapter.read(in);
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (adapter == null) {
                throw new IllegalStateException("Adapter used before it was built");
            }
            adapter.write(out, value);
        }
    }
}
