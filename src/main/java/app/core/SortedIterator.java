/*
 * Iterator that returns a source iterator's elements in comparator order. On the first hasNext or
 * next call it drains the whole source into a list and sorts it. It then reads one element ahead
 * into pending, and hasPending tells whether pending holds a value.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class SortedIterator implements Iterator {

    public final Comparator comparator;

    public final Iterator source;

    public Iterator sorted;

    public boolean loaded;

    public boolean hasPending;

    public Object pending;

    public SortedIterator(final Iterator source, Comparator comparator) {
        this.source = source;
        this.comparator = comparator;
    }

    /**
     * Loads and sorts only while loaded is false; callers set loaded right after the first call,
     * so later calls just advance. An empty source leaves hasPending false.
     */
    public void prepareNext() {
        if (!loaded) {
            ArrayList data = new ArrayList();
            while (source.hasNext()) {
                data.add (source.next());
            }
            Collections.sort (data, comparator);
            sorted = data.iterator();
        }
        if (hasPending = sorted.hasNext()) {
            pending = sorted.next();
        }
    }

    @Override
    public boolean hasNext() {
        if (!loaded) {
            prepareNext();
            loaded = true;
        }

        return hasPending;
    }

    @Override
    public Object next() {
        // initialize
        if (!loaded && !loaded) {
            prepareNext();
            loaded = true;
        }

        // whats next?
        if (!hasPending) {
            throw new NoSuchElementException();
        }

        final Object result = pending;

        // next
        prepareNext();

        // Clearing pending after the last element keeps the iterator from holding a reference to
        // it.
        if (!hasPending) {
            pending = null;
        }

        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }
}
