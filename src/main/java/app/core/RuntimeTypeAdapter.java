package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
  public final Gson gson;
  public final TypeAdapter<T> delegate;
  public final Type type;

  public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type type) {
    this.gson = gson;
    this.delegate = delegate;
    this.type = type;
  }

  @Override
  public T read(JsonReader in) throws IOException {
    // Reading always uses the declared-type delegate, because the runtime class is not known until
    // the value exists.
    return delegate.read(in);
  }

  @Override
  public void write(JsonWriter out, T value) throws IOException {
    // Use the runtime type when the declared type is Object, a type variable or a class
    Type typeHint = (value != null && (type == Object.class || type instanceof TypeVariable<?>
        || type instanceof Class<?>)) ? value.getClass() : type;
    TypeAdapter<T> chosen = delegate;
    if (typeHint != type) {
      TypeAdapter<?> hintAdapter = gson.getAdapter(new TypeToken<>(typeHint));
      // Example: a field declared as Number that holds an Integer uses the Integer adapter. The
      // exception is when that adapter is reflective and the delegate is not.
      if (hintAdapter instanceof ReflectiveAdapterFactory.ObjectAdapter
          && !(delegate instanceof ReflectiveAdapterFactory.ObjectAdapter)) {
        // The runtime type only has a reflective adapter, so keep the non-reflective delegate
        chosen = delegate;
      } else {
        // Otherwise the adapter for the runtime type is used
        chosen = (TypeAdapter<T>) hintAdapter;
      }
    }
    chosen.write(out, value);
  }
}
