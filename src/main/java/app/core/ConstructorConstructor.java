/*
 * Chooses how to create new instances of a type described by a TypeToken. create tries four
 * sources in order: an instanceCreators entry keyed by the full type, then one keyed by the raw
 * class, then the class's no-argument constructor or a default Collection or Map implementation,
 * and finally an UnsafeConstructor fallback. Each choice is wrapped as a ValueProvider whose get()
 * produces a fresh instance. Every helper constructor receives this ConstructorConstructor. The
 * map passed to the constructor is kept by reference.
 */
package app.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;

public final class ConstructorConstructor {
    public final Map<Type, TypeInstanceCreator<?>> instanceCreators;
    public final AccessibleObjectHelper accessor = AccessibleObjectHelper.helper;

    /**
     * The map is stored as given, so later changes to it affect which creators create sees.
     */
    public ConstructorConstructor(Map<Type, TypeInstanceCreator<?>> instanceCreators) {
        this.instanceCreators = instanceCreators;
    }

    /**
     * The exact-type lookup runs first, so a creator registered for List<String> wins over one
     * registered for List.
     */
    public <T> ValueProvider<T> create(TypeToken<T> typeToken) {
        final Type type = typeToken.type;
        final Class<? super T> rawType = typeToken.rawType;

        // first try an instance creator
        @SuppressWarnings("unchecked") // types must agree
        final TypeInstanceCreator<T> typeCreator = (TypeInstanceCreator<T>) instanceCreators.get(type);
        if (typeCreator != null) {
            return new ValueProvider<T>() {
                @Override public T get() {
                    return typeCreator.createInstance(type);
                }
            };
        }

        // Next try raw type match for instance creators
        @SuppressWarnings("unchecked") // types must agree
        final TypeInstanceCreator<T> rawTypeCreator = (TypeInstanceCreator<T>) instanceCreators.get(rawType);
        // Even when the creator was found by raw class, it is handed the full generic type, so it
        // can still inspect type arguments.
        if (rawTypeCreator != null) {
            return new ValueProvider<T>() {
                @Override public T get() {
                    return rawTypeCreator.createInstance(type);
                }
            };
        }

        // This is null only when the class has no no-argument constructor and is neither a
        // Collection nor a Map; that case falls through to the unsafe allocator.
        ValueProvider<T> defaultConstructor = newDefaultImplementationConstructor(rawType, type);
        if (defaultConstructor != null) {
            return defaultConstructor;
        }

        return newUnsafeAllocator(rawType, type);
    }

    private <T> ValueProvider<T> newDefaultImplementationConstructor(
            final Class<? super T> rawType, final Type type) {
        // try the default constructor
        ReflectiveConstructor<T> reflect = null;
        try {
            // getDeclaredConstructor() finds a no-argument constructor of any visibility, and
            // makeAccessible lets a private one be invoked. An interface such as List has no
            // constructors, so it throws NoSuchMethodException and reaches the collection branches
            // below.
            Constructor<? super T> constructor = rawType.getDeclaredConstructor();
            if (!constructor.isAccessible()) {
                accessor.makeAccessible(constructor);
            }
            reflect = new ReflectiveConstructor<>(this, constructor);
        } catch (NoSuchMethodException ignored) {
            // no default constructor
        }
        if (reflect != null)
            return reflect;

        // if not the default constructor, use a default type
        // Collection
        ValueProvider<T> construct = null;
        // The order of checks matters. SortedSet and EnumSet are tested before the general Set
        // check, because both are also Sets. A Collection matching none of the more specific
        // interfaces, for example Collection itself or List, gets an ArrayListCreator.
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                construct = new SortedSetConstructor(this);
            } else if (EnumSet.class.isAssignableFrom(rawType)) {
                construct = new EnumSetConstructor(this, type);
            } else if (Set.class.isAssignableFrom(rawType)) {
                construct = new LinkedHashSetFactory(this);
            } else if (Queue.class.isAssignableFrom(rawType)) {
                construct = new ArrayDequeFactory(this);
            } else {
                construct = new ArrayListCreator(this);
            }
        // Map
        } else if (Map.class.isAssignableFrom(rawType)) {
            // ConcurrentNavigableMap is tested first because it is also a ConcurrentMap and a
            // SortedMap.
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                construct = new SkipListMapFactory(this);
            } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                construct = new ConcurrentMapFactory(this);
            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                construct = new SortedMapFactory(this);
            } else if (type instanceof ParameterizedType
                    && !String.class.isAssignableFrom(TypeUtils.getRawType(TypeUtils.canonicalize(
                    ((ParameterizedType)type).getActualTypeArguments()[0])))) {
                // Reached when the type is parameterized and the raw class of its canonicalized
                // first type argument is not assignable to String, for example Map<Integer, V>.
                // Map<String, V> and a raw Map go to MapCreator below.
                construct = new ParameterizedMapCreator<>(this);
            } else {
                construct = new MapCreator<>(this);
            }
        }
        // Null when rawType is neither a Collection nor a Map.
        return construct;
    }

    /**
     * Fallback when no other constructor applies.
     */
    private <T> ValueProvider<T> newUnsafeAllocator(final Class<? super T> rawType, final Type type) {
        // Reached only when no creator, no no-argument constructor and no default collection or
        // map type applies.
        return new UnsafeConstructor<>(this, rawType, type);
    }

    @Override public String toString() {
        // Shows the registered creators, which is what distinguishes one instance from another.
        return instanceCreators.toString();
    }
}
