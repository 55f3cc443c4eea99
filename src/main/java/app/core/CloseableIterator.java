/*
 * Wraps an iterable as a Closeable, with its iterator created on first use through LazyIterator.
 */
package app.core;

import com.annimon.stream.iterator.LazyIterator;

import java.io.Closeable;
import java.util.Iterator;

public class CloseableIterator<T> implements Closeable {
   public final Runnable closer;
   public final Iterator<? extends T> iterator;

   public CloseableIterator(Iterable<? extends T> iterable) {
      this.closer = null;
      this.iterator = new LazyIterator<>(iterable);
   }

   public static <T> CloseableIterator<T> of(Iterable<? extends T> iterable) {
      if (iterable == null) {
         // A null iterable ends here with a NullPointerException.
         throw null;
      } else {
            return new CloseableIterator<T>(iterable);
      }
   }

   @Override
   public void close() {
   }
}
