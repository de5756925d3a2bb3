/*
 * Ripple helpers built on framework drawables. DefaultRippleFactory makes a RippleDrawable over an
 * inset white oval, coloured from a theme attribute resolved through MaterialAttributes, and falls
 * back to transparent. sanitizeRippleColor turns null into a transparent list and, for some API
 * levels, only logs a warning about a risky list. isEnabledAndActive reports whether a state set
 * is both enabled and interacted with.
 */
package app.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.android.material.resources.MaterialAttributes;

public final class RippleUtils {
    public static final int[] ENABLED_PRESSED_STATES = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    public static final String TAG = RippleUtils.class.getSimpleName();

    public static final class DefaultRippleFactory {
        public static Drawable create(Context context, int inset) {
            return createRippleDrawable(context, inset);
        }

        private static Drawable createRippleDrawable(Context context, int inset) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // -1 is opaque white and shape 1 is an oval; with a null mask, the ripple is clipped
            // to this inset layer.
            gradientDrawable.setColor(-1);
            gradientDrawable.setShape(1);
            InsetDrawable insetDrawable = new InsetDrawable(gradientDrawable, inset, inset, inset, inset);
            ColorStateList transparent = ColorStateList.valueOf(0);
            TypedValue typedValue = MaterialAttributes.resolve(context, 2130968852);
            ColorStateList rippleColor = null;
            // A non-zero resource id points to a colour resource that may be a state list; zero
            // means the colour is held inline in data.
            if (typedValue != null) {
                int resourceId = typedValue.resourceId;
                if (resourceId != 0) {
                    rippleColor = ContextCompat.getColorStateList(context, resourceId);
                } else {
                    rippleColor = ColorStateList.valueOf(typedValue.data);
                }
            }
            // An unresolved attribute, or a lookup that yields null, leaves the ripple
            // transparent.
            if (rippleColor == null) {
                rippleColor = transparent;
            }
            return new RippleDrawable(rippleColor, null, insetDrawable);
        }
    }

    public static ColorStateList sanitizeRippleColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Example: on API 26, a list whose default colour is fully transparent but whose
            // enabled+pressed colour has alpha 0x40 logs the warning; the list is still returned
            // unchanged.
            if (sdkInt >= 22 && sdkInt <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATES, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return colorStateList;
        }
        return ColorStateList.valueOf(0);
    }

    public static boolean isEnabledAndActive(int[] stateSet) {
        boolean result;
        boolean interacted = false;
        boolean enabled = false;
        // Order does not matter: {enabled, pressed} gives true, while {pressed} alone, {enabled,
        // checked} and an empty set all give false.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                interacted = true;
            }
        }
        if (enabled && interacted) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
