/*
 * Semaphore settings read once at class load through PropertyReader, with 100 and 16 passed for
 * the spin and segment-size names, plus four distinct slot-state markers.
 */
package kotlinx.coroutines.semaphore;

import internal.Marker;
import internal.PropertyReader;

import org.jetbrains.annotations.NotNull;

public final class SemaphoreConstants {
    public static final int MAX_SPIN_CYCLES;
    public static final int SEGMENT_SIZE;
    @NotNull
    public static final Marker PERMIT;
    @NotNull
    public static final Marker TAKEN;
    @NotNull
    public static final Marker BROKEN;
    @NotNull
    public static final Marker CANCELLED;

    static {
        int spinCycles = PropertyReader.getInt("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);

        MAX_SPIN_CYCLES = spinCycles;
        PERMIT = new Marker("PERMIT");
        TAKEN = new Marker("TAKEN");
        BROKEN = new Marker("BROKEN");
        CANCELLED = new Marker("CANCELLED");
        // Because this is fixed at class load, every SemaphoreSegment uses the same slot-array
        // length and removal threshold.
        SEGMENT_SIZE = PropertyReader.getInt("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
    }
}
