/*
 * Checked-change listener for the S-mode mobile fragment: checked calls toggleSidebar with false,
 * unchecked calls showSidebar.
 */
package app.main2;

import android.widget.CompoundButton;

import com.welbera.androidiptv.main.MainFragmentMobileSMode;

public final class SModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainFragmentMobileSMode fragment;

    public SModeToggleListener(MainFragmentMobileSMode fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int index = MainFragmentMobileSMode.DEFAULT_INDEX;
        MainFragmentSMode fragment = this.fragment;
        // Only the new state is read; the button itself is ignored.
        if (isChecked) {
            fragment.toggleSidebar(false);
        } else {
            fragment.showSidebar();
        }
    }
}
