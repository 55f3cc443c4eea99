/*
 * The base class receives a zero-padded copy of the first 25 bytes; getBytes returns the whole
 * array.
 */
package app.core;

import java.util.Arrays;

public final class FixedBytes extends ByteHolder {
    public final byte[] bytes;

    public FixedBytes(final byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public final byte[] getBytes() {
        return this.bytes;
    }
}
