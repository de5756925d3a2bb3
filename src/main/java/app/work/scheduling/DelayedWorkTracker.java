/*
 * Holds a scheduler, clock and task runner and starts with an empty runnables map. Its TAG also
 * labels DelayedWorkRunnable's log line.
 */
package app.work.scheduling;

import M1.t_2;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public static final String TAG = t_2.g("DelayedWorkTracker");

    public final WorkScheduler scheduler;
    public final B2.d_2 clock;
    public final E2.d_2 taskRunner;
    public final HashMap runnables;

    public DelayedWorkTracker(WorkScheduler scheduler, B2.d_2 clock, E2.d_2 taskRunner) {
        this.scheduler = scheduler;
        this.clock = clock;
        this.taskRunner = taskRunner;
        this.runnables = new HashMap();
    }
}
