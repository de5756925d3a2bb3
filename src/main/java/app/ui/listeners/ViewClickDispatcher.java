/*
 * One click listener class serves several screens: the action number fixed at construction decides
 * how the target is cast and what runs. Action 0 invokes the settings fragment's value supplier if
 * one is set, and action 1 passes the clicked view to a Callback. Any other number performs back
 * navigation on a LivePlayerFragment. A target of the wrong type for its action makes the cast
 * throw ClassCastException.
 */
package app.ui.listeners;

import app.func.Callback;

import app.callbacks2.SettingsValueSupplier;

import kotlin.reflect.KProperty;

import android.view.View;

import com.welbera.androidiptv.main.preview.LivePlayerFragment;
import com.welbera.androidiptv.main.settings.SettingsFragment;

import navigation.Navigation;

public final class ViewClickDispatcher implements View.OnClickListener {


    public final int action;

    public final Object target;

    public ViewClickDispatcher(final int action, final Object target) {
        this.action = action;
        this.target = target;
    }

    // The action index selects which of the shared click handlers runs.
    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final Object target = this.target;
        switch (action) {
            default: {
                KProperty<Object>[] delegatedProperties = LivePlayerFragment.delegatedProperties;
                final LivePlayerFragment livePlayerFragment = (LivePlayerFragment)target;
                // Back handling stops at the first step that applies: the view model's own back
                // handling, then the child fragment back stack, then navigating up.
                if (livePlayerFragment.getLivePlayerViewModel().handleBackPress()) {
                    break;
                }
                if (livePlayerFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                    livePlayerFragment.getChildFragmentManager().popBackStack();
                    break;
                }
                Navigation.findNavController(livePlayerFragment).navigateUp();
                break;
            }
            case 1: {
                ((Callback) target).invoke(view);
                break;
            }
            case 0: {
                final SettingsValueSupplier settingsNumberSupplier = ((SettingsFragment)target).valueSupplier;
                if (settingsNumberSupplier != null) {
                    settingsNumberSupplier.invoke();
                    break;
                }
                break;
            }
        }
    }
}
