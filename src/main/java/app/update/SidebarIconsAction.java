/*
 * Key and flag callback for the content fragment, with behaviour chosen by the mode given at
 * construction.
 */
package app.update;

import app.func.Callback;

import app.mainscreen.MainViewModel;

import kotlin.Unit;

import kotlin.reflect.KProperty;

/**
 * Both modes switch the controls to icons-only at most once and mark the shared state; every call
 * returns Unit.INSTANCE.
 */
public final class SidebarIconsAction implements Callback {
    public final int mode;
    public final ContentFragment fragment;

    public SidebarIconsAction(ContentFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        final ContentFragment fragment = this.fragment;
        // mode 0 receives an int code, any other mode a boolean flag
        switch (this.mode) {
            case 0: {
                // p0 must be an Integer here, or the cast throws ClassCastException.
                final int keyCode = ((Integer) p0).intValue();
                final KProperty<Object>[] properties = ContentFragment.properties;
                // Only code 17 changes visibility; any other code returns without effect.
                if (keyCode == 17) {
                    // Collapses only when the content is collapsible and iconsOnlyState is not
                    // already true, otherwise forces VISIBLE. The state must hold a non-null
                    // value, because it is unboxed.
                    if (fragment.getContentViewModel().isCollapsible() && !(Boolean) fragment.getSharedViewModel2().iconsOnlyState.getValue()) {
                        fragment.getControlsViewModel().setVisibility(MainViewModel.ControlVisibilityState.ICONS_ONLY);
                        fragment.getSharedViewModel2().setIconsOnly(true);
                    } else {
                        fragment.getControlsViewModel().setVisibility(MainViewModel.ControlVisibilityState.VISIBLE);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // p0 must be a Boolean here.
                final boolean iconsVisible = ((Boolean) p0).booleanValue();
                final KProperty<Object>[] properties2 = ContentFragment.properties;
                // This mode checks the iconsOnlyApplied field rather than the iconsOnlyState value
                // used by mode 0, and does nothing when the flag is false.
                if (iconsVisible && !(fragment.getSharedViewModel2()).iconsOnlyApplied) {
                    fragment.getControlsViewModel().setVisibility(MainViewModel.ControlVisibilityState.ICONS_ONLY);
                    fragment.getSharedViewModel2().setIconsOnly(true);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
