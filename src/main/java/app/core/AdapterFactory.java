/*
 * Produces a TypeAdapter for a type token, given the Gson instance.
 */
package app.core;

public interface AdapterFactory {
    <T> TypeAdapter<T> createAdapter(Gson gson, TypeToken<T> typeToken);
}
