/*
 * Copies an input stream to an output stream in 1024-byte chunks and returns the byte count. With
 * flush true, both streams are closed after the copy, on success and on failure, and errors from
 * close are swallowed.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Deprecated
public final class StreamUtils {
    @Deprecated
    public static long copyStream(InputStream in, OutputStream out, boolean flush) throws IOException {
        byte[] b = new byte[1024];
        int len;
        long size = 0;
        try {
            while (true) {
                // read returns -1 only at end of stream; a zero-length read just loops again.
                len = in.read(b, 0, 1024);
                if (len == -1) {
                    break;
                }
                // Counted as long so copies over 2 GB do not overflow.
                size += (long) len;
                out.write(b, 0, len);
            }
        } catch (Throwable e) {
            if (flush) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e3) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e4) {
                    }
                }
            }
            // The copy error is rethrown after any closing; the flush flag decides closing, not
            // flushing.
            throw e;
        }
        if (flush) {
            try {
                in.close();
            } catch (IOException e) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                }
            }
        }
        return size;
    }
}
