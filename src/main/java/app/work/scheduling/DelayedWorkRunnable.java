/*
 * A Runnable that, when run, logs the work spec's id field under the tracker's tag and hands that
 * one spec to the tracker's scheduler.
 */
package app.work.scheduling;

import M1.t_2;

import V1.z_2;

public final class DelayedWorkRunnable implements Runnable {
    public final DelayedWorkTracker tracker;
    public final z_2 workSpec;

    public DelayedWorkRunnable(DelayedWorkTracker tracker, z_2 workSpec) {
        this.tracker = tracker;
        this.workSpec = workSpec;
    }

    @Override
    public final void run() {
        t_2.e().a(DelayedWorkTracker.TAG, "Scheduling work " + workSpec.a);
        tracker.scheduler.e(workSpec);
    }
}
