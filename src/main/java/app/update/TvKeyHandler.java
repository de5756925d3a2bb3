/*
 * Grid key interceptor that adjusts sidebar and controls on key presses and never consumes the
 * event. LEFT forces the controls VISIBLE. RIGHT, only while the sidebar is shown, reaches the
 * grandparent fragment: on tablets it hides a MainFragmentSMode sidebar, and otherwise it calls
 * toggleSidebar(true) on a MainFragmentMobileSMode. BACK forces VISIBLE and then moves focus left
 * from bottomDivider.
 */
package app.update;

import app.binding.DetailsPanelBinding;

import app.coroutines.PlayerUtilsKt;

import app.mainscreen.MainViewModel;
import app.main2.MainFragmentSMode;

import android.view.KeyEvent;

import androidx.leanback.widget.BaseGridView;

import com.welbera.androidiptv.main.MainFragmentMobileSMode;

import androidx.fragment.app.Fragment;

import kotlin.reflect.KProperty;

public final class TvKeyHandler implements BaseGridView.OnKeyInterceptListener {
    public final DetailsPanelBinding binding;
    public final ContentFragment fragment;

    public TvKeyHandler(final ContentFragment fragment, final DetailsPanelBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final boolean onInterceptKeyEvent(final KeyEvent keyEvent) {
        final KProperty<Object>[] properties = ContentFragment.properties;
        // Action 0 is KeyEvent.ACTION_DOWN, so a press acts once and its key-up is ignored.
        if (keyEvent.getAction() == 0) {
            final int keyCode = keyEvent.getKeyCode();
            final ContentFragment contentFragment = this.fragment;
            // Stays null unless the grandparent has the expected type, so a missing or different
            // ancestor makes RIGHT a no-op.
            MainFragmentSMode mainFragmentSMode = null;
            boolean b = false;
            // 4 = BACK, 21 = DPAD_LEFT, 22 = DPAD_RIGHT
            switch (keyCode) {
                case 21: {
                    contentFragment.getControlsViewModel().setVisibility(MainViewModel.ControlVisibilityState.VISIBLE);
                    break;
                }
                case 22: {
                    if ((contentFragment.getControlsViewModel()).sidebarState.isShown()) {
                        // The tablet check decides which grandparent type is looked for and
                        // whether the sidebar is hidden or toggled.
                        if (PlayerUtilsKt.isTablet(this.fragment)) {
                            final Fragment i = this.fragment.getParentFragment();
                            // A fragment with no parent, or a parent with no parent, yields null
                            // here.
                            final Fragment i2 = (i != null) ? i.getParentFragment() : null;
                            if (i2 instanceof MainFragmentSMode) {
                                mainFragmentSMode = (MainFragmentSMode) i2;
                            }
                            if (mainFragmentSMode != null) {
                                mainFragmentSMode.hideSidebar();
                            }
                            break;
                        }
                        final Fragment i3 = this.fragment.getParentFragment();
                        final Fragment i4 = (i3 != null) ? i3.getParentFragment() : null;
                        MainFragmentMobileSMode mainFragmentMobileSMode;
                        if (i4 instanceof MainFragmentMobileSMode) {
                            mainFragmentMobileSMode = (MainFragmentMobileSMode) i4;
                        }
                        else {
                            mainFragmentMobileSMode = null;
                        }
                        if (mainFragmentMobileSMode != null) {
                            mainFragmentMobileSMode.toggleSidebar(true);
                            break;
                        }
                        break;
                    }
                    break;
                }
                case 4: {
                    contentFragment.getControlsViewModel().setVisibility(MainViewModel.ControlVisibilityState.VISIBLE);
                    b = true;
                    break;
                }
            }
            // Only BACK sets b, so only BACK moves focus.
            if (b) {
                // 17 = View.FOCUS_LEFT
                this.binding.bottomDivider.requestFocus(17);
            }
        }
        // Returning false lets the grid go on handling every key, including those acted on above.
        return false;
    }
}
