/*
 * Contract the component must implement for CategoryNavigationFragmentBase's cast at attach.
 */
package app.navigation.categories;

/**
 * Injects CategoryNavigationFragment.
 */
public interface CategoryNavigationFragmentInjector {
    void injectCategoryNavigationFragment(CategoryNavigationFragment categoryNavigationFragment);
}
