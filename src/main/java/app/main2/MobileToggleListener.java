/*
 * Checked-change listener for the mobile main fragment: checked applies the poster layout,
 * unchecked the wide layout.
 */
package app.main2;

import android.widget.CompoundButton;

import com.welbera.androidiptv.main.MainFragmentMobile;

/**
 * Switches the mobile fragment's layout when the toggle changes.
 */
public final class MobileToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainFragmentMobile fragment;

    public MobileToggleListener(MainFragmentMobile fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int index = MainFragmentMobile.DEFAULT_INDEX;
        MainFragment fragment = this.fragment;
        // Only the new checked state is read; the button itself is ignored, so any switch wired to
        // this listener has the same effect.
        if (isChecked) {
            fragment.applyPosterLayout();
        } else {
            fragment.applyWideLayout();
        }
    }
}
