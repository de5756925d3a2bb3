/*
 * Models the result of a constraint check as one of two subclasses: a single shared met value, or
 * a not-met value carrying an integer reason.
 */
package constraints;

import strings.StringFormatter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ConstraintState {

    public static final class ConstraintsMet extends ConstraintState {

        /**
         * ConstraintsMet has no fields and no equals override, so callers compare against this one
         * instance.
         */
        @NotNull
        public static final ConstraintsMet INSTANCE = new ConstraintsMet();
    }

    public static final class ConstraintsNotMet extends ConstraintState {

        public final int reason;

        public ConstraintsNotMet(int reason) {
            this.reason = reason;
        }

        @Override
        public final boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            // Two not-met states are equal exactly when their reasons match, and hashCode returns
            // the reason so equal states hash alike.
            if (!(obj instanceof ConstraintsNotMet) || this.reason != ((ConstraintsNotMet) obj).reason) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return this.reason;
        }

        @Override
        @NotNull
        public final String toString() {
            StringBuilder builder = new StringBuilder("ConstraintsNotMet(reason=");
            return StringFormatter.appendClosing(builder, this.reason, ')');
        }
    }
}
