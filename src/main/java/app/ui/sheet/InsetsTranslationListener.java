/*
 * Insets animation callback that, on every progress tick, scans the running animations for the
 * first whose type mask has the tested bit. It then sets the target's Y translation from lerpInt
 * of that animation's interpolated fraction, insetOffset and 0.
 */
package app.ui.sheet;

import insets.InsetsAnimation;
import insets.InsetsSnapshot;

import android.view.View;

import java.util.List;

import motion.MotionUtils;

/**
 * Moves the target view while an insets animation whose type mask has bit 8 runs.
 */
public final class InsetsTranslationListener extends InsetsAnimation.Callback {
    public final int[] consumedInsets;
    public int insetOffset;
    public int baseOffset;
    public final View target;

    public InsetsTranslationListener(View target) {
        this.consumedInsets = new int[2];
        this.target = target;
    }

    @Override
    public final InsetsSnapshot onProgress(InsetsSnapshot windowInsets, List<InsetsAnimation> list) {
        for (InsetsAnimation animation : list) {
            if ((animation.impl.getTypeMask() & 8) != 0) {
                float translation = (float) MotionUtils.lerpInt(animation.impl.getInterpolatedFraction(), this.insetOffset, 0);
                this.target.setTranslationY(translation);
                // Insets are returned unchanged on every path, so this callback never consumes
                // any.
                return windowInsets;
            }
        }
        return windowInsets;
    }
}
