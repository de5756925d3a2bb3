/*
 * Callback whose argument and behavior depend on variant; both branches act on the settings and
 * channel view model of one SportsEventFragment and return Unit. Variant 0 takes an Integer and
 * reacts only to 17; any other variant takes a Boolean and reacts only to true while the sidebar
 * is shown.
 */
package sports;

import com.welbera.androidiptv.main.sports.SportsEventFragment;

import app.func.Callback;

import app.mainscreen.MainViewModel;

import kotlin.reflect.KProperty;

import kotlin.Unit;

public final class SportsVisibilityCallback implements Callback {
    public final int variant;
    public final SportsEventFragment fragment;

    public SportsVisibilityCallback(SportsEventFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;
        int i = this.variant;
        SportsEventFragment sportsEventFragment = this.fragment;
        switch (i) {
            case 0:
                int intValue = (Integer) obj;
                KProperty<Object>[] properties = SportsEventFragment.bindingProperties;
                if (intValue == 17) {
                    // Settings stay fully visible if the sports view model keeps the menu visible
                    // or the channel view model is already active; otherwise they shrink to icons
                    // and the channel view model becomes active.
                    if (sportsEventFragment.getSportsViewModel().keepsMenuVisible() || ((Boolean) sportsEventFragment.getChannelViewModel().active.getValue()).booleanValue()) {
                        sportsEventFragment.getSettings().setVisibility(MainViewModel.ControlVisibilityState.VISIBLE);
                    } else {
                        sportsEventFragment.getSettings().setVisibility(MainViewModel.ControlVisibilityState.ICONS_ONLY);
                        sportsEventFragment.getChannelViewModel().setActive(true);
                    }
                }
                result = Unit.INSTANCE;
                break;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                KProperty<Object>[] delegatedProperties = SportsEventFragment.bindingProperties;
                // True with the sidebar shown deactivates the channel view model and hides the
                // settings; false changes nothing.
                if (booleanValue && sportsEventFragment.getSettings().sidebar.isShown()) {
                    sportsEventFragment.getChannelViewModel().setActive(false);
                    sportsEventFragment.getSettings().setVisibility(MainViewModel.ControlVisibilityState.GONE);
                }
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}
