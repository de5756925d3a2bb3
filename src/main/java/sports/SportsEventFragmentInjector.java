/*
 * Injection entry point that supplies the dependencies of a SportsEventFragment.
 */
package sports;

import com.welbera.androidiptv.main.sports.SportsEventFragment;

public interface SportsEventFragmentInjector {
    void injectSportsEventFragment(SportsEventFragment sportsEventFragment);
}
