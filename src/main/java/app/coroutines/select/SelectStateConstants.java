/*
 * Defines named marker objects for select state and results, each a separate z_2 built from its
 * own label, plus a function object that ignores its arguments.
 */
package app.coroutines.select;

import B6.q_2;

import a8.z_2;

import org.jetbrains.annotations.NotNull;

public final class SelectStateConstants {

    @NotNull
    public static final z_2 STATE_REG = new z_2("STATE_REG");

    @NotNull
    public static final z_2 STATE_COMPLETED = new z_2("STATE_COMPLETED");

    @NotNull
    public static final z_2 STATE_CANCELLED = new z_2("STATE_CANCELLED");

    @NotNull
    public static final z_2 NO_RESULT = new z_2("NO_RESULT");

    @NotNull
    public static final z_2 PARAM_CLAUSE_0 = new z_2("PARAM_CLAUSE_0");

    public static final class NullSelectFunction implements q_2 {

        public static final NullSelectFunction INSTANCE = new NullSelectFunction();

        /**
         * Returns null for any three arguments; INSTANCE is its one shared object.
         */
        @Override
        public final Object d(Object first, Object second, Object third) {
            return null;
        }

    }
}
