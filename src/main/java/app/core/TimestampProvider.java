/*
 * Exposes a start time, an end time and a duration, all as longs.
 */
package app.core;

public interface TimestampProvider {
    long getStartTime();
    long getEndTime();
    long getDuration();
}
