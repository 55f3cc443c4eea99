/*
 * Archive entry that carries only a name: size and time always report 0, and it is never a
 * directory.
 */
package app.core;

public class NamedEntry implements ArchiveEntry {
    public String name;

    public NamedEntry(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

}
