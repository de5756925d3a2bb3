package app.coroutines.select;

import kotlin.Unit;

import l0.H_2;
import l0.w0_2;

// Shared runnable: kind 0 tries to select the held clause, any other kind forwards the argument to the target.
public final class SelectDispatchRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public final Object argument;

    public SelectDispatchRunnable(Object notified, int callbackId, Object completion) {
        this.kind = callbackId;
        this.target = notified;
        this.argument = completion;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((SelectTarget) this.target).trySelect((Object) (TimeoutHolder) this.argument, Unit.INSTANCE);
                return;
            default:
                ((H_2) this.target).a((w0_2) this.argument);
                return;
        }
    }
}
