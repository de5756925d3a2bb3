/*
 * Animator listener holding a visibility flag and an a_2 callback; unlike
 * VisibilityAnimatorListener it does not track cancellation.
 */
package fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.a_2;
import com.google.android.material.floatingactionbutton.b_2;

public final class VisibilityEndListener extends AnimatorListenerAdapter {
    public final a_2 listener;
    public final boolean visible;

    /**
     * Only visible and listener are kept; the button argument is discarded.
     */
    public VisibilityEndListener(b_2 floatingActionButton, boolean visible, a_2 listener) {
        this.visible = visible;
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        throw null;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        throw null;
    }
}
