/*
 * Computes bytes on demand and holds them only weakly, so getBytes calls computeBytes again once
 * garbage collection has cleared them.
 */
package app.core;

public abstract class CachedBytes extends ByteHolder {
    /**
     * Shared reference with no referent, so the first getBytes call computes.
     */
    public static final java.lang.ref.WeakReference<byte[]> EMPTY_REF = new java.lang.ref.WeakReference<>(null);

    public java.lang.ref.WeakReference<byte[]> cachedBytes;

    public CachedBytes(final byte[] cached) {
        super(cached);
        this.cachedBytes = CachedBytes.EMPTY_REF;
    }

    @Override
    public final byte[] getBytes() {
        // The lock makes concurrent callers share one computed array.
        synchronized (this) {
            byte[] b = this.cachedBytes.get();
            if (b == null) {
                b = this.computeBytes();
                this.cachedBytes = new java.lang.ref.WeakReference<>(b);
            }
            return b;
        }
    }

    public abstract byte[] computeBytes();
}
