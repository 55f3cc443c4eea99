// Stand-in for Play services' certificate bytes holder (the type the app's copy of the signature
// verifier compares; not in the first commit): equal when the bytes are equal, hashed on the first
// 25 bytes. No certificate data is shipped.
package app.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class ByteHolder {
    private final int hash;

    public ByteHolder(byte[] first25) {
        hash = Arrays.hashCode(Arrays.copyOf(first25, 25));
    }

    public abstract byte[] getBytes();

    public static byte[] of(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteHolder && Arrays.equals(getBytes(), ((ByteHolder) o).getBytes());
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
