package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a tar stream entry by entry. Inside an entry, reads and skips stop at the entry's end;
 * position counts the bytes taken from the wrapped stream, so after skipEntry it is the offset of
 * the next header.
 */
public class TarInputStream extends FilterInputStream {
    public long position = 0;
    public TarEntry currentEntry = null;
    // data bytes left in the current entry, then the padding up to the next 512-byte block
    public long remaining = 0;
    public long padding = 0;

    public TarInputStream(InputStream in) {
        super(in);
    }

    /**
     * Skips what is left of the current entry and reads the next header.
     *
     * @return the next entry, or null at the end of the archive
     */
    public TarEntry getNextEntry() throws IOException {
        skipEntry();
        byte[] block = new byte[512];
        int read = 0;
        while (read < 512) {
            int n = in.read(block, read, 512 - read);
            if (n == -1)
                break;
            read += n;
        }
        position += read;
        if (read < 512)
            return null;
        boolean empty = true;
        for (byte b : block) {
            if (b != 0) {
                empty = false;
                break;
            }
        }
        if (empty)
            return null;

        currentEntry = new TarEntry(block);
        remaining = currentEntry.header.size;
        padding = (512 - remaining % 512) % 512;
        return currentEntry;
    }

    /**
     * Skips the data and padding of the current entry.
     */
    public void skipEntry() throws IOException {
        if (currentEntry == null)
            return;
        long toSkip = remaining + padding;
        remaining = 0;
        padding = 0;
        currentEntry = null;
        skipRaw(toSkip);
    }

    private long skipRaw(long n) throws IOException {
        long done = 0;
        byte[] buf = null;
        while (done < n) {
            long s = in.skip(n - done);
            if (s <= 0) {
                // some streams skip nothing before their end: read instead
                if (buf == null)
                    buf = new byte[4096];
                int r = in.read(buf, 0, (int) Math.min(buf.length, n - done));
                if (r == -1)
                    break;
                s = r;
            }
            done += s;
        }
        position += done;
        return done;
    }

    @Override
    public long skip(long n) throws IOException {
        if (currentEntry == null)
            return skipRaw(n);
        long s = skipRaw(Math.min(n, remaining));
        remaining -= s;
        return s;
    }

    @Override
    public int read() throws IOException {
        if (currentEntry == null || remaining <= 0)
            return -1;
        int b = in.read();
        if (b != -1) {
            position++;
            remaining--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (currentEntry == null || remaining <= 0)
            return -1;
        int n = in.read(b, off, (int) Math.min(len, remaining));
        if (n > 0) {
            position += n;
            remaining -= n;
        }
        return n;
    }

    @Override
    public int available() throws IOException {
        if (currentEntry == null)
            return 0;
        return (int) Math.min(remaining, in.available());
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Entry readers close what they were given: the archive stays open for the next entry.
     */
    @Override
    public void close() {
    }

    public void closeArchive() throws IOException {
        in.close();
    }
}
