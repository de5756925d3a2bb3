/*
 * Immutable pair of a bottom sheet behavior and an enabled flag, both set once in the constructor.
 */
package app.ui.sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetState {
    public final BottomSheetBehavior sheet;

    public final boolean enabled;

    public SheetState(BottomSheetBehavior bottomSheetBehavior, boolean enabled) {
        this.sheet = bottomSheetBehavior;
        this.enabled = enabled;
    }
}
