package app.core;

import java.util.Comparator;

/**
 * Compares with the primary comparator, falling back to the secondary one on ties
 */
public class ChainedComparator implements Comparator {
    public final ComparatorWrapper primary;
    public final Comparator secondary;

    public ChainedComparator(ComparatorWrapper wrapper, Comparator comparator) {
		primary = wrapper;
		secondary = comparator;
    }

    @Override
    public int compare(Object obj, Object obj2) {
	   	// secondary only breaks ties: it is asked only when the primary delegate returns 0.
	   	int result = primary.delegate.compare(obj, obj2);
		if (result == 0)
            return secondary.compare(obj, obj2);
         return result;
    }
}
