/*
 * Publishes a fixed public array of two converters, one for strings and one for numbers, each
 * built from ByteHolder.of("").
 */
package app.core;

public final class AdapterFactories {
    public static final ByteHolder[] factories =
            {
                    new StringConverter(ByteHolder.of("")),
                    new NumberConverter(ByteHolder.of("")),
            };
}
