/*
 * Wraps source and applies transform to each element only when next is called; hasNext delegates
 * to source, and remove always throws UnsupportedOperationException.
 */
package app.core;

import com.annimon.stream.function.Function;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class MappingIterator implements Iterator {

    public final Iterator source;
    public final Function transform;

    public MappingIterator(Iterator source, Function transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public final Object next() {
        // The explicit check makes an exhausted iterator throw NoSuchElementException before
        // transform is called.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return transform.apply(this.source.next());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }
}
