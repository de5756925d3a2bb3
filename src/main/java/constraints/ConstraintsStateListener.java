/*
 * Receives a work record together with the constraint state just computed for it.
 */
package constraints;

import app.work.db.WorkRecord;

import org.jetbrains.annotations.NotNull;

public interface ConstraintsStateListener {
    void onConstraintsStateChanged(@NotNull WorkRecord workRecord, @NotNull ConstraintState constraintState);
}
