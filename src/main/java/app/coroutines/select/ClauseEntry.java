/*
 * Pairs a select operation, which must not be null, with an optional handler; both are final
 * fields set once by the constructor.
 */
package app.coroutines.select;

import X7.f_2$c;
import X7.f_2$d;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClauseEntry<Q> {
    @NotNull
    public final X7.f_2 selectOp;
    @Nullable
    public final U3.b_2 handler;

    public ClauseEntry(@NotNull X7.f_2 selectOp, @Nullable U3.b_2 handler) {
        // Static singletons read only for their class initialisation.
        f_2$c firstDefault = f_2$c.p;
        f_2$d secondDefault = f_2$d.p;
        this.selectOp = selectOp;
        this.handler = handler;
    }
}
