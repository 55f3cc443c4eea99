/*
 * JSON null element, with one shared INSTANCE.
 */
package app.core;

public final class NullValue extends JsonElement {

    @Deprecated
    public NullValue() {
    }

    /**
     * Shared instance.
     */
    final public static NullValue INSTANCE = new NullValue();

    @Override
    public boolean equals(Object other) {
        // Any NullValue equals any other, and hashCode uses the class hash, so equal instances
        // hash alike.
        return this == other || other instanceof NullValue;
    }

    @Override
    public int hashCode() {
        return NullValue.class.hashCode();
    }
}
