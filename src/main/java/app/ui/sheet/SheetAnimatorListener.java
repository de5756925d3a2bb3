/*
 * Update listener that copies each animated value into the interpolation of the ShapedDrawable
 * taken from the sheet behavior and redraws it.
 */
package app.ui.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import shape.ShapedDrawable;

/**
 * Pushes each animated value into the behavior's shape drawable.
 */
public final class SheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior sheet;

    public SheetAnimatorListener(BottomSheetBehavior sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values or the cast throws.
        float animatedValue = (float)animator.getAnimatedValue();
        ShapedDrawable drawable = this.sheet.i;
        if (drawable != null) {
            ShapedDrawable.State state = drawable.state;
            // Unchanged values skip the dirty flag and invalidation, avoiding redundant redraws.
            if (state.interpolation != animatedValue) {
                state.interpolation = animatedValue;
                drawable.dirty = true;
                drawable.invalidateSelf();
            }
        }
    }
}
