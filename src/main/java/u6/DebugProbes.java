/*
 * Keeps a static ReflectionCache slot that starts null, plus a shared cache whose three Method
 * handles are all null.
 */
package u6;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DebugProbes {

    @Nullable
    public static ReflectionCache reflectionCache;

    @NotNull
    public static final ReflectionCache NULL_CACHE = new ReflectionCache(null, null, null);

    public static final class ReflectionCache {

        @Nullable
        public final Method getContextMethod;

        @Nullable
        public final Method getOwnerMethod;

        @Nullable
        public final Method getStackTraceElementMethod;

        /**
         * The parameter order differs from the field order: the stack-trace-element method comes
         * first, then the context method, then the owner method.
         */
        public ReflectionCache(@Nullable Method getStackTraceElementMethod, @Nullable Method getContextMethod, @Nullable Method getOwnerMethod) {
            this.getStackTraceElementMethod = getStackTraceElementMethod;
            this.getContextMethod = getContextMethod;
            this.getOwnerMethod = getOwnerMethod;
        }
    }
}
