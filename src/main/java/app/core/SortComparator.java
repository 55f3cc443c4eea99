/*
 * Orders FileRecord entries by bit flags. Nulls go last, and with no flags set only type is
 * compared. Otherwise each enabled time key and then each size key is tried in a fixed order until
 * one differs, falling back to user and then path. sortFlags and referenceTime are read on every
 * compare, so set them before sorting.
 */
package app.core;

import java.util.Comparator;

public class SortComparator<K> implements Comparator<K> {
    public long referenceTime = 0;

    public int sortFlags = 0;

    public static final int SORT_ACCESSED = 0x001;
    public static final int SORT_MODIFIED = 0x008;
    public static final int SORT_CREATED = 0x010;
    public static final int SORT_ACTIVITY = 0x020;
    public static final int SORT_CHANGED = 0x040;
    public static final int SORT_BLOCKS = 0x100;
    public static final int SORT_SIZE = 0x200;

    @Override
    public int compare(K fileEntry, K possibleOlder) {
        FileRecord one = (FileRecord) fileEntry;
        FileRecord two = (FileRecord) possibleOlder;

        // null entries sort last
        if (one == null && two == null) {
            return 0;
        }
        if (one == null) {
            return 1;
        }
        if (two == null) {
            return -1;
        }

        // no flags: sort by type only
        if (sortFlags == 0) {
            // Larger type values come first, and equal types return 0 with no name tie-break. For
            // types 2 and 5 this gives 5-2=3, so the type-5 record sorts first.
            return two.type - one.type;
        }

        int diff;

        /*          - access/modification/creation group
         */
        if ((sortFlags & SORT_ACCESSED) != 0) {
            // Accessed, modified and changed sort larger values first, using Long.compare.
            diff = Long.compare(two.accessed, one.accessed);
            if (diff != 0) {
                return diff;
            }
        }
        if ((sortFlags & SORT_MODIFIED) != 0) {
            diff = Long.compare(two.modified, one.modified);
            if (diff != 0) {
                return diff;
            }
        }
        if ((sortFlags & SORT_CREATED) != 0) {
            // Unlike the other time keys, created puts older entries first and compares whole
            // seconds. Created 5000 against 3999 ms gives (5000-3999)/1000 = 1. Created 5000
            // against 4500 gives 0 and moves on to the next key.
            diff = (int) ((one.created - two.created) / 1000L);
            if (diff != 0) {
                return diff;
            }
        }
        // This key is skipped when referenceTime equals either created value, so neither divisor
        // below is zero.
        if ((sortFlags & SORT_ACTIVITY) != 0 && referenceTime != one.created && referenceTime != two.created) {
            // Each entry scores modified*10000 divided by its age at referenceTime, and the higher
            // score comes first. For example, modified 3 with age 100 scores 300.
            diff = Long.compare((two.modified * 10000) / (referenceTime - two.created),
                    (one.modified * 10000) / (referenceTime - one.created));
            if (diff != 0) {
                return diff;
            }
        }
        if ((sortFlags & SORT_CHANGED) != 0) {
            diff = Long.compare(two.changed, one.changed);
            if (diff != 0) {
                return diff;
            }
        }

        /*          - size group
         */
        if ((sortFlags & SORT_BLOCKS) != 0) {
            // Blocks uses the sign of the raw difference, whereas size below uses Long.compare;
            // both put larger values first.
            long blocksDiff = Long.compare(two.blocks, one.blocks);
            if (blocksDiff != 0) {
                // blocksDiff already holds -1, 0 or 1 from Long.compare, so signum leaves it
                // unchanged.
                return Long.signum(blocksDiff);
            }
        }
        if ((sortFlags & SORT_SIZE) != 0) {
            diff = Long.compare(two.size, one.size);
            if (diff != 0) {
                return diff;
            }
        }

        /*          - name
         */
        diff = (int) DateFormats.collator.compare(one.user, two.user);
        if (diff != 0) {
            return diff;
        }

        return (one.path.compareTo(two.path));
    }
}
