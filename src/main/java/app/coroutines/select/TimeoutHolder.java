/*
 * Immutable holder of one timeout length in milliseconds, set at construction.
 */
package app.coroutines.select;

public final class TimeoutHolder {

    public final long timeMillis;

    public TimeoutHolder(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
