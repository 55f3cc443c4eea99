/*
 * Linked list that places each element passed to add in comparator order, while addUnsorted
 * appends at the tail without comparing.
 */
package app.core;

import java.util.Comparator;
import java.util.LinkedList;

public class SortedLinkedList<K> extends LinkedList<K> {
    public Comparator<K> comparator;

    public SortedLinkedList(Comparator<K> comparator) {
        super();
        this.comparator = comparator;
    }

    public void addUnsorted(K priority) {
        super.add(priority);
    }

    @Override
    public boolean add(K priority) {
        int loc = super.size();
        // Steps back from the tail past every element greater than the new one; equal ones stay
        // ahead, so ties keep insertion order. [1,3,5] plus 4 stops at index 2.
        while (loc > 0 && comparator.compare(priority, this.get(loc - 1)) < 0) {
            loc--;
        }
        super.add(loc, priority);
        return true;
    }
}
