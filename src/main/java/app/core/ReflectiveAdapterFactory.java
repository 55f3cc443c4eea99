/*
 * Builds JSON type adapters by reflection. createAdapter walks a class and each of its
 * superclasses up to Object and keeps each field that includeField allows for reading or writing.
 * Each kept field is bound under its translated name, or under its Aliased names, to an adapter
 * taken from a NullSafeAnnotation or from the Gson context. The resulting ObjectAdapter reads a
 * JSON object by creating an instance through the ValueProvider and setting the matching fields.
 * It writes by visiting the bound fields in insertion order. Names must be unique across the whole
 * class hierarchy, and a clash stops adapter creation with an exception.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveAdapterFactory implements AdapterFactory {
    public final ConstructorConstructor constructorConstructor;
    public final Excluder excluder;
    public final FieldNamer fieldNamingPolicy;
    /**
     * Used to make private fields reachable before they are read or set by reflection.
     */
    public final AccessibleObjectHelper accessor = AccessibleObjectHelper.helper;
    public final JsonAdapterFactory jsonAdapterFactory;

    public ReflectiveAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamer fieldNamingPolicy, Excluder excluder, JsonAdapterFactory jsonAdapterFactory) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    /**
     * One JSON key bound to a field; the two flags decide whether the key is written, read, or
     * both.
     */
    public abstract static class BoundField {
        public final boolean deserialized;
        public final String name;
        public final boolean serialized;

        public BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }
    }

    @Override
    public <T> TypeAdapter<T> createAdapter(Gson context, TypeToken<T> type) {
        Class<?> raw = type.rawType;
        // Primitive types such as int are not assignable to Object, so the factory returns null
        // for them and leaves them to other factories.
        if (!Object.class.isAssignableFrom(raw)) {
            return null;
        }
        TypeToken<?> type2 = type;
        // The instance factory is resolved once per adapter and used on every read.
        ValueProvider<T> constructor = this.constructorConstructor.create(type);
        // Insertion order is kept, so the subclass's fields come first, then each superclass's
        // fields, and this is also the order in which write emits them.
        Map<String, BoundField> boundFields = new LinkedHashMap<>();
        // Interfaces have no fields to bind, so they get an adapter with an empty field map.
        if (!raw.isInterface()) {
            Type type3 = type.type;
            while (raw != Object.class) {
                for (Field field : raw.getDeclaredFields()) {
                    // Inclusion is checked separately for writing and reading, because the
                    // excluder may admit a field in only one direction.
                    boolean serialize = includeField(field, true);
                    boolean deserialize = includeField(field, false);
                    if (serialize || deserialize) {
                        this.accessor.makeAccessible(field);
                        // Resolves the field's generic type against the concrete type being
                        // adapted; for example, a List<T> field in Box<T> seen through Box<String>
                        // becomes List<String>.
                        Type fieldType = TypeUtils.resolve(type2.type, raw, field.getGenericType());
                        List<String> aliasList;
                        Aliased aliased = field.getAnnotation(Aliased.class);
                        if (aliased == null) {
                            // Without the annotation, the naming policy gives the field exactly
                            // one JSON name.
                            aliasList = Collections.singletonList(this.fieldNamingPolicy.translateName(field));
                        } else {
                            String primaryName = aliased.value();
                            String[] aliases = aliased.alternate();
                            if (aliases.length == 0) {
                                aliasList = Collections.singletonList(primaryName);
                            } else {
                                // The primary name goes first and the alternates follow, so only
                                // index 0 is the name used for writing.
                                ArrayList<String> names = new ArrayList<>(aliases.length + 1);
                                names.add(primaryName);
                                for (String alias : aliases) {
                                    names.add(alias);
                                }
                                aliasList = names;
                            }
                        }
                        int count = aliasList.size();
                        BoundField previous = null;
                        for (int i = 0; i < count; i++) {
                            String name = aliasList.get(i);
                            // Alternate names are read-only: with value "id" and alternate "key",
                            // "id" is both written and read, while "key" is only read.
                            if (i != 0) {
                                serialize = false;
                            }
                            TypeToken<?> forType = new TypeToken<>(fieldType);
                            Class<?> rawType = forType.rawType;
                            // Marks primitive field types, so that a null JSON value can leave the
                            // field's default value in place when reading.
                            boolean b = PrimitiveTypes.primitiveToWrapper.containsKey(rawType);
                            NullSafeAnnotation nullSafeAnnotation = field.getAnnotation(NullSafeAnnotation.class);
                            TypeAdapter<?> mapped;
                            if (nullSafeAnnotation != null) {
                                // A field-level annotation supplies its own adapter; in that case
                                // the flag below makes write use this adapter directly.
                                mapped = this.jsonAdapterFactory.getTypeAdapter(this.constructorConstructor, context, forType, nullSafeAnnotation);
                            } else {
                                mapped = null;
                            }
                            boolean nullSafe = mapped != null;
                            if (mapped == null) {
                                mapped = context.getAdapter(forType);
                            }
                            // Keep the first field that was replaced under one of the names
                            BoundField replaced = previous;
                            // put returns the binding that this name displaced, if any. A name
                            // clash with an earlier field, in this class or a subclass, or a
                            // duplicate inside one alias list, leaves previous non-null.
                            previous = boundFields.put(name, new TypedBoundField(this, name, serialize, deserialize, field, nullSafe, mapped, context, forType, b));
                            if (replaced != null) {
                                previous = replaced;
                            }
                        }
                        // Any clash seen for this field stops creation, and the message uses the
                        // name of the first binding that was replaced.
                        if (previous != null) {
                            throw new IllegalArgumentException(type3 + " declares multiple JSON fields named " + previous.name);
                        }
                    }
                }
                // Moves up to the superclass, keeping the type arguments resolved so that
                // inherited generic fields resolve correctly on the next pass.
                Type fieldType2 = TypeUtils.resolve(type2.type, raw, raw.getGenericSuperclass());
                type2 = new TypeToken<>(fieldType2);
                raw = type2.rawType;
            }
        }
        return new ObjectAdapter<>(constructor, boundFields);
    }

    /**
     * Applies the excluder's checks in order: field type, modifiers, version range, synthetic or
     * inner or anonymous types, then the user strategies. The first check that fails returns
     * false.
     */
    public boolean includeField(Field f, boolean serialize) {
        Excluder excluder2 = this.excluder;
        Class<?> cls = f.getType();
        if (excluder2.excludeClass(cls) || excluder2.excludeClassChecks(cls, serialize)) {
            return false;
        }
        int i = f.getModifiers();
        // Any modifier bit that is also set in the excluder's mask, such as static or transient
        // when they are in the mask, drops the field.
        if ((excluder2.modifiers & i) != 0) {
            return false;
        }
        // A version of -1.0 turns version checks off, so Since and Until are looked at only when a
        // version has been set.
        if (excluder2.version != -1.0d && !excluder2.isValidVersion(f.getAnnotation(Since.class), f.getAnnotation(Until.class))) {
            return false;
        }
        if (f.isSynthetic() || (!excluder2.serializeInnerClasses && excluder2.isInnerClass(f.getType()))) {
            return false;
        }
        if (excluder2.isAnonymousOrLocal(f.getType())) {
            return false;
        }
        // The strategy list is chosen by direction; the field attributes object is built only when
        // that list is not empty.
        List<TypeMatcher> list = serialize ? excluder2.exclusionStrategies : excluder2.serializationStrategies;
        if (!list.isEmpty()) {
            FieldBinding fieldAttributes = new FieldBinding(f);
            Iterator<TypeMatcher> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().matches(fieldAttributes)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads and writes one object type by using the field bindings that createAdapter collected.
     */
    public static final class ObjectAdapter<T> extends TypeAdapter<T> {
        public final ValueProvider<T> constructor;
        public final Map<String, BoundField> boundFields;

        public ObjectAdapter(ValueProvider<T> constructor, Map<String, BoundField> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            // A JSON null is consumed and becomes a null result, without creating an instance.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // The instance is created before any field is read, so fields that are absent from the
            // JSON keep whatever values the provider gives.
            T instance = constructor.get();
            try {
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    BoundField boundField = boundFields.get(name);
                    // Unknown names and write-only bindings fall through to skipValue, so extra
                    // JSON keys are ignored.
                    if (boundField != null && boundField.deserialized) {
                        TypedBoundField typedField = (TypedBoundField) boundField;
                        Object fieldValue = typedField.typeAdapter.read(in);
                        // Primitive fields keep their default when the value is null
                        if (fieldValue == null && typedField.isPrimitive) {
                            continue;
                        }
                        typedField.field.set(instance, fieldValue);
                        continue;
                    }
                    in.skipValue();
                }
            } catch (IllegalStateException e) {
                // Structural errors from the reader, such as an unexpected token, are wrapped as
                // JsonParseFailure.
                throw new JsonParseFailure(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            // Reached only when every name/value pair has been handled, which closes the object
            // that beginObject opened.
            in.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                for (BoundField boundField : this.boundFields.values()) {
                    // Skip fields that refer to the object itself
                    if (boundField.serialized && ((TypedBoundField) boundField).field.get(value) != value) {
                        // The name is written first; the value that follows is written by the
                        // adapter chosen below.
                        out.name(boundField.name);
                        TypedBoundField typedField = (TypedBoundField) boundField;
                        // The value is read again and written by the annotation's adapter when one
                        // was found; otherwise a RuntimeTypeAdapter is built from the context, the
                        // field adapter and the declared field type.
                        Object fieldValue = typedField.field.get(value);
                        (typedField.jsonAdapterPresent ? typedField.typeAdapter : new RuntimeTypeAdapter(typedField.context, typedField.typeAdapter, typedField.fieldType.type)).write(out, fieldValue);
                    }
                }
                // Reflection failures here are turned into AssertionError, because every bound
                // field was made accessible when the adapter was created.
                out.endObject();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }
}
