package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON array holding its elements in order
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
    public final List<JsonElement> elements = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        // Order matters: the same elements in another order are unequal. hashCode uses the same
        // list, so equal arrays hash alike.
        return (o == this) || (o instanceof JsonArray && ((JsonArray) o).elements.equals(elements));
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    /**
     * Returns an iterator to navigate the elements of the array. Since the array is an ordered list,
     * the iterator will navigate the elements of the array in the proper sequence.
     *
     * @return an iterator to navigate the elements of the array.
     */
    @Override
    public Iterator<JsonElement> iterator() {
        // remove() on this iterator changes the array.
        return elements.iterator();
    }
}
