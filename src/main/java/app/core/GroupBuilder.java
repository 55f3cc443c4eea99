/*
 * Holds the flags, tail and child list for a group of file handles, and addEntry appends entries
 * fluently.
 */
package app.core;

import java.util.ArrayList;

public class GroupBuilder {
    public ArrayList<FileHandle> children;
    public boolean enabled;
    public ArrayList<NamedFile> entries = new ArrayList<>();
    public FileHandle head;
    public boolean reversed;
    public FileHandle tail;
    public boolean unique;

    /**
     * listener is not stored, and children starts as an empty list while entries is filled only
     * through addEntry.
     */
    public GroupBuilder(FileHandle first, boolean enabled, FileHandle tail, boolean reversed, boolean unique, Listener listener) {
        this.enabled = enabled;
        // the first handle is not kept, the group starts without a head
        head = null;
        this.tail = tail;
        this.reversed = reversed;
        this.unique = unique;
        children = new ArrayList<>();
    }

    public GroupBuilder addEntry(FileHandle entry) {
        // Each handle is wrapped with a null first argument. Returning this lets calls chain, as
        // in builder.addEntry(a).addEntry(b).
        entries.add(new NamedFile(null, entry));
        return this;
    }

    public interface Listener {}
}
