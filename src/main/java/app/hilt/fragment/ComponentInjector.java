/*
 * Declares the single injection hook that the fragment base casts its component to.
 */
package app.hilt.fragment;

public interface ComponentInjector {
    void inject(SeasonsNavigationFragment fragment);
}
