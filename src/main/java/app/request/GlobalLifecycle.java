/*
 * A Lifecycle that is permanently RESUMED, reachable through the INSTANCE singleton and the
 * PROVIDER owner that reports it. Adding an observer drives it straight through onCreate, onStart
 * and onResume, with PROVIDER as the owner. Nothing is stored, so no later events are sent and
 * removal has nothing to undo.
 */
package app.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import org.jetbrains.annotations.NotNull;

public final class GlobalLifecycle extends Lifecycle {

    @NotNull
    public static final GlobalLifecycle INSTANCE = new GlobalLifecycle();

    @NotNull
    public static final LifecycleOwner PROVIDER = new LifecycleOwner() {
        @NotNull
        @Override
        public final Lifecycle getLifecycle() {
            return GlobalLifecycle.INSTANCE;
        }
    };

    @Override
    public final void addObserver(@NotNull LifecycleObserver observer) {
        // Only DefaultLifecycleObserver is accepted because its callbacks are called directly; any
        // other observer gets IllegalArgumentException.
        if (!(observer instanceof DefaultLifecycleObserver)) {
            throw new IllegalArgumentException((observer + " must implement androidx.lifecycle.DefaultLifecycleObserver.").toString());
        }
        // The lifecycle is always resumed, so the observer is moved there at once.
        DefaultLifecycleObserver defaultLifecycleObserver = (DefaultLifecycleObserver) observer;
        LifecycleOwner lifecycleOwner = PROVIDER;
        defaultLifecycleObserver.onCreate(lifecycleOwner);
        defaultLifecycleObserver.onStart(lifecycleOwner);
        defaultLifecycleObserver.onResume(lifecycleOwner);
    }

    @Override
    @NotNull
    public final State getCurrentState() {
        return State.RESUMED;
    }

    @Override
    public final void removeObserver(@NotNull LifecycleObserver observer) {
    }

    @Override
    @NotNull
    public final String toString() {
        return "coil.request.GlobalLifecycle";
    }
}
