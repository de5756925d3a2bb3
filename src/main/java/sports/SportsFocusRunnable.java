/*
 * Deferred action that, when its flag is set, moves focus to a view chosen by variant: variant 0
 * targets a ScreenFocusBinding's divider, and any other variant a ContentFragment's main view.
 * With the flag clear it does nothing; it always returns Unit.
 */
package sports;

import app.binding.ScreenFocusBinding;
import app.update.ContentFragment;

import functions.Action;

import kotlin.Unit;

public final class SportsFocusRunnable implements Action {
    public final int variant;
    public final boolean requestFocus;
    public final Object target;

    public SportsFocusRunnable(int variant, Object target, boolean requestFocus) {
        this.variant = variant;
        this.requestFocus = requestFocus;
        this.target = target;
    }

    @Override
    public final Object call() {
        int i = this.variant;
        boolean z = this.requestFocus;
        Object obj = this.target;
        switch (i) {
            case 0:
                if (z) {
                    ((ScreenFocusBinding) obj).dividerTwo.requestFocus();
                    break;
                }
                break;
            default:
                // For every non-zero variant the target must be a ContentFragment.
                if (z) {
                    ((ContentFragment) obj).getBinding().mainView.requestFocus();
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
