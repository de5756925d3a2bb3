/*
 * A callback that changes how the main screen's controls are shown in response to guide events,
 * chosen by the type given at construction. Type 0 takes an integer code and toggles between
 * icons-only and fully visible controls. Any other type takes a boolean and collapses the controls
 * to icons only when the player is ready and the menu is unlocked.
 */
package app.guide;

import app.coroutines.PlayerUtilsKt;
import app.mainscreen.MainViewModel;

import com.welbera.androidiptv.main.guide.GuideFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class GuideInputHandler implements Function1 {
    public final GuideFragment fragment;
    public final int type;

    public GuideInputHandler(GuideFragment guideFragment, int type) {
        this.type = type;
        this.fragment = guideFragment;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        GuideFragment guideFragment = this.fragment;
        switch (this.type) {
            case 0:
                int intValue = (Integer) value;
                KProperty[] properties = GuideFragment.delegatedProperties;
                // Only code 17 acts; any other value leaves the state untouched.
                if (intValue == 17) {
                    // If icons-only is off, it is switched on together with the matching
                    // visibility. If it is already on, the controls are made fully visible, but
                    // the menu's icons-only flag is not reset here.
                    if (!((Boolean) guideFragment.getMenuViewModel().iconsOnly.getValue()).booleanValue()) {
                        guideFragment.getMainViewModel().setControlVisibility(MainViewModel.ControlVisibilityState.ICONS_ONLY);
                        guideFragment.getMenuViewModel().setIconsOnly(true);
                    } else {
                        guideFragment.getMainViewModel().setControlVisibility(MainViewModel.ControlVisibilityState.VISIBLE);
                    }
                }
                return unit;
            default:
                boolean booleanValue = ((Boolean) value).booleanValue();
                KProperty[] properties2 = GuideFragment.delegatedProperties;
                // All three conditions must hold; a false value, a player that is not ready, or a
                // locked menu leaves the controls as they are.
                if (booleanValue && PlayerUtilsKt.isReady(guideFragment) && !guideFragment.getMenuViewModel().isLocked()) {
                    guideFragment.getMainViewModel().setControlVisibility(MainViewModel.ControlVisibilityState.ICONS_ONLY);
                    guideFragment.getMenuViewModel().setIconsOnly(true);
                }
                return unit;
        }
    }
}
