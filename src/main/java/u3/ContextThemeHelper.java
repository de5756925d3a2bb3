/*
 * Wraps a Context in a themed OptionsFragment when the view's style attribute names a theme that
 * is not already applied. It then layers one more style from the view's attributes onto the
 * wrapper. If there is no theme id, or the same theme is already applied, the original context is
 * returned.
 */
package u3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import o.OptionsFragment;

public final class ContextThemeHelper {
    public static final int[] STYLE_ATTRS = {2130969530};
    public static final int[] THEME_ATTRS = {android.R.attr.theme, 2130970061};

    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, STYLE_ATTRS, defStyleAttr, defStyleRes);
        int themeId = ta.getResourceId(0, 0);
        // The array is recycled right after the single read, so it goes back to the pool before
        // either return path.
        ta.recycle();
        // When the context is already an OptionsFragment with this theme, no wrapper is made, so
        // repeated calls do not nest wrappers.
        boolean wrapped = (context instanceof OptionsFragment) && ((OptionsFragment) context).themeResource == themeId;
        if (themeId != 0 && !wrapped) {
            OptionsFragment wrapper = new OptionsFragment(context, themeId);
            TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
            int appearanceId = a.getResourceId(0, 0);
            int androidThemeId = a.getResourceId(1, 0);
            a.recycle();
            // Index 0 is android:theme and takes precedence. The second attribute is used only
            // when android:theme is unset.
            if (appearanceId == 0) {
                appearanceId = androidThemeId;
            }
            if (appearanceId != 0) {
                wrapper.getTheme().applyStyle(appearanceId, true);
            }
            return wrapper;
        }
        return context;
    }
}
