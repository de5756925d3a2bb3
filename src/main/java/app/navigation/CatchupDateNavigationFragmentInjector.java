/*
 * Contract the component must implement for CatchupDateNavigationFragmentBase's cast at attach.
 */
package app.navigation;

/**
 * Injects CatchupDateNavigationFragment.
 */
public interface CatchupDateNavigationFragmentInjector {
    void injectCatchupDateNavigationFragment(CatchupDateNavigationFragment catchupDateNavigationFragment);
}
