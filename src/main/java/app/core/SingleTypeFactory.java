package app.core;

/**
 * A factory that returns {@code adapter} when it is asked for a
 * type token with exactly {@code type}.
 */
public final class SingleTypeFactory implements AdapterFactory {

  public final Class type;
  public final TypeAdapter adapter;

  public SingleTypeFactory(Class type, TypeAdapter adapter) {
    this.type = type;
    this.adapter = adapter;
  }

  @Override
  public <T> TypeAdapter<T> createAdapter(Gson gson, TypeToken<T> typeToken) {
    // Raw types are compared by identity. List<String> and List<Integer> both match List.class,
    // while subclasses never match.
    return typeToken.rawType == this.type ? adapter : null;
  }

  @Override
  public String toString() {
    return "Factory[type=" + type.getName() + ",adapter=" + adapter + "]";
  }
}
