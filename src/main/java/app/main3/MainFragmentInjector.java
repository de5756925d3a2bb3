/*
 * MainFragmentBase's onAttach casts its component to this and injects MainFragment once.
 */
package app.main3;

/**
 * Injects MainFragment.
 */
public interface MainFragmentInjector {
    void injectMainFragment(MainFragment mainFragment);
}
