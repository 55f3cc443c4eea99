/*
 * Comparator that forwards to a delegate; its factory and combinators each return a new wrapper
 * around a derived comparator.
 */
package app.core;

import com.annimon.stream.function.Function;

import java.util.Collections;
import java.util.Comparator;

public final class ComparatorWrapper<T> implements Comparator<T> {
    public final Comparator<? super T> delegate;

    static {
        Collections.reverseOrder();
    }

    public ComparatorWrapper(Comparator<? super T> comparator) {
        this.delegate = comparator;
    }

    /**
     * Compares the keys that transformer extracts by their natural order; a null transformer
     * throws NullPointerException through throw null.
     */
    public static <T, U extends Comparable<? super U>> ComparatorWrapper<T> comparing(final Function<? super T, ? extends U> transformer) {
        if (transformer != null) {
            return new ComparatorWrapper<>((Comparator<T>) (Comparator<T>) (object, object2) -> transformer.apply(object).compareTo(transformer.apply(object2)));
        }
        throw null;
    }

    @Override
    public int compare(T o, T o1) {
        return delegate.compare(o, o1);
    }

    @Override
    public Comparator reversed() {
        // Reverses the delegate, so a wrapper built by comparing on length then puts longer items
        // first.
        return new ComparatorWrapper(Collections.reverseOrder(delegate));
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        if (comparator != null) {
            // Pairs that tie under this comparator are ordered by the given one.
            return new ComparatorWrapper(new ChainedComparator(this, comparator));
        }
        throw null;
    }
}
