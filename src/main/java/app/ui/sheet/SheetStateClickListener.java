/*
 * View command fixed at construction to one bottom sheet behavior and one int state. perform
 * ignores the view, passes the state to the behavior and returns true, so the command always
 * counts as performed.
 */
package app.ui.sheet;

import accessibility.ViewCommand;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * View command that hands a fixed state to the sheet behavior.
 */
public final class SheetStateClickListener implements ViewCommand {
    public final BottomSheetBehavior sheet;
    public final int state;

    public SheetStateClickListener(BottomSheetBehavior sheet, int state) {
        this.sheet = sheet;
        this.state = state;
    }

    @Override
    public final boolean perform(View view) {
        sheet.C(state);
        return true;
    }
}
