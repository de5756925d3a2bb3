/*
 * Animator listener that keeps a visibility flag and an a_2 callback, and records whether its
 * animation was cancelled.
 */
package fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.a_2;
import com.google.android.material.floatingactionbutton.b_2;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Set by onAnimationCancel; nothing in this class clears it again.
     */
    public boolean cancelled;
    public final a_2 listener;
    /**
     * The visibility value given at construction; the b_2 argument itself is not kept.
     */
    public final boolean visible;

    public VisibilityAnimatorListener(b_2 fab, boolean visible, a_2 listener) {
        this.visible = visible;
        this.listener = listener;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        throw null;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        throw null;
    }
}
