/*
 * A check box that can tint its button with a four-state ColorStateList built from theme colors.
 * setUseMaterialThemeColors(true) installs that list, and false clears the button tint.
 * onAttachedToWindow re-applies the list when the flag is set and no tint is present. The list is
 * built on first use from three resolved theme values and then kept in materialTintList.
 */
package ui.checkbox;

import colors.ThemeColors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import widget.CompatCheckBox;

public final class MaterialCheckBox extends CompatCheckBox {
    /**
     * Rows are ordered enabled-checked, enabled-unchecked, disabled-checked, disabled-unchecked. A
     * negative attribute means that state must be absent, and ColorStateList uses the first row
     * that matches.
     */
    public static final int[][] CHECKED_STATES;

    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    static {
        CHECKED_STATES = new int[][]{
                {android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    }

    public MaterialCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once. Later calls return the cached list even if the theme values have since
        // changed.
        if (materialTintList == null) {
            int colorControlActivated = ThemeColors.resolve(this, 2130968851);
            int colorControlNormal = ThemeColors.resolve(this, 2130968870);
            int colorOnSurface = ThemeColors.resolve(this, 2130968892);
            // One tint per entry of CHECKED_STATES.
            int[] colors = new int[4];
            // Entry i of colors tints row i of CHECKED_STATES. It uses factor 1.0 with
            // colorControlActivated for enabled-checked, 0.54 with colorControlNormal for
            // enabled-unchecked, and 0.38 with colorControlNormal for both disabled rows.
            colors[0] = ThemeColors.layer(1.0f, colorOnSurface, colorControlActivated);
            colors[1] = ThemeColors.layer(0.54f, colorOnSurface, colorControlNormal);
            colors[2] = ThemeColors.layer(0.38f, colorOnSurface, colorControlNormal);
            colors[3] = ThemeColors.layer(0.38f, colorOnSurface, colorControlNormal);
            materialTintList = new ColorStateList(CHECKED_STATES, colors);
        }
        return materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers the case where the flag was set but no button tint is present at attach time.
        if (useMaterialThemeColors
                && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Clears the whole button tint, including one not set by this class.
            setButtonTintList(null);
        }
    }
}
