/*
 * Runnable that performs one of five actions on its payload, picked by kind. The payload's runtime
 * type must match the kind, or the cast throws ClassCastException.
 */
package app.work2;

import actions.DeferredAction;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.bugsnag.android.v0_2;

import fragment.FragmentBase;
import fragment.ViewLifecycleOwner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runnable whose action on {@code payload} is chosen by {@code kind}.
 */
public final class SwitchRunnable implements Runnable {

    public final int kind;
    public final Object payload;

    public SwitchRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 sets an AtomicBoolean to true; GuideKeyHandler uses this as its cancel hook.
            case 0:
                boolean mInterrupted = true;
                ((AtomicBoolean) this.payload).set(mInterrupted);
                return;
            case 1:
                ((v0_2) this.payload).b();
                return;
            case 2:
                FragmentBase fragment = (FragmentBase) this.payload;
                ViewLifecycleOwner viewLifecycleOwner = fragment.viewLifecycleOwner;
                Bundle savedInstanceState = fragment.savedState;
                viewLifecycleOwner.savedStateController.restore(savedInstanceState);
                // Clearing savedState after restoring it keeps a later run from restoring the same
                // Bundle again.
                fragment.savedState = null;
                return;
            case 3:
                ((Toolbar) this.payload).p();
                return;
            // Every kind other than 0 to 3 calls the payload's perform.
            default:
                ((DeferredAction) this.payload).perform();
                return;
        }
    }

}
