/*
 * WorkRequest subclass with no behavior of its own, plus a builder whose buildRequest creates it
 * from the builder's current id, work spec and tags.
 */
package app.work2;

import app.work.db.WorkSpec;

import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * A concrete {@link WorkRequest} built by {@link OneTimeWorkRequestBuilder}.
 */

public final class OneTimeWorkRequest extends WorkRequest {

    public OneTimeWorkRequest(UUID id, WorkSpec workSpec, LinkedHashSet tags) {
        super(id, workSpec, tags);
    }

    /**
     * A builder for {@link OneTimeWorkRequest}s.
     */
    public static final class OneTimeWorkRequestBuilder extends WorkRequest.Builder {

        /**
         * workerClass is passed unchanged to the base Builder.
         */
        public OneTimeWorkRequestBuilder(final Class workerClass) {
            super(workerClass);
        }

        @Override
        public final WorkRequest buildRequest() {
            return new OneTimeWorkRequest(this.id, this.workSpec, this.tags);
        }
    }
}
