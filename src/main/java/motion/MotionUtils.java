/*
 * Shared interpolator instances and small interpolation helpers used by motion code.
 */
package motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import easing.AccelerateEasing;
import easing.DecelerateEasing;
import easing.StandardEasing;

import math.MathOps;

public final class MotionUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final StandardEasing fastOutSlowInInterpolator = new StandardEasing(StandardEasing.VALUES);
    public static final AccelerateEasing fastOutLinearInInterpolator = new AccelerateEasing();
    public static final DecelerateEasing linearOutSlowInInterpolator = new DecelerateEasing(DecelerateEasing.VALUES);
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    public static float lerp(float f, float f2, float f3) {
        return MathOps.interpolate(f2, f, f3, f);
    }

    public static float clampedLerp(float f, float f2, float f3, float f4, float f5) {
        // Maps f5 from the range f3..f4 onto f..f2, returning f at or below f3 and f2 at or above
        // f4; for f3 10, f4 20 and f5 15 it passes fraction 0.5 to lerp. Equal f3 and f4 never
        // divide by zero, because any f5 then meets one of the two bounds.
        return f5 <= f3 ? f : f5 >= f4 ? f2 : lerp(f, f2, (f5 - f3) / (f4 - f3));
    }

    public static int lerpInt(float f, int i, int i2) {
        // Rounds the scaled difference before adding the start: fraction 0.5 from 10 to 13 gives
        // round(1.5), which is 2, so the result is 12.
        return Math.round(f * (i2 - i)) + i;
    }
}
