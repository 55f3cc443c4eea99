/*
 * Holds a version, timestamp and label in public fields and can duplicate itself.
 */
package app.core;

/**
 * A cloneable holder of a number, a timestamp and a label.
 */
public class Snapshot implements Cloneable {
    public int    version;
    public long   timestamp;
    public String label;

    public Snapshot() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            Snapshot snapshot = (Snapshot) super.clone();
            snapshot.version = version;
            snapshot.timestamp = timestamp;
            snapshot.label = label;
            return snapshot;
        } catch (CloneNotSupportedException e) {
            return new Snapshot(version, timestamp, label);
        }
    }

    public Snapshot(int version, long timestamp, String label) {
        this.version = version;
        this.timestamp = timestamp;
        this.label = label;
    }
}
