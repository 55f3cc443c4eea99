// Stand-in for one of Play services' known certificates (the app's copy lists it, the class is not
// in the first commit): it holds the bytes it is given, here none.
package app.core;

public final class NumberConverter extends CachedBytes {
    private final byte[] certificate;

    public NumberConverter(byte[] certificate) {
        super(certificate);
        this.certificate = certificate;
    }

    @Override
    public byte[] computeBytes() {
        return certificate;
    }
}
