package app.work2;

/**
 * Status values of a task: success, failure or in progress.
 */

public interface WorkerResult {

    /**
     * Success and InProgress carry no state, so one shared instance of each serves every result.
     */
    Result.Success SUCCESS = new Result.Success();

    Result.InProgress IN_PROGRESS = new Result.InProgress();

    abstract class Result {

        /**
         * Indicates that work was successfully completed.
         */
        public static final class Success extends Result {

            @Override
            public final String toString() {
                return "SUCCESS";
            }
        }

        /**
         * Indicates that work failed.
         */
        public static final class Failure extends Result {
            public final Throwable throwable;

            /**
             * throwable must be non-null, as toString calls getMessage on it; a null message
             * prints "FAILURE (null)".
             */
            public Failure(Throwable throwable) {
                this.throwable = throwable;
            }

            @Override
            public final String toString() {
                return "FAILURE ("+throwable.getMessage()+")";
            }
        }

        /**
         * Indicates that work is still in progress.
         */
        public static final class InProgress extends Result {
            @Override
            public final String toString() {
                return "IN_PROGRESS";
            }
        }
    }
}
