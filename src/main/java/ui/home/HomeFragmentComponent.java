/*
 * Single-method contract that HiltHomeFragmentBase calls once, on first attach, to inject a
 * HomeFragment.
 */
package ui.home;

import com.welbera.androidiptv.main.home.HomeFragment;

public interface HomeFragmentComponent {
    void injectHomeFragment(HomeFragment homeFragment);
}
